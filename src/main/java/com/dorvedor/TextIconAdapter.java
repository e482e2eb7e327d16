/*
 * A list adapter for the group's status choices, with one row per entry in statusIcons. Each row
 * takes its text from statusTexts, its left icon from statusIcons and its right icon from
 * statusIconSelection at the same index. A nonzero selection id also gives the row the selected
 * background. getView builds a new TextView on every call and ignores convertView.
 */
package com.dorvedor;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * class: TextIconAdapter
 * 文件描述：生成带有图标的对话框的适配器
 */
class TextIconAdapter extends BaseAdapter {

	// 持有ChatActivityGroup容器的引用
	final ChatActivityGroup activity;

	TextIconAdapter(final ChatActivityGroup activity) {
		this.activity = activity;
	}

	/**
	 * The count follows statusIcons, so statusTexts and statusIconSelection need at least that
	 * many entries for getView to index them.
	 */
	@Override
	public int getCount() {
		// 返回图标资源数目
		return activity.statusIcons.length;
	}

	/**
	 * getItem and getItemId return no data, so callers can identify a row only by its position.
	 */
	@Override
	public Object getItem(final int position) {
		// null
		return null;
	}

	@Override
	public long getItemId(final int position) {
		// 返回0
		return 0;
	}

	/**
	 * 生成列表项
	 */
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		// 设置背景色
		parent.setBackgroundColor(Color.parseColor("#F7F7F7"));
		// 实例化TextView
		TextView rtn = new TextView(activity);
		// 设置文本
		rtn.setText(activity.statusTexts[position]);
		// 设置字体大小
		rtn.setTextSize(24);
		// 如果对应项目被选中
		if (activity.statusIconSelection[position] != 0) {
			// 设置背景图片
			rtn.setBackgroundResource(R.drawable.message_selected_bg);
		}
		// 实例化LayoutParams
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// 设置参数
		rtn.setLayoutParams(p);
		// 设置对齐方式
		rtn.setGravity(Gravity.CENTER_VERTICAL);
		// 通过Resource获取应用图片资源
		Resources res = activity.getResources();
		// 获得Drawable
		Drawable dr = res.getDrawable(R.drawable.message_selected_bg);
		// 设置最小高度
		rtn.setMinHeight(dr.getMinimumHeight());
		// 字色
		rtn.setTextColor(Color.BLACK);
		// 设置左右图标
		rtn
				.setCompoundDrawablesWithIntrinsicBounds(
						activity.statusIcons[position], 0,
						activity.statusIconSelection[position], 0);
		// 设置内边
		rtn.setPadding(15, 0, 15, 0);
		// 设置图标与文字间距
		rtn.setCompoundDrawablePadding(15);

		// The row's minimum height comes from the selected-background drawable, so selected and
		// unselected rows match in height. The text size 24 is in sp, while the padding of 15 is
		// in raw pixels.
		return rtn;
	}
}
