/*
 * Exercises the provider side of the dashboard against the fake server: the patients tab, the
 * patient detail screen, the appointments tab, and the settings tab with its switches. The setup
 * gives four patients different ties to provider 101, and those ties decide who appears in the
 * patients list and with what status. openTab builds a fresh dashboard, taps a tab button and
 * polls until the fragment in frame_container exposes its list with the expected row count. It
 * then clears the activities started so far, so click() returns only the intent caused by the next
 * tap. mDashboard and mList are replaced on every openTab call, and all row helpers read through
 * them.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.activities.callHistory.CallHistoryActivity;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.dialog.CustomDialogClass;
import com.prinotro.colgate.activities.medication.MedicationListActivity;
import com.prinotro.colgate.activities.videosession.VideoCallListDetailView;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.AppoinmentModel;
import com.prinotro.colgate.provider.patientDashboard.HealthDoctorActivity;
import com.prinotro.colgate.provider.patientDashboard.PatientDetailActivity;
import com.prinotro.colgate.provider.provider_profile.DoctorProfileFragment;
import com.prinotro.colgate.provider.videosessions.ProviderScheduleCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The provider's patients, patient detail, appointments and settings tabs. */
@Config(qualifiers = "w360dp-h1000dp")
public class PracticeTest extends AppTestBase {

    /**
     * Both fields are set by openTab. mList is looked up again on each poll because the tab's
     * fragment view may not exist yet.
     */
    private Activity mDashboard;
    private ViewGroup mList;

    @Before
    public void addPatients() {
        // Ann booked with provider 101 and is signed in on a device; Bob chatted with 101; Cy is in a call with 101;
        // Dee booked with another provider.
        addPatient("1", "Ann", "Female");
        addPatient("2", "Bob", "Male");
        addPatient("3", "Cy", "Male");
        addPatient("4", "Dee", "Female");
        // Patient 1 has two approved appointments with provider 101: one starting today, and an
        // earlier one with an end time and a duration. The appointments tab routes these two to
        // different screens.
        mServer.table("appointments").add("1", JsonParser.parseString("[{AppointmentId:'5',DoctorId:'101',AppointmentStatus:'Approved',"
                + "StartTime:'" + Utils.getCurrentDate() + "T10:00:00',Type:'3'},{AppointmentId:'6',DoctorId:'101',AppointmentStatus:'Approved',"
                + "StartTime:'2020-01-02T10:00:00',EndTime:'2020-01-02T10:30:00',Type:'3',Duration:'1'}]"));
        // The device token is what makes patient 1 count as online; removing it later makes the
        // same patient count as not online.
        mServer.table("deviceTokens").addProperty("1", "token-ann");
        // The conversation stored under provider 101 has patient 2 as its sender, which puts
        // patient 2 in the list.
        mServer.table("conversations").add("101", JsonParser.parseString("[{ChatDialogId:'1',FromUserId:'2',FromUserType:'Patient',ToUserId:'101',ToUserType:'Doctor'}]"));
        // A connected instant call, stored under key 7, marks patient 3 as busy.
        mServer.table("instantCalls").add("7", JsonParser.parseString("{AppointmentId:'7',PatientRecordId:'3',DoctorId:'101',Status:'connected'}"));
        // Patient 4's only appointment is with provider 102, so patient 4 stays out of provider
        // 101's list.
        mServer.table("appointments").add("4", JsonParser.parseString("[{AppointmentId:'9',DoctorId:'102',AppointmentStatus:'Approved'}]"));
        signInProvider("101");
        PrefernceManager.saveaData(context(), "PatInPIP", "false");
    }

    private void addPatient(String id, String name, String gender) {
        // Every patient gets the same surname and birth date, and the record number is built from
        // the id; for example, id 2 gives PR-2, which the detail assertions check.
        mServer.table("patients").add(id, JsonParser.parseString("{FirstName:'" + name + "',LastName:'Lee',EmailId:'" + name + "@mail.example',"
                + "DateOfBirth:'1990-05-14T00:00:00',Gender:'" + gender + "',PatientRecordNumber:'PR-" + id + "'}"));
    }

    /** Opens the dashboard's tab behind the given button and waits for its list to show the given number of rows (any, if negative). */
    private void openTab(int lay, final int rows) throws Exception {
        // A new dashboard is built on each call, so each tab is opened from a fresh activity.
        mDashboard = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        mDashboard.findViewById(lay).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The fragment's view is null until it is created, so the poll allows for that and
                // tries again.
                View tab = ((HomeDashboardActivity) mDashboard).getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
                mList = tab == null ? null : (ViewGroup) tab.findViewById(R.id.lvList);
                // A negative count accepts any list once it exists. The paging test then waits on
                // the adapter instead, since a RecyclerView lays out only the rows that fit on
                // screen.
                return mList != null && (rows < 0 || mList.getChildCount() == rows);
            }
        });
        // Drops the intents queued while the tab was opening, so click() sees only the one from
        // its own tap.
        shadowOf(mDashboard).clearNextStartedActivities();
    }

    private String text(int row, int id) {
        return ((TextView) mList.getChildAt(row).findViewById(id)).getText().toString();
    }

    private Intent click(View view) {
        view.performClick();
        // Returns null when the tap started no activity, which the call-back test relies on.
        return shadowOf(mDashboard).getNextStartedActivity();
    }

    @Test
    public void patientsTabListsTheProvidersPatientsAndOpensOne() throws Exception {
        openTab(R.id.lay1, 3);
        // The expected order is the online patient, then the busy one, then the offline one. Only
        // the online row shows the call-back button.
        String[][] rows = {{"Ann", "Online"}, {"Cy", "busy"}, {"Bob", "Offline"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(i, R.id.txtTitle));
            assertEquals(rows[i][1], text(i, R.id.patientStatus));
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, mList.getChildAt(i).findViewById(R.id.btnCallBAck).getVisibility());
        }
        // The server's birth date is shown day first.
        assertEquals("14/05/1990", text(0, R.id.txtTitle3));
        // Opening a patient also stores that patient's id, record number and email in preferences.
        Intent detail = click(mList.getChildAt(2).findViewById(R.id.parentRecy));
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", PrefernceManager.getaData(context(), "provider_patient_id"));
        assertEquals("PR-2", PrefernceManager.getaData(context(), "provider_patientRecordNumber"));
        assertEquals("Bob@mail.example", PrefernceManager.getaData(context(), "provider_patientEmail"));
    }

    @Test
    public void patientsTabAsksPageAfterPageForAllPatients() throws Exception {
        for (int i = 10; i < 32; i++) { // with Ann, Bob and Cy, 25 patients: two pages of 20 and 5
            addPatient(String.valueOf(i), "P" + i, "Male");
            // Each added patient also gets an appointment with provider 101, which makes it one of
            // that provider's patients.
            mServer.table("appointments").add(String.valueOf(i), JsonParser.parseString("[{AppointmentId:'" + (100 + i) + "',DoctorId:'101'}]"));
        }
        openTab(R.id.lay1, -1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView.Adapter<?> adapter = ((RecyclerView) mList).getAdapter();
                // Waits on the adapter's item count rather than on child views. 25 is reached only
                // if the second page of 5 was requested as well as the first page of 20.
                return adapter != null && adapter.getItemCount() == 25;
            }
        });
    }

    @Test
    public void callBackMakesAWaitingRoomEntryOnlyForAnOnlinePatient() throws Exception {
        openTab(R.id.lay1, 3);
        View callBack = mList.getChildAt(0).findViewById(R.id.btnCallBAck);
        // Calling back the online patient creates a waiting entry on the server under key 1 and
        // shows a dialog.
        callBack.performClick();
        Dialog alert = waitForDialog("Ann has been asked to join you. Please wait in the waiting room.");
        JsonObject entry = mServer.table("instantCalls").getAsJsonObject("1");
        assertEquals("1", entry.get("PatientRecordId").getAsString());
        assertEquals("101", entry.get("DoctorId").getAsString());
        assertEquals("waiting", entry.get("Status").getAsString());
        // The button stays disabled while the dialog is up. It is enabled again once the dialog's
        // OK is tapped, and that tap opens the waiting room.
        assertFalse(callBack.isEnabled());
        assertEquals(WaitingRoomListActivity.class.getName(), click(alert.findViewById(R.id.buttonOk)).getComponent().getClassName());
        assertTrue(callBack.isEnabled());

        // Without the device token the patient is no longer online, so the next tap only shows a
        // refusal whose OK starts nothing.
        mServer.table("deviceTokens").remove("1");
        callBack.performClick();
        alert = waitForDialog("The patient is not online");
        assertNull(click(alert.findViewById(R.id.buttonOk)));
        assertTrue(callBack.isEnabled());
        // The two entries are the seeded connected call and the one just made; the refused tap
        // added none.
        assertEquals(2, mServer.table("instantCalls").size());
    }

    @Test
    public void patientDetailShowsProfileMenuAndChat() throws Exception {
        openTab(R.id.lay1, 3);
        mList.getChildAt(0).findViewById(R.id.parentRecy).performClick();
        // openNext takes the activity the tap started. The wait that follows covers the detail
        // screen's own load of the patient.
        final Activity detail = openNext(mDashboard);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.txt_patient_id)).getText().toString().equals("PR-1");
            }
        });
        assertEquals("Ann Lee", ((TextView) detail.findViewById(R.id.txt_patient_name)).getText().toString());
        ViewGroup menu = (ViewGroup) detail.findViewById(R.id.ListView);
        // The first menu row opens the health screen. The second opens the prescriptions list,
        // which is asked to show every encounter.
        menu.getChildAt(0).performClick();
        assertEquals(HealthDoctorActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        menu.getChildAt(1).performClick();
        Intent prescriptions = shadowOf(detail).getNextStartedActivity();
        assertEquals(MedicationListActivity.class.getName(), prescriptions.getComponent().getClassName());
        assertEquals("all", prescriptions.getStringExtra("Encounter_no"));

        // The chat screen starts only after an asynchronous step, so the test waits for a started
        // activity before reading its intent.
        detail.findViewById(R.id.ChatlIcon).performClick();
        waitFor(started(detail));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainChatActivity.class.getName(), chat.getComponent().getClassName());
        // Patient 1 has no conversation yet, so a new one is made on the server. It takes dialog
        // id 2, after patient 2's dialog 1, and the same id is saved in preferences under
        // Dialogue1.
        assertEquals("2", chat.getStringExtra("Dialogue_Id"));
        assertEquals("1", chat.getStringExtra("Sender_ID"));
        assertEquals("2", PrefernceManager.getaData(context(), "Dialogue1"));
        assertEquals("2", mServer.table("conversations").getAsJsonArray("1").get(0).getAsJsonObject().get("ChatDialogId").getAsString());
    }

    @Test
    public void appointmentsOpenTheDetailOrTodaysApprovedCall() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Moving the default zone makes the displayed times depend on the device zone. The finally
        // block restores the zone so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // a device outside the server's zone (India)
        try {
            openTab(R.id.lay5, 2);
            assertEquals("Ann Lee", text(0, R.id.txtTitle));
            assertEquals("Approved", text(0, R.id.txtTitle3));
            // Today's approved appointment opens the scheduled call screen with its appointment
            // id, rather than the detail view.
            Intent call = click(mList.getChildAt(0).findViewById(R.id.parentRecy));
            assertEquals(ProviderScheduleCallActivity.class.getName(), call.getComponent().getClassName());
            assertEquals("5", call.getStringExtra("ApptId"));
            // The earlier appointment opens the detail view and passes the whole model, filled
            // with the patient's email and the provider's name and department from the fake
            // server.
            Intent detail = click(mList.getChildAt(1).findViewById(R.id.parentRecy));
            assertEquals(VideoCallListDetailView.class.getName(), detail.getComponent().getClassName());
            AppoinmentModel model = (AppoinmentModel) detail.getSerializableExtra("model");
            assertEquals("6", model.getId());
            assertEquals("Ann@mail.example", model.getPatientEmail());
            assertEquals("Meredith Grey", model.getmDoctor());
            assertEquals("General Medicine", model.getmDepartmentName());
            // the row shows the start time in the device's zone, as the detail does
            Activity shown = Robolectric.buildActivity(VideoCallListDetailView.class, detail).setup().get();
            // The detail is built from the very intent the row started. The row's time therefore
            // has to end with the detail's time label, which holds only if both format the same
            // instant in the same zone.
            assertTrue(text(1, R.id.txtTitle2).endsWith(" " + text(shown, R.id.title_time_label1)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void todaysApprovedAppointmentJoinsItsCallAsTheProvider() throws Exception {
        openTab(R.id.lay5, 2);
        Intent intent = click(mList.getChildAt(0).findViewById(R.id.parentRecy));
        // The call screen is built from the intent the row started.
        Activity call = Robolectric.buildActivity(ProviderScheduleCallActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                JsonObject session = mServer.table("instantCalls").getAsJsonObject("5");
                // Joining marks the provider as joined, but not the patient, on the session stored
                // under appointment id 5.
                return session != null && session.has("ProviderJoined") && !session.has("PatientJoined");
            }
        });
        assertEquals("Ann Lee", ((TextView) call.findViewById(R.id.docname_fcm)).getText().toString());
        // The appointment id is also kept in preferences as the waiting appointment.
        assertEquals("5", PrefernceManager.getaData(context(), "waitingAppointment"));
    }

    @Test
    public void settingsRowsOpenProfileCallHistoryWaitingRoomAndLogout() throws Exception {
        // The profile's name comes from this preference, while the speciality is loaded from the
        // server, which is why the wait below is only for the speciality.
        PrefernceManager.saveprofile_pref_fname(context(), "Meredith Grey");
        // The six settings rows are, in order: profile, online switch, notification switch, call
        // history, waiting room and logout.
        openTab(R.id.lay4, 6);
        assertEquals(CallHistoryActivity.class.getName(), click(mList.getChildAt(3).findViewById(R.id.listView1)).getComponent().getClassName());
        assertEquals(WaitingRoomListActivity.class.getName(), click(mList.getChildAt(4).findViewById(R.id.listView1)).getComponent().getClassName());
        mList.getChildAt(5).findViewById(R.id.listView1).performClick();
        // Logout only asks for confirmation through a custom dialog; the test does not confirm it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogClass);
        mList.getChildAt(0).findViewById(R.id.listView1).performClick();
        final Activity profile = openNext(mDashboard);
        assertTrue(profile instanceof DoctorProfileFragment);
        assertEquals("Meredith Grey", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) profile.findViewById(R.id.txtSpeciality)).getText().toString().equals("General Medicine");
            }
        });
    }

    @Test
    public void onlineSwitchSetsTheServerStateAndLogsOutADeactivatedProvider() throws Exception {
        openTab(R.id.lay4, 6);
        final View toggle = mList.getChildAt(1).findViewById(R.id.toggle);
        toggle.performClick();
        // The label and the preference change at once, before the server replies.
        assertEquals("Online", text(1, R.id.txtLabel));
        assertTrue(PrefernceManager.getDoctor_online_State(context()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return provider101().has("OnlineStatus") && "online".equals(provider101().get("OnlineStatus").getAsString());
            }
        });
        // Marking the provider deactivated and giving it a session sets up the second tap. Going
        // offline then also ends that session, as the wait below checks.
        provider101().addProperty("Status", "deactivated");
        mServer.table("doctorSessions").addProperty("101", "phone");
        toggle.performClick();
        assertEquals("Offline", text(1, R.id.txtLabel));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !mServer.table("doctorSessions").has("101");
            }
        });
        assertEquals("offline", provider101().get("OnlineStatus").getAsString());

        View notifications = mList.getChildAt(2).findViewById(R.id.toggle);
        notifications.performClick();
        // The notification switch flips its preference as soon as it is tapped.
        assertFalse(PrefernceManager.getNotificationSwitchState(context()));
    }

    @Test
    public void onlineSwitchRefusedShowsTheCommonError() throws Exception {
        // Signing in as provider 999 makes the server refuse the switch, so the preference stays
        // offline and the common error is shown.
        signInProvider("999");
        openTab(R.id.lay4, 6);
        mList.getChildAt(1).findViewById(R.id.toggle).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mDashboard.getString(R.string.CommonErrormsg).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(PrefernceManager.getDoctor_online_State(context()));
    }

    @Test
    public void onlineSwitchThatNeverReachesTheServerGoesBack() throws Exception {
        openTab(R.id.lay4, 6);
        // Set after the tab has loaded, so the tab's load succeeds and the toggle's request is the
        // one that fails.
        System.setProperty("colgate.backend", "http://127.0.0.1:1");
        mList.getChildAt(1).findViewById(R.id.toggle).performClick();
        // The switch turns online at once, then goes back once the request fails.
        assertTrue(PrefernceManager.getDoctor_online_State(context()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !PrefernceManager.getDoctor_online_State(context());
            }
        });
        // Runs pending main-thread work so any queued label update has run before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Offline", text(1, R.id.txtLabel));
    }

    /**
     * Takes provider 101 to be the first entry of the fake server's providers array.
     */
    private JsonObject provider101() {
        JsonArray providers = mServer.state().getAsJsonArray("providers");
        return providers.get(0).getAsJsonObject();
    }
}
