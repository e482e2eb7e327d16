/*
 * Tapping the view switches the chat screen to tab 3 through selectTab.
 */
package com.dorvedor;

import android.view.View;

class TabThreeClickListener implements View.OnClickListener {

	final ChatWithVisitorActivity activity;

	TabThreeClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectTab(3);
	}
}
