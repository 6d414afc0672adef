/*
 * Serves both request and answer. On a request the Integer fields are filters that
 * AdLoader.loadAds sends only when they are non-null. On an answer they hold the server's values,
 * 0 for a missing key, and adList holds the parsed ads.
 */
package com.draririo.model.node;

import com.draririo.model.bean.AdInfo;

import java.util.List;

/**
 * The "ad" node: what a request asks for, and in an answer the ads it holds.
 */
public class AdNode<T extends AdInfo> {
    /**
     * When null on a request, the context's ad type is used instead.
     */
    private Integer adType;
    private Integer showStyle;
    private Integer category;
    private Integer adId;
    private List<T> adList;

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public Integer getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(Integer showStyle) {
        this.showStyle = showStyle;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getAdId() {
        return adId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public List<T> getAdList() {
        return adList;
    }

    public void setAdList(List<T> adList) {
        this.adList = adList;
    }
}
