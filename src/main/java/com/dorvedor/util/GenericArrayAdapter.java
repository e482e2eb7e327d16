package com.dorvedor.util;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A list adapter over an array that the input box's completion filters.
 */
public class GenericArrayAdapter<T> extends ArrayAdapter<T> {
	public GenericArrayAdapter(Context context, int resource, T[] objects) {
		super(context, resource, objects);
	}
}
