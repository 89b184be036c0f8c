/*
 * Loads the provider's patients page by page and shows them in one list, where each page request
 * starts at a row offset. The answer for offset 0 clears the shared list and sets a new adapter
 * over it, and later answers append to the list and notify that same adapter. A page of exactly 20
 * rows triggers the request for the next offset, so loading stops at the first shorter page.
 */
package com.prinotro.colgate.provider.patient_list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.provider.patient_list.model.PatientsModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Provider tab "My patients": the provider's patients with their online state. */
public class patientlistFragment extends Fragment {

    private Activity mActivity;
    private View mRootView;
    private RecyclerView lvList;
    private TextView txtEmpty;
    /**
     * One list is shared by every page and by the adapter, which holds this same reference. Being
     * final, the reference never changes, so the adapter reads the list the pages fill.
     */
    private final ArrayList<PatientsModel> patientsModelArrayList = new ArrayList<>();

    public patientlistFragment(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.practice_tab_list, container, false);
        lvList = mRootView.findViewById(R.id.lvList);
        txtEmpty = mRootView.findViewById(R.id.txtEmpty);
        lvList.setLayoutManager(new LinearLayoutManager(mActivity));
        // Starting at offset 0 both clears the list and creates the adapter, and later pages
        // depend on that adapter existing.
        getPatientsListApi(0);
        return mRootView;
    }

    /** Asks for the page that starts at row count, then for the next one while a page comes back full (20 rows). */
    private void getPatientsListApi(final int count) {
        // count is sent as the row offset and Search as an empty value.
        new InternetManager("https://api.clinic-app.example/api/DoctorLogin/PatientList?DoctorId=" + PrefernceManager.getSignUpDoctorId(mActivity)
                + "&count=" + count + "&Search=").getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (count == 0) patientsModelArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        patientsModelArrayList.add(getModelValues(jsonArray.getJSONObject(i)));
                    }
                    txtEmpty.setVisibility(patientsModelArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                    // Offset 0 sets the adapter and any other offset reuses it, which works
                    // because the next page is requested only after the offset-0 answer has set
                    // one.
                    if (count == 0) lvList.setAdapter(new MypatientlistRecyclerViewAdapter(mActivity, patientsModelArrayList, ""));
                    else lvList.getAdapter().notifyDataSetChanged();
                    // With 45 patients, the pages hold 20 rows at offset 0, 20 at offset 20 and 5
                    // at offset 40; the third is short, so no fourth request is sent. With exactly
                    // 40 patients, an empty page at offset 40 ends the chain.
                    if (jsonArray.length() == 20) getPatientsListApi(count + 20);
                } catch (Exception e) {
                    // A parse error shows the empty text and stops paging, since the next request
                    // is only sent after a page parses.
                    txtEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void responseFailure(String response) {
                // A network failure shows a toast and also ends paging, while rows already loaded
                // stay on screen.
                Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.NetworkOffline));
            }
        });
    }

    /**
     * optString turns a missing key into "" rather than null, so every field is set to a string.
     */
    private PatientsModel getModelValues(JSONObject jsonObject) {
        PatientsModel patientsModel = new PatientsModel();
        patientsModel.setmPatientRecordID(jsonObject.optString("PatientRecordId"));
        patientsModel.setmPatientRecordNumber(jsonObject.optString("PatientRecordNumber"));
        patientsModel.setmPatientFirstName(jsonObject.optString("FirstName"));
        patientsModel.setmPatientSecondName(jsonObject.optString("LastName"));
        patientsModel.setmPatientDOB(jsonObject.optString("DateOfBirth"));
        patientsModel.setmPatientImage(jsonObject.optString("Image"));
        patientsModel.setMailid(jsonObject.optString("EmailId"));
        patientsModel.setGender(jsonObject.optString("Gender"));
        patientsModel.setOnlineStatus(jsonObject.optString("OnlineStatus"));
        return patientsModel;
    }
}
