/*
 * Turns a radio choice in the delay dialog into stored settings. It writes delayActive true and
 * the delay in seconds to "DTMP", passes the seconds to the callback, then dismisses the dialog.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

class DelayRadioListener implements RadioGroup.OnCheckedChangeListener {
    final DelayDialog dialog;
    final DelayListener callback;

    DelayRadioListener(DelayDialog delayDialog, DelayListener delayListener) {
        dialog = delayDialog;
        callback = delayListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
        SharedPreferences.Editor editor;
        // The later writes are reached only when one of the three ids below matched and set both
        // editor and delay.
        int delay = 0;

        if (selectedId == R.id.radioButton) {
            editor = dialog.activity.getSharedPreferences("DTMP", Context.MODE_PRIVATE).edit();
            editor.putBoolean("delayActive", true);
            delay = 5;
        } else if (selectedId == R.id.radioButton2) {
            editor = dialog.activity.getSharedPreferences("DTMP", Context.MODE_PRIVATE).edit();
            editor.putBoolean("delayActive", true);
            delay = 10;
        } else if (selectedId == R.id.radioButton3) {
            editor = dialog.activity.getSharedPreferences("DTMP", Context.MODE_PRIVATE).edit();
            editor.putBoolean("delayActive", true);
            delay = 15;
        } else {
            // Any other id, such as -1 when the group is cleared, returns here without writing
            // anything.
            return;
        }
        // For example, radioButton2 stores 10 and the callback shows "Delay 10 seconds".
        editor.putInt("delay", delay);
        editor.apply();
        callback.onDelaySelected(delay);
        // Dismissed only after saving and notifying, so a choice always leaves stored values
        // behind.
        dialog.dismiss();
    }
}
