package com.draririo.core;

import android.content.Context;
import android.content.Intent;

import com.draririo.config.Config;
import com.draririo.service.PushService;

/**
 * Static entry points for push ads: init sets up PushBusiness, and loadPushAd starts PushService
 * with the load-push action in its extras.
 */
public class PushManager {
    public static void init(Context context, String appId) {
        PushBusiness.getInstance().init(context, appId);
    }

    public static void loadPushAd(Context context) {
   	 	context.startService(new Intent(context, PushService.class).putExtra(Config.KEY_ACTION, Config.ACTION_LOAD_PUSH));	
    }

}
