/*
 * Adapts a list of chat messages to unread-message rows that show sender, text and time. Rows are
 * reused through a view holder kept in each row's tag, so inflation and view lookups happen only
 * for new rows.
 */
package com.dorvedor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class DesktopMessageAdapter extends BaseAdapter {

	final DesktopActivity activity;
	private ArrayList<ChatMessage> items;
	/**
	 * Shared scratch field that is reassigned on every getView call.
	 */
	MessageViewHolder holder;

	public DesktopMessageAdapter(DesktopActivity activity,
			ArrayList chatMessages) {
		this.activity = activity;
		items = chatMessages;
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
			holder = new MessageViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(
					R.layout.message_row_unread, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.message_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.message_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		// The stored message goes through DesktopActivity.toMessageText before it is displayed.
		String xml = items.get(position).getMsg();
		holder.contentView.setText(DesktopActivity.toMessageText(activity, xml));
		String name = items.get(position).getName();
		holder.nameView.setText(name + ":");
		// The time string is parsed with Long.decode, which also accepts hex or leading-zero octal
		// forms, and is then formatted by the application.
		String time = activity.application.formatTime(Long.decode(items
				.get(position).getTime()));
		holder.timeView.setText(time);
		return convertView;
	}
}
