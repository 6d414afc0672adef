package com.draririo.core;

/**
 * Result callbacks for an interstitial request: onSuccess when ads came back, onFailure otherwise.
 */
public abstract interface InterstitialListener {

    public abstract void onSuccess();

    public abstract void onFailure();

}
