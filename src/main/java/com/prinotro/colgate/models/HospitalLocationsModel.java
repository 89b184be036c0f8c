/*
 * Describes one doctor or hospital place. Coordinates and distance are doubles; ids, contact
 * links, fees, appointment options and doctor profile details are strings. Every accessor reads or
 * writes one field and derives nothing, so the distance is whatever a caller stores, not a value
 * computed from the coordinates. Every field is a double or a String, so the Serializable object
 * serializes with no further requirements.
 */
package com.prinotro.colgate.models;

import java.io.Serializable;

// A doctor or hospital location shown in lists and on the map.
public class HospitalLocationsModel implements Serializable {
    /**
     * Coordinates default to 0.0. An instance whose position was never set therefore sits at
     * latitude 0, longitude 0, which cannot be told apart from a real point there.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Distance is stored as given, and no unit is fixed here. setmLatitude and setmLongitude do
     * not update it, so after moving a location the caller must set it again.
     */
    private double mDistance;
    /**
     * Accessor names copy the field names exactly, underscore included, as getDoctor_id and
     * setDoctor_id.
     */
    private String Doctor_id;
    private String DepartmentId;
    private String mHospitalId;
    private String mLocationName;
    private String mAddress;
    private String mCountryId;
    private String mCountryName;
    private String mHospitalImage;
    private String mType;
    private String mWaitingTime;
    private String mPhoneNumber;
    private String mDescription;
    /**
     * Social and website links are kept as raw strings with no URL check. Code that opens one must
     * handle null, empty or malformed text.
     */
    private String mFacebookUrl;
    private String mTwitterUrl;
    private String mGooglePlus;
    /**
     * mEmail and Email are two separate fields, written through setmEmail and setEmail. Writing
     * one leaves the other unchanged.
     */
    private String mEmail;
    private String mVimeo;
    private String mWebsiteUrl;
    private String mDepartmentName;
    /**
     * mFees and mFeesString are independent: neither setter updates the other. Changing a fee
     * takes both calls to keep them consistent.
     */
    private String mFees;
    private String mFeesString;
    /**
     * The second-opinion, busy, free-call and instant-call flags are strings, so tests compare
     * text. An unset flag is null, so write "x".equals(flag) rather than flag.equals("x").
     */
    private String mIsSecondOpinion;
    private String mAppointmentTypeId;
    private String mBusinessId;
    private String mBusinessType;
    private String Appointment_type;
    /**
     * Rating and Experience are text. Convert them before sorting or comparing numerically,
     * because string order puts "10" before "9".
     */
    private String Rating;
    private String Qualification;
    private String NPI;
    /**
     * InstanceStatus and ReferenceStatus are free text; this class defines no allowed values for
     * them.
     */
    private String InstanceStatus;
    private String IsBusy;
    private String ReferenceStatus;
    private String FollowupConsultations;
    private String Speciality;
    private String SpecialityName;
    private String Certification;
    /**
     * Languages is a single string, not a list, and nothing here splits it.
     */
    private String Languages;
    private String FellowshipSuffix;
    private String Email;
    private String Gender;
    /**
     * LastSeenOn is held as text, and no format is enforced here.
     */
    private String LastSeenOn;
    private String CanAllowFreeCall;
    private String AllowInstant;
    private String Experience;

    /**
     * Setters accept any double, including NaN and values outside the valid latitude and longitude
     * ranges. Getters return exactly what was stored.
     */
    public double getmLatitude() { return mLatitude; }
    public void setmLatitude(double mLatitude) { this.mLatitude = mLatitude; }
    public double getmLongitude() { return mLongitude; }
    public void setmLongitude(double mLongitude) { this.mLongitude = mLongitude; }
    public void setmDistance(double mDistance) { this.mDistance = mDistance; }
    public String getDoctor_id() { return Doctor_id; }
    public void setDoctor_id(String Doctor_id) { this.Doctor_id = Doctor_id; }
    public String getDepartmentId() { return DepartmentId; }
    public void setDepartmentId(String DepartmentId) { this.DepartmentId = DepartmentId; }
    public String getmHospitalId() { return mHospitalId; }
    public void setmHospitalId(String mHospitalId) { this.mHospitalId = mHospitalId; }
    public String getmLocationName() { return mLocationName; }
    public void setmLocationName(String mLocationName) { this.mLocationName = mLocationName; }
    public String getmAddress() { return mAddress; }
    public void setmAddress(String mAddress) { this.mAddress = mAddress; }
    public String getmCountryId() { return mCountryId; }
    public void setmCountryId(String mCountryId) { this.mCountryId = mCountryId; }
    public String getmCountryName() { return mCountryName; }
    public void setmCountryName(String mCountryName) { this.mCountryName = mCountryName; }
    public String getmHospitalImage() { return mHospitalImage; }
    public void setmHospitalImage(String mHospitalImage) { this.mHospitalImage = mHospitalImage; }
    public String getmType() { return mType; }
    public void setmType(String mType) { this.mType = mType; }
    public void setmWaitingTime(String mWaitingTime) { this.mWaitingTime = mWaitingTime; }
    public String getmPhoneNumber() { return mPhoneNumber; }
    public void setmPhoneNumber(String mPhoneNumber) { this.mPhoneNumber = mPhoneNumber; }
    public void setmDescription(String mDescription) { this.mDescription = mDescription; }
    public void setmFacebookUrl(String mFacebookUrl) { this.mFacebookUrl = mFacebookUrl; }
    public void setmTwitterUrl(String mTwitterUrl) { this.mTwitterUrl = mTwitterUrl; }
    public void setmGooglePlus(String mGooglePlus) { this.mGooglePlus = mGooglePlus; }
    public String getmEmail() { return mEmail; }
    public void setmEmail(String mEmail) { this.mEmail = mEmail; }
    public void setmVimeo(String mVimeo) { this.mVimeo = mVimeo; }
    public void setmWebsiteUrl(String mWebsiteUrl) { this.mWebsiteUrl = mWebsiteUrl; }
    public String getmDepartmentName() { return mDepartmentName; }
    public void setmDepartmentName(String mDepartmentName) { this.mDepartmentName = mDepartmentName; }
    public String getmFees() { return mFees; }
    public void setmFees(String mFees) { this.mFees = mFees; }
    public String getmFeesString() { return mFeesString; }
    public void setmFeesString(String mFeesString) { this.mFeesString = mFeesString; }
    public String getmIsSecondOpinion() { return mIsSecondOpinion; }
    public void setmIsSecondOpinion(String mIsSecondOpinion) { this.mIsSecondOpinion = mIsSecondOpinion; }
    public String getmAppointmentTypeId() { return mAppointmentTypeId; }
    public void setmAppointmentTypeId(String mAppointmentTypeId) { this.mAppointmentTypeId = mAppointmentTypeId; }
    public void setmBusinessId(String mBusinessId) { this.mBusinessId = mBusinessId; }
    public void setmBusinessType(String mBusinessType) { this.mBusinessType = mBusinessType; }
    public String getAppointment_type() { return Appointment_type; }
    public void setAppointment_type(String Appointment_type) { this.Appointment_type = Appointment_type; }
    public void setRating(String Rating) { this.Rating = Rating; }
    public void setQualification(String Qualification) { this.Qualification = Qualification; }
    public String getNPI() { return NPI; }
    public void setNPI(String NPI) { this.NPI = NPI; }
    public String getInstanceStatus() { return InstanceStatus; }
    public void setInstanceStatus(String InstanceStatus) { this.InstanceStatus = InstanceStatus; }
    public String getIsBusy() { return IsBusy; }
    public void setIsBusy(String IsBusy) { this.IsBusy = IsBusy; }
    public void setReferenceStatus(String ReferenceStatus) { this.ReferenceStatus = ReferenceStatus; }
    public void setFollowupConsultations(String FollowupConsultations) { this.FollowupConsultations = FollowupConsultations; }
    public void setSpeciality(String Speciality) { this.Speciality = Speciality; }
    public String getSpecialityName() { return SpecialityName; }
    public void setSpecialityName(String SpecialityName) { this.SpecialityName = SpecialityName; }
    public void setCertification(String Certification) { this.Certification = Certification; }
    public void setLanguages(String Languages) { this.Languages = Languages; }
    public void setFellowshipSuffix(String FellowshipSuffix) { this.FellowshipSuffix = FellowshipSuffix; }
    public void setEmail(String Email) { this.Email = Email; }
    public String getGender() { return Gender; }
    public void setGender(String Gender) { this.Gender = Gender; }
    public void setLastSeenOn(String LastSeenOn) { this.LastSeenOn = LastSeenOn; }
    public String getCanAllowFreeCall() { return CanAllowFreeCall; }
    public void setCanAllowFreeCall(String CanAllowFreeCall) { this.CanAllowFreeCall = CanAllowFreeCall; }
    public void setAllowInstant(String AllowInstant) { this.AllowInstant = AllowInstant; }
    public void setExperience(String Experience) { this.Experience = Experience; }
}
