/*
 * Countdown shown on the stop button of StopAlarmActivity while the alarm arms. When it ends, it
 * marks the alarm armed, starts motion detection and, if enabled, starts the fingerprint service.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

class StopCountdownTimer extends CountDownTimer {

    final StopAlarmActivity activity;

    StopCountdownTimer(StopAlarmActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Arming ends and armed begins together, before any service starts.
        activity.arming = false;
        activity.armed = true;

        activity.stopButton.setText("Stop");
        activity.startMotionService();

        SharedPreferences mSettings = activity.getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString("action", "NOT");
        // isOn "Yes" records the armed state; FingerprintDetectionService writes "No" on a match.
        editor.putString("isOn", "Yes");
        editor.apply();

        if (activity.fingerprintEnabled) {
            Intent fingerService = new Intent(activity, FingerprintDetectionService.class);
            this.activity.startService(fingerService);
        }


    }

    @Override
    public void onTick(long millisUntilFinished) {

        // The label shows the count before it drops: a countdownSeconds of 5 shows "05", and the
        // field then becomes 4.
        activity.stopButton.setText("0" + activity.countdownSeconds);
        activity.countdownSeconds--;
    }
}
