/*
 * Provides a form screen for adding a family member: it collects names, an optional phone number,
 * gender, a date of birth and a relation, validates them, and posts them to a remote endpoint.
 * initdata binds the views and wires the phone formatter, the date picker launcher and the
 * relation spinner. Picking a date fills DateOfBirth and MemberAge, and choosing a spinner item
 * sets relationValue. The submit button runs validateDatas, which checks the fields in a fixed
 * order and only then calls submitdata. submitdata converts the date and sends parallel key and
 * value arrays, then either leaves the screen on a "Success" message or re-enables the button.
 */
package com.prinotro.colgate.activities.family;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class FamilyAddActivity extends AppCompatActivity {

    Activity mActivity;
    TextView DateOfBirth,minor_validation;
    EditText PatientRecordNumber,FirstName,LastName,PhoneNumber;
    Spinner relation;
    private Calendar calendar;
    private int year, month, day;
    /**
     * Starts as "0" so checkAge can parse a number before any date has been picked; showDate
     * overwrites it with the computed age.
     */
    String MemberAge = "0";
    /**
     * Matches the spinner's placeholder at index 0, so validation rejects the form until another
     * relation is chosen.
     */
    String relationValue = "Select relation";
    Button submitbtn;
    private RadioGroup rgGender;
    private RadioButton radioMale, radioFemale;
    private int selectedId;
    /**
     * Static and rebuilt on each call to setRelationSpinner; the spinner listener reads the
     * selected value from it by position.
     */
    public static ArrayList<String> relationlist;
    String gender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_add);
        mActivity = this;
        setActionBar();
        initdata();

    }

    /**
     * Configures the shared header layout: only the left back icon is shown and it calls
     * onBackPressed, while both right icons are hidden and have empty click handlers.
     */
    public void setActionBar() {

        ImageView IVleft, IVright, IVrightnext;
        TextView tvheader;
        IVleft = findViewById(R.id.imgleft);
        IVright = findViewById(R.id.imgright);
        IVright.setVisibility(View.GONE);


        IVrightnext = findViewById(R.id.imgrightnext);


        tvheader = findViewById(R.id.header_title);

        IVleft.setImageResource(R.drawable.back);
        IVright.setImageResource(R.drawable.add);
        IVrightnext.setImageResource(R.drawable.add);
        tvheader.setText(getResources().getString(R.string.add_family_member));


        IVleft.setVisibility(View.VISIBLE);
        IVright.setVisibility(View.GONE);
        IVrightnext.setVisibility(View.GONE);
        IVright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        IVrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        IVleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        IVleft.setImageResource(R.drawable.back);
        // For the "ar" language setting the back icon is flipped on both axes; every other
        // language resets the scale to 1.
        if (PrefernceManager.getLanguage(FamilyAddActivity.this).equals("ar")) {
            IVleft.setScaleX(-1);
            IVleft.setScaleY(-1);
        } else {
            IVleft.setScaleX(1);
            IVleft.setScaleY(1);

        }
    }

    private void initdata() {


        // Today's date is kept in year, month and day and becomes the initial date shown by the
        // picker in onCreateDialog.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        PatientRecordNumber = findViewById(R.id.PatientRecordNumber);
        FirstName = findViewById(R.id.FirstName);
        LastName = findViewById(R.id.LastName);
        PhoneNumber = findViewById(R.id.PhoneNumber);
        minor_validation = findViewById(R.id.minor_validation);


        rgGender = findViewById(R.id.radiogroup);
        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);

        // Formats the phone number as (XXX)XXX-XXXX while typing
        PhoneNumber.addTextChangedListener(new TextWatcher() {
            // Inserts the brackets and dash only when the text has just grown to an exact length,
            // e.g. typing "5" gives "(5"; typing a fourth digit into "(555" gives "(5551", which
            // becomes "(555)1"; typing into "(555)123" gives "(555)1234", which becomes
            // "(555)123-4". Each insert fires the watcher again, but the new length is none of 1,
            // 5 or 9, so nothing more is added.
            public void afterTextChanged(Editable s) {

                int len = PhoneNumber.getText().toString().length();
                if (len > 1) {
                    lastChar = PhoneNumber.getText().toString().substring(len - 1);

                } else if (len == 0) {
                    lastChar = "";
                } else if (len == 1) {
                    lastChar = PhoneNumber.getText().toString();
                }

                // beforLength is recorded in beforeTextChanged, so deleting characters never
                // triggers an insertion and separators can be erased freely.
                if (beforLength < len) {
                    if (len == 5 && !lastChar.equals(")")) {
                        PhoneNumber.getEditableText().insert(4, ")");
                    } else if (len == 9 && !lastChar.equals("-")) {
                        PhoneNumber.getEditableText().insert(8, "-");
                    } else if (len == 1 && !lastChar.equals("(")) {
                        PhoneNumber.getEditableText().insert(0, "(");
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

                // Records the length before each edit so afterTextChanged can tell growth from
                // deletion.
                beforLength = PhoneNumber.getText().toString().length();

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }


        });

        DateOfBirth = findViewById(R.id.DateOfBirth);
        relation = findViewById(R.id.relation);
        submitbtn = findViewById(R.id.submitbtn);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateDatas();
            }
        });
        DateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // The id is not inspected by onCreateDialog, which always builds the date picker.
                showDialog(997);
            }
        });
        setRelationSpinner();
    }

    /**
     * Activity.showDialog creates the dialog for an id once and reuses it afterwards, so the
     * initial date and bounds are set when the picker is first built.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog _date = new DatePickerDialog(this,
                myDateListener, year, month, day);
        _date.getDatePicker().setMaxDate(System.currentTimeMillis());
        Calendar today = Calendar.getInstance();
        // The earliest selectable date is 18 years and one day before today, e.g. on 15 March 2024
        // it is 14 March 2006; the latest is the current moment.
        today.add(Calendar.YEAR,-18);
        today.add(Calendar.DAY_OF_MONTH,-1);
        _date.getDatePicker().setMinDate(today.getTimeInMillis());


        return _date;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };



    private void showDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Resetting to the epoch first makes the fields that set() does not touch come from time 0
        // instead of the current time.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date date = calendar.getTime();
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        String strdate = outputFormat.format(date);
        DateOfBirth.setText(strdate);
        // The age is derived from the same picked values, so DateOfBirth and MemberAge always
        // describe the same date.
        MemberAge = getAge(year, month, day);
    }
    private String getAge(int year, int month, int day) {
        Calendar cl = Calendar
                .getInstance();

        Calendar dob = Calendar.getInstance();
        dob.set(year, month, day);
        // Subtracts years, then takes one off if this year's birthday has not been reached, e.g.
        // today 10 June 2024 and birth 20 August 2006 give 2024 - 2006 = 18, and June comes before
        // August in the year, so 17.
        int age = cl.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (cl.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Integer.toString(age);
    }

    private void setRelationSpinner() {
        relationlist = new ArrayList<String>();
        // Index 0 is the placeholder and index 1 the only real choice, "Dependent".
        relationlist.add("Select relation");
        relationlist.add("Dependent");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity,
                R.layout.spinner_item_grey, relationlist);
        dataAdapter.setDropDownViewResource(R.layout.spinner_list_style);
        System.out.println("countylist:" + relationlist.size());
        relation.setAdapter(dataAdapter);

        relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list given to the adapter, so the stored text is
                // exactly what is displayed.
                relationValue = FamilyAddActivity.relationlist.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }


        });
    }


    String lastChar = "";
    int beforLength,afterLength;
    String phnNunmber = "";
    private void validateDatas() {

        // The phone number is optional; an empty value passes validation and is sent as "".
        phnNunmber = PhoneNumber.getText().toString();

        // If male is not checked, "Female" is sent, even when neither button is selected.
        if(radioMale.isChecked()){
            gender = "Male";
        }else{
            gender = "Female";
        }

        // Strips the formatter's separators, e.g. "(555)123-4567" becomes "5551234567".
        if (!PhoneNumber.getText().toString().equals("")) {
            phnNunmber = phnNunmber.replace("-", "");
            phnNunmber = phnNunmber.replace("(", "");
            phnNunmber = phnNunmber.replace(")", "");
        }

        // Checks run in a fixed order and only the first failing one shows its message; later
        // fields are not examined until earlier ones pass.
        if(FirstName.getText().toString().equals("")){
            Toast.makeText(FamilyAddActivity.this, getResources().getString(R.string.first_name), Toast.LENGTH_LONG).show();
        }else if(LastName.getText().toString().equals("")){
            Toast.makeText(FamilyAddActivity.this, getResources().getString(R.string.last_name), Toast.LENGTH_LONG).show();
        }else if(DateOfBirth.getText().toString().equals("")){
            Toast.makeText(FamilyAddActivity.this, getResources().getString(R.string.dob_txt), Toast.LENGTH_LONG).show();
        }else if(checkAge()){
            Toast.makeText(FamilyAddActivity.this, getResources().getString(R.string.minor_validation), Toast.LENGTH_LONG).show();
        }
        else if(relationValue.equals("Select relation")){
            Toast.makeText(FamilyAddActivity.this, getResources().getString(R.string.RelationWarning), Toast.LENGTH_LONG).show();
        } else {
            // The button stays disabled while the request is pending and is re-enabled by every
            // response path except success, which leaves the screen.
            submitbtn.setEnabled(false);
            submitdata();
        }
    }
    /**
     * Returns true when the computed age is strictly above 18, e.g. 18 is accepted and 19 is
     * rejected.
     */
    public boolean checkAge(){
        return Integer.parseInt(MemberAge)>18;
    }

    private void submitdata() {
        // If parsing fails, the exception is swallowed and the date is sent as an empty string.
        String dateOfBirth ="";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            // Reorders day and month for the request, e.g. "05/09/2010" is sent as "09/05/2010".
            Date date = inputFormat.parse(DateOfBirth.getText().toString());
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
            outputFormat.setTimeZone(TimeZone.getDefault());
            dateOfBirth = outputFormat.format(date);
        }catch (Exception ex){
        }
        try {
            String url = "https://api.clinic.example/api/Patient/SaveFamilyMember";
            InternetManager internetManager = new InternetManager(url);
            // keys and values are parallel arrays, matched by position, so reordering one requires
            // reordering the other. PatientRecordNumber is always sent as "".
            String[] keys = {"PatientRecordNumber", "FirstName", "LastName", "MobileNumber", "DateOfBirth", "Relation", "ConnectedPatientId", "HospitalId", "Gender"};
            String[] values = {"", FirstName.getText().toString(), LastName.getText().toString(), phnNunmber, dateOfBirth,relationValue, PrefernceManager.getSignUpUserId(mActivity),
                    PrefernceManager.get_practice_group(mActivity), gender};
            // The listener receives the server body on success or is told of a failure; the button
            // is re-enabled in the matching branches.
            internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    System.out.println("26011616 ADD insurancew Response:" + result);
                    Log.e("response", result);
                    try {
                        JSONObject jObject = new JSONObject(result);
                        // A body without a "Message" key throws here and is handled by the catch
                        // below, which re-enables the button.
                        String Message = jObject.getString("Message");
                        if (Message.equals("Success")) {
                            // Returning closes this screen only on an exact "Success" message; any
                            // other message is shown to the user in a toast.
                            onBackPressed();
                        } else {
                            submitbtn.setEnabled(true);
                            Toast.makeText(mActivity, Message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        submitbtn.setEnabled(true);
                        e.printStackTrace();
                        Log.e("error response", e.toString());
                    }
                }

                @Override
                public void responseFailure(String result) {
                    // A failed request re-enables the button without showing any message to the
                    // user.
                    submitbtn.setEnabled(true);
                }
            });
        }catch (Exception e){
            // Errors thrown while building or starting the request are only logged.
            Log.e("error response", e.toString());
        }

    }


}
