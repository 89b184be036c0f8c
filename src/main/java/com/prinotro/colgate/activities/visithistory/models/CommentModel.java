/*
 * Carries one comment on a patient visit history record, with its author, active status and
 * creation time, as string fields behind plain getters and setters; as a Serializable it can be
 * passed whole between components.
 */
package com.prinotro.colgate.activities.visithistory.models;

import java.io.Serializable;

public class CommentModel implements Serializable {

    private String MappingId;
    private String Comment;
    /**
     * The active flag is a string rather than a boolean, so callers compare its text; it stays
     * null until set.
     */
    private String IsActive;
    private String CreatedDate;
    private String PatientVisitHistoryId;
    private String UserName;
    private String UserID;
    private String CurrentLoginUser;

    public String getMappingId() {
        return MappingId;
    }

    /**
     * Setters assign the capitalised field without this., which works because each parameter
     * differs from its field only in the case of its first letter.
     */
    public void setMappingId(String mappingId) {
        MappingId = mappingId;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getPatientVisitHistoryId() {
        return PatientVisitHistoryId;
    }

    public void setPatientVisitHistoryId(String patientVisitHistoryId) {
        PatientVisitHistoryId = patientVisitHistoryId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getCurrentLoginUser() {
        return CurrentLoginUser;
    }

    public void setCurrentLoginUser(String currentLoginUser) {
        CurrentLoginUser = currentLoginUser;
    }
}
