/*
 * Tests the medication list, editor and add screens against the backend's prescriptions table,
 * which addPrescriptions fills with 23 rows before each test. Each list test starts
 * MedicationListActivity with an Encounter_no extra. It then waits until the list adapter holds an
 * exact row count before clicking and checking views, saved rows or preferences. The expected
 * counts follow from the seed: row 5 belongs to user 9, and rows 3, 13 and 23 belong to encounter
 * E3.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.prinotro.colgate.activities.medication.AddMedicationActivity;
import com.prinotro.colgate.activities.medication.EditMedicationActivity;
import com.prinotro.colgate.activities.medication.MedicationListActivity;
import com.prinotro.colgate.activities.medication.MedicationListFragment;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.models.MedicationModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PrescriptionTest extends PatientFormTestBase {

    private Activity mList;

    @Before
    public void addPrescriptions() {
        // Keys run from "1" to "23". The test i % 10 == 3 holds only for 3, 13 and 23, so those
        // three rows are in E3 and the other twenty are in E0.
        for (int i = 1; i <= 23; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("MedicationId", String.valueOf(i));
            row.addProperty("UserId", i == 5 ? "9" : "1");
            row.addProperty("MedicineName", "Med " + i);
            row.addProperty("Quantity", "10");
            row.addProperty("PatientVisitHistoryId", i % 10 == 3 ? "E3" : "E0");
            mServer.table("prescriptions").add(String.valueOf(i), row);
        }
    }

    private ListView rows(Activity screen) {
        return (ListView) screen.findViewById(R.id.lstMenus);
    }

    private void open(String encounter, final int rows) throws Exception {
        Intent intent = new Intent(context(), MedicationListActivity.class).putExtra("Encounter_no", encounter);
        mList = Robolectric.buildActivity(MedicationListActivity.class, intent).setup().get();
        waitUntil(mList, rows);
    }

    /**
     * The null check keeps the poll from throwing before an adapter is set. The count must match
     * exactly, so an extra row keeps it waiting just as a missing one does.
     */
    private void waitUntil(final Activity screen, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(screen).getAdapter() != null && rows(screen).getAdapter().getCount() == count;
            }
        });
    }

    @Test
    public void listAllWithLoadMore() throws Exception {
        // The first page shows 20 rows. Load more brings the list to 22, which is the 23 seeded
        // rows less row 5 of user 9. Nothing is then left to load, so the label is hidden.
        open("all", 20);
        assertEquals("ePrescription", ((TextView) mList.findViewById(R.id.textBannerText)).getText().toString());
        assertEquals(View.GONE, mList.findViewById(R.id.imgright).getVisibility());
        View row = rows(mList).getAdapter().getView(0, null, rows(mList));
        assertEquals("Med 1", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString().trim());
        assertEquals(View.VISIBLE, mList.findViewById(R.id.txtLoadMore).getVisibility());
        mList.findViewById(R.id.txtLoadMore).performClick();
        waitUntil(mList, 22);
        assertEquals(View.GONE, mList.findViewById(R.id.txtLoadMore).getVisibility());
    }

    @Test
    public void listOneEncounterOrNone() throws Exception {
        // Of the first 20 rows fetched, only 3 and 13 are in E3, so the list keeps 2 and Med 13
        // sits at index 1.
        open("E3", 2);
        assertEquals("Med 13", ((MedicationModel) rows(mList).getAdapter().getItem(1)).getmName());
        // the next page starts after the 20 rows fetched, not after the 2 kept
        mList.findViewById(R.id.txtLoadMore).performClick();
        waitUntil(mList, 3);
        assertEquals("Med 23", ((MedicationModel) rows(mList).getAdapter().getItem(2)).getmName());
        // With the table removed, a fresh screen gets no rows at all, and the wait ends once the
        // empty view is visible.
        mServer.state().remove("prescriptions");
        Intent intent = new Intent(context(), MedicationListActivity.class).putExtra("Encounter_no", "all");
        final Activity empty = Robolectric.buildActivity(MedicationListActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void reminderOpensTheEditorThatSaves() throws Exception {
        // A remainderstatus of "2" makes the list screen open the editor for medication 2 with no
        // tap. Saving must write the new quantity to row 2 and clear the preference to an empty
        // string.
        PrefernceManager.saveaData(context(), "remainderstatus", "2");
        Intent intent = new Intent(context(), MedicationListActivity.class).putExtra("Encounter_no", "all");
        mList = Robolectric.buildActivity(MedicationListActivity.class, intent).setup().get();
        waitFor(started(mList));
        final Activity edit = openNext(mList);
        assertTrue(edit instanceof EditMedicationActivity);
        assertEquals("Med 2", ((EditText) edit.findViewById(R.id.edtMedicineName)).getText().toString());
        type(edit, R.id.edtQuantity, "30");
        type(edit, R.id.edtStartDate, "01/05/2026");
        save(edit);
        assertEquals("30", mServer.table("prescriptions").getAsJsonObject("2").get("Quantity").getAsString());
        assertEquals("", PrefernceManager.getaData(context(), "remainderstatus"));
    }

    @Test
    public void providerAddsOne() throws Exception {
        // Signed in as provider 101 and viewing user 9, the list holds only row 5. The first save
        // has no start date and is refused with a toast. The second save stores row "24", the key
        // after the 23 seeded rows, carrying both ids.
        signInProvider("101");
        PrefernceManager.saveSignUpUserId(context(), "9");
        open("all", 1);
        mList.findViewById(R.id.imgright).performClick();
        Activity add = openNext(mList);
        assertTrue(add instanceof AddMedicationActivity);
        type(add, R.id.edtMedicineName, "Metformin");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.Pleasefillmissingfields), ShadowToast.getTextOfLatestToast());
        type(add, R.id.edtStartDate, "01/05/2026");
        save(add);
        JsonObject saved = mServer.table("prescriptions").getAsJsonObject("24");
        assertEquals("9", saved.get("UserId").getAsString());
        assertEquals("101", saved.get("DoctorId").getAsString());
    }

    @Test
    public void fragmentListsWhereHosted() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list exists when the wait begins; the
        // fragment loads the same first page of 20 rows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MedicationListFragment()).commitNow();
        waitUntil(host, 20);
    }
}
