/*
 * Shows one health tracker's reading history as a line graph and a dated list, for the signed-up
 * user or a family member picked in a spinner, and opens the matching entry screen from the add
 * button. The groupPosition and childPosition extras from the launching Intent choose the icon,
 * the type spinner, the unit, the graph builder and the entry screen. Every load goes through
 * showGraphDate or the Save button to getHealthTrackerListApi, which posts the user id, tracker id
 * and From/To dates, then rebuilds graphModelArrayList and ModelArrayList together, one entry per
 * JSON item, before drawing. onResume and each member selection reset the range to the month
 * ending today and reload, so returning from an entry screen shows the new readings. initialiseUI
 * must run before setActionBar, and the family spinner only gets its adapter when the member list
 * request succeeds.
 */
package com.prinotro.colgate.activities.healthtracker;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.bone.CAndPActivity;
import com.prinotro.colgate.activities.healthtracker.electrolyte.ElectrolyteActivity;
import com.prinotro.colgate.activities.healthtracker.fitness.ExerciseAndSleepActivity;
import com.prinotro.colgate.activities.healthtracker.fitness.HeightWeightAndWaistActivity;
import com.prinotro.colgate.activities.healthtracker.kidney.CreatineActivity;
import com.prinotro.colgate.activities.healthtracker.kidney.KidneyActivity;
import com.prinotro.colgate.activities.healthtracker.lipid.CholestrolActivity;
import com.prinotro.colgate.activities.healthtracker.liver.LiverActivity;
import com.prinotro.colgate.activities.healthtracker.lung.LungActivity;
import com.prinotro.colgate.activities.healthtracker.thyroid.ThyroidActivity;
import com.prinotro.colgate.activities.healthtracker.vitalsigns.BloodPressureActivity;
import com.prinotro.colgate.activities.healthtracker.vitalsigns.BloodSugarActivity;
import com.prinotro.colgate.activities.healthtracker.vitalsigns.OxygenLevelActivity;
import com.prinotro.colgate.activities.healthtracker.vitalsigns.PulseActivity;
import com.prinotro.colgate.activities.healthtracker.vitalsigns.RespiratoryActivity;
import com.prinotro.colgate.activities.healthtracker.vitalsigns.TemperatureActivity;
import com.prinotro.colgate.adapters.HealthVitalAdapter;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.GraphModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements APIConstants and JsonTagConstants so their members are available as inherited
 * constants. All screen state is kept in instance fields, except the family member lists childList
 * and childID, which are static.
 */
public class HealthVitalActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {


    private ImageView imgListIcon;
    private TextView txtName;
    private EditText edtFromDate, edtToDate;
    private ImageView imgFrom, imgTo;
    private Button btnSave;
    /**
     * Holds this activity as a Context for the anonymous listeners below, which would otherwise
     * need HealthVitalActivity.this.
     */
    private Activity mActivity;
    RelativeLayout btnAdd;
    private GraphView graphview;
    private RecyclerView lvList;
    /**
     * year, month and day hold today's date as Calendar fields, with month counting from 0. They
     * seed both date pickers and are refreshed by onResume and by each member selection, but
     * picking a date in a dialog does not change them.
     */
    private int year;
    private int month;
    /**
     * Rebuilt by each graph builder with one slot per reading, where x is the reading's index in
     * graphModelArrayList; it is shared as a field between the builder and getGraph.
     */
    private DataPoint[] points;
    private int day;
    /**
     * childPosition and groupPosition come from the launching Intent and stay fixed for the
     * activity's life. Together they select the tracker variant in getPageposition, the unit
     * block, the add button and the graph switch in the response handler.
     */
    private int childPosition;
    private String trackmain;
    RelativeLayout filter_menu,relGraph;
    private Calendar calendar;
    private Spinner spibptype;
    private String bpType;
    private String sugarType;
    private String ThyroidType;
    /**
     * Parsed once in onCreate from the stored colour text and used to tint the add and Save
     * buttons; Color.parseColor throws IllegalArgumentException for text it cannot read, which
     * stops onCreate.
     */
    int AppMainColor;
    String vitalUnit;
    /**
     * List row strings shaped "date,value unit", built by getGraphModel. A new list replaces it on
     * every successful response and is handed to a new HealthVitalAdapter.
     */
    private ArrayList<String> ModelArrayList;
    HealthVitalAdapter adapter;
    String todate;
    private String mTrackerId,mTypeId, mTrackname;
    /**
     * Chooses which of Value1, Value2 or Value3 each list row shows. It only ever holds v1, v2 or
     * v3, so getGraphModel adds exactly one row per reading; addBloodPressureGraph also reads it
     * to pick Value1 or Value2.
     */
    private String selectedValue="v1";

    public Spinner spnParent;
    /**
     * The id sent as UserId and passed to entry screens as PatientID. onCreate replaces the
     * initial text with the signed-up user's id, and a selection in spnParent replaces that with
     * the chosen member's id.
     */
    String parentPatientId="null";
    String parentPatientName="";
    /**
     * childList holds member names and childID the record ids at the same index. Both are static
     * and get new lists on every successful member response, so they are shared by all instances
     * of this activity.
     */
    public static ArrayList<String> childList;
    public static ArrayList<String> childID;
    LinearLayout relParent;

    /*For Graph*/
    private ArrayList<GraphModel> graphModelArrayList;
    /**
     * Scratch field that getGraphModel overwrites for each reading; the models that are kept live
     * in graphModelArrayList.
     */
    private GraphModel graphModel;
    private int groupPosition;
    /**
     * True while filter_menu is shown. The filter icon in the header flips it together with the
     * menu's visibility and the icon image.
     */
    boolean filteroN =false;
    private TextView txtsdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before initialiseUI looks up views,
        // initialiseUI must run before setActionBar because getPageposition sets mTrackname, and
        // parentPatientId must hold the user's id before onResume, which follows onCreate in the
        // lifecycle, runs the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_healthvitals);
        mActivity = HealthVitalActivity.this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(HealthVitalActivity.this));
        initialiseUI();
        setActionBar();
        parentPatientId= PrefernceManager.getSignUpUserId(this);
        // The request is asynchronous, so the first history load comes from onResume. A second
        // load follows if the member spinner reports a selection once its adapter is set.
        geParentListAPI();
    }

    private void initialiseUI() {
        filter_menu=findViewById(R.id.filter_menu);
        // getLayoutTransition returns null when the layout does not enable animateLayoutChanges,
        // and this call would then throw. Enabling CHANGING also animates size changes inside the
        // filter menu.
        filter_menu.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        spnParent =findViewById(R.id.parentChild);
        relParent =findViewById(R.id.laypname);
        relGraph =findViewById(R.id.relGraph);
        // getExtras returns null for an Intent without extras, so the caller must supply them.
        // TrackerId is posted as TrackerTypeId and forwarded to entry screens, and a missing
        // position or groupPosition reads as 0.
        mTrackerId = getIntent().getExtras().getString("TrackerId");
        mTypeId = getIntent().getExtras().getString("TypeId");
        childPosition = getIntent().getExtras().getInt("position");
        trackmain = getIntent().getExtras().getString("trackname");
        groupPosition = getIntent().getExtras().getInt("groupPosition");

        // spibptype is shared by three variants. Blood pressure, blood sugar and thyroid each
        // install their own adapter and listener on it, and it stays hidden for every other
        // tracker.
        spibptype = findViewById(R.id.spibptype);
        imgListIcon = findViewById(R.id.icon);
        txtName = findViewById(R.id.txtName);
        txtName.setText(trackmain);
        // Must run after spibptype and imgListIcon are bound and before setActionBar, which reads
        // the mTrackname set here. It also installs the spinner listeners that set selectedValue.
        getPageposition();
        edtFromDate = findViewById(R.id.edtFrom);
        edtToDate = findViewById(R.id.edtTo);
        imgFrom = findViewById(R.id.imgFrom);
        imgTo = findViewById(R.id.imgTo);
        graphview = findViewById(R.id.graph);
        btnSave = findViewById(R.id.btnSave);
        btnAdd=findViewById(R.id.relBtn);
        txtsdate = findViewById(R.id.txtsdate);
        lvList = findViewById(R.id.lvList);
        // With fixed size off, the RecyclerView re-measures itself whenever its rows change, so
        // its height follows the number of readings.
        lvList.setHasFixedSize(false);

        // Today's date, kept as separate fields, is what the date pickers open on the first time
        // they are shown.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The date fields act as buttons. A tap hides the keyboard and opens the managed From
        // picker (id 998), and myDateListener1 writes the chosen date back into the field.
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(998);

            }
        });

        // Same as the From field, but it opens the To picker (id 997), whose result
        // myDateListener2 writes into edtToDate.
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);

                showDialog(997);
            }
        });

        // SRC_IN keeps the background's shape and transparency but replaces its colour with the
        // app colour, so the rounded button takes the stored theme colour.
        Drawable drawable = btnAdd.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnAdd.setBackground(drawable);

        Drawable drawable1 = btnSave.getBackground();
        drawable1.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(drawable1);

        // The unit of a vital sign (group 0) by childPosition, appended to every list row in
        // getGraphModel, so it must be set before the first response; other groups list no unit.
        // Positions 3 and 4 (pulse, respiratory rate) share the per-minute unit string.
        if (groupPosition != 0) {
            vitalUnit = "";
        } else if (childPosition == 0) {
            vitalUnit=mActivity.getResources().getString(R.string.vital_BloodPressureMMHG);
        } else  if (childPosition == 1) {
            vitalUnit=mActivity.getResources().getString(R.string.mg_dL);
        } else if (childPosition == 2) {
            vitalUnit = "(%)";
        } else if (childPosition == 3) {
            vitalUnit=mActivity.getResources().getString(R.string.vital_RespiratoryRatesBPM);
        } else if (childPosition == 4) {
            vitalUnit=mActivity.getResources().getString(R.string.vital_RespiratoryRatesBPM);
        } else if (childPosition == 5) {
            vitalUnit=mActivity.getResources().getString(R.string.vital_TemperatureF);
        } else if (childPosition == 6) {
            vitalUnit=mActivity.getResources().getString(R.string.fitness_heightunit);
        } else if (childPosition == 7) {
            vitalUnit=mActivity.getResources().getString(R.string.kg);
        }

        // Opens the entry screen for this tracker. Every launch passes TrackerId, trackname and
        // PatientID, and most also pass a TypeId that selects the sub-form. Because PatientID is
        // parentPatientId, a reading entered after choosing a family member is sent for that
        // member. Group and position pairs not listed here start nothing. The screen reloads on
        // return through onResume.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupPosition==0){
                    if (childPosition == 0) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent vitalsign = new Intent(mActivity, BloodPressureActivity.class);
                        vitalsign.putExtra("TrackerId", mTrackerId);
                        vitalsign.putExtra("trackname", mTrackname);
                        vitalsign.putExtra("PatientID", parentPatientId);
                        mActivity.startActivity(vitalsign);
                    } else  if (childPosition == 1) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent vitalsign = new Intent(mActivity, BloodSugarActivity.class);
                        vitalsign.putExtra("TrackerId", mTrackerId);
                        vitalsign.putExtra("trackname", mTrackname);
                        vitalsign.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(vitalsign);
                    }  else if (childPosition == 2) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent vitalsign = new Intent(mActivity, OxygenLevelActivity.class);
                        vitalsign.putExtra("TrackerId", mTrackerId);
                        vitalsign.putExtra("trackname", mTrackname);
                        vitalsign.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(vitalsign);
                    } else if (childPosition == 3) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent vitalsign = new Intent(mActivity, PulseActivity.class);
                        vitalsign.putExtra("TrackerId", mTrackerId);
                        vitalsign.putExtra("trackname", mTrackname);
                        vitalsign.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(vitalsign);
                    } else if (childPosition == 4) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent vitalsign = new Intent(mActivity, RespiratoryActivity.class);
                        vitalsign.putExtra("TrackerId", mTrackerId);
                        vitalsign.putExtra("trackname", mTrackname);
                        vitalsign.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(vitalsign);
                    } else if (childPosition == 5) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent vitalsign = new Intent(mActivity, TemperatureActivity.class);
                        vitalsign.putExtra("TrackerId", mTrackerId);
                        vitalsign.putExtra("trackname", mTrackname);
                        vitalsign.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(vitalsign);
                    } else if (childPosition  == 7) {
                        Intent fitness = new Intent(mActivity, HeightWeightAndWaistActivity.class);
                        fitness.putExtra("TypeId", "3");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    } else if (childPosition == 6) {
                        Intent fitness = new Intent(mActivity, HeightWeightAndWaistActivity.class);
                        fitness.putExtra("TypeId", "1");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    }
                }
                else if(groupPosition==1){

                    if (childPosition == 0) {


                        Intent fitness = new Intent(mActivity, HeightWeightAndWaistActivity.class);
                        fitness.putExtra("TypeId", "1");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 1) {

                        Intent fitness = new Intent(mActivity, HeightWeightAndWaistActivity.class);
                        fitness.putExtra("TypeId", "3");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    }  else if (childPosition == 2) {
                        Intent fitness = new Intent(mActivity, ExerciseAndSleepActivity.class);
                        fitness.putExtra("TypeId", "2");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);
                        mActivity.startActivity(fitness);
                    } else if (childPosition == 3) {
                        Intent fitness = new Intent(mActivity, HeightWeightAndWaistActivity.class);
                        fitness.putExtra("TypeId", "2");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    } else if (childPosition == 4) {
                        Intent fitness = new Intent(mActivity, ExerciseAndSleepActivity.class);
                        fitness.putExtra("TypeId", "1");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);
                        mActivity.startActivity(fitness);
                    }
                }
                else if(groupPosition==2){
                    if (childPosition == 0) {
                        Intent fitness = new Intent(mActivity, CAndPActivity.class);
                        fitness.putExtra("TypeId", "1");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);
                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 1) {
                        Intent fitness = new Intent(mActivity, CAndPActivity.class);
                        fitness.putExtra("TypeId", "2");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);
                        mActivity.startActivity(fitness);
                    }

                }
                else if(groupPosition==3){
                    if (childPosition == 0) {
                        Intent fitness = new Intent(mActivity, ElectrolyteActivity.class);
                        fitness.putExtra("TypeId", "1");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);
                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 1) {
                        Intent fitness = new Intent(mActivity, ElectrolyteActivity.class);
                        fitness.putExtra("TypeId", "2");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);
                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 2) {
                        Intent fitness = new Intent(mActivity, ElectrolyteActivity.class);
                        fitness.putExtra("TypeId", "3");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 3) {
                        Intent fitness = new Intent(mActivity, ElectrolyteActivity.class);
                        fitness.putExtra("TypeId", "4");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    }

                }
                else if(groupPosition==4){
                    if (childPosition == 0) {
                        Intent fitness = new Intent(mActivity, KidneyActivity.class);
                        fitness.putExtra("TypeId", "1");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);
                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 1) {
                        Intent fitness = new Intent(mActivity, KidneyActivity.class);
                        fitness.putExtra("TypeId", "2");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);
                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 2) {
                        Intent fitness = new Intent(mActivity, CreatineActivity.class);
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 3) {
                        Intent fitness = new Intent(mActivity, KidneyActivity.class);
                        fitness.putExtra("TypeId", "3");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra( "PatientID" , parentPatientId);

                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 4) {
                        Intent fitness = new Intent(mActivity, KidneyActivity.class);
                        fitness.putExtra("TypeId", "4");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra( "PatientID" , parentPatientId);

                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 5) {
                        Intent fitness = new Intent(mActivity, KidneyActivity.class);
                        fitness.putExtra("TypeId", "5");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    }

                }
                else if(groupPosition==5){
                    if (childPosition == 0) {
                        Intent fitness = new Intent(mActivity, CholestrolActivity.class);
                        fitness.putExtra("TypeId", "1");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    }
                }

                else if(groupPosition==6){
                    if (childPosition == 0) {
                        Intent fitness = new Intent(mActivity, LiverActivity.class);
                        fitness.putExtra("TypeId", "1");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 1) {
                        Intent fitness = new Intent(mActivity, LiverActivity.class);
                        fitness.putExtra("TypeId", "2");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    } else  if (childPosition == 2) {
                        Intent fitness = new Intent(mActivity, LiverActivity.class);
                        fitness.putExtra("TypeId", "3");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    }else  if (childPosition == 3) {
                        Intent fitness = new Intent(mActivity, LiverActivity.class);
                        fitness.putExtra("TypeId", "4");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    }else  if (childPosition == 4) {
                        Intent fitness = new Intent(mActivity, LiverActivity.class);
                        fitness.putExtra("TypeId", "5");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);

                    }else  if (childPosition == 5) {
                        Intent fitness = new Intent(mActivity, LiverActivity.class);
                        fitness.putExtra("TypeId", "6");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);

                    }else  if (childPosition == 6) {
                        Intent fitness = new Intent(mActivity, LiverActivity.class);
                        fitness.putExtra("TypeId", "7");
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);

                    }
                }
                else if(groupPosition==7){
                    if (childPosition == 0) {
                        Intent fitness = new Intent(mActivity, LungActivity.class);
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    }

                }
                else if(groupPosition==8){
                    if (childPosition == 0) {
                        Intent fitness = new Intent(mActivity, ThyroidActivity.class);
                        fitness.putExtra("TrackerId", mTrackerId);
                        fitness.putExtra("trackname", mTrackname);
                        fitness.putExtra("PatientID", parentPatientId);

                        mActivity.startActivity(fitness);
                    }

                }
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with whatever dates are in the From and To fields. Picking a date only
                // fills its field, so this button is how a custom range takes effect.
                if (Utils.checkInternetConnection(mActivity)) {

                     if (Utils.checkInternetConnection(mActivity)) {

                         getHealthTrackerListApi();
                     } else {
                         Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                     }
                 }
            }
        });
    }

    /**
     * Fetches the family member list for the signed-up user, always by that user's own id even
     * after another member has been chosen. A failed request, or a response that cannot be parsed,
     * hides the member row and leaves spnParent without a new adapter.
     */
    private void geParentListAPI() {

        InternetManager internetManager =new InternetManager("https://api.healthtracker.example/api/Appointment/FamilyMemeberList?PatientId="+ PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // New lists on every response, so entries from an earlier call do not pile up.
                childList=new ArrayList<>();
                childID=new ArrayList<>();
                System.out.println("Response:"+result);
                try {
                    JSONArray jsonArray =new JSONArray(result);
                    // More than one entry fills both lists in the same loop. With one entry or
                    // none, the member row is hidden and both lists stay empty, yet setAdaper1
                    // still runs with the empty list.
                    if(jsonArray.length()>1) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            childList.add(jsonObject.optString("FirstName"));
                            childID.add(jsonObject.optString("PatientRecordId"));

                        }
                    }else {
                        relParent.setVisibility(View.GONE);
                    }

                    setAdaper1();
                } catch (Exception e) {
                    e.printStackTrace();
                    relParent.setVisibility(View.GONE);
                }
            }

            @Override
            public void responseFailure(String result) {
                relParent.setVisibility(View.GONE);

            }
        });
    }
    /**
     * Binds childList to spnParent. A selected position indexes childID directly, which is correct
     * only because both lists were filled in the same loop and are always the same length.
     */
    private void setAdaper1() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, childList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("countylist:"+childList.size());
        spnParent.setAdapter(dataAdapter);
        spnParent.setSelection(0);

        spnParent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {


                // Switching member resets the range to the month ending today and reloads, so any
                // dates the user typed into the filter are replaced.
                parentPatientId=childID.get(position);
                parentPatientName=childList.get(position);
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                showGraphDate(year, month, day);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, requests fall back to the signed-up user's own id; no
                // reload happens here.
                parentPatientId=PrefernceManager.getSignUpUserId(mActivity);
            }
        });
    }

    /**
     * Builds the date from the given fields after setTimeInMillis(0), so hour, minute and second
     * come from the epoch instant rather than the current clock. This gives the same time of day
     * on every call. The To field then gets the given day and the From field the day one month
     * earlier, and a load follows.
     */
    private void showGraphDate(int year, int month, int day) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(0);
        calendar1.set(year, month, day);
        Date chosenDate = calendar1.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
         // todate keeps the To date in the request pattern.
         todate = simpleDateFormat.format(chosenDate);
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
        String date = df1.format(chosenDate);
        edtToDate.setText(date);
        // Calendar.add clamps the day when the earlier month is shorter. For example, the 31st of
        // a month that follows a 30-day month gives a From date on the 30th.
        calendar1.add(Calendar.MONTH, -1);
        Date fromDate = calendar1.getTime();
        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
        String date1 = df2.format(fromDate);
        edtFromDate.setText(date1);

        // Offline, only a toast is shown: the fields already hold the new range, but the list and
        // graph keep their previous content.
        if (Utils.checkInternetConnection(mActivity)) {

            getHealthTrackerListApi();
        }else {
            Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sets up the shared header with a back arrow, a filter toggle on the right and a hidden add
     * icon whose listener does nothing. The title is mTrackname, so getPageposition must have run
     * first.
     */
    public void setActionBar() {

        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgRight = findViewById(R.id.imgright);
        ImageView imgNext = findViewById(R.id.imgrightnext);
        TextView txtHeader = findViewById(R.id.header_title);

        imgleft.setImageResource(R.drawable.back);
        imgRight.setImageResource(R.drawable.filter_icon);
        imgNext.setImageResource(R.drawable.add);
        txtHeader.setText(mTrackname);

        imgleft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.VISIBLE);
        imgNext.setVisibility(View.GONE);

        // Shows or hides the From/To filter row and swaps the icon between filter and close,
        // keeping filteroN in step with what is on screen.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filteroN) {
                    filter_menu.setVisibility(View.GONE);
                    filteroN = false;
                    imgRight.setImageResource(R.drawable.filter_icon);
                } else {
                    filter_menu.setVisibility(View.VISIBLE);
                    filteroN = true;
                    imgRight.setImageResource(R.drawable.close_icon);
                }
            }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        imgleft.setImageResource(R.drawable.back);

        // For Arabic, the back arrow is flipped on both axes so that it points the other way for
        // right-to-left reading; every other language keeps the normal scale. Both branches set
        // the scale explicitly, so any earlier state is overwritten.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(-1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }


    /*
            API Call to show history(graph & listview)
     */

            private void getHealthTrackerListApi() {
                // Posts four parallel key and value arrays, where position n of key names position
                // n of value. UserId is the chosen member, and TrackerTypeId is the tracker id
                // from the Intent.
                InternetManager internetManager = new InternetManager("https://api.healthtracker.example/api/HealthTracker/HealthTrackerList");
                // An empty date field sends an empty string for that bound. A filled field is
                // converted from the dd/MM/yyyy shown on screen into the request's timestamp text
                // by Utils.dateFormatConversion.
                String startDate="";
                String endDate="";
                if (!edtFromDate.getText().toString().trim().equals("")){

                    startDate = Utils.dateFormatConversion(edtFromDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");

                }
                if (!edtToDate.getText().toString().trim().equals("")){
                    endDate = Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");

                }
                String[] key = {"UserId", "TrackerTypeId","FromDate","ToDate"};
                String[] value = {parentPatientId, mTrackerId,startDate, endDate};
                internetManager.getArrayResponsePOST(mActivity, key, value, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        // Both lists are rebuilt from scratch and filled in the same loop, so
                        // index i in graphModelArrayList and in ModelArrayList refers to the same
                        // reading.
                        graphModelArrayList = new ArrayList<>();
                        ModelArrayList = new ArrayList<>();

                        System.out.println("05082015:API Response::"+result);

                        try {
                            System.out.println("Try block:jsonArray"+result);

                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray.length()> 0){

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject innerJson = jsonArray.getJSONObject(i);
                                    graphModelArrayList.add(getGraphModel(innerJson));


                                }
                                /*Checking for greater then three(for graph show)*/
                                if (jsonArray.length() <=3){
                                    // Three or fewer readings still fill the list, but no graph is
                                    // drawn: a toast explains why, and txtsdate shows the To date
                                    // as dd-MM-yyyy. For example, 3 readings hide the graph and 4
                                    // draw it.
                                    Toast.makeText(mActivity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                                    relGraph.setVisibility(View.GONE);
                                    txtsdate.setText(Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy", "dd-MM-yyyy"));

                                }
                                else {
                                    // Four or more readings: the graph builder is chosen by group
                                    // and position. Groups 2 to 7 add no series, and group 8 goes
                                    // through addThyroidGraph.
                                    relGraph.setVisibility(View.VISIBLE);
                                    if(groupPosition == 0){
                                        if (childPosition == 0) {

                                            addBloodPressureGraph();
                                        } else if (childPosition == 1) {
                                            addBloodSugarGraph();
                                        } else  if (childPosition == 2) {
                                            // Oxygen, pulse, respiratory rate, temperature, height
                                            // and weight each plot Value1 whatever selectedValue
                                            // holds, under the tracker's own title.
                                            addValue1Graph(getResources().getString(R.string.vital_OxygenLevels));
                                        } else if (childPosition == 3) {
                                            addValue1Graph(getResources().getString(R.string.vital_PulseRates));
                                        }  else if (childPosition == 4) {
                                            addValue1Graph(getResources().getString(R.string.vital_RespiratoryRates));
                                        }  else if (childPosition == 5) {
                                            addValue1Graph(getResources().getString(R.string.Temperature));
                                        }   else if (childPosition == 6) {
                                            addValue1Graph(getResources().getString(R.string.HeightText));

                                        }else if (childPosition == 7) {
                                            addValue1Graph(getResources().getString(R.string.WeightText));
                                        }

                                    } else  if(groupPosition == 1){

                                        // Every fitness position plots Value1 under a single
                                        // fitness title, whichever of the five trackers is open.
                                        addValue1Graph(getResources().getString(R.string.fitness));

                                    }else  if(groupPosition == 2){


                                    }else  if(groupPosition == 3){


                                    }else  if(groupPosition == 4){


                                    }else  if(groupPosition == 5){


                                    }else  if(groupPosition == 6){


                                    }else  if(groupPosition == 7){


                                    }else  if(groupPosition == 8){

                                        addThyroidGraph();
                                    }
                                    txtsdate.setText(Utils.dateFormatConversion(edtToDate.getText().toString(), "dd/MM/yyyy", "dd-MM-yyyy"));

                                }
                            }else {
                                // An empty array shows "No logs found", hides the graph and still
                                // falls through to the adapter below, which then shows an empty
                                // list.
                                txtsdate.setText("No logs found");
                                Toast.makeText(mActivity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                                relGraph.setVisibility(View.GONE);

                            }

                            // A new layout manager and adapter are created per response from the
                            // row list built above. The exception path below skips this step, so
                            // after a parse error the list keeps its previous rows.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                            lvList.setLayoutManager( layoutManager );

                            adapter = new HealthVitalAdapter(mActivity, ModelArrayList);

                            lvList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Reached when the response is not a JSON array or an element is not
                            // an object. The graph is hidden and the list is left as it was.
                            System.out.println("Exception:"+e);
                            Toast.makeText(mActivity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                            relGraph.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void responseFailure(String result) {
                        // Only a toast is shown; the graph, list and txtsdate keep what the last
                        // successful load put there.
                        Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                    }
                });



            }

    /**
     * Copies TrackerTypeId, TrackerDate and Value1 to Value8 into a new GraphModel for the graph
     * builders. As a side effect it appends the reading's list row to ModelArrayList, so it is
     * only called while that list belongs to the current response.
     */
    private GraphModel getGraphModel(JSONObject jsonObject) {

        graphModel = new GraphModel();
        graphModel.setTrackerId(jsonObject.optString("TrackerTypeId"));
        graphModel.settrackerDate(jsonObject.optString("TrackerDate"));
        graphModel.setValue1(jsonObject.optString("Value1"));
        graphModel.setValue2(jsonObject.optString("Value2"));
        graphModel.setValue3(jsonObject.optString("Value3"));
        graphModel.setValue4(jsonObject.optString("Value4"));
        graphModel.setValue5(jsonObject.optString("Value5"));
        graphModel.setValue6(jsonObject.optString("Value6"));
        graphModel.setValue7(jsonObject.optString("Value7"));
        graphModel.setValue8(jsonObject.optString("Value8"));
        // Turns the server's yyyy-MM-dd'T'HH:mm:ss TrackerDate into dd/MM/yyyy, the same pattern
        // the date fields use, for the start of the list row.
        String Entrydate=  Utils.dateFormatConversion(jsonObject.optString("TrackerDate"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");

        // selectedValue picks the value for the list row: v1 gives Value1, v2 gives Value2, v3 gives
        // Value3. Value1 "120" with vitalUnit U gives "<dd/MM/yyyy>,120 U". optString returns the
        // text "null" for a JSON null, and replace() strips it, leaving "<date>, U".
        if(selectedValue.equals("v1")){
            ModelArrayList.add(Entrydate+","+jsonObject.optString("Value1").replace("null","")+" "+vitalUnit);
        }else if(selectedValue.equals("v2")){
            ModelArrayList.add(Entrydate+","+jsonObject.optString("Value2").replace("null","")+" "+vitalUnit);
        }else if(selectedValue.equals("v3")){
            ModelArrayList.add(Entrydate+","+jsonObject.optString("Value3").replace("null","")+" "+vitalUnit);
        }


        return graphModel;
    }
          /*Graph Actions*/

    private void addBloodPressureGraph(){
        // Plots Systolic (Value1) or Diastolic (Value2), as chosen through selectedValue, with x
        // as the reading index. Any value other than v1 takes Value2.
        if (graphModelArrayList.size() <3){
            graphview.setVisibility(View.GONE);
            relGraph.setVisibility(View.GONE);

        }else {
            graphview.setVisibility(View.VISIBLE);
            relGraph.setVisibility(View.VISIBLE);

            System.out.println("AddGraphView0");
            points = new DataPoint[graphModelArrayList.size()];
            for (int i = 0; i < graphModelArrayList.size(); i++) {
                try {
                    // The date goes through modifyDateLayout and ReturnDate only for logging; d
                    // never becomes the x value.
                    String newDate= modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                    System.out.println("modifyDate"+newDate);
                    Date d=ReturnDate(newDate);
                    System.out.println("d.getTime()"+d.getTime());
                    if (selectedValue.equals("v1")) {
                        System.out.println("080206 "+graphModelArrayList.get(i).getValue1());

                        // This assignment sits inside the try, so a tracker date that fails to
                        // parse, or an empty value, leaves points[i] null, and getGraph then
                        // clears the graph. addBloodSugarGraph and addValue1Graph plot the value even
                        // when the date fails.
                        points[i] = new DataPoint(i, Float.valueOf(graphModelArrayList.get(i).getValue1()));
                    }else {
                        points[i] = new DataPoint(i, Float.valueOf(graphModelArrayList.get(i).getValue2()));
                    }

                } catch (ParseException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The title is the blood pressure level string for both the systolic and diastolic
            // views.
            getGraph(points, getResources().getString(R.string.bplevel));
        }

    }
    /**
     * Plots the value for the sugar type chosen in the spinner, with x as the reading index.
     * sugarType is compared by text, ignoring case, against the same resource strings the spinner
     * lists; setBloodSugarSpinner presets it to Fasting, so a first load plots Value1.
     */
    private void addBloodSugarGraph(){
        graphview.setVisibility(View.VISIBLE);
        System.out.println("AddGraphView0");
        points = new DataPoint[graphModelArrayList.size()];
        for (int i = 0; i < points.length; i++) {
            try {
                String newDate= modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate"+newDate);
                Date d=ReturnDate(newDate);
                System.out.println("d.getTime()"+d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An empty value leaves points[i] null, and getGraph then clears the graph.
            try {
                if (sugarType.equalsIgnoreCase(getResources().getString(R.string.vital_Fasting))) {
                    points[i] = new DataPoint(i, Float.valueOf(graphModelArrayList.get(i).getValue1()));
                } else if (sugarType.equalsIgnoreCase(getResources().getString(R.string.vital_AfterFood))) {
                    points[i] = new DataPoint(i, Float.valueOf(graphModelArrayList.get(i).getValue2()));
                }  else if  (sugarType.equalsIgnoreCase(getResources().getString(R.string.vital_Random))){
                    points[i] = new DataPoint(i, Float.valueOf(graphModelArrayList.get(i).getValue3()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        getGraph(points, getResources().getString(R.string.sugarlevel));
    }
    /**
     * Builder for single-value trackers: each reading's Value1 becomes the point (i, value) under
     * Title. For example, readings 98, 97, 99 and 96 give (0,98), (1,97), (2,99) and (3,96).
     */
    private void addValue1Graph(String Title){
        graphview.setVisibility(View.VISIBLE);

        points = new DataPoint[graphModelArrayList.size()];
        for (int i = 0; i < graphModelArrayList.size(); i++) {
            try {
                String newDate= modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate"+newDate);
                Date d=ReturnDate(newDate);
                System.out.println("d.getTime()"+d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An empty value leaves points[i] null, and getGraph then clears the graph.
            try {
                points[i] = new DataPoint(i, Float.valueOf(graphModelArrayList.get(i).getValue1()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        getGraph(points, Title);
    }
    /**
     * Sizes points to the reading count and parses each date only for logging. It fills no points
     * and does not call getGraph, so no new series is drawn for group 8.
     */
    private void addThyroidGraph(){
        graphview.setVisibility(View.VISIBLE);
        System.out.println("AddGraphView0");
        points = new DataPoint[graphModelArrayList.size()];
        for (int i = 0; i < points.length; i++) {
            try {
                String newDate= modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate"+newDate);
                Date d=ReturnDate(newDate);
                System.out.println("d.getTime()"+d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Replaces whatever the GraphView showed with a single line through points, taken in array
     * order. Because x is the index, the points are already in ascending x order.
     */
    public void getGraph(DataPoint[] points, String title) {
        try {
            LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(points);

            // Series are removed before the new one is added, so repeated loads show only the
            // latest line instead of stacking them.
            graphview.removeAllSeries();
            graphview.addSeries(series);
            graphview.setTitle(title);
            graphview.setTitleColor(getResources().getColor(android.R.color.black));
            // The background fill is on but transparent, so nothing is visibly filled under the
            // line; each reading is drawn as a dot of radius 2 in the app's dark blue.
            series.setDrawBackground(true);
            series.setBackgroundColor(Color.TRANSPARENT);
            series.setColor(getResources().getColor(R.color.app_bluedark));
            series.setDrawDataPoints(true);
            series.setDataPointsRadius(2);

            // Lets the user pan along x when the readings do not fit the visible range.
            graphview.getViewport().setScrollable(true);


        } catch (Exception e) {
            Log.e("error",e.toString());
            // Any failure while building or styling leaves the graph empty rather than showing the
            // series from the previous load.
            graphview.removeAllSeries();
            e.printStackTrace();
        }
    }

    /*modify date*/
    public String modifyDateLayout(String inputDate) throws ParseException {
        // Reorders a server timestamp into month-day-year; a timestamp with month 06 and day 05
        // gives "06-05-" followed by the year. Text after the seconds is ignored, because
        // DateFormat.parse(String) need not consume the whole string, but text not starting with
        // the pattern throws ParseException.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("MM-dd-yyyy").format(date);
    }

    /*Return date, logging it in the device date format*/
    public Date ReturnDate(String inputDate) throws ParseException {
        // Parses the MM-dd-yyyy text produced by modifyDateLayout into a Date at the start of that
        // day in the default time zone. The device-format string is built only for the log line.
        String inputPattern = "MM-dd-yyyy";
        SimpleDateFormat inputformat = new SimpleDateFormat(inputPattern);
        Date date = null;
        String str = null;
        date = inputformat.parse(inputDate);
        DateFormat formatter = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        str = formatter.format(date);
        System.out.println("newdate" + str);
        return date;
    }

    private void showFromDates(int year, int month, int day) {

        // Only writes the picked day into the From field as dd/MM/yyyy; nothing reloads until
        // Save. month arrives counting from 0, as Calendar.set expects.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date chosenDate = calendar.getTime();

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        String date = df.format(chosenDate);

        edtFromDate.setText(date);

    }

    private void showToDates(int year, int month, int day) {

        // Same as showFromDates but for the To field. After the next load, txtsdate shows this
        // date as dd-MM-yyyy.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date chosenDate = calendar.getTime();

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        String date = df.format(chosenDate);

        edtToDate.setText(date);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called through showDialog, which builds each id's dialog once and reuses it. The picker
        // therefore opens on the year, month and day current at first use, and later on the date
        // last picked in it. 998 is the From picker, 997 the To picker, and any other id gives
        // null.
        if (id == 998) {
            DatePickerDialog _date = new DatePickerDialog(this, myDateListener1, year, month, day);
            // Limit the max selectable date to today
            _date.getDatePicker().setMaxDate(System.currentTimeMillis());
            return _date;
        } else if (id == 997) {

            DatePickerDialog _date = new DatePickerDialog(this, myDateListener2, year, month, day);
            // Limit the max selectable date to today
            _date.getDatePicker().setMaxDate(System.currentTimeMillis());

            return _date;
        }
        return null;
    }

    /**
     * From picker callback: the chosen day goes only into edtFromDate, not into the year, month
     * and day fields.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    showFromDates(year, month, dayOfMonth);
                }
            };
    /**
     * To picker callback: the chosen day goes only into edtToDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener2 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    showToDates(year, month, dayOfMonth);
                }
            };

    /*Position wise*/
    public void getPageposition() {
        // Hides the type spinner first, then shows it only for blood pressure, blood sugar and
        // thyroid. It sets the list icon by group and position, and sets mTrackname only for
        // groups 0 and 1; other groups leave it null for the header and the entry screens.
        spibptype.setVisibility(View.GONE);
        if (groupPosition == 0) {
            if (childPosition == 0) {
                spibptype.setVisibility(View.VISIBLE);
                imgListIcon.setBackgroundResource(R.drawable.bloodpressure);
                setBloodPressureSpinner();
            } else if (childPosition == 1) {
                spibptype.setVisibility(View.VISIBLE);

                setBloodSugarSpinner();
                imgListIcon.setBackgroundResource(R.drawable.bloodsugar);
            } else if (childPosition == 2) {

                imgListIcon.setBackgroundResource(R.drawable.oxygenlevel);

            } else if (childPosition == 3) {

                imgListIcon.setBackgroundResource(R.drawable.pulse);

            } else if (childPosition == 4) {

                imgListIcon.setBackgroundResource(R.drawable.respiratoryrates);

            } else if (childPosition == 5) {

                imgListIcon.setBackgroundResource(R.drawable.temperature);

            } else if (childPosition == 6) {

                imgListIcon.setBackgroundResource(R.drawable.height);

            } else if (childPosition == 7) {

                imgListIcon.setBackgroundResource(R.drawable.weight);

            }
            // Every group 0 position shares the vital signs title, whichever vital is open.
            mTrackname=getString(R.string.vital_signs);
        }
        else if(groupPosition == 1){
            // Every group 1 position shares the fitness title, which is also the graph title used
            // for this group.
            mTrackname=getString(R.string.fitness);
            if (childPosition == 0) {

                imgListIcon.setBackgroundResource(R.drawable.height);
            } else if (childPosition == 1) {
                imgListIcon.setBackgroundResource(R.drawable.weight);
            } else if (childPosition == 2) {
                imgListIcon.setBackgroundResource(R.drawable.sleep);
            } else if (childPosition == 3) {

                imgListIcon.setBackgroundResource(R.drawable.waistmeasurement);

            } else if (childPosition == 4) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            }

        }else if(groupPosition == 2){
            if (childPosition == 0) {

                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 1) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            }

        }else if(groupPosition == 3){
            if (childPosition == 0) {

                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 1) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 2) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 3) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            }

        }else if(groupPosition == 4){
            if (childPosition == 0) {

                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 1) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 2) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 3) {

                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 4) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 5) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            }

        }else if(groupPosition == 5){
            if (childPosition == 0) {

                imgListIcon.setBackgroundResource(R.drawable.excercise);
            }

        }else if(groupPosition == 6){
            if (childPosition == 0) {

                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 1) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 2) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 3) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 4) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 5) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            } else  if (childPosition == 6) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            }

        }else if(groupPosition == 7){
            if (childPosition == 0) {

                imgListIcon.setBackgroundResource(R.drawable.excercise);
            }


        }else if(groupPosition == 8){
            // setThyroidSpinner fills the spinner from an empty list, so it is visible with no
            // items.
            spibptype.setVisibility(View.VISIBLE);

                setThyroidSpinner();

            if (childPosition == 0) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            }



        }
    }

    /*Spinner actions*/
    /*
            Blood Pressure Type
     */
    public void setBloodPressureSpinner() {

        // Systolic maps to Value1 and Diastolic to Value2. List rows follow the choice through
        // selectedValue, and the graph through addBloodPressureGraph.
        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.vital_Systolic));
        list.add(getResources().getString(R.string.vital_Diastolic));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spibptype.setAdapter(dataAdapter);
        spibptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // bpType holds the chosen label text, and the branch is chosen by matching that
                // text, ignoring case, against the same resource strings the list was built from.
                bpType = spibptype.getSelectedItem().toString();
                if (bpType.equalsIgnoreCase(getResources().getString(R.string.vital_Systolic))) {
                    // The choice only changes selectedValue and nothing reloads here. The list and
                    // graph switch to the other value at the next Save, member change or resume.
                    // The spinner reports position 0 once its adapter is set, so selectedValue starts
                    // as v1.
                    selectedValue="v1";

                } else if (bpType.equalsIgnoreCase(getResources().getString(R.string.vital_Diastolic))) {
                    selectedValue="v2";

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only records the current label; selectedValue is left unchanged.
                bpType = spibptype.getSelectedItem().toString();
            }
        });
    }

    public void setBloodSugarSpinner() {

        // The item order Fasting, After food, Random sets the order in the dropdown; the mapping
        // to values comes from matching the label text, not from the position.
        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.vital_Fasting));
        list.add(getResources().getString(R.string.vital_AfterFood));
        list.add(getResources().getString(R.string.vital_Random));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Preset before the adapter so that addBloodSugarGraph has a type to match even if a response
        // arrives before the spinner's first selection callback.
        sugarType=getResources().getString(R.string.vital_Fasting);
        spibptype.setAdapter(dataAdapter);
        spibptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                sugarType = spibptype.getSelectedItem().toString();
                // Fasting, After food and Random map to Value1, Value2 and Value3. The same
                // mapping is used here through selectedValue for list rows and in addBloodSugarGraph through
                // sugarType for the graph.
                if (sugarType.equalsIgnoreCase(getResources().getString(R.string.vital_Fasting))) {
                    selectedValue="v1";

                } else if (sugarType.equalsIgnoreCase(getResources().getString(R.string.vital_AfterFood))) {
                    selectedValue="v2";

                }else {
                    selectedValue="v3";
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only records the current label; selectedValue is left unchanged.
                sugarType = spibptype.getSelectedItem().toString();
            }
        });
    }

    public void setThyroidSpinner() {

        List<String> list = new ArrayList<String>();
        // The list is empty here, so ThyroidType starts as null.
        ThyroidType = list.isEmpty() ? null : list.get(0);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spibptype.setAdapter(dataAdapter);
        spibptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ThyroidType = spibptype.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ThyroidType= spibptype.getSelectedItem().toString();
            }
        });
    }
    @Override
    protected void onResume() {
        // Runs after onCreate and again each time the activity comes back to the front, for
        // example after an entry screen started by the add button closes. It resets the range to
        // the month ending today and reloads, replacing any typed filter dates.
        super.onResume();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showGraphDate(year, month, day);
    }
}
