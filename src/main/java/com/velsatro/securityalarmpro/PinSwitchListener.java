/*
 * Saves the PIN-unlock switch to "pinUnlock" in "DTMP". Turning it on also turns fingerprint
 * unlock off and opens PinInputActivity in "new" mode so a PIN can be entered. Turning it off only
 * stores false and keeps any saved pin.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class PinSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SecurityFragment fragment;

    PinSwitchListener(SecurityFragment securityFragment) {
        fragment = securityFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("pinUnlock", isChecked);
        // The switch is already in this state, so this call does not fire the listener again.
        fragment.pinSwitch.setChecked(isChecked);
        if (isChecked) {
            editor.putBoolean("fingerprint", !isChecked);
            // the fingerprint switch only exists when the hardware was detected
            if (fragment.fingerprintAvailable) {
                // Unchecking the fingerprint switch fires FingerprintSwitchListener with false,
                // which stores fingerprint false as well.
                fragment.fingerPrintSwitch.setChecked(!isChecked);
            }
            Intent pinInputIntent = new Intent(fragment.getActivity(), PinInputActivity.class);
            // "new" makes PinTextWatcher save the next four-character entry as the pin.
            pinInputIntent.putExtra("mode", "new");
            fragment.startActivity(pinInputIntent);
        }
        // The writes are applied here even though the PIN screen was started above, since starting
        // an activity returns at once.
        editor.apply();
    }
}
