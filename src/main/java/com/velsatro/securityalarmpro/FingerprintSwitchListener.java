/*
 * Saves the fingerprint-unlock switch to the "fingerprint" boolean in "DTMP". Turning it on also
 * turns PIN unlock off, both in preferences and on screen, so turning this switch on never leaves
 * both unlock modes on.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class FingerprintSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SecurityFragment fragment;

    FingerprintSwitchListener(SecurityFragment securityFragment) {
        fragment = securityFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("fingerprint", isChecked);
        // Turning fingerprint off leaves the PIN setting unchanged.
        if (isChecked) {
            editor.putBoolean("pinUnlock", !isChecked);
            // Unchecking the PIN switch also fires PinSwitchListener with false, which writes
            // pinUnlock false through its own editor.
            fragment.pinSwitch.setChecked(!isChecked);
        }
        editor.apply();
    }
}
