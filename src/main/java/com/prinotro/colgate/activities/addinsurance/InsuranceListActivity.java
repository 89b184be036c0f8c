/*
 * Lists the signed-in user's insurance records. onResume and pull-to-refresh both clear the list
 * and, when online, call fetchdata. fetchdata requests the list for the user id stored in
 * preferences and turns each JSON object into an insuranceListmodel through getModelValues. It
 * then shows either the empty-state layout or the list with a new adapter. For the patient role,
 * the header's add icon opens AddInsuranceActivity. Because onResume fetches again, the list
 * reloads whenever the user returns to this screen.
 */
package com.prinotro.colgate.activities.addinsurance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinotro.colgate.R;
import com.prinotro.colgate.adapters.insuranceListAdapter;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.insuranceListmodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceListActivity extends AppCompatActivity {
    /**
     * fetchdata only appends to this list, so callers replace it with a new empty list before each
     * fetch to avoid duplicate rows.
     */
    private ArrayList<insuranceListmodel> insuranceModelArrayList;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView lstMenus;
    RelativeLayout relAdd1;
    ImageView imgview;
    TextView no_header;
    private insuranceListAdapter insuranceListAdapter;
    int AppMainColor;
    /**
     * Reassigned to a new instance on every getModelValues call, so earlier list entries are never
     * overwritten by later ones.
     */
    insuranceListmodel insuranceListmodel;
    ImageView left,right,rightnext;
    TextView header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_insurance_list);
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(this));
        setActionBar();
        intitviews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on every return, for example after adding an
        // insurance, so the list always reloads here.
        insuranceModelArrayList = new ArrayList<insuranceListmodel>();
        if (Utils.checkInternetConnection(this)) {
            fetchdata(0);
        } else {
            Toast.makeText(this, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
        }
    }

    private void intitviews() {
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        relAdd1 = findViewById(R.id.relAdd1);
        lstMenus = findViewById(R.id.istinsurance);
        imgview = findViewById(R.id.imgview);
        no_header = findViewById(R.id.header);

        imgview.setColorFilter(AppMainColor);
        no_header.setTextColor(AppMainColor);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset-then-fetch as onResume, so a refresh rebuilds the list instead of
                // adding to it.
                insuranceModelArrayList = new ArrayList<insuranceListmodel>();
                if (Utils.checkInternetConnection(InsuranceListActivity.this)) {
                    fetchdata(0);
                } else {
                    Toast.makeText(InsuranceListActivity.this, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                }
        }
    });
    }
    public void setActionBar() {
        left = findViewById(R.id.imgleft);
        right = findViewById(R.id.imgright);
        rightnext = findViewById(R.id.imgrightnext);
        header = findViewById(R.id.header_title);
        left.setImageResource(R.drawable.back);
        right.setImageResource(R.drawable.add);
        rightnext.setImageResource(R.drawable.add);
        right.setColorFilter(AppMainColor);
        header.setText(getResources().getString(R.string.menu_Insurances));
        left.setVisibility(View.VISIBLE);
        // Only the "patient" role gets the add button. Other roles see the list read-only.
        if (PrefernceManager.get_user_roll(this).equals("patient")){
            right.setVisibility(View.VISIBLE);
        } else{
            right.setVisibility(View.GONE);
        }
        rightnext.setVisibility(View.GONE);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(InsuranceListActivity.this, AddInsuranceActivity.class);
                startActivity(i);
            }
        });

        rightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        left.setImageResource(R.drawable.back);

        // For Arabic, the back arrow is mirrored by scaling -1 on both axes, otherwise its scale
        // is reset to 1.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            left.setScaleX(-1);
            left.setScaleY(-1);
        } else {
            left.setScaleX(1);
            left.setScaleY(1);
        }
    }
    /**
     * Builds the request URL by appending the stored sign-up user id to the list endpoint, then
     * handles the reply in the listener below. Each path, success, parse error or failure, stops
     * the refresh spinner.
     */
    private void fetchdata(int type) {

        final InternetManager internetManager;
           internetManager = new InternetManager("https://api.rx-portal.example/api/Insurances/GetInsuranceList/" + PrefernceManager.getSignUpUserId(this));
        internetManager.getResponse(this, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:*******"+successResponse);
                try {
                    // The body must be a JSON array. Any other body throws, is caught below, and
                    // leaves the current views as they are.
                    JSONArray array = new JSONArray(successResponse);
                    // An empty array shows the add prompt (relAdd1) in place of the list.
                    if (array.length() == 0) {
                        relAdd1.setVisibility(View.VISIBLE);
                        lstMenus.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing (false);
                    } else {
                        lstMenus.setVisibility(View.VISIBLE);
                        relAdd1.setVisibility(View.GONE);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            insuranceModelArrayList.add(getModelValues(object));
                        }
                        // A new adapter is created and set each time, rather than notifying an
                        // existing one.
                        setAdapter();

                    }
                    swipeRefreshLayout.setRefreshing (false);
                } catch (Exception e) {
                    Log.v("error", e.toString());
                    swipeRefreshLayout.setRefreshing (false);
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
                Log.v("failureResponse", failureResponse);
                swipeRefreshLayout.setRefreshing (false);
            }
        });
    }
    /**
     * optString returns an empty string for a missing key, so each field read here is a string,
     * never null, and the detail screen can call equals on these fields.
     */
    private insuranceListmodel getModelValues(JSONObject object) {
        insuranceListmodel = new insuranceListmodel();
        insuranceListmodel.setInsuranceId(object.optString("InsuranceId"));
        insuranceListmodel.setPatientRecordId(object.optString("PatientRecordId"));
        insuranceListmodel.setInsuranceProviderId(object.optString("InsuranceProviderId"));
        insuranceListmodel.setInsuranceProviderName(object.optString("InsuranceProviderName"));
        insuranceListmodel.setPrimaryHolder(object.optString("PrimaryHolder"));
        insuranceListmodel.setTradingPartnerId(object.optString("TradingPartnerId"));
        insuranceListmodel.setInsuredName(object.optString("InsuredName"));
        insuranceListmodel.setPolicyNumber(object.optString("PolicyNumber"));
        insuranceListmodel.setGroupNumber(object.optString("GroupNumber"));
        insuranceListmodel.setInsuredPhone(object.optString("InsuredPhone"));
        insuranceListmodel.setInsuredDOB(object.optString("InsuredDOB"));
        insuranceListmodel.setInsurancePhone(object.optString("InsurancePhone"));
        insuranceListmodel.setEmployerName(object.optString("EmployerName"));
        insuranceListmodel.setRelation(object.optString("Relation"));
        insuranceListmodel.setEffectiveDate(object.optString("EffectiveDate"));
        insuranceListmodel.setEndDate(object.optString("EndDate"));
        insuranceListmodel.setIsPrimary(object.optString("IsPrimary"));
        insuranceListmodel.setFileSource(object.optString("FileSource"));
        try {
            // InsuredName holds the record id of the family member
            JSONArray array = new JSONArray(object.optString("FamilyMembers"));
            for (int i=0; i<array.length();i++) {
                JSONObject object1 = array.getJSONObject(i);
                if(object.optString("InsuredName").equals(object1.optString("PatientRecordID"))) {
                    insuranceListmodel.setFamilyMember(object1.optString("PatientFullName"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Only the first ResultFiles entry is used. A missing or empty array throws
            // JSONException and leaves cardImage unset.
            JSONObject object1 = object.getJSONArray("ResultFiles").getJSONObject(0);
                insuranceListmodel.setCardImage(object1.optString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return insuranceListmodel;
    }
    /**
     * Binds the current insuranceModelArrayList, which fetchdata has just filled, to the ListView.
     */
    public void setAdapter() {
        insuranceListAdapter = new insuranceListAdapter(insuranceModelArrayList, this);
        lstMenus.setAdapter(insuranceListAdapter);
    }
}
