package com.dorvedor.util;

/**
 * The subject, grade and memo a chat's client info holds.
 */
public class ResponseItem {
	private String subject = "";
	private String grade = "";
	private String memo = "";

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
