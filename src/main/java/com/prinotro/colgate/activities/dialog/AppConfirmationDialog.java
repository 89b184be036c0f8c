/*
 * Shows plain white confirmation text with the order id. Tapping it closes this dialog and then
 * the dialog that opened it.
 */
package com.prinotro.colgate.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** Booking confirmation; a tap closes it and the booking dialog. */
public class AppConfirmationDialog extends Dialog {

    public AppConfirmationDialog(Activity activity, String orderId, final Dialog hostDialog, String status) {
        super(activity);
        TextView text = new TextView(activity);
        text.setPadding(48, 48, 48, 48);
        text.setBackgroundColor(Color.WHITE);
        text.setText("Appointment booked. Order " + orderId);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closing the host as well returns the user past the booking dialog instead of
                // leaving it open behind.
                hostDialog.dismiss();
            }
        });
        setContentView(text);
    }
}
