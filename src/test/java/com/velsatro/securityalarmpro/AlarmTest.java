/*
 * Drives the alarm's whole path under Robolectric: StopAlarmActivity's countdown arms detection,
 * MotionDetectionService compares accelerometer readings with a baseline and starts AlarmService
 * and the stop screen, and the stop button, a PIN or a fingerprint ends the alarm. The pieces
 * share state through the DTMP and ACTIVITY preferences, where action "NOT" with isOn "Yes" means
 * armed. Most tests write those keys first and read them back afterwards. Sensor events reach
 * listeners synchronously through the shadow SensorManager, and the main looper's clock is
 * advanced by hand for every timed step.
 */
package com.velsatro.securityalarmpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.security.Security;

import keystore.AndroidKeyStoreProvider;

public class AlarmTest extends AppTestBase {
    private SensorManager sensorManager;
    private Sensor accelerometer;

    @Before
    public void setUpDevice() {
        // Security.addProvider adds nothing when a provider of the same name is already installed,
        // so the old AndroidKeyStore entry is removed first to put the test provider in effect.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        sensorManager = app.getSystemService(SensorManager.class);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added to the shadow SensorManager here, so it exists before any
        // test builds a detection service.
        shadowOf(sensorManager).addSensor(accelerometer);
    }

    private void accelerate(float x, float y, float z) {
        // Delivers one reading synchronously to every listener registered at that moment.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, y, z}).setTimestamp(1L).build());
    }

    /** Arms detection as the countdown leaves it and takes the baseline (0, 0, 9.8). */
    private MotionDetectionService armMotion(String stopScreenStatus) {
        dtmp("action", "NOT", "isOn", "Yes");
        // The service reads this ACTIVITY status to decide whether to relaunch the stop screen.
        prefs("ACTIVITY").edit().putString("status", stopScreenStatus).commit();
        // Built directly like this, the service is not recorded as started, so nextService
        // afterwards sees only services that the code under test starts.
        MotionDetectionService service = Robolectric.buildService(MotionDetectionService.class).create().startCommand(0, 1).get();
        accelerate(0f, 0f, 9.8f);
        return service;
    }

    /**
     * Each flag sets one condition the fingerprint service checks: hardware detected, fingerprints
     * enrolled, USE_FINGERPRINT granted and a secure keyguard.
     */
    private ShadowFingerprintManager fingerprintReader(boolean hardware, boolean enrolled, boolean permission, boolean secure) {
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(hardware);
        reader.setHasEnrolledFingerprints(enrolled);
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.USE_FINGERPRINT);
        }
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(secure);
        return reader;
    }

    private void assertAlarmStoppedTo(String nextScreen) {
        assertSoundReleased();
        assertEquals("Yes", dtmpString("stopped"));
        // The default is true, so a missing key fails rather than passes.
        assertFalse(prefs("DTMP").getBoolean("activated", true));
        assertEquals("moved", dtmpString("action"));
        assertEquals("No", dtmpString("isOn"));
        assertTrue(ShadowToast.showedToast("Alarm Stopped"));
        assertEquals(nextScreen, nextActivity());
    }

    @Test
    public void countdownArmsMotionAndFingerprintDetection() {
        // With fingerprint true, the countdown starts the fingerprint service as well as the
        // motion one.
        dtmp("fingerprint", true);
        // The boolean "action" extra makes the stop screen run its countdown instead of showing
        // the stop button.
        Intent arm = new Intent(app, StopAlarmActivity.class).putExtra("action", true);
        StopAlarmActivity screen = Robolectric.buildActivity(StopAlarmActivity.class, arm).setup().get();
        TextView stop = screen.findViewById(R.id.stopButtion);
        assertEquals("05", stop.getText().toString());
        // The label counts down one step per second, so four seconds take it from 05 to 01, and no
        // service may start before the count ends.
        idleFor(4000);
        assertEquals("01", stop.getText().toString());
        assertNull(nextService());

        // Two more seconds pass the end of the count: the label turns to Stop, the armed state is
        // written, and the motion service starts before the fingerprint one.
        idleFor(2000);
        assertEquals("Stop", stop.getText().toString());
        assertEquals("NOT", dtmpString("action"));
        assertEquals("Yes", dtmpString("isOn"));
        assertEquals(".MotionDetectionService", nextService());
        assertEquals(".FingerprintDetectionService", nextService());
    }

    @Test
    public void stopDuringTheCountdownReturnsHomeUnarmed() {
        Intent arm = new Intent(app, StopAlarmActivity.class).putExtra("action", true);
        StopAlarmActivity screen = Robolectric.buildActivity(StopAlarmActivity.class, arm).setup().get();
        idleFor(2000);
        // A stop at two seconds opens home. Idling ten more seconds shows that no pending
        // countdown step arms anything, and action is never written.
        screen.findViewById(R.id.stopButtion).performClick();
        assertEquals(".StartActivity", nextActivity());
        assertTrue(screen.isFinishing());
        idleFor(10000);
        assertNull(nextService());
        assertNull(dtmpString("action"));
    }

    @Test
    public void aMoveRaisesTheAlarm() {
        MotionDetectionService service = armMotion("removed");
        // z drops 1.7 from the 9.8 baseline, enough to raise the alarm.
        accelerate(0f, 0f, 8.1f);
        assertEquals("moved", dtmpString("action"));
        assertTrue(dtmpFlag("activated"));
        assertEquals("No", dtmpString("stopped"));
        // peek leaves the intent in place for nextActivity. NEW_TASK is needed because a service,
        // not an activity, starts the screen.
        assertTrue((shadowOf(app).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(".StopAlarmActivity", nextActivity());
        assertEquals(".AlarmService", nextService());
        // Once it raises the alarm, the service unregisters, so later moves cannot reach it.
        assertFalse(shadowOf(sensorManager).hasListener(service));
    }

    @Test
    public void onlyAMoveOverTheThresholdWhileArmedRaisesTheAlarmAndOnlyOnce() {
        armMotion("visible");
        // Each axis moves 1.4 from the baseline, and detection stays armed.
        accelerate(1.4f, -1.4f, 9.8f - 1.4f);
        assertEquals("NOT", dtmpString("action"));
        // With action "moved", detection counts as disarmed, so even a large change starts
        // nothing.
        dtmp("action", "moved");
        accelerate(5f, 5f, 5f);
        assertNull(nextService());

        dtmp("action", "NOT");
        // A change of 1.6 on x alone raises the alarm. Re-arming through the preferences
        // afterwards does not let this service raise a second one.
        accelerate(-1.6f, 0f, 9.8f);
        assertEquals(".AlarmService", nextService());
        dtmp("action", "NOT");
        accelerate(5f, 5f, 5f);
        assertNull(nextService());
    }

    @Test
    public void stoppingDetectionBeforeAnyMoveStopsListening() {
        dtmp("action", "NOT", "isOn", "Yes");
        ServiceController<MotionDetectionService> motion = Robolectric.buildService(MotionDetectionService.class).create().startCommand(0, 1);
        motion.destroy();
        assertFalse(shadowOf(sensorManager).hasListener(motion.get()));
    }

    @Test
    public void theStopScreenIsRelaunchedOnlyWhenRemovedOrPaused() {
        // removed and paused relaunch the stop screen, visible and a missing status do not, and
        // AlarmService starts every time. armMotion rewrites the armed keys each round.
        String[] statuses = {"removed", "paused", "visible", null};
        String[] relaunched = {".StopAlarmActivity", ".StopAlarmActivity", null, null};
        for (int i = 0; i < statuses.length; i++) {
            armMotion(statuses[i]);
            accelerate(3f, 0f, 9.8f);
            assertEquals(statuses[i], relaunched[i], nextActivity());
            assertEquals(".AlarmService", nextService());
        }
    }

    @Test
    public void theAlarmSoundsVibratesAndBlinksUntilStopped() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // tune 2 selects tune2, and vibrate and blink turn on the two extra signals.
        dtmp("vibrate", true, "blink", true, "tune", 2);
        ServiceController<AlarmService> alarm = soundAlarm();
        assertTrue(AlarmService.player.isPlaying());
        assertTrue(AlarmService.player.isLooping());
        assertEquals(R.raw.tune2, shadowOf(AlarmService.player).getSourceResId());
        boolean torchLit = false;
        // Polls in real time for up to about a second. torchLit accumulates with |= because a
        // blinking torch may be dark at any single read.
        for (int i = 0; i < 100 && !(torchLit && shadowOf(vibrator).isVibrating()); i++) {
            Thread.sleep(10);
            torchLit |= shadowOf(cameras).getTorchMode("0");
        }
        assertTrue(torchLit);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Called on a new instance, stopAlarm still stops the running service, because it works
        // through the static player and service fields that resetApp clears.
        new AlarmService().stopAlarm(true);
        assertSoundReleased();
        assertEquals("Yes", dtmpString("stopped"));
        assertTrue(shadowOf(alarm.get()).isStoppedBySelf());
        alarm.destroy();
        // After destroy, the torch must stay dark for twenty reads over about 400 ms, which shows
        // the blinking ended rather than paused.
        Thread.sleep(200);
        for (int i = 0; i < 20; i++) {
            assertFalse(shadowOf(cameras).getTorchMode("0"));
            Thread.sleep(20);
        }
        // The vibrator is read only after waiting on both the real clock and the main looper's
        // clock.
        Thread.sleep(1000);
        idleFor(1000);
        Thread.sleep(1100);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void eachTuneNumberPlaysItsTuneAndPoliceByDefault() {
        // -1 and 1 both give police, while 2 to 4 give their own tune.
        int[] tunes = {-1, 1, 2, 3, 4};
        int[] sounds = {R.raw.police, R.raw.police, R.raw.tune2, R.raw.tune3, R.raw.tune4};
        for (int i = 0; i < tunes.length; i++) {
            dtmp("tune", tunes[i]);
            // The player is read after destroy(), so destroying the service must leave the static
            // player set.
            soundAlarm().destroy();
            assertEquals(sounds[i], shadowOf(AlarmService.player).getSourceResId());
        }
    }

    @Test
    public void aDelayedAlarmPlaysNothingUntilItsTimerEnds() {
        // A delay of 5 holds playback five seconds: there is no player at 4.9 s, and at 5.1 s it
        // plays, loops and shows its toast.
        dtmp("delayActive", true, "delay", 5, "tune", 3);
        soundAlarm();
        idleFor(4900);
        assertNull(AlarmService.player);
        idleFor(200);
        assertTrue(ShadowToast.showedToast("Starting Alarm"));
        assertTrue(AlarmService.player.isPlaying());
        assertTrue(AlarmService.player.isLooping());
        assertEquals(R.raw.tune3, shadowOf(AlarmService.player).getSourceResId());
    }

    @Test
    public void theStopButtonStopsTheAlarmWithoutAPin() {
        soundAlarm();
        StopAlarmActivity screen = Robolectric.buildActivity(StopAlarmActivity.class).setup().get();
        click(screen, "Stop");
        assertAlarmStoppedTo(".AfterStopActivity");
    }

    @Test
    public void theRightPinStopsTheAlarm() {
        dtmp("pinUnlock", true, "pin", "1234");
        soundAlarm();
        StopAlarmActivity screen = Robolectric.buildActivity(StopAlarmActivity.class).setup().get();
        click(screen, "Stop");
        // Taking this intent lets it start the PIN screen, and the alarm keeps playing while the
        // PIN is asked.
        Intent pinIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("matching", pinIntent.getStringExtra("mode"));
        assertTrue(AlarmService.player.isPlaying());

        PinInputActivity pin = Robolectric.buildActivity(PinInputActivity.class, pinIntent).setup().get();
        assertEquals("Enter a four-digit PIN code to stop alarm", pin.noteView.getText().toString());
        // Typing four right digits stops the alarm without any button press.
        pin.pinField.setText("1234");
        assertAlarmStoppedTo(".AfterStopActivity");
        assertTrue(pin.isFinishing());
    }

    @Test
    public void aWrongOrUnstoredPinStopsNothingAndBackNeedsFourCharacters() {
        soundAlarm();
        Intent matching = new Intent(app, PinInputActivity.class).putExtra("mode", "matching");
        PinInputActivity pin = Robolectric.buildActivity(PinInputActivity.class, matching).setup().get();
        // With no pin stored, four digits stop nothing and stay in the field.
        pin.pinField.setText("1234");
        assertEquals("1234", pin.pinField.getText().toString());
        assertTrue(AlarmService.player.isPlaying());

        dtmp("pin", "1234");
        // A wrong PIN clears the field, shows a toast and leaves the alarm sounding.
        pin.pinField.setText("9999");
        assertEquals("", pin.pinField.getText().toString());
        assertTrue(ShadowToast.showedToast("Wrong Pin! Try Again"));
        assertTrue(AlarmService.player.isPlaying());
        assertNull(nextActivity());

        // Back with only two characters is refused with a toast, and the screen stays open.
        pin.pinField.setText("12");
        pin.onBackPressed();
        assertEquals("Please Input Valid Pin", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
    }

    @Test
    public void anEnrolledFingerprintStopsTheAlarm() {
        ShadowFingerprintManager reader = fingerprintReader(true, true, true, true);
        soundAlarm();
        Robolectric.buildService(FingerprintDetectionService.class).create().startCommand(0, 1);
        assertTrue(AlarmService.player.isPlaying());
        reader.authenticationSucceeds();
        assertAlarmStoppedTo(".AfterStopActivity");
    }

    @Test
    public void theFingerprintReaderListensOnlyWithAllFourConditions() {
        // Each row clears exactly one of the four conditions, in fingerprintReader's order.
        boolean[][] missingOne = {{false, true, true, true}, {true, false, true, true}, {true, true, false, true}, {true, true, true, false}};
        for (boolean[] device : missingOne) {
            ShadowFingerprintManager reader = fingerprintReader(device[0], device[1], device[2], device[3]);
            Robolectric.buildService(FingerprintDetectionService.class).create().startCommand(0, 1);
            // The shadow throws IllegalStateException when no authentication is pending, so the
            // throw shows the service never began listening.
            assertThrows(IllegalStateException.class, reader::authenticationSucceeds);
        }

        ServiceController<FingerprintDetectionService> noService = Robolectric.buildService(FingerprintDetectionService.class).create();
        // With the fingerprint service removed from the service's own context, startCommand must
        // return without throwing.
        Shadow.<ShadowContextImpl>extract(noService.get().getBaseContext()).removeSystemService(Context.FINGERPRINT_SERVICE);
        noService.startCommand(0, 1);
    }
}
