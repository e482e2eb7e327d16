/*
 * Turns an XML element holding dir elements, each with faq children, into a list of named FAQ
 * directories, and records the root's ver attribute in LiveApplication.pendingCompanyId. It then
 * publishes the result three ways: it stores itself in the FaqCache singleton, saves itself as
 * Gson JSON through TokenPreferences, and sends a broadcast whose FAQ extra is "892". State lives
 * in the public directories list, which each parse rebuilds.
 */
package com.dorvedor.faq;

import android.content.Intent;

import com.google.gson.Gson;
import com.dorvedor.LiveApplication;
import com.dorvedor.cache.FaqCache;
import com.dorvedor.util.TokenPreferences;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Faq目录解析器
 */
public class FaqDirectoryParser extends FaqParser {

	/**
	 * 多个目录
	 */
	public ArrayList<FaqDirectory> directories;

	/**
	 * 标题
	 */
	public String title = "";

	/**
	 * 创建FAQ目录解析器
	 */
	public FaqDirectoryParser() {
		directories = new ArrayList<FaqDirectory>();
	}

	/**
	 * 解析Faq目录
	 * 
	 * @param rootNode
	 *            根节点
	 */
	@Override
	public void parse(Element rootNode) {
		// Clearing first makes a repeated parse replace the previous directories rather than
		// append to them.
		directories.clear();
		LiveApplication.pendingCompanyId = rootNode
				.getAttribute("ver");
		NodeList categories = rootNode
				.getElementsByTagName("dir");
		for (int i = 0, len = categories.getLength(); i < len; i++) {
			Element category = (Element) categories.item(i);
			String name = category
					.getAttribute("na");
			FaqDirectory directory = new FaqDirectory();
			directory.setName(name);
			NodeList faqs = category
					.getElementsByTagName("faq");
			ArrayList<FaqEntry> items = new ArrayList<FaqEntry>();
			for (int j = 0; j < faqs.getLength(); j++) {
				FaqEntry faq = new FaqEntry();
				Element e = (Element) faqs.item(j);
				String title = e
						.getAttribute("ft");
				// A faq with no child is skipped, so <dir na="A"><faq ft="Q1">Ans</faq><faq
				// ft="Q2"/></dir> gives one directory A holding only Q1 with answer Ans.
				Node node = e.getFirstChild();
				if (node != null) {
					String answer = node.getNodeValue();
					faq.setTitle(title);
					faq.setAnswer(answer);
					items.add(faq);
				}
			}
			directory.setFaqs(items);
			directories.add(directory);
		}

		// Serializes the whole parser, directories and title included, so the saved JSON mirrors
		// what was just parsed.
		String json = new Gson().toJson(this);
		TokenPreferences.setPrivateFaq(LiveApplication.appContext, json,
				LiveApplication.pendingText);

		Intent intent = new Intent();
		FaqCache.getInstance().faqDirectories = this;
		intent.setAction("android.intent.liveforandroid.chatwithvisitoractivity");
		intent.putExtra("FAQ",
				"892");
		LiveApplication.appContext.sendBroadcast(intent);
	}

}
