/*
 * Holds a tracker id, a date and eight numbered value slots, all as strings. Each setter fills one
 * slot, and any slot never set reads back as null.
 */
package com.prinotro.colgate.models;

// One health tracker reading (up to eight values).
public class GraphModel {
    private String TrackerId;
    private String trackerDate;
    /**
     * Values are text, so parse them before plotting or averaging. Skip null slots, because
     * Double.parseDouble(null) throws NullPointerException.
     */
    private String Value1;
    private String Value2;
    private String Value3;
    private String Value4;
    private String Value5;
    private String Value6;
    private String Value7;
    private String Value8;

    public void setTrackerId(String TrackerId) { this.TrackerId = TrackerId; }
    /**
     * Accessor names keep the field's lower-case t, as gettrackerDate and settrackerDate.
     */
    public String gettrackerDate() { return trackerDate; }
    public void settrackerDate(String trackerDate) { this.trackerDate = trackerDate; }
    public String getValue1() { return Value1; }
    public void setValue1(String Value1) { this.Value1 = Value1; }
    public String getValue2() { return Value2; }
    public void setValue2(String Value2) { this.Value2 = Value2; }
    public String getValue3() { return Value3; }
    public void setValue3(String Value3) { this.Value3 = Value3; }
    public void setValue4(String Value4) { this.Value4 = Value4; }
    public void setValue5(String Value5) { this.Value5 = Value5; }
    public void setValue6(String Value6) { this.Value6 = Value6; }
    public void setValue7(String Value7) { this.Value7 = Value7; }
    public void setValue8(String Value8) { this.Value8 = Value8; }
}
