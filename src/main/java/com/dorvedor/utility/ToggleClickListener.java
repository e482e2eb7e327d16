/*
 * Flips the expanded state of one FAQ row when its icon is clicked, then calls
 * notifyDataSetChanged so that getView redraws the rows from the updated flags.
 */
package com.dorvedor.utility;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
	final ExpandableListAdapter adapter;
	final int position;
	
	ToggleClickListener(ExpandableListAdapter adapter, int iPos)
	{
		this.adapter = adapter;
		this.position = iPos;
	}
	
	@Override
	public void onClick(View v) 
	{
		
		if (adapter.items.get(position).isSelected() == true) 
		{
			// The lasting effect is the item's selected flag; the notifyDataSetChanged call below
			// makes getView reapply line limits and icons from it.
			adapter.holder.title.setMaxLines(3);
			adapter.holder.title.requestLayout();
	
			adapter.items.get(position).setSelected(false);
			adapter.holder.icon.setBackgroundResource(2130837733);
		}
		else 
		{
			adapter.holder.title.setMaxLines(Integer.MAX_VALUE);
			adapter.holder.title.requestLayout();

			adapter.items.get(position).setSelected(true);			
			adapter.holder.icon.setBackgroundResource(2130837732);
		}
		
		adapter.notifyDataSetChanged();
	}
}
