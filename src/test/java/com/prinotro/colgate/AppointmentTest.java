/*
 * Drives the patient's appointment list and detail screens against the test BackendServer.
 * addPatient stores patient 1 and signs them in before each test. book puts a JSON array of
 * appointments under that patient in the "appointments" table. openDetail builds
 * AppoinmentListActivity, waits until the list shows one child per stored appointment, taps a row
 * and opens whatever activity the tap started. Each test then checks what the detail shows and
 * does for a given status, type, date or server record: cancel, join, encounter, map, dialler and
 * chat.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.activities.appoinments.AppoinmentListActivity;
import com.prinotro.colgate.activities.dialog.CancelAppoiDialog;
import com.prinotro.colgate.activities.livesession.VideocallActivity;
import com.prinotro.colgate.activities.location.VideocallLocationActivity;
import com.prinotro.colgate.activities.videosession.VideoCallListDetailView;
import com.prinotro.colgate.activities.visithistory.VisitHistory;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.AppoinmentModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppointmentTest extends AppTestBase {

    /**
     * Set by openDetail or by a direct build of the list. rows and row both read it, so they only
     * work after one of those has run.
     */
    private Activity mList;

    @Before
    public void addPatient() {
        // The record goes under key "1", the same id signInPatient saves just below.
        mServer.table("patients").add("1", JsonParser.parseString("{FirstName:'Ann',LastName:'Lee',EmailId:'ann@mail.example',Status:'active'}"));
        signInPatient("1");
    }

    /** An appointment with provider 101 as the booking stores it; the list adds the provider's name, practice, phone and place. */
    static JsonObject appointment(String id, String status, String start) {
        // Every time field gets the same start value, so an appointment built here has zero length
        // unless a test overrides EndTime, as the live-indicator test does. Type 3 is one of the
        // two types the join test expects to open a video call.
        return JsonParser.parseString("{AppointmentId:'" + id + "',DoctorId:'101',AppointmentStatus:'" + status
                + "',Status:'" + status + "',StartTime:'" + start + "',EndTime:'" + start + "',AppointmentDate:'" + start
                + "',Type:'3',Duration:'1',IsFreeCall:'false',PaymentType:'Cash',Amount:'20',Currency:'USD',PatientName:'Ann Lee'}").getAsJsonObject();
    }

    /** Ann's dialogue 7 with provider 101, which Messages/InsertchatDialog answers for the pair. */
    static void addChatDialog(BackendServer server) {
        // The table key "1" is the patient id. The single row's ChatDialogId 7 is the value the
        // chat test expects in the started intent.
        server.table("conversations").add("1", JsonParser.parseString(
                "[{ChatDialogId:'7',FromUserId:'1',FromUserType:'Patient',ToUserId:'101',ToUserType:'Doctor'}]"));
    }

    private void book(JsonObject... appointments) {
        JsonArray list = new JsonArray();
        for (JsonObject a : appointments) list.add(a);
        // JsonObject.add overwrites the member under the same key, so each call to book replaces
        // the patient's whole list rather than appending to it.
        mServer.table("appointments").add("1", list);
    }

    private Callable<Boolean> rows(final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Counts child views rather than adapter items, so it only holds once the ListView
                // has actually laid out that many rows.
                return ((ListView) mList.findViewById(R.id.lstAppointments)).getChildCount() == count;
            }
        };
    }

    private String row(int position) {
        // Each row is read as one TextView's text, which is why the expected strings put the name
        // and the date line in one string separated by "\n".
        return ((TextView) ((ListView) mList.findViewById(R.id.lstAppointments)).getChildAt(position)).getText().toString();
    }

    // Opens the list, taps the row and opens the detail screen it starts.
    private Activity openDetail(int position) throws Exception {
        mList = Robolectric.buildActivity(AppoinmentListActivity.class).setup().get();
        // The expected count is taken from the server's stored array, so the tap below never
        // happens before all rows exist.
        waitFor(rows(mServer.table("appointments").getAsJsonArray("1").size()));
        // performItemClick goes through the list's item click listener, which is what starts the
        // detail screen that openNext then opens.
        shadowOf((ListView) mList.findViewById(R.id.lstAppointments)).performItemClick(position);
        return openNext(mList);
    }

    @Test
    public void listShowsTheServersAppointmentsAndOpensOne() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // a device outside the server's zone (India)
        try {
            book(appointment("501", "Approved", "2030-05-10T10:00:00"), appointment("502", "Cancelled", "2030-06-01T09:30:00"));
            // Position 1 is the second stored appointment, 502, while row(0) below still reads the
            // first appointment, 501.
            Activity detail = openDetail(1);
            // With the device zone set to UTC, 501's 10:00 start is read in the server's zone
            // (UTC+5:30) and shown as 10:00 − 5:30 = 04:30 AM on 10/05/2030.
            assertEquals("Meredith Grey\n10/05/2030 04:30 AM - Approved", row(0));
            // The tapped row's model reaches the detail screen as the serializable "model" extra,
            // so its id shows which row was opened.
            assertEquals("502", ((AppoinmentModel) detail.getIntent().getSerializableExtra("model")).getId());
            // Neither the practice nor the department is in appointment(...)'s JSON; the asserts
            // expect both from provider 101's server record.
            assertEquals("Riverside Clinic", text(detail, R.id.txt_docHospital));
            assertEquals("General Medicine", text(detail, R.id.txt_docDepartment));
            // the list shows the start time in the device's zone, as the detail does
            assertTrue(row(1).contains(" " + text(detail, R.id.title_time_label1) + " - "));
            assertTrue(detail instanceof VideoCallListDetailView);
        } finally {
            // Restores the original default zone even if an assert fails, so later tests in the
            // same JVM keep it.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void detailShowsStatusAndButtonsByStatus() throws Exception {
        book(appointment("501", "Approved", "2030-05-10T10:00:00"), appointment("502", "Cancelled", "2030-06-01T09:30:00"));
        Activity approved = openDetail(0);
        // An "Approved" status is expected to read as the confirmed string, and the amount as the
        // currency, a space, then the amount.
        assertEquals(approved.getString(R.string.txtConfirmed), ((TextView) approved.findViewById(R.id.txt_status)).getText().toString());
        assertEquals("USD 20", ((TextView) approved.findViewById(R.id.txtAmount)).getText().toString());
        assertEquals(View.VISIBLE, approved.findViewById(R.id.relJoin).getVisibility());
        assertEquals(View.VISIBLE, approved.findViewById(R.id.relCancel).getVisibility());
        // Opening a second detail rebuilds the list and overwrites mList, so each detail comes
        // from a fresh fetch.
        Activity cancelled = openDetail(1);
        assertEquals(cancelled.getString(R.string.cancelledBtn), ((TextView) cancelled.findViewById(R.id.txt_status)).getText().toString());
        // A cancelled appointment hides both the join and the cancel controls.
        assertEquals(View.GONE, cancelled.findViewById(R.id.relJoin).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.relCancel).getVisibility());
    }

    @Test
    public void approvedAppointmentUnderWayTodayShowsItsLiveIndicator() throws Exception {
        // Starting at midnight today and ending at 23:59 makes the appointment span today, so the
        // run time normally falls inside it.
        JsonObject today = appointment("501", "Approved", Utils.getCurrentDate() + "T00:00:00");
        today.addProperty("EndTime", Utils.getCurrentDate() + "T23:59:00");
        book(today);
        Activity detail = openDetail(0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgStatus).getVisibility());
        // While the appointment is under way, the free-call button is expected to carry the join
        // text.
        assertEquals(detail.getString(R.string.JoinCallText), text(detail, R.id.btnFreecall));
    }

    @Test
    public void cancelConfirmedOnTheServerShowsCancelledInTheList() throws Exception {
        book(appointment("501", "Approved", "2030-05-10T10:00:00"));
        final Activity detail = openDetail(0);
        detail.findViewById(R.id.relCancel).performClick();
        // showing returns null unless a CancelAppoiDialog is the latest dialog and is showing, so
        // this line throws if the cancel tap opened nothing.
        showing(CancelAppoiDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The detail only finishes after the server's answer arrives on a background thread, so
        // the main looper is idled until then.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // Reading the status back from the server table proves the cancel reached the server, not
        // just the screen.
        assertEquals("Cancelled", mServer.table("appointments").getAsJsonArray("1").get(0).getAsJsonObject().get("AppointmentStatus").getAsString());
        // A fresh list build fetches again, so its row shows the server's new status.
        mList = Robolectric.buildActivity(AppoinmentListActivity.class).setup().get();
        waitFor(rows(1));
        assertTrue(row(0).endsWith("Cancelled"));
    }

    @Test
    public void noCancelOnTheAppointmentsDay() throws Exception {
        // A start later today at 23:30: the test expects the cancel tap to be refused because the
        // appointment falls on today's date.
        book(appointment("501", "Approved", Utils.getCurrentDate() + "T23:30:00"));
        Activity detail = openDetail(0);
        detail.findViewById(R.id.relCancel).performClick();
        assertEquals(detail.getString(R.string.notallowedtocancelthebooking), ShadowToast.getTextOfLatestToast());
        // No CancelAppoiDialog is showing, so the toast appeared instead of the dialog rather than
        // alongside it.
        assertNull(showing(CancelAppoiDialog.class));
    }

    @Test
    public void joinOpensTheVideoCallForTypes3And6Only() throws Exception {
        // Identical to the default appointment except for Type 1, which the join tap is expected
        // to ignore.
        JsonObject other = appointment("502", "Approved", "2030-06-01T09:30:00");
        other.addProperty("Type", "1");
        book(appointment("501", "Approved", "2030-05-10T10:00:00"), other);
        Activity detail = openDetail(0);
        detail.findViewById(R.id.relJoin).performClick();
        // The join tap starts the call screen synchronously, so the intent is read without
        // waiting.
        Intent join = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideocallActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("501", join.getStringExtra("ApptId"));
        assertEquals("3", join.getStringExtra("ApptType"));
        detail = openDetail(1);
        detail.findViewById(R.id.relJoin).performClick();
        // For Type 1 the tap starts nothing at all.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void encounterOpensOnlyWhenOneExists() throws Exception {
        // Visit 77 is linked to AppointmentId 502 only, so appointment 501 has no encounter and
        // its tap should only show a toast.
        mServer.table("visits").add("77", JsonParser.parseString("{PatientVisitHistoryId:'77',Status:'1',OpenTokInstantId:'',AppointmentId:'502'}"));
        book(appointment("501", "Approved", "2030-05-10T10:00:00"), appointment("502", "Completed", "2030-06-01T09:30:00"));
        Activity detail = openDetail(0);
        detail.findViewById(R.id.Staff_Encounter).performClick();
        assertEquals(detail.getString(R.string.txtEncounterNotCreated), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail = openDetail(1);
        detail.findViewById(R.id.Staff_Encounter).performClick();
        Intent encounter = shadowOf(detail).getNextStartedActivity();
        assertEquals(VisitHistory.class.getName(), encounter.getComponent().getClassName());
        // The encounter number passed on is the visit's PatientVisitHistoryId.
        assertEquals("77", encounter.getStringExtra("Encounter_no"));
    }

    @Test
    public void mapDialAndChatLeaveTheDetail() throws Exception {
        // Dialogue 7 is stored before the detail opens, so the chat tap later gets that existing
        // dialogue back.
        addChatDialog(mServer);
        book(appointment("501", "Approved", "2030-05-10T10:00:00"));
        Activity detail = openDetail(0);
        detail.findViewById(R.id.img_map).performClick();
        Activity map = openNext(detail);
        assertTrue(map instanceof VideocallLocationActivity);
        // The location screen is expected to show "lat, lng", and its map button to send a geo:
        // URI that uses the same pair as both position and query.
        assertEquals("39.7990, -89.6440", ((TextView) map.findViewById(R.id.txtLocation)).getText().toString());
        map.findViewById(R.id.btnOpenMap).performClick();
        assertEquals("geo:39.7990,-89.6440?q=39.7990,-89.6440", shadowOf(map).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.txt_phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // ACTION_DIAL only opens the dialler with the provider's number; it does not place the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0101", dial.getDataString());
        detail.findViewById(R.id.ChatlIcon).performClick();
        // Unlike the map and dial taps, the chat tap waits for a server answer before starting
        // MainChatActivity, so it needs waitFor.
        waitFor(started(detail));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the stored dialogue id and the provider's name as the sender.
        assertEquals("7", chat.getStringExtra("Dialogue_Id"));
        assertEquals("Meredith Grey", chat.getStringExtra("Sender_Name"));
    }
}
