// Stand-in for the ad SDK's logger, as the SDK piece b_2 calls it.
package com.google.android.gms.internal;

import android.util.Log;

public final class ke {

    private ke() {
    }

    public static void b(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
