/*
 * Holds a list of name strings by reference; the list is null until setNames is called.
 */
package com.dorvedor.utility;

import java.util.ArrayList;

public class StringListHolder {
    
	private ArrayList<String> names;

	public ArrayList<String> getNames() {
		return names;
	}

	public void setNames(ArrayList<String> names) {
		this.names = names;
	}
}
