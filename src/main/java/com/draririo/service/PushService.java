/*
 * When the start intent's action extra is the load-push action, queues a push-ad load on the SDK's
 * single background thread. PushBusiness.loadPush receives the service and a Handler made on the
 * thread that ran onStartCommand, so results can be posted back there.
 */
package com.draririo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.draririo.config.Config;
import com.draririo.core.PushBusiness;
import com.draririo.pipeline.download.TaskExecutor;

/**
 * Started by PushManager and by the AlarmManager: loads a push ad on the SDK's background thread.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && Config.ACTION_LOAD_PUSH.equals(intent.getStringExtra(Config.KEY_ACTION)))
            TaskExecutor.getInstance().execute(new LoadPushTask(this, new Handler()));
        // Not sticky: a killed service waits for its next start instead of being restarted with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static class LoadPushTask implements Runnable {
        final PushService service;
        final Handler handler;

        LoadPushTask(PushService service, Handler handler) {
            this.service = service;
            this.handler = handler;
        }

        public void run() {
            PushBusiness.getInstance().loadPush(service, handler);
        }
    }
}
