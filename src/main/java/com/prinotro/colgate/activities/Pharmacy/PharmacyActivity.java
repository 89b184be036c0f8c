/*
 * Chooses which pharmacyFragment fills pharmacy_container, using the user's role and the pharmacy
 * saved in preferences. Patients get the "All" list when the saved value is "no_data", and
 * otherwise the "Default" view with the add button shown. Other roles first ask the server for
 * their pharmacy, save it as Gson JSON or as "no_data", then show the "Default" view or the empty
 * view. Status records the mode: back navigation closes the screen on "Default" and otherwise
 * rebuilds the default view, while the filter icon and add button switch to the "All" list.
 */
package com.prinotro.colgate.activities.Pharmacy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.Pharmacy.model.PharmacyModel;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PharmacyActivity extends AppCompatActivity {
    Activity mActivity;
    Fragment homeFragment;
    ImageView right;
    /**
     * Starts empty. A patient's first screen sets it to "Default", and so does a successful fetch
     * for other roles. The add button and filter icon set it to "All". If the fetch finds no
     * pharmacy or fails, it stays empty, so a back press takes the rebuild branch instead of
     * finishing.
     */
    String Status = "";
    TextView addPharmacy;
    /**
     * emptyview is shown when the server reports no pharmacy. erxrogress is shown while that
     * request runs.
     */
    RelativeLayout emptyview,erxrogress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy);
        addPharmacy = findViewById(R.id.addPharmacy);
        emptyview = findViewById(R.id.emptyview);
        erxrogress = findViewById(R.id.erxrogress);
        mActivity = this;
        // Must run before anything touches right, because right is assigned only here.
        // onBackPressed and ChangeFiltericon both dereference it.
        setActionBar();
        // Resets the three keys to empty strings each time the screen opens, so values saved on an
        // earlier visit do not remain.
        PrefernceManager.saveaData(mActivity,"PharmacyType","");
        PrefernceManager.saveaData(mActivity,"PharmacyCity","");
        PrefernceManager.saveaData(mActivity,"PharmacyZip","");
        addPharmacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list and hides the add button. Setting Status to "All" makes a
                // later back press return to the default view instead of closing.
                homeFragment = new pharmacyFragment(mActivity, "All");
                addPharmacy.setVisibility(View.GONE);
                changeFragment(homeFragment);
                Status = "All";
            }
        });
        // Role is matched by exact equality with "patient". Every other value, including an empty
        // one, takes the server branch.
        if(PrefernceManager.get_user_roll(mActivity).equals("patient")){
            // "no_data" is the marker saved when there is no pharmacy. A patient without one goes
            // straight to the "All" list, yet Status is "Default", so back closes the screen.
            if (PrefernceManager.get_pharmacy(mActivity).equals("no_data")) {
                homeFragment = new pharmacyFragment(mActivity, "All");
                addPharmacy.setVisibility(View.GONE);
                changeFragment(homeFragment);
                Status = "Default";
            } else {
                homeFragment = new pharmacyFragment(mActivity, "Default");
                changeFragment(homeFragment);
                addPharmacy.setVisibility(View.VISIBLE);
                Status = "Default";
            }
        }else {
            // The fragment is chosen later, inside the response callback of fetchDataFromPref.
            erxrogress.setVisibility(View.VISIBLE);
            fetchDataFromPref();
            addPharmacy.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, before the Status branch.
        super.onBackPressed();
        if (Status.equals("Default")) {
            finish();
        } else {
            // Leaving the "All" list hides the filter icon, clears the saved keys and rebuilds the
            // default view by the same rule as the patient branch in onCreate.
            right.setVisibility(View.GONE);
            PrefernceManager.saveaData(mActivity,"PharmacyType","");
            PrefernceManager.saveaData(mActivity,"PharmacyCity","");
            PrefernceManager.saveaData(mActivity,"PharmacyZip","");
            if (PrefernceManager.get_pharmacy(mActivity).equals("no_data")) {
                homeFragment = new pharmacyFragment(mActivity, "All");
                addPharmacy.setVisibility(View.GONE);
                changeFragment(homeFragment);
                Status = "Default";
            } else {
                homeFragment = new pharmacyFragment(mActivity, "Default");
                changeFragment(homeFragment);
                addPharmacy.setVisibility(View.VISIBLE);
                Status = "Default";
            }
        }
    }

    public void changeFragment(Fragment new_fragment) {
        // Every fragment now attached is removed in its own commit, so after the replace the
        // container holds only the new fragment.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment frag : fragments) {
                getSupportFragmentManager().beginTransaction().remove(frag).commit();
            }
        }

        // Runs on the calling (main) thread, so the replace is queued after the removals above.
        Runnable replace = new Runnable() {
            @Override
            public void run() {
                // Any exception from building or committing the transaction is caught and ignored,
                // leaving the container as the removals left it.
                try {
                    FragmentManager fragmentManager = ((PharmacyActivity) mActivity).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.pharmacy_container, new_fragment);
                    // Each switch adds an unnamed back-stack entry, which the default back
                    // handling can pop.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } catch (Exception e) {

                }
            }
        };

        replace.run();
    }

    /**
     * Shows the filter icon. It stays hidden until this is called, and it is hidden again by a tap
     * on it or by back navigation from the "All" list.
     */
    public void ChangeFiltericon() {
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the shared header: a back arrow, a filter icon and an add icon, the last two hidden
     * at first, plus the title.
     */
    public void setActionBar() {
        ImageView left = findViewById(R.id.imgleft);
        right = findViewById(R.id.imgright);
        ImageView rightNext = findViewById(R.id.imgrightnext);
        TextView title = findViewById(R.id.header_title);

        left.setImageResource(R.drawable.back);
        right.setImageResource(R.drawable.filter_icon);
        rightNext.setImageResource(R.drawable.add);
        title.setText(getResources().getString(R.string.Mypharmacy));

        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        rightNext.setVisibility(View.GONE);

        // Tapping the filter switches to the "All" list and hides the icon again.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragment = new pharmacyFragment(mActivity, "All");
                addPharmacy.setVisibility(View.GONE);
                changeFragment(homeFragment);
                Status = "All";
                right.setVisibility(View.GONE);
            }
        });

        rightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow uses the same logic as the system back button.
                onBackPressed();
            }
        });
        // Scaling both axes by -1 turns the arrow 180 degrees, so it points the other way when the
        // language is "ar".
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            left.setScaleX(-1);
            left.setScaleY(-1);
        } else {
            left.setScaleX(1);
            left.setScaleY(1);
        }

    }

    /**
     * Asks the server for the current user's pharmacy, stores the result in preferences, and picks
     * the view to show from it.
     */
    private void fetchDataFromPref() {
        try {
            // The signed-up user id is sent as the PatientId query parameter.
            String url="https://api.pharmacy-service.example/api/Patient/GetPharamcyDetails?PatientId=" + PrefernceManager.getSignUpUserId(mActivity) ;
            InternetManager internetManager = new InternetManager(url);
            internetManager.getResponse(mActivity,new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    Log.v("response12345678",result);
                    try {
                        // The body is parsed as one JSON object. optString gives "" for a missing
                        // key, so no model field is ever null.
                        JSONObject response = new JSONObject(result);

                            PharmacyModel pharmacyModel = new PharmacyModel();
                            pharmacyModel.setPharmacyId(response.optString("PharmacyId"));
                            pharmacyModel.setStoreName(response.optString("StoreName"));
                            pharmacyModel.setAddress1(response.optString("Address1"));
                            pharmacyModel.setCity(response.optString("City"));
                            pharmacyModel.setState(response.optString("State"));
                            pharmacyModel.setZipCode(response.optString("ZipCode"));
                            pharmacyModel.setPrimaryPhone(response.optString("PrimaryPhone"));
                            pharmacyModel.setPrimaryFax(response.optString("PrimaryFax"));
                            pharmacyModel.setPharmacyAddress(response.optString("PharmacyAddress"));
                            pharmacyModel.setPharmacyCity(response.optString("PharmacyCity"));
                            pharmacyModel.setPharmacyState(response.optString("PharmacyState"));
                            pharmacyModel.setPharmacyZipCode(response.optString("PharmacyZipCode"));
                            pharmacyModel.setPharmacyNameTrimmed(response.optString("PharmacyNameTrimmed"));
                        // A PharmacyId of "0" means the user has no pharmacy. A missing PharmacyId
                        // reads as "", which is not "0", so it is handled as if a pharmacy exists.
                        if(!response.optString("PharmacyId").equals("0")){
                            Gson gson = new Gson();
                            String json = gson.toJson(pharmacyModel);
                            Log.e("chat pharmacyModel",json);
                            // The saved JSON is what get_pharmacy returns later. onCreate and
                            // onBackPressed only check whether it equals "no_data".
                            PrefernceManager.save_pharmacy(mActivity, json);
                            homeFragment = new pharmacyFragment(mActivity, "Default");
                            changeFragment(homeFragment);
                            Status = "Default";
                            emptyview.setVisibility(View.GONE);
                            erxrogress.setVisibility(View.GONE);
                        }else {
                            // No fragment is shown in this case, and Status keeps its previous
                            // value.
                            PrefernceManager.save_pharmacy(mActivity, "no_data");
                            emptyview.setVisibility(View.VISIBLE);
                            erxrogress.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // For a malformed body, the progress view is hidden and the common error
                        // is shown. The saved pharmacy is left as it was.
                        e.printStackTrace();
                        erxrogress.setVisibility(View.GONE);
                        Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
                    }
                }
                // On failure the progress is hidden and the common error shown.
                @Override
                public void responseFailure(String result) {
                    erxrogress.setVisibility(View.GONE);
                    Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building or sending the request are only logged, and the
            // progress view is not hidden here.
            Log.e("response456error",e.toString());
        }

    }
}
