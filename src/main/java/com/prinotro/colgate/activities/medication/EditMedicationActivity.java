/*
 * Reuses the prescription form in edit mode: after the parent builds the views, it clears the
 * stored reminder flag, retitles the header, retargets the save and fills each field and the
 * checkbox from the model. The parent's click handler reads mUrl and mMedicationId only when Save
 * is tapped, so setting them after super.onCreate is enough.
 */
package com.prinotro.colgate.activities.medication;

import android.os.Bundle;
import android.widget.TextView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.models.MedicationModel;

/**
 * The prescription in the "model" extra, editable in the add form and saved to Settings/UpdateMedication.
 * Opened by the medication reminder, whose "remainderstatus" is then used up.
 */
public class EditMedicationActivity extends AddMedicationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it creates mFields and mLongTerm, which this method then fills.
        super.onCreate(savedInstanceState);
        PrefernceManager.saveaData(mActivity, "remainderstatus", "");
        MedicationModel model = (MedicationModel) getIntent().getExtras().getSerializable("model");
        ((TextView) findViewById(R.id.header_title)).setText(getResources().getString(R.string.edit_prescription));
        mUrl = "https://api.prescribe.example/api/Settings/UpdateMedication";
        mMedicationId = model.getmID();
        // Listed in KEYS order, so value i lands in the field posted under KEYS[i].
        String[] values = {model.getmName(), model.getmIllness(), model.getmForm(), model.getmStrength(), model.getmTakingCourse(),
                model.getmQuantity(), model.getmWhen(), model.getmStartDate(), model.getmEndDate(), model.getmGeneralInstructions()};
        for (int i = 0; i < values.length; i++) {
            mFields[i].setText(values[i]);
        }
        // Any value other than true, ignoring case, including null, leaves the box unchecked.
        mLongTerm.setChecked("true".equalsIgnoreCase(model.getmLongTerm()));
    }
}
