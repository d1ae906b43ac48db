/*
 * Accelerometer watcher that raises the alarm when the phone moves. onStartCommand registers for
 * readings and marks the next one as the baseline, and every later reading is compared against it.
 * A shift beyond 1.5 on any axis, while DTMP "action" is "NOT", records the alarm in preferences,
 * reopens StopAlarmActivity if needed, starts AlarmService and stops this service. The baseline
 * values, the first-reading flag and the sensor manager are static and shared by every instance.
 */
package com.velsatro.securityalarmpro;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

public class MotionDetectionService extends Service implements SensorEventListener {
    Sensor sensor;
    static SensorManager sensorManager;
    static float baselineX;
    static float baselineY;
    static float baselineZ;
    static boolean firstReading;
    private final String logTag = "MyService";

    /**
     * The intent is kept in StopAlarmActivity's static field; a failure to start is printed and
     * otherwise ignored.
     */
    private void startAlarmService() {
        try {
            StopAlarmActivity.alarmServiceIntent = new Intent(this, AlarmService.class);

            startService(StopAlarmActivity.alarmServiceIntent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

            if (firstReading) {
                // The first reading becomes the resting position
                firstReading = false;
                baselineX = event.values[0];
                baselineY = event.values[1];
                baselineZ = event.values[2];

                Log.d(logTag, "In First Check");


            } else {
                float currentX = event.values[0];
                float currentY = event.values[1];
                float currentZ = event.values[2];

                // Example: a baseline x of 0.2 and a current x of 1.9 give deltaX -1.7, which is
                // below -1.5 and trips the alarm; a change of exactly 1.5 does not.
                float deltaX = baselineX - currentX;
                float deltaY = baselineY - currentY;
                float deltaZ = baselineZ - currentZ;

                // Preferences are read on every reading, so a change to "action" takes effect on
                // the next sensor event.
                SharedPreferences dtmp = getSharedPreferences("DTMP", MODE_PRIVATE);

                String actionString = dtmp.getString("action", null);

                if (actionString != null && actionString.equals("NOT") && (deltaX > 1.5F || deltaX < -1.5F || deltaY > 1.5F || deltaY < -1.5F || deltaZ > 1.5F || deltaZ < -1.5F)) {
                    SharedPreferences.Editor editor = dtmp.edit();
                    // "moved" makes later readings fail the "NOT" check. activated makes the start
                    // screens forward to StopAlarmActivity, and "No" matches the value
                    // AlarmTuneTimer checks before playing.
                    editor.putString("action", "moved");
                    editor.putBoolean("activated", true);
                    editor.putString("stopped", "No");
                    editor.apply();
                    // Listening ends here rather than waiting for onDestroy.
                    sensorManager.unregisterListener(this);
                    StopAlarmActivity.relaunchIfRemovedOrPaused(this);
                    startAlarmService();
                    stopSelf();
                }
            }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A service stopped before any move stops listening too.
        sensorManager.unregisterListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "Service Start");
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Each start command resets the baseline, so a restart recalibrates from wherever the
        // phone lies at that moment.
        firstReading = true;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // START_STICKY asks the system to recreate the service after it is killed, so the watch
        // resumes without any screen open.
        return Service.START_STICKY;
    }
}
