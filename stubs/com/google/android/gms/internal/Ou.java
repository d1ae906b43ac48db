// Stand-in for the ad SDK's holder behind b_2: it keeps the ad listener, the ad sizes and the unit id.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.d_2;

public final class Ou {
    private AdListener adListener;
    private d_2[] adSizes;
    private String adUnitId;

    public void a(AdListener listener) {
        adListener = listener;
    }

    public AdListener b() {
        return adListener;
    }

    public void a(d_2[] sizes) {
        adSizes = sizes;
    }

    /** The first ad size, or null while none is set. */
    public d_2 c() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }

    public void a(String unitId) {
        adUnitId = unitId;
    }

    public String e() {
        return adUnitId;
    }
}
