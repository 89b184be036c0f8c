/*
 * Fills a fixed profile layout once, in onCreate. The doctor object supplies name, speciality,
 * fee, address and phone. Title, status text, image address and email arrive as separate string
 * extras.
 */
package com.prinotro.colgate.activities.provider_lists;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.HospitalLocationsModel;

/**
 * Doctor profile screen, from the chat screen's extras: "doc_data" (the doctor), "providerHeader" (the title),
 * "online" (the status text), "doc_image" and "doc_email".
 */
public class MedicalCenterDoctorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_center_doctor);
        // Precondition: "doc_data" must hold a HospitalLocationsModel. Without it, doctor is null
        // and the text setters below throw.
        HospitalLocationsModel doctor = (HospitalLocationsModel) getIntent().getSerializableExtra("doc_data");
        Utils.setBackHeader(this, getIntent().getStringExtra("providerHeader"));
        // Utils receives the image address together with the image view and its progress view.
        Utils.setImageFromUrl(this, getIntent().getStringExtra("doc_image"), findViewById(R.id.imgDoctor), findViewById(R.id.imgProgress));
        ((TextView) findViewById(R.id.txtDoctorName)).setText(doctor.getmLocationName());
        ((TextView) findViewById(R.id.txtSpeciality)).setText(doctor.getSpecialityName());
        ((TextView) findViewById(R.id.txtFee)).setText(doctor.getmFeesString());
        ((TextView) findViewById(R.id.txtStatus)).setText(getIntent().getStringExtra("online"));
        ((TextView) findViewById(R.id.txtAddress)).setText(doctor.getmAddress());
        ((TextView) findViewById(R.id.txtPhone)).setText(doctor.getmPhoneNumber());
        ((TextView) findViewById(R.id.txtEmail)).setText(getIntent().getStringExtra("doc_email"));
    }
}
