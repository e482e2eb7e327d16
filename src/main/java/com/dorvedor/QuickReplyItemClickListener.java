package com.dorvedor;

import android.view.View;
import android.widget.AdapterView;

import com.dorvedor.cache.FaqCache;
import com.dorvedor.faq.UrlItem;

/**
 * class: QuickReplyItemClickListener 类功能：监听M+历史内容项
 */
class QuickReplyItemClickListener implements AdapterView.OnItemClickListener {

	// 通过引用传递ChatWithVisitorActivity的实例
	final ChatWithVisitorActivity activity;

	/**
	 * 类参数的构造器
	 * 
	 * @param activity
	 *            通过引用传递ChatWithVisitorActivity的实例
	 */
	QuickReplyItemClickListener(ChatWithVisitorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 对M+历史内容项进行监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 设置输入框阈值
		activity.setInputThreshold(false);
		activity.historyNames.clear();
		// 遍历二维列表中的所有元素
		for (int i = 0; i < FaqCache.getInstance().urlDirectories.directories.size(); i++) {
			// Each click rebuilds historyNames from every cached URL item, so position must
			// index the flattened list in directory order.
			for (int j = 0; j < FaqCache.getInstance().urlDirectories.directories.get(i)
					.getUrls().size(); j++)
				activity.historyNames.add(((UrlItem) FaqCache.getInstance().urlDirectories.directories
						.get(i).getUrls().get(j)).getUrl());
		}

		// 设置文本框
		activity.inputText.setText("");
		// 向文本框末尾添加文本内容
		activity.inputText.append(activity.historyNames.get(position));
	}
}
