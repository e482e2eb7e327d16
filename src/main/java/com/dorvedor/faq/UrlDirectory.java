package com.dorvedor.faq;

import java.util.ArrayList;

/**
 * 网址目录
 */
public class UrlDirectory {

	/**
	 * 名称
	 */
	private String name = null;

	/**
	 * 推荐网址
	 */
	private ArrayList<UrlItem> urls = null;

	/**
	 * 获取推荐网址
	 * 
	 * @return 推荐网址
	 */
	public ArrayList<UrlItem> getUrls() {
		// Returns the stored list itself, so changes by callers show in this directory.
		return urls;
	}

	/**
	 * 设置名称
	 * 
	 * @param name
	 *            名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置推荐网址
	 * 
	 * @param urls
	 *            推荐网址
	 */
	public void setUrls(ArrayList<UrlItem> urls) {
		this.urls = urls;
	}
}
