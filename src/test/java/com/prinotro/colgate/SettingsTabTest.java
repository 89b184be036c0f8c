/*
 * Tests the settings tab of HomeDashboardActivity for patient "1", whom addPatient seeds on the
 * server and signs in before each test. openSettings taps lay4 and waits until AccountFragment
 * fills frame_container with six menu rows, keeping the fragment's view in mTab. row and clickRow
 * then address those rows by position. Tests check which screens and web pages the rows open, the
 * saved notification switch, pharmacy data cached in preferences, and profile edits sent to the
 * server and preferences.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.dashboard.AccountFragment;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.fingerprint.FingerPrintAuthenticationActivity;
import com.prinotro.colgate.activities.myprofile.ProfileViewEditOnly;
import com.prinotro.colgate.manager.PrefernceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// tall enough for all six menu rows; Activity/Object/ViewGroup types: surefire scans this class outside Robolectric
@Config(qualifiers = "w360dp-h1000dp")
public class SettingsTabTest extends AppTestBase {

    private Activity mDashboard;
    /**
     * The account fragment's root view, set inside the openSettings poll; it stays null until that
     * fragment is in frame_container.
     */
    private View mTab;

    @Before
    public void addPatient() {
        // JsonParser.parseString parses leniently, so single-quoted values and bare keys are
        // accepted.
        mServer.table("patients").add("1", JsonParser.parseString("{FirstName:'Ann',LastName:'Lee',EmailId:'ann@mail.example',"
                + "MobileNumber:'5550100',DateOfBirth:'01/02/1990',Gender:'Female',Password:'Secret#1',Status:'active'}"));
        signInPatient("1");
    }

    private void openSettings() throws Exception {
        mDashboard = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        mDashboard.findViewById(R.id.lay4).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The poll reassigns mTab on each try, so it ends holding the fragment that
                // passed. getChildCount counts laid-out row views, not adapter items, so six means
                // all rows are on screen.
                Object tab = ((HomeDashboardActivity) mDashboard).getSupportFragmentManager().findFragmentById(R.id.frame_container);
                mTab = tab instanceof AccountFragment ? ((Fragment) tab).getView() : null;
                return mTab != null && ((ViewGroup) mTab.findViewById(R.id.lvList)).getChildCount() == 6;
            }
        });
        // Starts made while the tab loaded are cleared, so a later getNextStartedActivity sees
        // only what a click starts.
        shadowOf(mDashboard).clearNextStartedActivities();
    }

    private View row(int position) {
        // getChildAt indexes laid-out rows, which match list positions only while the list is not
        // scrolled.
        return ((ViewGroup) mTab.findViewById(R.id.lvList)).getChildAt(position);
    }

    /**
     * Returns null when the click starts nothing, as it does for row 1, the notification switch
     * row.
     */
    private Intent clickRow(int position) {
        row(position).findViewById(R.id.listView1).performClick();
        return shadowOf(mDashboard).getNextStartedActivity();
    }

    @Test
    public void menuRowsOpenTheirTargets() throws Exception {
        // Row 0 opens ProfileViewEditOnly and row 2 opens FingerPrintAuthenticationActivity. Rows
        // 3 to 5 each open a web page; the test checks its header and loaded address, then checks
        // that its back button finishes it.
        openSettings();
        assertEquals(ProfileViewEditOnly.class.getName(), clickRow(0).getComponent().getClassName());
        assertNull(clickRow(1));
        assertEquals(FingerPrintAuthenticationActivity.class.getName(), clickRow(2).getComponent().getClassName());
        String[][] pages = {{"Terms of Use and Privacy Policy", "https://api.clinic-portal.example/Home/TermsOfUse"},
                {"Privacy Policy", "https://www.brand-site.example/legal-privacy-policy"},
                {"Contact Us", "https://support-portal.example/Home/Support"}};
        for (int i = 0; i < pages.length; i++) {
            row(3 + i).findViewById(R.id.listView1).performClick();
            Activity page = openNext(mDashboard);
            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.header_title)).getText().toString());
            assertEquals(pages[i][1], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            page.findViewById(R.id.imgleft).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void notificationSwitchIsSaved() throws Exception {
        openSettings();
        // The switch starts on: the first click saves false and the second saves true again.
        View toggle = row(1).findViewById(R.id.toggle);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        assertFalse(PrefernceManager.getNotificationSwitchState(context()));
        toggle.performClick();
        assertTrue(PrefernceManager.getNotificationSwitchState(context()));
    }

    @Test
    public void pharmacyIsCached() throws Exception {
        // The pharmacy row is seeded before the tab opens. The tab caches the pharmacy as a JSON
        // string, which the test first matches by store name and then parses for PharmacyId.
        mServer.table("pharmacy").add("1", JsonParser.parseString("{PharmacyId:'12',StoreName:'Main St Pharmacy',City:'Austin'}"));
        openSettings();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PrefernceManager.get_pharmacy(context()).contains("Main St Pharmacy");
            }
        });
        assertEquals("12", new JSONObject(PrefernceManager.get_pharmacy(context())).getString("PharmacyId"));
    }

    @Test
    public void noPharmacyIsCachedAsNoData() throws Exception {
        // Seeding "{}" first means the poll passes only after the tab overwrites it with
        // "no_data", the value cached when the server has no pharmacy.
        PrefernceManager.save_pharmacy(context(), "{}");
        openSettings();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PrefernceManager.get_pharmacy(context()).equals("no_data");
            }
        });
    }

    @Test
    public void websiteLinkOpensSite() throws Exception {
        openSettings();
        mTab.findViewById(R.id.wwwwww).performClick();
        // The website link starts a view intent for the site's address rather than a screen inside
        // the app.
        Intent site = shadowOf(mDashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.clinic.example", site.getDataString());
    }

    private Activity openProfile() throws Exception {
        openSettings();
        row(0).findViewById(R.id.listView1).performClick();
        return openNext(mDashboard);
    }

    @Test
    public void profileIsShownAndSavedEdits() throws Exception {
        // The profile loads asynchronously, so the test waits for the first name before checking
        // anything. Changing only the last name and saving must update the server row and the name
        // preference, while the first name and mobile number keep their loaded values.
        final Activity profile = openProfile();
        final EditText first = (EditText) profile.findViewById(R.id.edtFirstName);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return first.getText().toString().equals("Ann");
            }
        });
        assertEquals("ann@mail.example", ((EditText) profile.findViewById(R.id.edtEmail)).getText().toString());
        ((EditText) profile.findViewById(R.id.edtLastName)).setText("Smith");
        profile.findViewById(R.id.btnSave).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return profile.isFinishing();
            }
        });
        assertEquals("Smith", mServer.table("patients").getAsJsonObject("1").get("LastName").getAsString());
        assertEquals("Smith", PrefernceManager.getprofile_pref_lname(context()));
        assertEquals("Ann", PrefernceManager.getprofile_pref_fname(context()));
        assertEquals("5550100", PrefernceManager.getprofile_pref_mobile_number(context()));
    }

    @Test
    public void profileSaveRefusedShowsServerMessage() throws Exception {
        final Activity profile = openProfile();
        // The patient row is deleted after the profile opened, so the save is refused. The
        // server's message appears as a toast and the screen stays open.
        mServer.table("patients").remove("1");
        profile.findViewById(R.id.btnSave).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "No such patient".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(profile.isFinishing());
    }
}
