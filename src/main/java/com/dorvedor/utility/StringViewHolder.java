/*
 * Caches one row's label view so a recycled row skips findViewById.
 */
package com.dorvedor.utility;

import android.widget.TextView;

class StringViewHolder {
	final StringListAdapter adapter;
	TextView label;

	StringViewHolder(StringListAdapter adapter) {
		this.adapter = adapter;
	}
}
