/*
 * Back-button handler for the settings screen that does the same as the system Back key.
 */
package com.velsatro.securityalarmpro;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingBackListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
