package com.draririo.util;

import android.content.Context;

import java.io.File;

public class DirectoryUtils {

    /** The folder that caches the ads' images. */
    public static String getImageDir(Context context) {
        File dir = new File(context.getCacheDir(), "draririo_images");
        dir.mkdirs();
        return dir.getPath();
    }
}
