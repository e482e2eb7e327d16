package com.dorvedor.faq;

/**
 * Faq项
 */
public class FaqEntry {

	/**
	 * 标题
	 */
	private String title = null;

	/**
	 * 回答
	 */
	private String answer = null;

	/**
	 * 是否被选择
	 */
	private boolean selected = false;

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		this.title = title;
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
	 * 获取标题
	 * 
	 * @return 标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置回答
	 * 
	 * @param answer
	 *            回答
	 */
	public void setAnswer(String answer) {
		// The parser passes the first child's node value, which is null when that child is an
		// element rather than text.
		this.answer = answer;
	}

	/**
	 * 获取回答
	 * 
	 * @return 回答
	 */
	public String getAnswer() {
		return answer;
	}
}
