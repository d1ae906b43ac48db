/*
 * Home screen. It loads a banner and an interstitial ad, hosts a navigation drawer and launches
 * the alarm. Each time it starts, a recorded "activated" alarm in DTMP sends the user straight to
 * StopAlarmActivity. The start button either shows the interstitial, which is reloaded for next
 * time, or opens StopAlarmActivity in arming mode, and it attaches a StartAdListener in both
 * cases.
 */
package com.velsatro.securityalarmpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class StartActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private AdView adView;
    InterstitialAd interstitialAd;

    /**
     * Builds a fresh request on every call, after startup and after each shown ad, so one ad is
     * loading or ready at a time.
     */
    public void loadInterstitialAd() {
        AdRequest interstitialAdRequest = new
                AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        interstitialAd = new InterstitialAd(this);
        // The ad unit id has to be set before the first loadAd call.
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersial_ad));
        loadInterstitialAd();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View headerView = navigationView.getHeaderView(0);
        ImageView imageView = headerView.findViewById(R.id.imageView);
        // The header image toggles the drawer through DrawerToggleListener.
        imageView.setOnClickListener(new DrawerToggleListener(this));

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The first item restarts the intro slider with "iscalled" true and finishes this screen.
        // The second opens the tips over this screen, which stays.
        if (id == R.id.nav_camera) {
            Intent introIntent = new Intent(this, IntroSliderActivity.class);
            introIntent.putExtra("iscalled",true);
            startActivity(introIntent);
            finish();
        } else if (id == R.id.nav_gallery) {
            Intent proTipsIntent = new Intent(this, ProTipsActivity.class);
            startActivity(proTipsIntent);

        }

        // The drawer closes for every item, including unmatched ones, and returning true marks the
        // item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only with the drawer shut does it leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("DTMP", MODE_PRIVATE);
        // This is checked on every start, not only on creation, so coming back here while an alarm
        // is recorded jumps to StopAlarmActivity and closes this screen.
        if (prefs.getBoolean("activated", false)) {
            Intent intent = new Intent(this, StopAlarmActivity.class);
            startActivity(intent);
            finish();
        }


    }

    /**
     * Starts a fresh arming by clearing any earlier one, as the stop paths do, so that nothing
     * armed before can fire while the phone is being placed; StopAlarmActivity's countdown arms it.
     */
    public void activateAlarm() {
        SharedPreferences.Editor editor = getSharedPreferences("DTMP", MODE_PRIVATE).edit();
        editor.putString("action", "moved");
        editor.putString("isOn", "No");
        editor.apply();
    }

    public void openNav(View v) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    public void openSetting(View v) {
        Intent settingIntent = new Intent(this, SettingActivity.class);
        startActivity(settingIntent);

    }

    /**
     * When interstitialAd.isLoaded() is true, the ad is shown and another is loaded. Otherwise
     * StopAlarmActivity opens with "action" set to true, which makes it run its placement
     * countdown.
     */
    public void startAlarmButton(View v) {

        try {
            // When the interstitial is ready it is shown and a replacement load begins, and this
            // screen is not finished on that path.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                loadInterstitialAd();
            } else {
                try {
                    Intent alarmIntent = new Intent(this, StopAlarmActivity.class);
                    // true puts StopAlarmActivity into arming mode, which runs its placement
                    // countdown.
                    alarmIntent.putExtra("action", true);
                    startActivity(alarmIntent);
                    finish();
                } catch (Exception e) {
                    System.out.println("Error : " + e.toString());
                }
            }
            // Set on every press, whichever branch ran, replacing any earlier listener.
            interstitialAd.setAdListener(new StartAdListener(this));
        }
        catch (Exception e) {
            System.out.println("Error : " + e.toString());
        }

    }

}
