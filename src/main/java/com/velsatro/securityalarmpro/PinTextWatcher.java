/*
 * Watches the PIN field and acts only once exactly four characters are present. In "new" mode it
 * stores the text as the pin and leaves the screen. In any other mode it compares the text with
 * the stored pin: a match stops the alarm, records the stop in "DTMP" and moves to
 * AfterStopActivity, while a mismatch clears the field.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PinTextWatcher implements TextWatcher {
    final PinInputActivity activity;
    final String mode;

    PinTextWatcher(PinInputActivity pinInputActivity, String pinMode) {
        activity = pinInputActivity;
        mode = pinMode;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Called on every edit, including the clearing done after a wrong pin.
        String currentText = charSequence.toString();
        // For example, "12" does nothing and "1234" triggers a save or a check; a paste that jumps
        // past four characters is not handled.
        if (currentText.length() == 4) {
            // "new" stores the entered pin, any other mode checks it to stop the alarm
            if (mode.equals("new")) {
                SharedPreferences sharedPreferences = activity.getSharedPreferences("DTMP", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("pin", currentText);
                editor.apply();
                // Returns to the screen that opened PIN entry once the pin is saved.
                activity.onBackPressed();
            } else {
                SharedPreferences sharedPreferences = activity.getSharedPreferences("DTMP", Context.MODE_PRIVATE);
                String pin = sharedPreferences.getString("pin", null);
                // With no pin stored, a four-character entry does nothing and stays in the field.
                if (pin != null) {
                    if (pin.equals(currentText)) {
                        Toast.makeText(activity, "Alarm Stopped", Toast.LENGTH_SHORT).show();
                        sharedPreferences = activity.getSharedPreferences("DTMP", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Records that the alarm was stopped before the service call and the
                        // screen change below.
                        editor.putString("action", "moved");
                        editor.putString("isOn", "No");
                        editor.apply();
                        AlarmService alarmService = new AlarmService();
                        alarmService.stopAlarm(true);
                        Intent intent = new Intent(activity, AfterStopActivity.class);
                        activity.startActivity(intent);
                        // Finishing keeps Back from returning to the PIN screen.
                        activity.finish();
                    } else {
                        // Clearing fires onTextChanged again with empty text, which the length
                        // check ignores.
                        activity.pinField.setText("");
                        Toast.makeText(activity, "Wrong Pin! Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
