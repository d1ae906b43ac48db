/*
 * Plays a looping alarm tune and, when enabled in the "DTMP" preferences, vibrates the device and
 * blinks the camera torch on two worker threads. onCreate builds a HandlerThread and a handler for
 * each enabled effect, and each onStartCommand posts one message to each of them; the handler
 * loops until onDestroy clears its volatile flag. Playback starts here only when "stopped" is "No"
 * and no delay is active; with a delay, an AlarmTuneTimer is started instead. The player and
 * service live in static fields, so stopAlarm can end playback and the service from any instance.
 */
package com.velsatro.securityalarmpro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

public class AlarmService extends Service implements AlarmStopListener {
    /**
     * Static so that stopAlarm, called on any instance of this class, reaches the tune that is
     * playing.
     */
    public static MediaPlayer player;
    public static Context context;
    /**
     * Holds the last instance to run onCreate or onStartCommand; stopAlarm writes through its
     * preferences and stops it.
     */
    public static Service service;

    private Looper vibrateLooper;
    private Looper flashLooper;

    private VibrateHandler vibrateHandler;
    private FlashHandler flashHandler;
    boolean delayActive;
    /**
     * Volatile because onDestroy writes these on the main thread while the handler threads read
     * them inside their loops.
     */
    private volatile boolean vibrating = false;
    private volatile boolean flashing = false;
    /**
     * Static so that a repeated start cancels the timer from the previous call before creating a
     * new one.
     */
    static CountDownTimer delayTimer;
    private static boolean vibrateEnabled;
    private static boolean blinkEnabled;
    int delay;
    static int tuneIndex;

    /**
     * stopService is not read. Playback stops and the player is released, "stopped" becomes "Yes"
     * (onStartCommand plays only on "No"), and the recorded service stops itself.
     */
    @Override
    public void stopAlarm(final boolean stopService) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (service != null) {

            SharedPreferences mSettings = service.getSharedPreferences("DTMP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("stopped", "Yes");
            editor.putBoolean("activated", false);
            editor.apply();
            // stopSelf leads to onDestroy, which ends the vibrate and flash loops.
            service.stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public void onCreate() {
        // The effect flags are read once here, so a handler thread exists only for the effects
        // enabled when the service is created.
        SharedPreferences mSettings = getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        Log.d("MyService", "Started");
        service = this;
        vibrateEnabled = mSettings.getBoolean("vibrate", false);
        blinkEnabled = mSettings.getBoolean("blink", false);

        if (blinkEnabled) {
            HandlerThread thread = new HandlerThread("MyThreadFlash");
            thread.start();
            flashLooper = thread.getLooper();
            flashHandler = new FlashHandler(flashLooper);
            flashing = true;

        }
        if (vibrateEnabled) {
            HandlerThread thread = new HandlerThread("MyThread");
            thread.start();
            vibrateLooper = thread.getLooper();
            vibrateHandler = new VibrateHandler(vibrateLooper);
            vibrating = true;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the flags ends the handler loops at their next check, after about 1 s for
        // vibration and 50 ms for flash; their threads then quit.
        vibrating = false;
        flashing = false;
        if (vibrateLooper != null)
            vibrateLooper.quitSafely();
        if (flashLooper != null)
            flashLooper.quitSafely();
        if(delayTimer!=null)
        delayTimer.cancel();

        Log.d("MyService", "Stopped");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final SharedPreferences mSettings = getSharedPreferences("DTMP", Context.MODE_PRIVATE);
        Log.d("MyService", "Started");
        final String stopped = mSettings.getString("stopped", "");
        vibrateEnabled = mSettings.getBoolean("vibrate", false);
        delayActive = mSettings.getBoolean("delayActive", false);
        // -1 marks an unset value: no delay timer for delay, and the police tune for tune.
        delay = mSettings.getInt("delay", -1);
        tuneIndex = mSettings.getInt("tune", -1);
        Log.d("Tune", tuneIndex + "");

        if (delayActive)

            if (delay != -1) {
                if (delayTimer != null)
                    delayTimer.cancel();
                // delay is in seconds: a delay of 10 gives a 10000 ms countdown that ticks every
                // 1000 ms, and the "stopped" value read above is passed on to the timer.
                delayTimer = new AlarmTuneTimer(this, delay * 1000, 1000, stopped);
                delayTimer.start();
            }

        if (vibrateEnabled) {
            // arg1 carries this start's id, so the handler can call stopSelfResult with it when
            // its loop ends.
            Message msg = vibrateHandler.obtainMessage();
            msg.arg1 = startId;
            vibrateHandler.sendMessage(msg);

        }

        if (blinkEnabled) {
            Message msg = flashHandler.obtainMessage();
            msg.arg1 = startId;
            flashHandler.sendMessage(msg);

        }

        service = this;
        // With a delay active, the tune is not started here at all.
        if (!delayActive) {
            if (stopped != null && stopped.equals("No")) {
                // Index 1 uses the same police tune as the unset value -1.
                if (tuneIndex == -1) {
                    Toast.makeText(this, "Applying Poloce", Toast.LENGTH_SHORT).show();
                    player = MediaPlayer.create(this, R.raw.police);
                    Log.d("Tune", tuneIndex + "Police");
                } else if (tuneIndex == 1) {
                    Log.d("Tune", tuneIndex + "Tune1");
                    player = MediaPlayer.create(this, R.raw.police);
                } else if (tuneIndex == 2) {
                    Log.d("Tune", tuneIndex + "Tune2");
                    player = MediaPlayer.create(this, R.raw.tune2);
                } else if (tuneIndex == 3) {
                    Log.d("Tune", tuneIndex + "Tune3");
                    player = MediaPlayer.create(this, R.raw.tune3);
                } else if (tuneIndex == 4) {
                    Log.d("Tune", tuneIndex + "Tune4");
                    player = MediaPlayer.create(this, R.raw.tune4);
                }
                // Looping keeps the tune playing until stopAlarm stops and releases it.
                player.setLooping(true);
                player.start();
                context = this;
            }
        }

        // START_STICKY asks the system to recreate the service if it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;

    }


    /**
     * Runs on the vibrate HandlerThread, so the long sleeps in its loop never block the main
     * thread.
     */
    private final class VibrateHandler extends Handler {

        public VibrateHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
            // Vibrates repeatedly until the service stops vibrating.
            synchronized (this) {
                // Each pass buzzes for 500 ms and then sleeps for 1000 ms, giving one pulse per
                // second.
                for (int number = 0; number < 10; number++) {
                    try {

                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(500);
                        }
                        Thread.sleep(1000);

                    } catch (Exception e) {
                        // An interruption or a vibrator error is only logged, and the loop goes on
                        // to the flag check.
                        Log.i("MyServiceTag", e.getMessage());
                    }


                  if (!vibrating )

                        break;
                  // Setting number to 0 at 9 means the loop increment never reaches 10, so the
                  // loop ends only through the break above.
                  if (number == 9 && vibrating ) {
                        number = 0;
                    }

                }

            }
            // stopSelfResult stops the service only if this start id is still the most recent one,
            // so a message from an older start does not stop a newer one.
            stopSelfResult(msg.arg1);
        }
    }


    /**
     * Runs on the flash HandlerThread and switches the torch of the first camera in the id list.
     */
    private final class FlashHandler extends Handler {

        public FlashHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(final Message msg) {
            // Toggles the torch off and on until the service stops flashing.
            synchronized (this) {
                CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                // Each character picks a torch state: '0' turns it off and any other character
                // turns it on, with one step every 50 ms.
                String code = "0101010101";

                for (int i = 0; i < 10; i++) {
                    char value = code.charAt(i);
                    try {
                        if (value == '0') {

                            camManager.setTorchMode(camManager.getCameraIdList()[0], false);
                        } else {
                            camManager.setTorchMode(camManager.getCameraIdList()[0], true);

                        }
                    } catch (CameraAccessException ignored) {

                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Once flashing is cleared, the torch is switched off before the loop ends, so
                    // it is not left lit.
                    if (flashing )  {
                        if (i == 9 && flashing ) {
                            i = 0;
                        }
                    } else {
                        try {
                            camManager.setTorchMode(camManager.getCameraIdList()[0], false);
                        } catch (CameraAccessException ignored) {

                        }
                        break;
                    }
                }

            }
            stopSelfResult(msg.arg1);
        }
    }

}
