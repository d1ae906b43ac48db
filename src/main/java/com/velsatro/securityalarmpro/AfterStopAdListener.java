/*
 * Links an ad's lifecycle to an AfterStopActivity: the only callback handled is the ad being
 * closed, and navigation then leaves that screen for the home screen.
 */
package com.velsatro.securityalarmpro;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * When onAdClosed() runs, it returns to StartActivity and closes AfterStopActivity.
 */
class AfterStopAdListener extends AdListener {

    final AfterStopActivity activity;
    AfterStopAdListener(AfterStopActivity act) {
        activity = act;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Intent i = new Intent(activity, StartActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
