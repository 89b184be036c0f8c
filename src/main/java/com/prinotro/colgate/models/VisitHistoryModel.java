/*
 * Holds one encounter: ids tying it to a visit-history entry and a patient record, its status, the
 * doctor's name, licence, phone and address, free-text findings, diagnosis, recommendations and
 * description, plus lists of investigations and treatments. Implementing Serializable lets a whole
 * visit, lists included, be passed as one serialized value. That succeeds only when the list
 * elements are serializable as well.
 */
package com.prinotro.colgate.models;

import java.io.Serializable;
import java.util.ArrayList;

// One encounter (visit history) with its investigations and treatments.
public class VisitHistoryModel implements Serializable {
    /**
     * PatientVisitHistoryId identifies this encounter and PatientRecordId the patient record it
     * sits under; both are kept as strings and never parsed here.
     */
    private String PatientVisitHistoryId;
    private String PatientRecordId;
    private String Status;
    private String DoctorName;
    private String Name;
    private String LicenceNumber;
    private String PhoneNumber;
    private String Address;
    private String Recommendations;
    private String PatientFindings;
    private String Diagnosis;
    private String Description;
    /**
     * Both lists are held by reference: each setter keeps the caller's list and each getter
     * returns that same list, so changes made through either side are seen by the other. Both
     * start as null until set.
     */
    private ArrayList<InvestigationsModel> InvestigationsModelArrayList;
    private ArrayList<TreatmentModel> TreatmentModels;

    public String getPatientVisitHistoryId() { return PatientVisitHistoryId; }
    public void setPatientVisitHistoryId(String PatientVisitHistoryId) { this.PatientVisitHistoryId = PatientVisitHistoryId; }
    public String getPatientRecordId() { return PatientRecordId; }
    public void setPatientRecordId(String PatientRecordId) { this.PatientRecordId = PatientRecordId; }
    public String getStatus() { return Status; }
    public void setStatus(String Status) { this.Status = Status; }
    public String getDoctorName() { return DoctorName; }
    public void setDoctorName(String DoctorName) { this.DoctorName = DoctorName; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getLicenceNumber() { return LicenceNumber; }
    public void setLicenceNumber(String LicenceNumber) { this.LicenceNumber = LicenceNumber; }
    public String getPhoneNumber() { return PhoneNumber; }
    public void setPhoneNumber(String PhoneNumber) { this.PhoneNumber = PhoneNumber; }
    public String getAddress() { return Address; }
    public void setAddress(String Address) { this.Address = Address; }
    public String getRecommendations() { return Recommendations; }
    public void setRecommendations(String Recommendations) { this.Recommendations = Recommendations; }
    public String getPatientFindings() { return PatientFindings; }
    public void setPatientFindings(String PatientFindings) { this.PatientFindings = PatientFindings; }
    public String getDiagnosis() { return Diagnosis; }
    public void setDiagnosis(String Diagnosis) { this.Diagnosis = Diagnosis; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public ArrayList<InvestigationsModel> getInvestigationsModelArrayList() { return InvestigationsModelArrayList; }
    /**
     * ArrayList itself is serializable, so each list is written out together with the visit as
     * long as its elements allow it.
     */
    public void setInvestigationsModelArrayList(ArrayList<InvestigationsModel> InvestigationsModelArrayList) { this.InvestigationsModelArrayList = InvestigationsModelArrayList; }
    public ArrayList<TreatmentModel> getTreatmentModels() { return TreatmentModels; }
    public void setTreatmentModels(ArrayList<TreatmentModel> TreatmentModels) { this.TreatmentModels = TreatmentModels; }
}
