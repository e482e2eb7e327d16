/*
 * Tapping the view switches the chat screen to tab 1 through selectTab.
 */
package com.dorvedor;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {

	final ChatWithVisitorActivity activity;

	TabOneClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectTab(1);
	}
}
