package com.prinotro.colgate.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/** Booking confirmation; a tap closes it and the booking dialog. */
public class AppConfirmationDialog extends Dialog {

    public AppConfirmationDialog(Activity activity, String orderId, final Dialog hostDialog, String status) {
        super(activity);
        TextView mText = new TextView(activity);
        mText.setPadding(48, 48, 48, 48);
        mText.setBackgroundColor(0xFFFFFFFF);
        mText.setText("Appointment booked. Order " + orderId);
        mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                hostDialog.dismiss();
            }
        });
        setContentView(mText);
    }
}
