/*
 * Pages through a doctor's free slots one day at a time. mDay starts at the extras' "date", and
 * the two arrow buttons move it by one day. Each change calls getSlots, which shows the new date,
 * requests that day's slots for "docId", and rebuilds mSlots and the list rows together. A tapped
 * row i opens the confirmation dialog with mSlots.get(i) and the extras the screen was started
 * with, passed on unchanged.
 */
package com.prinotro.colgate.activities.appoinments.slotCalender;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The doctor's free slots for one day (from the extras' "date", then the previous or next day); a slot opens
 * AppointmentConfirmationFragment with the doctor list's bundle.
 */
public class CalenderSlotActivity extends AppCompatActivity {

    /**
     * Defaults to the current moment, and stays there if "date" is missing or fails to parse.
     */
    private Calendar mDay = Calendar.getInstance();
    /**
     * Parallels the list rows. It is replaced, not cleared, on each response.
     */
    private ArrayList<SlotModel> mSlots = new ArrayList<SlotModel>();
    private ListView mSlotList;
    private TextView mDate, mNoSlots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_slot);
        Utils.setBackHeader(this, getIntent().getStringExtra("docName"));
        mSlotList = findViewById(R.id.lstSlots);
        mDate = findViewById(R.id.txtSlotDate);
        mNoSlots = findViewById(R.id.txtNoSlots);
        try {
            mDay.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(getIntent().getStringExtra("date")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.btnPrevDay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls over month and year, so one day back from the 1st lands on
                // the previous month's last day.
                mDay.add(Calendar.DATE, -1);
                getSlots();
            }
        });
        findViewById(R.id.btnNextDay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDay.add(Calendar.DATE, 1);
                getSlots();
            }
        });
        mSlotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mSlots, which is built in the same loop as the rows.
                new AppointmentConfirmationFragment(CalenderSlotActivity.this, mSlots.get(position), "", getIntent().getExtras())
                        .show(getSupportFragmentManager(), "dialog");
            }
        });
        getSlots();
    }

    private void getSlots() {
        // The header changes to the new day right away, before the request returns, as weekday,
        // day, month name and year.
        mDate.setText(new SimpleDateFormat("EEE, dd MMM yyyy").format(mDay.getTime()));
        String url = "https://api.clinic.example/api/Appointment/GetAvailableSlots?DoctorId=" + getIntent().getStringExtra("docId")
                + "&Date=" + new SimpleDateFormat("yyyy-MM-dd").format(mDay.getTime());
        new InternetManager(url).getResponse(this, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                // On a parse error, the slots read before the error are kept and still listed.
                mSlots = new ArrayList<SlotModel>();
                ArrayList<String> times = new ArrayList<String>();
                try {
                    JSONArray slots = new JSONArray(response);
                    for (int i = 0; i < slots.length(); i++) {
                        JSONObject object = slots.getJSONObject(i);
                        SlotModel slot = new SlotModel();
                        slot.setId(object.optString("Id"));
                        slot.setDoctorId(object.optString("DoctorId"));
                        slot.setStartTime(object.optString("StartTime"));
                        slot.setEndTime(object.optString("EndTime"));
                        mSlots.add(slot);
                        // Rows show Utils.getZoneTime of the start, while the model keeps the raw
                        // string for the dialog.
                        times.add(Utils.getZoneTime(slot.getStartTime()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mNoSlots.setVisibility(mSlots.isEmpty() ? View.VISIBLE : View.GONE);
                mSlotList.setAdapter(new ArrayAdapter<String>(CalenderSlotActivity.this, android.R.layout.simple_list_item_1, times));
            }

            @Override
            public void responseFailure(String response) {
                // On failure the list and mSlots keep their previous contents.
                Utils.showtoast(CalenderSlotActivity.this, getResources().getString(R.string.NetworkOffline));
            }
        });
    }
}
