/*
 * Plays a tune preview for the timer's length: each tick calls start() on the fragment's shared
 * player, and finishing pauses it, leaving TuneSelectListener to release it on the next selection.
 */
package com.velsatro.securityalarmpro;

import android.os.CountDownTimer;

class PreviewToggleTimer extends CountDownTimer {
    final TuneSelectListener listener;
    PreviewToggleTimer(TuneSelectListener listener, long onMillis, long countdownInterval) {
        super(onMillis, countdownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        listener.fragment.mediaPlayer.start();
    }

    @Override
    public void onFinish() {

        listener.fragment.mediaPlayer.pause();
    }
}
