/*
 * Saves the vibrate switch to the "vibrate" boolean in "DTMP". CustomizationFragment reads it back
 * when building its screen and attaches this listener only after restoring the switch, so
 * restoring never triggers a write.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final CustomizationFragment fragment;

    VibrateSwitchListener(CustomizationFragment customizationFragment) {
        fragment = customizationFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("vibrate", isChecked);
        editor.apply();
    }
}
