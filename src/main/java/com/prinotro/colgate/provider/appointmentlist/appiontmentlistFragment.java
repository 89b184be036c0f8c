/*
 * Loads the signed-in provider's appointments from the server and keeps each one as an
 * AppoinmentModel. For each appointment it shows a row with an image, the patient name, the local
 * start time and the status. Rows and models are built in the same loop, so a row's position is
 * also the index of its model, and onEvent relies on that when a row is tapped. A tap goes either
 * to the scheduled-call screen or to the detail screen, and both get the model in a Bundle.
 */
package com.prinotro.colgate.provider.appointmentlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.videosession.VideoCallListDetailView;
import com.prinotro.colgate.adapters.PracticeListAdapter;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.AppoinmentModel;
import com.prinotro.colgate.provider.videosessions.ProviderScheduleCallActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Provider tab "Appointments": the provider's appointments. A tap opens the appointment's detail, or the
 * provider's scheduled call for an approved appointment on its day.
 */
public class appiontmentlistFragment extends Fragment implements PracticeListAdapter.EventListener {

    private Activity mActivity;
    private View mRootView;
    private RecyclerView lvList;
    private TextView txtEmpty;
    /**
     * Runs parallel to the adapter's rows: index i here is the appointment shown at row i.
     */
    private ArrayList<AppoinmentModel> apptModelArrayList = new ArrayList<>();

    public appiontmentlistFragment(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.practice_tab_list, container, false);
        lvList = mRootView.findViewById(R.id.lvList);
        txtEmpty = mRootView.findViewById(R.id.txtEmpty);
        lvList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The list starts empty and has no adapter until the request answers. The call runs each
        // time the view is created, so returning to this tab reloads it.
        getAppointmentListApi();
        return mRootView;
    }

    private void getAppointmentListApi() {
        // The doctor id saved in preferences is sent as the query parameter, and the whole answer
        // is parsed as a JSON array of appointments.
        new InternetManager("https://api.portal.example/api/DoctorLogin/AppointmentList?DoctorId=" + PrefernceManager.getSignUpDoctorId(mActivity))
                .getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    ArrayList<String[]> rows = new ArrayList<>();
                    // A fresh list is built for each answer, so entries from an earlier load are
                    // never mixed in.
                    apptModelArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AppoinmentModel model = getModelValues(jsonArray.getJSONObject(i));
                        apptModelArrayList.add(model);
                        // The start time in the device's zone, as the detail shows it.
                        rows.add(new String[]{jsonArray.getJSONObject(i).optString("PatientImage"), model.getPatientName(),
                                Utils.dateFormatZoneConversion(model.getmStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy hh:mm a"), model.getmAppointmentStatus()});
                    }
                    // An empty array shows the empty-state text, and the adapter is still set,
                    // with no rows.
                    txtEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    lvList.setAdapter(new PracticeListAdapter(mActivity, rows, appiontmentlistFragment.this));
                } catch (Exception e) {
                    // A parse error, such as an answer that is not a JSON array, shows the empty
                    // text, and this answer sets no adapter.
                    txtEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void responseFailure(String response) {
                // A failed request only shows a toast; the list and the empty text stay as they
                // were.
                Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.NetworkOffline));
            }
        });
    }

    @Override
    public void onEvent(int position) {
        // position comes from the adapter and indexes the model list, which was built in the same
        // order as the rows.
        AppoinmentModel model = apptModelArrayList.get(position);
        Bundle b = new Bundle();
        b.putSerializable("model", model);
        Intent intent;
        // "Today" is judged as VideoCallListDetailView judges it: the start time's date against the current date.
        if (model.getmAppointmentStatus().equalsIgnoreCase("Approved")
                && Utils.getCurrentDateNow().equals(Utils.dateFormatConversion(model.getmStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"))) {
            // Both conditions must hold: the status must match "Approved" ignoring case, so
            // "approved" passes but "Pending" does not, and the start date must be today. Any
            // other status, or an approved appointment on another day, goes to the detail screen.
            intent = new Intent(mActivity, ProviderScheduleCallActivity.class);
            // The call screen also gets the appointment id and type as plain extras, besides the
            // whole model in the Bundle added below.
            intent.putExtra("ApptId", model.getId());
            intent.putExtra("ApptType", model.getmType());
        } else {
            intent = new Intent(mActivity, VideoCallListDetailView.class);
        }
        // Both branches carry the serialized model under the key "model"; putSerializable takes
        // only a Serializable, so AppoinmentModel has to implement it for this to compile.
        intent.putExtras(b);
        mActivity.startActivity(intent);
    }

    /** optString gives "" for a missing key and "null" for a JSON null, as the detail screen compares them. */
    private AppoinmentModel getModelValues(JSONObject jsonObject) {
        // Each field is read with optString, so a missing key never throws. Duration is the only
        // field with an explicit fallback, "0" instead of an empty string.
        AppoinmentModel model = new AppoinmentModel();
        model.setId(jsonObject.optString("AppointmentId"));
        model.setmDoctorId(jsonObject.optString("DoctorId"));
        model.setmDoctor(jsonObject.optString("DoctorName"));
        model.setmDocImage(jsonObject.optString("DoctorImage"));
        // DoctorImage fills two fields here, and AppointmentStatus likewise fills both
        // mAppointmentStatus and mStatus below, so each pair starts out equal.
        model.setDoctorImage(jsonObject.optString("DoctorImage"));
        model.setmDepartmentName(jsonObject.optString("DepartmentName"));
        model.setmHospitalName(jsonObject.optString("HospitalName"));
        model.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
        model.setmReason(jsonObject.optString("Reason"));
        model.setmAppointmentStatus(jsonObject.optString("AppointmentStatus"));
        model.setmStatus(jsonObject.optString("AppointmentStatus"));
        model.setmAppointmentDate(jsonObject.optString("AppointmentDate"));
        model.setmStartTime(jsonObject.optString("StartTime"));
        model.setmEndTime(jsonObject.optString("EndTime"));
        model.setmType(jsonObject.optString("Type"));
        model.setmDuration(jsonObject.optString("Duration", "0"));
        model.setmIsfreecall(jsonObject.optString("IsFreeCall"));
        model.setmIsTestcall(jsonObject.optString("IsTestCall"));
        model.setmPaymentType(jsonObject.optString("PaymentType"));
        model.setmPaymentId(jsonObject.optString("PaymentId"));
        model.setmAmount(jsonObject.optString("Amount"));
        model.setmCurrency(jsonObject.optString("Currency"));
        model.setmOrderId(jsonObject.optString("OrderId"));
        model.setmLatitude(jsonObject.optString("Latitude"));
        model.setmLongitude(jsonObject.optString("Longitude"));
        model.setConsultationType(jsonObject.optString("ConsultationType"));
        model.setConnectPatientName(jsonObject.optString("ConnectPatientName"));
        model.setPatientId(jsonObject.optString("PatientId"));
        model.setPatientName(jsonObject.optString("PatientName"));
        model.setPatientEmail(jsonObject.optString("PatientEmail"));
        return model;
    }
}
