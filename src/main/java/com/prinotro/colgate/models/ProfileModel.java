/*
 * Holds the profile: record ids, name parts, contact details, birth date, gender, height, weight,
 * image, mNRIC, MtrackCode, user type, hospital and address fields, all as strings. Each accessor
 * stores or returns one field as given, with no validation or formatting. It does not implement
 * Serializable, so Java serialization rejects it.
 */
package com.prinotro.colgate.models;

// The signed-in user's profile.
public class ProfileModel {
    private String mPatientRecordId;
    private String mPatientRecordNumber;
    /**
     * The name is kept in three parts, and nothing here joins them. A display name must be built
     * by the caller, skipping a null middle name.
     */
    private String mFirstName;
    private String mMiddleName;
    private String mLastname;
    private String mEmail;
    private String mMobileNumber;
    /**
     * Birth date is text, and no format is set here, so age calculations must parse it first.
     */
    private String mDOB;
    private String mGender;
    /**
     * Height and weight are strings with no unit attached. Convert them and handle null before any
     * arithmetic, such as a body mass index.
     */
    private String mHeight;
    private String mWeight;
    private String mImage;
    private String mNRIC;
    private String MtrackCode;
    /**
     * mUserTypeId, mHospitalId and mCountryId are id strings, so comparing them numerically
     * requires parsing.
     */
    private String mUserTypeId;
    private String mHospitalId;
    private String HospitalName;
    private String mCountryId;
    /**
     * Zip is text, which keeps the leading zeros a numeric type would drop.
     */
    private String Zip;
    private String City;

    /**
     * Getters return the stored String references, and Strings are immutable, so callers cannot
     * change the profile through them.
     */
    public String getmPatientRecordId() { return mPatientRecordId; }
    public void setmPatientRecordId(String mPatientRecordId) { this.mPatientRecordId = mPatientRecordId; }
    public String getmPatientRecordNumber() { return mPatientRecordNumber; }
    public void setmPatientRecordNumber(String mPatientRecordNumber) { this.mPatientRecordNumber = mPatientRecordNumber; }
    public String getmFirstName() { return mFirstName; }
    public void setmFirstName(String mFirstName) { this.mFirstName = mFirstName; }
    public String getmMiddleName() { return mMiddleName; }
    public void setmMiddleName(String mMiddleName) { this.mMiddleName = mMiddleName; }
    public String getmLastname() { return mLastname; }
    public void setmLastname(String mLastname) { this.mLastname = mLastname; }
    public String getmEmail() { return mEmail; }
    public void setmEmail(String mEmail) { this.mEmail = mEmail; }
    public String getmMobileNumber() { return mMobileNumber; }
    public void setmMobileNumber(String mMobileNumber) { this.mMobileNumber = mMobileNumber; }
    public String getmDOB() { return mDOB; }
    public void setmDOB(String mDOB) { this.mDOB = mDOB; }
    public String getmGender() { return mGender; }
    public void setmGender(String mGender) { this.mGender = mGender; }
    public String getmHeight() { return mHeight; }
    public void setmHeight(String mHeight) { this.mHeight = mHeight; }
    public String getmWeight() { return mWeight; }
    public void setmWeight(String mWeight) { this.mWeight = mWeight; }
    public String getmImage() { return mImage; }
    public void setmImage(String mImage) { this.mImage = mImage; }
    public String getmNRIC() { return mNRIC; }
    public void setmNRIC(String mNRIC) { this.mNRIC = mNRIC; }
    public String getMtrackCode() { return MtrackCode; }
    public void setMtrackCode(String MtrackCode) { this.MtrackCode = MtrackCode; }
    public String getmUserTypeId() { return mUserTypeId; }
    public void setmUserTypeId(String mUserTypeId) { this.mUserTypeId = mUserTypeId; }
    public String getmHospitalId() { return mHospitalId; }
    public void setmHospitalId(String mHospitalId) { this.mHospitalId = mHospitalId; }
    public String getHospitalName() { return HospitalName; }
    public void setHospitalName(String HospitalName) { this.HospitalName = HospitalName; }
    public String getmCountryId() { return mCountryId; }
    public void setmCountryId(String mCountryId) { this.mCountryId = mCountryId; }
    public String getZip() { return Zip; }
    public void setZip(String Zip) { this.Zip = Zip; }
    public String getCity() { return City; }
    public void setCity(String City) { this.City = City; }
}
