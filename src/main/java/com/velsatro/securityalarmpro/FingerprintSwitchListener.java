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
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("fingerprint", b);
        // Enabling fingerprint turns PIN off; switching off leaves PIN unchanged.
        if (b == true) {
            editor.putBoolean("pinUnlock", !b);
            // This triggers PinSwitchListener with false, which writes pinUnlock false and opens
            // no PIN screen.
            fragment.pinSwitch.setChecked(!b);
        }
        editor.apply();
    }
}
