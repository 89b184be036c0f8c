/*
 * Holds one medication record as five plain strings: record id, patient record id, patient name,
 * medicine and notes. The response handlers fill it from JSON fields, and it travels between
 * screens as a serialized intent extra.
 */
package com.prinotro.colgate.activities.OngoingMedication;

import java.io.Serializable;

/**
 * All five fields are Strings, so the whole object can be restored through getSerializable.
 */
public class MedicationModel implements Serializable {

    public String PatientMedicationId;
    public  String PatientRecordId;
    public  String PatientName;
    public  String Medicine;
    public  String  Notes;

    public String getPatientMedicationId() {
        return PatientMedicationId;
    }

    public void setPatientMedicationId(String patientMedicationId) {
        PatientMedicationId = patientMedicationId;
    }

    public String getPatientRecordId() {
        return PatientRecordId;
    }

    public void setPatientRecordId(String patientRecordId) {
        PatientRecordId = patientRecordId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getMedicine() {
        return Medicine;
    }

    public void setMedicine(String medicine) {
        Medicine = medicine;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }
}
