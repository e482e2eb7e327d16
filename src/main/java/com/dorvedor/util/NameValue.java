/*
 * A plain mutable pair of name and value strings, both null until set.
 */
package com.dorvedor.util;

public class NameValue {
	private String name;
	
	private String value;

	public NameValue() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
