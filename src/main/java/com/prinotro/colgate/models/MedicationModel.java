/*
 * Holds one medication's identity, dosage, schedule, instructions, source and category as strings,
 * each written by its own setter. No value is parsed or cross-checked, so dosage, dates and the
 * long-term flag stay text. Every field is a String, so the Serializable object serializes with no
 * extra requirements.
 */
package com.prinotro.colgate.models;

import java.io.Serializable;

// One medication of the patient.
public class MedicationModel implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime computes one from the class's shape. Adding,
     * removing or retyping a field makes previously serialized medications fail to read back with
     * InvalidClassException.
     */
    private String mID;
    private String mUserId;
    private String mName;
    private String mIllness;
    private String mForm;
    /**
     * The strength and quantity fields are separate from their combined forms.
     * setmMedicineStrengthForm and setmQuantityForm neither read nor update mStrength and
     * mQuantity, so callers must keep them in step.
     */
    private String mStrength;
    private String mTakingCourse;
    private String mQuantity;
    private String mWhen;
    /**
     * Start and end dates are independent strings, and nothing checks that the end follows the
     * start. Comparing them needs parsing, because string order is by character.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * The long-term flag is a string. An unset value is null, so compare with the constant on the
     * left.
     */
    private String mLongTerm;
    private String mGeneralInstructions;
    private String mMedicineStrengthForm;
    private String mQuantityForm;
    private String mBusinessType;
    private String mHospitalName;
    private String mImage;
    private String mCategoryId;

    public String getmID() { return mID; }
    public void setmID(String mID) { this.mID = mID; }
    public void setmUserId(String mUserId) { this.mUserId = mUserId; }
    public String getmName() { return mName; }
    public void setmName(String mName) { this.mName = mName; }
    public String getmIllness() { return mIllness; }
    public void setmIllness(String mIllness) { this.mIllness = mIllness; }
    public String getmForm() { return mForm; }
    public void setmForm(String mForm) { this.mForm = mForm; }
    public String getmStrength() { return mStrength; }
    public void setmStrength(String mStrength) { this.mStrength = mStrength; }
    public String getmTakingCourse() { return mTakingCourse; }
    public void setmTakingCourse(String mTakingCourse) { this.mTakingCourse = mTakingCourse; }
    public String getmQuantity() { return mQuantity; }
    public void setmQuantity(String mQuantity) { this.mQuantity = mQuantity; }
    public String getmWhen() { return mWhen; }
    public void setmWhen(String mWhen) { this.mWhen = mWhen; }
    public String getmStartDate() { return mStartDate; }
    public void setmStartDate(String mStartDate) { this.mStartDate = mStartDate; }
    public String getmEndDate() { return mEndDate; }
    public void setmEndDate(String mEndDate) { this.mEndDate = mEndDate; }
    public String getmLongTerm() { return mLongTerm; }
    public void setmLongTerm(String mLongTerm) { this.mLongTerm = mLongTerm; }
    public String getmGeneralInstructions() { return mGeneralInstructions; }
    public void setmGeneralInstructions(String mGeneralInstructions) { this.mGeneralInstructions = mGeneralInstructions; }
    public void setmMedicineStrengthForm(String mMedicineStrengthForm) { this.mMedicineStrengthForm = mMedicineStrengthForm; }
    public void setmQuantityForm(String mQuantityForm) { this.mQuantityForm = mQuantityForm; }
    public void setmBusinessType(String mBusinessType) { this.mBusinessType = mBusinessType; }
    public String getmHospitalName() { return mHospitalName; }
    public void setmHospitalName(String mHospitalName) { this.mHospitalName = mHospitalName; }
    public String getmImage() { return mImage; }
    public void setmImage(String mImage) { this.mImage = mImage; }
    public String getmCategoryId() { return mCategoryId; }
    public void setmCategoryId(String mCategoryId) { this.mCategoryId = mCategoryId; }
}
