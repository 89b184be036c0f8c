package com.prinotro.colgate.provider.videosessions;

import com.prinotro.colgate.activities.livesession.VideocallActivity;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.models.AppoinmentModel;

/**
 * The provider's scheduled video call (extras "ApptId", "ApptType", "model"): the scheduled call
 * screen with the appointment's patient on the other side; when it ends, the encounter is made for
 * the appointment.
 */
public class ProviderScheduleCallActivity extends VideocallActivity {

    @Override
    protected void saveOtherSide(AppoinmentModel model) {
        PrefernceManager.saveaData(this, "DoctorId", model.getPatientId());
        PrefernceManager.saveaData(this, "DoctorName", model.getPatientName());
        PrefernceManager.saveaData(this, "DoctorPic", "");
        PrefernceManager.saveaData(this, "waitingAppointment", getIntent().getStringExtra("ApptId"));
        getIntent().putExtra("ParentPatientId", "0");
        mPipOwner = "ProSchedule";
    }
}
