/*
 * Classifies the activity's default display by exact pixel size into one of four constants, or
 * UNKNOW for any other size.
 */
package com.evsafen.el.commons;

import android.util.DisplayMetrics;

import velveria.app.TgszActivity;

public class DeviceParamerHelper {
	private TgszActivity mContext;
	
	public static final int QVGA=0;
	public static final int HVGA=1;
	public static final int VGA=2;
	public static final int WVGA=3;
	public static final int UNKNOW=-1;
	
	
	public DeviceParamerHelper(TgszActivity context) {
		this.mContext = context;
	}
	
	public int getDeviceScreenPixel(){
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		return getSizeByPixels(width,height);
	}

	private int getSizeByPixels(int width, int height) {
		// Only exact width and height pairs match, so orientation matters: 320x480 fails the
		// 480x320 HVGA test and gives UNKNOW.
		if(width==240&&height==320){
			return QVGA;
		}else if(width==480&&height==320){
			return HVGA;
		}else if(width==480&&height==640){
			return VGA;
		}else if(width==480&&height==800){
			return WVGA;
		}
		return UNKNOW;
	}
}
