// Stands in for WebImage of loopj's android-smart-image-view (not served anywhere): an image at
// a URL, downloaded with HttpURLConnection and decoded with BitmapFactory.
package com.loopj.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebImage {
    private static final int TIMEOUT = 10000;

    private final String url;

    public WebImage(String url) {
        this.url = url;
    }

    /** Downloads and decodes the image; null on any failure. Call off the UI thread. */
    public Bitmap getBitmap() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
