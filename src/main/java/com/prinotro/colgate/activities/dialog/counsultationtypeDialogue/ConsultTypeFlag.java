package com.prinotro.colgate.activities.dialog.counsultationtypeDialogue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.prinotro.colgate.activities.provider_lists.ProviderListFragActivity;

/** Consult type and payment choice for an instant call (placeholder). */
public class ConsultTypeFlag extends DialogFragment {

    public ConsultTypeFlag(String docId, String patientId, Activity activity, ProviderListFragActivity providerList) {
    }
}
