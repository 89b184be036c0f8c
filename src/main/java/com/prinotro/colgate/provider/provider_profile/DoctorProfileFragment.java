/*
 * Shows the signed-in provider's own profile as an activity. onCreate fills the header, photo,
 * name, e-mail, phone and licence straight from values saved in PrefernceManager. Only the
 * speciality and fees wait on a network request. onCreate must look up txtSpeciality and txtFees
 * before it calls getDoctorProfileApi, because the response callback writes into those two fields.
 * If the answer is not a JSON array with a first object, the two views keep what the layout gave
 * them; if the request fails, a network-offline toast is shown instead.
 */
package com.prinotro.colgate.provider.provider_profile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The provider's profile screen, started as an Activity: name, e-mail, phone, licence and image as saved at
 * sign-in, then the speciality and fees from the provider's public profile.
 */
public class DoctorProfileFragment extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous response listener and the Utils and PrefernceManager
     * helpers all get this activity as their context.
     */
    private Activity mActivity;
    private TextView txtSpeciality, txtFees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);
        // Assigned before the first helper call that receives mActivity; moving it lower would
        // hand those helpers null.
        mActivity = this;
        Utils.setBackHeader(this, getResources().getString(R.string.menu_MyProfile));
        Utils.setHomeProfileNoProgress(mActivity, PrefernceManager.getaData(mActivity, "Profileimg"), findViewById(R.id.profile_img));
        ((TextView) findViewById(R.id.txtName)).setText(PrefernceManager.getprofile_pref_fname(mActivity));
        ((TextView) findViewById(R.id.txtEmail)).setText(PrefernceManager.getprofile_pref_email(mActivity));
        ((TextView) findViewById(R.id.txtMobile)).setText(PrefernceManager.getprofile_pref_mobile_number(mActivity));
        ((TextView) findViewById(R.id.txtLicence)).setText(PrefernceManager.getprofile_pref_license(mActivity));
        txtSpeciality = findViewById(R.id.txtSpeciality);
        txtFees = findViewById(R.id.txtFees);
        getDoctorProfileApi();
    }

    /**
     * The query joins the stored doctor id and user id, then appends getLanguageAPI's value as is,
     * so whatever that returns becomes the tail of the query string.
     */
    private void getDoctorProfileApi() {
        new InternetManager("https://api.clinic.example/api/Settings/DoctorProfile?DoctorId=" + PrefernceManager.getSignUpDoctorId(mActivity)
                + "&PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity) + PrefernceManager.getLanguageAPI(mActivity))
                .getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    // Only element 0 of the array is read. An empty array or a non-array answer
                    // throws here and lands in the catch below.
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    // optString returns an empty string for a missing key, so a profile without
                    // SpecialityName blanks the view rather than throwing.
                    txtSpeciality.setText(jsonObject.optString("SpecialityName"));
                    txtFees.setText(jsonObject.optString("FeesString"));
                } catch (Exception e) {
                    // No public profile: the screen keeps what was saved at sign-in.
                }
            }

            @Override
            public void responseFailure(String response) {
                // Any failed request gets the same offline message, whatever the actual cause was.
                Utils.showtoast(mActivity, getResources().getString(R.string.NetworkOffline));
            }
        });
    }
}
