/*
 * Drives the patient's provider tab on HomeDashboardActivity against the test BackendServer: the
 * list, the action sheet, instant consults, scheduled bookings and chat. openProviders signs in
 * patient 1 with country 1, stores the patient record, builds the dashboard and waits for the
 * ProviderListFragActivity tab to show rows. The other helpers read those rows, refresh through
 * the layout's private listener, tap a row to get its sheet, and find dialog fragments tagged
 * "dialog". Server answers arrive on a background thread, so every step after a request waits
 * through waitFor. Tests edit server tables and provider records in place to change what the next
 * request returns.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.activities.dialog.AppConfirmationDialog;
import com.prinotro.colgate.activities.paidinstant.InstantPaymentActivity;
import com.prinotro.colgate.activities.videosession.PaymentActivity;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.provider_lists.ProviderListFragActivity;
import com.prinotro.colgate.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class BookingTest extends AppTestBase {

    /** Patient 1 (country 1) signed in, on the providers tab once its rows are shown. */
    private Activity openProviders() throws Exception {
        signInPatient("1");
        // CountryID and PatInPIP are saved before the dashboard is built, so the first provider
        // request and every sheet see them. The action sheet test later sets PatInPIP to "true" to
        // disable calls.
        PrefernceManager.saveaData(context(), "CountryID", "1");
        PrefernceManager.saveaData(context(), "PatInPIP", "false");
        JsonObject patient = new JsonObject();
        patient.addProperty("FirstName", "Ann");
        patient.addProperty("LastName", "Lee");
        patient.addProperty("Status", "active");
        // The record goes under key "1", the id passed to signInPatient above.
        mServer.table("patients").add("1", patient);
        final Activity a = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // list(a) is null until the tab fragment is attached and has a view, so the null
                // check has to come before counting children.
                return list(a) != null && list(a).getChildCount() > 0;
            }
        });
        return a;
    }

    private RecyclerView list(Activity a) {
        Object tab = ((HomeDashboardActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Returns null while the container holds some other fragment or the tab has no view yet;
        // callers treat null as "not ready".
        return tab instanceof ProviderListFragActivity && ((ProviderListFragActivity) tab).getView() != null
                ? (RecyclerView) ((ProviderListFragActivity) tab).getView().findViewById(R.id.lstMenus) : null;
    }

    /** The rows' "name status" texts once they equal the expected ones. */
    private void waitForRows(final Activity a, String... expected) throws Exception {
        final List<String> want = Arrays.asList(expected);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // List equality needs the same texts in the same order, so each waitForRows also
                // checks how the list is sorted.
                return rows(a).equals(want);
            }
        });

    }

    private List<String> rows(Activity a) {
        List<String> rows = new ArrayList<String>();
        RecyclerView list = list(a);
        // A list that is not visible counts as empty, so waitForRows(a) with no names holds once
        // the empty view replaces the list.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry is the name text, a space, then the status text, the same form as the
            // strings passed to waitForRows.
            rows.add(((TextView) row.findViewById(R.id.txtDoctorName)).getText() + " " + ((TextView) row.findViewById(R.id.txtStatus)).getText());
        }
        return rows;
    }

    private static JsonObject provider(BackendServer server, String id) {
        // Returns the live JsonObject inside the server state, so changes made to it alter what
        // the server answers next. Returns null when no DoctorId matches.
        for (JsonElement e : server.state().getAsJsonArray("providers")) {
            if (e.getAsJsonObject().get("DoctorId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private void refresh(Activity a) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // fetches it and calls onRefresh as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }


    private Object tab(Activity a) {
        // Same lookup as list, but returns the fragment whatever its class, so it can serve as the
        // parent for childFragments.
        return ((HomeDashboardActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps the row of the doctor and returns the action sheet. */
    private Dialog sheet(Activity a, String doctorName) throws Exception {
        RecyclerView list = list(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching is on the exact text, so the names passed in must include the "Dr. " prefix
            // the list shows.
            if (((TextView) list.getChildAt(i).findViewById(R.id.txtDoctorName)).getText().toString().equals(doctorName)) {
                list.getChildAt(i).performClick();
            }
        }
        // The sheet is a plain Dialog shown synchronously on tap, so the latest dialog is read at
        // once without waiting.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /** The view of the dialog fragment that the fragment manager shows under "dialog", once it holds the view id. */
    private View dialogView(final Object fragmentManager, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The fragment manager is passed in as Object, hence the casts. The wait holds
                // only once the fragment exists, has inflated its view and that view contains the
                // id, because dialog fragments get their views after the transaction runs on the
                // main looper.
                Object f = ((FragmentManager) fragmentManager).findFragmentByTag("dialog");
                return f != null && ((Fragment) f).getView() != null && ((Fragment) f).getView().findViewById(id) != null;
            }
        });
        return ((Fragment) ((FragmentManager) fragmentManager).findFragmentByTag("dialog")).getView();
    }

    private Object childFragments(Object fragment) {
        // The consult-type and consent dialogs are shown from a fragment's child manager, so
        // dialogView is given that manager rather than the activity's.
        return ((Fragment) fragment).getChildFragmentManager();
    }

    private void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with the same text would
                // already satisfy the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The app's started activities are one stack in the test; waits until the latest is of the class. */
    private void waitForStart(final Class<?> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so openNext or
                // getNextStartedActivity can still take it afterwards.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    private JsonObject instantCall() {
        // Returns the first entry of the instantCalls table, or null when the table is empty; the
        // tests that call it expect at most one call.
        for (Map.Entry<String, JsonElement> e : mServer.table("instantCalls").entrySet()) return e.getValue().getAsJsonObject();
        return null;
    }

    /** Provider 103 in a connected call, as both sides joining it leave it. */
    private JsonObject karevInACall() {
        JsonObject call = new JsonObject();
        call.addProperty("DoctorId", "103");
        call.addProperty("PatientRecordId", "5");
        call.addProperty("Status", "connected");
        // The call is stored under id 900 for patient 5, not the signed-in patient 1, so provider
        // 103 shows as busy without patient 1 having a call.
        mServer.table("instantCalls").add("900", call);
        return call;
    }

    @Test
    public void providersListFreeInstantFirstSearchAndRefresh() throws Exception {
        JsonObject call = karevInACall();
        Activity a = openProviders();
        // Per the expected order, online providers come first, then busy, then offline.
        waitForRows(a, "Dr. Cristina Yang Online", "Dr. Alex Karev Busy", "Dr. Meredith Grey Offline");

        ((EditText) a.findViewById(R.id.searchtext)).setText("KAREV");
        // Upper-case "KAREV" still matches one row, so the search is expected to ignore case.
        waitForRows(a, "Dr. Alex Karev Busy");
        ((EditText) a.findViewById(R.id.searchtext)).setText("nobody");
        // With no match there are no rows, and the empty view is shown instead of the list.
        waitForRows(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyview).getVisibility());

        // Ending the call frees provider 103. After the refresh the expected order puts the three
        // online rows by name: "Alex" before "Cristina".
        call.addProperty("Status", "terminated");
        refresh(a);
        waitForRows(a, "Dr. Alex Karev Online", "Dr. Cristina Yang Online", "Dr. Meredith Grey Offline");
        // Once away, provider 103 is expected last, after the offline provider.
        provider(mServer, "103").addProperty("OnlineStatus", "away");
        refresh(a);
        waitForRows(a, "Dr. Cristina Yang Online", "Dr. Meredith Grey Offline", "Dr. Alex Karev Away");
        // The refresh is expected to clear the search box as well.
        assertEquals("", ((EditText) a.findViewById(R.id.searchtext)).getText().toString());
    }

    @Test
    public void providersListLoadsTheNextPageOfTwentyAtTheBottom() throws Exception {
        // Twenty copies of provider 101 with ids 200 to 219 make 23 providers, which is more than
        // one page of 20.
        for (int i = 0; i < 20; i++) {
            JsonObject extra = provider(mServer, "101").deepCopy();
            extra.addProperty("DoctorId", 200 + i);
            mServer.state().getAsJsonArray("providers").add(extra);
        }
        final Activity a = openProviders();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).size() == 20;
            }
        });
        // a text typed and taken back at once: only the answer for the text now shown counts
        ((EditText) a.findViewById(R.id.searchtext)).setText("KAREV");
        ((EditText) a.findViewById(R.id.searchtext)).setText("");
        // The wait also needs the loading indicator GONE, so no search request is still pending
        // when the scroll below asks for the next page.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).size() == 20 && a.findViewById(R.id.indicator).getVisibility() == View.GONE;
            }
        });
        NestedScrollView scroll = (NestedScrollView) a.findViewById(R.id.nested_content);
        // Robolectric does not lay views out by itself, so the scroll view is measured and laid
        // out at 320×400. The scroll target is far past the content and is clamped to the bottom.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 320, 400);
        scroll.scrollTo(0, 100000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The second page adds the remaining 3 providers: 20 + 3 = 23 rows.
                return rows(a).size() == 23;
            }
        });
    }

    @Test
    public void filterScreenSetsStatesSpecialitiesAndGender() throws Exception {
        final Activity a = openProviders();
        a.findViewById(R.id.filterTab).performClick();
        final Activity filter = openNext(a);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Four state checkboxes are expected before the second one is ticked. Ticking
                // earlier would act on an empty list.
                return ((ViewGroup) filter.findViewById(R.id.stateList)).getChildCount() == 4;
            }
        });
        ((CheckBox) filter.findViewById(R.id.allStates)).setChecked(false);
        ((CheckBox) ((ViewGroup) filter.findViewById(R.id.stateList)).getChildAt(1)).setChecked(true);
        filter.findViewById(R.id.btnApply).performClick();
        // Apply finishes the filter screen, but the list only uses the new filter after the
        // refresh below.
        assertTrue(filter.isFinishing());
        refresh(a);
        waitForRows(a, "Dr. Alex Karev Online");

        a.findViewById(R.id.filterTab).performClick();
        Activity again = openNext(a);
        ((CheckBox) again.findViewById(R.id.allStates)).setChecked(true);
        ((CheckBox) again.findViewById(R.id.allSpecialities)).setChecked(false);
        ((CheckBox) ((ViewGroup) again.findViewById(R.id.specialityList)).getChildAt(2)).setChecked(true);
        ((RadioGroup) again.findViewById(R.id.genderGroup)).check(R.id.genderFemale);
        again.findViewById(R.id.btnApply).performClick();
        // The chosen speciality is saved as a JSON array holding its tag id; the third checkbox is
        // expected to map to tag 3.
        assertEquals("[{\"DoctorTagsInt\":\"3\"}]", PrefernceManager.get_selected_Speciality(context()));
        refresh(a);
        // State filter back to all, speciality tag 3 and female gender leave only provider 104's
        // row.
        waitForRows(a, "Dr. Cristina Yang Online");
    }

    @Test
    public void locationsButtonListsAddressesAndOpensTheMap() throws Exception {
        Activity a = openProviders();
        a.findViewById(R.id.locationimg).performClick();
        Activity locations = openNext(a);
        ListView list = (ListView) locations.findViewById(R.id.lstLocations);
        // One address row per provider, three in all, each row giving the name and address on two
        // lines.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Dr. Alex Karev\n40 Lake Street, Springfield", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent map = shadowOf(locations).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The URI is compared with %20 and %2C decoded, so the expected text can be written with
        // plain spaces and commas.
        assertEquals("geo:0,0?q=40 Lake Street, Springfield", map.getData().toString().replace("%20", " ").replace("%2C", ","));
    }

    @Test
    public void familyChoiceIsRequiredAndBooksForTheMember() throws Exception {
        // Members 7 and 8 both have ParentRecordId 1, which makes them patient 1's family.
        for (String id : new String[]{"7", "8"}) {
            JsonObject member = new JsonObject();
            member.addProperty("FirstName", "Member");
            member.addProperty("LastName", id);
            member.addProperty("ParentRecordId", "1");
            mServer.table("patients").add(id, member);
        }
        final Activity a = openProviders();
        // the family list loads beside the providers; a sheet opened before it arrives shows no family
        final Field family = ProviderListFragActivity.class.getDeclaredField("parentChildModelArrayList");
        family.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Object tab = ((HomeDashboardActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame_container);
                return ((List<?>) family.get(tab)).size() == 2;
            }
        });
        Dialog sheet = sheet(a, "Dr. Cristina Yang");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.switch_tab).getVisibility());
        sheet.findViewById(R.id.family).performClick();
        sheet.findViewById(R.id.btnlike).performClick();
        // Choosing "family" without picking a member is refused with a toast, and the sheet stays
        // open.
        assertEquals(a.getString(R.string.choosefamily), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());

        RecyclerView members = (RecyclerView) sheet.findViewById(R.id.childList);
        // measure(0, 0) is an UNSPECIFIED measure; the layout at 600×100 makes the RecyclerView
        // create child views that can be tapped.
        members.measure(0, 0);
        members.layout(0, 0, 600, 100);
        // Index 1 is the second member, id 8.
        assertEquals("Member 8", ((TextView) members.getChildAt(1)).getText().toString());
        members.getChildAt(1).performClick();
        sheet.findViewById(R.id.btnlike).performClick();
        waitForWaitingRoomDialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return instantCall() != null && "waiting".equals(instantCall().get("Status").getAsString());
            }
        });
        // The call records member 8 as the connected patient rather than the parent, patient 1.
        assertEquals("8", instantCall().get("ConnectedPatientId").getAsString());
        // The btnlike button is expected to start a video call, while the calls button starts an
        // audio one, as the wallet test checks.
        assertEquals("video", instantCall().get("CallType").getAsString());
    }

    @Test
    public void actionSheetShowsStatusAndDisablesCalls() throws Exception {
        // This makes provider 103 busy through a call and provider 101 away, while provider 104
        // stays online.
        karevInACall();
        provider(mServer, "101").addProperty("OnlineStatus", "away");
        Activity a = openProviders();
        Dialog online = sheet(a, "Dr. Cristina Yang");
        assertEquals(a.getString(R.string.onlineText), ((TextView) online.findViewById(R.id.offstatus)).getText().toString());
        // For an online provider, both instant-call buttons are enabled.
        assertTrue(online.findViewById(R.id.calls).isEnabled() && online.findViewById(R.id.btnlike).isEnabled());
        online.findViewById(R.id.cancelbtn).performClick();
        assertFalse(online.isShowing());
        for (String name : new String[]{"Dr. Alex Karev", "Dr. Meredith Grey"}) {
            Dialog sheet = sheet(a, name);
            // For busy and away providers, both instant-call buttons are disabled but scheduling
            // (calldr) stays enabled.
            assertFalse(sheet.findViewById(R.id.calls).isEnabled() || sheet.findViewById(R.id.btnlike).isEnabled());
            assertTrue(sheet.findViewById(R.id.calldr).isEnabled());
        }
        // The latest dialog is the last loop's sheet, which belongs to the away provider 101.
        assertEquals(a.getString(R.string.awayText), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.offstatus)).getText().toString());

        // With PatInPIP "true", even an online provider's sheet disables the audio call and
        // scheduling.
        PrefernceManager.saveaData(context(), "PatInPIP", "true");
        Dialog inCall = sheet(a, "Dr. Cristina Yang");
        assertFalse(inCall.findViewById(R.id.calls).isEnabled() || inCall.findViewById(R.id.calldr).isEnabled());
    }

    @Test
    public void instantConsultPaysFromTheWalletAfterConsentAndWaits() throws Exception {
        mServer.table("wallets").addProperty("1", 400);
        Activity a = openProviders();
        sheet(a, "Dr. Alex Karev").findViewById(R.id.calls).performClick();
        View types = dialogView(childFragments(tab(a)), R.id.typeGroup);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two consultation types are expected for provider 103.
                return ((RadioGroup) types.findViewById(R.id.typeGroup)).getChildCount() == 2;
            }
        });
        // The balance is shown after the label as "₹ " plus the double value, so 400 reads as
        // "400.0".
        assertEquals(a.getString(R.string.walletBalnce) + " ₹ 400.0", ((TextView) types.findViewById(R.id.txtWallet)).getText().toString());
        types.findViewById(R.id.btnContinue).performClick();
        dialogView(childFragments(tab(a)), R.id.btnAgree).findViewById(R.id.btnAgree).performClick();
        Dialog waiting = waitForWaitingRoomDialog();
        assertEquals("audio", instantCall().get("CallType").getAsString());
        // Continuing with the default type took 400 − 100 = 300 from the wallet.
        assertEquals("100.0", mServer.table("wallets").get("1").getAsString());
        waiting.findViewById(R.id.buttonOk).performClick();
        // OK on the waiting-room dialog starts the waiting-room list.
        assertEquals(WaitingRoomListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private Dialog waitForWaitingRoomDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // tvheader tells the waiting-room dialog apart from the action sheet, which is
                // also a plain Dialog.
                return d.isShowing() && d.findViewById(R.id.tvheader) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private View consultTypes(Activity a) throws Exception {
        final View types = dialogView(childFragments(tab(a)), R.id.typeGroup);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Any loaded type is enough here; the tests check specific types themselves.
                return ((RadioGroup) types.findViewById(R.id.typeGroup)).getChildCount() > 0;
            }
        });
        return types;
    }

    @Test
    public void instantConsultShortWalletRefusalAndFailedWaitingRoom() throws Exception {
        final Activity a = openProviders();
        sheet(a, "Dr. Alex Karev").findViewById(R.id.btnlike).performClick();
        RadioGroup types = (RadioGroup) consultTypes(a).findViewById(R.id.typeGroup);
        // The second type is chosen. With no wallet stored, its fee of 500 cannot be paid from the
        // wallet, so the payment screen starts with that amount.
        types.check(types.getChildAt(1).getId());
        consultTypes(a).findViewById(R.id.btnContinue).performClick();
        dialogView(childFragments(tab(a)), R.id.btnAgree).findViewById(R.id.btnAgree).performClick();
        waitForStart(InstantPaymentActivity.class);
        assertEquals("500", shadowOf(a).peekNextStartedActivity().getStringExtra("amount"));
        Activity payment = openNext(a);
        assertTrue(payment instanceof InstantPaymentActivity);
        // The payment is expected to fail, and no instant call is created.
        payment.findViewById(R.id.btnPay).performClick();
        assertEquals(a.getString(R.string.payment_failed), ((TextView) payment.findViewById(R.id.txtPaymentStatus)).getText().toString());
        assertNull(instantCall());

        // Provider 104 goes offline on the server while the list still shows them online, so only
        // the server's answer to the call stops it.
        provider(mServer, "104").addProperty("OnlineStatus", "offline");
        sheet(a, "Dr. Cristina Yang").findViewById(R.id.calls).performClick();
        waitForToast(a.getString(R.string.txtProvidernotAvailable));
        assertNull(instantCall());

        provider(mServer, "104").addProperty("OnlineStatus", "online");
        refresh(a);
        // After the refresh, the row order matches the one seen once provider 103's call had
        // ended.
        waitForRows(a, "Dr. Alex Karev Online", "Dr. Cristina Yang Online", "Dr. Meredith Grey Offline");
        // the call is put in the waiting room, but the answer does not parse
        mServer.route("WaitingRoom/InstantCallWaiting", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return new JsonPrimitive("unavailable");
            }
        });
        // This tap reaches the waiting-room route whose unparsable answer was set above.
        sheet(a, "Dr. Cristina Yang").findViewById(R.id.calls).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return instantCall() != null && "cancelled".equals(instantCall().get("Status").getAsString());
            }
        });
        // The failed waiting-room answer is expected to cancel the call with the stored message
        // and finish the dashboard.
        assertTrue(a.isFinishing());
        assertEquals("Cancelled by the user", instantCall().get("StatusMessage").getAsString());
    }

    @Test
    public void instantConsultWithInsuranceLeavesTheWallet() throws Exception {
        mServer.table("wallets").addProperty("1", 400);
        Activity a = openProviders();
        // The insurance flag is set on the live record after the dashboard loads, so the consult
        // dialog opened next is expected to offer the insurance box.
        mServer.table("patients").getAsJsonObject("1").addProperty("IsHavingInsurance", "true");
        sheet(a, "Dr. Alex Karev").findViewById(R.id.calls).performClick();
        ((CheckBox) consultTypes(a).findViewById(R.id.chkInsurance)).setChecked(true);
        consultTypes(a).findViewById(R.id.btnContinue).performClick();
        dialogView(childFragments(tab(a)), R.id.btnAgree).findViewById(R.id.btnAgree).performClick();
        waitForWaitingRoomDialog();
        assertEquals("Insurance", instantCall().get("PaymentType").getAsString());
        // With insurance chosen, the wallet stays at 400.
        assertEquals("400", mServer.table("wallets").get("1").getAsString());
    }

    private Object confirmation(Activity calendar) {
        // The booking confirmation is a dialog fragment tagged "dialog" in the calendar activity's
        // own manager.
        return ((AppCompatActivity) calendar).getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** From the sheet of Dr. Grey to the next day's first slot; returns the calendar once the confirmation shows. */
    private Activity openFirstSlot(Activity a) throws Exception {
        sheet(a, "Dr. Meredith Grey").findViewById(R.id.calldr).performClick();
        // The intent is only peeked, so openNext below can still open it. docId is provider 101
        // and ParentPatientId is the signed-in patient.
        Intent intent = shadowOf(a).peekNextStartedActivity();
        assertEquals("101", intent.getStringExtra("docId"));
        assertEquals("1", intent.getStringExtra("ParentPatientId"));
        final Activity calendar = openNext(a);
        // The slots are taken from the next day; six are expected there.
        calendar.findViewById(R.id.btnNextDay).performClick();
        final ListView slots = (ListView) calendar.findViewById(R.id.lstSlots);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return slots.getAdapter() != null && slots.getAdapter().getCount() == 6;
            }
        });
        slots.performItemClick(null, 0, 0);
        // The wait holds until the confirmation fragment's view contains requestBtn.
        dialogView(((AppCompatActivity) calendar).getSupportFragmentManager(), R.id.requestBtn);
        return calendar;
    }

    private void book(Activity calendar) throws Exception {
        ((Fragment) confirmation(calendar)).getView().findViewById(R.id.requestBtn).performClick();
        // The consent dialog opens in the confirmation fragment's child manager, not the
        // activity's.
        dialogView(childFragments(confirmation(calendar)), R.id.btnAgree).findViewById(R.id.btnAgree).performClick();
    }

    private JsonObject appointment() {
        // The first appointment stored under patient 1.
        return mServer.table("appointments").getAsJsonArray("1").get(0).getAsJsonObject();
    }

    @Test
    public void scheduleBooksASlotFromTheWalletWithAReminder() throws Exception {
        mServer.table("wallets").addProperty("1", 500);
        // Dr. Grey's day starts at noon, whose slot time must not read as midnight
        provider(mServer, "101").getAsJsonObject("WorkingHours").addProperty("Start", "12:00");
        // A working window of 12:00 to 15:00 puts the first slot at noon, the case the comment
        // above guards.
        provider(mServer, "101").getAsJsonObject("WorkingHours").addProperty("End", "15:00");
        Activity calendar = openFirstSlot(openProviders());
        final RecyclerView types = (RecyclerView) ((Fragment) confirmation(calendar)).getView().findViewById(R.id.spnCtype);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                types.measure(0, 0);
                types.layout(0, 0, 600, 100);
                return types.getChildCount() == 2;
            }
        });
        // The second type is expected to be the follow-up at ₹ 100.
        assertEquals("Follow-up\n₹ 100", ((TextView) types.getChildAt(1)).getText().toString());
        types.getChildAt(1).performClick();
        book(calendar);
        waitFor(dialogShown(AppConfirmationDialog.class));
        assertEquals("Approved", appointment().get("AppointmentStatus").getAsString());
        // The booking carries the chosen type's id, 2.
        assertEquals("2", appointment().get("ConsultationTypeId").getAsString());
        // 500 − 100 = 400.0 left in the wallet.
        assertEquals("400.0", mServer.table("wallets").get("1").getAsString());
        assertEquals("Appointment booked", mServer.table("alerts").getAsJsonArray("1").get(0).getAsJsonObject().get("Title").getAsString());
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Stored times are read in the Asia/Kolkata zone, so the alarm check uses the same instant
        // the server meant.
        server.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        long start = server.parse(appointment().get("StartTime").getAsString()).getTime();
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // The reminder fires 600000 ms, that is 10 minutes, before the start.
        assertEquals(start - 600000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        // the noon slot reads as noon
        assertEquals(new SimpleDateFormat("hh:mm a MMM-dd").format(new Date(start)), text(((Fragment) confirmation(calendar)).getView(), R.id.appointtime));

        // Booking the same slot a second time is refused with the time-slot toast, and only one
        // appointment is stored.
        book(calendar);
        waitForToast(calendar.getString(R.string.timeslotemessage));
        assertEquals(1, mServer.table("appointments").getAsJsonArray("1").size());
    }

    @Test
    public void aConsultationListThatComesBackEmptyTakesNoEarlierFee() throws Exception {
        final Activity calendar = openFirstSlot(openProviders());
        // The first confirmation is kept so the wait below can tell when a different instance has
        // replaced it.
        final Object first = confirmation(calendar);
        final RecyclerView types = (RecyclerView) ((Fragment) first).getView().findViewById(R.id.spnCtype);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return types.getAdapter() != null;
            }
        });
        ((Fragment) first).getView().findViewById(R.id.imgleft).performClick();
        // This is set after the first type list has loaded, so only the second confirmation gets
        // an empty list.
        mServer.route("Appointment/GetConsultionTypeList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return new JsonArray();
            }
        });
        ((ListView) calendar.findViewById(R.id.lstSlots)).performItemClick(null, 0, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A new confirmation instance with a view means the empty list's fragment is now
                // the one that book uses.
                return confirmation(calendar) != first && ((Fragment) confirmation(calendar)).getView() != null;
            }
        });
        book(calendar);
        // nothing is booked with the first list's type and fee
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The appointments table still has no entry at all for patient 1.
        assertFalse(mServer.table("appointments").has("1"));
    }

    @Test
    public void scheduleWithAShortWalletOpensThePaymentScreenUnconfirmed() throws Exception {
        Activity calendar = openFirstSlot(openProviders());
        // No wallet is stored, so the booking goes to payment.
        book(calendar);
        waitForStart(PaymentActivity.class);
        // The calendar finishes once the payment screen starts.
        assertTrue(calendar.isFinishing());
        Intent pay = shadowOf(calendar).peekNextStartedActivity();
        // The amount is the first consultation type's fee.
        assertEquals("200", pay.getStringExtra("amount"));
        assertEquals(appointment().get("AppointmentId").getAsString(), pay.getStringExtra("appointmentId"));
        // Until it is paid, the appointment is stored as Pending.
        assertEquals("Pending", appointment().get("AppointmentStatus").getAsString());
        Activity payment = openNext(calendar);
        payment.findViewById(R.id.btnPay).performClick();
        assertEquals(calendar.getString(R.string.payment_failed), ((TextView) payment.findViewById(R.id.txtPaymentStatus)).getText().toString());
        // A failed payment leaves the appointment Pending.
        assertEquals("Pending", appointment().get("AppointmentStatus").getAsString());
    }

    @Test
    public void chatOpensTheStoredOrANewDialogueAndTheProfile() throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("ChatDialogId", "54");
        other.addProperty("ToUserId", "101");
        other.addProperty("ToUserType", "Doctor");
        JsonArray rows = new JsonArray();
        rows.add(other);
        // Dialogue 54 belongs to patient 2, so patient 1's chat with provider 103 must not pick it
        // up.
        mServer.table("conversations").add("2", rows);
        Activity a = openProviders();
        sheet(a, "Dr. Alex Karev").findViewById(R.id.btnchat).performClick();
        waitForStart(MainChatActivity.class);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(MainChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("103", chat.getStringExtra("Sender_ID"));
        // A new dialogue, 55, is created for patient 1 and provider 103.
        assertEquals("55", chat.getStringExtra("Dialogue_Id"));
        sheet(a, "Dr. Alex Karev").findViewById(R.id.btnchat).performClick();
        // The second tap reuses dialogue 55, and patient 1 still has only one conversation row.
        assertEquals("55", shadowOf(a).peekNextStartedActivity().getStringExtra("Dialogue_Id"));
        assertEquals(1, mServer.table("conversations").getAsJsonArray("1").size());
        assertEquals("103", mServer.table("conversations").getAsJsonArray("1").get(0).getAsJsonObject().get("ToUserId").getAsString());

        final Activity chatScreen = openNext(a);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The profile button in the chat header only becomes visible once the chat screen
                // has loaded.
                return chatScreen.findViewById(R.id.custom_header_iv_right).getVisibility() == View.VISIBLE;
            }
        });
        chatScreen.findViewById(R.id.custom_header_iv_right).performClick();
        Activity profile = openNext(chatScreen);
        // The profile opened from the chat header shows provider 103's name, status and address.
        assertEquals("Dr. Alex Karev", ((TextView) profile.findViewById(R.id.txtDoctorName)).getText().toString());
        assertEquals("Online", ((TextView) profile.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals("40 Lake Street, Springfield", ((TextView) profile.findViewById(R.id.txtAddress)).getText().toString());
    }
}
