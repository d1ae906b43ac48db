/*
 * Skip-button handler that goes straight to the activity's permission check, jumping over the
 * remaining intro pages.
 */
package com.velsatro.securityalarmpro;

import android.view.View;

class IntroSkipListener implements View.OnClickListener {
    final IntroSliderActivity activity;

    IntroSkipListener(IntroSliderActivity introSliderActivity) {
        activity = introSliderActivity;
    }

    @Override
    public void onClick(View view) {
        activity.checkPermissionAndProceed();
    }
}
