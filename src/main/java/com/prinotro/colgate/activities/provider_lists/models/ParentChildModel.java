/*
 * Plain holder with a getter and setter for each of its three fields: record id, first name and
 * selection flag.
 */
package com.prinotro.colgate.activities.provider_lists.models;

// A family member the patient can book for.
public class ParentChildModel {
    /**
     * This is the only public field, so it can also be set without the setter.
     */
    public String PatientRecordId;
    private String FirstName;
    /**
     * The value "1" marks the member as picked, and childListAdapter highlights that member.
     */
    private String SelectedStatus;

    public String getPatientRecordId() { return PatientRecordId; }
    public void setPatientRecordId(String PatientRecordId) { this.PatientRecordId = PatientRecordId; }
    public String getFirstName() { return FirstName; }
    public void setFirstName(String FirstName) { this.FirstName = FirstName; }
    public String getSelectedStatus() { return SelectedStatus; }
    public void setSelectedStatus(String SelectedStatus) { this.SelectedStatus = SelectedStatus; }
}
