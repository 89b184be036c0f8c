/*
 * Collects ten prescription fields plus a long-term checkbox and posts them with the patient and
 * prescriber ids. KEYS, mFields and the view id list in onCreate are parallel, so index i of each
 * belongs to the same input, and saveMedicationAPI relies on that to pair names and values.
 * EditMedicationActivity reuses the whole form by prefilling mFields and changing mUrl and
 * mMedicationId before Save is tapped.
 */
package com.prinotro.colgate.activities.medication;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import org.json.JSONObject;

/**
 * The provider's prescription form for the patient in view (getSignUpUserId): the fields of models.MedicationModel,
 * posted to Settings/AddMedication with an empty MedicationId.
 */
public class AddMedicationActivity extends AppCompatActivity {

    /**
     * Posted names of the form fields, in the same order as mFields and the id list in onCreate.
     */
    static final String[] KEYS = {"MedicineName", "Illness", "MedicineForm", "MedicineStrength", "MedicineTaking", "Quantity",
            "MedicineWhen", "StartDate", "EndDate", "GeneralInstruction"};
    Activity mActivity;
    /**
     * One per KEYS entry; index 0 is the medicine name and 7 the start date, the two fields
     * required to save.
     */
    EditText[] mFields;
    CheckBox mLongTerm;
    /**
     * Empty for a new prescription; the edit screen sets it to the existing id.
     */
    String mMedicationId = "";
    String mUrl = "https://api.prescribe.example/api/Settings/AddMedication";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medication);
        mActivity = this;
        // Order must match KEYS: moving an id here without moving its key would send that field's
        // text under another name.
        int[] ids = {R.id.edtMedicineName, R.id.edtIllness, R.id.edtMedicineForm, R.id.edtMedicineStrength, R.id.edtMedicineTaking,
                R.id.edtQuantity, R.id.edtMedicineWhen, R.id.edtStartDate, R.id.edtEndDate, R.id.edtGeneralInstruction};
        mFields = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mFields[i] = findViewById(ids[i]);
        }
        mLongTerm = findViewById(R.id.checkLongTerm);
        Utils.setBackHeader(this, getResources().getString(R.string.add_prescription));
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // Connectivity is checked first, so an offline user sees that message even when
                // required fields are blank.
                if (!Utils.checkInternetConnection(mActivity)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                } else if (mFields[0].getText().toString().trim().equals("") || mFields[7].getText().toString().trim().equals("")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.Pleasefillmissingfields), Toast.LENGTH_LONG).show();
                } else {
                    saveMedicationAPI();
                }
            }
        });
    }

    private void saveMedicationAPI() {
        // Four slots after the form fields hold LongTerm, MedicationId, UserId and DoctorId, in
        // that order.
        String[] keys = new String[KEYS.length + 4];
        String[] values = new String[keys.length];
        System.arraycopy(KEYS, 0, keys, 0, KEYS.length);
        for (int i = 0; i < KEYS.length; i++) {
            // Values are trimmed, so a field holding only spaces is sent as an empty string.
            values[i] = mFields[i].getText().toString().trim();
        }
        keys[KEYS.length] = "LongTerm";
        // The checkbox state goes as the text true or false.
        values[KEYS.length] = String.valueOf(mLongTerm.isChecked());
        keys[KEYS.length + 1] = "MedicationId";
        values[KEYS.length + 1] = mMedicationId;
        keys[KEYS.length + 2] = "UserId";
        // The patient and prescriber come from stored sign-up ids, not from the intent.
        values[KEYS.length + 2] = PrefernceManager.getSignUpUserId(mActivity);
        keys[KEYS.length + 3] = "DoctorId";
        values[KEYS.length + 3] = PrefernceManager.getSignUpDoctorId(mActivity);
        InternetManager internetManager = new InternetManager(mUrl);
        internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    // Only a Message equal to Success, in any letter case, closes the form; any
                    // other message, a reply that is not JSON, or a missing Message falls through
                    // to the error toast.
                    if (new JSONObject(result).getString("Message").equalsIgnoreCase("Success")) {
                        finish();
                        return;
                    }
                } catch (Exception e) {
                }
                // Reached for every reply that did not close the form; the fields keep their text
                // for another try.
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
