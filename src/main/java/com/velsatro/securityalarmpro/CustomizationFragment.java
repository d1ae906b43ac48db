/*
 * Builds the customization screen. It restores the blink, vibrate, delay and tune settings from
 * the "DTMP" preferences, then hands later changes to the switch and spinner listeners, which
 * write them back. The delay label is a static view, so any instance's onDelaySelected updates the
 * label bound by the last onActivityCreated. That includes the unattached instance DelayDialog
 * uses as its callback.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

public class CustomizationFragment extends Fragment implements DelayListener {

    View rootView;
    Switch blinkSwitch, vibrateSwitch, alarmDelaySwitch;
    /**
     * Static so that every instance writes to the same label, which is assigned in
     * onActivityCreated and null until then.
     */
    static TextView delayText;
    Spinner tuneSpinner;
    int delay;
    Boolean initialized;
    MediaPlayer mediaPlayer;

    /**
     * Spinner positions 0 to 3 map to these names in order.
     */
    String tuneNames[] = {"Tune 1", "Tune 2", "Tune 3", "Tune 4"};

    @Override
    public void onDelaySelected(int seconds) {
        CustomizationFragment.delayText.setVisibility(View.VISIBLE);
        CustomizationFragment.delayText.setText("Delay " + seconds + " seconds");
    }

    /**
     * Relies on onCreateView having already set rootView, because every view lookup below goes
     * through it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        blinkSwitch = rootView.findViewById(R.id.flashlightSwitch);
        vibrateSwitch = rootView.findViewById(R.id.vibrateSwitch);
        alarmDelaySwitch = rootView.findViewById(R.id.alarmdelaySwitch);
        delayText = rootView.findViewById(R.id.delaytext);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        boolean blinkOn = sharedPreferences.getBoolean("blink", false);
        boolean vibrateOn = sharedPreferences.getBoolean("vibrate", false);
        boolean delayActive = sharedPreferences.getBoolean("delayActive", false);
        // -1 is the default when no tune has been stored yet.
        int tuneSelected = sharedPreferences.getInt("tune", -1);


        tuneSpinner = rootView.findViewById(R.id.tunespinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_text, tuneNames);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text);
        tuneSpinner.setAdapter(dataAdapter);
        initialized = true;

        // stored tune numbers start at 1
        if (tuneSelected == -1) {
            // With nothing stored, -1 + 1 selects position 0, which is "Tune 1".
            tuneSpinner.setSelection(tuneSelected + 1);
        } else if (tuneSelected != -1) {
            // A stored 3 selects position 2, which is "Tune 3".
            tuneSpinner.setSelection(tuneSelected - 1);
        }

        tuneSpinner.setOnItemSelectedListener(new TuneSelectListener(this));

        // Yields -1 if no delay was ever stored; that value is shown only when delayActive is
        // true.
        delay = sharedPreferences.getInt("delay", -1);

        // The switches are restored before their listeners are attached below, so restoring them
        // neither rewrites preferences nor opens the delay dialog.
        blinkSwitch.setChecked(blinkOn);
        vibrateSwitch.setChecked(vibrateOn);
        alarmDelaySwitch.setChecked(delayActive);

        // The label is made visible in both cases; an inactive delay reads "Delay 0 seconds"
        // whatever number is stored.
        if (delayActive) {
            CustomizationFragment.delayText.setVisibility(View.VISIBLE);
            CustomizationFragment.delayText.setText("Delay " + delay + " seconds");
        } else {
            CustomizationFragment.delayText.setVisibility(View.VISIBLE);
            CustomizationFragment.delayText.setText("Delay 0 seconds");
        }

        blinkSwitch.setOnCheckedChangeListener(new BlinkCheckListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new VibrateSwitchListener(this));
        alarmDelaySwitch.setOnCheckedChangeListener(new DelaySwitchListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.customization, container, false);
        return rootView;
    }
}
