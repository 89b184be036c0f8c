/*
 * Pairs a consultation type with a doctor and its fee, plus a selection flag. The fee is a string,
 * so adding up fees requires parsing each one first.
 */
package com.prinotro.colgate.models;

// One consultation type a doctor offers, with its fee.
public class ConsultationModel {
    private String ConMapId;
    private String TypeId;
    private String DoctorId;
    private String Amount;
    private String TypeName;
    /**
     * This is a primitive boolean, so a new instance stays unselected until setSelected(true) is
     * called. Its getter uses the is-prefix form for booleans.
     */
    private boolean Selected;

    public void setConMapId(String ConMapId) { this.ConMapId = ConMapId; }
    public String getTypeId() { return TypeId; }
    public void setTypeId(String TypeId) { this.TypeId = TypeId; }
    public String getDoctorId() { return DoctorId; }
    public void setDoctorId(String DoctorId) { this.DoctorId = DoctorId; }
    public String getAmount() { return Amount; }
    public void setAmount(String Amount) { this.Amount = Amount; }
    public String getTypeName() { return TypeName; }
    public void setTypeName(String TypeName) { this.TypeName = TypeName; }
    public boolean isSelected() { return Selected; }
    public void setSelected(boolean Selected) { this.Selected = Selected; }
}
