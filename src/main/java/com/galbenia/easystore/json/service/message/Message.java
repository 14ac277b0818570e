/*
 * Holds one message's id, read flag, title and send date. The date is kept as an unparsed string.
 */
package com.galbenia.easystore.json.service.message;

import java.io.Serializable;

/**
 * 消息
 */
public class Message implements Serializable {
	private static final long serialVersionUID = 1L;
	private int MessageID;
	/**
	 * An unset status reads 0, which is neither of the two listed codes.
	 */
	private int Status;// 1 已读，2 未读
	private String Title;
	private String SendDate;

	public int getMessageID() {
		return MessageID;
	}

	public void setMessageID(int messageID) {
		MessageID = messageID;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSendDate() {
		return SendDate;
	}

	public void setSendDate(String sendDate) {
		SendDate = sendDate;
	}

}
