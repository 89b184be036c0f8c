/*
 * Reuses the add form for an existing insurance. After the parent builds the form, it swaps in the
 * update URL, takes the insurance id and insured person from the "model" extra, and fills the
 * fields in KEYS order. The three server dates are turned back to dd/MM/yyyy for editing.
 */
package com.prinotro.colgate.activities.addinsurance;

import android.os.Bundle;
import android.widget.TextView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.insuranceListmodel;

/** Edits the insurance in the "model" extra: the add form, filled in, posted to Insurances/UpdateInsurance. */
public class UpdateInsuranceActivity extends AddInsuranceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because mFields and the check boxes exist only after the parent's
        // onCreate.
        super.onCreate(savedInstanceState);
        insuranceListmodel model = (insuranceListmodel) getIntent().getExtras().getSerializable("model");
        ((TextView) findViewById(R.id.header_title)).setText(getResources().getString(R.string.update_insurance));
        mUrl = "https://api.rx-portal.example/api/Insurances/UpdateInsurance";
        mInsuranceId = model.getInsuranceId();
        mInsuredName = model.getInsuredName();
        String[] values = {model.getInsuranceProviderName(), model.getPolicyNumber(), model.getGroupNumber(), model.getEffectiveDate(),
                model.getEndDate(), model.getInsuredDOB(), model.getInsurancePhone(), model.getEmployerName(), model.getRelation()};
        for (int i = 0; i < values.length; i++) {
            mFields[i].setText(isDate(i) ? Utils.dateFormatConversion(values[i], SERVER_DATE, "dd/MM/yyyy") : values[i]);
        }
        // Only the exact text "true" checks each box.
        mPrimaryCard.setChecked(model.getIsPrimary().equals("true"));
        mPrimaryHolder.setChecked(model.getPrimaryHolder().equals("true"));
    }
}
