package com.prinotro.colgate.activities.dialog;

import android.app.Activity;

/** Account-state message (deactivated, wrong password, ...) with an OK button. */
public class DeacivtedDialog extends UserStatusDialog {

    public DeacivtedDialog(Activity activity, String message) {
        super(activity, message);
    }
}
