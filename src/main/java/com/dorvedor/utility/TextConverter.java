package com.dorvedor.utility;

import android.text.Html;

/**
 * Turns the markup of a message text into the plain text that lists show.
 */
public class TextConverter {
	public static String convert(String text) {
		return text == null ? "" : Html.fromHtml(text).toString();
	}
}
