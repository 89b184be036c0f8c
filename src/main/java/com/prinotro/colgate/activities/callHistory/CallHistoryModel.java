/*
 * Carries one entry of the call history: the patient, the visit, appointment and instant-call ids
 * it belongs to, the appointment type and call case, whether it was missed or offers a callback,
 * the patient's online status, the charge, and the visit's prescription data. It only stores and
 * returns these values through plain getters and setters, with no checks, so any field may be null
 * until a setter fills it.
 */
package com.prinotro.colgate.activities.callHistory;

import com.prinotro.colgate.models.VisitHistoryModel;

import java.io.Serializable;

// One row of the call history list; Serializable, so CallHistoryDetailsFragment keeps it in its arguments.
public class CallHistoryModel implements Serializable {
    private String PatientId;
    private String PatientName;
    private String PatientImage;
    private String PatientVisitId;
    private String AppointmentId;
    private String OpenTokInstantId;
    private String AppointmentType;
    private String CallCase;
    /**
     * IsMissedCall, ShowCallback and Onlinestatus are Strings rather than booleans, so readers
     * must compare text and allow for null.
     */
    private String IsMissedCall;
    private String ShowCallback;
    private String Onlinestatus;
    /**
     * Charge is text too, so it must be parsed before any arithmetic.
     */
    private String Charge;
    /**
     * The row is serialized into fragment arguments, so this reference must be null or hold a
     * Serializable VisitHistoryModel; otherwise writing the arguments throws
     * NotSerializableException.
     */
    private VisitHistoryModel PrescriptionModel;

    public String getPatientId() { return PatientId; }
    public void setPatientId(String PatientId) { this.PatientId = PatientId; }
    public String getPatientName() { return PatientName; }
    public void setPatientName(String PatientName) { this.PatientName = PatientName; }
    public String getPatientImage() { return PatientImage; }
    public void setPatientImage(String PatientImage) { this.PatientImage = PatientImage; }
    public String getPatientVisitId() { return PatientVisitId; }
    public void setPatientVisitId(String PatientVisitId) { this.PatientVisitId = PatientVisitId; }
    public String getAppointmentId() { return AppointmentId; }
    public void setAppointmentId(String AppointmentId) { this.AppointmentId = AppointmentId; }
    public String getOpenTokInstantId() { return OpenTokInstantId; }
    public void setOpenTokInstantId(String OpenTokInstantId) { this.OpenTokInstantId = OpenTokInstantId; }
    public String getAppointmentType() { return AppointmentType; }
    public void setAppointmentType(String AppointmentType) { this.AppointmentType = AppointmentType; }
    public String getCallCase() { return CallCase; }
    public void setCallCase(String CallCase) { this.CallCase = CallCase; }
    public String getIsMissedCall() { return IsMissedCall; }
    public void setIsMissedCall(String IsMissedCall) { this.IsMissedCall = IsMissedCall; }
    public String getShowCallback() { return ShowCallback; }
    public void setShowCallback(String ShowCallback) { this.ShowCallback = ShowCallback; }
    public String getOnlinestatus() { return Onlinestatus; }
    public void setOnlinestatus(String Onlinestatus) { this.Onlinestatus = Onlinestatus; }
    public String getCharge() { return Charge; }
    public void setCharge(String Charge) { this.Charge = Charge; }
    public VisitHistoryModel getPrescriptionModel() { return PrescriptionModel; }
    public void setPrescriptionModel(VisitHistoryModel PrescriptionModel) { this.PrescriptionModel = PrescriptionModel; }
}
