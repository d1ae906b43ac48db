/*
 * Persists the blink switch: each check change writes the new state to the DTMP preferences under
 * "blink" and mirrors it onto the fragment's blinkSwitch.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class BlinkCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CustomizationFragment fragment;
    BlinkCheckListener(CustomizationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor;
        SharedPreferences dtmp = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        editor = dtmp.edit();
        editor.putBoolean("blink", isChecked);
        // Setting the same state again does not re-enter this listener, because CompoundButton
        // notifies only on an actual change.
        fragment.blinkSwitch.setChecked(isChecked);
        editor.apply();
    }
}
