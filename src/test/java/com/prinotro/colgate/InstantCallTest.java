/*
 * Exercises the instant video call from both sides. The signed-in patient or provider connects
 * from the waiting room, and the test plays the other side: it fetches the session id from the
 * backend and joins the same session with mPeer. Tests cover the waiting overlay and its timers,
 * in-call controls and signals, minimising, chat, ending, cancelling, the 30-minute limit and the
 * scheduled-call variant. They check the screens and the records the backend keeps in its
 * instantCalls and callHistory tables. Time-driven behaviour is tested by advancing the main
 * looper's clock between short real sleeps, so that server replies reach the screen.
 * connectFromWaitingRoom must run before peerJoins, because the peer's readiness check reads
 * mCall.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.opentok.android.Connection;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.activities.appoinments.AppoinmentListActivity;
import com.prinotro.colgate.activities.callHistory.CallHistoryActivity;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.livesession.ClearNotificationService;
import com.prinotro.colgate.activities.livesession.VideocallActivity;
import com.prinotro.colgate.activities.paidinstant.InstantVideocallActivity;
import com.prinotro.colgate.activities.visithistory.NewVisitHistory;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InstantCallTest extends AppTestBase {

    /**
     * Lifecycle controller of the current call screen, used to recreate it or to drive it through
     * pause, stop and destroy; connectFromWaitingRoom sets it.
     */
    private ActivityController<InstantVideocallActivity> mController;
    /**
     * The call screen that the text, icon and wait helpers read; it is replaced on every connect
     * or recreate.
     */
    private Activity mCall;
    /** The other side of the call, played by the test; the signals it received. */
    private Session mPeer;
    /**
     * Filled by the peer's signal listener with the data of each signal it receives.
     */
    private final ArrayList<String> mPeerSignals = new ArrayList<String>();

    @Before
    public void addPatientAndCall() {
        // Patient 1 has a first and a last name, which the encounter intent joins. Call 9001 waits
        // for doctor 101. PatInPIP is saved as false before any screen opens.
        mServer.table("patients").add("1", JsonParser.parseString("{FirstName:'Ann',LastName:'Lee',EmailId:'ann@mail.example',Status:'active'}"));
        addCall("9001");
        PrefernceManager.saveaData(context(), "PatInPIP", "false");
    }

    /** A waiting instant call with a saved reason, as the booking issue's AddInstantAppointment and saveReasonText leave it. */
    private JsonObject addCall(String id) {
        // Amount 300 is what the history's charge dialog later reports. AppointmentDate is
        // whatever Utils.getISTTimeZone returns when the test runs. The returned object is the one
        // stored in the table, so a test that edits it changes what the server answers next.
        JsonObject call = JsonParser.parseString("{AppointmentId:'" + id + "',PatientRecordId:'1',DoctorId:'101',"
                + "Status:'waiting',CallType:'Video Call',Reason:'Tooth Ache',Amount:'300',AppointmentDate:'" + Utils.getISTTimeZone() + "'}").getAsJsonObject();
        mServer.table("instantCalls").add(id, call);
        return call;
    }

    private JsonObject instantCall() {
        // Live server record of call 9001, read after actions to see the status the app has set.
        return mServer.table("instantCalls").getAsJsonObject("9001");
    }

    /** Connects from the waiting room, as the user does, and opens the call screen it starts. */
    private void connectFromWaitingRoom() throws Exception {
        // The waiting room is built fresh each time, so a second connect sees the server's current
        // list. The wait expects exactly one row, so no earlier call may still be listed.
        final Activity room = Robolectric.buildActivity(WaitingRoomListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) room.findViewById(R.id.waitingList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        list.getChildAt(0).findViewById(R.id.btnConnect).performClick();
        waitFor(started(room));
        // The connect click only records the started intent, since Robolectric does not launch
        // activities. The call screen is therefore built here from that intent.
        mController = Robolectric.buildActivity(InstantVideocallActivity.class, shadowOf(room).getNextStartedActivity()).setup();
        mCall = mController.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Ready once the OpenTok key has been saved to preferences and the waiting
                // overlay's ContentText is attached.
                return !PrefernceManager.getTockbox(context()).isEmpty() && mCall.findViewById(R.id.ContentText) != null;
            }
        });
    }

    /** The other side joins the same session and publishes. */
    private void peerJoins() throws Exception {
        // The peer plays the role opposite the signed-in user: a signed-in patient gets a provider
        // peer, and a signed-in provider gets a patient peer.
        String side = PrefernceManager.get_user_roll(context()).equals("patient") ? "Provider" : "Patient";
        peerJoins("WaitingRoom/startInstantCall?appointmentId=9001&userType=" + side);
    }

    /** The other side's app joins the call on the server (the given request), then its session. */
    private void peerJoins(String request) throws Exception {
        // Plain HTTP request to the backend, as the other app would make; its JSON answer supplies
        // the session id to join.
        URLConnection join = new URL(mServer.getBaseUrl() + "/api/" + request).openConnection();
        String sessionId = JsonParser.parseReader(new InputStreamReader(join.getInputStream(), "UTF-8")).getAsJsonObject().get("SessionId").getAsString();
        mPeer = new Session(context(), "key", sessionId);
        mPeer.setSignalListener(new Session.SignalListener() {
            public void onSignalReceived(Session session, String type, String data, Connection connection) {
                mPeerSignals.add(data);
            }
        });
        mPeer.connect("token");
        // Once the peer connects and publishes, the wait below holds until the call screen has
        // enabled its microphone button and added one subscriber view.
        mPeer.publish(new Publisher.Builder(context()).build());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mCall.findViewById(R.id.btnMike).isEnabled()
                        && ((ViewGroup) mCall.findViewById(R.id.subscriberview)).getChildCount() == 1;
            }
        });
    }

    /** A paused call screen binds its notification service; the device answers with the service's binder. */
    private void bindsNotificationService() {
        // Registers the service's binder with the shadow application so that the screen's
        // bindService gets it. Tests that recreate or destroy the screen pass through pause, so
        // they call this first.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(context(),
                ClearNotificationService.class), Robolectric.setupService(ClearNotificationService.class).onBind(null));
    }

    private Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private void idleFor(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            // Advances the main looper one simulated second at a time, with a 5 ms real sleep
            // after each tick so that replies from other threads can arrive before the next poll.
            // idleFor(60) is thus 60 ticks and about 300 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(5);
        }
    }

    private String text(int id) {
        return ((TextView) mCall.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Resource id the button's current drawable was created from, which tells an off icon from
        // the normal one.
        return shadowOf(((ImageView) mCall.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void callConnectsPublishesAndSubscribesToTheOtherSide() throws Exception {
        signInPatient("1");
        connectFromWaitingRoom();
        // The saved OpenTok key must equal the key in the backend's state.
        assertEquals(mServer.state().get("opentokApiKey").getAsString(), PrefernceManager.getTockbox(context()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) mCall.findViewById(R.id.publisherview)).getChildCount() == 1;
            }
        });
        // While waiting, the own camera preview fills publisherview, the overlay names the awaited
        // provider and the microphone stays disabled; once the peer joins, the overlay is removed
        // and camera switching shows.
        assertEquals("Awaiting Meredith Grey", text(R.id.ContentText));
        assertFalse(mCall.findViewById(R.id.btnMike).isEnabled());
        peerJoins();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mCall.findViewById(R.id.ContentText) == null;
            }
        });
        assertEquals(View.VISIBLE, mCall.findViewById(R.id.btnCamera).getVisibility());
    }

    @Test
    public void audioCallPublishesWithoutVideo() throws Exception {
        // Editing the live record before connecting makes the server report an audio call.
        instantCall().addProperty("CallType", "Audio Call");
        signInPatient("1");
        connectFromWaitingRoom();
        peerJoins();
        // An audio call shows audio_only, adds no camera preview and hides camera switching.
        assertEquals(View.VISIBLE, mCall.findViewById(R.id.audio_only).getVisibility());
        assertEquals(0, ((ViewGroup) mCall.findViewById(R.id.publisherview)).getChildCount());
        assertEquals(View.GONE, mCall.findViewById(R.id.btnCamera).getVisibility());
    }

    @Test
    public void waitingOverlayPollsRemindsAndAsksForACallBack() throws Exception {
        signInPatient("1");
        connectFromWaitingRoom();
        // After a minute of waiting the overlay offers a reminder. Once it is sent, another minute
        // turns the same button into a call-back request, which closes the screen, cancels the
        // call and sets CallbackRequested on the server.
        idleFor(60);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mCall.findViewById(R.id.sendreminderButton).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Send Reminder", text(R.id.sendreminderButton));
        mCall.findViewById(R.id.sendreminderButton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mCall.findViewById(R.id.ReminderSend).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("A reminder has been sent to the dentist", text(R.id.ReminderSend));
        idleFor(60);
        assertEquals("Request Callback & End", text(R.id.sendreminderButton));
        mCall.findViewById(R.id.sendreminderButton).performClick();
        waitFor(finishing(mCall));
        assertEquals("cancelled", instantCall().get("Status").getAsString());
        assertEquals("true", instantCall().get("CallbackRequested").getAsString());
    }

    @Test
    public void waitingOverlayComesBackWhenTheScreenIsRecreated() throws Exception {
        signInPatient("1");
        connectFromWaitingRoom();
        // Recreating passes through pause, where the screen binds its notification service, so the
        // binder is registered first.
        bindsNotificationService();
        mCall = mController.recreate().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The rebuilt screen must show the waiting overlay again with the same text.
                return mCall.findViewById(R.id.ContentText) != null && text(R.id.ContentText).equals("Awaiting Meredith Grey");
            }
        });
    }

    @Test
    public void waitingOverlayEndsWhenTheCallIsDeclinedOrTerminated() throws Exception {
        signInProvider("101");
        connectFromWaitingRoom();
        // After 120 seconds a waiting provider is offered TerminateCall, and ending the call that
        // way stores a StatusMessage naming the provider.
        idleFor(120);
        assertEquals(View.VISIBLE, mCall.findViewById(R.id.TerminateCall).getVisibility());
        mCall.findViewById(R.id.TerminateCall).performClick();
        waitFor(finishing(mCall));
        assertEquals("Ended by the provider", instantCall().get("StatusMessage").getAsString());
        // the patient declines while the provider waits: the next poll shows why, then the screen closes
        JsonObject next = addCall("9002");
        // 9002 is added only after 9001 has ended, so the waiting list again has a single row.
        connectFromWaitingRoom();
        // These edits go straight into the live record, so the screen's next poll reads them.
        next.addProperty("Status", "rejected");
        next.addProperty("StatusMessage", "Declined by the patient: Cannot connect now");
        // a second at a time, each followed by the poll's answer, so that the clock stops once the reason shows
        for (int i = 0; i < 12 && !text(R.id.ContentText).equals("Declined by the patient: Cannot connect now"); i++) {
            idleFor(1);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // At most 12 simulated seconds pass before the reason shows. The screen then keeps the
        // reason up without finishing, and 6 more seconds close it.
        assertEquals("Declined by the patient: Cannot connect now", text(R.id.ContentText));
        assertFalse(mCall.isFinishing());
        idleFor(6);
        assertTrue(mCall.isFinishing());
    }

    @Test
    public void inCallControlsSignalTheOtherSide() throws Exception {
        signInPatient("1");
        connectFromWaitingRoom();
        peerJoins();
        // Each control is checked after its click: muting the microphone or speaker switches to
        // its off icon, disabling video shows NOvideoPublish, and btnCamera switches the camera.
        mCall.findViewById(R.id.btnMike).performClick();
        assertEquals(R.drawable.mic_off, icon(R.id.btnMike));
        mCall.findViewById(R.id.btnSpeaker).performClick();
        assertEquals(R.drawable.speaker_off, icon(R.id.btnSpeaker));
        mCall.findViewById(R.id.btnDisableVideo).performClick();
        assertEquals(View.VISIBLE, mCall.findViewById(R.id.NOvideoPublish).getVisibility());
        mCall.findViewById(R.id.btnCamera).performClick();
        // An audio signal carrying Audio_disabled from the peer shows disableWarning; the wait
        // also needs Audio_disabled among mPeerSignals.
        mPeer.sendSignal("audio", "Audio_disabled", null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mCall.findViewById(R.id.disableWarning).getVisibility() == View.VISIBLE && mPeerSignals.contains("Audio_disabled");
            }
        });
        // Audio_enabled from the peer hides the warning again.
        mPeer.sendSignal("audio", "Audio_enabled", null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mCall.findViewById(R.id.disableWarning).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void controlsAreDisabledWhenTheSessionIsLost() throws Exception {
        signInPatient("1");
        connectFromWaitingRoom();
        peerJoins();
        // the network fails: the session reports itself disconnected
        ((InstantVideocallActivity) mCall).onDisconnected((Session) null);
        for (int id : new int[]{R.id.btnSpeaker, R.id.btnMike, R.id.btnCamera, R.id.btnDisableVideo}) {
            assertFalse(mCall.findViewById(id).isEnabled());
        }
    }

    @Test
    public void minimisedCallComesBackThroughTheDashboardBanner() throws Exception {
        signInPatient("1");
        connectFromWaitingRoom();
        peerJoins();
        // Minimising records PatInstant as PIP_OWNER. A dashboard opened afterwards shows the call
        // banner. Clicking the banner brings the existing call screen forward, and
        // FLAG_ACTIVITY_REORDER_TO_FRONT must be its only flag.
        mCall.findViewById(R.id.btnMinimize).performClick();
        assertEquals("PatInstant", PrefernceManager.getaData(context(), "PIP_OWNER"));
        Activity dashboard = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.videoCallbanner).getVisibility());
        dashboard.findViewById(R.id.videoCallbanner).performClick();
        Intent back = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(InstantVideocallActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags());
    }

    @Test
    public void chatFromTheCall() throws Exception {
        // Seeds the chat dialog that the call's chat button opens; the test expects dialogue id 7.
        AppointmentTest.addChatDialog(mServer);
        signInPatient("1");
        connectFromWaitingRoom();
        peerJoins();
        Intent unread = new Intent("New_Message_Received");
        unread.putExtra("count_chat", "3");
        LocalBroadcastManager.getInstance(mCall).sendBroadcast(unread);
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // badge is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text(R.id.countChat));
        // Opening the chat passes the dialogue id and hides the unread badge.
        mCall.findViewById(R.id.btnChat).performClick();
        waitFor(started(mCall));
        Intent chat = shadowOf(mCall).getNextStartedActivity();
        assertEquals(MainChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("7", chat.getStringExtra("Dialogue_Id"));
        assertEquals(View.GONE, mCall.findViewById(R.id.countChat).getVisibility());
    }

    @Test
    public void userEndsTheCallAndItGoesIntoTheHistory() throws Exception {
        signInPatient("1");
        connectFromWaitingRoom();
        peerJoins();
        // Once both sides have joined, the server record reads connected.
        assertEquals("connected", instantCall().get("Status").getAsString());
        mCall.findViewById(R.id.btnStop).performClick();
        // The wait ends when the history record appears. The record shows a completed call
        // (IsMissedCall 0) that has not been charged.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mServer.table("callHistory").has("9001");
            }
        });
        assertTrue(mCall.isFinishing());
        assertEquals("terminated", instantCall().get("Status").getAsString());
        JsonObject record = mServer.table("callHistory").getAsJsonObject("9001");
        assertEquals("1", record.get("PatientRecordId").getAsString());
        assertEquals("101", record.get("DoctorId").getAsString());
        assertEquals("0", record.get("IsMissedCall").getAsString());
        assertEquals("false", record.get("Charged").getAsString());
        // the provider's history dates the call from when it connected: today, under a minute, so charging asks first
        signInProvider("101");
        final AppCompatActivity history = Robolectric.buildActivity(CallHistoryActivity.class).setup().get();
        final ViewGroup list = (ViewGroup) history.findViewById(R.id.lvList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        // The row's date starts with today as Utils.getCurrentDateFromDay formats it, and its
        // duration starts with 00:0.
        assertTrue(text(list.getChildAt(0), R.id.txtTitle2).startsWith(Utils.getCurrentDateFromDay()));
        assertTrue(text(list.getChildAt(0), R.id.txtTitle3).startsWith("00:0"));
        list.getChildAt(0).findViewById(R.id.parentRecy).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Fragment detail = history.getSupportFragmentManager().findFragmentByTag("dialog");
                return detail != null && detail.getView() != null;
            }
        });
        // The detail opens as a dialog fragment tagged dialog. Charging first asks with
        // chargeWarning, and after OK the server reports the Amount of 300 set in addCall.
        history.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.chargeJoin).performClick();
        waitForDialog(history.getString(R.string.chargeWarning)).findViewById(R.id.buttonOk).performClick();
        waitForDialog("The patient has been charged 300");
    }

    @Test
    public void otherSideLeavingSendsTheProviderToTheEncounter() throws Exception {
        signInProvider("101");
        connectFromWaitingRoom();
        peerJoins();
        // When the patient side leaves, the provider's screen starts the encounter with type 2,
        // the appointment id as opentokid and the patient's first and last names joined by a
        // space. A history record is also written.
        mPeer.disconnect();
        waitFor(started(mCall));
        Intent encounter = shadowOf(mCall).getNextStartedActivity();
        assertEquals(NewVisitHistory.class.getName(), encounter.getComponent().getClassName());
        assertEquals("2", encounter.getStringExtra("type"));
        assertEquals("9001", encounter.getStringExtra("opentokid"));
        assertEquals("Ann Lee", encounter.getStringExtra("patientname"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mServer.table("callHistory").has("9001");
            }
        });
    }

    @Test
    public void stoppingBeforeTheOtherSideJoinsCancels() throws Exception {
        signInPatient("1");
        connectFromWaitingRoom();
        // Stopping before any peer joins finishes the screen at once; the server then marks the
        // call cancelled and records it as missed (IsMissedCall 1).
        mCall.findViewById(R.id.btnStop).performClick();
        assertTrue(mCall.isFinishing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return instantCall().get("Status").getAsString().equals("cancelled");
            }
        });
        assertEquals("1", mServer.table("callHistory").getAsJsonObject("9001").get("IsMissedCall").getAsString());
        // a cancel answer that is not JSON falls back to revoking the provider's instant calls
        final JsonObject next = addCall("9002");
        // The cancel endpoint now answers with a bare string instead of an object.
        mServer.route("WaitingRoom/InstantCallCancel", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return new JsonPrimitive("unavailable");
            }
        });
        connectFromWaitingRoom();
        mCall.findViewById(R.id.btnStop).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return next.has("StatusMessage") && "The instant call was revoked".equals(next.get("StatusMessage").getAsString());
            }
        });
    }

    @Test
    public void callEndsAfterThirtyMinutes() throws Exception {
        signInProvider("101");
        connectFromWaitingRoom();
        peerJoins();
        // Thirty simulated minutes after the peer joins, the call ends. The screen finishes
        // without opening the encounter screen, and the record becomes terminated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertTrue(mCall.isFinishing());
        assertNull(shadowOf(mCall).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return instantCall().get("Status").getAsString().equals("terminated");
            }
        });
    }

    @Test
    public void closedCallIsNotEndedByItsTimeLimit() throws Exception {
        signInProvider("101");
        connectFromWaitingRoom();
        peerJoins();
        bindsNotificationService();
        // a session error closes the screen
        mCall.finish();
        // A closed screen driven through pause, stop and destroy must not end the call at its time
        // limit. After 30 simulated minutes and a real wait for any request, the record still
        // reads connected.
        mController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("connected", instantCall().get("Status").getAsString());
    }

    @Test
    public void scheduledCallJoinsTheAppointmentsSession() throws Exception {
        signInPatient("1");
        // An approved appointment far in the future, built by AppointmentTest and stored under
        // patient 1.
        JsonArray list = new JsonArray();
        list.add(AppointmentTest.appointment("501", "Approved", "2030-05-10T10:00:00"));
        mServer.table("appointments").add("1", list);
        final Activity appointments = Robolectric.buildActivity(AppoinmentListActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) appointments.findViewById(R.id.lstAppointments)).getChildCount() == 1;
            }
        });
        shadowOf((ListView) appointments.findViewById(R.id.lstAppointments)).performItemClick(0);
        Activity detail = openNext(appointments);
        // Join opens VideocallActivity, not the instant-call screen, with the same waiting
        // overlay.
        detail.findViewById(R.id.relJoin).performClick();
        mCall = openNext(detail);
        assertTrue(mCall instanceof VideocallActivity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mCall.findViewById(R.id.ContentText) != null;
            }
        });
        assertEquals("Awaiting Meredith Grey", text(R.id.ContentText));
        // Once the scheduled call starts, the server gains an instantCalls entry under appointment
        // id 501.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mServer.table("instantCalls").has("501");
            }
        });
        // The peer joins through the settings endpoint with patient 1 as recipient, provider 101
        // as current user and video on.
        peerJoins("Settings/InstantCall?appointmentId=501&RecipientUserId=1&CurrentUserId=101&IsAudio=false");
        // Minimising a scheduled call records PatSchedule as PIP_OWNER instead of PatInstant.
        mCall.findViewById(R.id.btnMinimize).performClick();
        assertEquals("PatSchedule", PrefernceManager.getaData(context(), "PIP_OWNER"));
    }
}
