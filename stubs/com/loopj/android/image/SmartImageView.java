// Stands in for SmartImageView of loopj's android-smart-image-view (not served anywhere): an
// ImageView that downloads its image from a URL on a small shared pool and shows it on the UI
// thread.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "SmartImageView");
        t.setDaemon(true);
        return t;
    });

    private int request; // the latest setImageUrl call; older results are dropped

    public SmartImageView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null);
    }

    /** Loads url in the background; once shown, listener (if any) is told. Failures show nothing. */
    public void setImageUrl(String url, SmartImageTask.OnCompleteListener listener) {
        final int id = ++request;
        final WebImage image = new WebImage(url);
        final Handler ui = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            Bitmap bitmap = image.getBitmap();
            ui.post(() -> {
                if (id != request || bitmap == null) return;
                setImageBitmap(bitmap);
                if (listener != null) listener.onComplete();
            });
        });
    }
}
