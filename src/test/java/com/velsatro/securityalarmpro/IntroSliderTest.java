/*
 * Walks the intro slider: the first run's two slides, the READ_PHONE_STATE request made on leaving
 * them, and later starts that go straight home unless the slider was opened from the menu.
 * FirstTimeStartFlag in the IntroSliderApp preferences marks the first run. Permission results are
 * fed in by calling onRequestPermissionsResult directly.
 */
package com.velsatro.securityalarmpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class IntroSliderTest extends AppTestBase {
    /**
     * Passed along with each hand-fed permission result.
     */
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    private boolean firstStart() {
        // The default is true, so a missing flag counts as a first start.
        return prefs("IntroSliderApp").getBoolean("FirstTimeStartFlag", true);
    }

    @Test
    public void firstStartShowsTwoSlidesThenAsksForThePhoneStateAndOpensHome() {
        IntroSliderActivity intro = Robolectric.buildActivity(IntroSliderActivity.class).setup().get();
        LinearLayout dots = intro.findViewById(R.id.dotLayout);
        // One dot per slide, so two dots mean two slides.
        assertEquals(2, dots.getChildCount());

        // On the last slide the button reads START, skip is hidden and the current dot turns
        // white.
        click(intro, "NEXT");
        assertEquals(1, intro.viewPager.getCurrentItem());
        assertEquals("START", intro.nextButton.getText().toString());
        assertEquals(View.GONE, intro.skipButton.getVisibility());
        assertEquals(Color.WHITE, ((TextView) dots.getChildAt(1)).getCurrentTextColor());

        // START asks for the permission with request code 0 and opens nothing until the result
        // arrives.
        click(intro, "START");
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertNull(nextActivity());

        // A grant opens home, finishes the slider and clears the first-start flag.
        intro.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(".StartActivity", nextActivity());
        assertTrue(intro.isFinishing());
        assertFalse(firstStart());
    }

    @Test
    public void deniedPermissionStillOpensHomeWithAToast() {
        IntroSliderActivity intro = Robolectric.buildActivity(IntroSliderActivity.class).setup().get();
        click(intro, "SKIP");
        // A denial still opens home and clears the flag, adding only a toast.
        intro.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast("Your Alarm will not stop for call"));
        assertEquals(".StartActivity", nextActivity());
        assertFalse(firstStart());
    }

    @Test
    public void grantedPermissionSkipsStraightHome() {
        // With the permission already held, SKIP requests nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        IntroSliderActivity intro = Robolectric.buildActivity(IntroSliderActivity.class).setup().get();
        click(intro, "SKIP");
        assertNull(shadowOf(intro).getLastRequestedPermission());
        assertEquals(".StartActivity", nextActivity());
        assertFalse(firstStart());
    }

    @Test
    public void laterStartsSkipTheSlidesUnlessCalled() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A later start with the permission finishes at once into home, while iscalled true keeps
        // the slider open.
        prefs("IntroSliderApp").edit().putBoolean("FirstTimeStartFlag", false).commit();

        IntroSliderActivity later = Robolectric.buildActivity(IntroSliderActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(".StartActivity", nextActivity());

        Intent called = new Intent(app, IntroSliderActivity.class).putExtra("iscalled", true);
        IntroSliderActivity again = Robolectric.buildActivity(IntroSliderActivity.class, called).setup().get();
        assertFalse(again.isFinishing());
        assertNull(nextActivity());
    }

    @Test
    public void laterStartsWithoutThePermissionAskForItEvenAfterADenial() {
        prefs("IntroSliderApp").edit().putBoolean("FirstTimeStartFlag", false).commit();
        // Without the permission, a later start stays open and asks at once, and a denial still
        // leads home.
        IntroSliderActivity later = Robolectric.buildActivity(IntroSliderActivity.class).setup().get();
        assertFalse(later.isFinishing());
        assertEquals(0, shadowOf(later).getLastRequestedPermission().requestCode);
        later.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(".StartActivity", nextActivity());

        // Even when a rationale would be shown, SKIP on a called slider asks again with code 0.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Intent called = new Intent(app, IntroSliderActivity.class).putExtra("iscalled", true);
        IntroSliderActivity again = Robolectric.buildActivity(IntroSliderActivity.class, called).setup().get();
        click(again, "SKIP");
        assertEquals(0, shadowOf(again).getLastRequestedPermission().requestCode);
    }
}
