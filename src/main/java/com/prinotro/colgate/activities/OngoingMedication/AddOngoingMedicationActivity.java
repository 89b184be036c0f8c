package com.prinotro.colgate.activities.OngoingMedication;

import android.os.Bundle;

import com.prinotro.colgate.manager.PrefernceManager;

/**
 * Adds an ongoing medication: the edit screen's form, for oneself or a family member, started on a blank entry.
 * PatientMedicationUpdate takes the empty PatientMedicationId as a new entry.
 */
public class AddOngoingMedicationActivity extends EditOngoingMedicationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MedicationModel model = new MedicationModel();
        model.setPatientMedicationId("");
        model.setPatientRecordId(PrefernceManager.getSignUpUserId(this));
        getIntent().putExtra("model", model);
        super.onCreate(savedInstanceState);
    }
}
