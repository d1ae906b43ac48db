/*
 * Next-button handler for the intro pager: it moves forward one page and, past the last page,
 * hands off to the activity's permission check.
 */
package com.velsatro.securityalarmpro;

import android.view.View;

class IntroNextListener implements View.OnClickListener {
    final IntroSliderActivity activity;

    IntroNextListener(IntroSliderActivity introSliderActivity) {
        activity = introSliderActivity;
    }

    @Override
    public void onClick(View view) {
        // With 4 layouts, pressing on index 3 gives 4 and proceeds.
        int nextPage = activity.viewPager.getCurrentItem() + 1;
        if (nextPage < activity.layouts.length) {
            activity.viewPager.setCurrentItem(nextPage);
        } else {
            // The same handoff the skip button uses.
            activity.checkPermissionAndProceed();
        }
    }
}
