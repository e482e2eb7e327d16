/*
 * Builds list rows in code, one per entry of the activity's statusIcons array. Labels and checked
 * icons come from the parallel labels and checkedIcons arrays at the same index, so those arrays
 * must be at least as long. Each row is a new TextView with its status icon on the left and its
 * check icon on the right.
 */
package com.dorvedor;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

class VisitorListAdapter extends BaseAdapter {

  final VisitorActivity activity;

  VisitorListAdapter(VisitorActivity a) {
    activity = a;
  }

  @Override
  public int getCount() {
    return activity.statusIcons.length;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The convertView argument is not reused; a new row is created on every call.
    TextView view = new TextView(activity);
    parent.setBackgroundColor(Color.parseColor("#F7F7F7"));
    view.setText(activity.labels[position]);
    view.setTextSize(24);
    // A zero checkedIcons entry means the row gets no check icon and no separator background.
    if (activity.checkedIcons[position] != 0) {
      view.setBackgroundResource(R.drawable.separatorhui);
    }
    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
        AbsListView.LayoutParams.WRAP_CONTENT));
    view.setGravity(Gravity.CENTER_VERTICAL);
    view.setMinHeight(activity.getResources().getDrawable(R.drawable.separatorhui)
        .getMinimumHeight());
    view.setTextColor(Color.BLACK);
    view.setCompoundDrawablesWithIntrinsicBounds(activity.statusIcons[position], 0,
        activity.checkedIcons[position], 0);
    view.setPadding(15, 0, 15, 0);
    view.setCompoundDrawablePadding(15);
    return view;
  }

}
