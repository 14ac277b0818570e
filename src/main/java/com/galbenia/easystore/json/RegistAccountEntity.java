/*
 * Carries a registration form's eight values. They are set only through the constructor, so an
 * instance cannot change after it is built.
 */
package com.galbenia.easystore.json;

import java.io.Serializable;

/**
 * 注册账号的请求参数，以 JSON 放入 RegisterAccount 的 "params"
 */
public class RegistAccountEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Account;// 手机号
	private String Pwd;// md5 后的密码
	private String Code;// 短信验证码
	private String EMail;
	private String Name;// 昵称
	private String Address;
	private String InviteCode;// 邀请码
	private String DeviceID;// 推送注册 id

	/**
	 * All eight arguments are Strings in the order account, password, code, email, name, address,
	 * invite code, device id. A swapped pair compiles without any error.
	 */
	public RegistAccountEntity(String account, String pwd, String code,
			String eMail, String name, String address, String inviteCode,
			String deviceID) {
		Account = account;
		Pwd = pwd;
		Code = code;
		EMail = eMail;
		Name = name;
		Address = address;
		InviteCode = inviteCode;
		DeviceID = deviceID;
	}

	public String getAccount() {
		return Account;
	}

	public String getPwd() {
		return Pwd;
	}

	public String getCode() {
		return Code;
	}

	public String getEMail() {
		return EMail;
	}

	public String getName() {
		return Name;
	}

	public String getAddress() {
		return Address;
	}

	public String getInviteCode() {
		return InviteCode;
	}

	public String getDeviceID() {
		return DeviceID;
	}

}
