/*
 * Shows only a spinner while it posts a new visit record created by the signed-in doctor. On
 * success it opens the edit screen with the returned id and model. The screen finishes after every
 * answer, whether record, server message, parse error or failed request, so it never remains
 * behind the edit screen.
 */
package com.prinotro.colgate.activities.visithistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import org.json.JSONObject;

/**
 * Creates the encounter of a finished call and opens it in EditVisitHistory. The extra "opentokid"
 * holds the OpenTok instant id when "type" is "2" and the appointment id when it is "1".
 */
public class NewVisitHistory extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Set in onCreate before the request and used as context for the request, toasts and intents.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        mActivity = this;
        // Precondition: "type" must be present, or equals below throws.
        String type = getIntent().getStringExtra("type");
        String id = getIntent().getStringExtra("opentokid");
        // Only one id field is filled. Type "2" with id "55" sends OpenTokInstantId "55" and
        // AppointmentId "". Any type other than "1" or "2" sends both ids empty.
        addVisitHistoryApi(type.equals("2") ? id : "", type.equals("1") ? id : "", getIntent().getStringExtra("patientname"));
    }

    public void addVisitHistoryApi(String openTokInstantId, String appointmentId, String patientName) {
        // Keys and values pair by index, so both arrays must keep the same order and length.
        String[] strKey = {"OpenTokInstantId", "AppointmentId", "PatientName", "CreatedBy"};
        // CreatedBy is the stored doctor id.
        String[] strValue = {openTokInstantId, appointmentId, patientName, PrefernceManager.getSignUpDoctorId(mActivity)};
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Patient/AddVisitHistory");
        internetManager.getResponsePOST(mActivity, strKey, strValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONObject record = new JSONObject(response);
                    // A record answers with its id; anything else is the server's message.
                    if (record.has("PatientVisitHistoryId")) {
                        Intent intent = new Intent(mActivity, EditVisitHistory.class);
                        intent.putExtra("Encounter_no", record.getString("PatientVisitHistoryId"));
                        // The model is parsed by VisitHistory from this same answer, so the edit
                        // screen starts from the server's version of the record.
                        intent.putExtra("model", VisitHistory.getVisitModel(record));
                        startActivity(intent);
                    } else {
                        // Without an id, the server's "Message" text is shown, or an empty toast
                        // if that key is absent.
                        Utils.showtoast(mActivity, record.optString("Message"));
                    }
                } catch (Exception e) {
                    // A parse error, such as a non-JSON body, shows the general error text.
                    Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
                }
                // Placed after the try and catch, so the screen closes in the record, message and
                // error cases alike.
                finish();
            }

            @Override
            public void responseFailure(String response) {
                Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
                finish();
            }
        });
    }
}
