package com.prinotro.colgate.models;

// One consultation type a doctor offers, with its fee.
public class ConsultationModel {
    private String ConMapId;
    private String TypeId;
    private String DoctorId;
    private String Amount;
    private String TypeName;
    private boolean Selected;

    public void setConMapId(String ConMapId) { this.ConMapId = ConMapId; }
    public void setTypeId(String TypeId) { this.TypeId = TypeId; }
    public String getDoctorId() { return DoctorId; }
    public void setDoctorId(String DoctorId) { this.DoctorId = DoctorId; }
    public void setAmount(String Amount) { this.Amount = Amount; }
    public void setTypeName(String TypeName) { this.TypeName = TypeName; }
    public void setSelected(boolean Selected) { this.Selected = Selected; }
}
