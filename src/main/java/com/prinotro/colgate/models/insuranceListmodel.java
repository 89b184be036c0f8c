/*
 * Holds one insurance policy of a patient as strings: ids for the policy, the patient record and
 * the provider, the provider's name, the insured person's details, policy and group numbers,
 * employer, relation, effective and end dates, a primary flag, a file source, a family member and
 * a card image. It is Serializable, so a whole policy can be passed as one serialized value. Every
 * field is a String, which keeps that serialization working.
 */
package com.prinotro.colgate.models;

import java.io.Serializable;

// One insurance policy of the patient.
public class insuranceListmodel implements Serializable {
    private String InsuranceId;
    private String PatientRecordId;
    private String InsuranceProviderId;
    private String InsuranceProviderName;
    private String PrimaryHolder;
    private String TradingPartnerId;
    private String InsuredName;
    private String PolicyNumber;
    private String GroupNumber;
    private String InsuredPhone;
    private String InsuredDOB;
    private String InsurancePhone;
    private String EmployerName;
    private String Relation;
    /**
     * EffectiveDate and EndDate are kept as text in whatever format they arrive; no parsing
     * happens here, and nothing enforces any order between the two dates.
     */
    private String EffectiveDate;
    private String EndDate;
    /**
     * IsPrimary is a string, not a boolean; its value is stored as given and no value is checked
     * or converted here.
     */
    private String IsPrimary;
    private String FileSource;
    private String FamilyMember;
    /**
     * CardImage is the only field with a starting value. It begins as an empty string, so
     * getCardImage returns "" rather than null until setCardImage is called, unless that call
     * passes null. Every other field starts as null.
     */
    private String CardImage = "";

    public String getInsuranceId() { return InsuranceId; }
    public void setInsuranceId(String InsuranceId) { this.InsuranceId = InsuranceId; }
    public String getPatientRecordId() { return PatientRecordId; }
    public void setPatientRecordId(String PatientRecordId) { this.PatientRecordId = PatientRecordId; }
    public String getInsuranceProviderId() { return InsuranceProviderId; }
    public void setInsuranceProviderId(String InsuranceProviderId) { this.InsuranceProviderId = InsuranceProviderId; }
    public String getInsuranceProviderName() { return InsuranceProviderName; }
    public void setInsuranceProviderName(String InsuranceProviderName) { this.InsuranceProviderName = InsuranceProviderName; }
    public String getPrimaryHolder() { return PrimaryHolder; }
    public void setPrimaryHolder(String PrimaryHolder) { this.PrimaryHolder = PrimaryHolder; }
    /**
     * TradingPartnerId, InsuredPhone and FileSource can be set but not read back through this
     * class.
     */
    public void setTradingPartnerId(String TradingPartnerId) { this.TradingPartnerId = TradingPartnerId; }
    public String getInsuredName() { return InsuredName; }
    public void setInsuredName(String InsuredName) { this.InsuredName = InsuredName; }
    public String getPolicyNumber() { return PolicyNumber; }
    public void setPolicyNumber(String PolicyNumber) { this.PolicyNumber = PolicyNumber; }
    public String getGroupNumber() { return GroupNumber; }
    public void setGroupNumber(String GroupNumber) { this.GroupNumber = GroupNumber; }
    public void setInsuredPhone(String InsuredPhone) { this.InsuredPhone = InsuredPhone; }
    public String getInsuredDOB() { return InsuredDOB; }
    public void setInsuredDOB(String InsuredDOB) { this.InsuredDOB = InsuredDOB; }
    public String getInsurancePhone() { return InsurancePhone; }
    public void setInsurancePhone(String InsurancePhone) { this.InsurancePhone = InsurancePhone; }
    public String getEmployerName() { return EmployerName; }
    public void setEmployerName(String EmployerName) { this.EmployerName = EmployerName; }
    public String getRelation() { return Relation; }
    public void setRelation(String Relation) { this.Relation = Relation; }
    public String getEffectiveDate() { return EffectiveDate; }
    public void setEffectiveDate(String EffectiveDate) { this.EffectiveDate = EffectiveDate; }
    public String getEndDate() { return EndDate; }
    public void setEndDate(String EndDate) { this.EndDate = EndDate; }
    public String getIsPrimary() { return IsPrimary; }
    public void setIsPrimary(String IsPrimary) { this.IsPrimary = IsPrimary; }
    public void setFileSource(String FileSource) { this.FileSource = FileSource; }
    public String getFamilyMember() { return FamilyMember; }
    public void setFamilyMember(String FamilyMember) { this.FamilyMember = FamilyMember; }
    public String getCardImage() { return CardImage; }
    public void setCardImage(String CardImage) { this.CardImage = CardImage; }
}
