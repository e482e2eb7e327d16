/*
 * Holds one list of name-value pairs by reference; getItems returns whatever setItems last stored,
 * or null before any call.
 */
package com.dorvedor.utility;

import java.util.ArrayList;

public class ResultListHolder {
	private ArrayList<com.dorvedor.util.NameValue> items;

	public ArrayList<com.dorvedor.util.NameValue> getItems() {
		return items;
	}

	public void setItems(ArrayList<com.dorvedor.util.NameValue> items) {
		this.items = items;
	}

}
