/*
 * Shows a list of OperatorItem records as single grey text rows. Each row names the operator,
 * prefixed by the operator_label string when operatorType is "4", and by the assign_operator
 * string otherwise. Rows are recycled through a RecordViewHolder stored as the view's tag.
 */
package com.dorvedor.utility;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvedor.R;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {
	private List<OperatorItem> records = null;
	private Context context;
	private RecordViewHolder holder;

	public RecordListAdapter(List<OperatorItem> records, Context context) {
		this.records = records;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The records list must be non-null; it is used by reference, so outside changes show on
		// the next refresh.
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its label looked up once; recycled rows get the label back
		// from the tag.
		if (convertView == null) {
			holder = new RecordViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_tarnsfer_detailed, null);
			holder.label = (TextView) convertView.findViewById(R.id.txv_dialog_copy);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		String str = "";
		// operatorType must be non-null, since equals is called on it.
		if (records.get(position).operatorType.equals("4")) {
			str = context.getResources().getString(R.string.operator_label) + records.get(position).operatorName;
		} else {
			str = context.getResources().getString(R.string.assign_operator) + records.get(position).operatorName;
		}
		holder.label.setText(str);
		// The colour is set on every bind, so recycled rows always show the same grey.
		holder.label.setTextColor(Color.parseColor("#9E9E9E"));
		return convertView;
	}

}
