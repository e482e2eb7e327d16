package com.dorvedor.utility;

/**
 * Switches of the visitor tab.
 */
public class GlobalState {
	/** Lets the visitor list offer the "invite" button; when false the button is greyed out. */
	public static boolean inviteEnabled = true;
}
