/*
 * Carries a category id and name, the investigation text, a remark and a date, all as strings with
 * plain accessors. Every field is a String, so this Serializable class serializes as is.
 */
package com.prinotro.colgate.models;

import java.io.Serializable;

// One investigation or procedure code of an encounter.
public class InvestigationsModel implements Serializable {
    /**
     * The date is unparsed text, so entries can only be ordered by date after parsing.
     */
    private String Mcategoryid;
    private String McategoryName;
    private String Minvestigations;
    private String Mremark;
    private String Mdate;

    public String getMcategoryid() { return Mcategoryid; }
    public void setMcategoryid(String Mcategoryid) { this.Mcategoryid = Mcategoryid; }
    public String getMcategoryName() { return McategoryName; }
    public void setMcategoryName(String McategoryName) { this.McategoryName = McategoryName; }
    public String getMinvestigations() { return Minvestigations; }
    public void setMinvestigations(String Minvestigations) { this.Minvestigations = Minvestigations; }
    public String getMremark() { return Mremark; }
    public void setMremark(String Mremark) { this.Mremark = Mremark; }
    public String getMdate() { return Mdate; }
    public void setMdate(String Mdate) { this.Mdate = Mdate; }
}
