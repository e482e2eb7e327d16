/*
 * Flattens every faq element under the root, at any depth, into a single unnamed FAQ group and
 * records the root's ver attribute in LiveApplication.faqVersion. It then caches itself in
 * FaqCache, saves its Gson JSON through TokenPreferences and broadcasts with FAQ extra "816".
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
 * Faq列表解析器
 */
public class FaqListParser extends FaqParser {

	/**
	 * 多个分组
	 */
	public ArrayList<FaqGroup> groups;

	/**
	 * 标题
	 */
	public String title = "";

	/**
	 * 创建FAQ列表解析器
	 */
	public FaqListParser() {
		groups = new ArrayList<FaqGroup>();
	}

	/**
	 * 解析Faq列表
	 * 
	 * @param rootNode
	 *            根节点
	 */
	@Override
	public void parse(Element rootNode) {
		groups.clear();
		LiveApplication.faqVersion = rootNode
				.getAttribute("ver");

		NodeList answers = rootNode
				.getElementsByTagName("faq");
		ArrayList<FaqItem> faqs = new ArrayList<FaqItem>();
		FaqGroup group = new FaqGroup();
		for (int i = 0; i < answers.getLength(); i++) {
			FaqItem faq = new FaqItem();
			String title = ((Element) answers.item(i))
					.getAttribute("ft");

			// Entries with no first child are dropped. Only a text first child gives answer text,
			// since DOM getNodeValue on an element child returns null.
			Node node = answers.item(i).getFirstChild();
			if (node != null) {
				String answer = answers.item(i).getFirstChild().getNodeValue();
				faq.setTitle(title);
				faq.setAnswer(answer);

				faqs.add(faq);
			}
		}
		group.setFaqs(faqs);
		// Exactly one group is added per parse, even when there are no faq elements, in which case
		// groups holds one group with an empty list.
		groups.add(group);

		FaqCache.getInstance().faqList = this;
		String json = new Gson().toJson(this);
		TokenPreferences.setCompanyFaq(LiveApplication.appContext, json,
				LiveApplication.pendingText);

		Intent intent = new Intent();
		intent.setAction("android.intent.liveforandroid.chatwithvisitoractivity");
		intent.putExtra("FAQ",
				"816");
		LiveApplication.appContext.sendBroadcast(intent);
	}
}
