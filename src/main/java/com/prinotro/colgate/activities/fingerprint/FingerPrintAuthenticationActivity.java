/*
 * Shows a switch bound to the fingerprint-lock preference and a back arrow that closes the screen.
 */
package com.prinotro.colgate.activities.fingerprint;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.PrefernceManager;

/** Fingerprint-lock setting, kept in preferences as "FingerPrintLock" = "true"/"false". */
public class FingerPrintAuthenticationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        findViewById(R.id.imgleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Switch switchFinger = findViewById(R.id.switchFinger);
        // Only the exact text "true" turns the switch on; any other stored value shows it off.
        switchFinger.setChecked(PrefernceManager.getaData(this, "FingerPrintLock").equals("true"));
        // The listener is attached after the initial setChecked, so restoring the state does not
        // write it back.
        switchFinger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores "true" or "false" as text, the form read back above.
                PrefernceManager.saveaData(FingerPrintAuthenticationActivity.this, "FingerPrintLock", String.valueOf(isChecked));
            }
        });
    }
}
