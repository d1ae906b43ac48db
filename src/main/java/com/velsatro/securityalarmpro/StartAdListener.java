/*
 * Ad listener for StartActivity: when the user closes the ad, it arms the alarm, opens
 * StopAlarmActivity with "action" set to true, and finishes StartActivity.
 */
package com.velsatro.securityalarmpro;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class StartAdListener extends AdListener {

    final StartActivity activity;

    StartAdListener(StartActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        // Any exception in these steps is printed, and the steps after it are skipped.
        try {
            activity.activateAlarm();

            Intent startIntent = new Intent(activity, StopAlarmActivity.class);
            startIntent.putExtra("action", true);
            activity.startActivity(startIntent);
            activity.finish();
        } catch (Exception e) {

            System.out.println("Error : " + e.toString());
        }
    }
}
