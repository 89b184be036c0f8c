/*
 * Holds one provider place: coordinates as doubles, and ids, address, contact links, department
 * and fees as strings. Accessors store and return single fields and derive nothing, so nothing
 * here links the distance to the coordinates. It does not implement Serializable, so
 * ObjectOutputStream rejects it with NotSerializableException.
 */
package com.prinotro.colgate.models;

// One provider lookup row of the local cache.
public class ProviderLookupModel {
    /**
     * Unset coordinates default to 0.0, which cannot be told apart from a real point at latitude
     * 0, longitude 0.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Id and mHospitalId are separate strings; setting one never changes the other.
     */
    private String Id;
    private String mHospitalId;
    private String mLocationName;
    private String mAddress;
    private String mCountryId;
    private String mHospitalImage;
    private String mType;
    /**
     * Distance is a string here but a double in HospitalLocationsModel, so copying between the two
     * needs parsing or formatting.
     */
    private String mDistance;
    private String mWaitingTime;
    private String mPhoneNumber;
    private String mDescription;
    /**
     * Link fields hold raw text with no URL checks, so code that uses them must handle null, empty
     * or malformed values.
     */
    private String mFacebookUrl;
    private String mTwitterUrl;
    private String mGooglePlus;
    private String mEmail;
    private String mVimeo;
    private String mWebsiteUrl;
    private String mDepartmentName;
    /**
     * mFees and mCurrencyFees are independent: setting one does not update the other, so keep both
     * in step.
     */
    private String mFees;
    private String mCurrencyFees;

    /**
     * Setters accept any double, including NaN and values outside the valid coordinate ranges.
     */
    public double getmLatitude() { return mLatitude; }
    public void setmLatitude(double mLatitude) { this.mLatitude = mLatitude; }
    public double getmLongitude() { return mLongitude; }
    public void setmLongitude(double mLongitude) { this.mLongitude = mLongitude; }
    public String getId() { return Id; }
    public void setId(String Id) { this.Id = Id; }
    public String getmHospitalId() { return mHospitalId; }
    public void setmHospitalId(String mHospitalId) { this.mHospitalId = mHospitalId; }
    public String getmLocationName() { return mLocationName; }
    public void setmLocationName(String mLocationName) { this.mLocationName = mLocationName; }
    public String getmAddress() { return mAddress; }
    public void setmAddress(String mAddress) { this.mAddress = mAddress; }
    public String getmCountryId() { return mCountryId; }
    public void setmCountryId(String mCountryId) { this.mCountryId = mCountryId; }
    public String getmHospitalImage() { return mHospitalImage; }
    public void setmHospitalImage(String mHospitalImage) { this.mHospitalImage = mHospitalImage; }
    public String getmType() { return mType; }
    public void setmType(String mType) { this.mType = mType; }
    public void setmDistance(String mDistance) { this.mDistance = mDistance; }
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
    public void setmCurrencyFees(String mCurrencyFees) { this.mCurrencyFees = mCurrencyFees; }
}
