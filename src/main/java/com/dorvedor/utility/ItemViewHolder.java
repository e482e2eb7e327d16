/*
 * Caches the title, subtitle and icon views of one row, along with the adapter that created it.
 */
package com.dorvedor.utility;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	TextView title;
	ImageView icon;
	final ExpandableListAdapter owner;
	TextView subtitle;

	ItemViewHolder(ExpandableListAdapter adapter) {
		this.owner = adapter;
	}
}
