/*
 * Lists the signed-in user's ongoing medications fetched from the server and routes to the add
 * screen. Nothing is fetched in onCreate. onResume calls getMedicationListApi each time the screen
 * comes back to the foreground, so additions, edits and deletions made on other screens appear.
 * Each response is parsed by getModelValues into a fresh list of MedicationModel, which is handed
 * to a new medicationAdapter. An empty result shows the empty-state container instead of the list.
 * The public static isMedicationListEmpty records the outcome of the latest fetch as the text
 * "true" or "false".
 */
package com.prinotro.colgate.activities.OngoingMedication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.HeaderManager;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OngoingMedicationListActivity extends AppCompatActivity implements APIConstants,JsonTagConstants{
    private RelativeLayout mHeader;
    private ListView lstMenus;
    private HeaderManager mHeaderManager;
    private Activity mActivity;
    private ImageView imgDatePicker;
    private RelativeLayout btnAdd;
    private RelativeLayout scrollView2;
    private ScrollView scrollView;
    int AppMainColor;
    private medicationAdapter medicationListAdapter;
    private ArrayList<MedicationModel> medicationModelArrayList;
    /**
     * Scratch field overwritten by every getModelValues call; each call still creates a new
     * object, so the list entries are distinct.
     */
    private MedicationModel medicationModel;
    /**
     * Static, so it outlives this activity and can be read from other classes. It holds text
     * rather than a boolean and starts as "true" until a fetch finds rows.
     */
    public static String isMedicationListEmpty = "true";
    private ImageView mBackButton, mAddButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergies);
        mActivity = this;
        // Parsed before initialiseUI and setActionBar, because both apply this tint.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(this));
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        lstMenus = findViewById(R.id.lstMenus);
        scrollView2=findViewById(R.id.scrollView2);
        scrollView = findViewById(R.id.scrollView);
        // Both containers start hidden; the fetch result decides which one appears.
        scrollView.setVisibility(View.GONE);
        scrollView2.setVisibility(View.GONE);
        btnAdd = findViewById(R.id.relBtn);
        imgDatePicker = findViewById(R.id.imgDatePicker);
        imgDatePicker.setColorFilter(AppMainColor);
        ImageView btnAdd1 = findViewById(R.id.btnAdd);
        TextView txt=findViewById(R.id.header);
        Drawable background1 = btnAdd1.getBackground();
        background1.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnAdd1.setBackground(background1);
        txt.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));

        // For Arabic the icon is scaled -1 on both axes; other languages get normal scale.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDatePicker.setScaleX(-1);
            imgDatePicker.setScaleY(-1);
        }
        else {
            imgDatePicker.setScaleX(1);
            imgDatePicker.setScaleY(1);
        }
        // The in-page add button and the header add icon both open AddOngoingMedicationActivity;
        // coming back triggers onResume and a reload.
        btnAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent addCondition = new Intent(OngoingMedicationListActivity.this, AddOngoingMedicationActivity.class);
                startActivity(addCondition);
            }
        });
    }

    public void setActionBar() {
        ImageView imgLeft = findViewById(R.id.imgleft);
        ImageView imgRight = findViewById(R.id.imgright);
        TextView txtTitle = findViewById(R.id.header_title);

        imgLeft.setImageResource(R.drawable.back);
        imgRight.setImageResource(R.drawable.add);
        imgRight.setColorFilter(AppMainColor);
        txtTitle.setText(getResources().getString(R.string.Medications));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.VISIBLE);

        // Only the provider role hides the add icon; any other role keeps the visibility set on
        // the line above.
        if(PrefernceManager.get_user_roll(mActivity).equals("patient")) {
            imgRight.setVisibility(View.VISIBLE);
        } else if(PrefernceManager.get_user_roll(mActivity).equals("provider")) {
            imgRight.setVisibility(View.GONE);
        }

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent addCondition = new Intent(OngoingMedicationListActivity.this, AddOngoingMedicationActivity.class);
                startActivity(addCondition);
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
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(-1);
        }
        else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    private void getMedicationListApi() {

        // The patient id travels in the query string, so the POST carries no form parameters.
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Patient/PatientMedicationGetdata?patientId="+PrefernceManager.getSignUpUserId(mActivity));
        String[] praname = new String[]{};
       String[] paravalue = new String[]{};

        internetManager.getResponsePOST(mActivity, praname, paravalue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // A new list is created for each response, so repeated resumes never append
                // duplicates.
                medicationModelArrayList = new ArrayList<MedicationModel>();
                System.out.println("Response:" + result);
                try {
                    JSONObject respObj = new JSONObject(result);
                    // getString returns the result value as text even when it is a JSON array, and
                    // new JSONArray parses it again. A missing key or non-array text throws and is
                    // caught, which leaves the views as they were.
                    String responsecode = respObj.getString("result");
                    JSONArray subArray = new JSONArray(responsecode);
                    // For an empty array, the empty-state container scrollView2 is shown and the
                    // list is hidden.
                    if (subArray.length() == 0) {
                        isMedicationListEmpty = "true";
                        System.out.println("hey!"+isMedicationListEmpty);
                        scrollView2.setVisibility(View.VISIBLE);
                        lstMenus.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    }
                    else {
                        isMedicationListEmpty = "false";
                        System.out.println("hey!"+isMedicationListEmpty);
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        scrollView2.setVisibility(View.GONE);

                        // For example, a result holding two objects yields two models in response
                        // order, followed by one setAdaper call.
                        for (int i = 0; i < subArray.length(); i++) {

                            JSONObject jsonObj = subArray.getJSONObject(i);
                            MedicationModel model = getModelValues(jsonObj);

                            medicationModelArrayList.add(model);
                        }

                        // A new adapter replaces the old one, because the old adapter still points
                        // at the previous list.
                        setAdaper();
                    }
                } catch (Exception e) {
                }
            }

            // A failure does nothing, so the previous list or empty state stays on screen.
            @Override
            public void responseFailure(String result) {
            }
        });
    }

    private MedicationModel getModelValues(JSONObject jsonObj) {
        medicationModel = new MedicationModel();
        // optString turns a missing key into an empty string and a JSON null into the text "null";
        // medicationAdapter checks for that text when it shows the patient name.
        medicationModel.setPatientMedicationId(jsonObj.optString("PatientMedicationId"));
        medicationModel.setPatientRecordId(jsonObj.optString("PatientRecordId"));
        medicationModel.setPatientName(jsonObj.optString("PatientName"));
        medicationModel.setMedicine(jsonObj.optString("Medicine"));
        medicationModel.setNotes(jsonObj.optString("Notes"));
        return medicationModel;
    }

    private void setAdaper() {
        // The adapter keeps this list instance itself, so the adapter and the activity share it.
        medicationListAdapter = new medicationAdapter(mActivity, medicationModelArrayList);
        lstMenus.setAdapter(medicationListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When offline, a resume shows a toast and keeps whatever was last displayed.
        if (Utils.checkInternetConnection(mActivity)) {
            getMedicationListApi();
        } else
            Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
    }
}
