/*
 * Shows a titleless dialog with the app name as header, the given message and an OK button that
 * only closes it.
 */
package com.prinotro.colgate.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prinotro.colgate.R;

/** Shows a server or account status message with an OK button that closes it. */
public class UserStatusDialog extends Dialog {

    public UserStatusDialog(Activity activity, String message) {
        super(activity);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactived);
        ((TextView) findViewById(R.id.tvheader)).setText(activity.getResources().getString(R.string.app_name));
        ((TextView) findViewById(R.id.textView1)).setText(message);
        findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
