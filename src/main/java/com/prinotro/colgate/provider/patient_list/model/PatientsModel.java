/*
 * Holds one row of the provider's patient list as strings: record id and number, first and second
 * name, birth date, image, mail id, gender and online state. patientlistFragment fills it from the
 * server's JSON with optString, so a field whose key is missing holds "" rather than null.
 */
package com.prinotro.colgate.provider.patient_list.model;

// One patient row of the provider's patient list.
public class PatientsModel {
    private String mPatientRecordID;
    private String mPatientRecordNumber;
    private String mPatientFirstName;
    /**
     * mPatientSecondName is filled from the JSON LastName key; the two name parts are stored apart
     * and never joined here.
     */
    private String mPatientSecondName;
    /**
     * The birth date stays in the server's text form; no age or format conversion happens in this
     * class.
     */
    private String mPatientDOB;
    private String mPatientImage;
    private String Mailid;
    private String Gender;
    /**
     * OnlineStatus is kept as the server's text; nothing here turns it into a flag.
     */
    private String OnlineStatus;

    public String getmPatientRecordID() { return mPatientRecordID; }
    public void setmPatientRecordID(String mPatientRecordID) { this.mPatientRecordID = mPatientRecordID; }
    public String getmPatientRecordNumber() { return mPatientRecordNumber; }
    public void setmPatientRecordNumber(String mPatientRecordNumber) { this.mPatientRecordNumber = mPatientRecordNumber; }
    public String getmPatientFirstName() { return mPatientFirstName; }
    public void setmPatientFirstName(String mPatientFirstName) { this.mPatientFirstName = mPatientFirstName; }
    public String getmPatientSecondName() { return mPatientSecondName; }
    public void setmPatientSecondName(String mPatientSecondName) { this.mPatientSecondName = mPatientSecondName; }
    public String getmPatientDOB() { return mPatientDOB; }
    public void setmPatientDOB(String mPatientDOB) { this.mPatientDOB = mPatientDOB; }
    public String getmPatientImage() { return mPatientImage; }
    public void setmPatientImage(String mPatientImage) { this.mPatientImage = mPatientImage; }
    public String getMailid() { return Mailid; }
    public void setMailid(String Mailid) { this.Mailid = Mailid; }
    public String getGender() { return Gender; }
    public void setGender(String Gender) { this.Gender = Gender; }
    public String getOnlineStatus() { return OnlineStatus; }
    public void setOnlineStatus(String OnlineStatus) { this.OnlineStatus = OnlineStatus; }
}
