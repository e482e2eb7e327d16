/*
 * Dialog choices are zero-based while statuses start at 1, so choice 0 becomes status 1. The group
 * stores the status, sends the update, and then the dialog is dismissed.
 */
package com.dorvedor;

import android.content.DialogInterface;

	class StatusDialogClickListener implements DialogInterface.OnClickListener {

		final ChatActivityGroup group;

		StatusDialogClickListener(ChatActivityGroup group) {
			this.group = group;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			group.statusIndex = which + 1;
			group.updateStatus(group.statusIndex);
			dialog.dismiss();
		}

	}
