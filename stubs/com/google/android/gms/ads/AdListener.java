// Stand-in for the ad SDK's AdListener: empty callbacks for the app's listeners to override.
package com.google.android.gms.ads;

/**
 * Only onAdClosed is declared here; the SDK's AdListener also has onAdLoaded, onAdOpened and
 * others.
 */
public class AdListener {

    public void onAdClosed() {
    }
}
