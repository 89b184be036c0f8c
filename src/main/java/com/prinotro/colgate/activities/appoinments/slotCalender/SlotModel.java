/*
 * Holds one slot's four strings. The slot screen fills them from the server fields of the same
 * names and hands the whole object to the confirmation dialog.
 */
package com.prinotro.colgate.activities.appoinments.slotCalender;

// One bookable time slot of a doctor.
public class SlotModel {
    private String Id;
    private String DoctorId;
    private String StartTime;
    private String EndTime;

    public String getId() { return Id; }
    public void setId(String Id) { this.Id = Id; }
    public String getDoctorId() { return DoctorId; }
    public void setDoctorId(String DoctorId) { this.DoctorId = DoctorId; }
    public String getStartTime() { return StartTime; }
    public void setStartTime(String StartTime) { this.StartTime = StartTime; }
    public String getEndTime() { return EndTime; }
    public void setEndTime(String EndTime) { this.EndTime = EndTime; }
}
