/*
 * Holds one hospital department as strings: its own id, the country and hospital it belongs to,
 * the hospital's name, and a title, description, image and type. Callers can read back the ids,
 * the hospital name and the type, while the title, description and image can only be set through
 * this class.
 */
package com.prinotro.colgate.models;

// One hospital department.
public class SpecialityModel {
    private String Id;
    private String CountryId;
    private String HospitalId;
    private String HospitalName;
    private String mDptTitle;
    private String mDptDescription;
    /**
     * mDptImage holds whatever string the caller passes; no URL or path form is checked here.
     */
    private String mDptImage;
    private String mType;

    public String getId() { return Id; }
    public void setId(String Id) { this.Id = Id; }
    public String getCountryId() { return CountryId; }
    public void setCountryId(String CountryId) { this.CountryId = CountryId; }
    public String getHospitalId() { return HospitalId; }
    public void setHospitalId(String HospitalId) { this.HospitalId = HospitalId; }
    public String getHospitalName() { return HospitalName; }
    public void setHospitalName(String HospitalName) { this.HospitalName = HospitalName; }
    public void setmDptTitle(String mDptTitle) { this.mDptTitle = mDptTitle; }
    public void setmDptDescription(String mDptDescription) { this.mDptDescription = mDptDescription; }
    public void setmDptImage(String mDptImage) { this.mDptImage = mDptImage; }
    public String getmType() { return mType; }
    public void setmType(String mType) { this.mType = mType; }
}
