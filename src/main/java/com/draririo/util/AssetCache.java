/*
 * Reads files from the host app's assets and keeps the bitmaps decoded from them in one
 * process-wide map keyed by asset name. loadBitmap calls load and BitmapUtil.toBitmap only on a
 * cache miss, and loadDrawable wraps the result for the context's resources.
 */
package com.draririo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's images in the host's assets, decoded once.
 */
public class AssetCache {

    /**
     * Every caller shares this map and only the synchronized loadBitmap touches it. Nothing
     * removes entries.
     */
    private static final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    /** The bytes of an asset; null when it is missing. */
    public static byte[] load(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.log("no asset " + name);
            return null;
        }
    }

    public static synchronized Bitmap loadBitmap(Context context, String name) {
        Bitmap bitmap = bitmaps.get(name);
        if (bitmap == null) {
            bitmap = BitmapUtil.toBitmap(load(context, name));
            // Failures are not cached: load gives null for a missing or unreadable asset, and
            // toBitmap gives null for bytes that are no image. Either case is tried again on the
            // next call.
            if (bitmap != null)
                bitmaps.put(name, bitmap);
        }
        return bitmap;
    }

    public static Drawable loadDrawable(Context context, String name) {
        return new BitmapDrawable(context.getResources(), loadBitmap(context, name));
    }
}
