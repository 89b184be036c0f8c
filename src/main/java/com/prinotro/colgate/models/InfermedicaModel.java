/*
 * Keeps a condition's id, name, probability and date as strings. The probability is neither parsed
 * nor range-checked, so any numeric use must convert it and handle null or malformed text.
 */
package com.prinotro.colgate.models;

// One symptom checker condition.
public class InfermedicaModel {
    private String mConditionid;
    private String mConditionname;
    private String mConditionprobability;
    private String mDate;

    public void setmConditionid(String mConditionid) { this.mConditionid = mConditionid; }
    public void setmConditionname(String mConditionname) { this.mConditionname = mConditionname; }
    public void setmConditionprobability(String mConditionprobability) { this.mConditionprobability = mConditionprobability; }
    public String getmDate() { return mDate; }
    public void setmDate(String mDate) { this.mDate = mDate; }
}
