/*
 * Turns dir elements with url children into named URL directories and writes the root's ver
 * attribute to LiveApplication.pendingLoginId. It then caches itself in FaqCache, saves its Gson
 * JSON through TokenPreferences and broadcasts with FAQ extra "892". Unlike the FAQ parsers, it
 * keeps every url element, including empty ones.
 */
package com.dorvedor.faq;

import android.content.Intent;

import com.google.gson.Gson;
import com.dorvedor.LiveApplication;
import com.dorvedor.cache.FaqCache;
import com.dorvedor.util.TokenPreferences;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 网址目录解析器
 */
public class UrlDirectoryParser extends FaqParser {

	/**
	 * 多个目录
	 */
	public ArrayList<UrlDirectory> directories;

	/**
	 * 标题
	 */
	public String title = "";

	/**
	 * 创建网址目录解析器
	 */
	public UrlDirectoryParser() {
		directories = new ArrayList<UrlDirectory>();
	}

	/**
	 * 解析网址目录
	 * 
	 * @param rootNode
	 *            根节点
	 */
	@Override
	public void parse(Element rootNode) {
		// Clearing first makes each parse replace the previous directories.
		directories.clear();
		LiveApplication.pendingLoginId = rootNode
				.getAttribute("ver");

		NodeList categories = rootNode
				.getElementsByTagName("dir");
		for (int i = 0, len = categories.getLength(); i < len; i++) {
			Element category = (Element) categories.item(i);
			String name = category
					.getAttribute("na");
			UrlDirectory directory = new UrlDirectory();
			directory.setName(name);
			// 解析每个分类的url
			NodeList urls = category
					.getElementsByTagName("url");
			ArrayList<UrlItem> urlItems = new ArrayList<UrlItem>();
			// For <dir na="Docs"><url na="Home">text</url></dir> this gives directory Docs with
			// one item named Home whose url is "text". getElementsByTagName also matches url
			// elements nested deeper inside the dir.
			for (int j = 0; j < urls.getLength(); j++) {
				UrlItem url = new UrlItem();
				Element e = (Element) urls.item(j);
				String urlName = e
						.getAttribute("na");
				// A url element with no child gets an empty link, so the parse continues and the
				// cache, the saved copy and the broadcast are still updated.
				String urlLink = e.getFirstChild() != null ? e.getFirstChild().getNodeValue() : "";
				url.setName(urlName);
				url.setUrl(urlLink);
				urlItems.add(url);
			}
			directory.setUrls(urlItems);
			directories.add(directory);
		}

		// The cache field is set before saving, so FaqCache already holds the new directories if
		// the later save throws.
		FaqCache.getInstance().urlDirectories = this;
		String json = new Gson().toJson(this);
		TokenPreferences.setUrlFaq(LiveApplication.appContext, json,
				LiveApplication.pendingText);

		Intent intent = new Intent();
		intent.setAction("android.intent.liveforandroid.chatwithvisitoractivity");
		intent.putExtra("FAQ",
				"892");
		LiveApplication.appContext.sendBroadcast(intent);
	}
}
