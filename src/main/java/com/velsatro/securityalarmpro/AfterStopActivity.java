package com.velsatro.securityalarmpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.c_2;

public class AfterStopActivity extends android.support.v7.app.n {
    com.google.android.gms.ads.g interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_stop);

        // Ads are initialised with the app id before the interstitial is created and loaded.
        com.google.android.gms.ads.h.a(this, getString(R.string.admob_app_id));
        c_2.a_2 builder = new c_2.a_2();
        builder.b("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.b("7F8351098BB962910539AA61FE5D8919");

        c_2 adRequest = builder.a();
        interstitialAd = new com.google.android.gms.ads.g(this);
        interstitialAd.a(getString(R.string.admob_intersial_ad));
        interstitialAd.a(adRequest);
        interstitialAd.a(new AfterStopAdListener(this));
    }


    public void setupAgain(View view) {

        // When the interstitial reports ready it is shown and this activity stays open; otherwise
        // StartActivity opens at once.
        if (interstitialAd.a()) {
            interstitialAd.b();
        } else {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }
}
