package com.prinotro.colgate.activities.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Asks to confirm cancelling an appointment; the cancel call is left to a later issue. */
public class CancelAppoiDialog extends AlertDialog {

    public CancelAppoiDialog(Activity mActivity, String AppointmentId) {
        super(mActivity);
        setMessage("Do you want to cancel this appointment?");
        setButton(BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }
}
