/*
 * Lets the user search for pharmacies by city, zip code and up to two pharmacy types, shows the
 * results in a list, and saves one chosen pharmacy as the default. onCreateView wires up the views
 * and decides from the "type" argument and the saved default whether the search panel or the
 * single default row appears. Picking rows in the type list goes through changepharmacytype and
 * changepharmacy, which keep count and the comma-joined pharmacytype in step. The search button
 * then runs fetchData, which fills the list and stores the filter and raw response in preferences
 * so the next onCreateView can redraw them. The static fields are shared by every instance, so the
 * static ShowPracticeAlert and setAsDefault act on whichever view onCreateView created last.
 */
package com.prinotro.colgate.activities.Pharmacy;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.Pharmacy.model.PharmacyModel;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pharmacyFragment extends Fragment {
    EditText pharmacyCity, pharmacyZipcode;
    Button searchButton;
    RelativeLayout pharmacyMainlay,nodata_lay;
    /**
     * Static so the static dialog and save callbacks can reach the panel, list, data and adapter;
     * each onCreateView overwrites them with the newest view's objects.
     */
    static RelativeLayout pharmacysearch;
    static RecyclerView recyclerView;
    private static ArrayList<PharmacyModel> pharmacyModels;
    static Activity mActivity;
    ImageView uparrow;
    static MypharmacyRecyclerViewAdapter mypharmAdapter;
    View view;
    ListView lvList;
    AppCompatCheckBox checkmyState;
    ProgressBar searchProgress;
    TextView pharmacyWarning;
    /**
     * Number of pharmacy types currently chosen, from 0 to 2; changepharmacy changes it together
     * with pharmacytype, and onCreateView re-derives it from the saved type string.
     */
    int count = 0;
    /**
     * Chosen type names joined by one comma, for example "Retail,MailOrder"; an empty string means
     * none are chosen.
     */
    String pharmacytype="";
    String type;

    /**
     * Puts type into the arguments bundle so the framework can rebuild the fragment with the
     * no-argument constructor; the activity stored here is replaced by getActivity() in
     * onCreateView.
     */
    public pharmacyFragment(Activity activity, String type) {
        mActivity = activity;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    /** Used by the framework to make the fragment again on rotation or restore; onCreateView reads the rest back. */
    public pharmacyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        // Requires arguments holding "type"; the equals call below dereferences it.
        type = getArguments().getString("type");
        view = inflater.inflate(R.layout.fragment_pharmacy_list, container, false);

        pharmacyCity = view.findViewById(R.id.pharmacyCity);
        pharmacyZipcode = view.findViewById(R.id.pharmacyZipcode);
        searchButton = view.findViewById(R.id.searchButton);
        pharmacyMainlay = view.findViewById(R.id.pharmacyMainlay);
        pharmacysearch = view.findViewById(R.id.pharmacysearch);
        nodata_lay = view.findViewById(R.id.nodata_lay);
        checkmyState = view.findViewById(R.id.checkmyState);
        lvList = view.findViewById(R.id.lvList);
        lvList.setVisibility(View.VISIBLE);
        searchProgress = view.findViewById(R.id.searchProgress);
        pharmacyWarning = view.findViewById(R.id.pharmacyWarning);
        uparrow = view.findViewById(R.id.uparrow);
        recyclerView = view.findViewById(R.id.list);
        // Starts each new view with an empty result list, which fetchData later appends to.
        pharmacyModels = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // getLayoutTransition() is non-null only when the layout supplies a transition; enabling
        // CHANGING also animates size changes, such as the search panel showing or hiding.
        pharmacyMainlay.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // "All" always opens the search panel; any other type opens it only when get_pharmacy
        // returns "no_data", and otherwise hides it and shows the saved default row.
        if (type.equals("All")) {
            pharmacysearch.setVisibility(View.VISIBLE);
        } else {
            if(PrefernceManager.get_pharmacy(mActivity).equals("no_data")){
                pharmacysearch.setVisibility(View.VISIBLE);
            } else {
                pharmacysearch.setVisibility(View.GONE);
                fetchDataFromPref();
            }
        }

        // Collapsing the panel saves the current inputs and chosen types even without a search, so
        // onCreateView restores them later; the cast requires the host to be PharmacyActivity.
        uparrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pharmacysearch.setVisibility(View.GONE);
                PrefernceManager.saveaData(mActivity, "PharmacyType", pharmacytype);
                PrefernceManager.saveaData(mActivity, "PharmacyCity",pharmacyCity.getText().toString());
                PrefernceManager.saveaData(mActivity, "PharmacyZip",pharmacyZipcode.getText().toString());
                ((PharmacyActivity) mActivity).ChangeFiltericon();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The zip code is required and the city may be empty; with a zip but count 0, only
                // the warning text is set and no request is sent.
                if (pharmacyZipcode.getText().toString().equals("")){
                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.zip_code));
                } else if (count > 0) {
                    searchProgress.setVisibility(View.VISIBLE);
                    // fetchData appends to pharmacyModels, so the list is reset here to keep
                    // earlier results from piling up.
                    pharmacyModels = new ArrayList<>();
                    fetchData(true);
                }else{
                    pharmacyWarning.setText("Please select pharmacy type");
                }
            }
        });

        checkmyState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box fills city and zip from the patient's stored defaults;
                // unchecking clears both fields.
                if (!checkmyState.isChecked()) {
                    pharmacyCity.setText("");
                    pharmacyZipcode.setText("");
                } else {
                    pharmacyCity.setText(PrefernceManager.getaData(mActivity, "PatientDefCity"));
                    pharmacyZipcode.setText(PrefernceManager.getaData(mActivity, "PatientDefZip"));
                }
            }
        });

        // Restores the last saved filter. A non-empty saved type re-derives count from the comma
        // (two types or one) and, when the search form shows, redraws the cached results without a
        // network call; a stored default shown on its own keeps its row.
        pharmacyCity.setText(PrefernceManager.getaData(mActivity, "PharmacyCity"));
        pharmacyZipcode.setText(PrefernceManager.getaData(mActivity, "PharmacyZip"));
        pharmacytype = PrefernceManager.getaData(mActivity, "PharmacyType");
        if(!pharmacytype.equals("")){
            if(pharmacytype.contains(","))
            {
                count = 2;
            } else {
                count = 1;
            }
            // After an empty search the cached response is "", so fetchFromfilterpref fails to
            // parse it and only hides the progress bar.
            String response = PrefernceManager.getaData(mActivity, "PharmacyResponse");
            if (pharmacysearch.getVisibility() == View.VISIBLE) {
                fetchFromfilterpref(response);
            }
        } else {
            count = 0;
        }
        setAdapter();
        return view;
    }

    private void setAdapter() {
        // The order here must match the positions in changepharmacytype: 0 retail, 1 mail order, 2
        // twenty-four hour, 3 long-term care, 4 specialty.
        String[] array = {mActivity.getResources().getString(R.string.pharmacy_retail), mActivity.getResources().getString(R.string.pharmacy_mailorder), mActivity.getResources().getString(R.string.pharmacy_tfour),
                mActivity.getResources().getString(R.string.pharmacy_longterm), mActivity.getResources().getString(R.string.pharmacy_speciality)};

        pharmacyTypeAdapter spadapter = new pharmacyTypeAdapter(mActivity, array, pharmacyFragment.this);
        lvList.setAdapter(spadapter);
    }

    /**
     * Turns a list position into the type name changepharmacy expects; a position outside 0 to 4
     * changes nothing.
     */
    public void changepharmacytype(int position) {
        Log.e("CountPosition", String.valueOf(position));

        if (position == 0) {
            changepharmacy("Retail");
        } else if (position == 1) {
            changepharmacy("MailOrder");
        } else if (position == 2) {
            changepharmacy("TwentyFourHourPharmacy");
        } else if (position == 3) {
            changepharmacy("LongTermCarePharmacy");
        } else if (position == 4) {
            changepharmacy("SpecialtyPharmacy");
        }
    }

    /**
     * Toggles one type in or out of the selection; the parameter hides the field of the same name.
     * Trace: "" becomes "Retail" with count 1, then "Retail,MailOrder" with count 2. At count 2,
     * picking "Retail" again removes it and strips the comma, leaving "MailOrder" with count 1,
     * while picking a third type only sets the limit warning.
     */
    public void changepharmacy(String type) {
        if (count < 2) {
            pharmacyWarning.setText("");
            if(!pharmacytype.equals("")) {
                if (pharmacytype.contains(type)) {
                    // Stripping every comma after the removal is what leaves a single name behind,
                    // since at most two names are ever joined.
                    pharmacytype = pharmacytype.replace(type, "");
                    pharmacytype = pharmacytype.replace(",","");
                    count--;
                    pharmacyWarning.setText("");
                } else {
                    pharmacyWarning.setText("");
                    pharmacytype += "," + type;
                    count++;
                }
            } else {
                pharmacytype = type;
                count++;
            }
        } else {
            pharmacyWarning.setText("You can choose only 2 pharmacy type");
            if(pharmacytype.contains(type)){
                pharmacytype = pharmacytype.replace(type,"");
                pharmacytype = pharmacytype.replace(",","");
                count--;
                pharmacyWarning.setText("");
            }
        }
        Log.e("CountText", String.valueOf(count)+" - "+pharmacytype);
        Log.e("type", type);
    }

    /**
     * Rebuilds the saved default pharmacy from the JSON that setAsDefault stored with Gson;
     * optString yields "" for a missing key, and unparsable JSON leaves the list without an
     * adapter.
     */
    private void fetchDataFromPref() {
        String model = PrefernceManager.get_pharmacy(mActivity);
        try {
            JSONObject jsonObject = new JSONObject(model);
            PharmacyModel pharmacy = new PharmacyModel();
            pharmacy.setPharmacyId(jsonObject.optString("PharmacyId"));
            pharmacy.setStoreName(jsonObject.optString("StoreName"));
            pharmacy.setAddress1(jsonObject.optString("Address1"));
            pharmacy.setCity(jsonObject.optString("City"));
            pharmacy.setState(jsonObject.optString("State"));
            pharmacy.setZipCode(jsonObject.optString("ZipCode"));
            pharmacy.setPrimaryPhone(jsonObject.optString("PrimaryPhone"));
            pharmacy.setPrimaryFax(jsonObject.optString("PrimaryFax"));
            pharmacy.setPharmacyAddress(jsonObject.optString("PharmacyAddress"));
            pharmacy.setPharmacyCity(jsonObject.optString("PharmacyCity"));
            pharmacy.setPharmacyState(jsonObject.optString("PharmacyState"));
            pharmacy.setPharmacyZipCode(jsonObject.optString("PharmacyZipCode"));
            pharmacy.setPharmacyNameTrimmed(jsonObject.optString("PharmacyNameTrimmed"));
            pharmacyModels = new ArrayList<>();
            pharmacyModels.add(pharmacy);
            // "default" mode marks this as the saved pharmacy, as setAsDefault does, rather than a
            // search result shown in "All" mode.
            mypharmAdapter = new MypharmacyRecyclerViewAdapter(mActivity, pharmacyModels,"default");
            recyclerView.setAdapter(mypharmAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the static activity, so it shows over the host of the most recently created view.
     * Because the dialog cannot be cancelled, it closes only through yes, which saves the pharmacy
     * before dismissing, or through no.
     */
    public static void ShowPracticeAlert(PharmacyModel pharmacyModel) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_exit);
        TextView headingText = dialog.findViewById(R.id.headingText);
        TextView textView1 = dialog.findViewById(R.id.textView1);
        headingText.setText(mActivity.getResources().getString(R.string.app_name));
        textView1.setText("Set "+pharmacyModel.getStoreName()+" as our default?");
        Button yes = dialog.findViewById(R.id.btn_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsDefault(pharmacyModel);
                dialog.dismiss();
            }
        });
        Button no = dialog.findViewById(R.id.btn_no);
        no.setVisibility(View.VISIBLE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background and wrap-content size make the layout itself set the dialog's
        // visible shape and size.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sends the chosen pharmacy as a POST. key and value are parallel arrays, so index i of one
     * pairs with index i of the other; for example "PharmacyName" takes getStoreName() and
     * "PharmacyAddress" takes getAddress1(). The patient id comes from the sign-up user id.
     */
    private static void setAsDefault(PharmacyModel model) {
        try {
            String[] key = {"PharmacyId", "PharmacyName","PharmacyAddress","PharmacyCity","PharmacyState","PharmacyZipCode","PatientID"};
            String[] value = { model.getPharmacyId(), model.getStoreName(),model.getAddress1(),model.getCity(),model.getState(),model.getZipCode(),PrefernceManager.getSignUpUserId(mActivity) };
            final InternetManager internetManager = new InternetManager("https://api.pharmacy-service.example/api/Patient/SavePharamcyDetails");
            internetManager.getResponsePOST(mActivity, key, value, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    System.out.println("26011616 ADD insurancew Response:" + response);
                    Log.e("response",response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a "Message" of exactly "Success" counts; any other value shows the
                        // toast, and a missing "Message" throws into the catch below, which shows
                        // the same toast.
                        if (jsonObject.getString("Message").equals("Success")) {
                            // On success the list is replaced by this one pharmacy in "default"
                            // mode, and the model is stored as JSON for fetchDataFromPref to read.
                            pharmacyModels = new ArrayList<>();
                            pharmacyModels.add(model);
                            mypharmAdapter = new MypharmacyRecyclerViewAdapter(mActivity, pharmacyModels,"default");
                            recyclerView.setAdapter(mypharmAdapter);

                            Gson gson=new Gson();
                            String json = gson. toJson(model);
                            Log.e("chat pharmacyModel",json);
                            PrefernceManager.save_pharmacy(mActivity, json);
                            pharmacysearch.setVisibility(View.GONE);
                            ((PharmacyActivity) mActivity).addPharmacy.setVisibility(View.VISIBLE);
                            ((PharmacyActivity) mActivity).right.setVisibility(View.GONE);
                            // Clearing the saved filter makes the next onCreateView start with
                            // count 0 and no cached results.
                            PrefernceManager.saveaData(mActivity, "PharmacyResponse", "");
                            PrefernceManager.saveaData(mActivity, "PharmacyType", "");
                            PrefernceManager.saveaData(mActivity, "PharmacyCity","");
                            PrefernceManager.saveaData(mActivity, "PharmacyZip","");
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.ProcessingYourRequestText), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("error response",e.toString());
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.ProcessingYourRequestText), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void responseFailure(String message) {
                    // A failed request leaves the list and saved data as they were and only shows
                    // the toast.
                    Toast.makeText(mActivity,  mActivity.getResources().getString(R.string.ProcessingYourRequestText), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            Log.e("error response",e.toString());
            Toast.makeText(mActivity,   mActivity.getResources().getString(R.string.ProcessingYourRequestText), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a type name to the code the list query sends; an unknown name, or "", gives "0", the
     * same value used for an unused second slot.
     */
    public String fetchTypecode(String type) {
        if(type.equals("Retail")) {
            return "8";
        } else if(type.equals("MailOrder")) {
            return "1";
        } else if(type.equals("TwentyFourHourPharmacy")) {
            return "64";
        } else if(type.equals("LongTermCarePharmacy")) {
            return  "32";
        } else if(type.equals("SpecialtyPharmacy")) {
            return "16";
        }

        return "0";
    }

    /**
     * Appends results to pharmacyModels rather than replacing them, so callers reset the list
     * first. With one type, specialty2 stays "0". Example: "Retail,SpecialtyPharmacy" sends
     * specialty1=8 and specialty2=16. City and zip go into the query URL-encoded.
     */
    private void fetchData(Boolean hiden) {
        try {
            String specialty1="0";
            String specialty2="0";
            // Splitting assumes at most two names, which changepharmacy keeps; only indexes 0 and
            // 1 are read.
            if(pharmacytype.contains(",")) {
                String[] type = pharmacytype.split(",");
                specialty1 = fetchTypecode(type[0]);
                specialty2 = fetchTypecode(type[1]);
            } else {
                specialty1 = fetchTypecode(pharmacytype);
            }

            // The query's count is always 1 and does not depend on the count field.
            String url = "https://api.pharmacy-service.example/api//Patient/GetPharmacyList?PharmacyCity="+Uri.encode(pharmacyCity.getText().toString())+"&PharmacyZipCode="+Uri.encode(pharmacyZipcode.getText().toString())+"&count=1&specialty1="+specialty1+"&specialty2="+specialty2;
            final InternetManager internetManager = new InternetManager(url);
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    Log.v("response12345678",response);

                    try {
                        JSONArray jsonArray=new JSONArray(response);
                        if(jsonArray.length()>0){
                            recyclerView.setVisibility(View.VISIBLE);
                            nodata_lay.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                pharmacyModels.add(getModelValues(jsonObject));
                            }

                            mypharmAdapter = new MypharmacyRecyclerViewAdapter(mActivity, pharmacyModels,"All");
                            recyclerView.setAdapter(mypharmAdapter);
                            searchProgress.setVisibility(View.GONE);
                            // hiden is true from the search button, so a non-empty result
                            // collapses the panel and saves the response and filter for later
                            // redraw.
                            if(hiden) {
                                pharmacysearch.setVisibility(View.GONE);
                                ((PharmacyActivity) mActivity).ChangeFiltericon();
                                PrefernceManager.saveaData(mActivity, "PharmacyResponse", response);
                                PrefernceManager.saveaData(mActivity, "PharmacyType", pharmacytype);
                                PrefernceManager.saveaData(mActivity, "PharmacyCity",pharmacyCity.getText().toString());
                                PrefernceManager.saveaData(mActivity, "PharmacyZip",pharmacyZipcode.getText().toString());
                            }
                        }else{
                            // An empty result shows the no-data layout and still saves the filter,
                            // but with an empty response, so a later restore draws no cached list.
                            recyclerView.setVisibility(View.GONE);
                            searchProgress.setVisibility(View.GONE);
                            nodata_lay.setVisibility(View.VISIBLE);
                            pharmacysearch.setVisibility(View.GONE);
                            ((PharmacyActivity) mActivity).ChangeFiltericon();
                            PrefernceManager.saveaData(mActivity, "PharmacyResponse", "");
                            PrefernceManager.saveaData(mActivity, "PharmacyType", pharmacytype);
                            PrefernceManager.saveaData(mActivity, "PharmacyCity",pharmacyCity.getText().toString());
                            PrefernceManager.saveaData(mActivity, "PharmacyZip",pharmacyZipcode.getText().toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        searchProgress.setVisibility(View.GONE);
                        Log.e("response123error",e.toString());
                    }
                }

                @Override
                public void responseFailure(String message) {
                    // On a failed request only the spinner hides; the panel stays open for another
                    // try.
                    searchProgress.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            Log.e("response456error",e.toString());
            searchProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws results from a cached response without a network call. An empty array sets no new
     * adapter, so the recycler keeps any adapter it already had.
     */
    private void fetchFromfilterpref(String response) {
        try {
            pharmacyModels = new ArrayList<>();
            JSONArray listDataArray = new JSONArray(response);
            if(listDataArray.length()>0){
                for (int i = 0; i < listDataArray.length(); i++) {
                    JSONObject jsonObject=listDataArray.getJSONObject(i);
                    pharmacyModels.add(getModelValues(jsonObject));
                }
                mypharmAdapter = new MypharmacyRecyclerViewAdapter(mActivity, pharmacyModels,"All");
                recyclerView.setAdapter(mypharmAdapter);
                searchProgress.setVisibility(View.GONE);
            }else{
                searchProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            searchProgress.setVisibility(View.GONE);
            Log.e("response123error", e.toString());
        }
    }

    /**
     * Copies the same keys as fetchDataFromPref into a new model; optString turns a missing key
     * into "" rather than throwing, so partial entries still appear.
     */
    private static PharmacyModel getModelValues(JSONObject jsonObject) {
        PharmacyModel pharmacy = new PharmacyModel();
        pharmacy.setPharmacyId(jsonObject.optString("PharmacyId"));
        pharmacy.setStoreName(jsonObject.optString("StoreName"));
        pharmacy.setAddress1(jsonObject.optString("Address1"));
        pharmacy.setCity(jsonObject.optString("City"));
        pharmacy.setState(jsonObject.optString("State"));
        pharmacy.setZipCode(jsonObject.optString("ZipCode"));
        pharmacy.setPrimaryPhone(jsonObject.optString("PrimaryPhone"));
        pharmacy.setPrimaryFax(jsonObject.optString("PrimaryFax"));
        pharmacy.setPharmacyAddress(jsonObject.optString("PharmacyAddress"));
        pharmacy.setPharmacyCity(jsonObject.optString("PharmacyCity"));
        pharmacy.setPharmacyState(jsonObject.optString("PharmacyState"));
        pharmacy.setPharmacyZipCode(jsonObject.optString("PharmacyZipCode"));
        pharmacy.setPharmacyNameTrimmed(jsonObject.optString("PharmacyNameTrimmed"));
        return pharmacy;
    }
}
