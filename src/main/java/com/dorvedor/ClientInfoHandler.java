/*
 * Applies the results of the client-info screen's background requests to its views, choosing by
 * msg.what: 1 reports a form save, 2 reports a rating save, 3 delivers client details and 4
 * delivers session ratings. Codes 1, 2 and 3 match those set by ClientInfoPostTask,
 * ClientInfoSyncTask and ClientInfoRemoteFetchTask, which put the server text under "data". Every
 * handled case ends by hiding the progress bar.
 */
package com.dorvedor;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dorvedor.util.ResponseItem;

class ClientInfoHandler extends Handler {

	final ClientInfoActivity activity;

	ClientInfoHandler(ClientInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 客户提交表单
		case 1:
			String content = msg.getData().getString("data");
			// A reply of exactly "1" means success, and only then does the screen close. Any other
			// text keeps it open and shows an error toast.
			if (content.equals("1")) {
				Toast.makeText(activity,
						activity.getResources().getString(R.string.save_ok),
						Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(R.string.save_error),
						Toast.LENGTH_SHORT).show();
			}
			activity.progressBar.setVisibility(View.GONE);
			break;
		// 提交会话评价
		case 2:
			String info = msg.getData().getString("data");
			// Only a failure is reported; a "1" reply produces no toast.
			if (!info.equals("1")) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.save_press_error), Toast.LENGTH_SHORT)
						.show();
			}
			activity.progressBar.setVisibility(View.GONE);
			break;
		// 加载客户基本信息
		case 3:
			String clientXml = msg.getData().getString("data");
			// handleClientInfoXml fills activity.clientInfo from the reply. Each view below is
			// overwritten only when its field is non-empty, so blank fields leave what is already
			// shown.
			ClientInfoActivity.handleClientInfoXml(activity, clientXml, activity.clientInfo);
			if (!TextUtils.isEmpty(activity.clientInfo.getName())) {
				activity.nameEditText.setText(activity.clientInfo.getName());
			}
			if (!TextUtils.isEmpty(activity.clientInfo.getGender())
					&& !TextUtils.isEmpty(activity.clientInfo.getGender())) {
				// The gender text is matched against the localized man, lady and secret strings to
				// pick the spinner entry. Any other text leaves the spinner unchanged.
				if (activity.clientInfo.getGender().equals(
						activity.getResources().getString(R.string.man))) {
					activity.genderSpinner.setSelection(activity.male,
							true);
				} else if (activity.clientInfo.getGender().equals(
						activity.getResources().getString(R.string.lady))) {
					activity.genderSpinner.setSelection(activity.female,
							true);
				} else if (activity.clientInfo.getGender().equals(
						activity.getResources().getString(R.string.secret))) {
					activity.genderSpinner.setSelection(
							activity.unknow, true);
				}
			}
			if (!TextUtils.isEmpty(activity.clientInfo.getPhone())) {
				activity.phoneEditText.setText(activity.clientInfo.getPhone());
			}
			if (!TextUtils.isEmpty(activity.clientInfo.getCategory())) {
				activity.categoryTextView.setText(activity.clientInfo.getCategory());
			}
			if (!TextUtils.isEmpty(activity.clientInfo.getMemo())) {
				activity.memoEditText.setText(activity.clientInfo.getMemo());
			}
			activity.progressBar.setVisibility(View.GONE);
			// The parsed info is cached in chatRooms under this visitor's id.
			activity.application.chatRooms.put(activity.visitorId,
					activity.clientInfo);
			break;
		// 加载会话评价
		case 4:
			String orderInfo = msg.getData().getString("data");
			ClientInfoActivity.handleVisitorListXml(activity, orderInfo, activity.sessionList);
			ResponseItem rateItem = new ResponseItem();
			// Only the first parsed session is shown.
			rateItem = activity.sessionList.get(0);
			if (!TextUtils.isEmpty(rateItem.getSubject())) {
				activity.subjectTextView.setText(rateItem.getSubject());
			}
			if (!TextUtils.isEmpty(rateItem.getGrade())) {
				// The grade text is used directly as the spinner position, so "3" selects the
				// fourth entry.
				activity.gradeSpinner.setSelection(
						Integer.parseInt(rateItem.getGrade()), true);
			}
			if (!TextUtils.isEmpty(rateItem.getMemo())) {
				activity.submitEditText.setText(rateItem.getMemo());
			}
			activity.progressBar.setVisibility(View.GONE);
			break;
		default:
		} // end of switch
	}
}
