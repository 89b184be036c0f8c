/*
 * Holds one patient's profile as plain fields with getters and setters, and has no behaviour of
 * its own. Every value is a String except the two coordinates, which are boxed Doubles. Being
 * Serializable, an instance can be put into an Intent or Bundle as a serializable extra. The class
 * does no validation, so it carries exactly what callers put into it.
 */
package com.prinotro.colgate.provider.patientDashboard.models;

import java.io.Serializable;

public class Provider_patient_model implements Serializable {
    /**
     * The name parts are stored separately, and nothing here joins them, so callers build any
     * display name themselves.
     */
    private String mFirstName,mLastname,mMiddleName;
    private String mEmail,mMobileNumber,mCountryId;
    /**
     * Date of birth, height and weight are kept as raw text with no parsing, unit or format, so
     * any checks belong wherever the values are set or read.
     */
    private String mDOB,mGender,mHeight,mHospitalId;
    private String mWeight,mImage,mNRIC,mPatientRecordNumber,mPatientRecordId;
    private String mInsuranceProvider,mInsuranceProviderID,mtrackCode;
    /**
     * The coordinates are boxed Double, so an unset location stays null rather than 0.0. Unboxing
     * one into a primitive double before it is set throws NullPointerException.
     */
    private Double mlongitude,mlatitude;

    /**
     * Each accessor reads or writes its field directly, with no null check, copy or validation.
     * Any field that was never set reads back as null.
     */
    public String getmPatientRecordId() {
        return mPatientRecordId;
    }

    public void setmPatientRecordId(String mPatientRecordId) {
        this.mPatientRecordId = mPatientRecordId;
    }

    public String getmMiddleName() {
        return mMiddleName;
    }

    public Double getmlatitude() {
        return mlatitude;
    }

    public void setmlatitude(Double mlatitude) {
        this.mlatitude = mlatitude;
    }

    public Double getmlongitude() {
        return mlongitude;
    }

    public void setmlongitude(Double mlongitude) {
        this.mlongitude = mlongitude;
    }

    public String getmPatientRecordNumber() {
        return mPatientRecordNumber;
    }

    public void setmMiddleName(String mMiddleName) {
        this.mMiddleName = mMiddleName;
    }

    public void setmPatientRecordNumber(String mPatientRecordNumber) {
        this.mPatientRecordNumber = mPatientRecordNumber;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public void setmFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getmLastname() {
        return mLastname;
    }

    public void setmLastname(String mLastname) {
        this.mLastname = mLastname;
    }

    public String getmInsuranceProvider() {
        return mInsuranceProvider;
    }

    public String getmEmail() {
        return mEmail;
    }

    public String getmCountryId() {
        return mCountryId;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getmDOB() {
        return mDOB;
    }

    public void setmDOB(String mDOB) {
        this.mDOB = mDOB;
    }

    public String getmGender() {
        return mGender;
    }

    public void setmGender(String mGender) {
        this.mGender = mGender;
    }

    public String getmHeight() {
        return mHeight;
    }

    public void setmHeight(String mHeight) {
        this.mHeight = mHeight;
    }

    public String getmWeight() {
        return mWeight;
    }

    public void setmWeight(String mWeight) {
        this.mWeight = mWeight;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmNRIC() {
        return mNRIC;
    }

    public void setmNRIC(String mNRIC) {
        this.mNRIC = mNRIC;
    }

    public String getMtrackCode() {
        return mtrackCode;
    }

    public void setmInsuranceProvider(String mInsuranceProvider) {
        this.mInsuranceProvider = mInsuranceProvider;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public void setmHospitalId(String mHospitalId) {
        this.mHospitalId = mHospitalId;
    }

    public void setmInsuranceProviderID(String mInsuranceProviderID) {
        this.mInsuranceProviderID = mInsuranceProviderID;
    }

    public String getmHospitalId() {
        return mHospitalId;
    }

    public void setMtrackCode(String mtrackCode) {
        this.mtrackCode = mtrackCode;
    }

    public String getmInsuranceProviderID() {
        return mInsuranceProviderID;
    }

}
