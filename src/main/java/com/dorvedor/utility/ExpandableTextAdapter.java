/*
 * Shows URL entries from several groups as one flat list whose rows can expand. The constructor
 * copies every group's URLs into rows in group order, and getView binds one row and attaches an
 * ExpandClickListener for its position. A row's selected flag is its expanded state: collapsed
 * rows show three lines and a plus icon, expanded rows show all lines and a minus icon.
 */
package com.dorvedor.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvedor.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableTextAdapter extends BaseAdapter {

	/**
	 * The last holder bound by getView; ExpandClickListener reads it.
	 */
	ExpandableViewHolder holder = null;
	private Context context = null;
	private ArrayList<com.dorvedor.faq.UrlDirectory>groups ;
	/**
	 * Package-visible so that ExpandClickListener can read and flip the selected flags.
	 */
	List<com.dorvedor.faq.UrlItem> rows;
	
	public ExpandableTextAdapter(Context context, ArrayList<com.dorvedor.faq.UrlDirectory> aGroups) {
		this.context = context; 
		this.groups=aGroups;
		rows = new ArrayList<com.dorvedor.faq.UrlItem>();
		// For example, two groups of 2 and 3 URLs give 5 rows: positions 0-1 come from the first
		// group and 2-4 from the second.
		for (int i=0; i<aGroups.size();i++){
			List<com.dorvedor.faq.UrlItem> ll= groups.get(i).getUrls();
			for (int j=0; j<groups.get(i).getUrls().size();j++){
				rows.add(groups.get(i).getUrls().get(j));
			}
		}
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its holder as a tag, so the findViewById lookups run
		// only for newly inflated views.
		if (convertView == null) {
			holder = new ExpandableViewHolder(this);

			convertView = LayoutInflater.from(context).inflate(R.layout.url_listitem, null);
			 
			holder.content=	(TextView) convertView.findViewById(R.id.content);
			holder.detail  = (TextView) convertView.findViewById(R.id.detail);
			holder.toggle = (ImageView)convertView.findViewById(R.id.toggle);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableViewHolder) convertView.getTag();
		}
		
		// The state is reapplied on every bind because a recycled view may still show another
		// row's expanded layout.
		if (!rows.get(position).isSelected()) {
			holder.content.setMaxLines(3);
			holder.content.requestLayout();	 		 
			rows.get(position).setSelected(false);
			holder.toggle.setBackgroundResource(R.drawable.plus_bg);
		} else {
			holder.content.setMaxLines(Integer.MAX_VALUE);
			holder.content.requestLayout();		 
			rows.get(position).setSelected(true);
			holder.toggle.setBackgroundResource(R.drawable.minus_bg);
		}		
		// A new listener on each bind ties the icon to the current position, since recycled views
		// change position.
		holder.toggle.setOnClickListener(new ExpandClickListener(this,position));
		holder.content.setText(rows.get(position).getUrl());
		holder.detail.setText(rows.get(position).getName());
		return convertView;
	}

	
}
