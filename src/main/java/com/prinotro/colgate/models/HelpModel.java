/*
 * Keeps a help message, its reply comment and the creation time as unchecked strings. It does not
 * implement Serializable, so Java serialization rejects it.
 */
package com.prinotro.colgate.models;

// One help message and its reply.
public class HelpModel {
    private String mCreateTime;
    private String mMessage;
    private String mComment;

    public String getmCreateTime() { return mCreateTime; }
    public void setmCreateTime(String mCreateTime) { this.mCreateTime = mCreateTime; }
    public String getmMessage() { return mMessage; }
    public void setmMessage(String mMessage) { this.mMessage = mMessage; }
    public String getmComment() { return mComment; }
    public void setmComment(String mComment) { this.mComment = mComment; }
}
