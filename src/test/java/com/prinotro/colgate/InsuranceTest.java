/*
 * Drives the insurance screens under Robolectric. One InsuranceListActivity controller is reused:
 * it is set up on first use and paused and resumed on later calls, so the list reloads. Each flow
 * moves on by clicking a view and taking the next started activity from openNext. Assertions
 * compare what the list, detail, card and edit screens show with rows in mServer's "insurances"
 * table, which the tests seed or read back.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.addinsurance.AddInsuranceActivity;
import com.prinotro.colgate.activities.addinsurance.InsuranceListActivity;
import com.prinotro.colgate.activities.addinsurance.UpdateInsuranceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InsuranceTest extends PatientFormTestBase {

    /**
     * Null until the first showList call, after which the same controller is kept for the rest of
     * the test, so list() may only be used after showList.
     */
    private ActivityController<InsuranceListActivity> mList;

    private Activity list() {
        return mList.get();
    }

    private void showList(final boolean empty) throws Exception {
        // Pausing and resuming an existing list, instead of building a new one, brings it back to
        // the foreground, as after returning from a child screen.
        mList = mList == null ? Robolectric.buildActivity(InsuranceListActivity.class).setup() : mList.pause().resume();
        // With empty true the condition checks that the relAdd1 prompt is visible; otherwise it
        // checks that the istinsurance list is visible and has an adapter. The caller must pass
        // the state it expects.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView rows = (ListView) list().findViewById(R.id.istinsurance);
                return empty ? list().findViewById(R.id.relAdd1).getVisibility() == View.VISIBLE
                        : rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null;
            }
        });
    }

    private Activity openRow(int position) {
        ListView rows = (ListView) list().findViewById(R.id.istinsurance);
        // Robolectric does not lay out list rows by itself; populateItems creates the child views
        // so that getChildAt(position) returns a row that can be clicked.
        shadowOf(rows).populateItems();
        rows.getChildAt(position).performClick();
        return openNext(list());
    }

    @Test
    public void addForAFamilyMemberThenView() throws Exception {
        showList(true);
        list().findViewById(R.id.imgright).performClick();
        final Activity add = openNext(list());
        assertTrue(add instanceof AddInsuranceActivity);
        // Two entries must be in the patient spinner before setSelection(1) below, so index 1
        // exists when the family member is chosen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((Spinner) add.findViewById(R.id.spnPatient)).getCount() == 2;
            }
        });
        type(add, R.id.edtProviderName, "Acme Health");
        // A save with only the provider name filled is expected to be refused with the
        // missing-fields toast; the remaining fields are filled in before the real save.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.Pleasefillmissingfields), ShadowToast.getTextOfLatestToast());
        type(add, R.id.edtPolicyNumber, "P-100");
        type(add, R.id.edtEffectiveDate, "01/01/2026");
        type(add, R.id.edtEndDate, "31/12/2026");
        type(add, R.id.edtInsuredDOB, "15/03/2015");
        type(add, R.id.edtRelation, "Child");
        ((Spinner) add.findViewById(R.id.spnPatient)).setSelection(1);
        save(add);

        showList(false);
        Activity detail = openRow(0);
        assertEquals("Acme Health", text(detail, R.id.providername));
        assertEquals("01/01/2026", text(detail, R.id.insuerdeffectivedate));
        assertEquals("Tom Lee", text(detail, R.id.insured_name));
        assertEquals("15/03/2015", text(detail, R.id.insured_dob));
        // The new record is read under key "1". Its InsuredName holds "2", the chosen member's id,
        // while the detail screen shows that member's name.
        assertEquals("2", mServer.table("insurances").getAsJsonObject("1").get("InsuredName").getAsString());
    }

    @Test
    public void cardImageAndEdit() throws Exception {
        // Record 7 belongs to patient record 1, is marked primary and has one result file whose
        // url the card screen loads; its date is stored in ISO form.
        mServer.table("insurances").add("7", JsonParser.parseString("{InsuranceId:'7',PatientRecordId:'1',InsuranceProviderName:'Acme Health',"
                + "PolicyNumber:'P-1',PrimaryHolder:'true',IsPrimary:'true',InsuredName:'1',EffectiveDate:'2026-01-01T00:00:00',"
                + "ResultFiles:[{url:'https://files.clinic.example/card7.png'}]}"));
        // Record 8 belongs to patient record 9, so the count of 1 below shows that rows of other
        // patient records are left out of the list.
        mServer.table("insurances").add("8", JsonParser.parseString("{InsuranceId:'8',PatientRecordId:'9',InsuranceProviderName:'Other'}"));
        showList(false);
        assertEquals(1, ((ListView) list().findViewById(R.id.istinsurance)).getAdapter().getCount());
        Activity detail = openRow(0);
        // For a primary record the layprime section is hidden while the primary checkbox is still
        // checked.
        assertEquals(View.GONE, detail.findViewById(R.id.layprime).getVisibility());
        assertTrue(((CheckBox) detail.findViewById(R.id.checkbox_primary)).isChecked());

        detail.findViewById(R.id.insurance_card).performClick();
        Activity card = openNext(detail);
        assertEquals(card.getString(R.string.tab_MedicalRecords), text(card, R.id.header_title));
        assertEquals("https://files.clinic.example/card7.png", shadowOf((WebView) card.findViewById(R.id.webView)).getLastLoadedUrl());
        // Clicking imgleft must finish the card activity, returning to the detail screen.
        card.findViewById(R.id.imgleft).performClick();
        assertTrue(card.isFinishing());

        detail.findViewById(R.id.imgright).performClick();
        Activity edit = openNext(detail);
        assertTrue(edit instanceof UpdateInsuranceActivity);
        // The stored ISO date "2026-01-01T00:00:00" is shown here as "01/01/2026".
        assertEquals("01/01/2026", text(edit, R.id.edtEffectiveDate));
        assertEquals(View.GONE, edit.findViewById(R.id.layprime).getVisibility());
        type(edit, R.id.edtPolicyNumber, "P-2");
        save(edit);
        JsonObject saved = mServer.table("insurances").getAsJsonObject("7");
        assertEquals("P-2", saved.get("PolicyNumber").getAsString());
        // After the save the date is back in ISO form and the id is still 7, so the edit updated
        // the existing row instead of adding one.
        assertEquals("2026-01-01T00:00:00", saved.get("EffectiveDate").getAsString());
        assertEquals("7", saved.get("InsuranceId").getAsString());
    }
}
