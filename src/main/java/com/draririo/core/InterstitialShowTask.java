package com.draririo.core;

import android.os.Handler;

/**
 * Background task that loads an interstitial for the context saved by InterstitialManager.show,
 * with no listener.
 */
final class InterstitialShowTask implements Runnable
  {
    final Handler handler;

    InterstitialShowTask(Handler handler)
    {
      this.handler = handler;
    }

    public void run()
    {
      InterstitialBusiness.getInstance().load(InterstitialManager.appContext, this.handler, null);
    }
  }
