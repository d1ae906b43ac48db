/*
 * PIN entry screen used both to set a new PIN and to stop the alarm. The "mode" extra picks the
 * prompt and is handed to PinTextWatcher, which handles the typed digits. Back is refused until at
 * least four characters are entered.
 */
package com.velsatro.securityalarmpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class PinInputActivity extends AppCompatActivity {

    TextView noteView;
    EditText pinField;
    @Override
    public void onBackPressed() {
        // Example: "12" shows the toast and the screen stays, while "1234" lets back proceed.
        if(pinField.getText().toString().equals("") || pinField.getText().toString().length()<4)
        {
            Toast.makeText(this, "Please Input Valid Pin", Toast.LENGTH_SHORT).show();
        }
        else
        {
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_input);

        noteView = findViewById(R.id.NotetextView);
        pinField = findViewById(R.id.PineditText);

        Intent pinIntent = getIntent();
        String mode = pinIntent.getStringExtra("mode");
        // Any mode other than "new", such as "matching" from StopAlarmActivity, gets the stop
        // prompt.
        if(mode.equals("new"))
        {
            noteView.setText("Enter a four-digit PIN code to lock alarm");
        }
        else
        {
            noteView.setText("Enter a four-digit PIN code to stop alarm");

        }
        pinField.addTextChangedListener(new PinTextWatcher(this, mode));
    }
}
