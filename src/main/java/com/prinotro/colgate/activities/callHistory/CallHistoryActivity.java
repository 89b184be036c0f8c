/*
 * Shows call history for whichever role is signed in. The role, read once in onCreate, picks the
 * query's id and user type, and through image and name decides which side of each call is shown.
 * reloadData keeps the raw JSON objects in callArrayList and builds one four-string row per call
 * for PracticeListAdapter. onEvent maps a row position back to its object and opens the detail
 * dialog with values derived from it. Times are parsed with SERVER, and a time that fails to parse
 * counts as 0 ms.
 */
package com.prinotro.colgate.activities.callHistory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.adapters.PracticeListAdapter;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.VisitHistoryModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The past calls of the signed-in provider or patient, newest first. A tap opens CallHistoryDetailsFragment,
 * whose closing reloads the list.
 */
public class CallHistoryActivity extends AppCompatActivity implements PracticeListAdapter.EventListener {

    /**
     * Pattern of StartTime and EndTime in the responses. It is used by millis and for the detail's
     * separate time and date.
     */
    private static final String SERVER = "yyyy-MM-dd'T'HH:mm:ss";
    private Activity mActivity;
    private RecyclerView lvList;
    private TextView txtEmpty;
    /**
     * True only for the role "patient"; any other role is treated as the doctor side.
     */
    private boolean isPatient;
    /**
     * Same order as the adapter rows, so a row position indexes the call directly.
     */
    private ArrayList<JSONObject> callArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);
        mActivity = this;
        isPatient = PrefernceManager.get_user_roll(mActivity).equals("patient");
        Utils.setBackHeader(this, getResources().getString(R.string.menu_CallHistory));
        lvList = findViewById(R.id.lvList);
        txtEmpty = findViewById(R.id.txtEmpty);
        lvList.setLayoutManager(new LinearLayoutManager(mActivity));
        reloadData();
    }

    /**
     * Each success replaces callArrayList and the adapter, while a failure leaves both unchanged.
     */
    public void reloadData() {
        String url = "https://api.telehealth.example/api/Settings/CallHistory?UserId="
                + (isPatient ? PrefernceManager.getSignUpUserId(mActivity) + "&UserType=Patient" : PrefernceManager.getSignUpDoctorId(mActivity) + "&UserType=Doctor");
        new InternetManager(url).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    ArrayList<String[]> rows = new ArrayList<>();
                    callArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject call = jsonArray.getJSONObject(i);
                        callArrayList.add(call);
                        // An IsMissedCall of "1" shows the missed-call text; any other value shows
                        // the length from duration.
                        String status = call.optString("IsMissedCall").equals("1") ? getResources().getString(R.string.MissedCall) : duration(call);
                        // Row order is image, name, formatted start, then status.
                        rows.add(new String[]{image(call), name(call), Utils.DateTimeformatToString(call.optString("StartTime")), status});
                    }
                    txtEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    lvList.setAdapter(new PracticeListAdapter(mActivity, rows, CallHistoryActivity.this));
                } catch (Exception e) {
                    // A body that is not an array shows the empty text but keeps the previous
                    // adapter.
                    txtEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void responseFailure(String response) {
                Utils.showtoast(mActivity, getResources().getString(R.string.NetworkOffline));
            }
        });
    }

    @Override
    public void onEvent(int position) {
        JSONObject call = callArrayList.get(position);
        String start = call.optString("StartTime");
        // Passes the start split into time and date, the mm:ss duration, and as the last argument
        // the raw length in milliseconds.
        new CallHistoryDetailsFragment(mActivity, image(call), name(call), PrefernceManager.get_practice_group(mActivity), duration(call),
                call.optString("Amount"), Utils.dateFormatConversion(start, SERVER, "hh:mm a"), Utils.dateFormatConversion(start, SERVER, "dd/MM/yyyy"),
                call.optString("AppointmentType"), getModelValues(call), millis(call.optString("EndTime")) - millis(start))
                .show(getSupportFragmentManager(), "dialog");
    }

    private String image(JSONObject call) {
        return call.optString(isPatient ? "DoctorImage" : "PatientImage");
    }

    private String name(JSONObject call) {
        return call.optString(isPatient ? "DoctorName" : "PatientName");
    }

    /** The call's length as minutes:seconds. */
    private String duration(JSONObject call) {
        // For example, a call from 10:00:00 to 10:02:05 gives 125 s, shown as 02:05. A call of an
        // hour or more shows minutes above 59, such as 75:00.
        long seconds = (millis(call.optString("EndTime")) - millis(call.optString("StartTime"))) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private long millis(String time) {
        try {
            return new SimpleDateFormat(SERVER).parse(time).getTime();
        } catch (Exception e) {
            // Any parse failure, including a missing time, returns 0, and callers subtract the
            // result as is.
            return 0;
        }
    }

    /**
     * Copies the call's identifiers and flags as raw strings for the detail dialog; absent keys
     * become "" through optString.
     */
    private CallHistoryModel getModelValues(JSONObject call) {
        CallHistoryModel model = new CallHistoryModel();
        model.setPatientId(call.optString("PatientRecordId"));
        model.setPatientName(call.optString("PatientName"));
        model.setPatientImage(call.optString("PatientImage"));
        model.setPatientVisitId(call.optString("PatientVisitId"));
        model.setAppointmentId(call.optString("AppointmentId"));
        model.setOpenTokInstantId(call.optString("OpenTokInstantId"));
        model.setAppointmentType(call.optString("AppointmentType"));
        model.setCallCase(call.optString("CallCase"));
        model.setIsMissedCall(call.optString("IsMissedCall"));
        model.setShowCallback(call.optString("ShowCallback"));
        model.setOnlinestatus(call.optString("Onlinestatus"));
        model.setCharge(call.optString("Charge"));
        // The call's encounter, when one was made: the detail opens it instead of creating one.
        JSONObject visit = call.optJSONObject("PrescriptionModel");
        if (visit != null) {
            VisitHistoryModel visitHistoryModel = new VisitHistoryModel();
            visitHistoryModel.setPatientVisitHistoryId(visit.optString("PatientVisitHistoryId"));
            visitHistoryModel.setPatientRecordId(visit.optString("PatientRecordId"));
            visitHistoryModel.setStatus(visit.optString("Status"));
            model.setPrescriptionModel(visitHistoryModel);
        }
        return model;
    }
}
