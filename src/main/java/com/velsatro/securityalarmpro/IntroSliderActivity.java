/*
 * Intro screen with two swipeable slider pages, a row of dots marking the current page, and skip
 * and next buttons. The "FirstTimeStartFlag" preference, true until it is set, decides whether the
 * intro is shown. Once it is false and the launch intent lacks "iscalled", onStart skips straight
 * to the permission check. checkPermissionAndProceed asks for READ_PHONE_STATE if needed and, on
 * either answer, clears the flag, opens StartActivity and finishes.
 */
package com.velsatro.securityalarmpro;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class IntroSliderActivity extends AppCompatActivity {

    ViewPager viewPager;
    /**
     * Layout ids of the slider pages, in order; their count also sets the number of dots.
     */
    int[] layouts;
    Button nextButton;
    Button skipButton;
    private LayoutPagerAdapter adapter;
    private LinearLayout dotLayout;
    private TextView[] dots;
    /**
     * True when the launch intent carries "iscalled", which keeps the intro on screen even after
     * the first run.
     */
    boolean isCalled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_slider);
        setupViews();
    }

    private void setupViews() {
        enableFullScreen();
        viewPager = findViewById(R.id.view_pager);
        dotLayout = findViewById(R.id.dotLayout);
        nextButton = findViewById(R.id.btn_next);
        skipButton = findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new IntroSkipListener(this));
        nextButton.setOnClickListener(new IntroNextListener(this));
        layouts = new int[]{

                R.layout.slider_one,
                R.layout.slider_two,

        };
        adapter = new LayoutPagerAdapter(layouts, getApplicationContext());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new IntroPageChangeListener(this));
        // Highlights the first dot before any page change is reported.
        updateDots(0);
    }

    void updateDots(int position) {
        // All dots are rebuilt on every call, so the row always matches layouts.
        dotLayout.removeAllViews();
        dots = new TextView[layouts.length];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(Color.parseColor("#a9b4bb"));
            dotLayout.addView(dots[i]);
        }

        if (dots.length > 0) {
            // position must lie between 0 and layouts.length - 1; with two pages, a position of 1
            // makes the second dot white and leaves the first grey.
            dots[position].setTextColor(Color.parseColor("#ffffff"));
        }
    }


    private void setFirstTimeStartFlag(boolean isFirstTime) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("IntroSliderApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("FirstTimeStartFlag", isFirstTime);
        // commit writes synchronously, so the flag is stored before StartActivity opens.
        editor.commit();
    }


    private boolean isFirstTimeStart() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("IntroSliderApp", Context.MODE_PRIVATE);
        // Defaults to true, so the intro shows on the first launch until a flag is written.
        return sharedPreferences.getBoolean("FirstTimeStartFlag", true);
    }


    private void enableFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the layout extends under a transparent status bar; older versions
            // keep the default window.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    final void checkPermissionAndProceed() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // It is asked after an earlier denial too, so the answer still opens StartActivity.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        } else {
            // The permission is already held, so the flag is cleared and later launches skip the
            // intro.
            setFirstTimeStartFlag(false);
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }




    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        isCalled = intent.getBooleanExtra("iscalled", false);
        if (!isCalled && !isFirstTimeStart()) {
            // It finishes itself once StartActivity opens, so a pending request keeps its answer.
            checkPermissionAndProceed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                Intent intent;
                // An empty grantResults, as when the request is cancelled, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    setFirstTimeStartFlag(false);
                    intent = new Intent(this, StartActivity.class);

                } else {
                    // On denial the user is told that calls will not stop the alarm, but setup
                    // still moves on.
                    Toast.makeText(this, "Your Alarm will not stop for call", Toast
                            .LENGTH_SHORT).show();
                    setFirstTimeStartFlag(false);
                    intent = new Intent(this, StartActivity.class);

                }
                // Both answers reach this point, so the permission never blocks setup.
                startActivity(intent);
                finish();

            }
            break;
            default: {
            }
        }
    }
}
