package com.galbenia.easystore.json.service.message;

import java.io.Serializable;

/**
 * 消息类型
 */
public class MsgType implements Serializable {
	/**
	 * Holds a message category id and name, plus a read flag.
	 */
	private static final long serialVersionUID = 1L;
	private int MsgTypeID;
	private String Name;
	/**
	 * Defaults to false until setRead is called.
	 */
	private boolean read;// 是否已读

	public int getMsgTypeID() {
		return MsgTypeID;
	}

	public void setMsgTypeID(int msgTypeID) {
		MsgTypeID = msgTypeID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

}
