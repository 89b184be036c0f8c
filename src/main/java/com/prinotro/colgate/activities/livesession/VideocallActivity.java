package com.prinotro.colgate.activities.livesession;

import android.os.Bundle;

import com.prinotro.colgate.activities.paidinstant.InstantVideocallActivity;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.models.AppoinmentModel;

/**
 * The patient's scheduled video call (extras "ApptId", "ApptType", "model"): the instant call
 * screen, with its session asked for the appointment (Settings/InstantCall) and the provider
 * taken from the appointment.
 */
public class VideocallActivity extends InstantVideocallActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppoinmentModel model = (AppoinmentModel) getIntent().getSerializableExtra("model");
        String ApptId = getIntent().getStringExtra("ApptId");
        PrefernceManager.saveaData(this, "DoctorId", model.getmDoctorId());
        PrefernceManager.saveaData(this, "DoctorName", model.getmDoctor());
        PrefernceManager.saveaData(this, "DoctorPic", model.getmDocImage());
        PrefernceManager.saveaData(this, "InstantAppointmentId", ApptId);
        PrefernceManager.set_call_type(this, "video");
        getIntent().putExtra("orderid", ApptId);
        getIntent().putExtra("calling", "appointment");
        getIntent().putExtra("ParentPatientId", PrefernceManager.getSignUpUserId(this));
        mPipOwner = "PatSchedule";
        super.onCreate(savedInstanceState);
    }
}
