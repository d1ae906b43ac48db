package com.velsatro.securityalarmpro;

import android.content.Intent;

/**
 * When onAdClosed() runs, it returns to StartActivity and closes AfterStopActivity.
 */
class AfterStopAdListener extends com.google.android.gms.ads.AdListener {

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
