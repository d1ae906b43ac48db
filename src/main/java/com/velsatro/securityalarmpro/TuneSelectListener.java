/*
 * Handles the tune spinner. Each selection releases the previous preview player, creates one for
 * the chosen resource on the fragment, and stores the choice in DTMP "tune". It then previews it
 * for four seconds through PreviewToggleTimer, unless the fragment's initialized flag marks the
 * call to be skipped.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

class TuneSelectListener implements AdapterView.OnItemSelectedListener {
    final CustomizationFragment fragment;
    TuneSelectListener(CustomizationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The old preview player is stopped and released before it is replaced, so two previews
        // never play at once.
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.stop();
            fragment.mediaPlayer.release();
        }

        // Positions 0 to 3 store tune values 1 to 4, using police, tune2, tune3 and tune4 for
        // preview. Any other position keeps no player and stores nothing.
        if (position == 0) {
            SharedPreferences dtmp = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = dtmp.edit();
            fragment.mediaPlayer = MediaPlayer.create(fragment.getActivity(), R.raw.police);
            editor.putInt("tune", 1);
            editor.apply();

        } else if (position == 1) {
            SharedPreferences.Editor editor;
            SharedPreferences dtmp = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
            editor = dtmp.edit();
            editor.putInt("tune", 2);

            fragment.mediaPlayer = MediaPlayer.create(fragment.getActivity(), R.raw.tune2);
            editor.apply();

        } else if (position == 2) {
            SharedPreferences dtmp = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = dtmp.edit();
            editor.putInt("tune", 3);
            fragment.mediaPlayer = MediaPlayer.create(fragment.getActivity(), R.raw.tune3);
            editor.apply();
        } else if (position == 3) {
            SharedPreferences.Editor editor;
            SharedPreferences dtmp = fragment.getActivity().getSharedPreferences("DTMP", Context.MODE_PRIVATE);
            editor = dtmp.edit();
            editor.putInt("tune", 4);
            fragment.mediaPlayer = MediaPlayer.create(fragment.getActivity(), R.raw.tune4);
            editor.apply();
        }

        // The check runs before the flag is cleared below, so a call that finds initialized true
        // plays no preview, and only the following selections do.
        if(fragment.initialized == false) {

            // Runs 4000 ms with 1000 ms ticks, so the preview lasts about four seconds before it
            // is paused.
            new PreviewToggleTimer(this, 4000, 1000).start();

        }
        if(fragment.initialized == true) {
            fragment.initialized = false;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
