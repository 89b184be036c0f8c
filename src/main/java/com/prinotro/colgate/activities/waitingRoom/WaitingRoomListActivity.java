/*
 * Loads the instant calls waiting for the signed-in patient or provider and shows them in a
 * RecyclerView. onCreate wires the views, registers a local receiver for "New_Waiting_Room" and
 * then calls reloadData, which onDestroy's unregistering balances. reloadData picks the user id
 * and user type from the stored role and fetches the list through InternetManager. Its success
 * callback turns each JSON object into a WaitingModel with parseWaiting and swaps in a new
 * WaitingroomAdapter. The hasTExtEnabled flag is shared with code outside this class and lets the
 * receiver skip reloads while the user is typing.
 */
package com.prinotro.colgate.activities.waitingRoom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The instant calls waiting for the signed-in patient or provider, shown by WaitingroomAdapter.
 * A "New_Waiting_Room" broadcast reloads the list unless the user is choosing a reason
 * (hasTExtEnabled).
 */
public class WaitingRoomListActivity extends AppCompatActivity {

    /**
     * Public so other code can set it; while true, incoming broadcasts are dropped rather than
     * queued, so no reload happens later for them.
     */
    public boolean hasTExtEnabled = false;
    private Activity mActivity;
    private RecyclerView waitingList;
    private TextView txtEmpty;

    /**
     * Each matching broadcast triggers a full server fetch; nothing is merged, the whole list is
     * rebuilt.
     */
    private BroadcastReceiver mWaitingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!hasTExtEnabled) {
                reloadData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_room_list);
        mActivity = this;
        waitingList = findViewById(R.id.waitingList);
        waitingList.setLayoutManager(new LinearLayoutManager(mActivity));
        txtEmpty = findViewById(R.id.txtEmpty);
        Utils.setBackHeader(this, getResources().getString(R.string.callWaitingRoomTitle));
        // Registered before the first reloadData, so a broadcast that arrives during the first
        // fetch still starts a reload.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mWaitingReceiver, new IntentFilter("New_Waiting_Room"));
        reloadData();
    }

    @Override
    protected void onDestroy() {
        // Must match the registration in onCreate; otherwise LocalBroadcastManager keeps a
        // reference to this receiver and its activity.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mWaitingReceiver);
        super.onDestroy();
    }

    public void reloadData() {
        // Only the exact role "patient" counts as a patient; any other value, including another
        // case such as "Patient", is sent as a provider with the doctor id.
        boolean patient = PrefernceManager.get_user_roll(mActivity).equals("patient");
        String userId = patient ? PrefernceManager.getSignUpUserId(mActivity) : PrefernceManager.getSignUpDoctorId(mActivity);
        new InternetManager("https://api.dentalapp.example/api/WaitingRoom/WaitingRoomList?UserId=" + userId + "&UserType=" + (patient ? "Patient" : "Provider"))
                .getResponse(mActivity, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            // The body must be a top-level JSON array; an object or any malformed
                            // item throws and falls through to the generic error toast below.
                            JSONArray jsonArray = new JSONArray(response);
                            ArrayList<WaitingModel> list = new ArrayList<WaitingModel>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(parseWaiting(jsonArray.getJSONObject(i)));
                            }
                            // A fresh adapter is set on every reload, so the previous rows and
                            // their scroll position are replaced rather than updated.
                            waitingList.setAdapter(new WaitingroomAdapter(mActivity, list));
                            // With zero items the empty text shows and the list stays blank; one
                            // or more items hide it.
                            txtEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (Exception e) {
                            // On a parse error the earlier adapter, if any, stays on screen
                            // unchanged.
                            Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        // A network failure only shows the offline toast; the list keeps whatever
                        // it showed before.
                        Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                    }
                });
    }

    // Absent values become the text "null", which the adapter compares with.
    private WaitingModel parseWaiting(JSONObject o) {
        WaitingModel model = new WaitingModel();
        model.setAppointmentDate(o.optString("AppointmentDate", "null"));
        model.setPatientName(o.optString("PatientName", "null"));
        model.setDoctorName(o.optString("DoctorName", "null"));
        model.setDoctorId(o.optString("DoctorId", "null"));
        model.setHospitalId(o.optString("HospitalId", "null"));
        model.setPatientRecordId(o.optString("PatientRecordId", "null"));
        model.setInstantAppointmentId(o.optString("InstantAppointmentId", "null"));
        // JSON keys are case-sensitive, so the key must be read exactly as "OpenTokInstantId" even
        // though the setter spells it differently.
        model.setOpentokInstantId(o.optString("OpenTokInstantId", "null"));
        model.setPaymentStatus(o.optString("PaymentStatus", "null"));
        model.setAppointmentId(o.optString("AppointmentId", "null"));
        model.setCallType(o.optString("CallType", "null"));
        model.setDocImage(o.optString("DocImage", "null"));
        model.setPatientImage(o.optString("PatientImage", "null"));
        model.setPatientEmail(o.optString("PatientEmail", "null"));
        model.setDocEmail(o.optString("DocEmail", "null"));
        model.setPatientGender(o.optString("PatientGender", "null"));
        model.setPatientState(o.optString("PatientState", "null"));
        model.setPatientAge(o.optString("PatientAge", "null"));
        model.setReason(o.optString("Reason", "null"));
        model.setFamilyMember(o.optString("FamilyMember", "null"));
        model.setShowTxt(o.optString("ShowTxt", "null"));
        // The flag is kept as text, not a boolean, so the adapter receives the server's value as
        // written, or "null" when it is absent.
        model.setCanshowConnect(o.optString("CanShowConnect", "null"));
        return model;
    }
}
