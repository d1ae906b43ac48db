/*
 * Builds the security screen. It shows the fingerprint option only when the hardware is present,
 * restores the PIN, fingerprint and charger switches from "DTMP", and then attaches listeners that
 * save later changes. The PIN and fingerprint listeners also switch each other off, and
 * fingerprintAvailable tells them whether the fingerprint switch exists.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

public class SecurityFragment extends Fragment {

    View rootView;
    /**
     * fingerPrintSwitch stays null unless fingerprint hardware was detected.
     */
    Switch pinSwitch, fingerPrintSwitch, chargerSwitch;
    /**
     * Read by PinSwitchListener before it touches the fingerprint switch.
     */
    boolean fingerprintAvailable;
    LinearLayout fingerprintLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        fingerprintLayout = rootView.findViewById(R.id.fingerprint_layout);
        // FingerprintManager exists only from API 23 (M) onward, so older devices always hide the
        // option.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);

            // Only hardware presence is checked (a device without the service has none); enrolled
            // fingerprints are not required to show the switch.
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                fingerprintLayout.setVisibility(View.GONE);
                fingerprintAvailable = false;
            } else {
                fingerprintLayout.setVisibility(View.VISIBLE);
                fingerprintAvailable = true;
                fingerPrintSwitch = rootView.findViewById(R.id.fingerPrintSwitch);
            }
        } else {
            fingerprintLayout.setVisibility(View.GONE);
            fingerprintAvailable = false;
        }
        pinSwitch = rootView.findViewById(R.id.pinSwitch);
        chargerSwitch = rootView.findViewById(R.id.chargerSwitch);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        boolean charger = sharedPreferences.getBoolean("charger", false);
        // Guarded because fingerPrintSwitch is unassigned when no hardware was found.
        if (fingerprintAvailable) {
            boolean fingerprint = sharedPreferences.getBoolean("fingerprint", false);
            fingerPrintSwitch.setChecked(fingerprint);
        }
        boolean pinUnlock = sharedPreferences.getBoolean("pinUnlock", false);
        // Restored before the listeners are attached, so a stored true does not rewrite
        // preferences or reopen PIN entry.
        pinSwitch.setChecked(pinUnlock);
        chargerSwitch.setChecked(charger);

        // Attached only after every switch is restored, so only user changes reach the listeners.
        pinSwitch.setOnCheckedChangeListener(new PinSwitchListener(this));

        if (fingerprintAvailable) {
            fingerPrintSwitch.setOnCheckedChangeListener(new FingerprintSwitchListener(this));
        }

        chargerSwitch.setOnCheckedChangeListener(new ChargerSwitchListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.security, container, false);
        return rootView;
    }
}
