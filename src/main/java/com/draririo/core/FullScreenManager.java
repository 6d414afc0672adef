/*
 * Static entry points for full-screen ads. init forwards to FullScreenBusiness. Each load method
 * passes a fixed style code to showAd, 289 or 288, with or without a timeout.
 */
package com.draririo.core;

import android.app.Activity;
import android.content.Context;

/**
 *  调用全屏控件的一个方法
 */
public class FullScreenManager {

    public static void init(Context context , String appID) {
        FullScreenBusiness.getInstance().init(context,appID);
    }
    /**
     * 显示 直接进入广告样式
     */
    public static void loadAdButtonStyle(Activity activity  , SplashAdListener listener) {
        FullScreenBusiness.getInstance().showAd(activity,listener , 289);
    }

    /**
     * 显示 直接进入广告样式
     */
    public static void loadAdButtonStyle(Activity activity  , SplashAdListener listener , long timeoutMillis) {
        FullScreenBusiness.getInstance().showAd(activity,listener , 289 , timeoutMillis);
    }

    /**
     * 显示 倒计时样式
     */
    public static void loadAdCountdownStyle(Activity activity  , SplashAdListener listener) {
        FullScreenBusiness.getInstance().showAd(activity,listener , 288);
    }

    /**
     * 显示 倒计时样式
     */
    public static void loadAdCountdownStyle(Activity activity  , SplashAdListener listener , long timeoutMillis) {
        FullScreenBusiness.getInstance().showAd(activity,listener , 288 ,timeoutMillis);
    }


}
