package com.dorvedor.utility;

/**
 * Switches of the chat screen.
 */
public class AppConfig {
	/** Shows the first tab (company FAQ) of the chat's "+" panel. */
	public static boolean onlineTabEnabled = true;
}
