/*
 * NoticeDialog passes the tapped close button's view to onActionClick.
 */
package com.dorvedor.ui.dialog;

import android.view.View;

public interface ClickCallback {

	public void onActionClick(View v);

}
