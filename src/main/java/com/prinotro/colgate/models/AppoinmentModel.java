/*
 * Carries one appointment's details between screens: doctor, place, timing, payment, location and
 * patient. Every field is a string except one linked visit-history object. Every accessor reads or
 * writes a single field with no parsing or checks, so numbers, dates, flags and coordinates stay
 * text until a caller converts them. Because the class is Serializable, it can be passed through
 * Java serialization as one object.
 */
package com.prinotro.colgate.models;

import java.io.Serializable;

// One appointment; absent values arrive as the text "null".
public class AppoinmentModel implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime computes one from the class's shape. Adding,
     * removing or retyping any member makes copies serialized earlier fail to read back with
     * InvalidClassException.
     */
    private String Id;
    private String mDoctorId;
    private String mDoctor;
    private String mDocImage;
    private String mDepartmentName;
    private String mHospitalName;
    private String mPhoneNumber;
    private String mReason;
    private String mAppointmentStatus;
    /**
     * Date, start time, end time and duration are separate strings. Nothing here combines them or
     * checks that the end follows the start, so any ordering or duration math must parse them
     * first.
     */
    private String mAppointmentDate;
    private String mStartTime;
    private String mEndTime;
    private String mStatus;
    private String mType;
    private String mDuration;
    /**
     * The free-call and test-call flags are text, not booleans, so tests must compare strings.
     * Treat the text "null" like a missing value, because a plain null check does not catch it.
     */
    private String mIsfreecall;
    private String mIsTestcall;
    private String mPaymentType;
    private String mPaymentId;
    /**
     * Amount is text. Double.parseDouble and new BigDecimal throw NumberFormatException on "null"
     * or empty input, so guard before converting.
     */
    private String mAmount;
    private String mCurrency;
    private String mOrderId;
    /**
     * Coordinates are strings here, while the location models in this package hold them as
     * doubles, so convert them when copying between the two.
     */
    private String mLatitude;
    private String mLongitude;
    private String ConsultationType;
    private String ConnectPatientName;
    private String PatientId;
    private String PatientName;
    private String PatientEmail;
    private String DoctorImage;
    /**
     * Its type is VisitHistoryModel. Inside this class, the simple name PrescriptionModel in an
     * expression means this field, which hides the class of that name in this package. When the
     * field is set, serializing the appointment also serializes this object, so its class must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private VisitHistoryModel PrescriptionModel;

    public String getId() { return Id; }
    public void setId(String Id) { this.Id = Id; }
    public String getmDoctorId() { return mDoctorId; }
    public void setmDoctorId(String mDoctorId) { this.mDoctorId = mDoctorId; }
    public String getmDoctor() { return mDoctor; }
    public void setmDoctor(String mDoctor) { this.mDoctor = mDoctor; }
    public String getmDocImage() { return mDocImage; }
    public void setmDocImage(String mDocImage) { this.mDocImage = mDocImage; }
    public String getmDepartmentName() { return mDepartmentName; }
    public void setmDepartmentName(String mDepartmentName) { this.mDepartmentName = mDepartmentName; }
    public String getmHospitalName() { return mHospitalName; }
    public void setmHospitalName(String mHospitalName) { this.mHospitalName = mHospitalName; }
    public String getmPhoneNumber() { return mPhoneNumber; }
    public void setmPhoneNumber(String mPhoneNumber) { this.mPhoneNumber = mPhoneNumber; }
    public String getmReason() { return mReason; }
    public void setmReason(String mReason) { this.mReason = mReason; }
    public String getmAppointmentStatus() { return mAppointmentStatus; }
    public void setmAppointmentStatus(String mAppointmentStatus) { this.mAppointmentStatus = mAppointmentStatus; }
    public String getmAppointmentDate() { return mAppointmentDate; }
    public void setmAppointmentDate(String mAppointmentDate) { this.mAppointmentDate = mAppointmentDate; }
    public String getmStartTime() { return mStartTime; }
    public void setmStartTime(String mStartTime) { this.mStartTime = mStartTime; }
    public String getmEndTime() { return mEndTime; }
    public void setmEndTime(String mEndTime) { this.mEndTime = mEndTime; }
    public String getmStatus() { return mStatus; }
    public void setmStatus(String mStatus) { this.mStatus = mStatus; }
    public String getmType() { return mType; }
    public void setmType(String mType) { this.mType = mType; }
    public String getmDuration() { return mDuration; }
    public void setmDuration(String mDuration) { this.mDuration = mDuration; }
    public String getmIsfreecall() { return mIsfreecall; }
    public void setmIsfreecall(String mIsfreecall) { this.mIsfreecall = mIsfreecall; }
    public String getmIsTestcall() { return mIsTestcall; }
    public void setmIsTestcall(String mIsTestcall) { this.mIsTestcall = mIsTestcall; }
    public String getmPaymentType() { return mPaymentType; }
    public void setmPaymentType(String mPaymentType) { this.mPaymentType = mPaymentType; }
    public String getmPaymentId() { return mPaymentId; }
    public void setmPaymentId(String mPaymentId) { this.mPaymentId = mPaymentId; }
    public String getmAmount() { return mAmount; }
    public void setmAmount(String mAmount) { this.mAmount = mAmount; }
    public String getmCurrency() { return mCurrency; }
    public void setmCurrency(String mCurrency) { this.mCurrency = mCurrency; }
    public String getmOrderId() { return mOrderId; }
    public void setmOrderId(String mOrderId) { this.mOrderId = mOrderId; }
    public String getmLatitude() { return mLatitude; }
    public void setmLatitude(String mLatitude) { this.mLatitude = mLatitude; }
    public String getmLongitude() { return mLongitude; }
    public void setmLongitude(String mLongitude) { this.mLongitude = mLongitude; }
    public String getConsultationType() { return ConsultationType; }
    public void setConsultationType(String ConsultationType) { this.ConsultationType = ConsultationType; }
    public String getConnectPatientName() { return ConnectPatientName; }
    public void setConnectPatientName(String ConnectPatientName) { this.ConnectPatientName = ConnectPatientName; }
    public String getPatientId() { return PatientId; }
    public void setPatientId(String PatientId) { this.PatientId = PatientId; }
    public String getPatientName() { return PatientName; }
    public void setPatientName(String PatientName) { this.PatientName = PatientName; }
    public String getPatientEmail() { return PatientEmail; }
    public void setPatientEmail(String PatientEmail) { this.PatientEmail = PatientEmail; }
    public String getDoctorImage() { return DoctorImage; }
    public void setDoctorImage(String DoctorImage) { this.DoctorImage = DoctorImage; }
    /**
     * The getter returns the stored reference itself, so changes made through it alter the object
     * linked to this appointment.
     */
    public VisitHistoryModel getPrescriptionModel() { return PrescriptionModel; }
    public void setPrescriptionModel(VisitHistoryModel PrescriptionModel) { this.PrescriptionModel = PrescriptionModel; }
}
