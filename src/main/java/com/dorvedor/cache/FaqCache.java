/*
 * Keeps one shared instance of each of three FAQ parsers, plus a map from a type string to those
 * same parser objects, so a caller can pick a parser by type and call parse on it. Each parser's
 * parse then stores itself back into its matching public field.
 */
package com.dorvedor.cache;

import com.dorvedor.faq.FaqDirectoryParser;
import com.dorvedor.faq.FaqListParser;
import com.dorvedor.faq.FaqParser;
import com.dorvedor.faq.UrlDirectoryParser;

import java.util.HashMap;

/**
 * Faq缓存
 */
public class FaqCache {

	/**
	 * 按类型存储的解析器
	 */
	public HashMap<String, FaqParser> sectionsByType = null;

	/**
	 * 企业常见题
	 */
	public FaqListParser faqList = null;

	/**
	 * 私有常见题
	 */
	public FaqDirectoryParser faqDirectories = null;

	/**
	 * 推荐网址
	 */
	public UrlDirectoryParser urlDirectories = null;

	/**
	 * 创建Faq缓存
	 */
	FaqCache() {
		initialize();
	}

	/**
	 * 获取Faq缓存单例
	 * 
	 * @return Faq缓存
	 */
	public static FaqCache getInstance() {
		return FaqCacheInstanceHolder.INSTANCE;
	}

	/**
	 * 初始化Faq缓存
	 */
	private void initialize() {
		// Keys "816", "892" and "827" map to the list, directory and URL parsers. The map keeps
		// these first instances even if parse on another instance later replaces a public field.
		sectionsByType = new HashMap<String, FaqParser>();
		faqList = new FaqListParser();
		sectionsByType.put("816", faqList);
		faqDirectories = new FaqDirectoryParser();
		sectionsByType.put("892",
				faqDirectories);
		urlDirectories = new UrlDirectoryParser();
		sectionsByType
				.put("827", urlDirectories);
	}
}
