package com.dorvedor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

public class LiveAboutActivity extends Live800Activity {
	/**
	 * 获取Version 版本号
	 * 
	 * @param context
	 * @return version_name 号
	 */
	private String readVersionName(Context context) {
		// Falls back to an empty string when the package lookup throws, so the label then ends in
		// a bare "V".
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception localException) {
		}
		return versionName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_about_dialog);
		// 版本号
		TextView versionText = (TextView) this.findViewById(R.id.version_text);
		// Appends to the text already set by the layout instead of replacing it, so the layout
		// prefix stays.
		versionText.setText(versionText.getText() + "V"
				+ this.readVersionName(LiveAboutActivity.this));
		((TextView) this.findViewById(R.id.livetext))
				.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo, 0, R.drawable.logo, 0);
	}

}
