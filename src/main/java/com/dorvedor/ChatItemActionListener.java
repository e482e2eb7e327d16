/*
 * A click listener bound to one row position of a ConversationListAdapter. A click opens that chat
 * item through the adapter's activity, passing the stored position.
 */
package com.dorvedor;

import android.view.View;

	class ChatItemActionListener implements View.OnClickListener {

		final ConversationListAdapter holder;
		final int position;

		ChatItemActionListener(ConversationListAdapter holder,
				int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			holder.activity.openChatItem(position);
		}

	}
