/*
 * Caches one row's label view so a recycled row skips findViewById.
 */
package com.dorvedor.utility;

import android.widget.TextView;

class RecordViewHolder {
	final RecordListAdapter adapter;
	TextView label;

	RecordViewHolder(RecordListAdapter adapter) {
		this.adapter = adapter;
	}
}
