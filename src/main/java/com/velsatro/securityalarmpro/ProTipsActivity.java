/*
 * Tips screen with a fixed title, three banner ads and a toolbar whose back arrow is handled by
 * ProTipsBackListener. The Mobile Ads SDK is initialized before any banner loads, and each banner
 * gets its own request.
 */
package com.velsatro.securityalarmpro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ProTipsActivity extends AppCompatActivity {
    private AdView firstAdView, secondAdView, thirdAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_tips);


        setTitle("10 tips to secure your smartphone");

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Each view id must exist in activity_pro_tips, since the result is used without a null
        // check.
        firstAdView = findViewById(R.id.adView_on);
        AdRequest firstAdRequest = new AdRequest.Builder().build();
        firstAdView.loadAd(firstAdRequest);

        secondAdView = findViewById(R.id.adView2);
        AdRequest secondAdRequest = new AdRequest.Builder().build();
        secondAdView.loadAd(secondAdRequest);

        thirdAdView = findViewById(R.id.adView3);
        AdRequest thirdAdRequest = new AdRequest.Builder().build();
        thirdAdView.loadAd(thirdAdRequest);


        Toolbar toolbar = findViewById(R.id.toolbar_id_pro);
        // The toolbar becomes the action bar first, so the navigation icon and listener apply to
        // the bar that is shown.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new ProTipsBackListener(this));
    }


}
