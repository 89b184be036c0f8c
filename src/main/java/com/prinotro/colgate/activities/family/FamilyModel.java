/*
 * Holds one family member's record as plain strings, with a public field and a getter/setter pair
 * per property; nothing is parsed or validated, so numbers, dates and flags keep whatever text the
 * caller gave. Implementing Serializable lets FamilyListAdapter put a whole instance into an
 * Intent extra for FamilyDetailActivity. FamilyMeberListActivity.getModelValues fills sixteen of
 * the fields from JSON; the rest stay null unless other code sets them.
 */
package com.prinotro.colgate.activities.family;

import java.io.Serializable;

public class FamilyModel implements Serializable {
    /**
     * The fields are public and their names match the JSON keys, so code can read or write them
     * directly without the accessors. No serialVersionUID is declared, so Java derives one from
     * the class shape; adding, removing or retyping a field changes it, and an instance serialized
     * under the old shape would then fail to deserialize.
     */
    public String PatientRecordId, AccountNumber, NRIC, Password, EmailNotification, Status, IsActive, IsDelete, DeviceName, DeviceId, CreatedDate,
            ModifiedDate, UserTypeId, InsuranceProviderId, UpgradedDate, InsuranceProvider, AproveStatus, Latitude, Longitude, Balance, DSpatientId,
            ApplicationId, PharmacyId, DSPharmacyID, DSPharmacyName, OldDSPharmacyID, DSPharmacyAddress, DSPharmacyCity, DSPharmacyState, DSPharmacyZipCode,
            DSPharmacyFax,
            CivilStatus, Race, Occupation, PatientMedicalId, IsMobileVerified, PatientRecordNumber, DateOfBirth, MobileNumber, HospitalId, FirstName, LastName, Image,
            EmailId, MiddleName, Relation, ConnectedPatientId, Gender, Address, City, State, Zip, Height, Weight, HealthConditions, CountryId, PhoneCode, PhoneType,
            newPatientRecordNumber;

    /**
     * Relation comes from the "Relation" key in getModelValues, so members from the list response
     * get an empty string rather than null when it is absent.
     */
    public String getRelation() {
        return Relation;
    }

    public void setRelation(String relation) {
        Relation = relation;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    /**
     * ConnectedPatientId is not among the keys getModelValues reads, so it is null on models built
     * by the family list.
     */
    public String getConnectedPatientId() {
        return ConnectedPatientId;
    }

    public void setConnectedPatientId(String connectedPatientId) {
        ConnectedPatientId = connectedPatientId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getNRIC() {
        return NRIC;
    }

    /**
     * The parameter has the field's name, so this. is needed; without it the assignment would set
     * the parameter to itself and leave the field unchanged.
     */
    public void setNRIC(String NRIC) {
        this.NRIC = NRIC;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * Unlike Address, City and Zip, State is not read from the list response and stays null on
     * those models.
     */
    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZip() {
        return Zip;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    /**
     * Weight is filled from the list response; Height is not and stays null there.
     */
    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getHealthConditions() {
        return HealthConditions;
    }

    public void setHealthConditions(String healthConditions) {
        HealthConditions = healthConditions;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getEmailNotification() {
        return EmailNotification;
    }

    public void setEmailNotification(String emailNotification) {
        EmailNotification = emailNotification;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getUserTypeId() {
        return UserTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        UserTypeId = userTypeId;
    }

    public String getInsuranceProviderId() {
        return InsuranceProviderId;
    }

    public void setInsuranceProviderId(String insuranceProviderId) {
        InsuranceProviderId = insuranceProviderId;
    }

    public String getUpgradedDate() {
        return UpgradedDate;
    }

    public void setUpgradedDate(String upgradedDate) {
        UpgradedDate = upgradedDate;
    }

    public String getInsuranceProvider() {
        return InsuranceProvider;
    }

    public void setInsuranceProvider(String insuranceProvider) {
        InsuranceProvider = insuranceProvider;
    }

    public String getAproveStatus() {
        return AproveStatus;
    }

    public void setAproveStatus(String aproveStatus) {
        AproveStatus = aproveStatus;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getDSpatientId() {
        return DSpatientId;
    }

    /**
     * As with NRIC, the same-named parameter makes the this. qualifier necessary for the field to
     * change.
     */
    public void setDSpatientId(String DSpatientId) {
        this.DSpatientId = DSpatientId;
    }

    public String getPharmacyId() {
        return PharmacyId;
    }

    public void setPharmacyId(String pharmacyId) {
        PharmacyId = pharmacyId;
    }

    /**
     * PhoneType is filled from the list response; PhoneCode just below is not.
     */
    public String getPhoneType() {
        return PhoneType;
    }

    public void setPhoneType(String phoneType) {
        PhoneType = phoneType;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        PhoneCode = phoneCode;
    }


    public String getDSPharmacyID() {
        return DSPharmacyID;
    }

    /**
     * The DS pharmacy setters take parameters named like their fields, so each relies on this. to
     * assign the field.
     */
    public void setDSPharmacyID(String DSPharmacyID) {
        this.DSPharmacyID = DSPharmacyID;
    }

    public String getDSPharmacyName() {
        return DSPharmacyName;
    }

    public void setDSPharmacyName(String DSPharmacyName) {
        this.DSPharmacyName = DSPharmacyName;
    }

    public String getOldDSPharmacyID() {
        return OldDSPharmacyID;
    }

    public void setOldDSPharmacyID(String oldDSPharmacyID) {
        OldDSPharmacyID = oldDSPharmacyID;
    }

    public String getDSPharmacyAddress() {
        return DSPharmacyAddress;
    }

    public void setDSPharmacyAddress(String DSPharmacyAddress) {
        this.DSPharmacyAddress = DSPharmacyAddress;
    }

    public String getDSPharmacyCity() {
        return DSPharmacyCity;
    }

    public void setDSPharmacyCity(String DSPharmacyCity) {
        this.DSPharmacyCity = DSPharmacyCity;
    }

    public String getDSPharmacyState() {
        return DSPharmacyState;
    }

    public void setDSPharmacyState(String DSPharmacyState) {
        this.DSPharmacyState = DSPharmacyState;
    }

    public String getDSPharmacyZipCode() {
        return DSPharmacyZipCode;
    }

    public void setDSPharmacyZipCode(String DSPharmacyZipCode) {
        this.DSPharmacyZipCode = DSPharmacyZipCode;
    }

    public String getDSPharmacyFax() {
        return DSPharmacyFax;
    }

    public void setDSPharmacyFax(String DSPharmacyFax) {
        this.DSPharmacyFax = DSPharmacyFax;
    }


    /**
     * Separate from PatientRecordNumber; getModelValues fills only PatientRecordNumber, so this
     * one stays null on list-built models.
     */
    public String getNewPatientRecordNumber() {
        return newPatientRecordNumber;
    }

    public void setNewPatientRecordNumber(String newPatientRecordNumber) {
        this.newPatientRecordNumber = newPatientRecordNumber;
    }

    public String getCivilStatus() {
        return CivilStatus;
    }

    public void setCivilStatus(String civilStatus) {
        CivilStatus = civilStatus;
    }

    public String getRace() {
        return Race;
    }

    public void setRace(String race) {
        Race = race;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public String getApplicationId() {
        return ApplicationId;
    }

    public void setApplicationId(String applicationId) {
        ApplicationId = applicationId;
    }

    public String getPatientMedicalId() {
        return PatientMedicalId;
    }

    public void setPatientMedicalId(String patientMedicalId) {
        PatientMedicalId = patientMedicalId;
    }

    public String getIsMobileVerified() {
        return IsMobileVerified;
    }

    public void setIsMobileVerified(String isMobileVerified) {
        IsMobileVerified = isMobileVerified;
    }

    /**
     * Holds "Male" when getModelValues hits an exception reading the key; otherwise it holds the
     * key's text or an empty string.
     */
    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getPatientRecordNumber() {
        return PatientRecordNumber;
    }

    public void setPatientRecordNumber(String patientRecordNumber) {
        PatientRecordNumber = patientRecordNumber;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getPatientRecordId() {
        return PatientRecordId;
    }

    public void setPatientRecordId(String patientRecordId) {
        PatientRecordId = patientRecordId;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    /**
     * FirstName and LastName are the only fields the list rows show, joined with a space by
     * FamilyListAdapter.
     */
    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    /**
     * Holds the "Image" text as given; nothing here loads or checks it.
     */
    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
