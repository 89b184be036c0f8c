/*
 * Holds one medication reminder as plain strings: an id, a name, start and end dates, the Morning,
 * After and Evg values, and a status.
 */
package com.prinotro.colgate.models;

// One medication reminder.
public class ReminderModel {
    private String Id;
    private String Name;
    private String Startdate;
    private String Enddate;
    private String Morning;
    private String After;
    private String Evg;
    private String Status;

    public String getId() { return Id; }
    public void setId(String Id) { this.Id = Id; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public void setStartdate(String Startdate) { this.Startdate = Startdate; }
    public void setEnddate(String Enddate) { this.Enddate = Enddate; }
    public void setMorning(String Morning) { this.Morning = Morning; }
    public void setAfter(String After) { this.After = After; }
    public void setEvg(String Evg) { this.Evg = Evg; }
    /**
     * Status is stored exactly as given; nothing here checks or limits its value, and only id,
     * name and status have getters.
     */
    public String getStatus() { return Status; }
    public void setStatus(String Status) { this.Status = Status; }
}
