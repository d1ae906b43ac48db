/*
 * Screen shown after the alarm has been stopped; it loads an interstitial ad on creation. When the
 * user asks to set the alarm up again, it shows that ad if it is ready, or otherwise returns
 * straight to StartActivity.
 */
package com.velsatro.securityalarmpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AfterStopActivity extends AppCompatActivity {
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_stop);

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from these registered devices receive test ads.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("7FBE751219A283B8F735ECC388818731");

        AdRequest adRequest = builder.build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_intersial_ad));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AfterStopAdListener(this));
    }


    public void setupAgain(View view) {

        // isLoaded is false while the load is still running or after it failed, so the fallback
        // keeps the button working without an ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }
}
