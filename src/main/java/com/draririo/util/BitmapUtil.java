package com.draririo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The bitmap at the given size; null stays null. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Decodes image bytes; null when there are none or they are no image. */
    public static Bitmap toBitmap(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * For an image of the server: its file in the cache folder, and the name as the server knows
     * it (to be put after the image base URL).
     */
    public static String[] resolvePath(String dir, String imageName) {
        return new String[]{new File(dir, new File(imageName).getName()).getPath(), imageName};
    }
}
