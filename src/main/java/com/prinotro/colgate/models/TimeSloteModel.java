/*
 * Holds one doctor's time slot as strings: a slot id, its time, a day id and the doctor's id; only
 * the doctor id has a getter.
 */
package com.prinotro.colgate.models;

// One time slot of a doctor.
public class TimeSloteModel {
    private String mTimeid;
    private String mTime;
    private String mDayid;
    private String mDoctorId;

    public void setmTimeid(String mTimeid) { this.mTimeid = mTimeid; }
    public void setmTime(String mTime) { this.mTime = mTime; }
    public void setmDayid(String mDayid) { this.mDayid = mDayid; }
    public String getmDoctorId() { return mDoctorId; }
    public void setmDoctorId(String mDoctorId) { this.mDoctorId = mDoctorId; }
}
