/*
 * Carries one entry of a chat history list as plain strings: the sending and receiving users (id,
 * type, name, image), the dialog id, the last message with its date and time, an unread count, and
 * an instant status with its date. Every field is public and also has a getter and setter. None of
 * the values is checked or converted, so callers read and write the raw text as stored.
 */
package com.prinotro.colgate.activities.OfflineChat.historylist.model;

/**
 * No constructor is declared, so the default one leaves every field null until it is set.
 */
public class HistoryModel{
    /**
     * Fields are declared in two groups, before and after the accessors; Java resolves members
     * regardless of order, so accessors above a declaration still compile.
     */
    public String FromUserId;
    public String getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(String fromUserId) {
        FromUserId = fromUserId;
    }

    public String getFromUserType() {
        return FromUserType;
    }

    public void setFromUserType(String fromUserType) {
        FromUserType = fromUserType;
    }

    public String getFromUserName() {
        return FromUserName;
    }

    public void setFromUserName(String fromUserName) {
        FromUserName = fromUserName;
    }

    public String getFromUserImage() {
        return FromUserImage;
    }

    public void setFromUserImage(String fromUserImage) {
        FromUserImage = fromUserImage;
    }

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String getToUserType() {
        return ToUserType;
    }

    public void setToUserType(String toUserType) {
        ToUserType = toUserType;
    }

    public String getToUserName() {
        return ToUserName;
    }

    public void setToUserName(String toUserName) {
        ToUserName = toUserName;
    }

    public String getToUserImage() {
        return ToUserImage;
    }

    public void setToUserImage(String toUserImage) {
        ToUserImage = toUserImage;
    }

    public String getChatDialogId() {
        return ChatDialogId;
    }

    public void setChatDialogId(String chatDialogId) {
        ChatDialogId = chatDialogId;
    }

    public String getLastMessage() {
        return LastMessage;
    }

    public void setLastMessage(String lastMessage) {
        LastMessage = lastMessage;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getInstantStatus() {
        return InstantStatus;
    }

    public void setInstantStatus(String instantStatus) {
        InstantStatus = instantStatus;
    }

    public String getInstantStatusDate() {
        return InstantStatusDate;
    }

    public void setInstantStatusDate(String instantStatusDate) {
        InstantStatusDate = instantStatusDate;
    }

    public String FromUserType;
    public String FromUserName;
    public String ToUserImage;
    public String FromUserImage;
    public String ToUserId;
    public String ToUserType;
    public String ToUserName;
    public String ChatDialogId;
    public String LastMessage;
    public String Date;
    public String Time;
    /**
     * The unread count is kept as text, not a number, so any arithmetic or comparison on it needs
     * parsing first.
     */
    public String  UnreadMsgCount;

    public String getUnreadMsgCount() {
        return UnreadMsgCount;
    }

    public void setUnreadMsgCount(String unreadMsgCount) {
        UnreadMsgCount = unreadMsgCount;
    }
    /**
     * The instant status and its date are separate strings; nothing here keeps them in step.
     */
    public String  InstantStatus;
    public String  InstantStatusDate;
}
