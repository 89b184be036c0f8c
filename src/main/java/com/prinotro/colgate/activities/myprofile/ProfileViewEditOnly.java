/*
 * Loads the profile into six text fields on open and posts the edited fields back on Save. KEYS
 * names both the fields read from the load reply and the fields posted, with slot 0, the record
 * id, coming from the stored sign-up user id and having no input. After a successful save the same
 * six values are copied into local preferences before the screen closes.
 */
package com.prinotro.colgate.activities.myprofile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import org.json.JSONObject;

/** The signed-in patient's profile (Settings/UserProfileView), editable and saved with Settings/UpdateProfile. */
public class ProfileViewEditOnly extends AppCompatActivity {

    /**
     * Slot 0 is filled from storage, slots 1 to 6 from mFields in turn.
     */
    private static final String[] KEYS = {"PatientRecordId", "FirstName", "LastName", "EmailId", "MobileNumber", "DateOfBirth", "Gender"};
    private Activity mActivity;
    private EditText[] mFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view);
        mActivity = this;
        ((TextView) findViewById(R.id.header_title)).setText(R.string.menu_MyProfile);
        // The back arrow just closes the screen without saving.
        ImageView back = findViewById(R.id.imgleft);
        back.setImageResource(R.drawable.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // parallel to KEYS from index 1
        mFields = new EditText[]{(EditText) findViewById(R.id.edtFirstName), (EditText) findViewById(R.id.edtLastName),
                (EditText) findViewById(R.id.edtEmail), (EditText) findViewById(R.id.edtMobile),
                (EditText) findViewById(R.id.edtDob), (EditText) findViewById(R.id.edtGender)};
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfileApi();
            }
        });
        // Started last, once mFields exists, since the reply handler writes into it.
        getProfileApi();
    }

    private void getProfileApi() {
        // The stored user id is appended to the query string as it is.
        new InternetManager("https://api.clinic.example/api/Settings/UserProfileView?userId=" + PrefernceManager.getSignUpUserId(mActivity))
                .getResponse(mActivity, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            for (int i = 0; i < mFields.length; i++) {
                                // optString gives an empty string for an absent key, so a missing
                                // field clears its box instead of failing.
                                mFields[i].setText(jsonObject.optString(KEYS[i + 1]));
                            }
                        } catch (Exception e) {
                            // A reply that is not a JSON object lands here and gets the same toast
                            // as a failed request.
                            responseFailure(e.toString());
                        }
                    }

                    @Override
                    public void responseFailure(String error) {
                        Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
                    }
                });
    }

    private void saveProfileApi() {
        final String[] values = new String[KEYS.length];
        // The record id comes from the stored sign-up user id, not from a field.
        values[0] = PrefernceManager.getSignUpUserId(mActivity);
        for (int i = 0; i < mFields.length; i++) {
            // Trimmed, so a field holding only spaces posts as empty.
            values[i + 1] = mFields[i].getText().toString().trim();
        }
        new InternetManager("https://api.clinic.example/api/Settings/UpdateProfile")
                .getResponsePOST(mActivity, KEYS, values, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            String message = new JSONObject(response).optString("Message");
                            // Any Message other than exactly Success, including an empty one, is
                            // shown as it is and keeps the screen open.
                            if (!message.equals("Success")) {
                                Utils.showtoast(mActivity, message);
                                return;
                            }
                            // values[1] to values[6] are first name, last name, email, mobile,
                            // birth date and gender, in KEYS order.
                            PrefernceManager.saveprofile_pref_fname(mActivity, values[1]);
                            PrefernceManager.saveprofile_pref_lname(mActivity, values[2]);
                            PrefernceManager.saveprofile_pref_email(mActivity, values[3]);
                            PrefernceManager.saveprofile_pref_mobile_number(mActivity, values[4]);
                            PrefernceManager.saveprofile_pref_dob(mActivity, values[5]);
                            PrefernceManager.saveprofile_pref_gender(mActivity, values[6]);
                            finish();
                        } catch (Exception e) {
                            // A reply that is not JSON gets the common error toast instead of
                            // closing the screen.
                            responseFailure(e.toString());
                        }
                    }

                    @Override
                    public void responseFailure(String error) {
                        Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
                    }
                });
    }
}
