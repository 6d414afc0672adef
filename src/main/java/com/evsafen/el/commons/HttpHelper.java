package com.evsafen.el.commons;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class HttpHelper {
	/**
	 * Returns false and shows a short Toast when there is no active network of any type.
	 */
	public static boolean NetWorkStatus(Context CurrentContext){
		boolean netStatus = true;  
        ConnectivityManager cwjManager = (ConnectivityManager)CurrentContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();  
        cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo == null) {  
        	Toast toast=Toast.makeText(CurrentContext, "亲,当前网络不可用哦,请打开网络再试一下~",Toast.LENGTH_SHORT);
        	toast.show();
            netStatus = false;  
        }  
        return netStatus;  
	}
}
