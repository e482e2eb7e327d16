package com.dorvedor.faq;

import org.w3c.dom.Element;

/**
 * FAQ解析器抽象类
 */
public abstract class FaqParser {

	/**
	 * 解析列表
	 * 
	 * @param rootNode
	 *            根节点
	 */
	public abstract void parse(Element rootNode);
}
