/*
 * Robolectric tests that drive HomeDashboardActivity through local broadcasts and through
 * preference flags read on resume. They check which tab fragment sits in frame_container, which
 * screen gets started and how the tab and clock icons are tinted. Each test signs in through
 * AppTestBase, seeds mServer tables and then calls openDashboard, which keeps the
 * ActivityController so the test can later pause and resume the same dashboard. send idles the
 * main looper after broadcasting, so receivers have run before any assertion. nextStarted drains
 * the queue of started intents, so each check sees only what the latest step launched.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.OfflineChat.chatview.ChatDataModel;
import com.prinotro.colgate.activities.OfflineChat.historylist.ChatHistoryFragment;
import com.prinotro.colgate.activities.appoinments.AppoinmentListActivity;
import com.prinotro.colgate.activities.callHistory.CallHistoryActivity;
import com.prinotro.colgate.activities.dashboard.AccountFragment;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.livesession.VideocallActivity;
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.activities.notifications.TextAlertListActivity;
import com.prinotro.colgate.activities.paidinstant.InstantVideocallActivity;
import com.prinotro.colgate.activities.provider_lists.ProviderListFragActivity;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.fcm.VideoCallNotification;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.provider.appointmentlist.appiontmentlistFragment;
import com.prinotro.colgate.provider.patient_list.patientlistFragment;
import com.prinotro.colgate.provider.videosessions.ProviderInstantCallActivity;
import com.prinotro.colgate.provider.videosessions.ProviderScheduleCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardEventsTest extends AppTestBase {

    // typed Activity/Object: surefire scans this class outside Robolectric, where the AAR classes are missing
    private ActivityController<? extends Activity> mController;
    /**
     * The dashboard under test, set by openDashboard; every helper below reads it, so
     * openDashboard must run before them.
     */
    private Activity mDashboard;

    /**
     * Runs before each test so that patient "1" exists on the server with Status active; the tests
     * that sign in as patient 1 rely on this record being present.
     */
    @Before
    public void addPatient() {
        mServer.table("patients").add("1", JsonParser.parseString("{FirstName:'Ann',LastName:'Lee',Status:'active'}"));
    }

    /**
     * setup() takes the activity through create, start and resume, but the first tab can be
     * attached later, so the method polls until the expected fragment type is shown.
     */
    private void openDashboard(Class<? extends Fragment> firstTab) throws Exception {
        mController = Robolectric.buildActivity(HomeDashboardActivity.class).setup();
        mDashboard = mController.get();
        waitForTab(firstTab);
    }

    /**
     * The fragment now in the tab container, or null; typed Object for the reason given on the
     * fields.
     */
    private Object tab() {
        return ((HomeDashboardActivity) mDashboard).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Polls until the tab container holds an instance of type; a subclass also matches because the
     * check uses isInstance.
     */
    private void waitForTab(final Class<? extends Fragment> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(tab());
            }
        });
    }

    /**
     * The broadcast is delivered through the main looper, so idling it runs the dashboard's
     * receiver before send returns.
     */
    private void send(String action) {
        LocalBroadcastManager.getInstance(mDashboard).sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started screen of the app (skipping system intents), then forgets the rest. */
    private Class<?> nextStarted() throws Exception {
        Intent next;
        // Intents without a component are skipped, and the first one that names a class is taken;
        // null means nothing of the app was started.
        do {
            next = shadowOf(mDashboard).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        // Clearing the queue makes the next call report only activities started after this point.
        shadowOf(mDashboard).clearNextStartedActivities();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    /**
     * The filter the dashboard is expected to set on an icon; the assertions compare it with
     * equals, which matches on color and mode.
     */
    private static Object tint(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private Object tintOf(int id) {
        return ((ImageView) mDashboard.findViewById(id)).getColorFilter();
    }

    @Test
    public void messageNoteStoresChatsAndShowsBadge() throws Exception {
        // Dialog 5 has two messages on the server: 6 is flagged deleted and 7 is new.
        signInPatient("1");
        mServer.table("conversations").add("1", JsonParser.parseString(
                "[{ChatDialogId:'5',ToUserId:'9',ToUserName:'Dr Lee',LastMessage:'Hello',UnreadMsgCount:'1'}]"));
        mServer.table("messages").add("1", JsonParser.parseString("[{ChatDialogId:'5',chatlogid:'6',IsDeleted:'true'},"
                + "{ChatDialogId:'5',chatlogid:'7',FromUserId:'9',Message:'Hello'}]"));
        // Message 6 is stored locally beforehand, so the test can tell that the deleted flag
        // removes a stored row and that 7 is added.
        final MedienDB db = new MedienDB(context()).open();
        ChatDataModel old = new ChatDataModel();
        old.setChatDialogId("5");
        old.setChatlogid("6");
        db.insertChatMessage(old);
        openDashboard(ProviderListFragActivity.class);

        // The wait passes only once exactly one message is left and it is 7; the chat history then
        // holds the conversation and the chat badge is visible.
        send("Message_Note");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ArrayList<ChatDataModel> stored = db.getMessagesofDialogue("5");
                return stored.size() == 1 && stored.get(0).getChatlogid().equals("7");
            }
        });
        assertEquals("Hello", db.getMessagesofDialogue("5").get(0).getMessage());
        assertEquals("Dr Lee", db.getChatHistory().get(0).getToUserName());
        assertEquals(View.VISIBLE, mDashboard.findViewById(R.id.chatnote).getVisibility());
    }

    @Test
    public void messageNoteReloadsShownMessagesTab() throws Exception {
        signInPatient("1");
        openDashboard(ProviderListFragActivity.class);
        // lay5 is the patient's messages tab.
        mDashboard.findViewById(R.id.lay5).performClick();
        waitForTab(ChatHistoryFragment.class);
        // Captured so that the reload can be recognised as a new fragment instance and not the
        // same one.
        final Object shown = tab();

        send("Message_Note");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tab must still be the chat history but as a different object, which means
                // the broadcast replaced it.
                return tab() instanceof ChatHistoryFragment && tab() != shown;
            }
        });
        // The unread badge stays hidden while the messages tab itself is on screen.
        assertEquals(View.GONE, mDashboard.findViewById(R.id.chatnote).getVisibility());
    }

    @Test
    public void notificationsTabListsAlerts() throws Exception {
        signInPatient("1");
        mServer.table("alerts").add("1", JsonParser.parseString(
                "[{Title:'Appointment booked',Message:'With Dr Lee',CreateTime:'2024-05-01T10:00:00'}]"));
        openDashboard(ProviderListFragActivity.class);
        // lay2 opens the notifications tab; its fragment view is the ListView itself.
        mDashboard.findViewById(R.id.lay2).performClick();
        waitForTab(TextAlertListActivity.class);
        final ListView list = (ListView) ((Fragment) tab()).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Appointment booked", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Only the start of the second line is checked, so the row may add text after the message.
        assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().startsWith("With Dr Lee"));
    }

    @Test
    public void waitingRoomAlertAndClockOpenWaitingRoom() throws Exception {
        signInPatient("1");
        openDashboard(ProviderListFragActivity.class);
        // Drops whatever the dashboard started while opening, so the next call sees only what the
        // broadcast starts.
        nextStarted();
        send("Dash_Waiting_Room");
        assertEquals(WaitingRoomListActivity.class, nextStarted());
        // After the alert, the waiting-room clock is tinted in the app color taken from
        // preferences.
        assertEquals(tint(Color.parseColor(PrefernceManager.getApp_Color(context()))), tintOf(R.id.waitingclock));

        // Opening the waiting room from the filter tab resets the clock to black.
        mDashboard.findViewById(R.id.filter_tab).performClick();
        assertTrue(openNext(mDashboard) instanceof WaitingRoomListActivity);
        assertEquals(tint(Color.BLACK), tintOf(R.id.waitingclock));

        // a resume adds no second delivery: one alert opens as many screens as before it
        nextStarted();
        // Counts every start caused by one alert before a pause and resume; equal counts
        // afterwards show that resuming did not register a second receiver.
        int opened = openedBy("Dash_Waiting_Room");
        mController.pause().resume();
        assertEquals(opened, openedBy("Dash_Waiting_Room"));
    }

    /** How many screens one broadcast of the action starts. */
    private int openedBy(String action) {
        send(action);
        int count = 0;
        while (shadowOf(mDashboard).getNextStartedActivity() != null) {
            count++;
        }
        return count;
    }

    @Test
    public void waitingRoomAlertDoesNotInterruptCall() throws Exception {
        signInPatient("1");
        // With InCallStatus set to "true", the waiting-room alert starts no screen at all.
        PrefernceManager.saveaData(context(), "InCallStatus", "true");
        openDashboard(ProviderListFragActivity.class);
        nextStarted();
        send("Dash_Waiting_Room");
        assertNull(nextStarted());
    }

    @Test
    public void callBannerReturnsToOwnersCallScreen() throws Exception {
        signInPatient("1");
        // PatInPIP is read when the dashboard resumes: "false" hides the call banner and "true"
        // shows it after the pause and resume below.
        PrefernceManager.saveaData(context(), "PatInPIP", "false");
        openDashboard(ProviderListFragActivity.class);
        View banner = mDashboard.findViewById(R.id.videoCallbanner);
        assertEquals(View.GONE, banner.getVisibility());

        PrefernceManager.saveaData(context(), "PatInPIP", "true");
        mController.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // owners and screens are parallel arrays: the PIP_OWNER value at index i must make the
        // banner start screens[i].
        String[] owners = {"ProInstant", "ProSchedule", "PatSchedule", "PatInstant", "PatCallback"};
        Class<?>[] screens = {ProviderInstantCallActivity.class, ProviderScheduleCallActivity.class,
                VideocallActivity.class, InstantVideocallActivity.class, VideoCallNotification.class};
        // Drops the starts from opening, so each click below is matched with exactly the one
        // intent it starts.
        nextStarted();
        for (int i = 0; i < owners.length; i++) {
            PrefernceManager.saveaData(context(), "PIP_OWNER", owners[i]);
            banner.performClick();
            Intent next = shadowOf(mDashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The flags must equal exactly REORDER_TO_FRONT, so the existing call screen is
            // brought forward and no other flag is set.
            assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
        }
    }

    /**
     * target is either a tab fragment class, which must appear with no activity started, or an
     * activity class, which must be the one started. Either way the dashboard overwrites
     * appointment_status with "done", so the same request is not acted on twice.
     */
    private void resumeWith(String status, Object target) throws Exception {
        PrefernceManager.saveaData(context(), "appointment_status", status);
        mController.pause().resume();
        if (target instanceof Class && Fragment.class.isAssignableFrom((Class<?>) target)) {
            // The cast is checked by the isAssignableFrom test on the line above.
            waitForTab((Class<? extends Fragment>) target);
            assertNull(nextStarted());
        } else {
            assertEquals(target, nextStarted());
        }
        assertEquals("done", PrefernceManager.getaData(context(), "appointment_status"));
    }

    @Test
    public void patientResumeRequestsOpenTheirTabOnce() throws Exception {
        signInPatient("1");
        openDashboard(ProviderListFragActivity.class);
        nextStarted();
        // Each status is handled on its own resume, in order; for example "refresh" starts the
        // appointment list and "home" returns to the providers tab.
        resumeWith("waiting_room", WaitingRoomListActivity.class);
        resumeWith("notification", TextAlertListActivity.class);
        resumeWith("chat", ChatHistoryFragment.class);
        resumeWith("profile", AccountFragment.class);
        resumeWith("home", ProviderListFragActivity.class);
        resumeWith("refresh", AppoinmentListActivity.class);
        // The status is now "done", so a further resume starts nothing.
        mController.pause().resume();
        assertNull(nextStarted());
    }

    @Test
    public void providerResumeRequestsOpenTheirTabOnce() throws Exception {
        signInProvider("101");
        openDashboard(patientlistFragment.class);
        nextStarted();
        // For a provider, "edited_staff" opens the appointments tab, which selects img5 in black
        // and leaves img2 white.
        resumeWith("edited_staff", appiontmentlistFragment.class);
        assertEquals(tint(Color.BLACK), tintOf(R.id.img5));
        assertEquals(tint(Color.WHITE), tintOf(R.id.img2));
        resumeWith("call_history", CallHistoryActivity.class);
        resumeWith("chat", ChatHistoryFragment.class);
        resumeWith("waiting_room", WaitingRoomListActivity.class);
    }
}
