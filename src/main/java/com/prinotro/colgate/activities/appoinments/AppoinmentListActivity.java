/*
 * Lists appointments in a plain ListView. Each resume requests the list, parses every JSON object
 * into an AppoinmentModel kept in mAppointments, and builds a matching list of text rows: doctor,
 * start time and status. A tap on row i passes mAppointments.get(i), so the two lists must be
 * built together in the same loop. A body that fails to parse shows a generic error toast, and a
 * request failure shows the offline toast.
 */
package com.prinotro.colgate.activities.appoinments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.videosession.VideoCallListDetailView;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.AppoinmentModel;
import com.prinotro.colgate.models.VisitHistoryModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The patient's appointments from Appointment/AppointmentList; a row opens VideoCallListDetailView
 * with the appointment as "model". The list loads again on every resume, so a cancel shows.
 */
public class AppoinmentListActivity extends AppCompatActivity {

    private Activity mActivity;
    private ListView lstAppointments;
    private TextView txtEmpty;
    /**
     * Parallels the adapter's rows. It is cleared and refilled in place on each load.
     */
    private ArrayList<AppoinmentModel> mAppointments = new ArrayList<AppoinmentModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoinment_list);
        mActivity = this;
        lstAppointments = findViewById(R.id.lstAppointments);
        txtEmpty = findViewById(R.id.txtEmpty);
        Utils.setBackHeader(this, getResources().getString(R.string.callAppointmentsTitle));
        // The position indexes mAppointments directly, which holds only because rows and models
        // are added in the same loop.
        lstAppointments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                b.putSerializable("model", mAppointments.get(position));
                Intent intent = new Intent(mActivity, VideoCallListDetailView.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAppointmentList();
    }

    private void getAppointmentList() {
        // Query parts: the patient id, a fixed TypeId of 3, count 0, then whatever suffix
        // getLanguageAPI returns, appended as is.
        new InternetManager("https://api.portal.example/api/Appointment/AppointmentList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=3&count=" + 0 + PrefernceManager.getLanguageAPI(mActivity))
                .getResponseWithLoader(mActivity, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            ArrayList<String> rows = new ArrayList<String>();
                            // Cleared only after the body has parsed as an array, so a body that
                            // is not an array leaves the previous models in place.
                            mAppointments.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AppoinmentModel model = parseAppointment(jsonArray.getJSONObject(i));
                                mAppointments.add(model);
                                // The start time in the device's zone, as the detail shows it.
                                rows.add(model.getmDoctor() + "\n" + Utils.dateFormatZoneConversion(model.getmStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy hh:mm a")
                                        + " - " + model.getmAppointmentStatus());
                            }
                            // A new adapter is built on each load from rows that match
                            // mAppointments one to one.
                            lstAppointments.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, rows));
                            // No rows shows the empty text; any row hides it.
                            txtEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (Exception e) {
                            Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                    }
                });
    }

    // Absent values become the text "null", as the detail screen compares them.
    private AppoinmentModel parseAppointment(JSONObject o) {
        AppoinmentModel model = new AppoinmentModel();
        model.setId(o.optString("AppointmentId", "null"));
        model.setmDoctorId(o.optString("DoctorId", "null"));
        model.setmDoctor(o.optString("DoctorName", "null"));
        model.setmDocImage(o.optString("DocImage", "null"));
        // Both image setters receive the same DocImage value.
        model.setDoctorImage(o.optString("DocImage", "null"));
        model.setmDepartmentName(o.optString("DepartmentName", "null"));
        model.setmHospitalName(o.optString("HospitalName", "null"));
        model.setmPhoneNumber(o.optString("PhoneNumber", "null"));
        // Reason and Currency default to "" rather than "null", and Duration defaults to "0".
        model.setmReason(o.optString("Reason", ""));
        model.setmAppointmentStatus(o.optString("AppointmentStatus", "null"));
        // Status falls back to AppointmentStatus and then to "null". For example, an object with
        // only AppointmentStatus gives both fields the same value.
        model.setmStatus(o.optString("Status", o.optString("AppointmentStatus", "null")));
        // AppointmentDate falls back to StartTime, so a record without a date carries its start
        // time as the date.
        model.setmAppointmentDate(o.optString("AppointmentDate", o.optString("StartTime", "null")));
        model.setmStartTime(o.optString("StartTime", "null"));
        model.setmEndTime(o.optString("EndTime", "null"));
        model.setmType(o.optString("Type", "null"));
        model.setmDuration(o.optString("Duration", "0"));
        model.setmIsfreecall(o.optString("IsFreeCall", "null"));
        model.setmIsTestcall(o.optString("IsTestCall", "null"));
        model.setmPaymentType(o.optString("PaymentType", "null"));
        model.setmPaymentId(o.optString("PaymentId", "null"));
        model.setmAmount(o.optString("Amount", "null"));
        model.setmCurrency(o.optString("Currency", ""));
        model.setmOrderId(o.optString("OrderId", "null"));
        model.setmLatitude(o.optString("Latitude", "null"));
        model.setmLongitude(o.optString("Longitude", "null"));
        model.setConsultationType(o.optString("ConsultationType", "null"));
        model.setConnectPatientName(o.optString("ConnectPatientName", "null"));
        model.setPatientName(o.optString("PatientName", "null"));
        model.setPatientEmail(o.optString("PatientEmail", "null"));
        // The nested prescription is optional, and only its id and status are copied. Without it,
        // the model's prescription is never set.
        JSONObject visit = o.optJSONObject("PrescriptionModel");
        if (visit != null) {
            VisitHistoryModel prescription = new VisitHistoryModel();
            prescription.setPatientVisitHistoryId(visit.optString("PatientVisitHistoryId"));
            prescription.setStatus(visit.optString("Status"));
            model.setPrescriptionModel(prescription);
        }
        return model;
    }
}
