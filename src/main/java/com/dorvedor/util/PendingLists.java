package com.dorvedor.util;

import java.util.ArrayList;

/**
 * The quick replies the settings screens edit: the text replies and the links (name and address).
 * SetReplyActivity replaces them with the saved lists; ModifyReplyActivity changes them in place.
 */
public class PendingLists {
	public static ArrayList<String> names = new ArrayList<String>();
	public static ArrayList<NameValue> records = new ArrayList<NameValue>();
}
