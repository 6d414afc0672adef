/*
 * Shows full-screen ads (type 6) by adding a FullScreenView over an activity's existing content.
 * The singleton is created with double-checked locking on the class. The two showAd overloads
 * differ only in whether a timeout is passed to the view.
 */
package com.draririo.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.draririo.model.bean.FullScreenAdInfo;

/**
 * 全屏控件的处理，
 */
public class FullScreenBusiness extends AdBusiness<FullScreenAdInfo> {

    private static FullScreenBusiness instance;
    private FullScreenBusiness(){}

    public static FullScreenBusiness getInstance() {
        if (instance == null) {
            synchronized (FullScreenBusiness.class) {
                if (instance == null) {
                    instance = new FullScreenBusiness();
                }
            }
        }
        return instance;
    }
    /**
     * The instanceof check is false only for a null activity, which is skipped. The view is added
     * at full width and height on top of the current content.
     */
    public void showAd(final Activity activity , SplashAdListener listener , int showStyle) {

         if(activity instanceof Activity) {
             activity.addContentView(new FullScreenView(activity,listener , showStyle) , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         }

    }

    /**
     * Same as above, but timeoutMillis is also passed to FullScreenView.
     */
    public void showAd(final Activity activity , SplashAdListener listener , int showStyle , long timeoutMillis) {

        if(activity instanceof Activity) {
            activity.addContentView(new FullScreenView(activity,listener , showStyle,timeoutMillis) , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    public int getAdType() {
        return 6;
    }
}
