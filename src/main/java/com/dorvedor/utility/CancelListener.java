/*
 * A dialog button listener with an empty body, so a click only dismisses the dialog.
 */
package com.dorvedor.utility;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
