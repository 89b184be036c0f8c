/*
 * The request is started from onCreateView. Its reply adds one radio button per consultation type,
 * checks the first one and fills the wallet text; until then Continue does nothing. Each button's
 * tag carries its fee string, which is what gets handed on.
 */
package com.prinotro.colgate.activities.dialog.counsultationtypeDialogue;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.provider_lists.ProviderListFragActivity;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Consult type and payment choice for an instant call: the doctor's consultation types with their fees and the
 * wallet balance (Appointment/GetConsultionTypeList). Continue hands the chosen fee, the wallet balance and the
 * payment type ("Insurance" or "Wallet") to sendToPayVIdeo.
 */
public class ConsultTypeFlag extends DialogFragment {

    private String mDocId, mPatientId;
    private Activity mActivity;
    private ProviderListFragActivity mProviderList;
    private RadioGroup mTypeGroup;
    private TextView mWallet;
    /**
     * Overwritten by each type's Wallet value, so the last row's figure wins. It stays 0 if the
     * reply has no rows.
     */
    private float mWalletAmount;

    public ConsultTypeFlag(String docId, String patientId, Activity activity, ProviderListFragActivity providerList) {
        mDocId = docId;
        mPatientId = patientId;
        mActivity = activity;
        mProviderList = providerList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.consult_type_flag, container, false);
        mTypeGroup = view.findViewById(R.id.typeGroup);
        mWallet = view.findViewById(R.id.txtWallet);
        final CheckBox insurance = view.findViewById(R.id.chkInsurance);
        view.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the id is -1, the lookup returns null and Continue does
                // nothing.
                View type = mTypeGroup.findViewById(mTypeGroup.getCheckedRadioButtonId());
                if (type != null) {
                    dismiss();
                    // The tag is the Amount text, passed on unparsed. The insurance box picks the
                    // payment mode.
                    mProviderList.sendToPayVIdeo((String) type.getTag(), mWalletAmount, mPatientId, insurance.isChecked() ? "Insurance" : "Wallet", mDocId);
                }
            }
        });
        getConsultationTypes();
        return view;
    }

    private void getConsultationTypes() {
        new InternetManager("https://api.clinic.example/api/Appointment/GetConsultionTypeList?DoctorId=" + mDocId + "&PatientId=" + PrefernceManager.getSignUpUserId(mActivity)).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONArray types = new JSONArray(response);
                    for (int i = 0; i < types.length(); i++) {
                        JSONObject type = types.getJSONObject(i);
                        RadioButton button = new RadioButton(mActivity);
                        // For example, TypeName "Video" and Amount "500" give the label "Video  ₹
                        // 500".
                        button.setText(type.optString("TypeName") + "  ₹ " + type.optString("Amount"));
                        button.setTag(type.optString("Amount"));
                        mTypeGroup.addView(button);
                        // A missing or non-numeric Wallet throws here after the button was added.
                        // That button stays unchecked, later rows are skipped and the wallet text
                        // is not set.
                        mWalletAmount = Float.parseFloat(type.optString("Wallet"));
                        // The button is checked after addView because RadioGroup gives a child
                        // without an id a generated id when it is added.
                        if (i == 0) mTypeGroup.check(button.getId());
                    }
                    mWallet.setText(mActivity.getResources().getString(R.string.walletBalnce) + " ₹ " + mWalletAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String response) {
            }
        });
    }
}
