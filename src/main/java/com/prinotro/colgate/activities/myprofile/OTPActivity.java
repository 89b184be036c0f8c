/*
 * Runs the screen where a user types the one-time code sent during signup. onCreate reads the
 * signup field values passed in the intent, wires the buttons and starts a two-minute countdown
 * that keeps resend disabled. Submitting a non-empty code cancels that countdown and calls
 * RegisterUser, which checks the stored email and the entered code with a GET request; a "success"
 * message shows the registration dialog and logs signup events, while any other message shows a
 * status dialog and turns the controls back on. Resend posts the saved signup values again through
 * RetryConter, and a "1000" status there restarts the countdown through activateResend, which
 * replaces countDownTimere1.
 */
package com.prinotro.colgate.activities.myprofile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.common.SignUpFragment;
import com.prinotro.colgate.activities.dialog.DeacivtedDialog;
import com.prinotro.colgate.activities.dialog.UserStatusDialog;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {

    EditText otpText;

    ProgressBar otpBar;

    TextView resend_otp;

    Button SignupButton;

    ImageView BackArrow;
    /**
     * Holds the timer most recently started by activateResend; the submit handler cancels it so
     * its ticks stop changing the resend label.
     */
    CountDownTimer countDownTimere1;
    /**
     * Signup field values read from the intent extra "value". RetryConter hands this same array
     * unchanged to the signup POST, next to its 17-name key list.
     */
    String[] value;
    Activity mActivity;
    TextView version_name,websiteLink;

    private FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_t_p);

        mActivity = OTPActivity.this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(mActivity);
        Intent in = getIntent();
        // getStringArrayExtra returns null when the extra is absent, and that null would reach
        // RetryConter as the parameter values.
        value = in.getStringArrayExtra("value");
        SignupButton = findViewById(R.id.SignupButton);
        otpText = findViewById(R.id.otpText);
        otpBar = findViewById(R.id.otpBar);
        resend_otp = findViewById(R.id.resend_otp);

        version_name = findViewById(R.id.version_name);
        websiteLink = findViewById(R.id.wwwwww);
        websiteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example"));
                mActivity.startActivity(intent);
            }
        });
        version_name.setText("Version 2.4");

        BackArrow = findViewById(R.id.BackArrow);
        BackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetryConter();
            }
        });

        SignupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here, so input made only of spaces still goes to
                // the server.
                if (!otpText.getText().toString().equals("")) {
                    resend_otp.setEnabled(false);
                    resend_otp.setTextColor(getResources().getColor(R.color.app_button));
                    resend_otp.setText("Resend OTP");
                    // Cancelling keeps onTick from overwriting the text set above, and it also
                    // skips onFinish, so resend stays disabled while the code is checked (a failed
                    // check turns it back on). The timer is always set, because onCreate calls
                    // activateResend before any click can happen.
                    countDownTimere1.cancel();

                    otpBar.setVisibility(View.VISIBLE);
                    SignupButton.setEnabled(false);

                    RegisterUser();
                } else {
                    Toast.makeText(OTPActivity.this, getResources().getString(R.string.otpPease), Toast.LENGTH_LONG).show();
                }


            }
        });

        activateResend();
    }

    // Disables resend for two minutes and shows the remaining time
    private void activateResend() {
        resend_otp.setEnabled(false);
        resend_otp.setTextColor(getResources().getColor(R.color.app_gray));

        countDownTimere1 = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;

                // Converts the remaining time to whole minutes and seconds, e.g. 95000 ms is 95 s,
                // giving minutes 1 and seconds 35, shown as "01:35" through the "00" pattern.
                long minutes = (millis / 1000) / 60;
                int seconds = (int) ((millis / 1000) % 60);
                DecimalFormat formatter = new DecimalFormat("00");

                String hms = formatter.format(minutes) + ":" + formatter.format(seconds);

                resend_otp.setText("Resend OTP in " + hms);


            }

            @Override
            public void onFinish() {

                // Runs only when the full two minutes pass; a cancelled timer never reaches this,
                // so the label and enabled state set in the submit handler stay as they are.
                resend_otp.setEnabled(true);
                resend_otp.setTextColor(getResources().getColor(R.color.app_button));
                resend_otp.setText("Resend OTP");

            }
        }.start();
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, the signup screen is started as a new activity and this
        // one is finished, so back always lands there instead of on whatever was below.
        super.onBackPressed();
        Intent i = new Intent(OTPActivity.this, SignUpFragment.class);
        mActivity.startActivity(i);
        finish();

    }


    /**
     * Asks for a new code by re-posting the whole signup form to the Signup endpoint. Resend is
     * not disabled here, so it stays usable until a "1000" reply calls activateResend, which
     * disables it and starts a new two-minute count.
     */
    public void RetryConter() {

        try {
            String webUrl = "https://api.portal.example/api/User/Signup";

            InternetManager internetManager = new InternetManager(webUrl);

            String[] paramKey = {"DeviceId", "DeviceName", "MobileNumber", "FirstName", "LastName",
                    "DateOfBirth", "EmailId", "Gender", "Password", "HospitalId", "CountryId", "Address", "PhoneType", "Zip", "City", "AccountNumber", "PatientRecordNumber"};
            String[] paramValue = this.value;

            // Each reply's "Status" is mapped to a result: 1000 restarts the countdown; 1003,
            // 1004, 1006 and 1010 open a dialog (1006 and 1010 share a message); 1002 and 1050
            // show the same toast; any other value is only printed.
            internetManager.getResponsePOST(mActivity, paramKey, paramValue, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    System.out.println("20072015: API Response::" + result);
                    try {
                        JSONObject msgobj = new JSONObject(result);
                        // optString yields an empty string when "Status" is missing, which matches
                        // none of the codes and falls to the final else.
                        String status = msgobj.optString("Status");

                        if (status.equals("1000")) {
                            activateResend();
                        } else if (status.equals("1003")) {
                            showDeActitedDialog(mActivity.getResources().getString(R.string.deacivted));

                        } else if (status.equals("1006")) {
                            showDeActitedDialog(mActivity.getResources().getString(R.string.alreadysignup));

                        } else if (status.equals("1004")) {
                            showDeActitedDialog(mActivity.getResources().getString(R.string.alreadyexist));

                        } else if (status.equals("1010")) {
                            showDeActitedDialog(mActivity.getResources().getString(R.string.alreadysignup));
                        } else if (status.equals("1002")) {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.LogedOnAnotherDevice), Toast.LENGTH_LONG).show();
                        } else if (status.equals("1050")) {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.LogedOnAnotherDevice), Toast.LENGTH_LONG).show();
                        } else {
                            System.out.println("20072015: API message::" + status);
                        }


                    } catch (Exception e) {
                        System.out.println("20072015: API Exception::" + e.toString());

                    }
                }

                @Override
                public void responseFailure(String failureMsg) {

                    // A failed request only shows the generic error toast; the resend label and
                    // enabled state are left unchanged.
                    Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();

                }


            });

        } catch (Exception e) {
            System.out.println("20072015: json Exception::" + e.toString());

        }

    }


    private void showDeActitedDialog(String errormsg) {
        // Opens a cancelable dialog with the given message, used for each of the account-state
        // codes from the resend reply.
        DeacivtedDialog dActivtedialog = new DeacivtedDialog(mActivity, errormsg);

        dActivtedialog.setCancelable(true);

        dActivtedialog.show();
    }


    private void RegisterUser() {
        // Both the email from preferences and the typed code are passed through Uri.encode, so
        // characters such as '@', '+' or '&' cannot break the query string.
        InternetManager internetManager = new InternetManager("https://api.portal.example/api/User/validateOTP?Email=" + Uri.encode(PrefernceManager.getprofile_pref_email(mActivity)) + "&OTP=" + Uri.encode(otpText.getText().toString()));

        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {


                System.out.println("Response:" + result);
                try {
                    JSONObject msgobj = new JSONObject(result);
                    // This check reads the "Message" field rather than "Status", and compares it
                    // to the exact, case-sensitive text "success".
                    String status = msgobj.optString("Message");
                    otpBar.setVisibility(View.GONE);
                    // The button stays disabled after a parsed reply; only the non-success branch
                    // turns it back on, so a successful code cannot be submitted twice.
                    SignupButton.setEnabled(false);
                    if (status.equals("success")) {
                        showRegisteredDialog();
                        Bundle item = new Bundle();
                        // The signup event carries the stored patient record number as item id and
                        // the stored email as item name.
                        item.putString(FirebaseAnalytics.Param.ITEM_ID, PrefernceManager.getprofile_pref_patient_recno(mActivity));
                        item.putString(FirebaseAnalytics.Param.ITEM_NAME, PrefernceManager.getprofile_pref_email(mActivity));
                        item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Signup");
                        item.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Patient");
                        // Analytics collection and the ad-personalization property are switched on
                        // only around this event and switched off again just after the Facebook
                        // event is logged.
                        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                        mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, item);
                        Bundle parameters = new Bundle();
                        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, mActivity.getResources().getString(R.string.app_name));
                        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
                        mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
                        mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "false");
                    } else {

                        // The server's message text is shown in a dialog that cannot be dismissed
                        // by back or outside taps, and then the submit button and resend are
                        // enabled for another try.
                        UserStatusDialog user_status_dialog = new UserStatusDialog(mActivity, status);
                        user_status_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        user_status_dialog.setCancelable(false);
                        user_status_dialog.show();
                        SignupButton.setEnabled(true);
                        resend_otp.setEnabled(true);

                    }


                } catch (Exception e) {
                    // If the response cannot be parsed, the spinner is hidden and the button and
                    // resend re-enabled so the user can try again.
                    otpBar.setVisibility(View.GONE);
                    SignupButton.setEnabled(true);
                    resend_otp.setEnabled(true);
                    Log.e("ehgdfdfdrfd", e.toString());

                }


            }

            @Override
            public void responseFailure(String failureMsg) {
                // A network failure resets the controls like a parse failure does, but shows the
                // user no message.
                otpBar.setVisibility(View.GONE);
                SignupButton.setEnabled(true);
                resend_otp.setEnabled(true);

            }
        });

    }

    /**
     * Shows the final confirmation with a single Login button; any exception while building it is
     * printed and the dialog is simply not shown.
     */
    private void showRegisteredDialog() {

        try {

            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(com.prinotro.colgate.R.layout.dialog_confirmation);


            TextView txtMessage = dialog.findViewById(com.prinotro.colgate.R.id.textView1);
            TextView confilm_label = dialog.findViewById(com.prinotro.colgate.R.id.header_title);
            confilm_label.setText("Congratulations !");
            txtMessage.setText(" Your account is officially registered. Please follow the instructions in your registered email to complete the activation process");

            Button buttonOk = dialog.findViewById(com.prinotro.colgate.R.id.buttonOk);
            buttonOk.setText("Login");

            Button buttonCancel = dialog.findViewById(com.prinotro.colgate.R.id.buttonCancel);

            // The cancel button is hidden, so Login is the only button the user can press.
            buttonCancel.setVisibility(View.GONE);




            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Login opens the signup screen and finishes this activity, so going back
                    // cannot reopen the code entry.
                    Intent i = new Intent(OTPActivity.this, SignUpFragment.class);
                    startActivity(i);
                    finish();
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();


                }
            });




            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(com.prinotro.colgate.R.style.DialogAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);

            // With cancel disabled, back and outside taps do not close the dialog, leaving Login
            // as the only way forward.
            dialog.setCancelable(false);


            dialog.show();

        } catch (Exception e) {
            System.out.println(e.toString() + "7889877");
        }
    }
}
