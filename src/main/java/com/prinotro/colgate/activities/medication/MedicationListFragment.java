/*
 * Lists the signed-in user's medications from the same MedicationList endpoint as
 * MedicationListActivity, but from the first page only, with no encounter filter and no "Load
 * more". onCreateView inflates the layout and sets the header, then requests offset 0 when online.
 * The response handler turns every JSON row into a MedicationModel, appends it to
 * medicationModelArrayList and binds a new adapter. An empty array shows the scrollView2 panel
 * instead of the list, and a failed request or unparseable body changes no views.
 */
package com.prinotro.colgate.activities.medication;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.prinotro.colgate.R;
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

/**
 * Fragment that lists the user's medications.
 */

public class MedicationListFragment extends Fragment implements APIConstants, JsonTagConstants {

    private ArrayList<MedicationModel> medicationModelArrayList;
    private ListView lstMenus;
    private MedicationListAdapter medicationListAdapter;
    private View mRootView;
    private MedicationModel medicationModel;
    private ImageView mAddButton, mBackButton;
    private TextView txtHint, txtLoadMore;
    private int pageCount = 0;
    public static String isMedListEmpty = "true";
    public static final boolean isListEmpty = true;
    private RelativeLayout relBtn;
    private String mFrom;
    private RelativeLayout scrollView2;
    private AVLoadingIndicatorView loadingIndicatorView;
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_visithistorylist, container, false);

        mActivity = getActivity();
        initialiseUI();
        medicationModelArrayList = new ArrayList<>();
        // Offline, a toast is shown and no request is made; the view is returned either way.
        if (Utils.checkInternetConnection(mActivity)) {
            getMedicationListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
        }

        return mRootView;
    }

    private void initialiseUI() {
        lstMenus = mRootView.findViewById(R.id.lstMenus);
        relBtn = mRootView.findViewById(R.id.relBtn);
        scrollView2 = mRootView.findViewById(R.id.scrollView2);

        // The header text is set from the same e-prescription label the activity uses for its
        // banner.
        TextView textView = mRootView.findViewById(R.id.custom_header_title_text);
        textView.setText(getResources().getString(R.string.eprescription_label));
        medicationModelArrayList = new ArrayList<>();
    }


    //get the list of medication api call
    private void getMedicationListApi(int pageCount) {
        // Called here only with 0, so only the first page of rows is requested.
        InternetManager internetManager = new InternetManager("https://api.prescribe.example/api/Settings/MedicationList?userId="
                + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + pageCount);
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // mFrom is printed as it stands; no shown code assigns it.
                System.out.println("20112015 From:" + mFrom);
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // An empty array hides the list and the add-button bar and shows the
                    // scrollView2 panel.
                    if (jsonArray.length() == 0) {
                        scrollView2.setVisibility(View.VISIBLE);
                        relBtn.setVisibility(View.GONE);
                        lstMenus.setVisibility(View.GONE);

                    } else {
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);
                        // Every row is kept; there is no encounter comparison in this class.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            medicationModelArrayList.add(getModelValues(jsonObject));
                        }
                        // The adapter is rebuilt only when at least one row arrived, so an empty
                        // response leaves any earlier adapter untouched.
                        setAdaper();
                    }
                } catch (Exception e) {

                }
            }

            // Failures are ignored, so the views keep the state they had when the layout was
            // inflated.
            @Override
            public void responseFailure(String error) {

            }
        });
    }

    private void setAdaper() {
        // A new adapter is bound over the whole list each time.
        medicationListAdapter = new MedicationListAdapter(mActivity, medicationModelArrayList);
        lstMenus.setAdapter(medicationListAdapter);
    }


    /**
     * Reads 15 of the 19 keys read by the activity; business type, hospital name, image and
     * category are left unset on models built here.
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
        return medicationModel;
    }
}
