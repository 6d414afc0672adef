package com.draririo.config;

/**
 * SDK constants. Some values stand under several names, so that the code writing an extra and
 * the code reading it agree.
 */
public class Config {

    /** Intent extra holding the ad (an AdInfo). */
    public static final String keyCB = "ad_info";
    public static final String keyAdInfo = keyCB;
    public static final String EXTRA_AD_INFO = keyCB;
    public static final String KEY_AD_INFO = keyCB;

    /** Intent extra holding the ad type (1 push, 2 banner, 3 interstitial, 5 app wall, 6 splash). */
    public static final String keyCE = "ad_type";
    public static final String keyAdType = keyCE;
    public static final String EXTRA_AD_TYPE = keyCE;
    public static final String KEY_AD_TYPE = keyCE;

    /** Intent extra holding the placement (the app id). */
    public static final String keyCG = "placement";
    /** Intent extra holding the channel. */
    public static final String keyCJ = "channel";
    /** Name of the JavaScript interface in WebActivity. */
    public static final String keyS = "adInterface";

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
