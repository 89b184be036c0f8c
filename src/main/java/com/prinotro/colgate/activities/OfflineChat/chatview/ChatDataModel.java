/*
 * Plain serializable holder for one chat message or conversation entry, with each value stored as
 * a String in a public field plus a matching getter and setter. Both paths read and write the same
 * field, so a value set one way is seen by the other. Being Serializable lets Java serialization
 * write the whole object, for example into an Intent extra or Bundle, as long as every field stays
 * serializable.
 */
package com.prinotro.colgate.activities.OfflineChat.chatview;

import java.io.Serializable;

public class ChatDataModel implements Serializable {

	/**
	 * Sender side of the message: id, type, name and image, all kept as raw text.
	 */
	public String FromUserId;
	public String FromUserType;
	public String FromUserName;
	public String ToUserImage;
	public String FromUserImage;
	
	/**
	 * Receiver side mirrors the sender fields and has the same meanings.
	 */
	public String ToUserId;
	public String ToUserType;
	public String ToUserName;
	public String ChatDialogId;
	public String Message;
	public String MessageStatus;
	public String MessageType;
	/**
	 * Flags such as IsRead and IsDeleted are text, not booleans, so callers must compare strings;
	 * an unset field is null rather than "false".
	 */
	public String IsRead;
	public String Date;
	public String Time;
	public String Attachment;
	/**
	 * AttachementType keeps its spelling here and in its accessor pair, so any code that maps by
	 * name must use the same spelling.
	 */
	public String AttachementType;
	public String IsDeleted;
	
	public String chatlogid;
	/**
	 * The unread count is text, so it can hold "", "null" or a number and must be parsed before
	 * any arithmetic.
	 */
	public String UnreadMsgCount;
	public String InstantStatus;
	public String AttachmentName;
	public String InstantStatusDate;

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

	public String getToUserImage() {
		return ToUserImage;
	}

	public void setToUserImage(String toUserImage) {
		ToUserImage = toUserImage;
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

	public String getChatDialogId() {
		return ChatDialogId;
	}

	public void setChatDialogId(String chatDialogId) {
		ChatDialogId = chatDialogId;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getMessageStatus() {
		return MessageStatus;
	}

	public void setMessageStatus(String messageStatus) {
		MessageStatus = messageStatus;
	}

	public String getMessageType() {
		return MessageType;
	}

	public void setMessageType(String messageType) {
		MessageType = messageType;
	}

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String isRead) {
		IsRead = isRead;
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

	public String getAttachment() {
		return Attachment;
	}

	public void setAttachment(String attachment) {
		Attachment = attachment;
	}

	public String getAttachementType() {
		return AttachementType;
	}

	public void setAttachementType(String attachementType) {
		AttachementType = attachementType;
	}

	public String getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		IsDeleted = isDeleted;
	}

	public String getChatlogid() {
		return chatlogid;
	}

	public void setChatlogid(String chatlogid) {
		// The parameter shadows the field, so this. is required; without it the setter would
		// assign the parameter to itself and leave the field unchanged.
		this.chatlogid = chatlogid;
	}

	public String getUnreadMsgCount() {
		return UnreadMsgCount;
	}

	public void setUnreadMsgCount(String unreadMsgCount) {
		UnreadMsgCount = unreadMsgCount;
	}

	public String getInstantStatus() {
		return InstantStatus;
	}

	public void setInstantStatus(String instantStatus) {
		InstantStatus = instantStatus;
	}

	public String getAttachmentName() {
		return AttachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		AttachmentName = attachmentName;
	}

	public String getInstantStatusDate() {
		return InstantStatusDate;
	}

	public void setInstantStatusDate(String instantStatusDate) {
		InstantStatusDate = instantStatusDate;
	}
}
