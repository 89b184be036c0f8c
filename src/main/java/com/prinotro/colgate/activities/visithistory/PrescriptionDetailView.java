/*
 * Fills three text fields from a serialized prescription and sets a back arrow in its own header.
 * It makes no network request.
 */
package com.prinotro.colgate.activities.visithistory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.models.PrescriptionModel;

/** Shows the prescription passed as "model": the medicine, the business type and the institution. */
public class PrescriptionDetailView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_detail_view);
        // Needs a PrescriptionModel under "model". VisitHistory passes one when an item's type is
        // "false".
        PrescriptionModel model = (PrescriptionModel) getIntent().getExtras().getSerializable("model");
        ((TextView) findViewById(R.id.txtMedicineName)).setText(model.getMedicineName());
        ((TextView) findViewById(R.id.txtBusinessType)).setText(model.getBusinessType());
        ((TextView) findViewById(R.id.txtHospitalName)).setText(model.getHospitalName());
        ((TextView) findViewById(R.id.header_title)).setText(getResources().getString(R.string.PrescriptionTitle));
        ImageView left = findViewById(R.id.imgleft);
        left.setImageResource(R.drawable.back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only finishes; no result is returned.
                finish();
            }
        });
    }
}
