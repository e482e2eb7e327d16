/*
 * Lists evaluation entries, each row showing the entry's text and a star icon. getView inflates a
 * row only when no recycled view is given, and keeps the row's views in an EvaluateViewHolder tag.
 * It then binds text, star and divider on every call.
 */
package ralredor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ralredor.R;
import ralredor.ui.entily.EvaluateEntily;

public class EvaluateAdapter extends BaseAdapter {

	private ArrayList<EvaluateEntily> list = null;
	private Context context = null;
	private EvaluateViewHolder viewHolder = null;

	public EvaluateAdapter(ArrayList<EvaluateEntily> list, Context context){
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			viewHolder = new EvaluateViewHolder(EvaluateAdapter.this);
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_item, null);

			viewHolder.icon = ((ImageView) convertView.findViewById(R.id.iv_icon));
			viewHolder.content = ((TextView) convertView.findViewById(R.id.tv_content));
			viewHolder.divider = convertView.findViewById(R.id.line);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (EvaluateViewHolder) convertView.getTag();
		}

		EvaluateEntily entily = list.get(position);
		viewHolder.content.setText(entily.getContent());
		// Only the last row shows its divider; every other row hides it with GONE so it takes no
		// space. A recycled row may carry either state, so both branches set it.
		if(position==list.size()-1){
			viewHolder.divider.setVisibility(View.VISIBLE);
		}else{
			viewHolder.divider.setVisibility(View.GONE);
		}
		// The plain star is the default, and the entry's isIsclick flag switches it to the clicked
		// star; the icon is set as a background, not as an image source.
		int icon = R.drawable.star;
		if(entily.isIsclick()){
			icon = R.drawable.clickstar;
		}
		viewHolder.icon.setBackgroundResource(icon);
		return convertView;
	}

}
