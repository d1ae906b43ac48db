/*
 * Handles the customization screen's delay switch. Turning it on opens the delay dialog, which
 * saves the chosen seconds later. Turning it off stores the delay as inactive with 0 seconds and
 * shows "Delay 0 seconds". After either branch it rereads the stored values, and if a delay is
 * active it shows a toast and the stored seconds.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

class DelaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final CustomizationFragment fragment;

    DelaySwitchListener(CustomizationFragment customizationFragment) {
        fragment = customizationFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Only shows the dialog; the delay values are written when a radio button in it is
            // picked.
            DelayDialog delayDialog = new DelayDialog(fragment.getActivity());
            // A transparent window background leaves only the dialog layout's own drawing visible.
            delayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            delayDialog.show();
        } else {
            SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("delayActive", false);
            editor.putInt("delay", 0);
            editor.apply();
            CustomizationFragment.delayText.setVisibility(View.VISIBLE);
            CustomizationFragment.delayText.setText("Delay 0 seconds");
        }
        // Runs straight after either branch. In the checked case the dialog is only open, not
        // answered, so these are the values stored beforehand.
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        boolean delayActive = sharedPreferences.getBoolean("delayActive", false);
        int delaySeconds = sharedPreferences.getInt("delay", -1);
        // After the off branch this is false, so nothing more happens; if it is true with 10
        // stored, the label reads "Delay 10 seconds".
        if (delayActive) {
            Toast.makeText(fragment.getActivity(), "Delay Activated", Toast.LENGTH_SHORT).show();
            CustomizationFragment.delayText.setVisibility(View.VISIBLE);
            CustomizationFragment.delayText.setText("Delay " + delaySeconds + " seconds");
        }
    }
}
