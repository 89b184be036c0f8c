/*
 * Holds an allergy's name, its reaction text and the full name of the person it belongs to, all as
 * plain strings. Each setter stores its argument without checks, so null or empty text reads back
 * unchanged.
 */
package com.prinotro.colgate.models;

import java.io.Serializable;

// One allergy of the patient or a family member.
public class AllergyModel implements Serializable {
    private String mName;
    private String mReaction;
    private String PatientFullName;

    public String getmName() { return mName; }
    public void setmName(String mName) { this.mName = mName; }
    public String getmReaction() { return mReaction; }
    public void setmReaction(String mReaction) { this.mReaction = mReaction; }
    public String getPatientFullName() { return PatientFullName; }
    public void setPatientFullName(String PatientFullName) { this.PatientFullName = PatientFullName; }
}
