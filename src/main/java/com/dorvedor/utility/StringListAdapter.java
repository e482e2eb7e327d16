/*
 * Shows a list of strings, one per row, in the highlighted copy-dialog layout. Rows are recycled
 * through a StringViewHolder kept in each view's tag.
 */
package com.dorvedor.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvedor.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
	/**
	 * Held by reference and must be non-null, since getCount reads its size directly.
	 */
	ArrayList<String> items;
	StringViewHolder holder;
	Context context;

	public StringListAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and searched for its label; a recycled row reuses the holder
		// from its tag, and only the text is reset.
		if (convertView == null) {
			holder = new StringViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_messge_copy_highlighted, null);
			holder.label = (TextView) convertView.findViewById(R.id.txv_dialog_copy);
			convertView.setTag(holder);
		} else {
			holder = (StringViewHolder) convertView.getTag();
		}

		holder.label.setText(items.get(position));
		return convertView;
	}

}
