package com.draririo.model.node;

import com.draririo.model.bean.AdInfo;

import java.util.List;

/**
 * The "page" node of an answer: the ads of the page asked for.
 */
public class PageNode<T extends AdInfo> {
    private List<T> items;

    public PageNode(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
