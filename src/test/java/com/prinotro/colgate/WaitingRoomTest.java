/*
 * Tests WaitingRoomListActivity against the server's instantCalls table. It covers which calls
 * each signed-in patient or provider sees, the reason and decline spinners, row rebinding and the
 * connect button. The @Before step seeds patient "1" and two calls for doctor 101, of which only
 * one is waiting. Each test signs someone in and opens the room with openRoom, which waits until
 * the list shows the expected rows. It then clicks row views and reads the results back from the
 * table through status().
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.paidinstant.InstantVideocallActivity;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WaitingRoomTest extends AppTestBase {

    /**
     * Replaced by each openRoom, so list() and row() always refer to the room opened last.
     */
    private Activity mRoom;

    @Before
    public void addPatientAndCalls() {
        // as sign-up leaves her: born 30 years before next month, so 29 until then
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        born.add(Calendar.MONTH, 1);
        mServer.table("patients").add("1", JsonParser.parseString("{FirstName:'Ann',LastName:'Lee',EmailId:'ann@mail.example',Status:'active',"
                + "Gender:'Female',City:'Austin',DateOfBirth:'" + new SimpleDateFormat("MM/dd/yyyy").format(born.getTime()) + "'}"));
        // Only 9001 is waiting; the rejected 9002 must not be listed, so the patient sees one row.
        addCall("9001", "waiting", "null");
        addCall("9002", "rejected", "null");
        // as SignUpFragment leaves it after a sign-in
        PrefernceManager.saveaData(context(), "PatInPIP", "false");
    }

    /** An instant call as the booking issue's AddInstantAppointment leaves it in the shared state. */
    private JsonObject addCall(String id, String status, String reason) {
        // Passing the string "null" as the reason leaves Reason out entirely, which is the state
        // in which connect refuses.
        JsonObject call = JsonParser.parseString("{AppointmentId:'" + id + "',PatientRecordId:'1',DoctorId:'101',Status:'" + status
                + "',CallType:'Video Call',AppointmentDate:'" + Utils.getISTTimeZone() + "'}").getAsJsonObject();
        if (!reason.equals("null")) call.addProperty("Reason", reason);
        mServer.table("instantCalls").add(id, call);
        return call;
    }

    private RecyclerView list() {
        return (RecyclerView) mRoom.findViewById(R.id.waitingList);
    }

    private Callable<Boolean> rows(final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Requires both the adapter count and the laid-out child count, because row()
                // reads children directly and bound data alone may not have views yet.
                return list().getAdapter() != null && list().getAdapter().getItemCount() == count && list().getChildCount() == count;
            }
        };
    }

    private View row(int position) {
        return list().getChildAt(position);
    }

    private void openRoom(int count) throws Exception {
        mRoom = Robolectric.buildActivity(WaitingRoomListActivity.class).setup().get();
        waitFor(rows(count));
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or the latest one was dismissed, so an old closed
        // dialog is not matched.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.textView1)).getText().toString() : null;
    }

    /**
     * Selects an entry on a spinner in the first row, then waits until the activity sets
     * hasTExtEnabled. That is the state in which a broadcast does not reload the list.
     */
    private void choose(final int spinner, int position) throws Exception {
        ((Spinner) row(0).findViewById(spinner)).setSelection(position);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((WaitingRoomListActivity) mRoom).hasTExtEnabled;
            }
        });
    }

    private String status(String id) {
        return mServer.table("instantCalls").getAsJsonObject(id).get("Status").getAsString();
    }

    @Test
    public void listShowsTheWaitingCallsOfPatientAndProvider() throws Exception {
        signInPatient("1");
        openRoom(1);
        assertEquals("Reference #9001", text(row(0), R.id.RefferenceNo));
        assertEquals("Ann Lee", text(row(0), R.id.chat_dislogue_header));
        assertEquals("Meredith Grey", text(row(0), R.id.chat_dislogue_header2));
        // a new call reloads on the broadcast, but not while a reason is being chosen
        addCall("9003", "waiting", "null");
        ((WaitingRoomListActivity) mRoom).hasTExtEnabled = true;
        // With the flag set by hand, the broadcast is ignored. The sleep and idle give it time to
        // be handled, and the count stays at 1.
        LocalBroadcastManager.getInstance(mRoom).sendBroadcast(new Intent("New_Waiting_Room"));
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list().getAdapter().getItemCount());
        ((WaitingRoomListActivity) mRoom).hasTExtEnabled = false;
        LocalBroadcastManager.getInstance(mRoom).sendBroadcast(new Intent("New_Waiting_Room"));
        // With the flag cleared, the same broadcast reloads the list to show 9003 as well.
        waitFor(rows(2));
        signInProvider("101");
        openRoom(2);
        // Provider 102 has no calls, so the list is empty and the empty text is shown.
        signInProvider("102");
        openRoom(0);
        assertEquals(View.VISIBLE, mRoom.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void patientSavesAReasonForConsultation() throws Exception {
        signInPatient("1");
        openRoom(1);
        // Position 3 of ReasonSpin is the entry saved as "Gum issues".
        choose(R.id.ReasonSpin, 3);
        row(0).findViewById(R.id.ReasonSave).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list().getChildCount() == 1 && text(row(0), R.id.ReasonView).equals("Gum issues");
            }
        });
        assertEquals("Gum issues", mServer.table("instantCalls").getAsJsonObject("9001").get("Reason").getAsString());
        // Saving a reason clears the flag, so broadcasts reload again.
        assertFalse(((WaitingRoomListActivity) mRoom).hasTExtEnabled);
    }

    @Test
    public void declineNeedsAReasonThenRejectsTheCall() throws Exception {
        signInProvider("101");
        openRoom(1);
        // The age of 29 comes from the seeded birth date, followed by gender and city.
        assertEquals(mRoom.getString(R.string.age) + " 29, Female, Austin " + mRoom.getString(R.string.residence), text(row(0), R.id.practice_name));
        // Declining with no reason chosen shows a dialog. After choosing position 1, the same
        // click rejects the call and its row goes away.
        row(0).findViewById(R.id.btnCallBAck).performClick();
        assertEquals("Please select a Reason for cancellation", dialogText());
        choose(R.id.DeclneSpin, 1);
        row(0).findViewById(R.id.btnCallBAck).performClick();
        waitFor(rows(0));
        assertEquals("rejected", status("9001"));
    }

    @Test
    public void reboundRowFollowsItsCallAndTheCallFlag() throws Exception {
        // 9003 carries CanShowConnect "false" and ends up at position 1, with 9001 at position 0.
        addCall("9003", "waiting", "null").addProperty("CanShowConnect", "false");
        signInProvider("101");
        openRoom(2);
        // one row view shown for the call that cannot connect, then recycled for one that can
        RecyclerView.Adapter adapter = list().getAdapter();
        // A holder made outside the list and bound to different positions by hand, as recycling
        // would. Each bind must set connect visibility again instead of keeping the previous
        // call's state.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.btnConnect).getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.btnConnect).getVisibility());
        // bound while a call is minimised, then again once it has ended
        PrefernceManager.saveaData(context(), "PatInPIP", "ProInstant");
        adapter.bindViewHolder(holder, 0);
        assertFalse(holder.itemView.findViewById(R.id.btnConnect).isEnabled());
        PrefernceManager.saveaData(context(), "PatInPIP", "false");
        adapter.bindViewHolder(holder, 0);
        assertTrue(holder.itemView.findViewById(R.id.btnConnect).isEnabled());
        assertTrue(holder.itemView.findViewById(R.id.btnCallBAck).isEnabled());
    }

    @Test
    public void connectNeedsASavedReasonThenOpensTheCall() throws Exception {
        signInPatient("1");
        openRoom(1);
        row(0).findViewById(R.id.btnConnect).performClick();
        // Without a saved reason, connect shows a dialog and starts nothing.
        assertEquals("Please save a reason for consultation first", dialogText());
        assertNull(shadowOf(mRoom).getNextStartedActivity());
        mServer.table("instantCalls").getAsJsonObject("9001").addProperty("Reason", "Tooth Ache");
        // Reopening reloads the call, now with a reason added on the server.
        openRoom(1);
        row(0).findViewById(R.id.btnConnect).performClick();
        waitFor(started(mRoom));
        Intent call = shadowOf(mRoom).getNextStartedActivity();
        assertEquals(InstantVideocallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("9001", call.getStringExtra("orderid"));
        assertEquals("direct", call.getStringExtra("calling"));
        // The session id stored on the call record is copied into preferences before the call
        // screen opens.
        assertEquals(mServer.table("instantCalls").getAsJsonObject("9001").get("SessionId").getAsString(),
                PrefernceManager.getaData(context(), "SessionId"));
        assertEquals("101", PrefernceManager.getaData(context(), "DoctorId"));
        assertTrue(mRoom.isFinishing());
        // the provider connecting too makes the call connected; it is then no longer waiting
        signInProvider("101");
        openRoom(1);
        row(0).findViewById(R.id.btnConnect).performClick();
        waitFor(started(mRoom));
        // For the provider, DoctorId now holds "1", the call's PatientRecordId, where after the
        // patient's connect it held "101".
        assertEquals("1", PrefernceManager.getaData(context(), "DoctorId"));
        assertEquals("connected", status("9001"));
    }
}
