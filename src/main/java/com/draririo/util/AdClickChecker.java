package com.draririo.util;

import android.content.Context;

import com.draririo.model.bean.AdInfo;
import com.draririo.model.bean.AdSwitches;

public class AdClickChecker {

    public static AdSwitches getSwitches(Context context, AdInfo adInfo) {
        return new AdSwitches(adInfo.getSwitches());
    }

    /**
     * A click on the ad is to be confirmed before its download when the ad asks for it, or when
     * the device is not on Wi-Fi.
     */
    public static AdSwitches check(Context context, AdInfo adInfo) {
        AdSwitches switches = getSwitches(context, adInfo);
        switches.setResult(new AdSwitches.Switch(switches.getConfirmSwitch().isEnabled() || !AppUtil.isWifi(context)));
        return switches;
    }
}
