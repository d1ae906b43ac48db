/*
 * Drives SettingActivity under Robolectric and checks what its Security and Customization tabs
 * show and what they store. Each test goes through openSettings, which sets whether the shadowed
 * fingerprint service reports hardware before the activity is built, because the activity reads
 * that flag while it sets up its views. Switch clicks are checked against the values saved under
 * DTMP and against the queue of started activities. The PIN input activity is then built by hand
 * from the intent the PIN switch launched. Media previews and delays are advanced by idling the
 * main looper for a given number of milliseconds.
 */
package com.velsatro.securityalarmpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

public class SettingsTest extends AppTestBase {

    /**
     * The hardware flag goes on the shadow of the application's FingerprintManager before setup()
     * runs create, start, resume and visible, so the fingerprint row already reflects it when this
     * returns.
     */
    private SettingActivity openSettings(boolean fingerprintHardware) {
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(fingerprintHardware);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void settingsShowTwoTabsAndGoBack() {
        SettingActivity settings = openSettings(false);
        TabLayout tabs = settings.findViewById(R.id.tablayout_id);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Security", tabs.getTabAt(0).getText().toString());
        assertEquals("Customization", tabs.getTabAt(1).getText().toString());
        // Selecting the second tab must move the ViewPager to page 1, which proves the tabs and
        // the pager are wired together.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) settings.findViewById(R.id.viewPager_id)).getCurrentItem());

        Toolbar toolbar = settings.findViewById(R.id.toolbar_id);
        assertEquals("Setting", toolbar.getTitle().toString());
        // The toolbar's navigation arrow ends the activity, so isFinishing is already true right
        // after the click.
        clickBackArrow(toolbar);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pinAndFingerprintSwitchesTurnEachOtherOffAndPinAsksForANewPin() {
        SettingActivity settings = openSettings(true);
        Switch pin = settings.findViewById(R.id.pinSwitch);
        Switch fingerprint = settings.findViewById(R.id.fingerPrintSwitch);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fingerprint_layout).getVisibility());

        // Turning PIN on saves the flag and starts PinInputActivity in "new" mode. Robolectric
        // only records that intent, so the test takes it from the application's queue and builds
        // the activity itself.
        pin.performClick();
        assertTrue(dtmpFlag("pinUnlock"));
        Intent newPin = shadowOf(app).getNextStartedActivity();
        assertEquals("new", newPin.getStringExtra("mode"));
        PinInputActivity pinInput = Robolectric.buildActivity(PinInputActivity.class, newPin).setup().get();
        assertEquals("Enter a four-digit PIN code to lock alarm", pinInput.noteView.getText().toString());
        // Setting four digits is enough for the input to store the PIN and finish. No confirm step
        // runs between setText and the checks.
        pinInput.pinField.setText("4321");
        assertEquals("4321", dtmpString("pin"));
        assertTrue(pinInput.isFinishing());

        // Turning fingerprint on must clear pinUnlock in storage and uncheck the PIN switch
        // without starting another activity. The click on the PIN switch below checks the same
        // exclusion the other way round.
        fingerprint.performClick();
        assertTrue(dtmpFlag("fingerprint"));
        assertFalse(dtmpFlag("pinUnlock"));
        assertFalse(pin.isChecked());
        assertNull(nextActivity());

        pin.performClick();
        assertTrue(dtmpFlag("pinUnlock"));
        assertFalse(dtmpFlag("fingerprint"));
        assertFalse(fingerprint.isChecked());

        // The charger switch is not tied to the PIN/fingerprint pair and only saves its own flag.
        settings.findViewById(R.id.chargerSwitch).performClick();
        assertTrue(dtmpFlag("charger"));
    }

    @Test
    public void securitySwitchesAreRestoredAndFingerprintHiddenWithoutHardware() {
        // Flags stored before the activity exists must come back as checked switches, and
        // restoring them must not launch the PIN entry the way a click does.
        dtmp("pinUnlock", true, "charger", true);
        SettingActivity settings = openSettings(false);
        assertTrue(((Switch) settings.findViewById(R.id.pinSwitch)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.chargerSwitch)).isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.fingerprint_layout).getVisibility());
        assertNull(nextActivity());

        // The fingerprint service is removed from the base context after create() and before
        // start(), and the row must still be GONE once the activity resumes without the service.
        ActivityController<SettingActivity> noService = Robolectric.buildActivity(SettingActivity.class).create();
        Shadow.<ShadowContextImpl>extract(noService.get().getBaseContext()).removeSystemService(Context.FINGERPRINT_SERVICE);
        settings = noService.start().resume().visible().get();
        assertEquals(View.GONE, settings.findViewById(R.id.fingerprint_layout).getVisibility());
    }

    @Test
    public void customizationSavesBlinkVibrateAndTheTuneAndPreviewsIt() {
        // Stored tune 2 shows as spinner position 1 because positions start at 0 and tunes at 1;
        // later, position 3 saves tune 4.
        dtmp("tune", 2);
        SettingActivity settings = openSettings(false);
        CustomizationFragment customization = null;
        // The fragment is looked up because it owns the mediaPlayer the preview checks use.
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomizationFragment) {
                customization = (CustomizationFragment) fragment;
            }
        }
        Spinner tunes = settings.findViewById(R.id.tunespinner);
        assertEquals(1, tunes.getSelectedItemPosition());
        // Restoring the stored tune must not play a preview, even after a second of idling lets
        // any posted selection callback run.
        idleFor(1000);
        assertFalse(customization.mediaPlayer.isPlaying());

        settings.findViewById(R.id.flashlightSwitch).performClick();
        settings.findViewById(R.id.vibrateSwitch).performClick();
        assertTrue(dtmpFlag("blink"));
        assertTrue(dtmpFlag("vibrate"));

        // Spinner selection callbacks are posted rather than run at once, so idle() is needed
        // before tune 4 is saved, R.raw.tune4 loaded and played. After 4.1 seconds of idling,
        // playback has stopped.
        tunes.setSelection(3);
        idle();
        assertEquals(4, prefs("DTMP").getInt("tune", -1));
        assertEquals(R.raw.tune4, shadowOf(customization.mediaPlayer).getSourceResId());
        assertTrue(customization.mediaPlayer.isPlaying());
        idleFor(4100);
        assertFalse(customization.mediaPlayer.isPlaying());
    }

    @Test
    public void theDelayDialogSavesEachChoiceAndSwitchingOffResetsIt() {
        SettingActivity settings = openSettings(false);
        Switch delaySwitch = settings.findViewById(R.id.alarmdelaySwitch);
        TextView delayText = settings.findViewById(R.id.delaytext);
        assertEquals("Delay 0 seconds", delayText.getText().toString());
        // Each round picks one DelayDialog radio button, for 5, 10 and 15 seconds in turn.
        // Switching off resets the stored delay to 0 and the label to "Delay 0 seconds", so every
        // round starts from the same state.
        int[] buttons = {R.id.radioButton, R.id.radioButton2, R.id.radioButton3};
        int[] seconds = {5, 10, 15};
        for (int i = 0; i < buttons.length; i++) {
            delaySwitch.performClick();
            // getLatestDialog returns the dialog the switch click just showed. A click on a radio
            // button must both save the choice and dismiss the dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof DelayDialog && dialog.isShowing());
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(dtmpFlag("delayActive"));
            assertEquals(seconds[i], prefs("DTMP").getInt("delay", -1));
            assertEquals("Delay " + seconds[i] + " seconds", delayText.getText().toString());

            delaySwitch.performClick();
            assertFalse(dtmpFlag("delayActive"));
            assertEquals(0, prefs("DTMP").getInt("delay", -1));
            assertEquals("Delay 0 seconds", delayText.getText().toString());
        }
    }
}
