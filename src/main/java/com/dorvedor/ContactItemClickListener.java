/*
 * When a list row is tapped, turns off the input threshold and puts a FAQ answer into the chat
 * input.
 */
package com.dorvedor;

import android.view.View;
import android.widget.AdapterView;

import com.dorvedor.cache.FaqCache;
import com.dorvedor.faq.FaqEntry;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final ChatWithVisitorActivity activity;

	ContactItemClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.setInputThreshold(false);
		// Answers from every FAQ of every directory are appended in order to the existing
		// visitorNames list. On a first fill with directories of 2 and 3 FAQs, position 3 is the
		// second FAQ of the second directory.
		for (int i = 0; i < FaqCache.getInstance().faqDirectories.directories
				.size(); i++) {
			for (int j = 0; j < FaqCache.getInstance().faqDirectories.directories
					.get(i).getFaqs().size(); j++) {
				activity.visitorNames
						.add(((FaqEntry) FaqCache.getInstance().faqDirectories.directories
								.get(i).getFaqs().get(j)).getAnswer());
			}
		}
		activity.inputText.setText("");
		activity.inputText.append(activity.visitorNames.get(position));
	}
}
