/*
 * Describes one test report on a visit: the test, its date, file number, result, image, notes and
 * creator, plus a user id, patient name and source. All values are strings behind plain accessors
 * with no validation.
 */
package com.prinotro.colgate.activities.visithistory.models;

import java.io.Serializable;

public class TestReportModel implements Serializable {

    private String mTestId;
    private String mTestName;
    /**
     * The date is stored as text, so ordering or comparing reports by it depends on the string
     * format the caller supplies.
     */
    private String mDate;
    private String mFileNumber;
    private String mResult;
    /**
     * The image is only a string; nothing here loads or checks what it refers to.
     */
    private String mImage;
    private String mNotes;
    private String mCreatedBy;
    /**
     * Fields from here on drop the m prefix, so their accessors are getUserId, getPatientFullName
     * and getSource rather than the getm form used above.
     */
    private String UserId;
    private String PatientFullName;
    private String Source;

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPatientFullName() {
        return PatientFullName;
    }

    public void setPatientFullName(String patientFullName) {
        PatientFullName = patientFullName;
    }

    public String getmCreatedBy() {
        return mCreatedBy;
    }

    public void setmCreatedBy(String mCreatedBy) {
        this.mCreatedBy = mCreatedBy;
    }

    public String getmTestId() {
        return mTestId;
    }

    public void setmTestId(String mTestId) {
        this.mTestId = mTestId;
    }

    public String getmNotes() {
        return mNotes;
    }

    public void setmNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public String getmTestName() {
        return mTestName;
    }

    public void setmTestName(String mTestName) {
        this.mTestName = mTestName;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmFileNumber() {
        return mFileNumber;
    }

    public void setmFileNumber(String mFileNumber) {
        this.mFileNumber = mFileNumber;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }
}
