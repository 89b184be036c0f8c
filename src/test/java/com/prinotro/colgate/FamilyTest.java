/*
 * Exercises the family-member screens under Robolectric against an in-memory patients table that
 * is seeded before each test. openList opens the member list and waits until it has rows or shows
 * its empty view. openMember then opens the first row's detail screen and waits for the country
 * spinner to get an adapter. Tests drive the forms with clicks and typed text, read each
 * validation message from the latest toast, and check the stored patient records once the screen
 * is finishing. The list is expected to hold only records whose ParentRecordId is 1, which is also
 * the parent given to a newly added dependent.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.family.FamilyAddActivity;
import com.prinotro.colgate.activities.family.FamilyMeberListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FamilyTest extends PatientFormTestBase {

    /**
     * Record 2 is a complete dependent under parent 1, so it is the single row the list should
     * show. Record 3 belongs to a different parent and carries an email, which the portal test
     * reuses as an address that is already registered.
     */
    @Before
    public void addFamily() {
        // The keys are unquoted and the values single-quoted, and this parses because JsonParser
        // reads leniently. PhoneType holds the four-letter string, not JSON null.
        mServer.table("patients").add("2", JsonParser.parseString("{FirstName:'Tom',LastName:'Lee',EmailId:'',ParentRecordId:'1',"
                + "Relation:'Dependent',DateOfBirth:'2015-03-15T00:00:00',Gender:'Male',MobileNumber:'',City:'',Zip:'',Address:'',"
                + "PhoneType:'null',CountryId:'2',PatientRecordNumber:'MRN-2'}"));
        mServer.table("patients").add("3", JsonParser.parseString("{FirstName:'Sue',LastName:'Roe',EmailId:'sue@mail.example',ParentRecordId:'9'}"));
    }

    /**
     * The list fills asynchronously, so the wait accepts either outcome: at least one attached
     * row, or a visible empty view. This lets the same helper serve both the populated case and
     * the emptied case.
     */
    private Activity openList() throws Exception {
        final Activity list = Robolectric.buildActivity(FamilyMeberListActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) list.findViewById(R.id.lstMenus)).getChildCount() > 0
                        || list.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE;
            }
        });
        return list;
    }

    private Activity openMember() throws Exception {
        Activity list = openList();
        ((ViewGroup) list.findViewById(R.id.lstMenus)).getChildAt(0).findViewById(R.id.family_main).performClick();
        final Activity detail = openNext(list);
        // The detail assertions read the selected country, so they have to wait until the country
        // spinner has an adapter.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((Spinner) detail.findViewById(R.id.spnCountry)).getAdapter() != null;
            }
        });
        return detail;
    }

    @Test
    public void listShowsTheHoldersMembersOnly() throws Exception {
        Activity list = openList();
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.lstMenus);
        // Record 3 names parent 9, so only record 2 appears.
        assertEquals(1, rows.getChildCount());
        assertEquals("Tom Lee", ((TextView) rows.getChildAt(0).findViewById(R.id.family_name)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.emptyview).getVisibility());

        // The list is reopened rather than reused, so the new screen loads again and finds no
        // members.
        mServer.table("patients").remove("2");
        assertEquals(View.VISIBLE, openList().findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    public void addDependentChecksTheFormAndSaves() throws Exception {
        Activity list = openList();
        list.findViewById(R.id.imgright).performClick();
        final Activity add = openNext(list);
        assertTrue(add instanceof FamilyAddActivity);
        add.findViewById(R.id.submitbtn).performClick();
        assertEquals(add.getString(R.string.first_name), ShadowToast.getTextOfLatestToast());
        type(add, R.id.FirstName, "Mia");
        type(add, R.id.LastName, "Lee");
        type(add, R.id.PhoneNumber, "5550102030");
        add.findViewById(R.id.submitbtn).performClick();
        assertEquals(add.getString(R.string.dob_txt), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.DateOfBirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 4 is stored as month 05 in the ISO
        // value checked below.
        picker.updateDate(2020, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.findViewById(R.id.submitbtn).performClick();
        assertEquals(add.getString(R.string.RelationWarning), ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.relation)).setSelection(1);
        idle();
        add.findViewById(R.id.submitbtn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        // The test expects the new dependent under key 4, the first key after the seeded records.
        JsonObject saved = mServer.table("patients").getAsJsonObject("4");
        assertEquals("1", saved.get("ParentRecordId").getAsString());
        assertEquals("2020-05-09T00:00:00", saved.get("DateOfBirth").getAsString());
        assertEquals("Dependent", saved.get("Relation").getAsString());
        assertEquals("5550102030", saved.get("MobileNumber").getAsString());
    }

    @Test
    public void memberIsShownAndUpdated() throws Exception {
        final Activity detail = openMember();
        // Fields show the stored values and stay disabled until edit mode is entered. The ISO
        // birth date is shown in dd/MM/yyyy form, and CountryId 2 selects its country by name.
        assertEquals("Tom", ((EditText) detail.findViewById(R.id.FirstName)).getText().toString());
        assertEquals("15/03/2015", ((TextView) detail.findViewById(R.id.DateOfBirth)).getText().toString());
        assertEquals("Canada", ((Spinner) detail.findViewById(R.id.spnCountry)).getSelectedItem());
        assertFalse(detail.findViewById(R.id.FirstName).isEnabled());

        // imgright switches the screen into edit mode, so the typed values below can be entered.
        detail.findViewById(R.id.imgright).performClick();
        // A six-digit number is rejected with the phone-validity toast, and the ten-digit number
        // typed next is accepted.
        type(detail, R.id.edtMobileNumber, "555010");
        detail.findViewById(R.id.submitbtn).performClick();
        assertEquals(detail.getString(R.string.PleaseEnteravalidPhoneNumber), ShadowToast.getTextOfLatestToast());
        type(detail, R.id.edtMobileNumber, "5550102030");
        type(detail, R.id.Address, "1 Main St");
        type(detail, R.id.CityData, "Austin");
        type(detail, R.id.WeightText, "30");
        ((Spinner) detail.findViewById(R.id.PhnSpinner)).setSelection(1);
        idle();
        detail.findViewById(R.id.submitbtn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        JsonObject member = mServer.table("patients").getAsJsonObject("2");
        assertEquals("5550102030", member.get("MobileNumber").getAsString());
        assertEquals("Cell", member.get("PhoneType").getAsString());
        // Editing other fields must leave the birth date and country id as they were stored.
        assertEquals("2015-03-15T00:00:00", member.get("DateOfBirth").getAsString());
        assertEquals("2", member.get("CountryId").getAsString());
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicUpdateAsksForTheRelation() throws Exception {
        Activity detail = openMember();
        detail.findViewById(R.id.imgright).performClick();
        type(detail, R.id.edtMobileNumber, "5550102030");
        type(detail, R.id.Address, "1 Main St");
        type(detail, R.id.CityData, "Austin");
        ((Spinner) detail.findViewById(R.id.PhnSpinner)).setSelection(1);
        idle();
        // The submit is refused, so no save happens.
        detail.findViewById(R.id.submitbtn).performClick();
        // the stored English relation is not in the Arabic list, so its placeholder shows
        assertEquals(detail.getString(R.string.RelationWarning), ShadowToast.getTextOfLatestToast());
        // Because the update was refused, the stored relation is still the English value.
        assertEquals("Dependent", mServer.table("patients").getAsJsonObject("2").get("Relation").getAsString());
    }

    @Test
    public void portalAccessByEmail() throws Exception {
        Activity detail = openMember();
        // Turning the switch on and confirming reveals the email entry area.
        detail.findViewById(R.id.portal_switch).performClick();
        detail.findViewById(R.id.comment_submit).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.portal_enter).getVisibility());
        // This address has no dot after the @, so it fails the local format check before any
        // request is made.
        type(detail, R.id.portal_email, "tom@mail");
        detail.findViewById(R.id.portal_submit).performClick();
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());

        // An address already held by record 3 brings up an error dialog, and record 2's empty
        // email is left unchanged.
        type(detail, R.id.portal_email, "sue@mail.example");
        detail.findViewById(R.id.portal_submit).performClick();
        waitFor(dialogShown(Dialog.class));
        assertEquals("This email is already registered",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
        assertEquals("", mServer.table("patients").getAsJsonObject("2").get("EmailId").getAsString());

        ShadowDialog.getLatestDialog().dismiss();
        type(detail, R.id.portal_email, "Tom.Lee@home-2.Mail.example");
        detail.findViewById(R.id.portal_submit).performClick();
        waitFor(dialogShown(Dialog.class));
        // The accepted address is stored with its mixed case kept exactly as typed.
        assertEquals("Tom.Lee@home-2.Mail.example", mServer.table("patients").getAsJsonObject("2").get("EmailId").getAsString());
    }
}
