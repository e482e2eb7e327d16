/*
 * Turns the login screen's status arrays into list rows. The row count comes from statusIcons, so
 * statusNames and statusChecked must be at least as long, or getView fails on an index.
 */
package com.dorvedor;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class LoginServerListAdapter extends BaseAdapter
{

    LoginServerListAdapter(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public int getCount()
    {
        return activity.statusIcons.length;
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so callers have to work from the
     * position.
     */
    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new TextView is built on each call; the passed-in view is not reused.
        TextView textview = new TextView(activity);
        viewgroup.setBackgroundColor(Color.parseColor("#F7F7F7"));
        textview.setText(activity.statusNames[i]);
        textview.setTextSize(24F);
        // A non-zero statusChecked[i] is a drawable id that serves both as the row background and
        // as the right-hand icon. A zero value means neither is set.
        if(activity.statusChecked[i] != 0)
            textview.setBackgroundResource(0x7f020135);
        // -1 and -2 are the match-parent width and the wrap-content height.
        textview.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
        textview.setGravity(Gravity.CENTER_VERTICAL);
        // The minimum height comes from the same drawable used as the checked background, so every
        // row is at least that tall.
        textview.setMinHeight(activity.getResources().getDrawable(0x7f020135).getMinimumHeight());
        textview.setTextColor(-16777216);
        textview.setCompoundDrawablesWithIntrinsicBounds(activity.statusIcons[i], 0, activity.statusChecked[i], 0);
        textview.setPadding(15, 0, 15, 0);
        textview.setCompoundDrawablePadding(15);
        return textview;
    }

    final LoginActivity activity;
}
