/*
 * Loads the signed-in patient's family members from a web API and lists them through
 * FamilyListAdapter, reloading on every resume and on swipe-to-refresh. Each load first replaces
 * the shared familyModel list with an empty one; then getFamilyMemberAPi sends the request, and
 * its success callback turns array entries into FamilyModel objects through getModelValues,
 * appends them and attaches a new adapter. When the response holds no members, cannot be parsed,
 * or the request fails, the empty view is shown instead. The toolbar offers back navigation and an
 * add button that opens FamilyAddActivity.
 */
package com.prinotro.colgate.activities.family;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyMeberListActivity extends AppCompatActivity {
    Activity mActivity;
    FamilyListAdapter familyListAdapter;
    RecyclerView FamilyRecycler;
    LinearLayoutManager layoutManager;
    /**
     * Filled by the API callback; callers must assign a new empty list before each request, or
     * members from the previous load would be appended again.
     */
    private ArrayList<FamilyModel> familyModel;
    RelativeLayout emptyview;
    ProgressBar pgrhstry;
    SwipeRefreshLayout swipe_refresh_layout;
    ImageView imgview;
    TextView no_header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_meber_list);
        mActivity = this;
         layoutManager = new LinearLayoutManager(this);
        FamilyRecycler = findViewById(R.id.lstMenus);
        emptyview = findViewById(R.id.emptyview);
        pgrhstry = findViewById(R.id.indicator);
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        imgview = findViewById(R.id.imgview);
        no_header = findViewById(R.id.header);
        // The stored app colour tints the empty-state icon and header; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a colour it can parse.
        imgview.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        no_header.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        setActionBar();

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is reset before the reload so a refresh replaces the rows instead of
                // doubling them.
                familyModel = new ArrayList<>();
                getFamilyMemberAPi(0);
            }
        });
    }

    /**
     * Runs after every resume, including first launch and return from FamilyAddActivity, so a
     * newly added member shows up without a manual refresh.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        familyModel = new ArrayList<>();
        getFamilyMemberAPi(0);
    }

    public void setActionBar() {
        ImageView imgMenuLeft = findViewById(R.id.imgleft);
        ImageView imgMenuRight = findViewById(R.id.imgright);
        imgMenuRight.setVisibility(View.GONE);
        ImageView imgMenuNext = findViewById(R.id.imgrightnext);
        TextView txtTitle = findViewById(R.id.header_title);

        imgMenuLeft.setImageResource(R.drawable.back);
        imgMenuRight.setImageResource(R.drawable.add);
        imgMenuNext.setImageResource(R.drawable.add);
        txtTitle.setText(getResources().getString(R.string.MyFamily));

        imgMenuLeft.setVisibility(View.VISIBLE);
        // The right icon was hidden a few lines above; this makes it visible again, so it ends up
        // shown as the add button.
        imgMenuRight.setVisibility(View.VISIBLE);
        // The second right icon stays hidden and its click listener below does nothing.
        imgMenuNext.setVisibility(View.GONE);
        imgMenuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mActivity, FamilyAddActivity.class);
                startActivity(it);
            }
        });
        imgMenuNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgMenuLeft.setImageResource(R.drawable.back);
        // For Arabic both scales are set to -1, which turns the back arrow 180 degrees so it
        // points the other way; other languages restore normal scale.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            imgMenuLeft.setScaleX(-1.0f);
            imgMenuLeft.setScaleY(-1.0f);
        } else {
            imgMenuLeft.setScaleX(1.0f);
            imgMenuLeft.setScaleY(1.0f);
        }
    }


// ******************* FAMILY MEBER LIST API ***********************


    private void getFamilyMemberAPi(int numberofItem) {

        // numberofItem is sent as the count query value; both shown callers pass 0.
        try {


            // The query carries the signed-in user's id as PatientId, a fixed doctorId of 0 and
            // the count; for example, user id 42 with count 0 ends the query with
            // PatientId=42&doctorId=0&count=0.
            InternetManager manager = new InternetManager("https://api.clinic-app.example/api/Appointment/FamilyMemeberList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity) + "&doctorId=0&count=" + numberofItem);
            manager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    // The full raw response body is written to the verbose log.
                    Log.v("response12345678", result);
                    try {
                        JSONArray jsonArray = new JSONArray(result);

                        // the first array entry is skipped; members start at index 1
                        if (jsonArray.length() > 1) {
                            pgrhstry.setVisibility(View.GONE);
                            emptyview.setVisibility(View.GONE);
                            for (int i = 1; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                FamilyModel model = getModelValues(jsonObject);
                                familyModel.add(model);
                            }

                            // A fresh adapter wraps the list just filled, and setting it on the
                            // recycler replaces any adapter a previous load attached.
                            familyListAdapter = new FamilyListAdapter(mActivity, familyModel);
                            FamilyRecycler.setLayoutManager(layoutManager);
                            FamilyRecycler.setAdapter(familyListAdapter);
                            familyListAdapter.notifyDataSetChanged();
                            // Stops the swipe spinner, which is needed whether the load came from
                            // a swipe or from onPostResume.
                            swipe_refresh_layout.setRefreshing(false);
                        } else {
                            // No members: the spinner stops and the empty view is shown over the
                            // list.
                            swipe_refresh_layout.setRefreshing(false);
                            emptyview.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Reached when the body is not a JSON array or an entry from index 1 on is
                        // not an object; members parsed before the failure stay in familyModel,
                        // but no adapter is attached for them.
                        pgrhstry.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                        Log.e("response123error", e.toString());
                    }

                }

                @Override
                public void responseFailure(String s) {
                    // Network or server failure: progress and refresh indicators stop and the
                    // empty view is shown.
                    pgrhstry.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);
                    swipe_refresh_layout.setRefreshing(false);
                }
            });

        } catch (Exception e) {
            // Catches exceptions thrown while the request is built or started, before any callback
            // runs.
            Log.e("response456error", e.toString());
            pgrhstry.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Copies sixteen keys from one member object into a new FamilyModel; optString returns an
     * empty string for a missing key, so those fields are never null, while every field not listed
     * here stays null.
     */
    private FamilyModel getModelValues(JSONObject mJsonObject) {
        FamilyModel fmodel = new FamilyModel();
        fmodel.setPatientRecordId(mJsonObject.optString("PatientRecordId"));
        fmodel.setPatientRecordNumber(mJsonObject.optString("PatientRecordNumber"));
        fmodel.setHospitalId(mJsonObject.optString("HospitalId"));
        fmodel.setFirstName(mJsonObject.optString("FirstName"));
        fmodel.setLastName(mJsonObject.optString("LastName"));
        fmodel.setRelation(mJsonObject.optString("Relation"));
        fmodel.setImage(mJsonObject.optString("Image"));
        fmodel.setMobileNumber(mJsonObject.optString("MobileNumber"));
        fmodel.setDateOfBirth(mJsonObject.optString("DateOfBirth"));
        fmodel.setCity(mJsonObject.optString("City"));
        fmodel.setZip(mJsonObject.optString("Zip"));
        fmodel.setAddress(mJsonObject.optString("Address"));
        fmodel.setPhoneType(mJsonObject.optString("PhoneType"));
        fmodel.setCountryId(mJsonObject.optString("CountryId"));
        fmodel.setWeight(mJsonObject.optString("Weight"));

        try {
            // Falls back to "Male" if reading Gender throws; otherwise a missing Gender key gives
            // an empty string.
            fmodel.setGender(mJsonObject.optString("Gender"));
        } catch (Exception e) {
            fmodel.setGender("Male");
        }

        return fmodel;
    }
}
