/*
 * Lets the user edit one ongoing-medication record and save it for themselves or for a family
 * member. The record arrives as a serialized MedicationModel in the launching intent, and its
 * medicine and notes prefill the form. Two GET requests fill the medication spinner and the
 * family-member spinner. The family handler also preselects the record's patient when that patient
 * is not the signed-in user. Saving posts the record id, the chosen patient id and the two edited
 * fields, and closes the screen on success. The memsel flag and parentPatientId are shared by the
 * self/member toggles, the family spinner listener and the save check, and parentPatientId is the
 * patient id that gets posted.
 */
package com.prinotro.colgate.activities.OngoingMedication;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditOngoingMedicationActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * Holds the patient record id sent on save. onCreate replaces the placeholder with the
     * signed-in user's id before any request. The self toggle, the family spinner and setAdaper1
     * change it later.
     */
    String parentPatientId = "null";
    public Spinner spnParent;
    private Spinner spnMedication;
    private EditText edtName, edtTrigger, edtReaction, edtHow, edtDiagnosis, edtNotes;
    private ImageView imgDatePicker;
    private Button btnSave;
    private Calendar calendar;
    private int year, month, day;
    private TextView txtNotificationLabel;
    ScrollView scrollView;
    private MedicationModel medicationModel;
    private Activity mActivity;
    /**
     * Collects medicine names in response order and is never cleared, so each response appends to
     * it. setAdapter shows this list in the spinner.
     */
    private ArrayList<String> Medocationlist = new ArrayList<>();
    private ArrayList<MedicationModel> medicationModelArrayList;
    private MedicationModel model;
    private ArrayList<String> medicallist;
    int AppMainColor;
    TextView nofamily,chmembr,self;
    RelativeLayout relParent,parent_switch,on_mem;

    /**
     * Parallel lists: childList.get(i) is the label for childID.get(i). Index 0 pairs the "Select
     * family member" placeholder with the signed-in user's id. Both are static and are replaced by
     * each family-list response.
     */
    public static ArrayList<String> childID, childList;
    /**
     * 0 means the record is saved for the signed-in user and 1 means for a family member. Clicks
     * on self and chmembr flip it, and setAdaper1 sets it to 1 when the record belongs to someone
     * else.
     */
    int memsel=0;
    LinearLayout toggly_shift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicationupdate);
        this.mActivity = this;
        // Color.parseColor throws on a string it cannot parse, which would end onCreate before the
        // views are set up.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(this));
        // initialiseUI must run before any other step, because getIntentData and the response
        // handlers write into the views it looks up.
        initialiseUI();
        getMedicationAPI();
        setActionBar();
        // This runs before getIntentData and geParentListAPI, so setAdaper1 can still replace it
        // with a family member's id taken from the record.
        parentPatientId = PrefernceManager.getSignUpUserId(mActivity);
        getIntentData();
        geParentListAPI();
    }

    private void getIntentData() {
        try {
            // If the extra is missing or not a MedicationModel, the empty catch swallows the
            // error, leaving model null and the fields blank.
            model = (MedicationModel) getIntent().getExtras().getSerializable("model");
            if (model != null) {
                medicallist = new ArrayList<>();
                // The Medicine field goes in edtName and Notes goes in edtReaction.
                // editMedicationAPI reads them back from the same two fields.
                edtName.setText(model.getMedicine());
                edtReaction.setText(model.getNotes());
            }
        } catch (Exception e) {

        }
    }

    private void initialiseUI() {
        nofamily=findViewById(R.id.nofamily);
        self=findViewById(R.id.self);
        chmembr=findViewById(R.id.chmember);
        on_mem=findViewById(R.id.onn);

        toggly_shift=findViewById(R.id.toggly_shift);
        relParent=findViewById(R.id.relParent);
        spnParent = findViewById(R.id.spnPatient);
        parent_switch=findViewById(R.id.parent_switch);

        self.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Acts only in member mode: it hides the family picker and points parentPatientId
                // back at the signed-in user, so the next save is made for the user.
                if(memsel==1)
                {
                    on_mem.setVisibility(View.GONE);
                    relParent.setVisibility(View.GONE);
                    parentPatientId = PrefernceManager.getSignUpUserId(mActivity);
                    memsel=0;

                }
            }
        });

        chmembr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Shows the picker but leaves parentPatientId as it was. While it still equals the
                // user's id, the save check asks the user to pick a member.
                if(memsel==0)
                {
                    on_mem.setVisibility(View.VISIBLE);
                    relParent.setVisibility(View.VISIBLE);
                    memsel=1;
                }
            }
        });

        scrollView = findViewById(R.id.scrollView);
        edtName = findViewById(R.id.edtName);
        edtTrigger = findViewById(R.id.edtTrigger);
        edtReaction = findViewById(R.id.edtReaction);
        edtHow = findViewById(R.id.edtHow);
        edtDiagnosis = findViewById(R.id.edtDiagnosis);
        edtNotes = findViewById(R.id.edtReason);

        imgDatePicker = findViewById(R.id.imgDatePicker);
        // For the "ar" language setting, both scales set to -1 turn the icon 180 degrees. Any
        // other language keeps the normal orientation.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDatePicker.setScaleX(-1);
            imgDatePicker.setScaleY(-1);
        } else {
            imgDatePicker.setScaleX(1);
            imgDatePicker.setScaleY(1);
        }
        btnSave = findViewById(R.id.btnSave);

        imgDatePicker.setColorFilter(AppMainColor);
        Drawable drawable = btnSave.getBackground();
        // SRC_IN paints the app color only where the background drawable has pixels, so the button
        // keeps its shape and takes the color.
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(drawable);

        txtNotificationLabel = findViewById(R.id.txtNotificationLabel);
        txtNotificationLabel.setText(getResources().getString(R.string.EditAllergies));

        spnMedication = findViewById(R.id.spnMedication);
        // These fields set the date picker's starting date to today. The month is zero-based, as
        // Calendar returns it.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Init Data Spinner
        String emptyItems[] = {""};
        // Gives the spinner a single blank item until the medication list response replaces the
        // adapter.
        ArrayAdapter adapter = new ArrayAdapter<String>(EditOngoingMedicationActivity.this, android.R.layout.simple_spinner_dropdown_item, emptyItems);
        spnMedication.setAdapter(adapter);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                // Returning false lets the touch carry on to the ScrollView, so scrolling still
                // works after the keyboard is hidden.
                return false;
            }
        });

        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                // showDialog caches the dialog under id 999, so onCreateDialog builds it only on
                // the first click, and later clicks reuse that dialog.
                showDialog(999);
            }
        });

        edtDiagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A save needs a connection and non-blank trimmed name and notes. It then goes
                // ahead in self mode, or in member mode once a member other than the user is
                // chosen. For example, with memsel 1 and the spinner left on the placeholder at
                // index 0, parentPatientId equals the user's id, so the member toast is shown.
                if (Utils.checkInternetConnection(mActivity)) {
                     if (edtName.getText().toString().trim().equals("") || edtReaction.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.Pleasefillmissingfields), Toast.LENGTH_LONG).show();
                    }
                    else if(memsel==0)
                    {
                        editMedicationAPI();
                    }
                    else if(!parentPatientId.equals(PrefernceManager.getSignUpUserId(mActivity)))
                    {
                        editMedicationAPI();
                    }
                    else
                    {
                        btnSave.setClickable(true);
                        Toast.makeText(mActivity,"Please choose a family member",Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    public void setActionBar() {
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        TextView txtHeader = findViewById(R.id.header_title);
        imgleft.setImageResource(R.drawable.back);
        imgright.setImageResource(R.drawable.add);
        txtHeader.setText(getResources().getString(R.string.MedicationDetails));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The back icon leaves through onBackPressed, so it behaves like the system back button.
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Utils.hideKeyBoard(mActivity);
            }
        });

        imgleft.setImageResource(R.drawable.back);

        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(-1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the only id handled, and any other id gets no dialog. The max date is the current
        // time, so future dates cannot be picked.
        if (id == 999) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, myDateListener, year, month,
                    day);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }
        return null;
    }

    /**
     * This listener is created when the activity object is built, so it already exists by the time
     * onCreateDialog passes it to the dialog.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };


    /**
     * Clearing to time 0 first resets the fields that set(year, month, day) does not touch. Only
     * the day, month and year are then formatted. The picker's month is zero-based and MM prints
     * it one-based, so month 0 and day 5 become "05/01/" followed by the year.
     */
    private void showDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0L);
        calendar.set(year, month, day);
        Date chosenDate = calendar.getTime();
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
        String date_selected = df1.format(chosenDate);
        edtDiagnosis.setText(date_selected);
    }

    /**
     * Keys and values match by index. The record id comes from the intent's model, the patient id
     * from parentPatientId (the user or the chosen member), and Medicine and Notes from edtName
     * and edtReaction. The model's other fields are not sent.
     */
    private void editMedicationAPI() {

        String url = "https://api.clinic.example/api/Patient/PatientMedicationUpdate";
        InternetManager internetManager = new InternetManager(url);
        String[] key = {"PatientMedicationId", "PatientRecordId", "Medicine", "Notes"};
        String[] value = {model.getPatientMedicationId(), parentPatientId, edtName.getText().toString(), edtReaction.getText().toString()};

        internetManager.getResponsePOST(mActivity, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::"+result);
                try
                {
                    JSONObject json_obj = new JSONObject(result);
                    // optString returns an empty string when Message is absent, so a JSON reply
                    // without it falls to the error toast.
                    String message = json_obj.optString("Message");
                    // Only a Message of "Success" (any case) closes the screen. A reply that is
                    // not JSON shows the common error.
                    if (message.equalsIgnoreCase("Success")) {
                        mActivity.finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                    }
                }
                catch(Exception e)
                {
                    Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void responseFailure(String failureMsg) {
                // On a transport failure the screen stays open with the edits in place, so the
                // user can press save again.
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getMedicationAPI() {
        // The reply is expected to be a JSON array of objects, each carrying a MedicineName.
        String url = "https://api.clinic.example/api/Settings/MedicationList?userId=" + PrefernceManager.getSignUpUserId(mActivity);
        InternetManager internetManager = new InternetManager(url);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                medicationModelArrayList = new ArrayList<>();
                System.out.println("Response:" + result);
                JSONArray jsonArray;
                JSONObject jsonObject;
                try {
                    jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        System.out.println("22102015" + jsonObject.optString("MedicineName"));
                        // The name and the model for element i are added at the same step, so both
                        // lists stay index-aligned.
                        Medocationlist.add(jsonObject.optString("MedicineName"));
                        System.out.println("22102015Medocationlist[" + i + "]" + Medocationlist.size());
                        medicationModelArrayList.add(getModelValues(jsonObject));
                        // The adapter is rebuilt after each element, so when the loop ends it
                        // shows every name parsed. If parsing fails partway, the catch keeps the
                        // names added so far.
                        setAdapter();
                    }
                } catch (Exception e) {

                }
            }

            // On failure nothing changes, and the spinner keeps its single blank item.
            @Override
            public void responseFailure(String failureMsg) {

            }
        });
    }

    private void setAdapter() {
        ArrayAdapter adapter = new ArrayAdapter<>(EditOngoingMedicationActivity.this, android.R.layout.simple_list_item_1, Medocationlist);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("Medocationlist:" + Medocationlist.size());
        spnMedication.setAdapter(adapter);
    }

    private MedicationModel getModelValues(JSONObject jsonObject) {
        // Stores the new object in the medicationModel field as well as returning it, so the field
        // always holds the last element parsed.
        medicationModel = new MedicationModel();
        medicationModel.setPatientMedicationId(jsonObject.optString("PatientMedicationId"));
        medicationModel.setPatientRecordId(jsonObject.optString("PatientMedicationId"));
        medicationModel.setPatientName(jsonObject.optString("PatientName"));
        medicationModel.setMedicine(jsonObject.optString("Medicine"));
        medicationModel.setNotes(jsonObject.optString("Notes"));
        return medicationModel;
    }

    // family API
    private void geParentListAPI() {
        // The reply is a JSON array of patients, with the signed-in user first as the existing
        // comment below notes. Each entry gives FirstName, LastName and PatientRecordId.
        String url = "https://api.clinic.example/api/Appointment/FamilyMemeberList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity);
        InternetManager internetManager = new InternetManager(url);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                childList = new ArrayList<>();
                childID = new ArrayList<>();
                System.out.println("Response:" + result);
                JSONArray jsonArray;
                JSONObject jsonObject;
                try {
                    jsonArray = new JSONArray(result);
                    // More than one entry means there is at least one family member. For example,
                    // three entries give childList [placeholder, name1, name2] and childID [user
                    // id, id1, id2].
                    if (jsonArray.length() > 1) {
                        parent_switch.setVisibility(View.VISIBLE);
                        childList.add("Select family member");
                        childID.add(PrefernceManager.getSignUpUserId(mActivity));
                        spnParent.setVisibility(View.VISIBLE);
                        nofamily.setVisibility(View.GONE);
                        // the first entry is the signed-in user, who is added above
                        for (int i = 1; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            childList.add(jsonObject.optString("FirstName") + " " + jsonObject.optString("LastName"));
                            childID.add(jsonObject.optString("PatientRecordId"));
                        }
                    } else {
                        // With zero or one entry the member switch is hidden. setAdaper1 still
                        // runs, with both lists empty.
                        spnParent.setVisibility(View.GONE);
                        nofamily.setVisibility(View.VISIBLE);
                        parent_switch.setVisibility(View.GONE);
                    }
                    setAdaper1();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure hides the spinner and shows the no-family text, but leaves
                    // parent_switch visibility unchanged.
                    spnParent.setVisibility(View.GONE);
                    nofamily.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void responseFailure(String failureMsg) {

                spnParent.setVisibility(View.GONE);
                nofamily.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads model, which getIntentData set during onCreate before this request was started.
     */
    private void setAdaper1() {
        ArrayAdapter adapter = new ArrayAdapter<>(mActivity, R.layout.spinner_item, childList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("countylist:" + childList.size());
        spnParent.setAdapter(adapter);

        // When the record belongs to someone other than the user, the screen switches to member
        // mode and looks for that patient's id in childID. If the id is not found, parentPatientId
        // stays the user's id.
        if(!model.getPatientRecordId().equals(PrefernceManager.getSignUpUserId(mActivity)))
        {
            on_mem.setVisibility(View.VISIBLE);
            relParent.setVisibility(View.VISIBLE);
            memsel=1;
            for(int i=0;i<childID.size();i++)
            {
                if(model.getPatientRecordId().equals(childID.get(i)))
                {
                    final int finalI = i;
                    // setSelection is posted so it runs on the spinner's message queue after the
                    // new adapter has been applied.
                    spnParent.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            spnParent.setSelection((finalI));
                        }
                    });

                    // parentPatientId is set right away, without waiting for the selection
                    // listener, so a save made before any selection event still uses the record's
                    // patient.
                    parentPatientId=childID.get(i);
                }
            }

        }

        spnParent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Index 0 maps to the user's id, so choosing the placeholder counts as no member
                // chosen in the save check.
                parentPatientId = childID.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                parentPatientId = PrefernceManager.getSignUpUserId(mActivity);
            }
        });

    }


}
