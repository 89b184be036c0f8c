/*
 * Drives the ongoing-medication screens against the fake server set up by the base class: the
 * list, the add and edit forms, and the detail view. showList either builds the list activity or
 * pauses and resumes the same one, then polls until the list matches the expected row count.
 * Because of this, every step that changes server data is followed by a fresh list load. openForm
 * waits until a form is ready before fields are touched, and the base class's save waits for the
 * form to finish. As a result, server tables are checked only after the form has closed.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.OngoingMedication.AddOngoingMedicationActivity;
import com.prinotro.colgate.activities.OngoingMedication.EditOngoingMedicationActivity;
import com.prinotro.colgate.activities.OngoingMedication.OngoingMedicationListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OngoingMedicationTest extends PatientFormTestBase {

    /**
     * Kept across showList calls. It is null until the first call, and that null decides between
     * building the activity and resuming it.
     */
    private ActivityController<OngoingMedicationListActivity> mList;

    private Activity list() {
        return mList.get();
    }

    /** Opens the list, or brings it back as on return from another screen, and waits for the answer. */
    private void showList(final int rows) throws Exception {
        // Remembers the adapter shown before a resume so the wait can tell a newly set adapter
        // from the old one. On the first call there is nothing to compare, so before is null.
        final Object before = mList == null ? null : ((ListView) list().findViewById(R.id.lstMenus)).getAdapter();
        // Pausing and resuming the same controller keeps a single activity instance, so list() and
        // row() keep pointing at it.
        mList = mList == null ? Robolectric.buildActivity(OngoingMedicationListActivity.class).setup() : mList.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView lv = (ListView) list().findViewById(R.id.lstMenus);
                // When zero rows are expected, the wait is on the empty view being shown instead.
                // Otherwise the list must be visible, hold a different adapter and have exactly
                // that many items. For example, showList(1) after an edit passes only once the
                // reloaded one-row adapter is set.
                return rows == 0 ? list().findViewById(R.id.scrollView2).getVisibility() == View.VISIBLE
                        : lv.getVisibility() == View.VISIBLE && lv.getAdapter() != before && lv.getAdapter().getCount() == rows;
            }
        });
        // Robolectric does not lay out list children on its own, so the children are populated
        // here; without this, getChildAt in row() would return null.
        shadowOf((ListView) list().findViewById(R.id.lstMenus)).populateItems();
    }

    private View row(int position) {
        return ((ListView) list().findViewById(R.id.lstMenus)).getChildAt(position);
    }

    /**
     * Takes the activity the last tap started and waits for its parent switch to show, which the
     * tests treat as the form being ready for input.
     */
    private Activity openForm(Activity from) throws Exception {
        final Activity form = openNext(from);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.findViewById(R.id.parent_switch).getVisibility() == View.VISIBLE;
            }
        });
        return form;
    }

    @Test
    public void addForSelfWithTheFormsChecks() throws Exception {
        // The list starts empty, so this waits on the empty view.
        showList(0);
        list().findViewById(R.id.imgright).performClick();
        Activity add = openForm(list());
        assertTrue(add instanceof AddOngoingMedicationActivity);
        ((EditText) add.findViewById(R.id.edtName)).setText("Ibuprofen");
        // Saving with only the name filled is refused with the missing-fields toast.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.Pleasefillmissingfields), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edtReaction)).setText("After meals");
        // Choosing to add for a family member without picking one is refused with its own toast.
        // Picking self then lets the save through.
        add.findViewById(R.id.chmember).performClick();
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("Please choose a family member", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.self).performClick();
        save(add);

        showList(1);
        assertEquals("Ibuprofen", ((TextView) row(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("For :Ann Lee", ((TextView) row(0).findViewById(R.id.txtDate)).getText().toString());
        // The new record takes key 1 in the fake server's table and is tied to the signed-in
        // patient's record id, 1.
        assertEquals("1", mServer.table("medications").getAsJsonObject("1").get("PatientRecordId").getAsString());
    }

    @Test
    public void viewEditForMemberAndDelete() throws Exception {
        // Record 6 belongs to patient 9, who is neither the signed-in patient nor the family
        // member, so only record 5 appears in the list.
        mServer.table("medications").add("5", JsonParser.parseString("{PatientMedicationId:'5',PatientRecordId:'2',Medicine:'Amoxicillin',Notes:'Twice a day'}"));
        mServer.table("medications").add("6", JsonParser.parseString("{PatientMedicationId:'6',PatientRecordId:'9',Medicine:'Other',Notes:'-'}"));
        showList(1);
        assertEquals("For :Tom Lee", ((TextView) row(0).findViewById(R.id.txtDate)).getText().toString());
        row(0).performClick();
        Activity detail = openNext(list());
        assertEquals("Amoxicillin", ((EditText) detail.findViewById(R.id.edtName)).getText().toString());
        // The detail resolves record id 2 to the family member's full name.
        assertEquals("Tom Lee", ((EditText) detail.findViewById(R.id.PatientValue)).getText().toString());

        detail.findViewById(R.id.imgright).performClick();
        Activity edit = openForm(detail);
        assertTrue(edit instanceof EditOngoingMedicationActivity);
        assertEquals("Tom Lee", ((Spinner) edit.findViewById(R.id.spnPatient)).getSelectedItem());
        ((EditText) edit.findViewById(R.id.edtReaction)).setText("Three times a day");
        save(edit);
        JsonObject saved = mServer.table("medications").getAsJsonObject("5");
        assertEquals("Three times a day", saved.get("Notes").getAsString());
        // Editing the notes leaves the record owned by the family member, id 2.
        assertEquals("2", saved.get("PatientRecordId").getAsString());

        showList(1);
        // The previous showList waited for a new adapter, so this row reflects the saved notes.
        assertEquals("Notes :Three times a day", ((TextView) row(0).findViewById(R.id.txtaftrcolun)).getText().toString());
        row(0).performClick();
        final Activity again = openNext(list());
        again.findViewById(R.id.btnDelete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });
        // Deleting closes the detail screen and removes the record from the server table.
        assertFalse(mServer.table("medications").has("5"));
        showList(0);
        // With no rows, the list view itself is hidden, not just left empty.
        assertEquals(View.GONE, list().findViewById(R.id.lstMenus).getVisibility());
    }
}
