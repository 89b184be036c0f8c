package com.prinotro.colgate.activities.paidinstant;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prinotro.colgate.activities.appoinments.slotCalender.AppointmentConfirmationFragment;
import com.prinotro.colgate.activities.provider_lists.ProviderListFragActivity;

/** Consent page dialog (placeholder). */
public class ConsentWAPActivity extends DialogFragment {

    public ConsentWAPActivity(Activity activity, String url, String callType, ProviderListFragActivity providerList, Bundle bundle) {
    }

    public ConsentWAPActivity(Activity activity, String url, String callType, AppointmentConfirmationFragment confirmation) {
    }
}
