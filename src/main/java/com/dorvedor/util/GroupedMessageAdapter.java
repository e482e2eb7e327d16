/*
 * Flattens the directories into one row list once, in the constructor, so a position maps straight
 * to an entry. For example, directories holding 2 and 3 entries give rows 0–1 from the first and
 * 2–4 from the second. Later changes to the directories do not show up. Each row shows an entry's
 * answer in the content view and its title in the detail view.
 */
package com.dorvedor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvedor.R;
import com.dorvedor.faq.FaqDirectory;
import com.dorvedor.faq.FaqEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The private FAQ (892) as one list: every entry of every directory, in order, with its answer
 * and title.
 */
public class GroupedMessageAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Built once; the directories list must not be null.
	 */
	private final List<FaqEntry> rows = new ArrayList<FaqEntry>();

	public GroupedMessageAdapter(Context context, ArrayList<FaqDirectory> directories) {
		this.context = context;
		for (FaqDirectory directory : directories) {
			rows.addAll(directory.getFaqs());
		}
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, since rows never change after construction.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled view to reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.url_listitem, null);
		}
		((TextView) convertView.findViewById(R.id.content)).setText(rows.get(position).getAnswer());
		((TextView) convertView.findViewById(R.id.detail)).setText(rows.get(position).getTitle());
		return convertView;
	}
}
