/*
 * Holds title, subtitle and detail strings, all starting empty, along with the FaceSpanHelper
 * passed to the constructor.
 */
package com.dorvedor.utility;

public class ItemInfo
{
	final FaceSpanHelper owner;

	String title;
	String subtitle;
	String detail;

	public ItemInfo(FaceSpanHelper owner)
	{
		this.owner = owner;
		this.title = "";
		this.subtitle = "";
		this.detail = "";
	}
}
