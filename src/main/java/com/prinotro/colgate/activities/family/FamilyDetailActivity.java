/*
 * Shows one family member's saved details read-only, lets the user edit them and post them back,
 * and offers a separate flow that sets a patient portal email. onCreate wires the views in
 * initdata, builds the top bar in setActionBar, then fills the fields from the FamilyModel passed
 * in the intent and requests the country list. The order matters because each later step uses
 * views and lists the earlier ones create. The edit icon unlocks the form. Submit runs
 * validateDatas, which calls submitdata only when every check passes, and submitdata posts the
 * form as parallel key and value arrays through InternetManager. Spinner listeners keep
 * relationValue, phnTypeString and countryId in step with the user's choices, and those fields are
 * what gets sent.
 */
package com.prinotro.colgate.activities.family;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyDetailActivity extends AppCompatActivity {

    EditText PatientRecordNumber, FirstName, LastName, PhoneNumber, Address, CityData, ZipCode, WeightText,
    portal_email;
    TextView DateOfBirth, termsText, comment_submit, comment_cancel, minor_validation, id_header;
    ImageView right;
    Button submitbtn, portal_submit;
    Spinner relation, PhnSpinner, spnCountry;
    private RadioButton radioMale, radioFemale;
    private RadioGroup rgGender;
    /**
     * gender is set by validateDatas just before submitting. phnTypeString and countryId are kept
     * current by the phone-type and country spinner listeners, and submitdata reads all three.
     */
    String gender, phnTypeString,countryId;
    RelativeLayout portal_enter, portal_warning, portal_access;
    SwitchCompat portal_switch;
    Activity mActivity;

    /**
     * These static lists are rebuilt by setRelationSpinner, setAdaperphn and getCountryListAPI.
     * Each spinner position indexes straight into its list.
     */
    public static ArrayList<String> relationlist;
    public static ArrayList<String> phntype;
    /**
     * countryList holds display names and countryID holds ids at the same positions. Index 0 of
     * each is the placeholder pair, whose id is "0".
     */
    public static ArrayList<String> countryList, countryID;
    /**
     * This default is replaced by the relation listener once the spinner reports a selection.
     * submitdata sends whatever value it holds.
     */
    String relationValue = "Select relation";
    private Calendar calendar;
    /**
     * These fields are filled with today's date in initdata and used by onCreateDialog as the date
     * the picker opens on.
     */
    private int year, month, day;
    private DatePickerDialog.OnDateSetListener myDateListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    /**
     * Comes from the "FAM_data" intent extra. It supplies the initial field values, the
     * PatientRecordId sent on both updates, and the country id preselected in setAdaper1.
     */
    FamilyModel familyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mActivity must be assigned before initdata, because initdata and setAdaperphn use it for
        // resources and adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_detail);
        mActivity = FamilyDetailActivity.this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initdata must run first, because setActionBar's click handler and getIntentANDsetData
        // use the views it looks up. getIntentANDsetData also needs the right icon that
        // setActionBar assigns.
        initdata();
        setActionBar();
        getIntentANDsetData();
    }

    public void setActionBar() {

        ImageView imgleft = findViewById(R.id.imgleft);
        right = findViewById(R.id.imgright);
        right.setVisibility(View.GONE);
        ImageView add = findViewById(R.id.imgrightnext);
        final TextView header = findViewById(R.id.header_title);

        imgleft.setImageResource(R.drawable.back);
        right.setImageResource(R.drawable.edit_icon);
        add.setImageResource(R.drawable.add);
        header.setText(getResources().getString(R.string.family_member_details));

        imgleft.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        add.setVisibility(View.GONE);

        // The edit icon switches the screen into update mode. It enables the inputs, hides itself,
        // the record number field and its header, and shows the submit button, the terms text and
        // the minor notice under an update title.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PatientRecordNumber.setEnabled(true);
                FirstName.setEnabled(true);
                LastName.setEnabled(true);
                PhoneNumber.setEnabled(true);
                DateOfBirth.setEnabled(true);
                relation.setEnabled(true);
                PhnSpinner.setEnabled(true);
                spnCountry.setEnabled(true);
                Address.setEnabled(true);
                CityData.setEnabled(true);
                ZipCode.setEnabled(true);
                WeightText.setEnabled(true);
                right.setVisibility(View.GONE);
                submitbtn.setVisibility(View.VISIBLE);
                termsText.setVisibility(View.VISIBLE);
                id_header.setVisibility(View.GONE);
                PatientRecordNumber.setVisibility(View.GONE);
                minor_validation.setVisibility(View.VISIBLE);
                header.setText(getResources().getString(R.string.family_member_update));

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imgleft.setImageResource(R.drawable.back);

        // For the "ar" language setting the back arrow is flipped on both axes. Otherwise both
        // scales are reset to 1.
        if (PrefernceManager.getLanguage(FamilyDetailActivity.this).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(-1);

        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    /**
     * Starts in read-only mode with the submit button hidden. The button is pre-labelled for
     * updating, so the edit icon only has to reveal it.
     */
    private void getIntentANDsetData() {
        PatientRecordNumber.setEnabled(false);
        FirstName.setEnabled(false);
        LastName.setEnabled(false);
        DateOfBirth.setEnabled(false);
        relation.setEnabled(false);
        PhnSpinner.setEnabled(false);
        spnCountry.setEnabled(false);
        Address.setEnabled(false);
        CityData.setEnabled(false);
        ZipCode.setEnabled(false);
        WeightText.setEnabled(false);

        submitbtn.setVisibility(View.GONE);
        right.setVisibility(View.VISIBLE);
        submitbtn.setText(R.string.updateBtn);

        // The cast assumes the extra is a FamilyModel. Every line after it reads from this model.
        familyModel = (FamilyModel) getIntent().getSerializableExtra("FAM_data");
        PatientRecordNumber.setText(familyModel.getPatientRecordNumber());
        FirstName.setText(familyModel.getFirstName());
        LastName.setText(familyModel.getLastName());
        // The text fields are only filled when the stored value is neither empty nor the literal
        // text "null" in any letter case. Otherwise they are left blank, and validation will later
        // demand input.
        if (!familyModel.getMobileNumber().equals("") && !familyModel.getMobileNumber().equalsIgnoreCase("null")) {
            PhoneNumber.setText(familyModel.getMobileNumber());
        }
        if (!familyModel.getCity().equals("") && !familyModel.getCity().equalsIgnoreCase("null")) {
            CityData.setText(familyModel.getCity());
        }
        if (!familyModel.getZip().equals("") && !familyModel.getZip().equalsIgnoreCase("null")) {
            ZipCode.setText(familyModel.getZip());
        }
        if (!familyModel.getAddress().equals("") && !familyModel.getAddress().equalsIgnoreCase("null")) {
            Address.setText(familyModel.getAddress());
        }
        DateOfBirth.setText(Utils.getAppZoneTime(familyModel.getDateOfBirth()));
        // The positions match the order of entries built in setAdaperphn: 0 for the placeholder,
        // then 1 for Cell, 2 for Home and 3 for Work. Any other stored value leaves the spinner on
        // its current item.
        if (familyModel.getPhoneType().equalsIgnoreCase("null")) {
            PhnSpinner.setSelection(0);
        } else if (familyModel.getPhoneType().equalsIgnoreCase("Cell")) {
            PhnSpinner.setSelection(1);
        } else if (familyModel.getPhoneType().equalsIgnoreCase("Home")){
            PhnSpinner.setSelection(2);
        } else if (familyModel.getPhoneType().equalsIgnoreCase("Work")){
            PhnSpinner.setSelection(3);
        }
        // Male is checked for any gender other than a case-insensitive "female".
        if (familyModel.getGender().equalsIgnoreCase("male")) {
            radioMale.setChecked(true);
        } else if (familyModel.getGender().equalsIgnoreCase("female")) {
            radioFemale.setChecked(true);
        } else {
            radioMale.setChecked(true);
        }
        // Matches the stored relation case-insensitively against the spinner's strings. If several
        // match, the last match wins; if none match, the spinner stays on the placeholder at 0.
        for (int i = 0; i < relationlist.size(); i++) {
            if (familyModel.getRelation().equalsIgnoreCase(relationlist.get(i))) {
                relation.setSelection(i);
            }
        }

        // The country spinner is only filled when this asynchronous request returns. Until then
        // countryId stays null and validateDatas rejects the submit.
        getCountryListAPI();
    }

    private void initdata() {
        portal_access = findViewById(R.id.portal_access);
        portal_enter = findViewById(R.id.portal_enter);
        portal_warning = findViewById(R.id.portal_warning);
        portal_switch = findViewById(R.id.portal_switch);
        comment_submit = findViewById(R.id.comment_submit);
        comment_cancel = findViewById(R.id.comment_cancel);
        portal_email = findViewById(R.id.portal_email);
        PhnSpinner = findViewById(R.id.PhnSpinner);
        spnCountry = findViewById(R.id.spnCountry);
        // This is a starting value only. The phone-type listener overwrites it with an entry from
        // phntype once a position is selected.
        phnTypeString = mActivity.getResources().getString(R.string.select_phonetype);
        // PhnSpinner is looked up on the line before, so it is already available to setAdaperphn.
        setAdaperphn();
        Address = findViewById(R.id.Address);
        CityData = findViewById(R.id.CityData);
        ZipCode = findViewById(R.id.ZipCode);
        WeightText = findViewById(R.id.WeightText);
        portal_submit = findViewById(R.id.portal_submit);
        minor_validation = findViewById(R.id.minor_validation);

        rgGender = findViewById(R.id.radiogroup);
        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);
        termsText = findViewById(R.id.termsText);

        id_header = findViewById(R.id.id_header);

        // Relies on the portal_access layout already carrying a LayoutTransition, since
        // getLayoutTransition returns null when none is set.
        portal_access.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        // portal_click drives the switch. A first tap (0 to 1) shows the warning panel and forces
        // the switch on. A tap while it is 1 turns the switch off, hides both the warning and
        // email panels, and resets the flag to 0.
        portal_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (portal_click == 0) {
                    portal_click = 1;
                    portal_warning.setVisibility(View.VISIBLE);
                    portal_switch.setChecked(true);
                } else {
                    portal_switch.setChecked(false);
                    portal_warning.setVisibility(View.GONE);
                    portal_enter.setVisibility(View.GONE);
                    portal_click = 0;
                }
            }
        });
        // Cancelling the warning resets the switch state the same way the second tap does, so the
        // next tap opens the warning again.
        comment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                portal_switch.setChecked(false);
                portal_warning.setVisibility(View.GONE);
                portal_click = 0;
            }
        });
        // Confirming the warning swaps it for the email entry panel. The switch and portal_click
        // stay on.
        comment_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                portal_warning.setVisibility(View.GONE);
                portal_enter.setVisibility(View.VISIBLE);
            }
        });



        portal_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailcheck = portal_email.getText().toString().trim();
                if (TextUtils.isEmpty(emailcheck)) {
                    Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                } else if (emailcheck.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                    submitPortalData(emailcheck);

                } else {
                    Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                }
            }
        });

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // These views are looked up after setAdaperphn ran and before setRelationSpinner, which
        // needs the relation view assigned here.
        PatientRecordNumber = findViewById(R.id.PatientRecordNumber);
        FirstName = findViewById(R.id.FirstName);
        LastName = findViewById(R.id.LastName);
        PhoneNumber = findViewById(R.id.edtMobileNumber);
        DateOfBirth = findViewById(R.id.DateOfBirth);
        relation = findViewById(R.id.relation);

        submitbtn = findViewById(R.id.submitbtn);

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateDatas();
            }
        });
        // showDialog(997) goes through onCreateDialog, which ignores the id and always builds the
        // date picker.
        DateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                showDialog(997);
            }
        });
        setRelationSpinner();
    }

    /**
     * Holds 0 while the portal switch is off and 1 after it has been turned on. Only the switch
     * and cancel handlers change it.
     */
    int portal_click = 0;

    private void submitPortalData(final String email) {
        // The email and patient record id travel in the query string. The POST body below carries
        // a single empty key and value.
        String url = "https://api.familycare.example/api/Patient/UpdateEmail?Email="+email+"&PatientId="+familyModel.getPatientRecordId();

        try {

            String[] keytitle = {""};
            String[] keyvalues = {""};
            InternetManager getRequest = new InternetManager(url);
            // Whatever Message the server returns is shown in the dialog, whose OK button also
            // leaves the screen. A failure response produces no feedback.
            getRequest.getResponsePOST(mActivity, keytitle, keyvalues, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    System.out.println("26011616 ADD insurancew Response:" + response);
                    Log.e("response", response);
                    JSONObject jsonobj;
                    try {
                        jsonobj = new JSONObject(response);
                        showDeActitedDialog(jsonobj.getString("Message"));


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("error response", e.toString());
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                }

            });

        } catch (Exception e) {
            Log.e("error response", e.toString());
        }


    }

    /**
     * Rebuilds the static phntype list on each call. The listener copies the chosen entry into
     * phnTypeString, so index 0 yields the placeholder text that validateDatas rejects.
     */
    public void setAdaperphn() {

        phntype = new ArrayList<String>();
        phntype.add("Select phone type");
        phntype.add("Cell");
        phntype.add("Home");
        phntype.add("Work");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, phntype);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        PhnSpinner.setAdapter(dataAdapter);

        PhnSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                phnTypeString = phntype.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch. The OK button is the only way
     * out, and it closes both the dialog and this screen.
     */
    private void showDeActitedDialog(String msg) {

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_deactived);
        TextView textView = dialog.findViewById(R.id.textView1);

        textView.setText(msg);

        Button dialogButton = dialog.findViewById(R.id.buttonOk);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                onBackPressed();

            }
        });


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        dialog.show();


    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker opens on the date captured in initdata. The maximum is now, so future dates
        // cannot be picked.
        DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, year, month, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // earliest selectable birth date: 18 years and one day ago
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -18);
        c.add(Calendar.DATE, -1);
        dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        return dialog;
    }

    private void showDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Zeroing the time first means only the picked year, month and day are set, with the hour
        // and smaller fields starting from the epoch value rather than the current time.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date chosenDate = calendar.getTime();

        // Calendar months are zero-based, but the formatter prints them one-based, so a picked
        // month index of 0 appears as "01". The result is the dd/MM/yyyy text that submitdata
        // parses back.
        DateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");
        String dFormatDate = formatter1.format(chosenDate);

        DateOfBirth.setText(dFormatDate);
    }


    /**
     * The list has only the placeholder and the dependent entry, so validateDatas accepts nothing
     * but position 1.
     */
    private void setRelationSpinner() {

        relationlist = new ArrayList<String>();

        relationlist.add(mActivity.getResources().getString(R.string.selectrelation));
        relationlist.add(mActivity.getResources().getString(R.string.dependent));


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item_grey, relationlist);
        dataAdapter.setDropDownViewResource(R.layout.spinner_list_style);
        System.out.println("countylist:" + relationlist.size());
        relation.setAdapter(dataAdapter);

        relation.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // validateDatas blocks submission while the placeholder at position 0 is selected.
                relationValue = relationlist.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Checks run in order, and the first failing one shows its toast and stops. The record number
     * check reads text loaded from the model, even though the edit icon hides that field.
     */
    private void validateDatas() {

        // "Male" or "Female" is sent as Gender, as getIntentANDsetData reads it back. Female is
        // assumed whenever male is not checked.
        if (radioMale.isChecked()) {
            gender = "Male";
        } else {
            gender = "Female";
        }

        if (PatientRecordNumber.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.Pleasefillmissingfields), Toast.LENGTH_LONG).show();
        } else if (FirstName.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.first_name), Toast.LENGTH_LONG).show();
        } else if (LastName.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.last_name), Toast.LENGTH_LONG).show();
        } else if (PhoneNumber.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.PleaseEnteravalidPhoneNumber), Toast.LENGTH_LONG).show();
        } else if (PhoneNumber.getText().toString().length() != 10) {
            Toast.makeText(this, getResources().getString(R.string.PleaseEnteravalidPhoneNumber), Toast.LENGTH_LONG).show();
        } else if (Address.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.message_confirm_address), Toast.LENGTH_LONG).show();
        } else if (CityData.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.message_confirm_city), Toast.LENGTH_LONG).show();
        }else if (DateOfBirth.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.dob_txt), Toast.LENGTH_LONG).show();
        } else if (relation.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getResources().getString(R.string.RelationWarning), Toast.LENGTH_LONG).show();
        } else if (phnTypeString.equals("Select phone type")) {
            Toast.makeText(this, getResources().getString(R.string.select_phonetype), Toast.LENGTH_LONG).show();
        } else if (countryId == null || countryId.equals("0")) {
            Toast.makeText(this, getResources().getString(R.string.stafofresidencewarning), Toast.LENGTH_LONG).show();
        } else {
            // Disabling the button blocks a second submit while the request is in flight. Every
            // path in submitdata's response handling except success re-enables it.
            submitbtn.setEnabled(false);
            submitdata();
        }


    }

    private void submitdata() {

        String date;
        try {
            // The picker's dd/MM/yyyy text is written back as MM/dd/yyyy, both in the device zone.
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            // If the text does not parse as dd/MM/yyyy, the catch below sets date to an empty
            // string, and an empty DateOfBirth is sent.
            Date convertedDate = formatter.parse(DateOfBirth.getText().toString());

            formatter = new SimpleDateFormat("MM/dd/yyyy");
            formatter.setTimeZone(TimeZone.getDefault());
            date = formatter.format(convertedDate);

        } catch (Exception e) {
            date = "";
        }

        String url = "https://api.familycare.example/api/Patient/UpdateFamilyMember";
        try {

            // The keys pair with keyvalues by index, and there are 16 of each. Adding or
            // reordering a field means changing both arrays at the same position.
            String[] keytitle = {"PatientRecordId",
                    "PatientRecordNumber",
                    "FirstName",
                    "LastName",
                    "MobileNumber",
                    "DateOfBirth",
                    "Relation",
                    "ConnectedPatientId",
                    "HospitalId",
                    "Gender",
                    "PhoneType",
                    "City",
                    "Address",
                    "CountryId",
                    "Weight",
                    "Zip"};
            // PatientRecordNumber is sent empty. ConnectedPatientId and HospitalId come from
            // stored preferences rather than from the form.
            String[] keyvalues = {familyModel.getPatientRecordId(),
                    "", FirstName.getText().toString(),
                    LastName.getText().toString(),
                    PhoneNumber.getText().toString(),
                    date, relationValue,
                    PrefernceManager.getSignUpUserId(mActivity),
                    PrefernceManager.get_practice_group(mActivity),
                    gender,
                    phnTypeString,
                    CityData.getText().toString(),
                    Address.getText().toString(),
                    countryId,
                    WeightText.getText().toString(),
                    ZipCode.getText().toString()};
            InternetManager getRequest = new InternetManager(url);
            getRequest.getResponsePOST(mActivity, keytitle, keyvalues, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    System.out.println("26011616 ADD insurancew Response:" + response);
                    Log.e("response", response);
                    JSONObject jsonobj;
                    try {
                        jsonobj = new JSONObject(response);
                        String msg = jsonobj.getString("Message");
                        // Only an exact "Success" message closes the screen. Any other message is
                        // shown as a toast with the button enabled again.
                        if (msg.equals("Success")) {
                            onBackPressed();
                        } else {
                            submitbtn.setEnabled(true);
                            Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        submitbtn.setEnabled(true);
                        e.printStackTrace();
                        Log.e("error response", e.toString());
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                    submitbtn.setEnabled(true);
                }

            });

        } catch (Exception e) {
            Log.e("error response", e.toString());
        }
    }


    /**
     * Each successful response rebuilds both country lists, placing the placeholder pair first. If
     * parsing fails, setAdaper1 is never called and the spinner stays unfilled.
     */
    private void getCountryListAPI() {
        InternetManager getRequest = new InternetManager("https://api.familycare.example/api/Settings/Country_HospitalList?type=Country");
        getRequest.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                countryList = new ArrayList<String>();
                countryID = new ArrayList<String>();
                countryList.add("Select state of residence");
                countryID.add("0");
                System.out.println("Response:" + response);
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // optString returns an empty string for a missing key, so entries without
                        // a "Country" Type are skipped. Entries missing Name or Id are still added
                        // with empty text.
                        String type = object.optString("Type");
                        if (type.equals("Country")) {
                            countryList.add(object.optString("Name"));
                            countryID.add(object.optString("Id"));
                        }
                    }
                    setAdaper1();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }

        });

    }

    /**
     * Finds the index of the model's country id, keeping the last match if several exist. For
     * example, with countryID ["0","12","7"] and a stored id "7", selectCountry ends at 2. With no
     * match it stays 0, the placeholder.
     */
    private void setAdaper1() {
        int selectCountry = 0;
        for (int i = 0; i < countryID.size(); i++) {
            if (countryID.get(i).equals(familyModel.getCountryId())) {
                selectCountry = i;
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item_profile, countryList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("countylist:" + countryList.size());
        spnCountry.setAdapter(dataAdapter);
        spnCountry.setSelection(selectCountry);

        // countryId is only assigned through this listener, from the parallel countryID list at
        // the reported position.
        spnCountry.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                countryId = countryID.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

}
