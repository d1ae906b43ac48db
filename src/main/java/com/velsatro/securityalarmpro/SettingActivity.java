/*
 * Settings screen made of two swipeable tabs, Security and Customization, in a ViewPager driven by
 * FragmentTabAdapter, with a toolbar whose back arrow uses SettingBackListener.
 */
package com.velsatro.securityalarmpro;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class SettingActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("Setting");
        Toolbar toolbar = findViewById(R.id.toolbar_id);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new SettingBackListener(this));


        viewPager = findViewById(R.id.viewPager_id);
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());

        // The order of addFragment calls fixes the tab order: Security is first and Customization
        // second.
        fragmentTabAdapter.addFragment(new SecurityFragment(), "Security");
        fragmentTabAdapter.addFragment(new CustomizationFragment(), "Customization");


        viewPager.setAdapter(fragmentTabAdapter);

        tabLayout = findViewById(R.id.tablayout_id);
        // Called after setAdapter so the tabs are built from the two pages just added.
        tabLayout.setupWithViewPager(viewPager);


    }
}
