/*
 * Stores a doctor's ids, name, image, department, type, fees, location, second-opinion flag and
 * appointment type as strings, each filled through its own setter. It does not implement
 * Serializable, so ObjectOutputStream rejects it with NotSerializableException.
 */
package com.prinotro.colgate.models;

// One doctor row of the local directory cache.
public class DoctorsModel {
    private String mDocId;
    private String mCountryID;
    private String mHospitalID;
    private String mDocName;
    private String mDocImage;
    private String mDocDptId;
    private String mDocDeptName;
    private String mType;
    /**
     * mFees and mStringFees are independent fields: setting one leaves the other as it was. Code
     * that changes a fee should set both to keep them in step.
     */
    private String mFees;
    private String mStringFees;
    private String mLocation;
    /**
     * The second-opinion flag is text, so checks must compare strings. An unset value is null, and
     * calling equals on it throws NullPointerException, so put the constant on the left.
     */
    private String mIsSecondOpinion;
    private String mAppointmentTypeId;

    public void setmDocId(String mDocId) { this.mDocId = mDocId; }
    public void setmCountryID(String mCountryID) { this.mCountryID = mCountryID; }
    public void setmHospitalID(String mHospitalID) { this.mHospitalID = mHospitalID; }
    public void setmDocName(String mDocName) { this.mDocName = mDocName; }
    public String getmDocImage() { return mDocImage; }
    public void setmDocImage(String mDocImage) { this.mDocImage = mDocImage; }
    public void setmDocDptId(String mDocDptId) { this.mDocDptId = mDocDptId; }
    public void setmDocDeptName(String mDocDeptName) { this.mDocDeptName = mDocDeptName; }
    public String getmType() { return mType; }
    public void setmType(String mType) { this.mType = mType; }
    public String getmFees() { return mFees; }
    public void setmFees(String mFees) { this.mFees = mFees; }
    public void setmStringFees(String mStringFees) { this.mStringFees = mStringFees; }
    public void setmLocation(String mLocation) { this.mLocation = mLocation; }
    public String getmIsSecondOpinion() { return mIsSecondOpinion; }
    public void setmIsSecondOpinion(String mIsSecondOpinion) { this.mIsSecondOpinion = mIsSecondOpinion; }
    public String getmAppointmentTypeId() { return mAppointmentTypeId; }
    public void setmAppointmentTypeId(String mAppointmentTypeId) { this.mAppointmentTypeId = mAppointmentTypeId; }
}
