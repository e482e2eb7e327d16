/*
 * A click listener bound to one group position of a ConversationListAdapter. A click expands that
 * group in the adapter's activity.
 */
package com.dorvedor;

import android.view.View;

	class ChatItemClickListener implements View.OnClickListener {

		final ConversationListAdapter holder;
		final int position;

		ChatItemClickListener(ConversationListAdapter holder,
				int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			holder.activity.setGroupExpanded(position, true);
		}

	}
