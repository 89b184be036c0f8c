/*
 * Builds the account screen: a fixed six-entry menu list, a logout row, a version label and a
 * website link. When the view is created it also asks the server for the patient's pharmacy
 * details and stores them in preferences as a JSON string, or as the marker "no_data" when the
 * patient has no pharmacy. Each time the fragment resumes it requests the user's profile view.
 * onCreateView sets mRootView and mActivity first, because the setup methods and the network
 * callbacks all read these two fields.
 */
package com.prinotro.colgate.activities.dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.Pharmacy.model.PharmacyModel;
import com.prinotro.colgate.activities.dialog.CustomDialogClass;
import com.prinotro.colgate.adapters.AccountAdapter;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the two constants interfaces makes their constants usable here without qualifying
 * them.
 */
public class AccountFragment extends Fragment implements JsonTagConstants, APIConstants {
    private View mRootView;
    private FragmentActivity mActivity;
    private String[] menuTitles;
    private int[] menuIcons;
    private RecyclerView lvList;
    /**
     * Parsed once per view creation from the colour string kept in preferences.
     */
    int AppMainColor;
    private Button imgLogout;
    RelativeLayout logout_lay;
    TextView version_name;
    TextView wwwLink;
    ImageView imgArrow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_account, container, false);
        mActivity = getActivity();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // would abort creating the view.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));


        // Must run after inflation, because initialiseUI looks up its views through mRootView.
        initialiseUI();
        fetchDataFromPref();
        return mRootView;
    }

    /**
     * Despite its name, this method fetches over the network. Its only effect is writing the
     * pharmacy cache into preferences, and no view is updated.
     */
    private void fetchDataFromPref() {
        try {
            // The signed-up user id read from preferences is joined straight onto the query
            // string.
            InternetManager manager = new InternetManager("https://api.clinic.example/api/Patient/GetPharamcyDetails?PatientId=" + PrefernceManager.getSignUpUserId(mActivity));
            manager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    Log.v("response12345678", result);
                    try {
                        // optString returns an empty string for a missing key, so an absent field
                        // becomes "" in the model rather than null.
                        JSONObject jsonObject = new JSONObject(result);
                        PharmacyModel pharmacyModel = new PharmacyModel();
                        pharmacyModel.setPharmacyId(jsonObject.optString("PharmacyId"));
                        pharmacyModel.setStoreName(jsonObject.optString("StoreName"));
                        pharmacyModel.setAddress1(jsonObject.optString("Address1"));
                        pharmacyModel.setCity(jsonObject.optString("City"));
                        pharmacyModel.setState(jsonObject.optString("State"));
                        pharmacyModel.setZipCode(jsonObject.optString("ZipCode"));
                        pharmacyModel.setPrimaryPhone(jsonObject.optString("PrimaryPhone"));
                        pharmacyModel.setPrimaryFax(jsonObject.optString("PrimaryFax"));
                        pharmacyModel.setPharmacyAddress(jsonObject.optString("PharmacyAddress"));
                        pharmacyModel.setPharmacyCity(jsonObject.optString("PharmacyCity"));
                        pharmacyModel.setPharmacyState(jsonObject.optString("PharmacyState"));
                        pharmacyModel.setPharmacyZipCode(jsonObject.optString("PharmacyZipCode"));
                        pharmacyModel.setPharmacyNameTrimmed(jsonObject.optString("PharmacyNameTrimmed"));

                        // cache the patient's pharmacy, or a marker when none is assigned
                        if (!jsonObject.optString("PharmacyId").equals("0")) {
                            Gson gson = new Gson();
                            // Gson turns the populated model into one JSON string, so the whole
                            // pharmacy record is kept under a single preference value.
                            String pharmJson = gson.toJson(pharmacyModel);
                            Log.e("chat pharmacyModel", pharmJson);
                            PrefernceManager.save_pharmacy(mActivity, pharmJson);
                        }
                        else
                        {
                            PrefernceManager.save_pharmacy(mActivity, "no_data");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                // A failed request leaves the cached pharmacy value unchanged.
                @Override
                public void responseFailure(String result) {

                }
            });
        } catch (Exception e) {
            // Covers exceptions raised while building or starting the request; they are only
            // logged.
            Log.e("response456error", e.toString());
        }
    }

    /**
     * Configures the shared header: it sets the "My Account" title and hides all three header
     * icons. For Arabic it mirrors the back arrow.
     */
    private void setupActionbar() {
        ImageView back = mRootView.findViewById(R.id.imgleft);
        ImageView multiple_image = mRootView.findViewById(R.id.imgright);
        ImageView correct = mRootView.findViewById(R.id.imgrightnext);
        TextView title = mRootView.findViewById(R.id.header_title);

        back.setImageResource(R.drawable.back);
        multiple_image.setImageResource(R.drawable.add);
        correct.setImageResource(R.drawable.add);
        title.setText(getResources().getString(R.string.menu_MyAccount));


        // With all three icons gone, the header shows only the title.
        back.setVisibility(View.GONE);
        multiple_image.setVisibility(View.GONE);
        correct.setVisibility(View.GONE);

        multiple_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        back.setImageResource(R.drawable.back);

        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            // Scaling both axes by -1 turns the back icon through 180 degrees, so for Arabic it
            // points the other way.
            back.setScaleX(-1);
            back.setScaleY(-1);
        } else {
            back.setScaleX(1);
            back.setScaleY(1);
        }
    }

    private void initialiseUI() {
        // The six titles line up index by index with the six icons in setAdapter. Adding, removing
        // or reordering one array needs the same change in the other.
        menuTitles = new String[]{mActivity.getResources().getString(R.string.menu_MyProfile), mActivity.getResources().getString(R.string.Notifications), mActivity.getResources().getString(R.string.FingerPrintAuth), mActivity.getResources().getString(R.string.TermsofUseText), mActivity.getResources().getString(R.string.PrivacyPolicyText), mActivity.getResources().getString(R.string.ContactUs)};
        lvList = mRootView.findViewById(R.id.lvList);
        logout_lay = mRootView.findViewById(R.id.logout_lay);
        version_name = mRootView.findViewById(R.id.version_name);
        wwwLink = mRootView.findViewById(R.id.wwwwww);
        version_name.setText("Version 2.4");
        imgArrow = mRootView.findViewById(R.id.imgarrow);

        // setNestedScrollingEnabled exists on View only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvList.setNestedScrollingEnabled(true);
        }


        Log.v("name************", PrefernceManager.getprofile_pref_fname(mActivity) + " " + PrefernceManager.getprofile_pref_lname(mActivity));
        // Must come after menuTitles is assigned, because setAdapter passes that array to the
        // adapter.
        setAdapter();


        logout_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is created on every tap of the logout row.
                CustomDialogClass logoutDialog = new CustomDialogClass(mActivity);
                logoutDialog.show();
            }
        });

        wwwLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the URL to whatever app handles it. If no app on the device
                // can, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.clinic.example"));
                mActivity.startActivity(intent);
            }
        });
    }

    private void setAdapter() {

        // This order matches menuTitles: profile, notifications, fingerprint, terms, privacy and
        // contact.
        menuIcons = new int[]{R.drawable.my_profile, R.drawable.notifications, R.drawable.fingerprint, R.drawable.patient_concent, R.drawable.privacy_notice, R.drawable.hp_contact};
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        lvList.setLayoutManager(layoutManager);
        // The adapter receives the activity together with the two parallel arrays built above.
        AccountAdapter adapter = new AccountAdapter(mActivity, menuTitles, menuIcons);
        lvList.setAdapter(adapter);
    }

    /**
     * Requests the profile view for the signed-up user without showing a progress bar. A parse
     * error is printed and otherwise ignored.
     */
    private void getProfileApi() {

        InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/UserProfileView?userId=" + PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("Response:" + result);
                try {
                    System.out.println("Try block:jsonArray" + result);
                    // A body that is not a JSON object throws here and falls to the outer catch.
                    JSONObject jsonObject = new JSONObject(result);
                    System.out.println("08122015:jsonObject:" + jsonObject);
                    jsonObject.optString("Image");
                    try {
                        jsonObject.optString("Balance");
                    } catch (Exception e) {
                        System.out.println("error" + e.toString());
                    }

                } catch (Exception e) {
                    System.out.println("error" + e.toString());
                }

            }

            @Override
            public void responseFailure(String result) {


            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on the first display and again each time the fragment comes back to the foreground,
        // so the profile request repeats on every return.
        getProfileApi();


    }


}
