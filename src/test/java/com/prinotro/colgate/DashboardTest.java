/*
 * Robolectric tests of the dashboard's tabs, announcement panel, logout paths, language picker,
 * quick links, permission requests, double back to exit and fingerprint lock switch. Each test
 * seeds the server, signs in through AppTestBase and opens a fresh HomeDashboardActivity with
 * open(), then checks views, dialogs, toasts, alarms, preferences and the local database. Logouts
 * that end the process go through clickUntilExit, which installs a SecurityManager that records
 * the exit code and throws instead of stopping the JVM. assertLoggedOut then checks the state that
 * is left behind. scheduleReminder sets one reminder alarm first, so the logout checks can see it
 * replaced by a single restart alarm.
 */
package com.prinotro.colgate;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.prinotro.colgate.activities.OfflineChat.historylist.ChatHistoryFragment;
import com.prinotro.colgate.activities.OfflineChat.newOflinechat.NewChatlistActivity;
import com.prinotro.colgate.activities.callHistory.CallHistoryActivity;
import com.prinotro.colgate.activities.common.SignUpFragment;
import com.prinotro.colgate.activities.dashboard.AccountFragment;
import com.prinotro.colgate.activities.dashboard.HealthFragment;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.dialog.CustomDialogClass;
import com.prinotro.colgate.activities.fingerprint.FingerPrintAuthenticationActivity;
import com.prinotro.colgate.activities.fingerprint.MyAdminReceiver;
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.activities.myprofile.ProfileViewEditOnly;
import com.prinotro.colgate.activities.notifications.TextAlertListActivity;
import com.prinotro.colgate.activities.provider_lists.ProviderListFragActivity;
import com.prinotro.colgate.alarm_schedule.AlarmReceiver;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.provider.account.MyaccountFragment;
import com.prinotro.colgate.provider.appointmentlist.appiontmentlistFragment;
import com.prinotro.colgate.provider.patient_list.patientlistFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {

    /**
     * Builds and sets up a new dashboard on every call, so a test can open several dashboards,
     * each with the sign-in state current at that moment.
     */
    private Activity open() {
        return Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
    }

    /**
     * The patient record carries only a first name and a Status; the Status decides whether the
     * dashboard treats the account as active.
     */
    private void addPatient(String id, String status) {
        JsonObject p = new JsonObject();
        p.addProperty("FirstName", "Ann");
        p.addProperty("Status", status);
        mServer.table("patients").add(id, p);
    }

    private void waitForTab(final Activity a, final Class<?> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(((HomeDashboardActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame_container));
            }
        });
    }

    /**
     * lays, imgs, fragments and titles are parallel arrays indexed together. For each tab i, the
     * test clicks lays[i] and waits for fragments[i], then expects titles[i] in the header. It
     * also expects the clicked tab's icon tinted black and every other icon white. For example, at
     * i = 0, img2 must be black and img5, img3, img4 and img1 white.
     */
    private void checkTabs(Activity a, int[] lays, int[] imgs, Class<?>[] fragments, int[] titles) throws Exception {
        for (int i = 0; i < lays.length; i++) {
            a.findViewById(lays[i]).performClick();
            waitForTab(a, fragments[i]);
            assertEquals(a.getString(titles[i]), ((TextView) a.findViewById(R.id.colapseHead)).getText().toString());
            for (int img : imgs) {
                int color = a.getResources().getColor(img == imgs[i] ? R.color.black : R.color.white);
                assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) a.findViewById(img)).getColorFilter());
            }
        }
    }

    /** Clicks and runs the app until it calls System.exit, which is kept from ending the test JVM. */
    private int clickUntilExit(View view) throws Exception {
        // Stays -1 if the app never calls System.exit.
        final int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so only exit is blocked and restoring
        // the old manager afterwards is not refused.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            view.performClick();
            // The condition never becomes true; this wait is expected to be ended by the
            // SecurityException thrown from the app's exit.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return false;
                }
            });
        } catch (SecurityException e) {
            // the app's System.exit
        } finally {
            // Restored in finally so that later tests run without the exit trap.
            System.setSecurityManager(old);
        }
        return status[0];
    }

    /** A reminder as SignUpFragment schedules it after sign-in. */
    private void scheduleReminder() {
        Intent intent = new Intent(context(), AlarmReceiver.class);
        intent.putExtra("appointment_time", "01-01-2099 9:00 AM");
        intent.putExtra("appointment_id", "7");
        // FLAG_ONE_SHOT with request code 1; the alarm fires one hour from now, and the
        // appointment count is set to 1 to match it.
        PendingIntent pi = PendingIntent.getBroadcast(context(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
        alarms().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000, pi);
        PrefernceManager.saveAppointmentcount(context(), "1");
    }

    private AlarmManager alarms() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    /** The state a logout leaves: everything wiped, reminders cancelled, sign-in due in a fresh process. */
    private void assertLoggedOut(int exitStatus) {
        // Exit status 0, logged-in flag 0, empty user and doctor ids and an empty stored language.
        assertEquals(0, exitStatus);
        assertEquals(0, PrefernceManager.getLoggedIn(context()));
        assertEquals("", PrefernceManager.getSignUpUserId(context()));
        assertEquals("", PrefernceManager.getSignUpDoctorId(context()));
        MedienDB db = new MedienDB(context());
        db.open();
        assertEquals("", db.getLanguage());
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms()).getScheduledAlarms();
        // Exactly one alarm remains, and its saved intent targets the sign-up screen, so the
        // reminder was cancelled and a restart alarm took its place.
        assertEquals(1, scheduled.size());
        Intent restart = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(SignUpFragment.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void patientTabsShowTheirFragmentsAndTitles() throws Exception {
        signInPatient("1");
        addPatient("1", "active");
        Activity a = open();
        waitForTab(a, ProviderListFragActivity.class);
        checkTabs(a, new int[]{R.id.lay2, R.id.lay5, R.id.lay3, R.id.lay4, R.id.lay1},
                new int[]{R.id.img2, R.id.img5, R.id.img3, R.id.img4, R.id.img1},
                new Class<?>[]{TextAlertListActivity.class, ChatHistoryFragment.class, HealthFragment.class, AccountFragment.class, ProviderListFragActivity.class},
                new int[]{R.string.Notifications, R.string.messagesBtn, R.string.MyHealth, R.string.Settings, R.string.providersText});
    }

    @Test
    public void providerTabsShowTheirFragmentsAndTitles() throws Exception {
        signInProvider("101");
        Activity a = open();
        waitForTab(a, patientlistFragment.class);
        checkTabs(a, new int[]{R.id.lay2, R.id.lay5, R.id.lay3, R.id.lay4, R.id.lay1},
                new int[]{R.id.img2, R.id.img5, R.id.img3, R.id.img4, R.id.img1},
                new Class<?>[]{TextAlertListActivity.class, appiontmentlistFragment.class, ChatHistoryFragment.class, MyaccountFragment.class, patientlistFragment.class},
                new int[]{R.string.Notifications, R.string.tab_Appointments, R.string.messagesBtn, R.string.Settings, R.string.menuPatients});
        // Opening the provider dashboard stores "1" as the doctor app type.
        assertEquals("1", PrefernceManager.getdoctorAppType(a));
    }

    @Test
    public void announcementShowsOnceAndIsDismissed() throws Exception {
        signInPatient("1");
        addPatient("1", "active");
        final Activity a = open();
        final View announce = a.findViewById(R.id.AnnounceLAy);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return announce.getVisibility() == View.VISIBLE;
            }
        });
        // The panel must show the announcement text held in the server's state.
        String text = mServer.state().get("announcement").getAsString();
        assertEquals(text, ((TextView) a.findViewById(R.id.textView1)).getText().toString());
        a.findViewById(R.id.buttonOk).performClick();
        assertEquals(View.GONE, announce.getVisibility());
        // Snapshot of the dialog count, so the wait below detects a new dialog from the providers
        // tab.
        final int shown = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.lay1).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getShownDialogs().size() > shown;
            }
        });
        // Even though the providers tab shows a dialog, the dismissed announcement stays hidden,
        // so it appears only once.
        assertEquals(View.GONE, announce.getVisibility());
    }

    @Test
    public void providersTabWithoutAnAnnouncementKeepsThePanelHidden() throws Exception {
        signInPatient("1");
        addPatient("1", "active");
        // With an empty announcement on the server, the panel stays hidden when the providers tab
        // is opened.
        mServer.state().addProperty("announcement", "");
        Activity a = open();
        a.findViewById(R.id.lay1).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.AnnounceLAy).getVisibility());
    }

    @Test
    public void deactivatedPatientIsLoggedOutFromTheAlert() throws Exception {
        MedienDB db = new MedienDB(context());
        db.open();
        // A stored language and a scheduled reminder give the logout something to wipe and cancel.
        db.addToLanguage("en", "en");
        scheduleReminder();
        signInPatient("1");
        addPatient("1", "deactivated");
        Activity a = open();
        DevicePolicyManager policy = (DevicePolicyManager) a.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(a, MyAdminReceiver.class);
        // The dashboard is made a device admin here, so the test can check that logging out gives
        // that role up.
        shadowOf(policy).setActiveAdmin(admin);
        Dialog alert = waitForDialog(a.getString(R.string.LogedOnAnotherDevice));
        assertLoggedOut(clickUntilExit(alert.findViewById(R.id.buttonOk)));
        // the device admin is given up before the process ends
        assertFalse(policy.isAdminActive(admin));
    }

    @Test
    public void otherDeviceOrUnknownPatientGetsTheLogoutAlert() throws Exception {
        signInPatient("1");
        addPatient("1", "active");
        // A DeviceId that differs from this device raises the logged-on-elsewhere alert.
        mServer.table("patients").getAsJsonObject("1").addProperty("DeviceId", "another-phone");
        Activity a = open();
        waitForDialog(a.getString(R.string.LogedOnAnotherDevice)).dismiss();
        // A patient missing from the server raises the same alert on a new dashboard.
        mServer.table("patients").remove("1");
        Activity b = open();
        waitForDialog(b.getString(R.string.LogedOnAnotherDevice));
    }

    @Test
    public void offlineLogoutWipesDataAndStays() throws Exception {
        signInPatient("1");
        addPatient("1", "deactivated");
        Activity a = open();
        Dialog alert = waitForDialog(a.getString(R.string.LogedOnAnotherDevice));
        // No active network means the logout runs offline.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        alert.findViewById(R.id.buttonOk).performClick();
        // Offline, the button shows the offline toast, still clears the user id and leaves no
        // alarms at all, not even a restart alarm; the process does not exit, so no exit trap is
        // needed.
        assertEquals(a.getString(R.string.NetworkOffline), ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefernceManager.getSignUpUserId(a));
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void inactiveProviderIsLoggedOutOnTheServer() throws Exception {
        signInProvider("102");
        // A server session row for provider 102; opening the dashboard raises the alert and
        // removes this row.
        mServer.table("doctorSessions").addProperty("102", "phone");
        Activity a = open();
        waitForDialog(a.getString(R.string.LogedOnAnotherDevice));
        assertFalse(mServer.table("doctorSessions").has("102"));
    }

    @Test
    public void patientLogsOutFromSettings() throws Exception {
        scheduleReminder();
        signInPatient("1");
        addPatient("1", "active");
        Activity a = open();
        a.findViewById(R.id.lay4).performClick();
        waitForTab(a, AccountFragment.class);
        a.findViewById(R.id.logout_lay).performClick();
        Dialog confirm = waitForDialog("Are you sure you want to logout?");
        // "No" closes the confirmation and keeps the user signed in as "1".
        confirm.findViewById(R.id.btn_no).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("1", PrefernceManager.getSignUpUserId(a));
        a.findViewById(R.id.logout_lay).performClick();
        confirm = waitForDialog("Are you sure you want to logout?");
        assertLoggedOut(clickUntilExit(confirm.findViewById(R.id.btn_yes)));
    }

    @Test
    public void providerLogoutEndsTheServerSessionFirst() throws Exception {
        signInProvider("101");
        mServer.table("doctorSessions").addProperty("101", "phone");
        Activity a = open();
        // The logout confirmation is opened directly, without going through the account tab.
        new CustomDialogClass(a).show();
        Dialog confirm = waitForDialog("Are you sure you want to logout?");
        assertLoggedOut(clickUntilExit(confirm.findViewById(R.id.btn_yes)));
        // After the logout, the provider's server session row is gone as well.
        assertFalse(mServer.table("doctorSessions").has("101"));
    }

    @Test
    public void chosenLanguageIsStoredAndApplied() throws Exception {
        signInPatient("1");
        addPatient("1", "active");
        Activity a = open();
        a.findViewById(R.id.language_shift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a DialogFragment tagged "dialog"; item 1 is the second language in its
        // list.
        DialogFragment picker = (DialogFragment) ((HomeDashboardActivity) a).getSupportFragmentManager().findFragmentByTag("dialog");
        shadowOf((AlertDialog) picker.getDialog()).clickOnItem(1);
        MedienDB db = new MedienDB(a);
        db.open();
        assertEquals("ar", db.getLanguage());
        // Choosing a language restarts the dashboard, which then shows the providers title in that
        // language and sends it as the language API parameter.
        Activity restarted = openNext(a);
        assertTrue(restarted instanceof HomeDashboardActivity);
        assertEquals("مقدمو الرعاية", ((TextView) restarted.findViewById(R.id.colapseHead)).getText().toString());
        assertEquals("&Language=ar", PrefernceManager.getLanguageAPI(restarted));
    }

    @Test
    public void quickLinksOpenTheirScreens() throws Exception {
        signInPatient("1");
        addPatient("1", "active");
        Activity a = open();
        // lay3 is the health tab, which shows the profile picture link.
        a.findViewById(R.id.lay3).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.propic_com).getVisibility());
        a.findViewById(R.id.propic_com).performClick();
        assertTrue(openNext(a) instanceof ProfileViewEditOnly);
        a.findViewById(R.id.lay5).performClick();
        a.findViewById(R.id.startnew_chat).performClick();
        assertTrue(openNext(a) instanceof NewChatlistActivity);
        // Signing in as a provider replaces the patient, so the dashboard opened next shows
        // provider tabs.
        signInProvider("101");
        Activity p = open();
        p.findViewById(R.id.lay5).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.visithistory).getVisibility());
        p.findViewById(R.id.visithistory).performClick();
        assertTrue(openNext(p) instanceof CallHistoryActivity);
    }

    @Test
    public void permissionsAreAskedFor() throws Exception {
        signInProvider("101");
        Activity a = open();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The dashboard asks at start-up, with request code 100, for a set of permissions that
        // includes the camera.
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // A new int array is all zeros, which is PERMISSION_GRANTED, so no toast is shown. The
        // empty array on the next call counts as a denial and shows the camera toast.
        a.onRequestPermissionsResult(100, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        a.onRequestPermissionsResult(100, request.requestedPermissions, new int[0]);
        assertEquals("camera permission denied", ShadowToast.getTextOfLatestToast());
        // The first dialog shown is the overlay prompt; its yes button opens the system
        // overlay-permission settings.
        Dialog overlay = ShadowDialog.getShownDialogs().get(0);
        overlay.findViewById(R.id.btn_yes).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void doubleBackExits() throws Exception {
        signInPatient("1");
        addPatient("1", "active");
        Activity a = open();
        a.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2100 ms the first press no longer counts, so the next press only shows the prompt
        // again and the press after that finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fingerprintLockIsKeptInPreferences() {
        Activity a = Robolectric.buildActivity(FingerPrintAuthenticationActivity.class).setup().get();
        // Switching the lock on stores "true", and a new instance of the screen reads it back as
        // checked.
        a.findViewById(R.id.switchFinger).performClick();
        assertEquals("true", PrefernceManager.getaData(a, "FingerPrintLock"));
        Activity b = Robolectric.buildActivity(FingerPrintAuthenticationActivity.class).setup().get();
        assertTrue(((Checkable) b.findViewById(R.id.switchFinger)).isChecked());
    }
}
