/*
 * Countdown that, once it elapses, announces the alarm and creates a looping player in
 * AlarmService's static player field, choosing the raw resource from AlarmService.tuneIndex.
 * onTick does nothing, so only the timer's total length matters. The stopped value is captured at
 * construction, so a stop recorded later does not change a timer already running.
 */
package com.velsatro.securityalarmpro;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

/**
 * Delays the alarm sound. The tune is picked only in onFinish, and only when stopped is "No".
 */
class AlarmTuneTimer extends CountDownTimer {
    final AlarmService alarmService;
    final String stopped;
    AlarmTuneTimer(AlarmService alarmService, long millisInFuture, long countDownInterval, String stopped) {
        super(millisInFuture, countDownInterval);
        this.alarmService = alarmService;
        this.stopped = stopped;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Toast.makeText(alarmService, "Starting Alarm", Toast.LENGTH_SHORT).show();

        // Any other stopped value, including null, leaves playback untouched.
        if (stopped != null && stopped.equals("No")) {
            // Here -1 and 1 both select the police resource, while 2, 3 and 4 select tune2, tune3
            // and tune4.
            if (AlarmService.tuneIndex == -1) {
                Toast.makeText(alarmService, "Applying Poloce", Toast.LENGTH_SHORT).show();
                AlarmService.player = MediaPlayer.create(alarmService, R.raw.police);
                Log.d("Tune", AlarmService.tuneIndex + "Police");
            } else if (AlarmService.tuneIndex == 1) {
                Log.d("Tune", AlarmService.tuneIndex + "Tune1");
                AlarmService.player = MediaPlayer.create(alarmService, R.raw.police);
            } else if (AlarmService.tuneIndex == 2) {
                Log.d("Tune", AlarmService.tuneIndex + "Tune2");
                AlarmService.player = MediaPlayer.create(alarmService, R.raw.tune2);
            } else if (AlarmService.tuneIndex == 3) {
                Log.d("Tune", AlarmService.tuneIndex + "Tune3");
                AlarmService.player = MediaPlayer.create(alarmService, R.raw.tune3);
            } else if (AlarmService.tuneIndex == 4) {
                Log.d("Tune", AlarmService.tuneIndex + "Tune4");
                AlarmService.player = MediaPlayer.create(alarmService, R.raw.tune4);
            }
            // Looping keeps the tune repeating until something else stops the shared player.
            AlarmService.player.setLooping(true); // Set looping
            AlarmService.player.start();
            AlarmService.context = alarmService;
        }
    }
}
