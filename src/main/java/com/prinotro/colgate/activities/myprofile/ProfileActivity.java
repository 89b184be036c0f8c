/*
 * Validates a ten-field sign-up form and posts it, with the server's Status deciding whether to
 * move on or show its Message. The inputs sit in mFields by fixed index, and signUp rearranges
 * those indexes into the request's key order, so the id list, keys and values must be kept in
 * step. Back, from the header arrow or the system, leads to the sign-up entry screen.
 */
package com.prinotro.colgate.activities.myprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.common.SignUpFragment;
import com.prinotro.colgate.activities.dialog.UserStatusDialog;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import org.json.JSONObject;

/** Patient sign-up form: posts User/Signup and, on 1000, opens OTPActivity with the posted values. */
public class ProfileActivity extends AppCompatActivity {
    private Activity mActivity;
    /**
     * Indexes: 0 first name, 1 last name, 2 email, 3 mobile, 4 password, 5 birth date, 6 gender, 7
     * address, 8 city, 9 zip.
     */
    private EditText[] mFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_signup);
        mActivity = this;
        int[] ids = {R.id.edtFirstName, R.id.edtLastName, R.id.edtEmail, R.id.edtMobile, R.id.edtPassword,
                R.id.edtDob, R.id.edtGender, R.id.edtAddress, R.id.edtCity, R.id.edtZip};
        mFields = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mFields[i] = findViewById(ids[i]);
        }
        findViewById(R.id.imgleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnSignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }

    /**
     * Untrimmed text of field i; the blank check trims, but the values sent are not trimmed.
     */
    private String text(int i) {
        return mFields[i].getText().toString();
    }

    private void signUp() {
        // Every field, password and address included, must be non-blank before the email check
        // runs.
        for (EditText field : mFields) {
            if (field.getText().toString().trim().equals("")) {
                Utils.showtoast(mActivity, "Please fill in all the fields");
                return;
            }
        }
        // Matched against the raw text, so leading or trailing spaces make a valid address fail.
        if (!Patterns.EMAIL_ADDRESS.matcher(text(2)).matches()) {
            Utils.showtoast(mActivity, "Please enter a valid email");
            return;
        }
        // Stored before the request, so the email is kept locally even if sign-up then fails.
        PrefernceManager.saveprofile_pref_email(mActivity, text(2));
        // Parallel to values below; e.g. MobileNumber takes field 3 and Zip field 9, not their
        // form order.
        String[] keys = {"DeviceId", "DeviceName", "MobileNumber", "FirstName", "LastName",
                "DateOfBirth", "EmailId", "Gender", "Password", "HospitalId", "CountryId", "Address", "PhoneType", "Zip", "City", "AccountNumber", "PatientRecordNumber"};
        // Fixed entries: DeviceName "2", PhoneType "Mobile", and empty HospitalId, CountryId,
        // AccountNumber and PatientRecordNumber.
        final String[] values = {Utils.getDeviceID(mActivity), "2", text(3), text(0), text(1),
                text(5), text(2), text(6), text(4), "", "", text(7), "Mobile", text(9), text(8), "", ""};
        new InternetManager("https://api.portal.example/api/User/Signup").getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    JSONObject msgobj = new JSONObject(result);
                    // Status is compared as text; a missing Status gives an empty string and goes
                    // to the dialog branch with whatever Message holds.
                    if (msgobj.optString("Status").equals("1000")) {
                        Intent intent = new Intent(mActivity, OTPActivity.class);
                        // The 17 values arrive in keys order, e.g. index 2 is the mobile number
                        // and index 8 the password.
                        intent.putExtra("value", values);
                        startActivity(intent);
                        finish();
                    } else {
                        new UserStatusDialog(mActivity, msgobj.optString("Message")).show();
                    }
                } catch (Exception e) {
                    Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this screen; starting the entry screen means back
        // leads there rather than just closing.
        startActivity(new Intent(mActivity, SignUpFragment.class));
        finish();
    }
}
