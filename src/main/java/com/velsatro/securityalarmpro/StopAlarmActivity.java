/*
 * Alarm screen that both arms protection and stops a sounding alarm. Opened with the boolean extra
 * "action" true, it runs a placement countdown (StopCountdownTimer, 6000 ms at 1000 ms ticks), and
 * the stop button cancels back to StartActivity. Opened without that extra, as
 * relaunchIfRemovedOrPaused does, the stop button clears the DTMP state and stops AlarmService, or
 * hands off to PIN entry. Lifecycle callbacks record "visible", "paused" or "removed" in the
 * ACTIVITY preferences, which decide whether the alarm triggers reopen the screen.
 */
package com.velsatro.securityalarmpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class StopAlarmActivity extends AppCompatActivity {
    /**
     * These static intents hold the last started services; MotionDetectionService writes
     * alarmServiceIntent.
     */
    public static Intent sensorServiceIntent;
    public static Intent alarmServiceIntent;

    boolean armed;
    TextView stopButton;
    /**
     * Both flags are read once in onCreate from DTMP "fingerprint" and "pinUnlock", so a settings
     * change reaches only a newly created instance.
     */
    boolean fingerprintEnabled;
    boolean pinEnabled;
    CountDownTimer countDownTimer;
    int countdownSeconds;
    /**
     * True only when the screen is opened with the "action" extra; it selects the branch stopAlarm
     * takes.
     */
    boolean arming;
    /**
     * Holds the most recently created instance until it is destroyed.
     */
    public static Activity currentActivity;
    private AdView adView;
    InterstitialAd interstitialAd;

    private void setFullscreenUi() {
        // Below Lollipop the default window is kept. setStatusBarColor takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void startCountdown() {
        Toast.makeText(this, "Place your phone at fix place", Toast.LENGTH_SHORT).show();

        // The counter is set before the timer is created, so it holds 5 when the first tick
        // arrives.
        countdownSeconds = 5;
        countDownTimer = new StopCountdownTimer(this, 6000, 1000);
        countDownTimer.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_alarm);
        setFullscreenUi();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        // The ad unit id has to be set before loadAd is first called.
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersial_ad));
        loadAd();

        SharedPreferences dtmp = getSharedPreferences("DTMP", MODE_PRIVATE);
        fingerprintEnabled = dtmp.getBoolean("fingerprint", false);
        pinEnabled = dtmp.getBoolean("pinUnlock", false);
        // Cleared in onDestroy only by this same instance.
        currentActivity = this;
        stopButton = findViewById(R.id.stopButtion);
        // A relaunch through relaunchIfRemovedOrPaused carries no extra, so this yields false and
        // the screen opens in stop mode.
        arming = getIntent().getBooleanExtra("action", false);
        // countDownTimer is created only here, so it exists only when arming is true.
        if (arming) {
            startCountdown();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older instance that is destroyed late from clearing a newer
        // one's reference.
        if (currentActivity == this)
            currentActivity = null;
        Log.d("ActivityStatus", "Removed");
        // Recording "removed" lets the alarm triggers reopen the screen.
        SharedPreferences activityPreferance = getSharedPreferences("ACTIVITY", MODE_PRIVATE);
        SharedPreferences.Editor activityEditor = activityPreferance.edit();
        activityEditor.putString("status", "removed");
        activityEditor.apply();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("ActivityStatus", "Paused");
        SharedPreferences activityPreferance = getSharedPreferences("ACTIVITY", MODE_PRIVATE);
        SharedPreferences.Editor activityEditor = activityPreferance.edit();
        activityEditor.putString("status", "paused");
        activityEditor.apply();
        // Every pause finishes the screen, so it never lingers in the background. The "paused"
        // status written first, and later "removed" from onDestroy, both let an alarm trigger
        // bring it back.
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences activityPreferance = getSharedPreferences("ACTIVITY", MODE_PRIVATE);
        SharedPreferences.Editor activityEditor = activityPreferance.edit();
        // "visible" makes relaunchIfRemovedOrPaused do nothing while this screen is showing.
        activityEditor.putString("status", "visible");
        Log.d("ActivityStatus", "Visible");
        activityEditor.apply();

    }

    /**
     * The motion service and the charger receiver call this when the alarm goes off. The screen
     * opens again, in its own task, only when its recorded status is "removed" or "paused"; when
     * it is "visible" or unset, nothing opens.
     */
    static void relaunchIfRemovedOrPaused(Context context) {
        String activityStatus = context.getSharedPreferences("ACTIVITY", MODE_PRIVATE).getString("status", null);
        // With the literal first, an unset status compares false instead of throwing.
        if ("removed".equals(activityStatus) || "paused".equals(activityStatus)) {
            Intent alarmIntent = new Intent(context, StopAlarmActivity.class);
            // The callers pass a service or receiver context, and starting an activity from
            // outside an activity requires NEW_TASK.
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alarmIntent);
        }
    }

    final void startMotionService() {
        try {

            // Kept in a static field, so other classes can reach the intent of the started motion
            // service.
            sensorServiceIntent = new Intent(this, MotionDetectionService.class);

            startService(sensorServiceIntent);

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    public void loadAd() {
        AdRequest interstitialAdRequest = new
                AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);

    }


    public void stopAlarm(View v) {
        Intent stopIntent;
        if (arming) {
            // This cancel is safe only because the timer exists exactly when arming is
            // true.
            countDownTimer.cancel();
            // In arming mode stop only abandons the countdown and returns home, and no alarm state
            // is touched.
            stopIntent = new Intent(StopAlarmActivity.this, StartActivity.class);
            startActivity(stopIntent);
            finish();
            return;
        }

        //else
        if (!pinEnabled) {
            Toast.makeText(StopAlarmActivity.this, "Alarm Stopped", Toast.LENGTH_SHORT).show();

            // "moved" and "No" disarm the motion and charger triggers, which require "NOT" and
            // "Yes".
            SharedPreferences dtmp = getSharedPreferences("DTMP", MODE_PRIVATE);
            SharedPreferences.Editor editor = dtmp.edit();
            editor.putString("action", "moved");
            editor.putString("isOn", "No");
            editor.apply();
            (new AlarmService()).stopAlarm(true);
            stopIntent = new Intent(StopAlarmActivity.this, AfterStopActivity.class);
            startActivity(stopIntent);
            finish();
            return;
        }

        //else
        if (pinEnabled) {
            // "matching" makes PinInputActivity show the stop-alarm prompt, since only "new" shows
            // the lock prompt.
            stopIntent = new Intent(StopAlarmActivity.this, PinInputActivity.class);
            stopIntent.putExtra("mode", "matching");
            startActivity(stopIntent);
            finish();
            return;
        }

    }

}
