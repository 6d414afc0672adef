package com.draririo.config;

/**
 * SDK constants.
 */
public class Config {

    /** Intent extra holding the ad (an AdInfo). */
    public static final String KEY_AD_INFO = "ad_info";

    /** Intent extra holding the ad type (1 push, 2 banner, 3 interstitial, 5 app wall, 6 splash). */
    public static final String KEY_AD_TYPE = "ad_type";

    /** Intent extra holding the placement (the app id). */
    public static final String KEY_PLACEMENT = "placement";
    /** Intent extra holding the channel. */
    public static final String KEY_CHANNEL = "channel";
    /** Name of the JavaScript interface in WebActivity. */
    public static final String JS_INTERFACE_NAME = "adInterface";

    public static final String KEY_AD_URL = "ad_url";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_ACTION = "action";
    public static final String ACTION_LOAD_PUSH = "com.draririo.service.PushService";

    /** Folder under the cache directory that holds the download chunks. */
    public static final String basePath = "draririo_download";

    /** Request status of the app wall's requests. */
    public static final int statusAppWall = 1;

    /** Manifest meta-data naming the ad server's base URL. */
    public static final String META_AD_SERVER = "com.draririo.AD_SERVER";
}
