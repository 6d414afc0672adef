package com.draririo.model.node;

import com.draririo.model.bean.AdInfo;

/**
 * Root of a request (its ad node) and of an answer (its ad and page nodes).
 */
public class RootNode<T extends AdInfo> {
    private AdNode<T> ad;
    private PageNode<T> page;

    public AdNode<T> getAd() {
        return ad;
    }

    public void setAd(AdNode<T> ad) {
        this.ad = ad;
    }

    public PageNode<T> getPage() {
        return page;
    }

    public void setPage(PageNode<T> page) {
        this.page = page;
    }
}
