/*
 * Holds a feedback entry's id, author, creation time, title, message, contact details, reply
 * comment and type. Every field is a String, so the whole object serializes with no further
 * requirements.
 */
package com.prinotro.colgate.models;

import java.io.Serializable;

// One feedback entry and its reply.
public class FeedbackModel implements Serializable {
    /**
     * With no serialVersionUID declared, one is derived from the class's fields and methods.
     * Adding, removing or retyping a field makes earlier serialized copies fail with
     * InvalidClassException.
     */
    private String mFeedBackId;
    private String mUserId;
    private String mCreateTime;
    private String mTitle;
    private String mMessage;
    private String mEmail;
    private String mPhoneNumber;
    private String mComment;
    private String mType;

    public void setmFeedBackId(String mFeedBackId) { this.mFeedBackId = mFeedBackId; }
    public void setmUserId(String mUserId) { this.mUserId = mUserId; }
    /**
     * Creation time stays text. Sorting entries by date requires parsing, because string order
     * follows characters, not time.
     */
    public String getmCreateTime() { return mCreateTime; }
    public void setmCreateTime(String mCreateTime) { this.mCreateTime = mCreateTime; }
    public String getmTitle() { return mTitle; }
    public void setmTitle(String mTitle) { this.mTitle = mTitle; }
    public String getmMessage() { return mMessage; }
    public void setmMessage(String mMessage) { this.mMessage = mMessage; }
    public String getmEmail() { return mEmail; }
    public void setmEmail(String mEmail) { this.mEmail = mEmail; }
    public String getmPhoneNumber() { return mPhoneNumber; }
    public void setmPhoneNumber(String mPhoneNumber) { this.mPhoneNumber = mPhoneNumber; }
    public String getmComment() { return mComment; }
    public void setmComment(String mComment) { this.mComment = mComment; }
    public String getmType() { return mType; }
    public void setmType(String mType) { this.mType = mType; }
}
