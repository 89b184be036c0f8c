/*
 * Holds one pharmacy record as plain string fields that are read and written through getters and
 * setters or directly, since every field is public. There are two separate address groups:
 * Address1/City/State/ZipCode and PharmacyAddress/PharmacyCity/PharmacyState/PharmacyZipCode.
 * Nothing copies values between the groups. Implementing Serializable lets an instance go through
 * Java serialization, such as Bundle.putSerializable.
 */
package com.prinotro.colgate.activities.Pharmacy.model;

import java.io.Serializable;

public class PharmacyModel implements Serializable {

    public String getPharmacyId() {
        return PharmacyId;
    }

    public void setPharmacyId(String pharmacyId) {
        PharmacyId = pharmacyId;
    }

    /**
     * Public fields mean a value can be written without its setter, and nothing is validated.
     * Every field starts as null until something assigns it.
     */
    public String PharmacyId;

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String StoreName;
    /**
     * ZipCode belongs to the first address group, with Address1, City and State, not to the
     * Pharmacy-prefixed group.
     */
    public String ZipCode;

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getPrimaryPhone() {
        return PrimaryPhone;
    }

    public void setPrimaryPhone(String primaryPhone) {
        PrimaryPhone = primaryPhone;
    }

    public String getPrimaryFax() {
        return PrimaryFax;
    }

    public void setPrimaryFax(String primaryFax) {
        PrimaryFax = primaryFax;
    }

    public String getPharmacyAddress() {
        return PharmacyAddress;
    }

    public void setPharmacyAddress(String pharmacyAddress) {
        PharmacyAddress = pharmacyAddress;
    }

    public String getPharmacyCity() {
        return PharmacyCity;
    }

    public void setPharmacyCity(String pharmacyCity) {
        PharmacyCity = pharmacyCity;
    }

    public String getPharmacyState() {
        return PharmacyState;
    }

    public void setPharmacyState(String pharmacyState) {
        PharmacyState = pharmacyState;
    }

    public String getPharmacyZipCode() {
        return PharmacyZipCode;
    }

    public void setPharmacyZipCode(String pharmacyZipCode) {
        PharmacyZipCode = pharmacyZipCode;
    }

    public String getPharmacyNameTrimmed() {
        return PharmacyNameTrimmed;
    }

    public void setPharmacyNameTrimmed(String pharmacyNameTrimmed) {
        PharmacyNameTrimmed = pharmacyNameTrimmed;
    }

    /**
     * Setting Address1 or City does not fill PharmacyAddress or PharmacyCity; each group must be
     * set on its own.
     */
    public String Address1;
    public String City;
    public String State;
    public String PrimaryPhone;
    public String PrimaryFax;
    public String PharmacyAddress;
    public String PharmacyCity;
    public String PharmacyState;
    public String PharmacyZipCode;
    public String PharmacyNameTrimmed;
}
