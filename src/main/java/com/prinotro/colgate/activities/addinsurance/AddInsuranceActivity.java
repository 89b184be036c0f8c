/*
 * Collects an insurance record in nine text fields and two check boxes and posts it as key/value
 * arrays. onCreate binds the fields in the same order as KEYS, so a field's index is its key's
 * index, and it requests the family list that fills the insured-person spinner. Save checks three
 * required fields, then saveInsuranceAPI appends five extra keys to the nine and posts them to
 * mUrl. A reply whose Message is "Success" closes the screen. The update screen reuses this flow
 * by changing mUrl, mInsuranceId and mInsuredName after onCreate and before save.
 */
package com.prinotro.colgate.activities.addinsurance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adds an insurance of the signed-in patient: the fields of insuranceListmodel, posted to Insurances/AddInsurance.
 * The insured person (InsuredName, a record id) is the patient or a family member unless the patient is the holder.
 */
public class AddInsuranceActivity extends AppCompatActivity {

    /**
     * Server timestamp pattern. The update screen also uses it to turn stored dates back into the
     * typed form.
     */
    static final String SERVER_DATE = "yyyy-MM-dd'T'HH:mm:ss";
    // EffectiveDate, EndDate and InsuredDOB are typed as dd/MM/yyyy and sent as SERVER_DATE
    static final String[] KEYS = {"InsuranceProviderName", "PolicyNumber", "GroupNumber", "EffectiveDate", "EndDate",
            "InsuredDOB", "InsurancePhone", "EmployerName", "Relation"};
    Activity mActivity;
    /**
     * Indexed like KEYS: mFields[i] holds the value sent under KEYS[i].
     */
    EditText[] mFields;
    CheckBox mPrimaryCard, mPrimaryHolder;
    Spinner mMember;
    /**
     * Record ids that parallel the spinner's names position for position. The list is replaced
     * whenever the family list arrives.
     */
    ArrayList<String> mMemberIds = new ArrayList<>();
    /**
     * Empty for a new insurance. The update screen sets it to the stored id.
     */
    String mInsuranceId = "";
    /**
     * Record id of the insured person. It starts as the signed-in patient and follows the spinner
     * selection.
     */
    String mInsuredName;
    String mUrl = "https://api.rx-portal.example/api/Insurances/AddInsurance";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_insurance);
        mActivity = this;
        // Must stay in the same order as KEYS. A mismatch sends values under the wrong keys, and
        // isDate relies on positions 3 to 5.
        int[] ids = {R.id.edtProviderName, R.id.edtPolicyNumber, R.id.edtGroupNumber, R.id.edtEffectiveDate, R.id.edtEndDate,
                R.id.edtInsuredDOB, R.id.edtInsurancePhone, R.id.edtEmployerName, R.id.edtRelation};
        mFields = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mFields[i] = findViewById(ids[i]);
        }
        mPrimaryCard = findViewById(R.id.checkbox_primaryCard);
        mPrimaryHolder = findViewById(R.id.checkbox_primary);
        mMember = findViewById(R.id.spnPatient);
        mInsuredName = PrefernceManager.getSignUpUserId(mActivity);
        // When the patient is the holder, the insured-person section is hidden. At save, the
        // spinner choice is then ignored.
        mPrimaryHolder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                findViewById(R.id.layprime).setVisibility(checked ? View.GONE : View.VISIBLE);
            }
        });
        Utils.setBackHeader(this, getResources().getString(R.string.add_insurance));
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // Required fields are provider name (0), policy number (1) and effective date (3).
                // Input made only of whitespace counts as empty.
                if (mFields[0].getText().toString().trim().equals("") || mFields[1].getText().toString().trim().equals("")
                        || mFields[3].getText().toString().trim().equals("")) {
                    Toast.makeText(mActivity, getResources().getString(R.string.Pleasefillmissingfields), Toast.LENGTH_LONG).show();
                } else {
                    saveInsuranceAPI();
                }
            }
        });
        // The spinner stays empty until this response arrives. A save before then sends the
        // patient's own id as InsuredName.
        getFamilyAPI();
    }

    /**
     * True for positions 3, 4 and 5 of KEYS: EffectiveDate, EndDate and InsuredDOB.
     */
    static boolean isDate(int field) {
        return field >= 3 && field <= 5;
    }

    private void saveInsuranceAPI() {
        // Nine form keys plus the five extra keys built below, fourteen in all.
        String[] keys = new String[KEYS.length + 5];
        String[] values = new String[keys.length];
        for (int i = 0; i < KEYS.length; i++) {
            String text = mFields[i].getText().toString().trim();
            keys[i] = KEYS[i];
            // Date fields go through Utils.dateFormatConversion from dd/MM/yyyy to SERVER_DATE.
            // All other fields are sent as trimmed text.
            values[i] = isDate(i) ? Utils.dateFormatConversion(text, "dd/MM/yyyy", SERVER_DATE) : text;
        }
        String patientId = PrefernceManager.getSignUpUserId(mActivity);
        String[] moreKeys = {"IsPrimary", "PrimaryHolder", "InsuredName", "PatientRecordId", "InsuranceId"};
        // With the holder box checked, InsuredName is the patient's own id whatever the spinner
        // shows. Check box states are sent as "true" or "false".
        String[] moreValues = {String.valueOf(mPrimaryCard.isChecked()), String.valueOf(mPrimaryHolder.isChecked()),
                mPrimaryHolder.isChecked() ? patientId : mInsuredName, patientId, mInsuranceId};
        // The extra keys and values fill positions 9 to 13, right after the form's keys.
        System.arraycopy(moreKeys, 0, keys, KEYS.length, moreKeys.length);
        System.arraycopy(moreValues, 0, values, KEYS.length, moreValues.length);
        new InternetManager(mUrl).getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                String message = "";
                try {
                    // A body that is not a JSON object leaves the message as "", which then counts
                    // as failure.
                    message = new JSONObject(result).optString("Message");
                } catch (Exception e) {
                }
                // Only a Message of "success", in any letter case, closes the screen. Any other
                // message is shown as a toast exactly as received.
                if (message.equalsIgnoreCase("Success")) {
                    finish();
                } else {
                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    // the insured person: the patient (index 0) or a family member
    private void getFamilyAPI() {
        String url = "https://api.clinic.example/api/Appointment/FamilyMemeberList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity);
        new InternetManager(url).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                ArrayList<String> names = new ArrayList<>();
                // Rebuilt in step with names, so spinner position i maps to mMemberIds.get(i).
                mMemberIds = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject person = array.getJSONObject(i);
                        names.add(person.optString("FirstName") + " " + person.optString("LastName"));
                        mMemberIds.add(person.optString("PatientRecordId"));
                    }
                } catch (Exception e) {
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mMember.setAdapter(adapter);
                // Preselects the current insured person. indexOf returns -1 when the id is absent,
                // and Math.max turns that into 0, the first entry.
                mMember.setSelection(Math.max(0, mMemberIds.indexOf(mInsuredName)));
                mMember.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Keeps mInsuredName equal to the record id of the chosen row.
                        mInsuredName = mMemberIds.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void responseFailure(String failureMsg) {
            }
        });
    }
}
