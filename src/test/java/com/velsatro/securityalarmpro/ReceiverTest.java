/*
 * Sends system broadcasts to the app's receivers. Unplugging the charger while armed raises the
 * alarm the same way a move does. A phone call pauses detection by setting action to moved and
 * re-arms it five seconds after the call ends. Each case depends on the armed keys in DTMP.
 */
package com.velsatro.securityalarmpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReceiverTest extends AppTestBase {

    private void broadcast(Intent intent) {
        // Idling before runs work already pending, and idling after runs the broadcast, which
        // Robolectric queues on the main looper.
        idle();
        app.sendBroadcast(intent);
        idle();
    }

    private void callState(String state) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void unpluggingTheChargerWhileArmedRaisesTheAlarm() {
        dtmp("action", "NOT", "isOn", "Yes", "charger", true);
        // paused makes the receiver relaunch the stop screen.
        prefs("ACTIVITY").edit().putString("status", "paused").commit();
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals("moved", dtmpString("action"));
        assertEquals("No", dtmpString("isOn"));
        assertTrue(dtmpFlag("activated"));
        assertEquals("No", dtmpString("stopped"));
        assertTrue(ShadowToast.showedToast("Charger Disconnected"));
        assertTrue((shadowOf(app).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(".StopAlarmActivity", nextActivity());
        assertEquals(".AlarmService", nextService());
    }

    @Test
    public void theChargerTriggerNeedsAllFourConditions() {
        // The rows lack, in turn, any action, action NOT, isOn Yes and charger true.
        Object[][] missingOne = {
                {"isOn", "Yes", "charger", true},
                {"action", "moved", "isOn", "Yes", "charger", true},
                {"action", "NOT", "isOn", "No", "charger", true},
                {"action", "NOT", "isOn", "Yes", "charger", false}};
        for (Object[] state : missingOne) {
            // Cleared each round so no key from the previous row carries over.
            prefs("DTMP").edit().clear().commit();
            dtmp(state);
            broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
            assertNull(nextService());
            // stopped stays unwritten when the alarm is not raised.
            assertNull(prefs("DTMP").getString("stopped", null));
        }
        dtmp("action", "NOT", "isOn", "Yes", "charger", true);
        // Connecting the charger raises nothing, even when fully armed.
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(nextService());
    }

    @Test
    public void aCallPausesDetectionAndReArmsItFiveSecondsAfter() {
        dtmp("action", "NOT", "isOn", "Yes");
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        // Ringing sets action to moved, so detection stops counting moves.
        assertEquals("moved", dtmpString("action"));

        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(ShadowToast.showedToast("Please place your phone at fix place within 5 seconds"));
        // The re-arm falls due at five seconds: action is still moved at 4.9 s and back to NOT at
        // 5.1 s.
        idleFor(4900);
        assertEquals("moved", dtmpString("action"));
        idleFor(200);
        assertEquals("NOT", dtmpString("action"));
        assertEquals("Alarm turned on again! Don't move your phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callsChangeNothingWhileDisarmed() {
        // With isOn No, neither call state changes action or shows a toast.
        dtmp("action", "NOT", "isOn", "No");
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals("NOT", dtmpString("action"));

        dtmp("action", "moved");
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        idleFor(6000);
        assertEquals("moved", dtmpString("action"));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
