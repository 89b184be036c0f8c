/*
 * Shows the amount, then on the pay button sends the order id and amount to the gateway. A paid
 * result closes the screen, and an unpaid one shows the failure text in place. The button is never
 * disabled, so the user can try again.
 */
package com.prinotro.colgate.activities.videosession;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;

import stubs.payment.PaymentGateway;

/**
 * Pays the fee (extras "amount" and "orderid") through the payment gateway. An unpaid answer says the payment did
 * not go through; the booking stays unconfirmed.
 */
public class PaymentActivity extends AppCompatActivity {

    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Utils.setBackHeader(this, getResources().getString(R.string.payment_title));
        ((TextView) findViewById(R.id.txtAmount)).setText(getResources().getString(R.string.payment_amount, getIntent().getStringExtra("amount")));
        mStatus = findViewById(R.id.txtPaymentStatus);
        findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are read again on each tap rather than stored.
                PaymentGateway.pay(getIntent().getStringExtra("orderid"), getIntent().getStringExtra("amount"), new PaymentGateway.ResultListener() {
                    @Override
                    public void onResult(boolean paid) {
                        if (paid) {
                            // Finishing returns to the screen that started the payment; no result
                            // is set for it.
                            finish();
                        } else {
                            // The screen stays open, so the user sees the failure text and can
                            // press pay again.
                            mStatus.setText(getResources().getString(R.string.payment_failed));
                        }
                    }
                });
            }
        });
    }
}
