// Stand-in for the ad SDK's MobileAds: there is no ad network here to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
