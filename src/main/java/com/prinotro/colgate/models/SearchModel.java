/*
 * Holds one search suggestion as an id, a name and a type, all strings filled through setters;
 * only the name and type can be read back.
 */
package com.prinotro.colgate.models;

// One search suggestion.
public class SearchModel {
    private String mId;
    private String mName;
    private String mType;

    public void setmId(String mId) { this.mId = mId; }
    public String getmName() { return mName; }
    public void setmName(String mName) { this.mName = mName; }
    public String getmType() { return mType; }
    public void setmType(String mType) { this.mType = mType; }
}
