/*
 * Maps a string resource to one of two theme codes and picks drawables or a hex color string from
 * that code, re-reading the resource on every call.
 */
package ralredor.ui.view.color;

import android.content.Context;
import android.text.TextUtils;

import ralredor.R;

public class LIVColor {

	public static final int BLUED = 0;
	public static final int RED = 1;

	public static int getTheme(Context context){
		int themeColor = BLUED;
		// Only the exact value "LIVColorThemeRed" gives RED; an empty or any other value keeps the
		// default BLUED.
		if (!TextUtils.isEmpty(context.getResources().getString(R.string.theme))) {
			String theme = context.getResources().getString(R.string.theme);
			if (theme.equals("LIVColorThemeRed")) {
				themeColor = RED;
			} else if (theme.equals("LIVColorThemeRed")) {
				themeColor = BLUED;
			}
		}
		return themeColor;
	}

	public static int getBubble(Context context){
		return getTheme(context) == BLUED ? R.drawable.live_message_blue_bg : R.drawable.live_message_red_bg;
	}

	public static int getNewMessageColor(Context context){
		return getTheme(context) == BLUED ? R.drawable.live_chat_date_bg : R.drawable.live_chat_date_bg_red;
	}


	public static String getThemeColor(Context context) {
		// Returned as a "#RRGGBB" string, not an int, so callers such as InputBoxView pass it
		// through Color.parseColor.
		String themeColor = "#DD2727";
		if (getTheme(context) == BLUED) {
			themeColor = "#6199DE";
		}
		return themeColor;
	}
}
