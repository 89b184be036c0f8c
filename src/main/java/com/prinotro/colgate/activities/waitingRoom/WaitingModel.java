/*
 * Holds one waiting-room entry for a call between a patient and a doctor: appointment and call
 * ids, names, images, emails, patient details, payment status, call type, reason, family member
 * and two display flags. Every field is a String with a plain getter and setter, and no method
 * checks or derives anything, so whatever fills the model decides formats and defaults. As a
 * Serializable, a whole entry can be passed as one value between components.
 */
package com.prinotro.colgate.activities.waitingRoom;

import java.io.Serializable;

public class WaitingModel implements Serializable {


    /**
     * Stored as text, so sorting or comparing entries by date depends on the format put in.
     */
    private String AppointmentDate;
    private String PatientName;
    private String DoctorName;
    /**
     * Ids are strings, so callers compare them with equals rather than numerically; each stays
     * null until set.
     */
    private String DoctorId;
    private String HospitalId;
    private String PatientRecordId;
    /**
     * InstantAppointmentId and AppointmentId are separate fields; nothing here keeps them in step,
     * so the caller chooses which one a given call uses.
     */
    private String InstantAppointmentId;
    private String opentokInstantId;
    /**
     * Payment status is free text; no set of allowed values is checked here.
     */
    private String PaymentStatus;
    private String AppointmentId;
    private String CallType;
    private String docImage;
    private String patientImage;
    private String patientEmail;
    private String docEmail;
    private String PatientGender;
    private String PatientState;
    /**
     * Age is a string, so any numeric use needs parsing first.
     */
    private String PatientAge;
    private String Reason;
    private String familyMember;
    /**
     * showTxt and canshowConnect are strings, not booleans, so callers test their text; an unset
     * value is null, and calling equals on it would throw.
     */
    private String showTxt;
    private String canshowConnect;

    /**
     * The lower-case fields use this. in their setters because each parameter has exactly the
     * field's name and would otherwise hide it.
     */
    public String getFamilyMember() {
        return familyMember;
    }

    public void setFamilyMember(String familyMember) {
        this.familyMember = familyMember;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        // Setters without this. assign the capitalised field directly, which works because the
        // parameter starts with a lower-case letter and so does not hide the field.
        Reason = reason;
    }

    public String getPatientAge() {
        return PatientAge;
    }

    public void setPatientAge(String patientAge) {
        PatientAge = patientAge;
    }

    public String getPatientState() {
        return PatientState;
    }

    public void setPatientState(String patientState) {
        PatientState = patientState;
    }

    public String getPatientGender() {
        return PatientGender;
    }

    public void setPatientGender(String patientGender) {
        PatientGender = patientGender;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }

    public String getDocEmail() {
        return docEmail;
    }

    public void setDocEmail(String docEmail) {
        this.docEmail = docEmail;
    }

    public String getPatientImage() {
        return patientImage;
    }

    public void setPatientImage(String patientImage) {
        this.patientImage = patientImage;
    }

    public String getDocImage() {
        return docImage;
    }

    public void setDocImage(String docImage) {
        this.docImage = docImage;
    }

    public String getInstantAppointmentId() {
        return InstantAppointmentId;
    }

    public void setInstantAppointmentId(String instantAppointmentId) {
        InstantAppointmentId = instantAppointmentId;
    }

    public String getPatientRecordId() {
        return PatientRecordId;
    }

    public void setPatientRecordId(String patientRecordId) {
        PatientRecordId = patientRecordId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getAppointmentDate() {
        return AppointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        AppointmentDate = appointmentDate;
    }

    public String getOpentokInstantId() {
        return opentokInstantId;
    }

    public void setOpentokInstantId(String opentokInstantId) {
        this.opentokInstantId = opentokInstantId;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getCallType() {
        return CallType;
    }

    public void setCallType(String callType) {
        CallType = callType;
    }

    public String getAppointmentId() {
        return AppointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        AppointmentId = appointmentId;
    }

    public String getShowTxt() {
        return showTxt;
    }

    public void setShowTxt(String showTxt) {
        this.showTxt = showTxt;
    }

    public String getCanshowConnect() {
        return canshowConnect;
    }

    public void setCanshowConnect(String canshowConnect) {
        this.canshowConnect = canshowConnect;
    }
}
