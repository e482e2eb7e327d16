/*
 * Plain holder for one contact's name, gender, phone, category and memo, filled from the
 * attributes of a msg element by ContactXmlHandler.
 */
package com.dorvedor.utility;

public class ContactInfo {
	private String name; // 联系人姓名
	private String gender; // 性别
	private String phone; // 电话
	private String category; // 类别
	private String memo; // 备注

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
