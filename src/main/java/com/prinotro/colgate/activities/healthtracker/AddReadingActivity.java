/*
 * Builds a reading form whose value fields come from a per-subclass table of label string ids,
 * then posts the filled values with the patient, tracker and date. onCreate picks the table row
 * from the TypeId extra, creates one numeric EditText per label of that row and keeps them in
 * mValues in label order. saveReadingApi later walks mValues in that same order to name them
 * Value1, Value2 and so on. The date field starts at today and changes only through the picker.
 */
package com.prinotro.colgate.activities.healthtracker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The add-reading form every tracker's add screen is built on: the date (today unless picked) and
 * one value per label, saved as Value1, Value2 ... for the "PatientID" and "TrackerId" extras, with
 * "TypeId" where the screen serves several trackers. Each screen gives, per TypeId from "1" (or
 * once, when it takes no TypeId), the labels of its values and their unit. Saving closes the form,
 * and HealthVitalActivity reloads the history on return.
 */
public abstract class AddReadingActivity extends AppCompatActivity {

    /**
     * Rows indexed by TypeId minus one; each row lists the hint string ids of that type's value
     * fields, in the order they are posted.
     */
    private final int[][] mLabels;
    /**
     * Unit string id per row of mLabels, so it needs at least as many entries as mLabels has rows.
     */
    private final int[] mUnits;
    private Activity mActivity;
    private EditText edtDate;
    /**
     * One field per label of the chosen row; a field's position decides the Value number it is
     * sent under.
     */
    private ArrayList<EditText> mValues = new ArrayList<>();
    private String mTrackerId, mTypeId, mPatientId;

    protected AddReadingActivity(int[][] labels, int[] units) {
        mLabels = labels;
        mUnits = units;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reading);
        mActivity = this;
        mTrackerId = getIntent().getExtras().getString("TrackerId");
        mTypeId = getIntent().getExtras().getString("TypeId");
        mPatientId = getIntent().getExtras().getString("PatientID");
        // TypeId "3" selects row 2; with no TypeId extra, row 0, the only row on single-row
        // screens.
        int type = mTypeId == null ? 0 : Integer.parseInt(mTypeId) - 1;

        Utils.setBackHeader(this, getIntent().getExtras().getString("trackname"));

        edtDate = findViewById(R.id.edtDate);
        // Same dd/MM/yyyy pattern the picker writes and saveReadingApi converts from, so the three
        // must change together.
        edtDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDatePicker();
            }
        });
        ((TextView) findViewById(R.id.txtUnit)).setText(mUnits[type]);
        LinearLayout layValues = findViewById(R.id.layValues);
        // Fields are added in row order, e.g. systolic then diastolic, which become Value1 and
        // Value2.
        for (int label : mLabels[type]) {
            EditText edtValue = new EditText(mActivity);
            edtValue.setHint(label);
            // Number keypad with a decimal point, so a value like 98.6 can be typed; without the
            // signed flag no minus sign is offered.
            edtValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            layValues.addView(edtValue);
            mValues.add(edtValue);
        }

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EditText edtValue : mValues) {
                    // A field that is blank or only spaces stops the save; nothing is sent until
                    // every value is filled.
                    if (edtValue.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_enter_values), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                saveReadingApi();
            }
        });
    }

    /**
     * Opens a date dialog starting at today; the chosen day replaces the date text.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The month arrives zero-based from DatePicker, as Calendar.set expects, so no
                // adjustment is needed.
                picked.set(year, month, dayOfMonth);
                edtDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days after today cannot be picked, so a reading set through the picker is never dated in
        // the future.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePicker.show();
    }

    /*
            API Call to save the reading
     */
    private void saveReadingApi() {
        // An empty key is not sent, so TypeId goes only where the screen was given one.
        String[] key = new String[4 + mValues.size()];
        // Parallel to key: value[i] is sent under key[i], with four fixed slots first and then one
        // slot per field.
        String[] value = new String[key.length];
        key[0] = "UserId";
        value[0] = mPatientId;
        key[1] = "TrackerTypeId";
        value[1] = mTrackerId;
        key[2] = mTypeId == null ? "" : "TypeId";
        value[2] = mTypeId;
        key[3] = "TrackerDate";
        // Passes the shown date text with its display pattern and the date-time pattern the
        // TrackerDate field is sent in.
        value[3] = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
        for (int i = 0; i < mValues.size(); i++) {
            // Value numbers start at 1: the first field fills slot 4 as Value1, the second slot 5
            // as Value2.
            key[4 + i] = "Value" + (i + 1);
            value[4 + i] = mValues.get(i).getText().toString().trim();
        }
        InternetManager internetManager = new InternetManager("https://api.healthtracker.example/api/HealthTracker/AddHealthTrackerLog");
        internetManager.getResponsePOST(mActivity, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    // The server's Message is shown and the form closes.
                    Toast.makeText(mActivity, new JSONObject(result).getString("Message"), Toast.LENGTH_LONG).show();
                    finish();
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or has no Message; the form stays open
                    // with its values for another try.
                    Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String result) {
                // A failed request also leaves the form and its values in place.
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
