/*
 * Edits an existing patient visit. It fills the form from a VisitHistoryModel carried by the
 * launching intent, keeps the visit's investigations and procedure codes in the local
 * MedienProviderDB table while the user edits, and posts the whole form to the update endpoint.
 * onCreate finds and wires the views in inti, then getIntentData copies the model into the fields
 * and inserts its items into the database. onResume reads those rows back into
 * investigationsModelArrayList and procedureModelArrayList, which the save, sign and print paths
 * all read. Speech recognition appends dictated text to five text fields, the camera or gallery
 * loads an image into imgImage, and a date picker supplies the follow-up date. clearTable is
 * called on entry and on back navigation, and the print button is dimmed and unclickable whenever
 * either list is empty at load or after a save.
 */
package com.prinotro.colgate.activities.visithistory;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.visithistory.models.TestReportModel;
import com.prinotro.colgate.activities.webviews.commom_erx_sign;
import com.prinotro.colgate.adapters.InvestigationsAdapter;
import com.prinotro.colgate.adapters.PrescriptionAdapter;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.ExifUtil;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.InvestigationsModel;
import com.prinotro.colgate.models.PrescriptionModel;
import com.prinotro.colgate.models.TreatmentModel;
import com.prinotro.colgate.models.VisitHistoryModel;
import com.prinotro.colgate.provider.local_db.MedienProviderDB;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing the two constant interfaces makes their constants visible here without
 * qualification; the fields below hold state shared between the many listeners and callbacks.
 */
public class EditVisitHistory extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Static, so shared by every instance of this screen. geParentListAPI rebuilds both lists
     * together on each response, and setAdaper1 reads them at the same spinner position, so they
     * must stay equal in length and order.
     */
    public static ArrayList<String> childList, childID;
    private Activity mActivity;
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    private TextView mail, edtDate, age, gender;
    private ListView lvEHR, lvEprescription;
    String PatientName;
    String PatientVisitHistoryId;
    /**
     * Sent as FollowupDate. The switch sets it to an empty string to mean a date should be taken
     * from edtDate at save time, and sets it back to this default string when turned off. btnSave
     * converts or resets it before postVisitAPI runs.
     */
    String followupDate = "01-01-1901";
    private ArrayList<TestReportModel> medicalReportModelArrayList;
    private EditText edtfollowup;
    private ArrayList<InvestigationsModel> investigationsModelArrayList, procedureModelArrayList;
    private ArrayList<PrescriptionModel> prescriptionModelArrayList;
    private InvestigationsAdapter investigationsAdapter, procedure_adapter;
    private PrescriptionAdapter prescriptionAdapter;
    /**
     * Request codes for speech results. onActivityResult also handles the literal codes 111, 112
     * and 113 from promptSpeechInputCommon, and all five must differ from the image codes on the
     * next line so each result reaches exactly one field.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100, REQ_CODE_SPEECH_INPUT_DIAGNOSIS = 110;
    private static final int CAMERA_REQUESTCODE = 1000, RESULT_LOAD_IMAGE = 1001;
    private Button btnInverstAddnew, btnprocedurecode, btnPrescription, btnSave, btnhealth;
    private RelativeLayout relInvestigations, relayprocedurecode, relPrescription, relUpload, Rtxtdate, relayhealth;
    RelativeLayout etxtDate, folloupnot;
    private RelativeLayout relCanvce, relSignature;
    RelativeLayout relParent;
    private EditText edtPurposevisit, edtFinding, edtDiagnosis, edtSignatureDesicription;
    private TextView txtUpload, txtSignature, txtPName, txtPID, txtDName, txtDLicenceNo, txtDphone, txtDAddress, mTitleTextView1;
    private ImageView imgPic, imgGallery, imgCamera, imgImage, imgSignature, imgDiagnosi, gender_icon, icon;
    private ImageView imgDescription, imgFinding, imgedtPurpose, imgedtFinding;
    private Switch onOffSwitch;
    public Spinner spnParent;
    private ScrollView scrollView, scrollView2;
    EditText Recommendations, Description;
    RecyclerView lvInvestigations, lvProcedurecode;
    private MedienProviderDB db;
    private Bitmap bitmap;
    private Activity mActivity2;
    /**
     * Upload area toggle kept as a string, "0" for hidden and "1" for shown; only txtUpload's
     * click listener reads or changes it.
     */
    private String uploadFlag = "0";
    private ProgressBar progressBar;
    /**
     * Visit being edited, taken from the intent extras; setValuesFromModel and the two
     * getXFromModel methods read it.
     */
    private VisitHistoryModel model;
    /**
     * Holds the last image from either the camera thumbnail or the sampled gallery decode; it is
     * what imgImage shows.
     */
    private Bitmap imageBitmap;
    Button btnPrint;
    /**
     * Assigned at the start of postVisitAPI and read by getInvestigationsObject for each item's
     * CreatedDate, so it must be set before those objects are built.
     */
    private String currentDate;

    /**
     * Sent as PatientRecordId. It is the literal string "null" until setValuesFromModel copies the
     * model's record id, and the family-member response or spinner can replace it later.
     */
    String parentPatientId = "null";
    String parentPatientName = "";
    String type;

    /**
     * Both stay empty on this screen and are sent unchanged as AppointmentId and OpenTokInstantId.
     */
    String AppointmentID = "", Opentokid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_visit_history);
        mActivity = this;
        // The Encounter_no extra is the visit id that goes into the sign request and is sent as
        // PatientVisitHistoryId on update.
        PatientVisitHistoryId = getIntent().getStringExtra("Encounter_no");
        // Two stored preference values joined by a space. setValues shows this name first, and
        // setValuesFromModel then replaces the shown name with the model's.
        PatientName = PrefernceManager.getaData(mActivity, "provider_patient_name") + " " + PrefernceManager.getaData(mActivity, "provider_patient_last_name");


        AppointmentID = "";
        Opentokid = "";
        // Order matters: inti opens and clears the database and finds every view, so getIntentData
        // can fill those views and insert the model's items. inti also runs setValues, whose
        // provider fields setValuesFromModel may then overwrite.
        inti();
        getIntentData();
        initinvestigation();
        setActionBar();
    }

    public void getIntentData() {

        Bundle b = getIntent().getExtras();
        // The launching intent must carry a serialized VisitHistoryModel under "model", because
        // setValuesFromModel dereferences it straight away.
        model = (VisitHistoryModel) b.getSerializable("model");
        setValuesFromModel();
    }

    public void setValuesFromModel() {

        // The provider block is replaced only when the model's doctor name is not the string
        // "null" in any letter case; otherwise the values setValues took from preferences stay on
        // screen.
        if (!model.getDoctorName().equalsIgnoreCase("null")) {
            txtDName.setText(model.getDoctorName());
            txtDLicenceNo.setText(model.getLicenceNumber());
            txtDphone.setText(model.getPhoneNumber());
            txtDAddress.setText(model.getAddress());
        }


        // edtPurposevisit holds the model's recommendations, and postVisitAPI sends its text back
        // under the Recommendations key.
        edtPurposevisit.setText(model.getRecommendations());
        edtFinding.setText(model.getPatientFindings());
        edtDiagnosis.setText(model.getDiagnosis());
        // The diagnosis fills both edtDiagnosis and the Recommendations field, but the latter
        // skips the literal "null". postVisitAPI later sends the Recommendations field's text
        // under the Diagnosis key.
        if (!model.getDiagnosis().equals("null")) {
            Recommendations.setText(model.getDiagnosis());
        }
        if (!model.getDescription().equals("null")) {
            Description.setText(model.getDescription());
        }
        // The signature description field is hidden when the description is empty or the string
        // "null", and shown with the text otherwise.
        if (model.getDescription().equals("")) {
            edtSignatureDesicription.setVisibility(View.GONE);
        } else if (model.getDescription().equals("null")) {
            edtSignatureDesicription.setVisibility(View.GONE);
        } else {
            edtSignatureDesicription.setVisibility(View.VISIBLE);
            edtSignatureDesicription.setText(model.getDescription());
        }

        // The model's record id becomes the patient id sent on update.
        parentPatientId = model.getPatientRecordId();
        txtPName.setText(model.getName());
        // Both calls insert the model's items into the local database. onResume, which runs after
        // onCreate, reads them back and replaces the adapters built here.
        getInvestigationsFromModel();
        getTreatmentsFromModel();
        // Print starts enabled only if the model has at least one investigation and one treatment.
        // Alpha 255 versus 50 is only the visual cue; setClickable is what actually blocks taps.
        if (model.getInvestigationsModelArrayList().size() > 0 && model.getTreatmentModels().size() > 0) {
            btnPrint.getBackground().setAlpha(255);
            btnPrint.setClickable(true);
        } else {
            btnPrint.getBackground().setAlpha(50);
            btnPrint.setClickable(false);
        }
    }

    /**
     * Each TreatmentModel is inserted into the database with its category, treatment category id
     * and today's date. It is mirrored into procedureModelArrayList as an item that carries only
     * the category name. An empty list hides the procedure section. Any exception is logged, and
     * the method returns with whatever was built so far.
     */
    private void getTreatmentsFromModel() {
        try {
            Log.e("size of array is", String.valueOf(model.getTreatmentModels().size()));
            procedureModelArrayList = new ArrayList<>();
            List<TreatmentModel> list = model.getTreatmentModels();
            if (list.isEmpty()) {
                relayprocedurecode.setVisibility(View.GONE);
            } else {
                relayprocedurecode.setVisibility(View.VISIBLE);
                for (TreatmentModel procedureModel : list) {
                    InvestigationsModel item = new InvestigationsModel();
                    item.setMcategoryName(procedureModel.getCategory());
                    db.insertProcedurecode(procedureModel.getCategory(), procedureModel.getTreatmentCategoryId(), "", "", Utils.getCurrentDate(), "", "");
                    procedureModelArrayList.add(item);
                }
                // The investigations section is also made visible here, alongside the procedure
                // section.
                relInvestigations.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                lvProcedurecode.setLayoutManager(layoutManager);
                procedure_adapter = new InvestigationsAdapter(mActivity, procedureModelArrayList);
                lvProcedurecode.setAdapter(procedure_adapter);
                procedure_adapter.notifyDataSetChanged();
            }
        } catch (Exception exc) {
            Log.v("exception1", exc.toString());
        }

    }

    /**
     * Unlike the treatments path, this shows the investigations section even for an empty list and
     * binds the adapter directly to the model's own list. Every item is also inserted into the
     * database with its category name, id, investigations text, remark and date. Exceptions are
     * logged and swallowed.
     */
    public void getInvestigationsFromModel() {
        try {
            Log.e("size of array is", String.valueOf(model.getInvestigationsModelArrayList().size()));
            relInvestigations.setVisibility(View.VISIBLE);
            List<InvestigationsModel> list = model.getInvestigationsModelArrayList();
            for (InvestigationsModel investigationsModel : list) {
                db.insertInvestigations(investigationsModel.getMcategoryName(), investigationsModel.getMcategoryid(), investigationsModel.getMinvestigations(), investigationsModel.getMremark(), investigationsModel.getMdate(), "", "");
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            lvInvestigations.setLayoutManager(layoutManager);
            investigationsAdapter = new InvestigationsAdapter(mActivity, model.getInvestigationsModelArrayList());
            lvInvestigations.setAdapter(investigationsAdapter);
            investigationsAdapter.notifyDataSetChanged();
        } catch (Exception exc) {
            Log.v("exception1", exc.toString());
        }

    }

    public void initinvestigation() {
        // Captures today's date once; onCreateDialog opens the picker at this date.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);


        etxtDate = findViewById(R.id.etxtDate);
        // Both the date row and the date text open the same dialog id 999, hiding the keyboard
        // first.
        etxtDate.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                Utils.hideKeyBoard(mActivity);

                showDialog(999);


            }

        });

        icon = findViewById(R.id.icon);

        // For Arabic the icon is flipped on both axes, which turns it by half a turn; any other
        // language restores normal scale.
        if (PrefernceManager.getLanguage(mActivity).equals("ar") ) {
            icon.setScaleX(-1);
            icon.setScaleY(-1);
        }else {
            icon.setScaleX(1);
            icon.setScaleY(1);
        }



        edtDate = findViewById(R.id.edtDate);

        edtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Utils.hideKeyBoard(mActivity);

                showDialog(999);


            }

        });


        scrollView = findViewById(R.id.scrollView);
        folloupnot = findViewById(R.id.folloup_notes);

        edtfollowup = findViewById(R.id.edtfolloupnote);
        // This uses the same view id as etxtDate, so both fields refer to one row, and the switch
        // toggles its visibility.
        Rtxtdate = findViewById(R.id.etxtDate);


        onOffSwitch = findViewById(R.id.on_off_switch);
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Log.e("Switch State=", "" + isChecked);

                // Turning the switch on shows the date row and notes and empties followupDate,
                // which btnSave reads as the cue to convert the picked date. Turning it off hides
                // them and restores the default string.
                if (isChecked == true) {
                    //button is ON
                    Rtxtdate.setVisibility(View.VISIBLE);
                    folloupnot.setVisibility(View.VISIBLE);
                    followupDate = "";


                } else {
                    //button is OFF
                    Rtxtdate.setVisibility(View.GONE);
                    folloupnot.setVisibility(View.GONE);
                    followupDate = "01-01-1901";

                }
            }
        });


    }

    /**
     * Fetches the signed-up user's family members. With more than one entry, the parent row is
     * shown and the name and id lists are filled in order. With one or none, the row is hidden and
     * the signed-up user id becomes parentPatientId. setAdaper1 runs in both cases, so the spinner
     * may be bound to an empty list. A parse error or failed request hides the row.
     */
    private void geParentListAPI() {


        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Appointment/FamilyMemeberList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                childList = new ArrayList<>();
                childID = new ArrayList<>();
                System.out.println("Response:" + response);


                try {
                    JSONArray array = new JSONArray(response);


                        if (array.length()>1){

                            relParent.setVisibility(View.VISIBLE);
                            for (int i=0;i<array.length();i++){
                                JSONObject obj=array.getJSONObject(i);

                                // optString gives an empty string for a missing field, so each
                                // entry still adds one name and one id and the lists stay aligned.
                                childList.add(obj.optString("FirstName"));
                                childID.add( obj.optString("PatientRecordId"));

                            }
                        }else {

                           relParent.setVisibility(View.GONE);
                            parentPatientId=PrefernceManager.getSignUpUserId(mActivity);

                        }


                    setAdaper1();
                } catch (Exception e) {
                    e.printStackTrace();
                    relParent.setVisibility(View.GONE);
                }
            }


            @Override
            public void responseFailure(String response) {

                relParent.setVisibility(View.GONE);


            }
        });
    }


    /**
     * Binds childList to the spinner and selects position 0. A selection reads childID and
     * childList at the same position, which is why the two lists must be parallel.
     */
    private void setAdaper1() {

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mActivity,R.layout.spinner_item,childList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("countylist:"+childList.size());
        spnParent.setAdapter(dataAdapter);
        spnParent.setSelection(0);
        spnParent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parentPatientId = childID.get(position);
                parentPatientName = childList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parentPatientId = PatientName;

            }
        });
    }

    /**
     * Reached through showDialog(999). The framework keeps the created dialog and reuses it on
     * later showDialog calls, so it first opens at the date captured in initinvestigation. Any
     * other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    /**
     * A field initializer, so the listener already exists when the first dialog is created.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };


    /**
     * Starts from epoch millis 0 so the time of day comes from that instant rather than from now,
     * then sets the picked date. Calendar and DatePicker both count months from 0, so picking
     * month index 2, day 5 gives "05/03/" followed by the year. btnSave later converts this
     * dd/MM/yyyy text.
     */
    private void showDate(int year, int month, int day) {
        Calendar calenderolddate = Calendar.getInstance();
        calenderolddate.setTimeInMillis(0);
        calenderolddate.set(year, month, day);
        Date oldDate = calenderolddate.getTime();
        SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");

        edtDate.setText(curFormater.format(oldDate));
    }


    public void inti() {

        db = new MedienProviderDB(mActivity);
        db.open();
        // clearTable must run before getIntentData inserts the model's items and before onResume
        // reads them back, so the lists start from what this screen inserts.
        db.clearTable();


        relParent=findViewById(R.id.fammem);
        spnParent=findViewById(R.id.parentChild);


        Recommendations = findViewById(R.id.Recommendations);

        Description = findViewById(R.id.Description);
        lvInvestigations = findViewById(R.id.list_inverstigatios);
        lvProcedurecode = findViewById(R.id.list_procedurecode);
        lvEprescription = findViewById(R.id.list_ePrecsription);

        lvEHR = findViewById(R.id.lvEHR);
        imgGallery = findViewById(R.id.imgGallery);
        imgCamera = findViewById(R.id.imgCamera);
        txtPName = findViewById(R.id.txtPatientNamevalue);
        txtPID = findViewById(R.id.txtRecordIDValue);
        txtDName = findViewById(R.id.txtProviderNameVlaue);
        txtDLicenceNo = findViewById(R.id.txtLicenceNumberVlaue);
        txtDphone = findViewById(R.id.txtproviderPhone);
        txtDAddress = findViewById(R.id.txtProviderAddressValue);
        imgPic = findViewById(R.id.imgPatientPic);
        progressBar = findViewById(R.id.progressBarImage);

        btnInverstAddnew = findViewById(R.id.btninverstigation);
        btnprocedurecode = findViewById(R.id.btnprocedurecode);

        btnPrescription = findViewById(R.id.btnePrecsription);

        relInvestigations = findViewById(R.id.relayinverstigatio);
        relayprocedurecode = findViewById(R.id.relayprocedurecode);
        relPrescription = findViewById(R.id.relayePrecsription);
        relayhealth = findViewById(R.id.relayhealth);
        imgImage = findViewById(R.id.imgImage);
        imgSignature = findViewById(R.id.imgSignature);
        relCanvce = findViewById(R.id.relayCanvance);
        edtPurposevisit = findViewById(R.id.edtPurpose);
        edtFinding = findViewById(R.id.edtFinding);
        edtDiagnosis = findViewById(R.id.edtdiagnosis);
        edtSignatureDesicription = findViewById(R.id.edtSignature);
        btnSave = findViewById(R.id.btnSave);
        btnSave.setText(getResources().getString(R.string.updateBtn));
        btnhealth = findViewById(R.id.btnhealth);
        txtSignature = findViewById(R.id.txtSignaturetext);
        txtUpload = findViewById(R.id.txtUploadLabel);
        relUpload = findViewById(R.id.relUpload);

        btnPrint = findViewById(R.id.btnPrint);

        gender_icon = findViewById(R.id.gender_icon);
        age = findViewById(R.id.txtPatientAgevalue);
        gender = findViewById(R.id.txtPatientGendervalue);
        mail = findViewById(R.id.txtPatientAddressvalue);

        imgDiagnosi = findViewById(R.id.imgDiagnosi);
        scrollView = findViewById(R.id.scrollView);
        imgFinding = findViewById(R.id.imgFinding);
        imgedtPurpose = findViewById(R.id.imgedtPurpose);
        imgedtFinding = findViewById(R.id.imgedtFinding);
        imgDescription = findViewById(R.id.imgDescription);
        imgDiagnosi = findViewById(R.id.imgDiagnosi);

        scrollView = findViewById(R.id.scrollView);

        // Each speech button passes its own request code. onActivityResult maps 111 to
        // Description, 112 to edtPurposevisit and 113 to edtFinding. imgFinding uses code 100,
        // which lands in the Recommendations field, and imgDiagnosi uses 110, which lands in
        // edtDiagnosis.
        imgDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInputCommon(111);
            }
        });

        imgedtPurpose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInputCommon(112);
            }
        });

        imgedtFinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInputCommon(113);
            }
        });
        imgFinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });
        imgDiagnosi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInputDiagnosis();
            }
        });

        // setValues needs the views found above, and it installs the button listeners, including
        // the one for save.
        setValues();
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);

            }
        });
        // Returning false lets the scroll view still scroll; the touch only hides the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dimmed and made unclickable first, so repeated taps do nothing until signCheck
                // answers or the check below fails and restores it.
                btnPrint.getBackground().setAlpha(50);
                btnPrint.setClickable(false);

                db.getInvestigations();
                db.getProcedurecode();
                // Uses the lists from the latest getInvestigations and getProcedurecode calls,
                // which onResume and save run. Each list needs at least one entry before signing
                // is requested.
                if (investigationsModelArrayList.size() >= 1 && procedureModelArrayList.size() >= 1) {
                    signCheck();
                } else {
                    ShowOverLayAlert("procedure code and CPT code are mandatory for sign an encounter");
                    btnPrint.getBackground().setAlpha(255);
                    btnPrint.setClickable(true);
                }
            }
        });
    }

    /**
     * Asks the sign endpoint about this visit. A JSON reply whose "response" is exactly "success"
     * opens the signing dialog with the returned "url"; any other value is shown as alert text.
     * The print button is re-enabled on every path, including a missing key, a parse error and a
     * failed request.
     */
    public void signCheck() {
        InternetManager internetManager = new InternetManager("https://api.clinic.example/WapPages/Encountersign?VisitHisId=" + PatientVisitHistoryId);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);

                try {
                    JSONObject jsonObjectSign = new JSONObject(response);
                    String resopnsegetData = jsonObjectSign.getString("response");
                    if (resopnsegetData.equals("success")) {

                        commom_erx_sign signDialog = new commom_erx_sign(mActivity, jsonObjectSign.getString("url"), "Instant");
                        signDialog.show(getSupportFragmentManager(), "dialog");
                    } else {
                        ShowOverLayAlert(resopnsegetData);
                    }

                    btnPrint.getBackground().setAlpha(255);
                    btnPrint.setClickable(true);

                } catch (Exception e) {

                    btnPrint.getBackground().setAlpha(255);
                    btnPrint.setClickable(true);
                }

            }

            @Override
            public void responseFailure(String response) {
                btnPrint.getBackground().setAlpha(255);
                btnPrint.setClickable(true);

            }
        });

    }


    /**
     * Builds a non-cancelable dialog with the app name as heading. The layout's second button is
     * hidden, so OK is the only way to dismiss it.
     */
    public void ShowOverLayAlert(String msg) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_app_exit);

        TextView headingTxt = dialog.findViewById(R.id.headingText);
        TextView txtMessage = dialog.findViewById(R.id.textView1);
        headingTxt.setText(getResources().getString(R.string.app_name));
        txtMessage.setText(msg);

        Button btnOk = dialog.findViewById(R.id.btn_yes);

        btnOk.setText("Ok");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        Button btnNo = dialog.findViewById(R.id.btn_no);
        btnNo.setVisibility(View.GONE);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // A transparent window background lets the layout's own shape show; the dialog wraps its
        // content and is centred.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Free-form recognition in the device's default locale, with the result arriving in
     * onActivityResult under REQ_CODE_SPEECH_INPUT. Devices without a recognizer raise
     * ActivityNotFoundException, which becomes a short toast.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same request as promptSpeechInput, but the caller chooses the code, and that code decides
     * which field onActivityResult appends to.
     */
    private void promptSpeechInputCommon(int reqcode) {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, reqcode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The result arrives under REQ_CODE_SPEECH_INPUT_DIAGNOSIS and is appended to edtDiagnosis.
     */
    private void promptSpeechInputDiagnosis() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT_DIAGNOSIS);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills patient and provider views from stored preferences. It also attaches the listeners for
     * adding items, picking or capturing an image, toggling the upload area and saving.
     */
    public void setValues() {

        txtPName.setText(PatientName);
        Log.e("Gdob", PrefernceManager.getprofile_pref_dob(mActivity));
        String dob = PrefernceManager.getaData(mActivity, "provider_patientDob");
        // getAge returns 0 when the stored birth date is not in yyyy-MM-dd form, so the label then
        // reads "(0)".
        String patientAge = String.valueOf(getAge(dob));
        Log.e("page", patientAge);
        age.setText("(" + patientAge + ")");
        gender.setText(PrefernceManager.getaData(mActivity, "provider_patientGender"));

        // Only a case-insensitive "Female" picks the female icon; any other value, including
        // empty, shows the male icon.
        if (PrefernceManager.getaData(mActivity, "provider_patientGender").equalsIgnoreCase("Female")) {
            gender_icon.setImageResource(R.drawable.gender_icon_female);
        } else {
            gender_icon.setImageResource(R.drawable.gender_icon_male);
        }
        txtPID.setText("[ " + PrefernceManager.getaData(mActivity, "provider_patient_id") + " ]");
        Utils.setImageFromUrl(mActivity, PrefernceManager.getaData(mActivity, "provider_patientImage"), imgPic, progressBar);
        txtDName.setText(PrefernceManager.getaData(mActivity, "DoctorName"));
        txtDLicenceNo.setText(PrefernceManager.getprofile_pref_license(mActivity));
        txtDphone.setText(PrefernceManager.getaData(mActivity, "MobileNumber"));

        // The add screens are started without a request code. onResume rereads both lists from the
        // database when control comes back here.
        btnInverstAddnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, AddInvestigations.class);
                startActivity(i);
                Utils.hideKeyBoard(mActivity);
            }
        });
        btnprocedurecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, AddProcedurecode.class);
                startActivity(i);
                Utils.hideKeyBoard(mActivity);
            }
        });

        btnPrescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery pick returns a content URI handled under RESULT_LOAD_IMAGE; the
                // camera intent below returns under CAMERA_REQUESTCODE.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
            }
        });
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUESTCODE);
            }
        });

        relCanvce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        txtSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        txtUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap flips the flag and the upload area's visibility together, so the two
                // never disagree.
                if (uploadFlag.equals("0")) {
                    uploadFlag = "1";
                    relUpload.setVisibility(View.VISIBLE);
                } else {
                    uploadFlag = "0";
                    relUpload.setVisibility(View.GONE);
                }

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden while the request runs so the update cannot be sent twice; postVisitAPI
                // shows it again on each response path.
                btnSave.setVisibility(View.GONE);
                // A date is converted only when the switch left followupDate empty and a date was
                // picked; for example, "05/03/" plus a year becomes the yyyy-MM-dd'T'HH:mm:ss
                // form. Otherwise followupDate and the follow-up note field both get the default
                // string, and that field is sent as PresentingSymptomsandClinicalFinding.
                if (!edtDate.getText().toString().trim().equals("") && followupDate.equals("")) {
                    followupDate = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
                } else {
                    followupDate = "01-01-1901";
                    edtfollowup.setText("01-01-1901");

                }
                // Both lists are rebuilt from the database just before posting, so the request
                // carries what the table holds at this moment.
                getInvestigations();
                getProcedurecode();
                postVisitAPI();

            }
        });

    }

    /**
     * Always starts from a new list, so repeated calls from onResume and save never duplicate
     * entries. An empty table hides the section. Otherwise a new adapter is bound with the rows in
     * the order the database returns them.
     */
    public void getInvestigations() {
        investigationsModelArrayList = new ArrayList<>();
        List<InvestigationsModel> list = db.getInvestigations();
        if (list.isEmpty()) {
            relInvestigations.setVisibility(View.GONE);
        } else {
            relInvestigations.setVisibility(View.VISIBLE);
            for (InvestigationsModel investigationsModel : list) {
                investigationsModelArrayList.add(investigationsModel);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            lvInvestigations.setLayoutManager(layoutManager);
            investigationsAdapter = new InvestigationsAdapter(mActivity, investigationsModelArrayList);
            lvInvestigations.setAdapter(investigationsAdapter);
            investigationsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same pattern as getInvestigations, applied to the procedure codes and their section.
     */
    public void getProcedurecode() {
        procedureModelArrayList = new ArrayList<>();
        List<InvestigationsModel> list = db.getProcedurecode();
        if (list.isEmpty()) {
            relayprocedurecode.setVisibility(View.GONE);
        } else {
            relayprocedurecode.setVisibility(View.VISIBLE);
            for (InvestigationsModel investigationsModel : list) {
                Log.e("invest id", investigationsModel.getMcategoryid());
                Log.e("invest name", investigationsModel.getMcategoryName());
                procedureModelArrayList.add(investigationsModel);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            lvProcedurecode.setLayoutManager(layoutManager);
            procedure_adapter = new InvestigationsAdapter(mActivity, procedureModelArrayList);
            lvProcedurecode.setAdapter(procedure_adapter);
            procedure_adapter.notifyDataSetChanged();

            // The list sits inside a scroll view. Asking the parent not to intercept lets this
            // list scroll on its own, and returning false leaves normal handling to the list.
            lvProcedurecode.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }

    }

    /**
     * Fills the prescription list from the database in the same way. Tapping an item opens a
     * screen chosen by the item's type, passing the model as a serialized extra.
     */
    public void getPrescription() {
        prescriptionModelArrayList = new ArrayList<>();
        List<PrescriptionModel> list = db.getPrescription();
        if (list.isEmpty()) {
            relPrescription.setVisibility(View.GONE);
        } else {
            relPrescription.setVisibility(View.VISIBLE);
            for (PrescriptionModel prescription : list) {
                prescriptionModelArrayList.add(prescription);
            }
            prescriptionAdapter = new PrescriptionAdapter(mActivity, prescriptionModelArrayList);
            lvEprescription.setAdapter(prescriptionAdapter);

            lvEprescription.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            lvEprescription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int mPosition, long id) {

                    // Type "false" opens the read-only detail view; any other type opens the case
                    // file editor.
                    if (prescriptionModelArrayList.get(mPosition).getType().equals("false")) {
                        Bundle b = new Bundle();
                        b.putSerializable("model", prescriptionModelArrayList.get(mPosition));
                        Intent intent = new Intent(mActivity, PrescriptionDetailView.class);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {

                        Bundle b = new Bundle();
                        b.putSerializable("model", prescriptionModelArrayList.get(mPosition));
                        Intent intent = new Intent(mActivity, EditCaseFileActivity.class);
                        // Only the case file editor receives the extra type "0"; the detail view
                        // gets the model alone.
                        intent.putExtra("type", "0");
                        intent.putExtras(b);
                        mActivity.startActivity(intent);


                    }


                }
            });
        }

    }

    /**
     * Shows only the back arrow; both add icons are hidden and their handlers do nothing. Back
     * goes through onBackPressed, so the header arrow clears the database just as the system back
     * does.
     */
    public void setActionBar() {
        ImageView left = findViewById(R.id.imgleft);
        ImageView right = findViewById(R.id.imgright);
        ImageView rightNext = findViewById(R.id.imgrightnext);
        TextView headerTitle = findViewById(R.id.header_title);
        left.setImageResource(R.drawable.back);
        right.setImageResource(R.drawable.add);
        rightNext.setImageResource(R.drawable.add);
        headerTitle.setText(getResources().getString(R.string.AddEncounterBtn));
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        rightNext.setVisibility(View.GONE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // For Arabic the back arrow is flipped on both axes, as with the icon in
        // initinvestigation.
        if (PrefernceManager.getLanguage(this).equals("ar") ) {
            left.setScaleX(-1);
            left.setScaleY(-1);
        }else {
            left.setScaleX(1);
            left.setScaleY(1);
        }

    }

    /**
     * Runs after onCreate and whenever this screen returns to the front. It rebuilds both lists
     * from the database and hides the canvas area.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getInvestigations();
        getProcedurecode();
        Utils.hideKeyBoard(mActivity);
        relCanvce.setVisibility(View.GONE);


    }

    /**
     * Decodes with Base64.DEFAULT. Malformed input throws, and bytes that are not an image give a
     * null bitmap.
     */
    public static Bitmap decodeToBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // clearTable runs after super.onBackPressed on every back navigation, so the rows inserted
        // for this visit are removed on exit as well as on entry.
        db.clearTable();
        Utils.hideKeyBoard(mActivity);
        finish();

    }


    /**
     * The image branches require RESULT_OK in their condition. The speech branches match on the
     * code alone and then ignore a cancelled or empty result. Each speech result appends its
     * first, highest-ranked alternative after a space, so dictating twice accumulates text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            // Without an output URI, the camera returns a small thumbnail bitmap in the "data"
            // extra, which is shown directly.
            Bundle extras = data.getExtras();
            imageBitmap = (Bitmap) extras.get("data");
            imgImage.setImageBitmap(imageBitmap);

        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            // The gallery URI is resolved to a file path, then decoded at reduced size.
            String filePath = getRealPathFromURI(data.getData());
            decodeFile(filePath);
        } else if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> results = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                Recommendations.setText(Recommendations.getText().toString() + " " + results.get(0));
            }
        } else if (requestCode == REQ_CODE_SPEECH_INPUT_DIAGNOSIS) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> results = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                edtDiagnosis.setText(edtDiagnosis.getText().toString() + " " + results.get(0));
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> results = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                Description.setText(Description.getText().toString() + " " + results.get(0));
            }
        } else if (requestCode == 112) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> results = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                edtPurposevisit.setText(edtPurposevisit.getText().toString() + " " + results.get(0));
            }
        } else if (requestCode == 113) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> results = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                edtFinding.setText(edtFinding.getText().toString() + " " + results.get(0));
            }
        }
    }


    /**
     * Queries the MediaStore DATA column for the picked URI. loadInBackground runs the query
     * synchronously on the calling thread here, and the first row's value is returned before the
     * cursor is closed.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(mActivity, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with
     * inSampleSize. The loop halves both sides until each is under 1024, doubling scale each time,
     * so scale is a power of two. For a 3000 by 2000 image, the first step gives 1500 by 1000 with
     * scale 2, still not both under 1024. The next gives 750 by 500 with scale 4. If the bounds
     * pass cannot read the file, both sizes are -1, the loop stops at once and scale stays 1.
     */
    public void decodeFile(String filePath) {

        // Decode image size

        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();

        boundsOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, boundsOptions);


        // The new size we want to scale to

        final int REQUIRED_SIZE = 1024;


        // Find the correct scale value. It should be the power of 2.

        int width_tmp = boundsOptions.outWidth, height_tmp = boundsOptions.outHeight;

        int scale = 1;

        while (true) {

            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {

                break;

            }

            width_tmp /= 2;

            height_tmp /= 2;

            scale *= 2;

        }


        // Decode with inSampleSize
        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        sampleOptions.inSampleSize = scale;
        Bitmap originalBitmap = BitmapFactory.decodeFile(filePath, sampleOptions);
        // The sampled bitmap and the path go to ExifUtil.rotateBitmap, and its result becomes
        // imageBitmap and is shown.
        imageBitmap = ExifUtil.rotateBitmap(filePath, originalBitmap);
        imgImage.setImageBitmap(imageBitmap);
    }


    /**
     * Serializes both lists into JSON arrays and posts twenty keys with twenty values; each key
     * pairs with the value at the same index, so the two arrays must change together. Medication
     * is the literal "[]" and TestResults an empty array. The Diagnosis key takes the
     * Recommendations field's text, and the Recommendations key takes edtPurposevisit.
     */
    public void postVisitAPI() {

        // Today's dd/MM/yyyy date in a UTC-style pattern. It is set before the loops because
        // getInvestigationsObject copies it into every item.
        currentDate = Utils.dateFormatConversion(Utils.getCurrentDateFromDay(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        JSONArray investigationsJsonArray = new JSONArray();
        JSONArray procedureJsonArray = new JSONArray();
        JSONArray testResultsJsonArray = new JSONArray();
        // One JSON object per list item, kept in list order.
        for (int i = 0; i < investigationsModelArrayList.size(); i++) {
            investigationsJsonArray.put(getInvestigationsObject(i));
        }
        for (int i = 0; i < procedureModelArrayList.size(); i++) {
            procedureJsonArray.put(getProcedureCodesObject(i));
            System.out.println(procedureJsonArray.toString());
        }
        try {
            String[] strKey = {"HospitalId", "CreateType", "PatientVisitHistoryId", "PatientRecordId", "CreatedBy", "CreatedTypeId", "VisitPurpose", "PatientFindings", "Diagnosis", "CreatedDate", "PresentingSymptomsandClinicalFinding", "PatientVisitInvestigations", "PatientVisitTreatment", "Medication", "TestResults", "FollowupDate", "OpenTokInstantId", "AppointmentId", "Recommendations", "Description"};
            String[] strValue = {"0", "1", PatientVisitHistoryId, parentPatientId, PrefernceManager.getSignUpDoctorId(mActivity), "1", edtFinding.getText().toString(), edtFinding.getText().toString(), Recommendations.getText().toString(),
                    currentDate, edtfollowup.getText().toString(), investigationsJsonArray.toString(), procedureJsonArray.toString(), "[]", testResultsJsonArray.toString(), followupDate, Opentokid, AppointmentID, edtPurposevisit.getText().toString(), Description.getText().toString()};
            InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Patient/UpdateVisitHistory");
            internetManager.getResponsePOST(mActivity, strKey, strValue, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    System.out.println("26072016 postSmashDetails Response:" + response);
                    Log.e("response", response);
                    try {
                        // A reply that is not a JSON object or lacks a "Message" string lands in
                        // the catch, which only shows Save again.
                        JSONObject jobject = new JSONObject(response);
                        String msg = jobject.getString("Message");
                        // Only an exact "Success" counts. The local table keeps the sent items
                        // whatever the outcome, so the next update or a retry sends them again.
                        if (msg.equals("Success")) {

                            // After a successful update, the print button follows the same rule as
                            // on load: enabled only with at least one investigation and one
                            // procedure code.
                            if (investigationsModelArrayList.size() >= 1 && procedureModelArrayList.size() >= 1) {
                                btnPrint.getBackground().setAlpha(255);
                                btnPrint.setClickable(true);
                            } else {
                                btnPrint.getBackground().setAlpha(50);
                                btnPrint.setClickable(false);
                            }


                            // Save reappears on success, on any other message (also shown as a
                            // toast), on an unparseable reply and on request failure.
                            btnSave.setVisibility(View.VISIBLE);
                        } else {
                            btnSave.setVisibility(View.VISIBLE);
                            Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        btnSave.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }

                }

                @Override
                public void responseFailure(String response) {
                    btnSave.setVisibility(View.VISIBLE);
                }
            });


        } catch (Exception e) {
            Log.e("error response", e.toString());
        }

    }


    /**
     * PNG is lossless, so quality 100 has no effect on the output. Base64.DEFAULT inserts line
     * breaks into the encoded text, and decodeToBase64 above reads it with the same flag.
     */
    public String encodeToBase64(Bitmap image) {
        System.out.println("000 Bitmap in api:" + image.toString());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.d("Image Log:", encImage);
        return encImage;
    }

    /**
     * Builds one investigation entry from the item at this list position, with both ids sent empty
     * and CreatedDate set to currentDate. A JSON error is ignored, so the object comes back with
     * only the keys put before it.
     */
    public JSONObject getInvestigationsObject(int mPosition) {
        JSONObject investigationsObject = new JSONObject();
        try {
            investigationsObject.put("PatientVisitInvestigationsId", "");
            investigationsObject.put("InvestigationCategoryId", investigationsModelArrayList.get(mPosition).getMcategoryid());
            investigationsObject.put("Investigations", investigationsModelArrayList.get(mPosition).getMinvestigations());
            investigationsObject.put("Remarks", investigationsModelArrayList.get(mPosition).getMremark());
            investigationsObject.put("PatientVisitHistoryId", "");
            investigationsObject.put("CreatedDate", currentDate);
        } catch (Exception exc) {
        }
        return investigationsObject;
    }

    /**
     * Sends only the treatment category id and name for the item at this position; an exception is
     * logged and a partial object returned.
     */
    public JSONObject getProcedureCodesObject(int mPosition) {

        JSONObject procedurecodeObject = new JSONObject();
        try {
            Log.e("getMcategoryid", procedureModelArrayList.get(mPosition).getMcategoryid());
            Log.e("getMcategoryName", procedureModelArrayList.get(mPosition).getMcategoryName());
            procedurecodeObject.put("TreatmentCategoryId", procedureModelArrayList.get(mPosition).getMcategoryid());
            procedurecodeObject.put("Category", procedureModelArrayList.get(mPosition).getMcategoryName());

        } catch (Exception exc) {
            Log.e("array error", exc.toString());
        }
        return procedurecodeObject;
    }

    /**
     * Parses yyyy-MM-dd, and an unparseable value gives 0. The age is the difference in years,
     * less one when today's day of year is before the birthday's. For a birthday on day 200 and
     * today on day 150, thirty years later, 30 becomes 29.
     */
    private int getAge(String dob) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date birthDate = null;
        try {
            birthDate = dateFormat.parse(dob);
            Log.e("date", String.valueOf(birthDate));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("error in the shell", e.toString());
        }
        if (birthDate == null) {
            return 0;
        }
        Calendar mcal_today = Calendar.getInstance();
        Calendar mcal_bday = Calendar.getInstance();
        mcal_bday.setTime(birthDate);

        int Birth_year = mcal_bday.get(Calendar.YEAR);
        int Birth_month = mcal_bday.get(Calendar.MONTH);
        int Birth_day = mcal_bday.get(Calendar.DAY_OF_MONTH);
        Log.e("year", String.valueOf(Birth_year));
        Log.e("month", String.valueOf(Birth_month));
        Log.e("day", String.valueOf(Birth_day));
        //Get difference between years
        mcal_bday.set(Birth_year, Birth_month, Birth_day);
        int years = mcal_today.get(Calendar.YEAR) - mcal_bday.get(Calendar.YEAR);

        if (mcal_today.get(Calendar.DAY_OF_YEAR) < mcal_bday.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        Log.e("age", String.valueOf(years));
        return years;

    }


}
