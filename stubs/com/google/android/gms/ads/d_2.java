// Stand-in for the ad SDK's ad size, as the SDK piece b_2 calls it: a size in dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

public final class d_2 {
    private final int widthDp;
    private final int heightDp;

    public d_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The height in pixels. */
    public int a(Context context) {
        return toPixels(context, heightDp);
    }

    /** The width in pixels. */
    public int b(Context context) {
        return toPixels(context, widthDp);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
