package com.draririo.core;

import android.os.Handler;

/**
 * Background task that loads an interstitial for InterstitialManager.appContext and reports the
 * result to the given listener. appContext is read when the task runs, not when it was queued.
 */
final class InterstitialShowWithListenerTask implements Runnable
  {
    final Handler handler;
    final InterstitialListener listener;
    InterstitialShowWithListenerTask(Handler handler, InterstitialListener listener)
    {
      this.handler = handler;
      this.listener = listener;
    }

    public void run()
    {
      InterstitialBusiness.getInstance().load(InterstitialManager.appContext, this.handler, this.listener);
    }
  }
