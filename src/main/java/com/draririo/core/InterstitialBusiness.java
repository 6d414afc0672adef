package com.draririo.core;

import android.content.Context;
import android.os.Handler;

import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.model.node.AdNode;

/**
 * Singleton that requests interstitial ads (type 3) and shows them. load stores the caller's
 * context in a field, builds a request node with show style 1 and passes InterstitialLoadCallback
 * to requestNodeAd. The callback later reads that stored context to open the AdDialog, so a second
 * load made before the first returns replaces the context the first one uses.
 */
public class InterstitialBusiness extends
        AdBusiness<TableplaqueAdInfo> {

    private static InterstitialBusiness instance;
    private InterstitialBusiness() {
    }

    public static synchronized InterstitialBusiness getInstance() {
        if (instance == null) {
            instance = new InterstitialBusiness();
        }
        return instance;
    }

    Context context;

    private AdNode<TableplaqueAdInfo> buildNode(int showStyle) {
        AdNode<TableplaqueAdInfo> node = new AdNode<TableplaqueAdInfo>();
        node.setAdType(getAdType());
        node.setShowStyle(showStyle);
        return node;
    }


    public void load(Context context, Handler handler, final InterstitialListener listener) {
        this.context = context;
        requestNodeAd(buildNode(1), handler,
                new InterstitialLoadCallback(this, listener));
    }

    @Override
    public int getAdType() {
        return 3;
    }

}
