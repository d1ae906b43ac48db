/*
 * Untitled dialog that offers radio buttons for a 5, 10 or 15 second alarm delay. A
 * DelayRadioListener saves the choice, updates the delay label and closes the dialog.
 */
package com.velsatro.securityalarmpro;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class DelayDialog extends Dialog {
    /**
     * Public so that DelayRadioListener can reach the activity's preferences.
     */
    public Activity activity;
    public RadioButton tenSecondButton, fiveSecondButton, fifteenSecondButton;

    public DelayDialog(Activity a) {
        super(a);
        activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delay_dialog);

        // In DelayRadioListener, radioButton means 5 seconds, radioButton2 means 10 and
        // radioButton3 means 15.
        fiveSecondButton = findViewById(R.id.radioButton);
        tenSecondButton = findViewById(R.id.radioButton2);
        fifteenSecondButton = findViewById(R.id.radioButton3);

        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        // a fresh fragment works as callback because the delay text view is static
        CustomizationFragment callback = new CustomizationFragment();
        radioGroup.setOnCheckedChangeListener(new DelayRadioListener(this, callback));
    }
}
