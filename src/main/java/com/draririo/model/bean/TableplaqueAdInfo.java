/*
 * Adds pager timing and an image list to the common ad fields, read from the same server object
 * after the base fields.
 */
package com.draririo.model.bean;

import org.json.JSONObject;

/**
 * Interstitial ad (type 3).
 */
public class TableplaqueAdInfo extends AdInfo {
    private static final long serialVersionUID = 1L;

    /** Seconds between the pager's turns. */
    private Integer interval;
    private Integer showSeconds;
    /** Image paths separated by commas. */
    private String imageUrls;

    @Override
    public void fill(JSONObject o) {
        super.fill(o);
        // optInteger keeps these null when the server omits them, so a missing value differs from
        // 0.
        interval = optInteger(o, "interval");
        showSeconds = optInteger(o, "showSeconds");
        imageUrls = o.optString("imageUrls", null);
    }

    public Integer getInterval() {
        return interval;
    }

    public Integer getShowSeconds() {
        return showSeconds;
    }

    public String getImageUrls() {
        return imageUrls;
    }
}
