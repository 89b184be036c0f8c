/*
 * Signs a patient or a provider in with an email, a password and a one-time code sent by the
 * server, then stores the returned profile in preferences and opens the dashboard. The role saved
 * in PrefernceManager decides the labels, the code endpoint and the sign-in request; switching
 * roles saves the other role and restarts this activity. The main button works in two phases that
 * its label tells apart: first it starts the resend countdown and requests a code, and once the
 * server answers "success" the label changes and the next press sends the credentials with the
 * code. A successful sign-in saves profile fields and theme colors, logs a login event, then
 * starts follow-up requests for appointments and the tracker list (the patient path also posts the
 * device token); the tracker list answer closes the progress dialog and opens the dashboard. The
 * country list is fetched once on creation and saved as selected states.
 */
package com.prinotro.colgate.activities.common;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.dialog.DeacivtedDialog;
import com.prinotro.colgate.activities.dialog.UserStatusDialog;
import com.prinotro.colgate.activities.filter.stateFilter.StateData.StateModel;
import com.prinotro.colgate.activities.myprofile.ProfileActivity;
import com.prinotro.colgate.alarm_schedule.AlarmReceiver;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.InsuranceProviderModel;
import com.prinotro.colgate.models.ProfileModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class handling function of Members and Provier can login here
 *  Based on role data will be changed
 */
public class SignUpFragment extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Started by activateResend and cancelled when the sign-in phase is sent. That cancel runs
     * only after the button label has become the sign-in text, which happens in generateOTP's
     * success branch, and both callers of generateOTP run activateResend first, so the field is
     * set by then.
     */
    CountDownTimer resendCountDownTimer;
    /**
     * Set to "doctor" for the provider role and "patient" otherwise, just before the matching
     * sign-in request is sent.
     */
    String chatTag;
    /**
     * Non-cancelable progress dialog. The sign-in handlers show it before starting the follow-up
     * requests, and only getTrackerListApi dismisses it, on both its success and failure paths.
     */
    Dialog pDialog;
    private RelativeLayout scroll;
    private EditText edtMemberId;
    private EditText edtPassword;
    private Button btnInsuranceSignUp;
    private View view_mobileNumber;
    private View view_memberId;
    /**
     * Icons tinted black or cool grey by the text watchers, to mirror whether each field holds
     * usable input.
     */
    ImageView password_img, email_img;
    private TextView txtHelp;
    private TextView resetpassword;
    RelativeLayout relUpper;
    private TextView signupnew;
    LinearLayout signup;
    TextView txtVersion,txtLoginType, resend_otp, ProviderSwitch, signupProvider;
    private Activity mActivity;
    private View mRootView;
    /**
     * Names collected by getInsuranceModelValues and handed to setAdaper; it must already hold a
     * list before getInsuranceModelValues adds to it.
     */
    ArrayList<InsuranceProviderModel> insProvModelArrayList;
    private InsuranceProviderModel insProvModel;
    private ProfileModel profModel;
    private ArrayList<ProfileModel> profModelArrayList;
    /**
     * Rebuilt from scratch on every country-list response, so entries never pile up across calls.
     */
    ArrayList<StateModel> statModels;
    ArrayList<String> insProvArrayList;
    /**
     * Container for the code field. It is made visible when the server accepts a code request, and
     * hidden again whenever a code request or sign-in is refused, which puts the form back into
     * its first phase.
     */
    RelativeLayout OtpScreen;
    EditText otpText;
    /**
     * Filled from the sign-in response: getModelValues sets both for patients, and doctorsLoginAPI
     * sets both for providers.
     */
    String UserName, practicename;
    TextView websiteLink;
    private FirebaseAnalytics mFirebaseAnalytics;
    ImageView showPassword;
    /**
     * True while the password is shown as plain text; starts false to match the field's initial
     * hidden state.
     */
    boolean show=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_new);
        // Assigned before initialiseUI and fetchStategroups because both use mActivity as their
        // context.
        mActivity = this;
        // According to this screen Log event need to save on FB.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initialiseUI();
        fetchStategroups();

        // Both flags are reset to "false" each time this screen is created, before any sign-in
        // happens.
        PrefernceManager.saveaData(mActivity, "PatInPIP", "false");
        PrefernceManager.saveaData(mActivity, "InPIP", "false");

    }

    /**
     * Looks up every view, builds the progress dialog, settles the stored role and wires all
     * listeners. The role block comes before the label setup and the sign-up link visibility
     * check, because both read the role that it settles.
     */
    private void initialiseUI() {
        // Open website
        websiteLink=findViewById(R.id.wwwwww);
        // Opens the website in whatever app handles ACTION_VIEW for a web address; this screen
        // stays open underneath.
        websiteLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://portal.example"));
                mActivity.startActivity(intent);
            }
        });
        // Initialise Progress dailog
        pDialog = new Dialog(mActivity);
        // The window feature must be requested before setContentView, or the dialog throws. With
        // no title, a transparent window and no cancel, only code can close it, so the user cannot
        // dismiss it while requests run.
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dailog_progress);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setCancelable(false);
        txtVersion = findViewById(R.id.txtVersion);
        OtpScreen = findViewById(R.id.OtpScreen);
        otpText= findViewById(R.id.otpText);
        resend_otp = findViewById(R.id.resend_otp);

        showPassword=findViewById(R.id.showPassword);
        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show true means the password is visible; a null transformation shows plain text.
                // edtPassword is assigned later in this method, but clicks arrive only after
                // the method has returned.
                if(show){
                    edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                    showPassword.setColorFilter( getResources().getColor(R.color.appcolor_light));
                    show=false;
                }else
                {
                    edtPassword.setTransformationMethod(null);
                    showPassword.setColorFilter(getResources().getColor(R.color.appbutton));
                    show=true;
                }
            }
        });

        ProviderSwitch = findViewById(R.id.ProviderSwitch_Text);
        signupProvider =findViewById(R.id.signupProvider);
        txtLoginType =findViewById(R.id.txtLoginType);
        // Normalises the stored role so the later equals checks only ever see "patient" or
        // "provider": those two values are written back unchanged, and anything else, including an
        // empty value, becomes "patient".
        if(PrefernceManager.get_user_roll(mActivity).equals("patient"))
        {PrefernceManager.save_user_roll(mActivity, "patient");}
        else  if(PrefernceManager.get_user_roll(mActivity).equals("provider"))
        {PrefernceManager.save_user_roll(mActivity, "provider");}
        else {
            PrefernceManager.save_user_roll(mActivity, "patient");
        }

        // Provider role: the provider and staff login header, with a link offering the patient
        // login. Patient role: the reverse pair.
        if(PrefernceManager.get_user_roll(mActivity).equals("provider"))
        {
            signupProvider.setText(getResources().getString(R.string.PatientLoginText));
            txtLoginType.setText(getResources().getString(R.string.ProviderStaffLoginHeader));
        }
        else
        {
            signupProvider.setText(getResources().getString(R.string.ProviderStaffLoginText));
            txtLoginType.setText(getResources().getString(R.string.PatientLoginHeader));
        }
        // Flips the saved role, then starts a fresh copy of this activity and finishes the current
        // one, so initialiseUI runs again and every label and endpoint follows the new role. Typed
        // email, password and code are not carried over.
        ProviderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(PrefernceManager.get_user_roll(mActivity).equals("patient")) {
                    PrefernceManager.save_user_roll(mActivity, "provider");
                    Intent i = new Intent(SignUpFragment.this, SignUpFragment.class);
                    startActivity(i);
                    finish();
                }else {
                    PrefernceManager.save_user_roll(mActivity, "patient");
                    Intent i = new Intent(SignUpFragment.this, SignUpFragment.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        txtVersion.setText("Version 2.4");
        // Resets the "sort" preference to "false" each time the screen is built.
        PrefernceManager.saveaData(mActivity, "sort", "false");

        edtMemberId = findViewById(R.id.edtMemberId);
        // The password field keeps the layout id edtPhoneNumber: its text is passed as PassWord to
        // both sign-in calls, and the eye toggle changes its transformation.
        edtPassword = findViewById(R.id.edtPhoneNumber);
        btnInsuranceSignUp = findViewById(R.id.btnInsuranceSignUp);
        view_mobileNumber = findViewById(R.id.view_mobileNumber);
        view_memberId = findViewById(R.id.view_memberId);
        scroll = findViewById(R.id.scroll);
        password_img = findViewById(R.id.imgPswd);
        email_img = findViewById(R.id.imgUser);
        txtHelp = findViewById(R.id.txtHelp);
        relUpper = findViewById(R.id.relUpper);

        signupnew = findViewById(R.id.signupnew);
        signup = findViewById(R.id.donthave);
        // Lets relUpper animate size changes, such as the code area appearing. getLayoutTransition
        // returns null unless the layout gives relUpper a LayoutTransition, so the layout must
        // keep one or this line throws.
        relUpper.getLayoutTransition()
                .enableTransitionType(LayoutTransition.CHANGING);


        // The link is disabled while the countdown runs, so this fires only after onFinish or
        // after a refusal path enables it again. It restarts the 120 second countdown and asks for
        // a new code for the current email.
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateResend();
                generateOTP();
            }
        });
        // Click on Sign up opens the profile screen
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, ProfileActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back from the profile
                // screen does not return to sign-in.
                mActivity.finish();
            }
        });

        resetpassword = findViewById(R.id.resetpassword);
        // Opens the reset page without finishing, so pressing back returns to this form.
        resetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, resetpassword_webview.class);
                startActivity(intent);
            }
        });

        txtHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(mActivity, HelpFragment.class);
                startActivity(in);
            }
        });
        // Taps on the background close the soft keyboard.
        scroll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
            }
        });

        // Run once before any typing, so the button starts dimmed for empty fields; both text
        // watchers call it again after every edit.
        checkButtonActive();

        edtMemberId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                checkButtonActive();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty and keeps the icon grey.
                if (edtMemberId.getText().toString().trim().equals("")) {

                    email_img.setColorFilter(ContextCompat.getColor(mActivity, R.color.cool_grey));
                } else {
                    email_img.setColorFilter(ContextCompat.getColor(mActivity, R.color.black));
                }
            }

        });

        edtPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                checkButtonActive();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon turns black only for more than 3 characters that are not all spaces:
                // "abcd" is black, while "abc" and four spaces are grey. checkButtonActive accepts
                // any non-blank password, so the icon can stay grey while the button is active.
                if (edtPassword.getText().length() > 3 && !edtPassword.getText().toString().trim().equals("")) {
                    password_img.setColorFilter(ContextCompat.getColor(mActivity, R.color.black));
                } else {
                    password_img.setColorFilter(ContextCompat.getColor(mActivity, R.color.cool_grey));
                }
            }
        });


        // Two-phase handler keyed on the button label. While the label is the generate_otp text, a
        // press requests a code; after generateOTP succeeds and swaps the label, a press sends the
        // sign-in. The input checks are repeated here so that a press with a bad email or an empty
        // password shows a message instead of sending anything.
        btnInsuranceSignUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    if (edtMemberId.getText().toString().trim().equals("") || !isEmailValid(edtMemberId.getText().toString())) {
                        Toast.makeText(mActivity, getResources().getString(R.string.txt_PasswordInfo), Toast.LENGTH_LONG).show();
                    } else if (edtPassword.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.txt_PasswordInfo), Toast.LENGTH_LONG).show();
                    } else {
                        // Disabling the button blocks a second code request until generateOTP's
                        // response or failure enables it again.
                        if(btnInsuranceSignUp.getText().equals(getResources().getString(R.string.generate_otp))) {
                            btnInsuranceSignUp.setEnabled(false);
                            activateResend();
                            generateOTP();
                        }else {
                            // The code is checked only for emptiness and is not trimmed, so a code
                            // made of spaces is passed on to the server.
                            if (!otpText.getText().toString().equals("")) {

                                // The countdown is cancelled and the resend link reset before
                                // sending, so the timer cannot enable the link in the middle of
                                // the request; the refusal paths enable it again.
                                resend_otp.setEnabled(false);
                                resend_otp.setTextColor(getResources().getColor(R.color.app_button));
                                resend_otp.setText("Resend OTP");
                                resendCountDownTimer.cancel();
                                // The role picks the endpoint: providers go to doctorsLoginAPI and
                                // everyone else to firstTimeRegistrationAPI. Both methods read
                                // otpText themselves.
                                if (PrefernceManager.get_user_roll(mActivity).equals("provider")) {
                                    chatTag = "doctor";
                                    doctorsLoginAPI(edtMemberId.getText().toString(), edtPassword.getText().toString());
                                } else {
                                    chatTag = "patient";
                                    firstTimeRegistrationAPI(edtMemberId.getText().toString(), edtPassword.getText().toString());
                                }
                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.otpPease), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                }
            }
        });
        /** This condition is handle this screen Provider will be login. So On Sign up screen will  be hide */
        if(PrefernceManager.get_user_roll(mActivity).equals("provider"))
        {
            signup.setVisibility(View.GONE);}
    }

    //Resend OTP  and also handle timer. Currently it set for 120 seconds
    private void activateResend() {
        resend_otp.setEnabled(false);
        resend_otp.setTextColor(getResources().getColor(R.color.app_gray));
         resendCountDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into minutes and seconds with integer division: 95400
                // ms gives 95 s, which is 1 min and 35 s, shown as "01:35"; at the start, 120000
                // ms shows "02:00".
                long second = (millisUntilFinished / 1000);
                long minute = second / 60;
                int lastSecond = (int) (second % 60);

                // The "00" pattern pads each part to two digits, so 5 seconds shows as "05".
                DecimalFormat format = new DecimalFormat("00");
                String time_Min = format.format(minute) +":"+format.format(lastSecond);
                resend_otp.setText("Resend OTP in " + time_Min);


            }

            public void onFinish() {
                resend_otp.setEnabled(true);
                resend_otp.setTextColor(getResources().getColor(R.color.app_button));
                resend_otp.setText("Resend OTP");

            }
        }.start();
    }

    // generate OTP
    private void generateOTP() {
        InternetManager im;

        if (PrefernceManager.get_user_roll(mActivity).equals("provider")) {
            // The email goes into the query string with only '+' escaped as %2B, because form
            // decoding reads a bare '+' as a space; no other characters are encoded.
            im = new InternetManager
                    ("https://api.portal.example/api/User/sendOTPSMSAsyncDoctor?Email="+edtMemberId.getText().toString().replace("+","%2B"));

        } else {
            im = new InternetManager
                    ("https://api.portal.example/api/User/sendOTPSMSAsyncPatient?Email="+edtMemberId.getText().toString().replace("+","%2B"));
        }
        im.getResponseWithLoader(mActivity, new InternetManager.ResponseListener() {
            public void responseSuccess(String responseSTR) {
                System.out.println("Response:" + responseSTR);
                try {
                    JSONObject resObje = new JSONObject(responseSTR);
                    String Message = resObje.optString("Message");

                    // The match is exact and lowercase; "Success" or any other text takes the
                    // refusal branch.
                    if (Message.equals("success")) {

                        OtpScreen.setVisibility(View.VISIBLE);
                        btnInsuranceSignUp.setText(getResources().getString(R.string.signInText));
                        btnInsuranceSignUp.setEnabled(true);
                    }else{
                        OtpScreen.setVisibility(View.GONE);
                        resend_otp.setEnabled(true);
                        otpText.setText("");
                        btnInsuranceSignUp.setText(getResources().getString(R.string.generate_otp));
                        btnInsuranceSignUp.setEnabled(true);
                        final UserStatusDialog statusDialog = new UserStatusDialog(mActivity, Message);
                        statusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        statusDialog.setCancelable(false);
                        statusDialog.show();
                    }

                } catch (Exception e) {
                    btnInsuranceSignUp.setEnabled(true);
                    Log.e("ehgdfdfdrfd", e.toString());

                }
            }

            // On a failed request the button comes back with its label unchanged, so the next
            // press asks for a code again.
            public void responseFailure(String failureResponse) {
                btnInsuranceSignUp.setEnabled(true);

            }
        });
    }

    /**
     * for checking email format
     */
    boolean isEmailValid(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * for enabling sign in button
     */
    public void checkButtonActive() {
        // The button is live only when the email is non-blank and well formed and the password is
        // non-blank. Alpha 255 is fully opaque and 50 out of 255 dims it; the clickable flag
        // follows the same rule.
        if (!edtMemberId.getText().toString().trim().equals("") && isEmailValid(edtMemberId.getText().toString())) {
            if (!edtPassword.getText().toString().trim().equals("")) {
                btnInsuranceSignUp.getBackground().setAlpha(255);
                btnInsuranceSignUp.setClickable(true);
            } else {
                btnInsuranceSignUp.getBackground().setAlpha(50);
                btnInsuranceSignUp.setClickable(false);
            }
        } else {
            btnInsuranceSignUp.getBackground().setAlpha(50);
            btnInsuranceSignUp.setClickable(false);
        }
    }

    /**
     * Api call for getting Tracker List
     */
    private void getTrackerListApi() {

        InternetManager im = new InternetManager("https://api.portal.example/api/HealthTracker/TrackerTypeList");
        // This answer ends the sign-in, so it closes the progress dialog the sign-in showed. On
        // success the trackers are saved, the user is marked logged in with 1, and the dashboard
        // opens with flag "1" while this screen finishes. Any exception skips all of these steps.
        im.getResponse(mActivity, new InternetManager.ResponseListener() {
            public void responseSuccess(String responseSTR) {
                pDialog.dismiss();
                try {
                    System.out.println("07122015 Health Tracker Response:" + responseSTR);
                    // The body must parse as a JSON array, which is re-serialised and saved whole.
                    // A body that fails to parse leaves the dialog dismissed and the user on this
                    // screen.
                    JSONArray jsonArry = new JSONArray(responseSTR);
                    PrefernceManager.saveHealthTrackers(mActivity, jsonArry.toString());
                    PrefernceManager.saveLoggedIn(mActivity, 1);

                    Intent intent = new Intent(SignUpFragment.this, HomeDashboardActivity.class);
                    intent.putExtra("flag", "1");
                    startActivity(intent);

                    finish();

                } catch (Exception e) {
                    System.out.println("672016android " + e.toString());

                }
            }

            public void responseFailure(String failureResponse) {
                pDialog.dismiss();
                // On failure the dialog closes and a generic error shows; the sign-in data the
                // caller already saved stays in preferences.
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                System.out.println("12345678failureResponse " + failureResponse);
            }
        });
    }

    /**
     * Api Call for getting user profile
     **/
    public void firstTimeRegistrationAPI(final String eMail, final String PassWord) {
        String device_id = PrefernceManager.getDeviceID(mActivity);
        // A stored device id is preferred; only when none is stored is one taken from
        // Utils.getDeviceID.
        if (device_id.equals("")) {
            device_id = Utils.getDeviceID(mActivity);
        } else {
            device_id = PrefernceManager.getDeviceID(mActivity);
        }
        InternetManager im = new InternetManager("https://api.portal.example/api/User/Signin");
        // Keys and values are paired by position, so both arrays must keep the same length and
        // order.
        String keys[] = {"DeviceId", "deviceName", "EmailId", "Password","OTP"};
        String values[] = {device_id, "2", eMail, PassWord,otpText.getText().toString()};

        im.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            public void responseSuccess(String responseSTR) {

                System.out.println("08122015:API Response::" + responseSTR);

                try {
                    System.out.println("Try block:jsonArray" + responseSTR);
                    JSONObject jsObjec = new JSONObject(responseSTR);
                    String Status = jsObjec.getString("Status");
                    if (Status.equals("1000")) {
                        String UserData = jsObjec.getString("PatientData");
                        JSONObject jsonObject = new JSONObject(UserData);
                        System.out.println("08122015:jsonObject:" + jsonObject);
                        profModelArrayList = new ArrayList<>();
                        profModelArrayList.add(getModelValues(jsonObject));
                        // The record id is saved first because postGcmtockenApi and
                        // getPatientAppointments read it back from preferences.
                        PrefernceManager.saveSignUpUserId(mActivity, profModelArrayList.get(0).getmPatientRecordId());
                        PrefernceManager.saveaData(mActivity, "MobileNumber", jsonObject.optString("MobileNumber"));
                        // "PetentRecordNumber" here and "insuranceProviderId" below are cleared to
                        // empty strings on each "1000" sign-in.
                        PrefernceManager.saveaData(mActivity, "PetentRecordNumber", "");

                        // Save type of login
                        PrefernceManager.saveaData(mActivity, "userType", profModelArrayList.get(0).getmUserTypeId());
                        PrefernceManager.saveaData(mActivity, "insuranceProviderId", "");

                        // The raw status is stored as "signupStatusCode" in every branch that
                        // handles a known code, except "1002" and "1008".
                        PrefernceManager.saveaData(mActivity, "signupStatusCode", jsObjec.getString("Status"));
                        // save profile data in preference
                        PrefernceManager.save_profile_practice_group(mActivity, profModelArrayList.get(0).getmHospitalId());
                        PrefernceManager.saveaData(mActivity, "CountryID", profModelArrayList.get(0).getmCountryId());
                        PrefernceManager.saveaData(mActivity, "PatientDefCity", profModelArrayList.get(0).getCity());
                        PrefernceManager.saveaData(mActivity, "PatientDefZip", profModelArrayList.get(0).getZip());

                        // Collection is switched on only around the login event and off again
                        // right after it, with allow_personalized_ads following the same on-off
                        // pair; logEvent must stay between the two switches.
                        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                        mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, profModelArrayList.get(0).getmPatientRecordId());
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eMail);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Login");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Patient");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
                        mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
                        mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "false");

                        // ThemeColor counts as absent when it reads as the text "null", and the
                        // default pair is saved then. Otherwise a value containing '#' is saved as
                        // is, and any other value gets '#' prefixed, so "1A2B3C" becomes
                        // "#1A2B3C". ButtonColor follows ThemeColor's test rather than its own,
                        // and a missing key reads as "", which is saved as "#".
                        if(!jsonObject.optString("ThemeColor").equals("null")){
                            try{
                                if(jsonObject.optString("ThemeColor").contains("#")) {
                                    PrefernceManager.saveApp_Color(mActivity, jsonObject.optString("ThemeColor"));
                                    PrefernceManager.saveApp_Button_Color(mActivity, jsonObject.optString("ButtonColor"));
                                }
                                else{
                                    PrefernceManager.saveApp_Color(mActivity, "#"+jsonObject.optString("ThemeColor"));
                                    PrefernceManager.saveApp_Button_Color(mActivity, "#"+jsonObject.optString("ButtonColor"));
                                }
                                Log.e("color************",jsonObject.optString("ThemeColor"));
                            } catch (Exception e){
                                // If saving the colors throws, the fixed default pair is saved
                                // instead.
                                PrefernceManager.saveApp_Color(mActivity, "#D2010D");
                                PrefernceManager.saveApp_Button_Color(mActivity, "#07162d");
                            }

                        }else {
                            PrefernceManager.saveApp_Color(mActivity, "#D2010D");
                            PrefernceManager.saveApp_Button_Color(mActivity, "#07162d");
                        }
                        // The dialog is shown before the follow-up requests and stays up until
                        // getTrackerListApi's response. That request is started last in both
                        // branches, and its success opens the dashboard and finishes this screen.
                        pDialog.show();
                        postGcmtockenApi();
                        if (PrefernceManager.get_user_roll(mActivity).equals("provider")) {
                            getProviderAppointments();
                            getTrackerListApi();
                        } else {

                            getPatientAppointments();
                            getTrackerListApi();
                        }
                    }
                    /** Error code if already your acount was disactivated contact your health care provider */
                    else if (Status.equals("1003")) {
                        // Each refusal below resets the form to the code phase: the code area is
                        // hidden, the code cleared, the resend link enabled and the button set
                        // back to generate_otp, so the next press asks for a new code.
                        PrefernceManager.saveaData(mActivity, "signupStatusCode", jsObjec.getString("Status"));
                        showDeActitedDialog(mActivity.getResources().getString(R.string.deacivted));
                        OtpScreen.setVisibility(View.GONE);
                        otpText.setText("");
                        resend_otp.setEnabled(true);
                        btnInsuranceSignUp.setText(getResources().getString(R.string.generate_otp));
                        btnInsuranceSignUp.setEnabled(true);

                    }
                    /** Error code This User has entered wrong password*/
                    else if (Status.equals("1006")) {
                        PrefernceManager.saveaData(mActivity, "signupStatusCode", jsObjec.getString("Status"));
                        showDeActitedDialog(mActivity.getResources().getString(R.string.wrongpassword));
                        OtpScreen.setVisibility(View.GONE);
                        otpText.setText("");
                        resend_otp.setEnabled(true);
                        btnInsuranceSignUp.setText(getResources().getString(R.string.generate_otp));
                        btnInsuranceSignUp.setEnabled(true);
                    }
                    /** Error code User with this email already exists*/
                    else if (Status.equals("1004")) {
                        PrefernceManager.saveaData(mActivity, "signupStatusCode", jsObjec.getString("Status"));
                        showDeActitedDialog(mActivity.getResources().getString(R.string.alreadyexist));
                        OtpScreen.setVisibility(View.GONE);
                        otpText.setText("");
                        resend_otp.setEnabled(true);
                        btnInsuranceSignUp.setText(getResources().getString(R.string.generate_otp));
                        btnInsuranceSignUp.setEnabled(true);
                    }
                    //Error code of invalid OTP
                    else if(Status.equals("1010")) {
                        PrefernceManager.saveaData(mActivity, "signupStatusCode", jsObjec.getString("Status"));
                        showDeActitedDialog(mActivity.getResources().getString(R.string.otperror));
                        OtpScreen.setVisibility(View.GONE);
                        otpText.setText("");
                        resend_otp.setEnabled(true);
                        btnInsuranceSignUp.setText(getResources().getString(R.string.generate_otp));
                        btnInsuranceSignUp.setEnabled(true);
                    }
                    /** Retry sign in with the same credentials */
                    else if (Status.equals("1002")) {
                        // The same email, password and code are sent again; each further "1002"
                        // answer repeats this, with no count kept.
                        firstTimeRegistrationAPI(eMail, PassWord);
                    }
                    /** Save profile data and continue sign in */
                    else if (Status.equals("1007")) {
                        // Saves the same profile fields as the "1000" branch except
                        // "insuranceProviderId", the default city and zip, and the login analytics
                        // event, then continues the same way.
                        String UserData = jsObjec.getString("PatientData");
                        JSONObject jsonObject = new JSONObject(UserData);
                        System.out.println("08122015:jsonObject:" + jsonObject);
                        profModelArrayList = new ArrayList<>();
                        profModelArrayList.add(getModelValues(jsonObject));
                        PrefernceManager.saveSignUpUserId(mActivity, profModelArrayList.get(0).getmPatientRecordId());
                        PrefernceManager.saveaData(mActivity, "MobileNumber", jsonObject.optString("MobileNumber"));
                        PrefernceManager.saveaData(mActivity, "PetentRecordNumber", "");

                        // Save type of login
                        PrefernceManager.saveaData(mActivity, "userType", profModelArrayList.get(0).getmUserTypeId());

                        PrefernceManager.saveaData(mActivity, "signupStatusCode", jsObjec.getString("Status"));

                        // save profile data in preference
                        PrefernceManager.save_profile_practice_group(mActivity, profModelArrayList.get(0).getmHospitalId());
                        PrefernceManager.saveaData(mActivity, "CountryID", profModelArrayList.get(0).getmCountryId());

                        if(!jsonObject.optString("ThemeColor").equals("null")){
                            try{
                                if(jsonObject.optString("ThemeColor").contains("#")) {
                                    PrefernceManager.saveApp_Color(mActivity, jsonObject.optString("ThemeColor"));
                                    PrefernceManager.saveApp_Button_Color(mActivity, jsonObject.optString("ButtonColor"));
                                }
                                else{
                                    PrefernceManager.saveApp_Color(mActivity, "#"+jsonObject.optString("ThemeColor"));
                                    PrefernceManager.saveApp_Button_Color(mActivity, "#"+jsonObject.optString("ButtonColor"));
                                }
                                Log.e("color************",jsonObject.optString("ThemeColor"));
                            } catch (Exception e){
                                PrefernceManager.saveApp_Color(mActivity, "#D2010D");
                                PrefernceManager.saveApp_Button_Color(mActivity, "#07162d");
                            }

                        }else {
                            PrefernceManager.saveApp_Color(mActivity, "#D2010D");
                            PrefernceManager.saveApp_Button_Color(mActivity, "#07162d");
                        }
                        pDialog.show();
                        postGcmtockenApi();
                        if (PrefernceManager.get_user_roll(mActivity).equals("provider")) {
                            getProviderAppointments();
                            getTrackerListApi();
                        } else {

                            getPatientAppointments();
                            getTrackerListApi();
                        }
                    }
                    /** Error code for a user whose sign in is restricted */
                    else if (Status.equals("1008")) {
                        ShowUserStatusDialog();
                    }

                    else {
                        // Any other status shows a generic toast and leaves the form in the
                        // sign-in phase, so the user can correct the code and press again.
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception E) {

                    // A parse error only enables the resend link again; the countdown was already
                    // cancelled at the click.
                    resend_otp.setEnabled(true);

                    System.out.println("ExceptionH:" + E);
                }
            }

            public void responseFailure(String failureResponse) {
                // A network failure shows a generic toast and leaves the form in the sign-in
                // phase.
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                System.out.println("12345678failureResponse " + failureResponse);
            }
        });
    }

    // Parse user profile data
    private ProfileModel getModelValues(JSONObject jObj) {
        // Copies the profile keys into a new ProfileModel, which also replaces profModel, and as
        // side effects writes the image and the name, email, mobile and record number preferences.
        // optString turns any missing key into an empty string, so no key is required.
        profModel = new ProfileModel();
        profModel.setmPatientRecordId(jObj.optString("PatientRecordId"));
        profModel.setmPatientRecordNumber(jObj.optString("PatientRecordNumber"));
        profModel.setmFirstName(jObj.optString("FirstName"));
        profModel.setmMiddleName(jObj.optString("MiddleName"));
        profModel.setmLastname(jObj.optString("LastName"));
        profModel.setmEmail(jObj.optString("EmailId"));
        profModel.setmMobileNumber(jObj.optString("MobileNumber"));
        profModel.setmDOB(jObj.optString("DateOfBirth"));
        profModel.setmGender(jObj.optString("Gender"));
        profModel.setmHeight(jObj.optString("Height"));
        profModel.setmWeight(jObj.optString("Weight"));
        profModel.setmImage(jObj.optString("Image"));
        profModel.setmNRIC(jObj.optString("NRIC"));
        profModel.setMtrackCode(jObj.optString("trackCode"));
        profModel.setmUserTypeId(jObj.optString("UserTypeId"));
        profModel.setmHospitalId(jObj.optString("HospitalId"));
        profModel.setHospitalName(jObj.optString("HospitalName"));
        profModel.setmCountryId(jObj.optString("CountryId"));
        profModel.setZip(jObj.optString("Zip"));
        profModel.setCity(jObj.optString("City"));
        PrefernceManager.saveaData(mActivity, "Profileimg", jObj.optString("Image"));

        UserName = jObj.optString("FirstName");
        // The HospitalId value is used as a key name here, so practicename holds whatever sits
        // under that key, or "" when no key of that name exists.
        practicename = jObj.optString(jObj.optString("HospitalId"));
        // Preference save username and deatls

        PrefernceManager.saveprofile_pref_fname(mActivity, jObj.optString("FirstName"));
        PrefernceManager.saveprofile_pref_Mname(mActivity, jObj.optString("MiddleName"));
        PrefernceManager.saveprofile_pref_lname(mActivity, jObj.optString("LastName"));
        PrefernceManager.saveprofile_pref_email(mActivity, jObj.optString("EmailId"));
        PrefernceManager.saveprofile_pref_mobile_number(mActivity, jObj.optString("MobileNumber"));
        PrefernceManager.saveprofile_pref_patient_recno(mActivity, jObj.optString("PatientRecordNumber"));

        return profModel;
    }

    /**
     * Posts the provider login with empty DoctorLoginId and DoctorId, the email as UserName, the
     * password, a fresh device id, the device name "android", the stored token and the typed code.
     * A "Success" message saves the doctor profile, theme colors and login event and starts the
     * follow-up requests; any other message is shown as a toast.
     */
    public void doctorsLoginAPI(final String eMail, final String PassWord) {

        String gcm_tocken;
        gcm_tocken = PrefernceManager.getgcm_tocken(mActivity);

        // The text from getLanguageAPI is appended straight after the '?'.
        InternetManager im = new InternetManager("https://api.portal.example/api/User/DoctorLogin?" +PrefernceManager.getLanguageAPI(mActivity));


        String keys[] = {"DoctorLoginId","DoctorId", "UserName", "Password", "DeviceId", "DeviceName", "DeviceToken","OTP"};
        // The device token is sent inside this request; the provider path makes no separate
        // postGcmtockenApi call.
        String values[] = {"", "", eMail, PassWord, Utils.getDeviceID(mActivity), "android", gcm_tocken, otpText.getText().toString()};
        im.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            public void responseSuccess(String responseSTR) {
                try {

                    System.out.println("Try block:jsonArray" + responseSTR);
                    JSONObject jsObjec = new JSONObject(responseSTR);
                    String msg = "";
                    msg = jsObjec.optString("Message");
                    // Only an exact, capitalised "Success" counts here, while generateOTP expects
                    // lowercase "success" and postGcmtockenApi ignores case.
                    if (msg.equals("Success")) {
                        JSONObject jsonObject  = jsObjec.getJSONObject("data");

                        PrefernceManager.saveaData(mActivity, "DocImage", jsonObject.optString("Image"));
                        PrefernceManager.saveaData(mActivity, "IsSecondOpinion", jsonObject.optString("IsSecondOpinion"));
                        // The doctor id is saved before the follow-up requests because
                        // getProviderAppointments reads it back from preferences.
                        PrefernceManager.saveSignUpDoctorId(mActivity, jsonObject.optString("DoctorId"));
                        PrefernceManager.saveaData(mActivity, "DoctorName", jsonObject.optString("DoctorName"));
                        PrefernceManager.saveaData(mActivity, "HospitalId", jsonObject.optString("HospitalId"));
                        PrefernceManager.saveaData(mActivity, "CountryId", jsonObject.optString("CountryId"));
                        PrefernceManager.saveaData(mActivity, "DepartmentId", jsonObject.optString("DepartmentId"));
                        PrefernceManager.saveaData(mActivity, "MobileNumber", jsonObject.optString("PhoneNumber"));
                        PrefernceManager.saveaData(mActivity, "DoctorRecordNumber", jsonObject.optString("DoctorId"));

                        // Save type of login
                        PrefernceManager.saveaData(mActivity, "userType", "provider");

                        PrefernceManager.save_profile_practice_group(mActivity, jsonObject.optString("HospitalId"));
                        PrefernceManager.saveaData(mActivity, "CountryID", jsonObject.optString("CountryId"));

                        PrefernceManager.saveaData(mActivity, "Profileimg", jsonObject.optString("Image"));
                        PrefernceManager.saveaData(mActivity, "Provider_AllowInstant", jsonObject.optString("AllowInstant"));
                        // The full name fills the first-name slot, and the middle and last name
                        // preferences are cleared to empty.
                        PrefernceManager.saveprofile_pref_fname(mActivity, jsonObject.optString("FullName"));
                        PrefernceManager.saveprofile_pref_Mname(mActivity, "");
                        PrefernceManager.saveprofile_pref_lname(mActivity, "");
                        PrefernceManager.saveprofile_pref_email(mActivity, jsonObject.optString("UserName"));
                        PrefernceManager.saveprofile_pref_license(mActivity, jsonObject.optString("LicenceNumber"));
                        PrefernceManager.saveprofile_pref_mobile_number(mActivity, jsonObject.optString("PhoneNumber"));
                        UserName = jsonObject.optString("DoctorName");
                        practicename = jsonObject.optString("HospitalId");
                        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                        mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, jsonObject.optString("DoctorId"));
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, jsonObject.optString("UserName"));
                        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Login");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Doctor");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
                        mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
                        mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "false");

                        // Same color rules as the patient path, with the "null" test written
                        // first.
                        if(jsonObject.optString("ThemeColor").equals("null")){
                            PrefernceManager.saveApp_Color(mActivity, "#D2010D");
                            PrefernceManager.saveApp_Button_Color(mActivity, "#07162d");
                        }
                        else{
                            try{
                                if(jsonObject.optString("ThemeColor").contains("#")) {
                                    PrefernceManager.saveApp_Color(mActivity, jsonObject.optString("ThemeColor"));
                                    PrefernceManager.saveApp_Button_Color(mActivity, jsonObject.optString("ButtonColor"));
                                }
                                else{
                                    PrefernceManager.saveApp_Color(mActivity, "#"+jsonObject.optString("ThemeColor"));
                                    PrefernceManager.saveApp_Button_Color(mActivity, "#"+jsonObject.optString("ButtonColor"));
                                }

                                Log.e("color************",jsonObject.optString("ThemeColor"));
                            } catch (Exception e){
                                PrefernceManager.saveApp_Color(mActivity, "#D2010D");
                                PrefernceManager.saveApp_Button_Color(mActivity, "#07162d");
                            }
                        }

                        // IsCheckedAgreement is read from the top-level object, and both branches
                        // show the dialog and start the same requests in the same order.
                        if (jsObjec.optString("IsCheckedAgreement").equals("true")) {
                            pDialog.show();
                            if (PrefernceManager.get_user_roll(mActivity).equals("provider")) {
                                getProviderAppointments();
                                getTrackerListApi();
                            } else {

                                getPatientAppointments();
                                getTrackerListApi();
                            }
                        } else {

                            pDialog.show();

                            if (PrefernceManager.get_user_roll(mActivity).equals("provider")) {
                                getProviderAppointments();
                                getTrackerListApi();
                            } else {

                                getPatientAppointments();
                                getTrackerListApi();
                            }
                        }

                    }else{
                        // The server's message is shown as is; the code area and the sign-in label
                        // stay, so the user can fix the code or use the resend link.
                        Utils.showtoast(mActivity, msg);
                        resend_otp.setEnabled(true);
                    }
                    System.out.println("08122015:jsonObject:" + jsObjec);
                }
                catch (Exception E) {
                    System.out.println("Exception:" + E);
                    resend_otp.setEnabled(true);
                }
            }

            public void responseFailure(String failureResponse) {
                // A network failure also enables the resend link again, which the click had reset.
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                resend_otp.setEnabled(true);

            }
        });

    }

    private void showDeActitedDialog(String message) {
        // Cancelable dialog for the sign-in refusals, unlike the UserStatusDialog instances, which
        // are made non-cancelable.
        final DeacivtedDialog statusDialog = new DeacivtedDialog(mActivity, message);
        statusDialog.setCancelable(true);
        statusDialog.show();
    }

    private InsuranceProviderModel getInsuranceModelValues(JSONObject jsObjec) {
        // Builds an InsuranceProviderModel from the response keys, which also replaces
        // insProvModel, and as a side effect appends the provider name to insProvArrayList.
        insProvModel = new InsuranceProviderModel();
        insProvModel.setmInsuranceProviderId(jsObjec.optString("InsuranceProviderId"));
        insProvModel.setmProviderName(jsObjec.optString("ProviderName"));
        insProvModel.setmIsActive(jsObjec.optString("IsActive"));
        insProvModel.setmImage(jsObjec.optString("Image"));
        insProvArrayList.add(insProvModel.getmProviderName());

        return insProvModel;
    }

    private void setAdaper() {
        // Builds an adapter over insProvArrayList, with spinner_layout for the closed item and a
        // one-line list item for the drop-down rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.spinner_layout, insProvArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
    }

    private void ShowUserStatusDialog() {
        // Shows the restriction message in a non-cancelable dialog with a transparent window
        // background.
        final UserStatusDialog statusDialog = new UserStatusDialog(mActivity, getResources().getString(R.string.insuredusersignup_restriced));
        statusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        statusDialog.setCancelable(false);
        statusDialog.show();

    }

    // Posts the device token for the signed in user
    private void postGcmtockenApi() {
        InternetManager im = new InternetManager("https://api.portal.example/api/Settings/AddDeviceToken");
        String gcm_tocken = PrefernceManager.getgcm_tocken(mActivity);

        System.out.println("05012015:gcm_tocken ID:" + PrefernceManager.getSignUpUserId(mActivity));

        String keys[] = {"Id", "PatientRecordId", "DeviceId", "DeviceType", "DeviceToken"};
        // PatientRecordId comes from the id saved during sign-in, so this must run after
        // saveSignUpUserId; Id is sent empty and the device id is taken fresh.
        String values[] = {"", PrefernceManager.getSignUpUserId(mActivity), Utils.getDeviceID(mActivity), "android", gcm_tocken};
        // Runs without a progress bar. Success and refusal are only logged, while a network
        // failure shows a generic toast even though sign-in carries on.
        im.getResponsePOSTNoProgressBar(mActivity, keys, values, new InternetManager.ResponseListener() {
            public void responseSuccess(String responseSTR) {
                System.out.println("05012016:API Response::" + responseSTR);
                try {
                    JSONObject jsonObj = new JSONObject(responseSTR);
                    String message = jsonObj.optString("Message");
                    if (message.equalsIgnoreCase("Success")) {

                        System.out.println("05012016:message" + message);

                    } else {

                        System.out.println("05012016:messagefailure");

                    }

                } catch (Exception e) {
                    System.out.println("05012016:message error signup gcm tooken" + e.toString());

                }
            }

            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();

            }
        });
    }

    // Get patient appointments and set alarms for upcoming approved ones

    private void getPatientAppointments() {
        // Fetches the patient's appointment list and saves the raw text under "videolist" before
        // parsing, so it is stored even when it fails to parse. For each "Approved" entry whose
        // start time, after Utils.getTimeZone, parses as MM-dd-yyyy h:mm a and lies in the future,
        // a reminder alarm is set.
        InternetManager im = new InternetManager("https://api.portal.example/api/Appointment/AppointmentList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=3&count=" + 0 + PrefernceManager.getLanguageAPI(mActivity));
        im.getResponse(mActivity, new InternetManager.ResponseListener() {
            public void responseSuccess(String responseSTR) {
                System.out.println("Response:" + responseSTR);
                try {
                    PrefernceManager.saveaData(mActivity, "videolist", responseSTR);
                    JSONArray jsonArray = new JSONArray(responseSTR);
                    if (jsonArray.length() != 0) {
                        // An exception on any entry, such as a time in another format, ends the
                        // loop, so later entries get no alarm.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String status = jsonObject.optString("AppointmentStatus");
                            if (status.equals("Approved")) {
                                String id = jsonObject.optString("AppointmentId");
                                String time = jsonObject.optString("StartTime");
                                // after() is strict, so a start time equal to the current moment
                                // or earlier is skipped.
                                if (new SimpleDateFormat("MM-dd-yyyy h:mm a").parse(Utils.getTimeZone(time)).after(new Date())) {
                                    setAlarmToAppointment(Utils.getTimeZone(time), id);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e("ehgdfdfdrfd", e.toString());
                }
            }

            // A failed request is ignored; sign-in goes on without alarms.
            public void responseFailure(String failureResponse) {

            }
        });
    }

    private void getProviderAppointments() {
        // Same steps as getPatientAppointments, but keyed by the doctor id saved in
        // doctorsLoginAPI and without the language parameter.
        InternetManager im = new InternetManager("https://api.portal.example/api/DoctorLogin/AppointmentList?DoctorId=" + PrefernceManager.getSignUpDoctorId(mActivity));
        im.getResponse(mActivity, new InternetManager.ResponseListener() {
            public void responseSuccess(String responseSTR) {
                System.out.println("Response:" + responseSTR);
                try {
                    PrefernceManager.saveaData(mActivity, "videolist", responseSTR);
                    JSONArray jsonArray = new JSONArray(responseSTR);
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String status = jsonObject.optString("AppointmentStatus");
                            if (status.equals("Approved")) {
                                String id = jsonObject.optString("AppointmentId");
                                String time = jsonObject.optString("StartTime");
                                if (new SimpleDateFormat("MM-dd-yyyy h:mm a").parse(Utils.getTimeZone(time)).after(new Date())) {
                                    setAlarmToAppointment(Utils.getTimeZone(time), id);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    Log.e("ehgdfdfdrfd", e.toString());
                }
            }

            public void responseFailure(String failureResponse) {

            }
        });
    }

    // Schedules a reminder 10 minutes before the appointment
    private void setAlarmToAppointment(String time, String id) {
        // The stored count gives each alarm its own request code, so earlier PendingIntents are
        // not replaced: a stored "4" gives 5, and 5 is saved back at the end. The stored value
        // must parse as an int or this throws.
        int i = Integer.parseInt(PrefernceManager.getAppointmentcount(mActivity));
        i++;
        Intent myIntent = new Intent(mActivity, AlarmReceiver.class);
        myIntent.putExtra("appointment_time", time);
        myIntent.putExtra("appointment_id", id);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, i, myIntent, PendingIntent.FLAG_ONE_SHOT);
        Log.e("here value of i", String.valueOf(i));
        Log.e("here value of time", time);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The calendar starts at the current moment in the default zone; if the time fails to
        // parse, it stays there and the alarm is set for now.
        Calendar instance = new GregorianCalendar(TimeZone.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy h:mm a");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            Date date = simpleDateFormat.parse(time);
            instance.setTime(date);
            // Ten minutes are subtracted, so a start of 4:05 PM gives an alarm at 3:55 PM, rolling
            // back across the hour or day as needed.
            instance.add(Calendar.MINUTE, -10);
            Log.e("alarm Set for", String.valueOf(instance.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), pendingIntent);
        PrefernceManager.saveAppointmentcount(mActivity, String.valueOf(i));
    }
// Fetch the country list and save it as selected states

    public void fetchStategroups() {
        // Only entries whose Type is "Country" are kept, each marked selected, and the list is
        // serialised with Gson before saving. A body that fails to parse saves nothing, and a
        // failed request is ignored.
        InternetManager im = new InternetManager("https://api.portal.example/api/Settings/Country_HospitalList?type=Country");
        im.getResponse(mActivity, new InternetManager.ResponseListener() {
            public void responseSuccess(String responseSTR) {
                statModels = new ArrayList<>();
                System.out.println("Response:" + responseSTR);
                try {
                    JSONArray jsonArray = new JSONArray(responseSTR);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        if(object.optString("Type").equals("Country")){
                            System.out.println("**************//////:"+PrefernceManager.getaData(mActivity,"CountryID"));
                            statModels.add(setStateJson(object));
                        }
                    }

                    String json_string = new Gson().toJson(statModels);
                    PrefernceManager.save_selected_states(mActivity, json_string);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            public void responseFailure(String failureResponse) {

            }
        });
    }
private StateModel setStateJson(JSONObject json) {
    // Copies Name and Id and marks the entry selected with the text "true", not a boolean.
    StateModel model = new StateModel();
    model.setName(json.optString("Name"));
    model.setId(json.optString("Id"));
    model.setSelectStatus("true");
    return model;
}
public void setActionBar(){

}

}
