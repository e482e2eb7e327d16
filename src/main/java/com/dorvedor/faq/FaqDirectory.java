package com.dorvedor.faq;

import java.util.ArrayList;

/**
 * Faq目录
 */
public class FaqDirectory {

	/**
	 * 名称
	 */
	private String name = null;

	/**
	 * Faq项
	 */
	private ArrayList<FaqEntry> faqs = null;

	/**
	 * 获取Faq项
	 * 
	 * @return Faq项
	 */
	public ArrayList<FaqEntry> getFaqs() {
		// Returns the stored list itself, so changes by callers show in this directory.
		return faqs;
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
	 * 设置Faq项
	 * 
	 * @param faqs
	 *            Faq项
	 */
	public void setFaqs(ArrayList<FaqEntry> faqs) {
		this.faqs = faqs;
	}
}
