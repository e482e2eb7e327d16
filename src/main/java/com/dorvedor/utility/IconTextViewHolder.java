/*
 * Caches the label and icon views of one row, with a reference to the adapter that created it.
 */
package com.dorvedor.utility;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextViewHolder {
	TextView label;
	ImageView icon;
	final IconTextAdapter owner;

	IconTextViewHolder(IconTextAdapter adapter) {
		this.owner = adapter;
	}
}
