/*
 * Caches the content text, detail text and toggle icon of one list row, with a reference to the
 * adapter that created it.
 */
package com.dorvedor.utility;

import android.widget.ImageView;
import android.widget.TextView;

class ExpandableViewHolder {
	TextView content;
	final ExpandableTextAdapter owner;
	TextView detail;
	ImageView toggle;

	ExpandableViewHolder(ExpandableTextAdapter adapter) {
		this.owner = adapter;
	}
}
