/*
 * Shows one ongoing medication passed in by the list screen and lets a patient open it for editing
 * or delete it on the server. onCreate reads the serialized MedicationModel from the intent first,
 * then fills the fields and wires the delete button, then builds the header bar. initialiseUI and
 * the delete request both rely on that model. Controls that change the record are shown for the
 * "patient" role and hidden for "provider". A successful delete or a tap on edit finishes this
 * activity, so the user ends up back on the list, which reloads itself in onResume.
 */
package com.prinotro.colgate.activities.OngoingMedication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import org.json.JSONObject;

public class OngoingMedicationDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private MedicationModel model;
    private Button btnDelete;
    private Activity mActivity;
    /**
     * Tint colour parsed once in onCreate from the saved preference string and reused for the
     * delete button background and the edit icon.
     */
    int AppMainColor;
    private EditText edtName,edtTrigger, edtReaction, edtHow, edtDiagnosis, edtReason,PatientValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ongoingdetail);
        mActivity = this;
        // Must run before initialiseUI and setActionBar, because both tint views with this colour.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(this));
        // Reads the model before initialiseUI so that the fields can be filled from it.
        getIntentData();
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {

        edtName = findViewById(R.id.edtName);
        edtTrigger = findViewById(R.id.edtTrigger);
        edtReaction = findViewById(R.id.edtReaction);
        edtHow = findViewById(R.id.edtHow);
        edtDiagnosis = findViewById(R.id.edtDiagnosis);
        edtReason = findViewById(R.id.edtReason);
        PatientValue = findViewById(R.id.PatientValue);


        // model stays null when the intent carried no usable extra, and the fields then keep their
        // layout defaults.
        if (model != null) {

            edtName.setText(model.getMedicine());
            // The notes are shown in the field with id edtReaction.
            edtReaction.setText(model.getNotes());
            PatientValue.setText(model.getPatientName());
        }

        btnDelete = findViewById(R.id.btnDelete);

        Drawable background1 = btnDelete.getBackground();
        background1.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnDelete.setBackground(background1);
        // A role other than patient or provider leaves the button as the layout declares it.
        if(PrefernceManager.get_user_roll(mActivity).equals("patient")) {
            btnDelete.setVisibility(View.VISIBLE);
        } else if(PrefernceManager.get_user_roll(mActivity).equals("provider")) {
            btnDelete.setVisibility(View.GONE);
        }

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a tap only shows a toast and no request is sent.
                if (Utils.checkInternetConnection(mActivity)) {
                    deleteMedicationAPI();
                } else
                    Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getIntentData() {
        try {
            // getExtras() returns null when nothing was attached, and the cast fails for any other
            // type; either exception is caught, which leaves model null.
            model = (MedicationModel) getIntent().getExtras().getSerializable("model");
        } catch (Exception e) {
        }
    }

    public void setActionBar() {
        ImageView imgLeft = findViewById(R.id.imgleft);
        ImageView imgRight = findViewById(R.id.imgright);
        TextView txtTitle = findViewById(R.id.header_title);

        imgLeft.setImageResource(R.drawable.back);
        imgRight.setImageResource(R.drawable.edit_icon);
        imgRight.setColorFilter(AppMainColor);
        txtTitle.setText(getResources().getString(R.string.MedicationDetails));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.VISIBLE);
        // imgRight was made visible just above, so every role except provider keeps the edit icon.
        if(PrefernceManager.get_user_roll(mActivity).equals("patient")) {
            imgRight.setVisibility(View.VISIBLE);
        } else if(PrefernceManager.get_user_roll(mActivity).equals("provider")) {
            imgRight.setVisibility(View.GONE);
        }
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle toPass = new Bundle();
                // Hands the same model to the edit screen, then finishes, so leaving the edit
                // screen goes back past this detail view.
                toPass.putSerializable("model", model);
                Intent intent = new Intent(mActivity, EditOngoingMedicationActivity.class);
                intent.putExtras(toPass);
                mActivity.startActivity(intent);
                finish();
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
                Utils.hideKeyBoard(mActivity);
            }
        });
        imgLeft.setImageResource(R.drawable.back);
        // For Arabic the back arrow is scaled -1 on both axes, which turns it half a turn so it
        // points the other way; every other language resets it to normal scale.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(-1);
        }
        else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }

    }

    private void deleteMedicationAPI() {

        // Sends the record id as the only POST parameter; praname and paravalue are paired by
        // index.
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Patient/PatientMedicationDelete");
        String[] praname = new String[]{"PatientMedicationId"};
        String[] paravalue = new String[]{
                model.getPatientMedicationId(),
        };

        internetManager.getResponsePOST(mActivity, praname, paravalue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("23072015:delete API Response::" + result);
                try {
                    JSONObject respObj = new JSONObject(result);
                    String responsecode = respObj.optString("Message");
                    // Success is judged by the Message field, compared ignoring case. Any other
                    // value shows the generic error, including a missing field, for which
                    // optString gives an empty string. Closing here returns to the list, whose
                    // onResume refetches, so the deleted row is gone.
                    if (responsecode.equalsIgnoreCase("Success")) {
                        mActivity.finish();

                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String result) {
                // A transport failure shows the same generic error and keeps the screen open.
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
