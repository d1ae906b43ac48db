/*
 * Keeps the intro controls in step with the visible page. On the last page the next button reads
 * "START" and skip is hidden; on any other page they read "NEXT" and skip is visible. The
 * indicator dots are redrawn on every selection.
 */
package com.velsatro.securityalarmpro;

import android.support.v4.view.ViewPager;
import android.view.View;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    final IntroSliderActivity activity;

    IntroPageChangeListener(IntroSliderActivity introSliderActivity) {
        activity = introSliderActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With 4 layouts, position 3 is the last page.
        if (position == activity.layouts.length - 1) {
            // last page. make button text to START
            activity.nextButton.setText("START");
            activity.skipButton.setVisibility(View.GONE);
        } else {
            // still pages are left
            activity.nextButton.setText("NEXT");
            activity.skipButton.setVisibility(View.VISIBLE);
        }
        activity.updateDots(position);
    }
}
