package com.dorvedor.utility;

public class ItemInfo
{
	final ItemInfoOwner owner;

	String title;
	String subtitle;
	String detail;

	public ItemInfo(ItemInfoOwner owner)
	{
		this.owner = owner;
		this.title = "";
		this.subtitle = "";
		this.detail = "";
	}
}
