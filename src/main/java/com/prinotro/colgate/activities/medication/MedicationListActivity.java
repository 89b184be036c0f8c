/*
 * Shows the signed-in user's medications in a paged list, narrowed to one encounter unless the
 * launching intent passes "all". onCreate reads that encounter id and builds the views and title
 * bar. Each onResume, when online, clears the list and requests offset 0, and each "Load more" tap
 * requests the offset held in pageCount. The response handler appends the rows that pass the
 * encounter filter, advances pageCount, then either binds the adapter or, when a reminder id is
 * stored in preferences, opens the editor for the matching medication. erxSign sends the
 * e-prescription activation request and shows its result, using showDialogmsg for messages.
 */
package com.prinotro.colgate.activities.medication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.webviews.commom_erx_sign;
import com.prinotro.colgate.adapters.MedicationListAdapter;
import com.prinotro.colgate.animations.AVLoadingIndicatorView;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.MedicationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicationListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    public static final boolean isListEmpty = true;
    public static String isMedListEmpty = "true";
    private ArrayList<MedicationModel> medicationModelArrayList;
    private ListView lstMenus;
    private MedicationListAdapter medicationListAdapter;
    private MedicationModel medicationModel;
    private Activity mActivity;
    private TextView textAdd;
    RelativeLayout emptyview;
    private TextView txtLoadMore;
    /**
     * Encounter id from the "Encounter_no" extra; the value "all" keeps every row, any other value
     * keeps only rows whose PatientVisitHistoryId string equals it exactly.
     */
    String PatientVisitHistoryId;
    /**
     * Offset of the next row to request. It starts at 0 and grows by the raw row count of each
     * response; while it is 0 the response handler takes its first-page branch.
     */
    private int pageCount = 0;
    private RelativeLayout relBtn;
    ImageView imgview;
    private ImageView imgback;
    RelativeLayout erxrogress;
    TextView no_header;
    private TextView textBannerText;
    private ImageView imgBanner;
    private AVLoadingIndicatorView loadingIndicatorView;
    private RelativeLayout scrollView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        imgview = findViewById(R.id.imgview);
        no_header = findViewById(R.id.header);
        // The app colour is a colour string stored in preferences and parsed here to tint the
        // empty-state icon and header.
        imgview.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        no_header.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        no_header.setText(getResources().getString(R.string.noneprescribed));
        // An extra of "all" disables filtering in getMedicationListApi; any other value is
        // compared against each row's PatientVisitHistoryId.
        PatientVisitHistoryId = getIntent().getStringExtra("Encounter_no");
        Log.v("encounterno232434", PatientVisitHistoryId);
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        lstMenus = findViewById(R.id.lstMenus);
        relBtn = findViewById(R.id.relBtn);
        scrollView2 = findViewById(R.id.scrollView2);
        emptyview = findViewById(R.id.emptyview);
        erxrogress = findViewById(R.id.erxrogress);
        loadingIndicatorView = findViewById(R.id.indicator);
        relBtn = findViewById(R.id.relBtn);
        imgback = findViewById(R.id.imgback);
        textBannerText = findViewById(R.id.textBannerText);
        imgBanner = findViewById(R.id.imgBanner);
        textAdd = findViewById(R.id.textAdd);
        // The add-button bar starts hidden and is kept hidden when a first page comes back empty.
        relBtn.setVisibility(View.GONE);
        textBannerText.setText(getResources().getString(R.string.eprescription_label));
        // For Arabic the back arrow is mirrored on both axes (scale -1, -1), which turns it 180
        // degrees so it points the other way in the right-to-left layout.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgback.setScaleX(-1f);
            imgback.setScaleY(-1f);
        } else {
            imgback.setScaleX(1f);
            imgback.setScaleY(1f);
        }
        medicationModelArrayList = new ArrayList<>();

        txtLoadMore = findViewById(R.id.txtLoadMore);

        // Hides the link before requesting so it cannot be tapped again while the request runs;
        // the response shows it again only if that page held 20 or more rows.
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtLoadMore.setVisibility(View.GONE);
                // Passes the stored offset, so the new rows are appended after those already in
                // medicationModelArrayList rather than replacing them.
                getMedicationListApi(pageCount);
                // Anchors the list to its bottom, so appended rows come into view.
                lstMenus.setStackFromBottom(true);
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setActionBar() {
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        ImageView imgrightnext = findViewById(R.id.imgrightnext);
        TextView textView = findViewById(R.id.header_title);
        imgleft.setImageResource(R.drawable.back);
        imgright.setImageResource(R.drawable.add);
        imgrightnext.setImageResource(R.drawable.add);
        textView.setText(getResources().getString(R.string.tab_EPrescriptions));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.VISIBLE);
        imgrightnext.setVisibility(View.GONE);
        // Users whose stored role is "patient" get no add button; every other role can open
        // AddMedicationActivity from it.
        if (PrefernceManager.get_user_roll(mActivity).equals("patient")) {
            imgright.setVisibility(View.GONE);
        } else {
            imgright.setVisibility(View.VISIBLE);
        }


        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MedicationListActivity.this, AddMedicationActivity.class);
                startActivity(intent);

            }
        });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Repeats the Arabic mirroring for the title-bar back icon, the same rule as imgback in
        // initialiseUI.
        imgleft.setImageResource(R.drawable.back);
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1f);
            imgleft.setScaleY(-1f);
        } else {
            imgleft.setScaleX(1f);
            imgleft.setScaleY(1f);
        }
    }

    /**
     * Disables the tapped view and shows erxrogress while the activation request runs; every
     * outcome below re-enables it and hides the progress view, so the view can be tapped again.
     */
    private void erxSign(String patientId, ImageView relerx) {
        relerx.setEnabled(false);
        erxrogress.setVisibility(View.VISIBLE);

        // The patient id and the stored doctor id are appended as query parameters.
        String url = "https://api.prescribe.example/WapPages/ActivatePrescription?PatientID=" + patientId + "&DoctorID=" + PrefernceManager.getSignUpDoctorId(mActivity);

        InternetManager internetManager = new InternetManager(url);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("Response:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the exact value "success" opens the signing dialog with the returned
                    // "url"; any other value shows the text of the "url" field as the error
                    // message.
                    if (jsonObject.getString("response").equals("success")) {
                        commom_erx_sign commom_erx_sign = new commom_erx_sign(mActivity, jsonObject.getString("url"), "eRx ");
                        commom_erx_sign.show(getSupportFragmentManager(), "dialog");
                    } else
                        showDialogmsg(jsonObject.getString("url"));

                    relerx.setEnabled(true);
                    erxrogress.setVisibility(View.GONE);

                } catch (Exception e) {
                    relerx.setEnabled(true);
                    erxrogress.setVisibility(View.GONE);
                    showDialogmsg(mActivity.getResources().getString(R.string.erxWarningnotavailable));
                }

            }

            @Override
            public void responseFailure(String error) {
                relerx.setEnabled(true);
                erxrogress.setVisibility(View.GONE);
                showDialogmsg(mActivity.getResources().getString(R.string.erxWarningnotavailable));
            }
        });

    }

    /**
     * Shows a centred popup with the app name as its title and the given message, closed only by
     * its OK button.
     */
    private void showDialogmsg(String message) {
        //Error Dialog
        try {
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            TextView txtMessage = dialog.findViewById(R.id.textView1);
            TextView tvheader = dialog.findViewById(R.id.tvheader);
            tvheader.setText(mActivity.getResources().getString(R.string.app_name));
            txtMessage.setText(message);

            Button btnOk = dialog.findViewById(R.id.buttonOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

            dialog.getWindow().setGravity(Gravity.CENTER);
            // Not cancelable, so back presses and outside touches leave it open until OK is
            // tapped.
            dialog.setCancelable(false);

            dialog.show();
        } catch (Exception ex) {
            // Any failure while building or showing the dialog is printed, and the message is not
            // shown.
            System.out.println(ex.toString() + "7889877");
        }
    }

    /**
     * The count parameter is an offset, not a page number, and it only goes into the URL. For
     * example, the first load sends count=0; if 20 rows come back, pageCount becomes 20 and the
     * next "Load more" sends count=20, however many of them the encounter filter kept.
     */
    private void getMedicationListApi(int pageCount) {
        InternetManager internetManager = new InternetManager("https://api.prescribe.example/api/Settings/MedicationList?userId="
                + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + pageCount);
        Log.v("api ******", "https://api.prescribe.example/api/Settings/MedicationList?userId="
                + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + pageCount);
        // This call shows no progress bar of its own; the page's loadingIndicatorView is hidden
        // once a response has been parsed.
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    Log.v("response********", result);
                    // The field, not the parameter, chooses the branch: inside this listener the
                    // name pageCount refers to the method parameter, so the field must be
                    // qualified.
                    if (MedicationListActivity.this.pageCount == 0) {
                        // An empty first page shows emptyview and the scrollView2 panel in place
                        // of the list.
                        if (jsonArray.length() == 0) {
                            scrollView2.setVisibility(View.VISIBLE);
                            relBtn.setVisibility(View.GONE);
                            lstMenus.setVisibility(View.GONE);
                            emptyview.setVisibility(View.VISIBLE);

                        } else {
                            emptyview.setVisibility(View.GONE);
                            Log.v("response********", "1");
                            lstMenus.setVisibility(View.VISIBLE);
                            scrollView2.setVisibility(View.GONE);
                            // A full page of 20 or more rows means more may exist. For example, 20
                            // rows show "Load more" and 7 rows hide it.
                            if (jsonArray.length() >= 20) {
                                txtLoadMore.setVisibility(View.VISIBLE);
                                Log.v("response********", "2");
                            } else {
                                txtLoadMore.setVisibility(View.GONE);
                                Log.v("response********", "3");
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Log.v("response********", "14");

                                if (PatientVisitHistoryId.equals("all")) {
                                    medicationModelArrayList.add(getModelValues(jsonObject));
                                    Log.v("response********", "15");
                                } else {

                                    // optString returns an empty string when the key is absent, so
                                    // such rows match only if the filter id is itself empty.
                                    String Encounter_noview = jsonObject.optString("PatientVisitHistoryId");
                                    Log.v("response********", Encounter_noview + " 17 " + PatientVisitHistoryId);

                                    if (Encounter_noview.equals(PatientVisitHistoryId)) {
                                        Log.v("response********", "16");
                                        medicationModelArrayList.add(getModelValues(jsonObject));
                                    }
                                }
                            }
                        }
                    } else {
                        // Later pages never show emptyview; an empty later page just hides "Load
                        // more" and keeps the rows already loaded.
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);
                        if (jsonArray.length() >= 20) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (PatientVisitHistoryId.equals("all")) {
                                medicationModelArrayList.add(getModelValues(jsonObject));
                            } else {

                                String Encounter_noview = jsonObject.optString("PatientVisitHistoryId");

                                if (Encounter_noview.equals(PatientVisitHistoryId)) {
                                    medicationModelArrayList.add(getModelValues(jsonObject));
                                }
                            }

                        }
                    }

                    // The next offset is this request's offset plus the rows the server returned,
                    // not the rows kept after filtering, so no row is fetched twice.
                    MedicationListActivity.this.pageCount = pageCount + jsonArray.length();
                    // Emptiness is checked after filtering. For example, 20 rows from the server
                    // with none matching the encounter still show the scrollView2 panel.
                    if (medicationModelArrayList.isEmpty()) {
                        scrollView2.setVisibility(View.VISIBLE);
                        relBtn.setVisibility(View.GONE);
                        lstMenus.setVisibility(View.GONE);
                    } else {
                        setAdaper();
                    }

                    loadingIndicatorView.setVisibility(View.GONE);

                } catch (Exception e) {
                    // On a parse failure emptyview is hidden, and the loading indicator stays as
                    // it was because the hide at the end of the try block is skipped.
                    Log.v("exception1*******", e.toString());
                    emptyview.setVisibility(View.GONE);
                }
            }

            @Override
            public void responseFailure(String error) {
                Log.v("exception*/////", error);
                emptyview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * With no stored "remainderstatus", it binds a new adapter over the whole list. Otherwise it
     * binds nothing and starts EditMedicationActivity once for every row whose id equals the
     * stored value.
     */
    private void setAdaper() {

        System.out.println(PrefernceManager.getaData(mActivity, "remainderstatus") + " 15255");
        if (PrefernceManager.getaData(mActivity, "remainderstatus").equals("")) {
            medicationListAdapter = new MedicationListAdapter(mActivity, medicationModelArrayList);
            lstMenus.setAdapter(medicationListAdapter);
        } else {
            for (int i = 0; i < medicationModelArrayList.size(); i++) {
                if (PrefernceManager.getaData(mActivity, "remainderstatus").equals(medicationModelArrayList.get(i).getmID())) {
                    Bundle bundle = new Bundle();
                    // The model is passed as a Serializable extra under "model".
                    bundle.putSerializable("model", medicationModelArrayList.get(i));

                    Intent intent = new Intent(mActivity, EditMedicationActivity.class).putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds a new model from one JSON row, reading 19 keys with optString, so a missing key
     * becomes an empty string rather than an error. The medicationModel field keeps the last model
     * built.
     */
    private MedicationModel getModelValues(JSONObject jsonObject) {
        medicationModel = new MedicationModel();
        medicationModel.setmID(jsonObject.optString("MedicationId"));
        medicationModel.setmUserId(jsonObject.optString("UserId"));
        medicationModel.setmName(jsonObject.optString("MedicineName"));
        medicationModel.setmIllness(jsonObject.optString("Illness"));
        medicationModel.setmForm(jsonObject.optString("MedicineForm"));
        medicationModel.setmStrength(jsonObject.optString("MedicineStrength"));
        medicationModel.setmTakingCourse(jsonObject.optString("MedicineTaking"));
        medicationModel.setmQuantity(jsonObject.optString("Quantity"));
        medicationModel.setmWhen(jsonObject.optString("MedicineWhen"));
        medicationModel.setmStartDate(jsonObject.optString("StartDate"));
        medicationModel.setmEndDate(jsonObject.optString("EndDate"));
        medicationModel.setmLongTerm(jsonObject.optString("LongTerm"));
        medicationModel.setmGeneralInstructions(jsonObject.optString("GeneralInstruction"));
        medicationModel.setmMedicineStrengthForm(jsonObject.optString("MedicineStrengthForm"));
        medicationModel.setmQuantityForm(jsonObject.optString("QuantityForm"));
        medicationModel.setmBusinessType( jsonObject.optString("BusinessType"));
        medicationModel.setmHospitalName( jsonObject.optString("HospitalName"));
        medicationModel.setmImage( jsonObject.optString("Image"));
        medicationModel.setmCategoryId( jsonObject.optString("CategoryId"));
        return medicationModel;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list on every resume means rows added or edited in other screens replace the old
        // ones instead of being appended to them.
        medicationModelArrayList = new ArrayList<>();

        if (Utils.checkInternetConnection(mActivity)) {
            // Passes offset 0 as the request parameter; the first-page branch is still chosen by
            // the pageCount field.
            getMedicationListApi(0);
        } else {
            // Offline, the list stays empty and no request is made until the next resume.
            Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
        }
    }
}
