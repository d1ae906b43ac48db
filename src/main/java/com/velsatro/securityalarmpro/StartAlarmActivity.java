/*
 * Alternative launch screen with a single start action: it forwards to StopAlarmActivity when DTMP
 * records an activated alarm, and its start button opens that screen in arming mode and closes
 * itself.
 */
package com.velsatro.securityalarmpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class StartAlarmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_alarm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    
    /**
     * This still overrides Activity.onStart without the annotation and runs on every start, not
     * just creation.
     */
    protected void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("DTMP", MODE_PRIVATE);
        if (prefs.getBoolean("activated", false)) {
            Intent intent = new Intent(this, StopAlarmActivity.class);
            startActivity(intent);
            finish();
        }

    }


    public void startAlarm(View view) {
        Intent intent = new Intent(StartAlarmActivity.this, StopAlarmActivity.class);
        intent.putExtra("action", true);
        startActivity(intent);
        finish();
    }

}
