/*
 * Covers the sign-in screen, SignUpFragment, built as an activity. An email and password request a
 * one-time code, which the tests read from the backend's otps table and type back to sign in as
 * patient or provider. Accounts are seeded in backend tables before open, and outcomes are checked
 * through started activities, dialogs, toasts, preferences, scheduled alarms and server rows.
 * requestCode and signIn click the same button, whose label changes once a code is sent. signIn
 * does not wait, so tests follow it with dashboard, dialogText or toast, which wait for the
 * outcome.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.prinotro.colgate.activities.common.HelpFragment;
import com.prinotro.colgate.activities.common.SignUpFragment;
import com.prinotro.colgate.activities.common.SplashActivity;
import com.prinotro.colgate.activities.common.resetpassword_webview;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.dialog.DeacivtedDialog;
import com.prinotro.colgate.activities.dialog.UserStatusDialog;
import com.prinotro.colgate.activities.myprofile.ProfileActivity;
import com.prinotro.colgate.manager.PrefernceManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    private static final String EMAIL = "ada@mail.example";
    private static final String PASSWORD = "Secret#1";
    private static final String DOCTOR = "dr.grey@clinic.example";

    private Activity mScreen;

    private Activity open() {
        mScreen = Robolectric.buildActivity(SignUpFragment.class).setup().get();
        return mScreen;
    }

    private View view(int id) {
        return mScreen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Fields are alternating name, value pairs, stored under key "7" to match PatientRecordId. The
     * object is returned so a test can change Status between attempts; those tests expect the
     * server to answer with the new status.
     */
    private JsonObject addPatient(String status) {
        JsonObject p = new JsonObject();
        String[] fields = {"PatientRecordId", "7", "EmailId", EMAIL, "Password", PASSWORD, "FirstName", "Ada",
                "LastName", "Lovelace", "MobileNumber", "5550123", "HospitalId", "1", "CountryId", "1",
                "City", "Springfield", "Zip", "12345", "Status", status};
        for (int i = 0; i < fields.length; i += 2) {
            p.addProperty(fields[i], fields[i + 1]);
        }
        mServer.table("patients").add("7", p);
        return p;
    }

    /** Types the email and password and taps the button (Generate OTP); waits for the answer. */
    private void requestCode(String email, String password) throws Exception {
        ((EditText) view(R.id.edtMemberId)).setText(email);
        ((EditText) view(R.id.edtPhoneNumber)).setText(password);
        view(R.id.btnInsuranceSignUp).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(R.id.btnInsuranceSignUp).isEnabled();
            }
        });
    }

    private void signIn(String code) {
        ((EditText) view(R.id.otpText)).setText(code);
        view(R.id.btnInsuranceSignUp).performClick();
    }

    /**
     * Reads the code the server stored in otps for that email, so tests sign in with the issued
     * code.
     */
    private String code(String email) {
        return mServer.table("otps").get(email).getAsString();
    }

    /**
     * Waits for a dialog of the given class, reads its message, and taps OK before returning the
     * text.
     */
    private String dialogText(Class<? extends UserStatusDialog> type) throws Exception {
        waitFor(dialogShown(type));
        UserStatusDialog dialog = showing(type);
        String text = ((TextView) dialog.findViewById(R.id.textView1)).getText().toString();
        dialog.findViewById(R.id.buttonOk).performClick();
        return text;
    }

    private String toast() throws Exception {
        // Resetting first means a toast shown before this call cannot satisfy the poll; only a
        // toast shown afterward is returned.
        ShadowToast.reset();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent dashboard() throws Exception {
        // Waits for the screen to start something, then requires that it be HomeDashboardActivity
        // with the "flag" extra "1".
        waitFor(started(mScreen));
        Intent next = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(HomeDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("flag"));
        return next;
    }

    /** An appointment as the AppointmentList endpoints answer it; StartTime is India time, as Utils.getTimeZone reads it. */
    private static JsonObject appointment(String id, String status, long start) {
        // Seconds are fixed at 00, so the text keeps whole minutes. For example, a start at
        // 12:34:56 UTC becomes "T18:04:00", since Kolkata is five and a half hours ahead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        JsonObject a = new JsonObject();
        a.addProperty("AppointmentId", id);
        a.addProperty("AppointmentStatus", status);
        a.addProperty("StartTime", format.format(new Date(start)));
        a.addProperty("DoctorId", 101);
        return a;
    }

    /** Whether the progress dialog that the sign-in shows is still up. */
    private static boolean progressShowing() {
        // The sign-in progress dialog is told apart from other shown dialogs by its
        // imageView_progressbar_circle view, and only dialogs still showing count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.imageView_progressbar_circle) != null) return true;
        }
        return false;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    private Callable<Boolean> alarmSet() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return !alarms().getScheduledAlarms().isEmpty();
            }
        };
    }

    @Test
    public void switchesBetweenPatientAndProviderLogin() {
        open();
        assertEquals(mScreen.getString(R.string.PatientLoginHeader), text(R.id.txtLoginType));
        assertEquals(View.VISIBLE, view(R.id.donthave).getVisibility());
        view(R.id.ProviderSwitch_Text).performClick();
        assertEquals("provider", PrefernceManager.get_user_roll(context()));
        assertTrue(mScreen.isFinishing());
        mScreen = openNext(mScreen);
        assertEquals(mScreen.getString(R.string.ProviderStaffLoginHeader), text(R.id.txtLoginType));
        assertEquals(View.GONE, view(R.id.donthave).getVisibility());
        view(R.id.ProviderSwitch_Text).performClick();
        assertEquals("patient", PrefernceManager.get_user_roll(context()));
    }

    @Test
    public void requestsLoginCodeWithChecksCountdownAndResend() throws Exception {
        addPatient("active");
        open();
        ((EditText) view(R.id.edtMemberId)).setText("ada.mail.example");
        ((EditText) view(R.id.edtPhoneNumber)).setText(PASSWORD);
        view(R.id.btnInsuranceSignUp).performClick();
        assertEquals(mScreen.getString(R.string.txt_PasswordInfo), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) view(R.id.edtMemberId)).setText(EMAIL);
        ((EditText) view(R.id.edtPhoneNumber)).setText(" ");
        view(R.id.btnInsuranceSignUp).performClick();
        assertEquals(mScreen.getString(R.string.txt_PasswordInfo), ShadowToast.getTextOfLatestToast());
        assertFalse(mServer.table("otps").has(EMAIL));

        requestCode(EMAIL, PASSWORD);
        assertTrue(mServer.table("otps").has(EMAIL));
        assertEquals(View.VISIBLE, view(R.id.OtpScreen).getVisibility());
        assertEquals(mScreen.getString(R.string.signInText), text(R.id.btnInsuranceSignUp));
        // The countdown starts at two minutes, so idling exactly 120 seconds enables the resend
        // link.
        assertEquals("Resend OTP in 02:00", text(R.id.resend_otp));
        assertFalse(view(R.id.resend_otp).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(view(R.id.resend_otp).isEnabled());
        // Removing the stored code lets the poll below tell a fresh request from the first one.
        // Resend disables the link again at once.
        mServer.table("otps").remove(EMAIL);
        view(R.id.resend_otp).performClick();
        assertFalse(view(R.id.resend_otp).isEnabled());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mServer.table("otps").has(EMAIL);
            }
        });
    }

    @Test
    public void codeRequestForAnUnknownEmailShowsTheServerMessage() throws Exception {
        // No patient is seeded, so the server's own message is shown in a UserStatusDialog and the
        // screen stays on the code-request step.
        open();
        requestCode(EMAIL, PASSWORD);
        assertEquals("This email is not registered", dialogText(UserStatusDialog.class));
        assertEquals(View.GONE, view(R.id.OtpScreen).getVisibility());
        assertEquals(mScreen.getString(R.string.generate_otp), text(R.id.btnInsuranceSignUp));
    }

    @Test
    public void patientSignsInAndReachesDashboard() throws Exception {
        addPatient("active");
        open();
        requestCode(EMAIL, PASSWORD);
        signIn(code(EMAIL));
        dashboard();
        // A full patient sign-in must close the progress dialog and store the user id, first name,
        // default city, app colour and logged-in flag; the server's Status stays active.
        assertFalse(progressShowing());
        Context c = context();
        assertEquals("7", PrefernceManager.getSignUpUserId(c));
        assertEquals("Ada", PrefernceManager.getprofile_pref_fname(c));
        assertEquals("Springfield", PrefernceManager.getaData(c, "PatientDefCity"));
        assertEquals("#0A7E8C", PrefernceManager.getApp_Color(c));
        assertEquals(1, PrefernceManager.getLoggedIn(c));
        assertEquals("active", mServer.table("patients").getAsJsonObject("7").get("Status").getAsString());
    }

    @Test
    public void unreadableTrackerListClosesTheProgress() throws Exception {
        addPatient("active");
        // A final holder the anonymous handler can set; being atomic, it is also read correctly if
        // the handler runs on another thread.
        final AtomicBoolean asked = new AtomicBoolean();
        // The tracker-type endpoint now answers with a bare string instead of a list. Sign-in must
        // still close the progress dialog and start no screen.
        mServer.route("HealthTracker/TrackerTypeList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                asked.set(true);
                return new JsonPrimitive("unavailable");
            }
        });
        open();
        requestCode(EMAIL, PASSWORD);
        signIn(code(EMAIL));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return asked.get() && !progressShowing();
            }
        });
        assertNull(shadowOf(mScreen).getNextStartedActivity());
    }

    @Test
    public void firstSignInAfterSignUpReachesDashboard() throws Exception {
        // Status "new" with an empty HospitalId still reaches the dashboard. It gets a different
        // colour and an empty default city, and the server then marks the patient active.
        addPatient("new").addProperty("HospitalId", "");
        open();
        requestCode(EMAIL, PASSWORD);
        signIn(code(EMAIL));
        dashboard();
        assertEquals("7", PrefernceManager.getSignUpUserId(context()));
        assertEquals("#D2010D", PrefernceManager.getApp_Color(context()));
        assertEquals("", PrefernceManager.getaData(context(), "PatientDefCity"));
        assertEquals("active", mServer.table("patients").getAsJsonObject("7").get("Status").getAsString());
    }

    @Test
    public void afterSignInTokenIsPostedRemindersSetAndTrackerTypesSaved() throws Exception {
        PrefernceManager.savegcm_tocken(context(), "push-token-7");
        addPatient("active");
        // Of the three appointments, only 55 is both Approved and in the future: 56 is Pending and
        // 57 started an hour ago. So exactly one alarm is expected.
        long start = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        JsonArray list = new JsonArray();
        list.add(appointment("55", "Approved", start));
        list.add(appointment("56", "Pending", start));
        list.add(appointment("57", "Approved", System.currentTimeMillis() - 3600 * 1000L));
        mServer.table("appointments").add("7", list);
        open();
        requestCode(EMAIL, PASSWORD);
        signIn(code(EMAIL));
        dashboard();
        waitFor(alarmSet());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mServer.table("deviceTokens").has("7");
            }
        });
        assertEquals("push-token-7", mServer.table("deviceTokens").get("7").getAsString());
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The trigger is the start cut to whole minutes, as the Kolkata text keeps it, less ten
        // minutes. For example, a start of 1,000,090,500 ms becomes 1,000,080,000, and then
        // 999,480,000.
        assertEquals(start / 60000 * 60000 - 10 * 60000, alarm.triggerAtTime);
        assertEquals("55", shadowOf(alarm.operation).getSavedIntent().getStringExtra("appointment_id"));
        // Tracker types are saved as a JSON array under HealthTrackers in the app's shared
        // preferences, with Blood Pressure expected first.
        JSONArray trackers = new JSONArray(context().getSharedPreferences("colgate_prefs", 0).getString("HealthTrackers", ""));
        assertEquals("Blood Pressure", trackers.getJSONObject(0).getString("TrackerName"));
    }

    @Test
    public void reminderAlarmPostsNotificationThatOpensTheApp() throws Exception {
        addPatient("active");
        JsonArray list = new JsonArray();
        list.add(appointment("55", "Approved", System.currentTimeMillis() + 24 * 3600 * 1000L));
        mServer.table("appointments").add("7", list);
        open();
        requestCode(EMAIL, PASSWORD);
        signIn(code(EMAIL));
        waitFor(alarmSet());
        // Firing the alarm and idling runs its receiver. That must post a reminder naming
        // appointment 55 whose tap opens SplashActivity.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(notification).getContentText().toString().contains("55"));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void refusedSignInsShowTheirDialogs() throws Exception {
        // One screen goes through four refusals in turn, each shown in a DeacivtedDialog: a
        // deactivated account, a wrong password, the provider's email on the patient screen, and
        // an active account with the code "000000". After each refusal the screen is back at the
        // code-request step, so every attempt requests a new code.
        JsonObject patient = addPatient("deactivated");
        open();
        requestCode(EMAIL, PASSWORD);
        signIn(code(EMAIL));
        assertEquals(mScreen.getString(R.string.deacivted), dialogText(DeacivtedDialog.class));
        assertEquals(View.GONE, view(R.id.OtpScreen).getVisibility());
        assertEquals(mScreen.getString(R.string.generate_otp), text(R.id.btnInsuranceSignUp));

        requestCode(EMAIL, "wrong");
        signIn(code(EMAIL));
        assertEquals(mScreen.getString(R.string.wrongpassword), dialogText(DeacivtedDialog.class));

        requestCode(DOCTOR, PASSWORD);
        signIn(code(DOCTOR));
        assertEquals(mScreen.getString(R.string.alreadyexist), dialogText(DeacivtedDialog.class));

        patient.addProperty("Status", "active");
        requestCode(EMAIL, PASSWORD);
        signIn("000000");
        assertEquals(mScreen.getString(R.string.otperror), dialogText(DeacivtedDialog.class));
        assertNull(shadowOf(mScreen).getNextStartedActivity());
    }

    @Test
    public void restrictedAndUnconfirmedAccountsAreRefused() throws Exception {
        // A restricted account is shown in a plain UserStatusDialog, not the DeacivtedDialog
        // subclass. A pending account is refused with the common error toast, and that second
        // attempt reuses the code already issued.
        JsonObject patient = addPatient("restricted");
        open();
        requestCode(EMAIL, PASSWORD);
        signIn(code(EMAIL));
        waitFor(dialogShown(UserStatusDialog.class));
        assertFalse(showing(UserStatusDialog.class) instanceof DeacivtedDialog);
        assertEquals(mScreen.getString(R.string.insuredusersignup_restriced), dialogText(UserStatusDialog.class));

        patient.addProperty("Status", "pending");
        ShadowToast.reset();
        signIn(code(EMAIL));
        assertEquals(mScreen.getString(R.string.CommonErrormsg), toast());
        assertNull(shadowOf(mScreen).getNextStartedActivity());
    }

    @Test
    public void providerSignsInAndReachesDashboard() throws Exception {
        // The role is saved before open so the screen starts as the provider login. The doctor id,
        // user type and full name then land in preferences, the name in the first-name preference,
        // and a reminder alarm is expected.
        PrefernceManager.save_user_roll(context(), "provider");
        JsonArray list = new JsonArray();
        list.add(appointment("55", "Approved", System.currentTimeMillis() + 24 * 3600 * 1000L));
        mServer.table("appointments").add("7", list);
        open();
        requestCode(DOCTOR, "Doctor#1");
        signIn(code(DOCTOR));
        dashboard();
        Context c = context();
        assertEquals("101", PrefernceManager.getSignUpDoctorId(c));
        assertEquals("provider", PrefernceManager.getaData(c, "userType"));
        assertEquals("Meredith Grey", PrefernceManager.getprofile_pref_fname(c));
        assertEquals("#0A7E8C", PrefernceManager.getApp_Color(c));
        waitFor(alarmSet());
    }

    @Test
    public void providerWithWrongPasswordOrCodeSeesTheServerMessage() throws Exception {
        // For providers the server's messages appear as toasts rather than dialogs. After a wrong
        // password the resend link is enabled without the two-minute wait. The password is then
        // corrected, but the code is wrong.
        PrefernceManager.save_user_roll(context(), "provider");
        open();
        requestCode(DOCTOR, "wrong");
        signIn(code(DOCTOR));
        assertEquals("Invalid user name or password", toast());
        assertTrue(view(R.id.resend_otp).isEnabled());
        ((EditText) view(R.id.edtPhoneNumber)).setText("Doctor#1");
        signIn("000000");
        assertEquals("The OTP is wrong or has expired", toast());
        assertNull(shadowOf(mScreen).getNextStartedActivity());
    }

    @Test
    public void countryListIsCachedOnOpen() throws Exception {
        open();
        // Opening the screen caches the country list. The poll waits until the stored value starts
        // with "[", and the test then expects four countries with India last under id "4".
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PrefernceManager.get_selected_states(context()).startsWith("[");
            }
        });
        JSONArray countries = new JSONArray(PrefernceManager.get_selected_states(context()));
        assertEquals(4, countries.length());
        assertEquals("India", countries.getJSONObject(3).getString("Name"));
        assertEquals("4", countries.getJSONObject(3).getString("Id"));
    }

    @Test
    public void linksOpenTheirPages() {
        open();
        // The website link starts a view intent for the portal address rather than an in-app
        // screen.
        view(R.id.wwwwww).performClick();
        Intent web = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://portal.example", web.getDataString());

        view(R.id.resetpassword).performClick();
        Activity reset = openNext(mScreen);
        assertTrue(reset instanceof resetpassword_webview);
        assertEquals("https://portal.example", shadowOf((WebView) reset.findViewById(R.id.webView)).getLastLoadedUrl());
        reset.findViewById(R.id.imgleft).performClick();
        assertTrue(reset.isFinishing());

        view(R.id.txtHelp).performClick();
        Activity help = openNext(mScreen);
        assertTrue(help instanceof HelpFragment);
        assertEquals("https://support-portal.example/Home/Support", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

        EditText password = (EditText) view(R.id.edtPhoneNumber);
        // The eye button clears the transformation to show the password in plain text, and a
        // second tap masks it again.
        view(R.id.showPassword).performClick();
        assertNull(password.getTransformationMethod());
        view(R.id.showPassword).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The sign-up link opens ProfileActivity and finishes this screen.
        view(R.id.donthave).performClick();
        assertTrue(openNext(mScreen) instanceof ProfileActivity);
        assertTrue(mScreen.isFinishing());
    }
}
