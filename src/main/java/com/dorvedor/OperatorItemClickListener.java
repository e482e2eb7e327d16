/*
 * When a FAQ list row is tapped, turns off the input threshold and puts a FAQ answer into the chat
 * input.
 */
package com.dorvedor;

import android.view.View;
import android.widget.AdapterView;

import com.dorvedor.cache.FaqCache;
import com.dorvedor.faq.FaqItem;

import java.util.ArrayList;

class OperatorItemClickListener implements AdapterView.OnItemClickListener {

	final ChatWithVisitorActivity activity;

	OperatorItemClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.setInputThreshold(false);
		// A fresh list is built on each tap from every answer of every FAQ group, in order. With
		// groups of 2 and 3 FAQs, position 4 is the last FAQ of the second group.
		activity.chatNames = new ArrayList<String>();
		for (int i = 0; i < FaqCache.getInstance().faqList.groups.size(); i++) {
			for (int j = 0; j < FaqCache.getInstance().faqList.groups.get(i)
					.getFaqs().size(); j++) {
				activity.chatNames.add(((FaqItem) FaqCache.getInstance().faqList.groups
						.get(i).getFaqs().get(j)).getAnswer());
			}
		}
		activity.inputText.setText("");
		activity.inputText.append(activity.chatNames.get(position));
	}
}
