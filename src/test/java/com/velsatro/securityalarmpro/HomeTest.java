/*
 * Covers the home screens and the pages reached from them: StartActivity's drawer and menu routes,
 * and the redirect to the stop screen while an alarm is activated. It also covers arming with and
 * without a loaded interstitial ad, AfterStopActivity's way back home, and the tips page. Outcomes
 * are read from the DTMP keys and the next started intent.
 */
package com.velsatro.securityalarmpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

    private static boolean settleDrawer(DrawerLayout drawer) {
        // The drawer animates over time, so one second passes on the paused looper. computeScroll
        // moves the settle step on, and idle runs what it posts, before the open state is read.
        idleFor(1000);
        drawer.computeScroll();
        idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void homeOpensTheDrawerItsItemsAndTheSettings() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView nav = home.findViewById(R.id.nav_view);

        click(home, "Menu");
        assertTrue(settleDrawer(drawer));
        // The header image closes the open drawer.
        nav.getHeaderView(0).findViewById(R.id.imageView).performClick();
        assertFalse(settleDrawer(drawer));

        click(home, "Menu");
        assertTrue(settleDrawer(drawer));
        // Back with the drawer open closes the drawer instead of finishing home.
        home.onBackPressed();
        assertFalse(settleDrawer(drawer));
        assertFalse(home.isFinishing());

        click(home, "Settings");
        assertEquals(".SettingActivity", nextActivity());

        // Menu items run as a tap would. Tips leaves home open, while the intro item starts the
        // slider with iscalled true and finishes home.
        nav.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        assertEquals(".ProTipsActivity", nextActivity());
        assertFalse(home.isFinishing());

        nav.getMenu().performIdentifierAction(R.id.nav_camera, 0);
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(".IntroSliderActivity", intro.getComponent().getShortClassName());
        assertTrue(intro.getBooleanExtra("iscalled", false));
        assertTrue(home.isFinishing());
    }

    @Test
    public void whileActivatedBothHomeScreensGoToTheStopScreen() {
        // activated alone sends both StartActivity and StartAlarmActivity straight to the stop
        // screen, and each finishes itself.
        dtmp("activated", true);
        Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(".StopAlarmActivity", nextActivity());
        assertTrue(home.isFinishing());

        Activity single = Robolectric.buildActivity(StartAlarmActivity.class).setup().get();
        assertEquals(".StopAlarmActivity", nextActivity());
        assertTrue(single.isFinishing());
    }

    @Test
    public void armingWithAReadyAdGoesThroughTheAdAndActivateAlarm() {
        // Armed values are written first to show that arming overwrites them with moved and No.
        dtmp("action", "NOT", "isOn", "Yes");
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(home, "Arm alarm");
        Intent stop = shadowOf(app).getNextStartedActivity();
        assertEquals(".StopAlarmActivity", stop.getComponent().getShortClassName());
        // The action extra asks the stop screen for its countdown.
        assertTrue(stop.getBooleanExtra("action", false));
        assertTrue(home.isFinishing());
        assertEquals("moved", dtmpString("action"));
        assertEquals("No", dtmpString("isOn"));
    }

    @Test
    public void armingWithNoAdOpensTheStopScreenAtOnce() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A fresh InterstitialAd is never loaded, so arming skips the ad and opens the stop screen
        // at once.
        home.interstitialAd = new InterstitialAd(home);
        click(home, "Arm alarm");
        Intent stop = shadowOf(app).getNextStartedActivity();
        assertEquals(".StopAlarmActivity", stop.getComponent().getShortClassName());
        assertTrue(stop.getBooleanExtra("action", false));
        assertTrue(home.isFinishing());

        Activity single = Robolectric.buildActivity(StartAlarmActivity.class).setup().get();
        click(single, "Arm alarm");
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("action", false));
        assertTrue(single.isFinishing());
    }

    @Test
    public void setUpAgainGoesHomeThroughTheAdOrAtOnce() {
        AfterStopActivity withAd = Robolectric.buildActivity(AfterStopActivity.class).setup().get();
        // With the activity's own ad, setupAgain starts nothing synchronously, and home opens only
        // once the looper runs the posted work.
        withAd.setupAgain(null);
        assertNull(nextActivity());
        idle();
        assertEquals(".StartActivity", nextActivity());
        assertTrue(withAd.isFinishing());

        AfterStopActivity noAd = Robolectric.buildActivity(AfterStopActivity.class).setup().get();
        // An unloaded ad makes "Set up again" open home immediately.
        noAd.interstitialAd = new InterstitialAd(noAd);
        click(noAd, "Set up again");
        assertEquals(".StartActivity", nextActivity());
        assertTrue(noAd.isFinishing());
    }

    @Test
    public void tipsShowThreeBannersAndGoBack() {
        ProTipsActivity tips = Robolectric.buildActivity(ProTipsActivity.class).setup().get();
        Toolbar toolbar = tips.findViewById(R.id.toolbar_id_pro);
        assertEquals("10 tips to secure your smartphone", toolbar.getTitle().toString());
        for (int id : new int[]{R.id.adView_on, R.id.adView2, R.id.adView3}) {
            assertTrue(tips.findViewById(id) instanceof AdView);
        }
        // The toolbar must show a navigation icon, and clicking it finishes the page.
        assertNotNull(toolbar.getNavigationIcon());
        clickBackArrow(toolbar);
        assertTrue(tips.isFinishing());
    }
}
