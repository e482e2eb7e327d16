/*
 * Flattens the FAQ items of all groups into one list and shows each item as a row with text views
 * and an expand icon. Each item's selected flag decides whether the title view is limited to three
 * lines or shown in full. The icon's ToggleClickListener flips that flag and asks the list to
 * redraw. The holder field is package-visible because ToggleClickListener reads it when the icon
 * is clicked.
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
import com.dorvedor.faq.FaqGroup;
import com.dorvedor.faq.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapter extends BaseAdapter {
	
	ItemViewHolder holder = null;
	private Context context = null;
	List<FaqItem> items = null;
	private ArrayList<FaqGroup> groups;
	private static int counter = 1;
	
	public ExpandableListAdapter(Context context, ArrayList<FaqGroup> groupsList)
	{
		this.context = context;
		groups = groupsList;
		items = new ArrayList<FaqItem>();
		// Items are copied in group order, so position 0 is the first FAQ of the first group; FAQs
		// added to a group later do not appear here.
		for (int i = 0; i < groups.size(); i++)
		{
			groupsList.get(i).getFaqs();
			for (int j = 0; j < groupsList.get(i).getFaqs().size(); j++)
			{
				items.add(groupsList.get(i).getFaqs().get(j));
			}
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					2130903171, null); //简单item布局设计
			holder = new ItemViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.faqTitle);
			holder.subtitle = (TextView) convertView.findViewById(R.id.title);
			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {

			holder = (ItemViewHolder) convertView.getTag();
		}
		
		// Rows are recycled, so both branches set the line limit and the icon every time;
		// otherwise a reused row would keep the previous item's state.
		if (items.get(position).isSelected() == false) 
		{
			holder.title.setMaxLines(3);
			holder.title.requestLayout();
	
			items.get(position).setSelected(false);
			holder.icon.setBackgroundResource(2130837733);
		}
		else 
		{
			holder.title.setMaxLines(Integer.MAX_VALUE);
			holder.title.requestLayout();

			items.get(position).setSelected(true);			
			holder.icon.setBackgroundResource(2130837732);
		}
		
		// 点击图标展开或收起
		holder.icon.setOnClickListener(new ToggleClickListener(this, position));

		holder.title.setText(items.get(position).getAnswer());
		holder.subtitle.setText(items.get(position).getTitle());

		return convertView;
	}
}
