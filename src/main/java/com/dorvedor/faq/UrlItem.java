package com.dorvedor.faq;

/**
 * 网址项
 */
public class UrlItem {

	/**
	 * 名称
	 */
	private String name = null;

	/**
	 * 推荐网址
	 */
	private String url = null;

	/**
	 * 是否被选择
	 */
	private boolean selected = false;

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
	 * 设置是否被选择
	 * 
	 * @param isSelected
	 *            是否被选择
	 */
	public void setSelected(boolean isSelected) {
		// Starts false; the parser never sets it.
		this.selected = isSelected;
	}

	/**
	 * 是否被选择
	 * 
	 * @return 是否被选择
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 获取名称
	 * 
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置网址
	 * 
	 * @param url
	 *            网址
	 */
	public void setUrl(String url) {
		// The parser passes the first child's node value, which is null when that child is an
		// element rather than text.
		this.url = url;
	}

	/**
	 * 获取网址
	 * 
	 * @return 网址
	 */
	public String getUrl() {
		return url;
	}
}
