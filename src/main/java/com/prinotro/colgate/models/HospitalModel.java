/*
 * Holds a hospital's id, country, name, description, image and type as strings, each set
 * separately. It does not implement Serializable, so ObjectOutputStream refuses it with
 * NotSerializableException.
 */
package com.prinotro.colgate.models;

// One hospital row of the local directory cache.
public class HospitalModel {
    private String mHospitalId;
    private String mCountryId;
    private String mHospitalName;
    /**
     * Accessor names follow the field spellings exactly, so the description setter is
     * setmDiscription and the image setter is setMhospitalImage.
     */
    private String mDiscription;
    private String MhospitalImage;
    private String mHospitalType;

    public String getmHospitalId() { return mHospitalId; }
    public void setmHospitalId(String mHospitalId) { this.mHospitalId = mHospitalId; }
    public String getmCountryId() { return mCountryId; }
    public void setmCountryId(String mCountryId) { this.mCountryId = mCountryId; }
    public String getmHospitalName() { return mHospitalName; }
    public void setmHospitalName(String mHospitalName) { this.mHospitalName = mHospitalName; }
    public void setmDiscription(String mDiscription) { this.mDiscription = mDiscription; }
    public void setMhospitalImage(String MhospitalImage) { this.MhospitalImage = MhospitalImage; }
    public void setmHospitalType(String mHospitalType) { this.mHospitalType = mHospitalType; }
}
