/*
 * Adds a splash countdown to the common ad fields, read after them.
 */
package com.draririo.model.bean;

import org.json.JSONObject;

/**
 * Splash ad (type 6).
 */
public class FullScreenAdInfo extends AdInfo {
    private static final long serialVersionUID = 1L;

    /** Seconds the splash counts down. */
    private int showSeconds;

    @Override
    public void fill(JSONObject o) {
        super.fill(o);
        // Defaults to 3 when the key is missing or not a number.
        showSeconds = o.optInt("showSeconds", 3);
    }

    public int getShowSeconds() {
        return showSeconds;
    }
}
