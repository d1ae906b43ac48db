// Stand-in for the ad SDK's InterstitialAd. With no ad network, loadAd makes an ad ready at once;
// show() uses a ready ad up, and the ad then closes: onAdClosed() is posted to the main thread,
// after show() has returned, as a real ad closes later.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

public final class InterstitialAd {
    private final Handler mainHandler;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /** The unit id matters only to the ad network. */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Unlike the SDK, which finishes loading later and calls the listener's onAdLoaded, this stub
     * never calls the listener after a load.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
