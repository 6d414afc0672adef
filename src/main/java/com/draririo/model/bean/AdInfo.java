package com.draririo.model.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An ad as the server sends it; the subclasses add the fields of their ad type.
 */
public class AdInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String text;
    /** 1 web page, 2 download. */
    private int type;
    /** 1 opens the web page, 2 downloads. */
    private Integer clickType;
    private String url;
    private String imagePath;
    private String packageName;
    /** Bit mask of the ad's switches, see AdSwitches. */
    private int switches;

    /**
     * Reads the fields from one ad of the server's answer.
     */
    public void fill(JSONObject o) {
        id = o.optInt("id");
        title = o.optString("title", null);
        text = o.optString("text", null);
        type = o.optInt("type");
        clickType = o.optInt("clickType");
        url = o.optString("url", null);
        imagePath = o.optString("imagePath", null);
        packageName = o.optString("packageName", null);
        switches = o.optInt("switches");
    }

    /** Reads an optional number: null when the server leaves it out. */
    static Integer optInteger(JSONObject o, String name) {
        return o.has(name) ? Integer.valueOf(o.optInt(name)) : null;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public Integer getClickType() {
        return clickType;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSwitches() {
        return switches;
    }
}
