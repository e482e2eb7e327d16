/*
 * Callback used by the chat menu to send a message to a visitor through a chosen operator. A
 * non-empty result is that operator's index in the supplied list. An empty result shows a tip
 * toast and sends nothing.
 */
package com.dorvedor;

import android.text.TextUtils;
import android.widget.Toast;

import com.dorvedor.utility.OperatorItem;
import com.dorvedor.utility.VisitorInfo;
import com.dorvedor.util.DataCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class OperatorMessageSender implements DataCallback {

	final ChatMenuItemClickListener owner;

	OperatorMessageSender(ChatMenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(String result, List<OperatorItem> operators,
			String msgContent) {
		if (!TextUtils.isEmpty(result)) {
			String tm = Long.toString(System.currentTimeMillis());
			String visitorID = owner.activity.app.currentChatId;
			// result is parsed as a list index, so "1" picks the second operator.
			String operatorId = operators.get(Integer.parseInt(result)).operatorId;
			String companyId = owner.activity.app.companyId;
			VisitorInfo message = owner.activity.app
					.findChatData(owner.activity.app.currentChatId);
			// If there is no stored data for the current chat, the imType parameter is sent empty.
			String imtype = message == null ? "" : message.imType;
			String url = owner.activity.app.getLoginUrl() + "/OperatorServer?cmd=311&tm=" + tm
					+ "&visitorID=" + visitorID + "&operatorID=" + operatorId
					+ "&companyId=" + companyId + "&imType=" + imtype;
			// The message text is sent as a form parameter rather than in the URL.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair msg = new BasicNameValuePair(
					"msgContent", msgContent);
			params.add(msg);
			// 发送消息给访客
			owner.activity.postWithParams(url, owner.activity.app, params);
		} else {
			Toast.makeText(
					owner.activity,
					owner.activity.getResources()
							.getString(R.string.send_empty_tips),
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

}
