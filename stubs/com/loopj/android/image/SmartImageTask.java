// Stands in for SmartImageTask of loopj's android-smart-image-view (not served anywhere): loads
// a WebImage on the running thread and hands the bitmap (null on failure) to an OnCompleteHandler.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class SmartImageTask implements Runnable {
    private static final int BITMAP_READY = 0;

    private final WebImage image;
    private OnCompleteHandler onCompleteHandler;

    public SmartImageTask(Context context, WebImage image) {
        this.image = image;
    }

    public void setOnCompleteHandler(OnCompleteHandler handler) {
        this.onCompleteHandler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = image.getBitmap();
        OnCompleteHandler handler = onCompleteHandler;
        if (handler != null) handler.sendMessage(handler.obtainMessage(BITMAP_READY, bitmap));
    }

    /** Receives the loaded bitmap on the thread that created the handler. */
    public static abstract class OnCompleteHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BITMAP_READY) onComplete((Bitmap) msg.obj);
        }

        public abstract void onComplete(Bitmap bitmap);
    }

    /** Told on the UI thread once a SmartImageView has shown its image. */
    public static abstract class OnCompleteListener {
        public abstract void onComplete();
    }
}
