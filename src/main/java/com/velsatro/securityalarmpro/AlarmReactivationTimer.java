/*
 * Counts down and, when time runs out, shows a toast saying the alarm is on again and writes "NOT"
 * under "action" in the "DTMP" preferences. Ticks do nothing, so only the end of the countdown has
 * any effect.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.widget.Toast;

class AlarmReactivationTimer extends CountDownTimer {
    final PhoneStateReceiver receiver;
    final Context context;

    AlarmReactivationTimer(PhoneStateReceiver phoneStateReceiver, long millisInFuture, long countDownInterval, Context timerContext) {
        super(millisInFuture, countDownInterval);
        receiver = phoneStateReceiver;
        context = timerContext;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Toast.makeText(context, "Alarm turned on again! Don't move your phone", Toast.LENGTH_LONG).show();
        SharedPreferences sharedPreferences = context.getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("action", "NOT");
        // apply() returns before the write reaches disk, but later reads in this process already
        // see "NOT".
        editor.apply();
    }
}
