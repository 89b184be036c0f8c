/*
 * Holds one treatment of an encounter as a category id and a category text. Being Serializable
 * lets a VisitHistoryModel that lists it be serialized, since a non-serializable element would
 * make that fail at run time.
 */
package com.prinotro.colgate.models;

import java.io.Serializable;

// One treatment (procedure code) of an encounter.
public class TreatmentModel implements Serializable {
    private String TreatmentCategoryId;
    private String Category;

    public String getTreatmentCategoryId() { return TreatmentCategoryId; }
    public void setTreatmentCategoryId(String TreatmentCategoryId) { this.TreatmentCategoryId = TreatmentCategoryId; }
    public String getCategory() { return Category; }
    public void setCategory(String Category) { this.Category = Category; }
}
