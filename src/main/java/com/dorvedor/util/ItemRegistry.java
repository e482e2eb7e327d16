package com.dorvedor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked in the album: grid position, file path and display name, in the order picked.
 */
public class ItemRegistry {
	public static List<Integer> ids = new ArrayList<Integer>();
	public static List<String> names = new ArrayList<String>();
	public static List<String> labels = new ArrayList<String>();

	public static void add(String url, int position, String label) {
		ids.add(Integer.valueOf(position));
		names.add(url);
		labels.add(label);
	}

	public static void removeById(int position) {
		int i = ids.indexOf(Integer.valueOf(position));
		if (i >= 0) {
			ids.remove(i);
			names.remove(i);
			labels.remove(i);
		}
	}

	public static void clear() {
		ids.clear();
		names.clear();
		labels.clear();
	}
}
