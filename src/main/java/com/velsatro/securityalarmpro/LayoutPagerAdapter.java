/*
 * Pager adapter with one page per layout id. It inflates a page when the pager asks for it and
 * removes it again when the pager drops it. The inflated view itself serves as the page key.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private int[] layoutIds;
    private Context context;

    public LayoutPagerAdapter(int[] layouts, Context context) {
        layoutIds = layouts;
        this.context = context;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as its key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched from the context again on every call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated unattached and then added explicitly, so the view is added to the container
        // exactly once.
        View view = inflater.inflate(layoutIds[position], container, false);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return layoutIds.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Removing the view keeps dropped pages out of the container.
        container.removeView(view);
    }
}
