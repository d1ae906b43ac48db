/*
 * Reacts to call-state broadcasts while protection is on, meaning DTMP "isOn" is "Yes". A ringing
 * call sets "action" to "moved", a value the motion and charger checks ignore, so handling the
 * phone does not sound the alarm. Returning to idle shows a prompt and starts a five-second
 * AlarmReactivationTimer. The off-hook state is matched but has no effect.
 */
package com.velsatro.securityalarmpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            System.out.println("Receiver start");
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // A missing state extra leaves state null; the resulting exception lands in the catch
            // below and the broadcast is ignored.
            if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                SharedPreferences dtmp = context.getSharedPreferences("DTMP", Context.MODE_PRIVATE);
                String isOn = dtmp.getString("isOn", null);
                Log.d("PhoneState","Ringing");



                if (isOn != null && isOn.equals("Yes")) {
                    Log.d("PhoneState","Stoping Service");
                    SharedPreferences.Editor editor = dtmp.edit();
                    editor.putString("action", "moved");

                    editor.apply();

                }
            }

            if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            }

            if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Log.d("PhoneState","IDLE");
                SharedPreferences dtmp = context.getSharedPreferences("DTMP", Context.MODE_PRIVATE);
                String isOn = dtmp.getString("isOn", null);

                if (isOn != null && isOn.equals("Yes")) {
                    Toast.makeText(context, "Please place your phone at fix place within 5 seconds", Toast.LENGTH_SHORT).show();
                    new AlarmReactivationTimer(this, 5000, 1000, context).start();
                }


            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
