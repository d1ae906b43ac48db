/*
 * Gives every test a fresh application and shared helpers. The helpers write and read the DTMP
 * preferences that the app uses as common state, pop the next started activity or service by short
 * class name, advance the paused main looper and click views by their text. Tests write state
 * through dtmp before building a component, then drive it and check the recorded intents and
 * preferences.
 */
package com.velsatro.securityalarmpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Shared setup: a fresh app, the host's media, and the app's static alarm state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application app;
    /**
     * Keeps the player soundAlarm saw. Stopping the alarm sets AlarmService.player to null, and
     * assertSoundReleased still needs the released instance.
     */
    MediaPlayer sound;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        // Reports every data source as 1000 ms long with no preparation delay, so players the app
        // creates can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // These statics outlive each test's application, so without this a player or service from
        // an earlier test would still be seen.
        AlarmService.player = null;
        AlarmService.service = null;
    }

    SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Writes key, value pairs into DTMP. */
    void dtmp(Object... keysAndValues) {
        SharedPreferences.Editor editor = prefs("DTMP").edit();
        // Arguments come as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and a value that is not Boolean, Integer or String throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, (String) value);
            }
        }
        // commit writes synchronously, so the code under test sees the values as soon as it runs.
        editor.commit();
    }

    boolean dtmpFlag(String key) {
        return prefs("DTMP").getBoolean(key, false);
    }

    String dtmpString(String key) {
        return prefs("DTMP").getString(key, null);
    }

    /** The class name of the next started activity, or null when none started; the host's permission dialog is passed over. */
    String nextActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Intents without a component, such as the permission dialog's, are consumed and skipped.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    String nextService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Each call consumes one started service, in start order.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** An alarm sounding, as MotionDetectionService leaves it: AlarmService started with "stopped" "No"; its player is kept as sound. */
    ServiceController<AlarmService> soundAlarm() {
        dtmp("stopped", "No", "activated", true, "action", "moved", "isOn", "Yes");
        ServiceController<AlarmService> alarm = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        sound = AlarmService.player;
        return alarm;
    }

    /** The alarm's player was stopped and released. */
    void assertSoundReleased() {
        // END is the shadow's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertNull(AlarmService.player);
    }

    static void idleFor(long millis) {
        // Moves the paused main looper's clock forward, running every task that falls due within
        // that time. idle() runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the toolbar's navigation button, the back arrow. */
    static void clickBackArrow(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("No back arrow");
    }

    static void click(Activity activity, String text) {
        // The first TextView in depth-first order whose text matches exactly is clicked, and
        // idle() then runs whatever work the click posted.
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("No view shows " + text);
        }
        view.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
