/*
 * Checks AllergyListAdapter's row view for a single AllergyModel and the detail screen it opens.
 * The row should prefix the patient with "For :" and the reaction with "Reaction :". A patient
 * name that is the literal string "null" should leave that field empty, even when the row view is
 * passed back for reuse. Tapping the row should start a screen showing the allergy's name,
 * reaction and patient.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.prinotro.colgate.adapters.AllergyListAdapter;
import com.prinotro.colgate.models.AllergyModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class AllergyTest extends AppTestBase {

    @Test
    public void rowOpensTheAllergysDetail() throws Exception {
        // A bare Activity is enough as the adapter's context and as the activity whose next
        // started intent openNext reads.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<AllergyModel> allergies = new ArrayList<>();
        AllergyModel allergy = new AllergyModel();
        allergy.setmName("Penicillin");
        allergy.setmReaction("Rash");
        allergy.setPatientFullName("Tom Lee");
        allergies.add(allergy);
        View row = new AllergyListAdapter(host, allergies).getView(0, null, new FrameLayout(host));
        assertEquals("For :Tom Lee", text(row, R.id.txtDate));
        assertEquals("Reaction :Rash", text(row, R.id.txtaftrcolun));
        // The adapter is asked again with the first row as convertView and no parent, so the empty
        // text is checked on a reused view.
        allergy.setPatientFullName("null");
        assertEquals("", text(new AllergyListAdapter(host, allergies).getView(0, row, null), R.id.txtDate));
        // Put back before the tap, because the detail screen opened below is expected to show this
        // name.
        allergy.setPatientFullName("Tom Lee");

        row.performClick();
        Activity detail = openNext(host);
        assertEquals("Penicillin", text(detail.getWindow().getDecorView(), R.id.txtAllergyName));
        assertEquals("Rash", text(detail.getWindow().getDecorView(), R.id.txtAllergyReaction));
        assertEquals("Tom Lee", text(detail.getWindow().getDecorView(), R.id.txtAllergyPatient));
    }
}
