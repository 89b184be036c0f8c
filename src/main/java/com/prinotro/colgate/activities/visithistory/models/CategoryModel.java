/*
 * Holds one category and type entry as six string values behind plain getters and setters, with no
 * checks or derived state.
 */
package com.prinotro.colgate.activities.visithistory.models;

import java.io.Serializable;

public class CategoryModel implements Serializable {

    /**
     * The rate is text like every other field here, so a caller doing arithmetic must parse it and
     * handle a null or non-numeric value.
     */
    private String mNormalRate;
    private String mCategoryValue;
    /**
     * Category and type each have an id and a value, and the type also has a name; nothing here
     * ties them together.
     */
    private String mCategoryId;
    private String mTypeId;
    private String mTypeValue;
    private String mTypeName;

    public String getmNormalRate() {
        return mNormalRate;
    }

    public void setmNormalRate(String mNormalRate) {
        this.mNormalRate = mNormalRate;
    }

    public String getmCategoryValue() {
        return mCategoryValue;
    }

    public void setmCategoryValue(String mCategoryValue) {
        this.mCategoryValue = mCategoryValue;
    }

    public String getmCategoryId() {
        return mCategoryId;
    }

    public void setmCategoryId(String mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public String getmTypeId() {
        return mTypeId;
    }

    public void setmTypeId(String mTypeId) {
        this.mTypeId = mTypeId;
    }

    public String getmTypeValue() {
        return mTypeValue;
    }

    public void setmTypeValue(String mTypeValue) {
        this.mTypeValue = mTypeValue;
    }

    public String getmTypeName() {
        return mTypeName;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }
}
