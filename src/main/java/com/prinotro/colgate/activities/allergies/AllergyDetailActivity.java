package com.prinotro.colgate.activities.allergies;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.models.AllergyModel;

/** Allergy details (extra "model"): the allergy's name, reaction and patient. */
public class AllergyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergy_detail);
        AllergyModel model = (AllergyModel) getIntent().getExtras().getSerializable("model");
        ((TextView) findViewById(R.id.header_title)).setText(getResources().getString(R.string.allergy_details));
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        imgleft.setImageResource(R.drawable.back);
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.txtAllergyName)).setText(model.getmName());
        ((TextView) findViewById(R.id.txtAllergyReaction)).setText(model.getmReaction());
        ((TextView) findViewById(R.id.txtAllergyPatient)).setText(model.getPatientFullName());
    }
}
