package com.dorvedor.faq;

import java.util.ArrayList;

/**
 * Faq分组
 */
public class FaqGroup {

	/**
	 * 名称
	 */
	private String name = null;

	/**
	 * Faq项
	 */
	private ArrayList<FaqItem> faqs = null;

	/**
	 * 获取Faq项
	 * 
	 * @return Faq项
	 */
	public ArrayList<FaqItem> getFaqs() {
		// Returns the stored list itself, so callers share and can change it.
		return faqs;
	}

	/**
	 * 设置Faq项
	 * 
	 * @param faqs
	 *            Faq项
	 */
	public void setFaqs(ArrayList<FaqItem> faqs) {
		this.faqs = faqs;
	}
}
