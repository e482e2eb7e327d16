/*
 * Holds one operator's id, group, type, name, contact details and status. Fields default to "".
 */
package com.dorvedor.utility;

public class OperatorItem {
	final MessageParser parser;
	public String type = "";
	public String time = "";
	public String operatorId = "";
	public String groupId = "";
	public String operatorType = "";
	public String operatorName = "";
	public String email = "";
	public String phone = "";
	public String status = "";

	public OperatorItem(final MessageParser parser) {
		this.parser = parser;
	}
}
