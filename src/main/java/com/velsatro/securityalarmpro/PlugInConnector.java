/*
 * Charger-unplug trigger. On power disconnection, if the phone is armed ("action" is "NOT" and
 * "isOn" is "Yes") and the charger option is enabled, it records the alarm in DTMP. It then
 * reopens StopAlarmActivity when that screen was paused or removed, and starts AlarmService.
 * Power-connected events are received but do nothing.
 */
package com.velsatro.securityalarmpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

public class PlugInConnector extends BroadcastReceiver {

    private void startAlarmService(Context context) {
        Intent intent = new Intent(context, AlarmService.class);
        context.getApplicationContext().startService(intent);
        Toast.makeText(context, "Service Started", Toast.LENGTH_SHORT).show();
        Log.d("MyService", "No Excpetion");
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

        }
        else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

            SharedPreferences dtmp = context.getSharedPreferences("DTMP", Context.MODE_PRIVATE);
            String actionString = dtmp.getString("action", null);
            String isOn = dtmp.getString("isOn", null);
            boolean charger= dtmp.getBoolean("charger",false);

            // charger defaults to false, so this trigger fires only after the option has been
            // switched on.
            if (actionString != null && actionString.equals("NOT") && isOn.equals("Yes") && charger) {
                SharedPreferences.Editor editor= dtmp.edit();
                editor.putString("action","moved");
                // Unlike the motion trigger, this path also sets isOn to "No".
                editor.putString("isOn","No");
                editor.putBoolean("activated", true);
                editor.putString("stopped", "No");
                editor.apply();
                StopAlarmActivity.relaunchIfRemovedOrPaused(context);

                Toast.makeText(context, "Charger Disconnected", Toast.LENGTH_SHORT).show();
                startAlarmService(context);
            }

        }

    }
}
