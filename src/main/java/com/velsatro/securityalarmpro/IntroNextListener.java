package com.velsatro.securityalarmpro;

import android.view.View;

class IntroNextListener implements View.OnClickListener {
    final IntroSliderActivity activity;

    IntroNextListener(IntroSliderActivity introSliderActivity) {
        activity = introSliderActivity;
    }

    @Override
    public void onClick(View view) {
        // This is the next index; with 4 layouts, pressing on index 3 gives 4 and proceeds.
        int currentPage = activity.viewPager.getCurrentItem() + 1;
        if (currentPage < activity.layouts.length) {
            activity.viewPager.setCurrentItem(currentPage);
        } else {
            activity.checkPermissionAndProceed();
        }
    }
}
