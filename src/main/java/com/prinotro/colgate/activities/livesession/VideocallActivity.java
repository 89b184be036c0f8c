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
        saveOtherSide(model);
        PrefernceManager.saveaData(this, "InstantAppointmentId", ApptId);
        PrefernceManager.set_call_type(this, "video");
        getIntent().putExtra("orderid", ApptId);
        getIntent().putExtra("calling", "appointment");
        super.onCreate(savedInstanceState);
    }

    /** The other side of the call, as the call screen reads it: here the appointment's provider. */
    protected void saveOtherSide(AppoinmentModel model) {
        PrefernceManager.saveaData(this, "DoctorId", model.getmDoctorId());
        PrefernceManager.saveaData(this, "DoctorName", model.getmDoctor());
        PrefernceManager.saveaData(this, "DoctorPic", model.getmDocImage());
        getIntent().putExtra("ParentPatientId", PrefernceManager.getSignUpUserId(this));
        mPipOwner = "PatSchedule";
    }
}
