/*
 * Holds a medicine name, image, business type, hospital name and entry type as strings with plain
 * accessors. Its fields are all Strings, so it serializes as is. No serialVersionUID is declared,
 * so changing its fields breaks reading of older serialized copies.
 */
package com.prinotro.colgate.models;

import java.io.Serializable;

// One prescription / case file entry.
public class PrescriptionModel implements Serializable {
    private String MedicineName;
    private String Image;
    private String BusinessType;
    private String HospitalName;
    private String Type;

    public String getMedicineName() { return MedicineName; }
    public void setMedicineName(String MedicineName) { this.MedicineName = MedicineName; }
    public String getImage() { return Image; }
    public void setImage(String Image) { this.Image = Image; }
    public String getBusinessType() { return BusinessType; }
    public void setBusinessType(String BusinessType) { this.BusinessType = BusinessType; }
    public String getHospitalName() { return HospitalName; }
    public void setHospitalName(String HospitalName) { this.HospitalName = HospitalName; }
    public String getType() { return Type; }
    public void setType(String Type) { this.Type = Type; }
}
