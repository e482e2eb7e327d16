/*
 * Tapping the view switches the chat screen to tab 2 through selectTab.
 */
package com.dorvedor;

import android.view.View;

class TabTwoClickListener implements View.OnClickListener {

	final ChatWithVisitorActivity activity;

	TabTwoClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectTab(2);
	}
}
