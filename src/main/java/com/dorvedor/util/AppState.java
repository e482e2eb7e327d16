package com.dorvedor.util;

/**
 * State shared by the home, bind and settings screens.
 */
public class AppState {
	/** Server time minus local time, in ms, from the home screen's clock sync. */
	public static long lastTime = 0L;
	/** True while the bind screens were opened from the settings tab. */
	public static boolean ready = false;
}
