/*
 * Saves the security screen's charger switch: each toggle writes the checked state to the
 * "charger" boolean in "DTMP". SecurityFragment reads that boolean back to restore the switch when
 * its screen is built.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class ChargerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SecurityFragment fragment;

    ChargerSwitchListener(SecurityFragment securityFragment) {
        fragment = securityFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("charger", isChecked);
        editor.apply();
    }
}
