/*
 * A tap on any row, whatever its position, opens MainActivity and finishes the desktop screen so
 * that it is not left underneath.
 */
package com.dorvedor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DesktopItemClickListener implements AdapterView.OnItemClickListener {

	final DesktopActivity activity;

	DesktopItemClickListener(DesktopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
