/*
 * A view group that holds at most one child, centres it, and sizes itself from that child or, when
 * there is no visible child, from an ad size. The ad listener, size and unit id are all forwarded
 * to the object in field a, so every getter and setter here depends on that field. onMeasure
 * reaches it through getAdSize and catches a NullPointerException from that path.
 */
package com.google.android.gms.ads.e;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.internal.DB;
import com.google.android.gms.internal.Ou;
import com.google.android.gms.internal.ke;

@DB
public final class b_2 extends ViewGroup {
    /**
     * Receives every ad property read and write made through this view.
     */
    private Ou a;

    protected b_2() {
        super(null);
    }

    public final com.google.android.gms.ads.AdListener getAdListener() {
        return this.a.b();
    }

    public final d_2 getAdSize() {
        return this.a.c();
    }

    public final String getAdUnitId() {
        return this.a.e();
    }

    public final void setAdListener(com.google.android.gms.ads.AdListener adListener) {
        this.a.a(adListener);
    }

    public final void setAdSize(d_2 adSize) {
        // The single size is wrapped in a one-element array, so this view sets exactly one size at
        // a time.
        this.a.a(new d_2[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.a.a(adUnitId);
    }

    @Override // android.view.ViewGroup
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != 8) {
            // Center the child inside this view.
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Example: a 320-wide slot and a 300-wide child give childLeft (320 - 300) / 2 = 10,
            // leaving 10 px on each side; a child wider than the slot gets a negative offset.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        int width = 0;
        View childAt = getChildAt(0);
        // 8 is View.GONE: with no child, or a gone one, the size comes from the ad size instead;
        // if that lookup throws NullPointerException or returns null, both sides stay 0.
        if (childAt == null || childAt.getVisibility() == 8) {
            d_2 adSize = null;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                ke.b("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.b(context);
                height = adSize.a(context);
            } else {
                height = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // Each side is raised to the suggested minimum and then resolved against the parent's
        // spec, so an EXACTLY spec overrides the computed value and an AT_MOST spec caps it.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }
}
