/*
 * Sends debug messages to Android's log under one fixed tag.
 */
package com.draririo.util;

import android.util.Log;

public class LogUtil {

    public static void log(String message) {
        Log.d("draririo", message);
    }
}
