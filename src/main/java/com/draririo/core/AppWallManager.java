/*
 * Forwards app-wall initialization to the AppWallBusiness singleton.
 */
package com.draririo.core;

import android.content.Context;

/**
 * 应用墙代码控制
 */
public class AppWallManager {

    /**
     * 在程序入口处初始化应用墙
     */
    public static void init(Context context,String appID){
        AppWallBusiness.getInstance().init(context, appID);
    }

}
