/*
 * Back-button handler for the pro tips screen that does the same as the system Back key.
 */
package com.velsatro.securityalarmpro;

import android.view.View;

class ProTipsBackListener implements View.OnClickListener {
    final ProTipsActivity activity;

    ProTipsBackListener(ProTipsActivity proTipsActivity) {
        activity = proTipsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
