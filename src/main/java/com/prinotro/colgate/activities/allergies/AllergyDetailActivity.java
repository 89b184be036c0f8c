/*
 * Reads the Serializable "model" extra once in onCreate and copies three of its values into text
 * views under a back header. Nothing is fetched or saved.
 */
package com.prinotro.colgate.activities.allergies;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.AllergyModel;

/** Allergy details (extra "model"): the allergy's name, reaction and patient. */
public class AllergyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergy_detail);
        // Callers must pass an AllergyModel under "model"; the screen has no fallback value.
        AllergyModel model = (AllergyModel) getIntent().getExtras().getSerializable("model");
        Utils.setBackHeader(this, getResources().getString(R.string.allergy_details));
        ((TextView) findViewById(R.id.txtAllergyName)).setText(model.getmName());
        ((TextView) findViewById(R.id.txtAllergyReaction)).setText(model.getmReaction());
        ((TextView) findViewById(R.id.txtAllergyPatient)).setText(model.getPatientFullName());
    }
}
