/*
 * A click listener that ignores the clicked view and asks the ChatActivityGroup to show its status
 * dialog.
 */
package com.dorvedor;

import android.view.View;

	class ChatGroupClickListener implements View.OnClickListener {

		final ChatActivityGroup activity;

		ChatGroupClickListener(ChatActivityGroup activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View arg0) {
			activity.showStatusDialog();
		}

	}
