package com.draririo.model.bean;

import org.json.JSONObject;

/**
 * Banner ad (type 2).
 */
public class BannerAdInfo extends AdInfo {
    private static final long serialVersionUID = 1L;

    private String imageName;
    /** Seconds a page stays before the pager turns it. */
    private Integer duration;

    @Override
    public void fill(JSONObject o) {
        super.fill(o);
        imageName = o.optString("imageName", null);
        duration = optInteger(o, "duration");
    }

    public String getImageName() {
        return imageName;
    }

    public Integer getDuration() {
        return duration;
    }
}
