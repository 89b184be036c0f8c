/*
 * Drives sign-up through ProfileActivity and OTPActivity under Robolectric, against the base
 * class's in-memory server tables "patients" and "otps". Each test fills the form with submitForm,
 * waits on the base class's started condition where a next screen is expected, and opens it with
 * openNext. It then checks three things: what the server stored (through patient() and code()),
 * what went into preferences, and which toast, dialog or activity follows. The cases are the
 * validation toasts, a repeated email, a right and a wrong code, the resend countdown and the back
 * arrow.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinotro.colgate.activities.common.SignUpFragment;
import com.prinotro.colgate.activities.dialog.DeacivtedDialog;
import com.prinotro.colgate.activities.dialog.UserStatusDialog;
import com.prinotro.colgate.activities.myprofile.OTPActivity;
import com.prinotro.colgate.activities.myprofile.ProfileActivity;
import com.prinotro.colgate.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestBase {

    private static final String EMAIL = "ada@mail.example";

    /**
     * Builds a new ProfileActivity on every call and fills the ten fields, so that ids[i] gets
     * texts[i]. It then clicks sign-up and returns the form without waiting, so callers choose
     * whether to wait for a started activity or read a toast.
     */
    private Activity submitForm(String email) {
        Activity form = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        int[] ids = {R.id.edtFirstName, R.id.edtLastName, R.id.edtEmail, R.id.edtMobile, R.id.edtPassword,
                R.id.edtDob, R.id.edtGender, R.id.edtAddress, R.id.edtCity, R.id.edtZip};
        // Must keep the same length and order as ids. Only the email varies, which lets tests pass
        // an invalid or empty address.
        String[] texts = {"Ada", "Lovelace", email, "5550123", "Secret#1", "12/10/1990", "Female", "1 Main St", "Springfield", "12345"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(texts[i]);
        }
        form.findViewById(R.id.btnSignup).performClick();
        return form;
    }

    private Activity openOtpScreen() throws Exception {
        Activity form = submitForm(EMAIL);
        // Waiting first lets the sign-up post finish, so there is a started OTP screen for
        // openNext to return.
        waitFor(started(form));
        return openNext(form);
    }

    private String code() {
        // Reads the code the server stored for EMAIL, so a test can enter the right one without
        // knowing how it is made.
        return mServer.table("otps").get(EMAIL).getAsString();
    }

    private JsonObject patient() {
        // Relies on the first sign-up becoming record "1" in the patients table.
        return mServer.table("patients").getAsJsonObject("1");
    }

    private void enterCode(Activity otp, String code) {
        ((EditText) otp.findViewById(R.id.otpText)).setText(code);
        otp.findViewById(R.id.SignupButton).performClick();
    }

    @Test
    public void formPostsSignUpAndOpensOtpScreen() throws Exception {
        Activity form = submitForm(EMAIL);
        waitFor(started(form));
        assertEquals("Lovelace", patient().get("LastName").getAsString());
        // A fresh sign-up is stored as pending until the code is confirmed.
        assertEquals("pending", patient().get("Status").getAsString());
        assertEquals(EMAIL, PrefernceManager.getprofile_pref_email(context()));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        // Position 6 of the "value" string array extra carries the email, so the assertion ties
        // the test to that layout.
        assertEquals(EMAIL, next.getStringArrayExtra("value")[6]);
    }

    @Test
    public void formChecksEmptyFieldsAndEmail() {
        // An address without "@" fails the email check and shows its toast.
        submitForm("ada.mail.example");
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        // An empty email leaves one field blank, which gives the all-fields message instead.
        submitForm("");
        assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
        // Neither refused submission reached the server.
        assertEquals(0, mServer.table("patients").size());
    }

    @Test
    public void secondSignUpOfTheSameEmailGetsItsStatus() throws Exception {
        waitFor(started(submitForm(EMAIL)));
        // Marks the stored record active, so a second sign-up with the same email gets the status
        // dialog instead of another OTP screen.
        patient().addProperty("Status", "active");
        submitForm(EMAIL);
        waitFor(dialogShown(UserStatusDialog.class));
        assertEquals("An account with this email already exists",
                ((TextView) showing(UserStatusDialog.class).findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void codeConfirmsSignUpAndLoginLeadsToSignIn() throws Exception {
        final Activity otp = openOtpScreen();
        enterCode(otp, code());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for a dialog that has a header_title view, so that the confirmation dialog
                // is matched and not just any dialog.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.header_title) != null;
            }
        });
        // A correct code moves the record from pending to new.
        assertEquals("new", patient().get("Status").getAsString());
        // Still disabled: the success branch ran to its end, Facebook's AppEventsLogger included.
        assertFalse(otp.findViewById(R.id.SignupButton).isEnabled());
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertEquals("Login", ((TextView) confirmation.findViewById(R.id.buttonOk)).getText().toString());
        confirmation.findViewById(R.id.buttonOk).performClick();
        // Login on the confirmation leads back to sign-in and finishes the OTP screen.
        assertTrue(openNext(otp) instanceof SignUpFragment);
        assertTrue(otp.isFinishing());
    }

    @Test
    public void wrongOrMissingCodeIsRefused() throws Exception {
        Activity otp = openOtpScreen();
        // An empty code is refused locally with a toast, so no wait is needed.
        enterCode(otp, "");
        assertEquals(otp.getString(R.string.otpPease), ShadowToast.getTextOfLatestToast());
        // A wrong code goes to the server and comes back as a status dialog. The button and resend
        // link are enabled again for a retry, and the record stays pending.
        enterCode(otp, "000000");
        waitFor(dialogShown(UserStatusDialog.class));
        assertEquals("The OTP is wrong or has expired",
                ((TextView) showing(UserStatusDialog.class).findViewById(R.id.textView1)).getText().toString());
        assertTrue(otp.findViewById(R.id.SignupButton).isEnabled());
        assertTrue(otp.findViewById(R.id.resend_otp).isEnabled());
        assertEquals("pending", patient().get("Status").getAsString());
    }

    @Test
    public void resendAfterCountdownPostsSignUpAgain() throws Exception {
        Activity otp = openOtpScreen();
        final TextView resend = (TextView) otp.findViewById(R.id.resend_otp);
        // Resend stays disabled while the countdown runs.
        assertFalse(resend.isEnabled());
        // Removing the stored code means the later has(EMAIL) proves that resend posted the
        // sign-up again.
        mServer.table("otps").remove(EMAIL);
        // Advances the main looper clock by 120 seconds so the countdown finishes and resend is
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(resend.isEnabled());
        resend.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Resend goes disabled again once the new post restarts the countdown.
                return !resend.isEnabled();
            }
        });
        assertTrue(mServer.table("otps").has(EMAIL));
        // Still one record, so a resend reuses the patient instead of adding one.
        assertEquals(1, mServer.table("patients").size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // After a second countdown, a deactivated record makes resend show DeacivtedDialog.
        patient().addProperty("Status", "deactivated");
        resend.performClick();
        waitFor(dialogShown(DeacivtedDialog.class));
        assertEquals(otp.getString(R.string.deacivted),
                ((TextView) showing(DeacivtedDialog.class).findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void backArrowReturnsToSignIn() throws Exception {
        Activity otp = openOtpScreen();
        // The back arrow leads to sign-in and finishes the OTP screen, like Login does after a
        // confirmed code.
        otp.findViewById(R.id.BackArrow).performClick();
        assertTrue(openNext(otp) instanceof SignUpFragment);
        assertTrue(otp.isFinishing());
    }
}
