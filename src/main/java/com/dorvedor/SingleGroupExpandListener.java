/*
 * Keeps a single group open in the visitor list: when one group expands, every other group index
 * is collapsed, including groups already closed.
 */
package com.dorvedor;

import android.widget.ExpandableListView;

class SingleGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

  final VisitorActivity activity;

  SingleGroupExpandListener(VisitorActivity a) {
    activity = a;
  }

  @Override
  public void onGroupExpand(int groupPosition) {
    for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
      if (groupPosition != i) {
        activity.getExpandableListView().collapseGroup(i);
      }
    }
  }

}
