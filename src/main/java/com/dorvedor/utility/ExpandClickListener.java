/*
 * Switches a row between three-line and full-height display when its toggle icon is tapped. It
 * flips the row's selected flag and updates the views held in the adapter's current holder field.
 */
package com.dorvedor.utility;

import android.view.View;

import com.dorvedor.R;

class ExpandClickListener implements View.OnClickListener {
	final ExpandableTextAdapter adapter;
	final int position;
	
	ExpandClickListener(ExpandableTextAdapter adapter,int position ) {
		this.adapter = adapter;
		this.position =position;
	}

	public void onClick(View v) {
		if (adapter.rows.get(position).isSelected()== true) {
			adapter.holder.content.setMaxLines(3);
			adapter.holder.content.requestLayout();
			adapter.rows.get(position).setSelected(false);
			adapter.holder.toggle.setBackgroundResource(R.drawable.plus_bg);
		} else {
			adapter.holder.content.setMaxLines(Integer.MAX_VALUE);
			adapter.holder.content.requestLayout();
			adapter.rows.get(position).setSelected(true);
			adapter.holder.toggle.setBackgroundResource(R.drawable.minus_bg);
		}
		// Asks the list to rebind, so getView redraws the rows from their selected flags.
		adapter.notifyDataSetChanged();
	}
}
