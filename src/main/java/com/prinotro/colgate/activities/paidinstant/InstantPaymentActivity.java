package com.prinotro.colgate.activities.paidinstant;

import com.prinotro.colgate.activities.videosession.PaymentActivity;

/** Instant call payment: the payment screen for the extras "amount", "orderid" and "ParentPatientId". */
public class InstantPaymentActivity extends PaymentActivity {
}
