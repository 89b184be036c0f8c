/*
 * Robolectric tests for the call history screen and its detail fragment. Before each test, the
 * fake server is seeded with one patient, a device token, four calls and two visits, and a
 * provider is signed in. The helpers build CallHistoryActivity and wait until its list shows the
 * expected row count. openDetail taps a row and waits for the fragment tagged "dialog" to have a
 * view, which it stores in mDetail. click taps a view inside that detail and returns the intent it
 * started. open must run before openDetail, and click depends on the mHistory and mDetail that
 * those two set.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.callHistory.CallHistoryActivity;
import com.prinotro.colgate.activities.medication.MedicationListActivity;
import com.prinotro.colgate.activities.visithistory.EditVisitHistory;
import com.prinotro.colgate.activities.visithistory.NewVisitHistory;
import com.prinotro.colgate.activities.visithistory.VisitHistory;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call history list and one call's detail: encounter, call-back, charge, e-prescriptions, cancel warning. */
public class CallHistoryTest extends AppTestBase {

    /**
     * Kept so a test can recreate the same activity and check that the detail survives.
     */
    private ActivityController<CallHistoryActivity> mController;
    /**
     * The activity under test. It is replaced after recreation, so later lookups and
     * started-activity checks use the new instance.
     */
    private Activity mHistory;
    /**
     * Root view of the open detail fragment. It is null until waitForDetail finds one and is
     * overwritten each time a detail opens.
     */
    private View mDetail;

    @Before
    public void addCalls() {
        // Runs before every test, so each test starts from these same rows.
        mServer.table("patients").add("1", JsonParser.parseString("{FirstName:'Ann',LastName:'Lee'}"));
        mServer.table("deviceTokens").addProperty("1", "token-ann");
        // c1 spans five minutes with Amount 50. It becomes row 2 of provider 101's list, showing
        // 05:00 and the reference "Ref - 7" from its OpenTokInstantId.
        addCall("c1", "{PatientRecordId:'1',PatientName:'Ann Lee',DoctorId:'101',AppointmentId:null,OpenTokInstantId:'7',AppointmentType:'Instant',"
                + "CallCase:'Incoming',IsMissedCall:'0',ShowCallback:'false',Charge:'true',StartTime:'2026-01-05T10:00:00',EndTime:'2026-01-05T10:05:00',Amount:'50'}");
        // c2 lasts 30 seconds, shown as 00:30. That is short enough that charging it first shows a
        // warning.
        addCall("c2", "{PatientRecordId:'2',PatientName:'Bob Lee',DoctorId:'101',AppointmentId:'12',OpenTokInstantId:'',AppointmentType:'Scheduled',"
                + "CallCase:'Outgoing',IsMissedCall:'0',ShowCallback:'false',Charge:'true',StartTime:'2026-01-06T10:00:00',EndTime:'2026-01-06T10:00:30',Amount:'50'}");
        // c3 has IsMissedCall '1', equal start and end times, and Charge 'false'. Its row reads as
        // a missed call and its detail hides the charge button.
        addCall("c3", "{PatientRecordId:'1',PatientName:'Ann Lee',DoctorId:'101',AppointmentId:'13',OpenTokInstantId:'8',AppointmentType:'Instant',"
                + "CallCase:'Incoming',IsMissedCall:'1',ShowCallback:'false',Charge:'false',StartTime:'2026-01-07T10:00:00',EndTime:'2026-01-07T10:00:00'}");
        // the encounters of c2 (created) and c3 (signed), as Patient/AddVisitHistory and the signing leave them
        mServer.table("visits").add("44", JsonParser.parseString("{PatientVisitHistoryId:'44',Status:'0',OpenTokInstantId:'',AppointmentId:'12'}"));
        // Visit 44 (Status '0') is linked to c2 by AppointmentId 12, and visit 45 (Status '1') to
        // c3 by OpenTokInstantId 8. The encounter test expects an edit screen for c2 and a
        // read-only screen for c3.
        mServer.table("visits").add("45", JsonParser.parseString("{PatientVisitHistoryId:'45',Status:'1',OpenTokInstantId:'8',AppointmentId:''}"));
        // c4 belongs to provider 102, so provider 101's list has three rows. Patient 2's list has
        // two: c4 and c2.
        addCall("c4", "{PatientRecordId:'2',PatientName:'Bob Lee',DoctorId:'102',AppointmentId:'14',OpenTokInstantId:'',AppointmentType:'Scheduled',"
                + "CallCase:'Incoming',IsMissedCall:'0',ShowCallback:'false',Charge:'false',StartTime:'2026-01-08T10:00:00',EndTime:'2026-01-08T10:01:00'}");
        // Sign-in happens before any activity is built. Tests that need a patient view call
        // signInPatient before their own open.
        signInProvider("101");
    }

    private void addCall(String id, String call) {
        mServer.table("callHistory").add(id, JsonParser.parseString(call));
    }

    /**
     * setup() takes the activity through create, start and resume. The list fills after that, so
     * the test waits until the child count equals rows exactly.
     */
    private ViewGroup open(final int rows) throws Exception {
        mController = Robolectric.buildActivity(CallHistoryActivity.class).setup();
        mHistory = mController.get();
        final ViewGroup list = (ViewGroup) mHistory.findViewById(R.id.lvList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == rows;
            }
        });
        return list;
    }

    /** Opens the provider's list (newest first: c3, c2, c1) and the detail of the given row. */
    private void openDetail(int row) throws Exception {
        openDetail(open(3), row);
    }

    /**
     * Rows are indexed as laid out, newest first, and the click goes to each row's parentRecy
     * view.
     */
    private void openDetail(ViewGroup list, int row) throws Exception {
        list.getChildAt(row).findViewById(R.id.parentRecy).performClick();
        waitForDetail();
    }

    /**
     * The fragment is looked up by tag on every check rather than cached, because recreation
     * restores a new fragment instance. getView stays null until that instance has built its view.
     */
    private void waitForDetail() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Object detail = ((CallHistoryActivity) mHistory).getSupportFragmentManager().findFragmentByTag("dialog");
                mDetail = detail == null ? null : ((Fragment) detail).getView();
                return mDetail != null;
            }
        });
    }

    /**
     * Each call takes the next started intent from the activity's queue. It returns null when the
     * tap started nothing, as with the patient's toast.
     */
    private Intent click(int id) {
        mDetail.findViewById(id).performClick();
        return shadowOf(mHistory).getNextStartedActivity();
    }

    /**
     * Returns the server's stored object, so fields the app writes, such as Charged or
     * ShowCallback, can be read right after an action.
     */
    private JsonObject call(String id) {
        return mServer.table("callHistory").getAsJsonObject(id);
    }

    @Test
    public void providerListOpensACallsDetail() throws Exception {
        ViewGroup list = open(3);
        // Expected order is c3, c2, c1. For c2, 10:00:30 minus 10:00:00 gives 00:30.
        String[][] rows = {{"Ann Lee", "Missed Call"}, {"Bob Lee", "00:30"}, {"Ann Lee", "05:00"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(list.getChildAt(i), R.id.txtTitle));
            assertEquals(rows[i][1], text(list.getChildAt(i), R.id.txtTitle3));
        }
        openDetail(2);
        assertEquals("Ann Lee", text(mDetail, R.id.user_name));
        assertEquals("05:00", text(mDetail, R.id.duration));
        assertEquals("05/01/2026", text(mDetail, R.id.on_date_data));
        assertEquals("Ref - 7", text(mDetail, R.id.fee_data));
        assertEquals(View.VISIBLE, mDetail.findViewById(R.id.relCallback).getVisibility());
        assertEquals(View.VISIBLE, mDetail.findViewById(R.id.chargeJoin).getVisibility());
        // Opening a second detail replaces mDetail. Row 0 is c3, the missed call, which hides its
        // charge button.
        openDetail(0);
        assertEquals(mHistory.getString(R.string.MissedCall), text(mDetail, R.id.duration));
        assertEquals(View.GONE, mDetail.findViewById(R.id.chargeJoin).getVisibility());
    }

    @Test
    public void openDetailComesBackWhenTheScreenIsRecreated() throws Exception {
        openDetail(2);
        // After recreation the same detail must come back with its data, and its encounter button
        // must still start a new encounter for instant id 7.
        mHistory = mController.recreate().get();
        waitForDetail();
        assertEquals("Ann Lee", text(mDetail, R.id.user_name));
        assertEquals("Ref - 7", text(mDetail, R.id.fee_data));
        assertEquals(View.VISIBLE, mDetail.findViewById(R.id.relCallback).getVisibility());
        Intent created = click(R.id.encounter_buttonn);
        assertEquals(NewVisitHistory.class.getName(), created.getComponent().getClassName());
        assertEquals("7", created.getStringExtra("opentokid"));
    }

    @Test
    public void patientSeesOwnCallsWithTheProvidersName() throws Exception {
        signInPatient("2");
        // Patient 2 sees c4 then c2, titled with each provider's name rather than the patient's.
        ViewGroup list = open(2);
        assertEquals("Owen Shaw", text(list.getChildAt(0), R.id.txtTitle));
        assertEquals("Meredith Grey", text(list.getChildAt(1), R.id.txtTitle));
        // Row 1 is c2, whose visit 44 still has Status '0'. The patient gets the not-created toast
        // instead of a started screen.
        openDetail(list, 1);
        for (int id : new int[]{R.id.relerx, R.id.relCancel, R.id.relCallback, R.id.chargeJoin}) {
            assertEquals(View.GONE, mDetail.findViewById(id).getVisibility());
        }
        click(R.id.encounter_buttonn);
        assertEquals(mHistory.getString(R.string.txtEncounterNotCreated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longCallIsChargedAtOnceAndClosingReloadsTheList() throws Exception {
        openDetail(2);
        // c1 lasts five minutes, so the charge happens at once with no warning, and the message
        // carries its Amount of 50.
        click(R.id.chargeJoin);
        waitForDialog("The patient has been charged 50").findViewById(R.id.buttonOk).performClick();
        assertEquals("true", call("c1").get("Charged").getAsString());
        assertEquals(View.GONE, mDetail.findViewById(R.id.chargeJoin).getVisibility());
        final ViewGroup list = (ViewGroup) mHistory.findViewById(R.id.lvList);
        final Object before = ((androidx.recyclerview.widget.RecyclerView) list).getAdapter();
        // Closing the detail must reload the list. The wait requires a new adapter instance as
        // well as three rows, so the old adapter still showing three rows does not pass.
        click(R.id.imgleft);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((androidx.recyclerview.widget.RecyclerView) list).getAdapter() != before && list.getChildCount() == 3;
            }
        });
        openDetail(list, 2);
        // The reloaded c1 keeps its Charged flag, so the charge button stays hidden.
        assertEquals(View.GONE, mDetail.findViewById(R.id.chargeJoin).getVisibility());
    }

    @Test
    public void shortCallIsChargedOnlyAfterConfirmation() throws Exception {
        openDetail(1);
        View charge = mDetail.findViewById(R.id.chargeJoin);
        charge.performClick();
        // Cancelling the warning must leave the button usable and write nothing. Only the second
        // attempt, confirmed with OK, sets Charged.
        waitForDialog(mHistory.getString(R.string.chargeWarning)).findViewById(R.id.buttonCancel).performClick();
        assertTrue(charge.isEnabled());
        assertFalse(call("c2").has("Charged"));
        charge.performClick();
        waitForDialog(mHistory.getString(R.string.chargeWarning)).findViewById(R.id.buttonOk).performClick();
        waitForDialog("The patient has been charged 50");
        assertEquals("true", call("c2").get("Charged").getAsString());
    }

    @Test
    public void callBackFromTheHistoryOpensTheWaitingRoom() throws Exception {
        openDetail(2);
        mDetail.findViewById(R.id.relCallback).performClick();
        // The alert uses only the patient's first name from the patients table.
        Dialog alert = waitForDialog("Ann has been asked to join you. Please wait in the waiting room.");
        alert.findViewById(R.id.buttonOk).performClick();
        assertEquals(WaitingRoomListActivity.class.getName(), shadowOf(mHistory).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", call("c1").get("ShowCallback").getAsString());
        // The call-back request is stored under patient id 1 with CallType "callback". After that,
        // the detail's call-back button stays enabled.
        assertEquals("callback", mServer.table("instantCalls").getAsJsonObject("1").get("CallType").getAsString());
        assertTrue(mDetail.findViewById(R.id.relCallback).isEnabled());
    }

    @Test
    public void encounterIsCreatedEditedOrShownAsTheCallsVisitStands() throws Exception {
        openDetail(2);
        // c1 has no matching visit, so a new encounter is started with its instant id and type
        // "2".
        Intent created = click(R.id.encounter_buttonn);
        assertEquals(NewVisitHistory.class.getName(), created.getComponent().getClassName());
        assertEquals("7", created.getStringExtra("opentokid"));
        assertEquals("2", created.getStringExtra("type"));
        openDetail(1);
        Intent edited = click(R.id.encounter_buttonn);
        assertEquals(EditVisitHistory.class.getName(), edited.getComponent().getClassName());
        assertEquals("44", edited.getStringExtra("Encounter_no"));
        openDetail(0);
        Intent shown = click(R.id.encounter_buttonn);
        assertEquals(VisitHistory.class.getName(), shown.getComponent().getClassName());
        assertEquals("45", shown.getStringExtra("Encounter_no"));
    }

    @Test
    public void encounterMadeFromTheHistoryOpensThereForProviderAndPatient() throws Exception {
        openDetail(2);
        // Builds the new-encounter screen from the intent the detail started, so the visit it
        // saves is linked to c1. The fake server gives that visit id "3".
        Activity created = Robolectric.buildActivity(NewVisitHistory.class, click(R.id.encounter_buttonn)).setup().get();
        waitFor(started(created));
        openDetail(2);
        Intent edited = click(R.id.encounter_buttonn);
        assertEquals(EditVisitHistory.class.getName(), edited.getComponent().getClassName());
        assertEquals("3", edited.getStringExtra("Encounter_no"));
        // Marking visit 3 signed turns the patient's view read-only. Patient 1's list holds c3
        // then c1, so row 1 is c1.
        mServer.table("visits").getAsJsonObject("3").addProperty("Status", "1");
        signInPatient("1");
        openDetail(open(2), 1);
        Intent shown = click(R.id.encounter_buttonn);
        assertEquals(VisitHistory.class.getName(), shown.getComponent().getClassName());
        assertEquals("3", shown.getStringExtra("Encounter_no"));
    }

    @Test
    public void prescriptionsAndCancelWarning() throws Exception {
        openDetail(2);
        Intent prescriptions = click(R.id.relerx);
        assertEquals(MedicationListActivity.class.getName(), prescriptions.getComponent().getClassName());
        // The prescriptions screen is opened with the value "all" instead of a visit id.
        assertEquals("all", prescriptions.getStringExtra("Encounter_no"));
        click(R.id.relCancel);
        waitForDialog(mHistory.getString(R.string.CancelRefundWarning));
    }
}
