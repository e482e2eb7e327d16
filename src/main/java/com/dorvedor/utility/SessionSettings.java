/*
 * Serializable holder for per-session login data and notification preferences, so it can be passed
 * or stored as one object. The constructor sets every field to a default: empty strings for the
 * IDs, password and FAQ version, and a login status of 1. Message notifications, sound alerts and
 * visitor display start on, while vibration, auto-login and FAQ use start off. The boolean
 * accessors follow a getIs and setIs naming pattern.
 */
package com.dorvedor.utility;

import java.io.Serializable;

public class SessionSettings implements Serializable // 储存所需会话保存的变量或对象的类
{
	/**
	 * A fixed version id lets serialized instances load again after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private String companyID;
	private String loginID;
	private String passWord;
	/**
	 * Starts at 1 in the constructor; no other value is assigned in this class.
	 */
	private int loginStatus;
	private boolean IsMessageNotify;
	private boolean IsQuakeAlter;
	private boolean IsShowVisitor;
	private boolean IsSoundAlter;
	private boolean IsAutoLogin;
	private boolean IsUseFaq;
	private String faqVersion;

	public String getCompanyID() {
		return companyID;
	}

	public String getFaqVersion() {
		return faqVersion;
	}

	public boolean getIsAutoLogin() {
		return IsAutoLogin;
	}

	public boolean getIsMessageNotify() {
		return IsMessageNotify;
	}

	public boolean getIsQuakeAlter() {
		return IsQuakeAlter;
	}

	public boolean getIsShowVisitor() {
		return IsShowVisitor;
	}

	public boolean getIsSoundAlter() {
		return IsSoundAlter;
	}

	public boolean getIsUseFaq() {
		return IsUseFaq;
	}

	public String getLoginID() {
		return loginID;
	}

	public int getLoginStatus() {
		return loginStatus;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public void setFaqVersion(String faqVersion) {
		this.faqVersion = faqVersion;
	}

	public void setIsAutoLogin(boolean isAutoLogin) {
		IsAutoLogin = isAutoLogin;
	}

	public void setIsMessageNotify(boolean isMessageNotify) {
		IsMessageNotify = isMessageNotify;
	}

	public void setIsQuakeAlter(boolean isQuakeAlter) {
		IsQuakeAlter = isQuakeAlter;
	}

	public void setIsShowVisitor(boolean isShowVisitor) {
		IsShowVisitor = isShowVisitor;
	}

	public void setIsSoundAlter(boolean isSoundAlter) {
		IsSoundAlter = isSoundAlter;
	}

	public void setIsUseFaq(boolean isUseFaq) {
		IsUseFaq = isUseFaq;
	}

	public void setLoginID(String loginID) {
		this.loginID = loginID;
	}

	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * Because every field gets a default here, a new instance never returns null from its getters
	 * until a setter stores null.
	 */
	public SessionSettings() {
		companyID = "";
		loginID = "";
		passWord = "";
		loginStatus = 1;
		IsMessageNotify = true;
		IsQuakeAlter = false;
		IsSoundAlter = true;
		IsShowVisitor = true;
		IsAutoLogin = false;
		IsUseFaq = false;
		faqVersion = "";
	}
}
