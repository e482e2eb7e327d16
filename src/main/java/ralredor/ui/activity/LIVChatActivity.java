/*
 * Runs a customer-service chat screen. On creation it copies the user and routing values from the
 * launching intent into ChatData, builds the action bar, input box, toolbar and panel around an
 * XListView, loads up to 10 stored messages, and then connects through LIVManager. Each outgoing
 * text, voice, image, video or location message is first added through ChatData.addLIVMessage and
 * shown, then sent; when the stored conversation is not in an active chat, the code reconnects
 * first with the saved values. Screen refreshes go through one Handler keyed by message code. A
 * broadcast receiver handles new messages, the end of a chat and evaluation requests, either by
 * scrolling or by opening an evaluation screen.
 */
package ralredor.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvedor.LiveApplication;
import com.dorvedor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVConversationBean;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVCloseChattingListener;
import ralredor.live800sdk.listener.LIVConnecttListener;
import ralredor.live800sdk.listener.LIVMediaFileListener;
import ralredor.live800sdk.listener.LIVSendMediaMessageListener;
import ralredor.live800sdk.listener.LIVSendMessageListener;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatLocationMessage;
import ralredor.live800sdk.message.chat.LIVChatSystemMessage;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.receiver.LIVMediaUitl;
import ralredor.live800sdk.request.LIVUserInfo;
import ralredor.live800sdk.response.LIVConnectResponse;
import ralredor.live800sdk.util.DensityUtil;
import ralredor.live800sdk.util.ThumbnailUtils;
import ralredor.mode.EmotionManager.LIVEmotionManager;
import ralredor.mode.LocOption.LocOption;
import ralredor.ui.adapter.ChatAdapter;
import ralredor.ui.data.ChatData;
import ralredor.ui.entily.ThumbnailInfo;
import ralredor.ui.view.UserPanelModle;
import ralredor.ui.view.UserPanelModle.UserPaneCallBack;
import ralredor.ui.view.actionbar.ActionbarView;
import ralredor.ui.view.actionbar.ActionbarView.BackListener;
import ralredor.ui.view.closeviewdialog.CloseViewDialog.CloseViewDialogListener;
import ralredor.ui.view.color.LIVColor;
import ralredor.ui.view.inputbox.InputBoxView;
import ralredor.ui.view.loadingdialog.LoadingDialog;
import ralredor.ui.view.toolbar.ToolbarView;
import ralredor.ui.view.toolbarpanel.ToolbarpanelView;
import ralredor.ui.view.xlistview.XListView;
import ralredor.ui.view.xlistview.XListView.IXListViewListener;

/**
 * Implements BDLocationListener so location fixes come back to onReceiveLocation. Implements
 * UserPaneCallBack so the input panel's send, location and voice actions arrive as the overridden
 * on... methods below.
 */
public class LIVChatActivity extends BaseActivity implements
		BDLocationListener, UserPaneCallBack {

	/**
	 * Registered on the context from LIVChaterData rather than on the activity, so stopReceiver
	 * must unregister it through that same context.
	 */
	MessageReceiver receiver = null;
	private LinearLayout chatView = null;
	private ActionbarView actionbarView = null;
	private InputBoxView inputBoxView = null;
	private ToolbarView toolbarView = null;
	private ToolbarpanelView toolbarpanelView = null;
	/**
	 * Holds the list object returned by ChatData.getChatDataList(), which is also the list the
	 * adapter draws. showMessage locks on it while prepending history.
	 */
	ArrayList<LIVMessage> list = null;
	ChatAdapter adapter = null;
	XListView chatListView = null;
	UserPanelModle userPanelModle = null;

	private LIVEmotionManager emotionManager = null;
	private ArrayList<Bitmap> emotionList = null;
	private LocOption locOption = null;

	private Dialog dialog;
	private Toast mToast;
	Dialog connectDialog = null;

	Dialog reConnectDialog = null;
	Dialog closeDialog = null;
	Dialog lacitonDialog = null;
	private LIVUserInfo userInfo = null;

	private String operatorId;

	private String skillId;

	private String prplType;

	/**
	 * Set by the idle-scroll listener: true only when the last row was visible when scrolling
	 * stopped. The "show_message" broadcast reads it to choose between scrolling to the newest row
	 * and showing newMessagebtn.
	 */
	Button newMessagebtn;
	boolean isBottom = true;

	/**
	 * Permission list used with isPermission. Only fine location is requested.
	 */
	private final static String[] STATE = { android.Manifest.permission.ACCESS_FINE_LOCATION };

	/**
	 * Created while the activity is being constructed, so it is bound to the main thread's looper.
	 * That lets listener callbacks update the list and dialogs through sendMessage or post. Codes
	 * used: 1 reports a failed location-image download, 2 refreshes and jumps to the last row, and
	 * any other value, including the 0 from a plain obtainMessage(), only refreshes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 is sent only from onDwonFileError in onReceiveLocation, so the pending
			// location dialog is closed here.
			if (msg.what == 1) {
				if (lacitonDialog != null && lacitonDialog.isShowing()) {
					lacitonDialog.dismiss();
				}
				showToast("下载位置图片失败！");
			} else if (msg.what == 2) {
				adapter.notifyDataSetChanged();
				chatListView.setSelection(chatListView.getCount() - 1);
				newMessagebtn.setVisibility(View.GONE);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	};

	/** 初始化SDK属性 */
	private void LIVManageInit() {
		// The loading dialog stays up until one of the two connect callbacks dismisses it. Both
		// callbacks check isShowing, so a dialog already dismissed in onDestroy is not touched
		// again.
		connectDialog = LoadingDialog.createLoadingDialog(this, "等待加载");
		connectDialog.show();
		LIVManager.getInstance().connect(userInfo, new LIVConnecttListener() {
			public void onConnectError(LIVError error) {
				if (connectDialog != null && connectDialog.isShowing()) {
					connectDialog.dismiss();
				}
				// A connection failure appears inside the chat as a system message built from the
				// error text. Code 2 then scrolls it into view.
				LIVChatSystemMessage chatContent = new LIVChatSystemMessage(
						"连接失败,错误原因:" + error.getContent());
				LIVMessage message = new LIVMessage(LIVChaterData.getInstance()
						.getTime(), false, chatContent,
						"LIVChatSystemMessage");
				ChatData.getInstance().addLIVMessage(message);
				handler.sendMessage(handler.obtainMessage(2));
			};

			@Override
			public void onConnectSuccess() {

				if (connectDialog != null && connectDialog.isShowing()) {
					connectDialog.dismiss();
				}
				// After a successful connect nothing is added locally, so a plain refresh (code 0)
				// is enough.
				handler.sendMessage(handler.obtainMessage());
			}
		}, operatorId, skillId, prplType);

	}

	/** 隐藏键盘 */
	private void concealKeyboard() {

		// peekDecorView returns null until the window's decor view exists. In that case there is
		// no window token and the keyboard is left alone.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 创建关闭View弹窗 */
	final void creatCloseView() {
		// onFinish just closes the screen. onClose decides whether to end the chat on the server
		// and whether to show an evaluation screen before leaving.
		closeDialog = LoadingDialog.createColseViewDialog(this,
				new CloseViewDialogListener() {

					@Override
					public void onFinish() {
						finish();
					}

					@Override
					public void onClose() {
						// Closing is requested only for an existing conversation that is chatting
						// and whose csMode is not -1. Other checks in this class require csMode ==
						// 0 instead.
						LIVConversationBean conversationBean = LIVDataForDB
								.getInstance().getConversationBean();
						if (conversationBean != null
								&& conversationBean.getCsMode() != -1
								&& conversationBean.isChatting()) {
							// The success listener shows a toast through the application context
							// from LIVChaterData, posted to the main thread. The error listener
							// posts an empty runnable, so a failed close has no visible effect.
							LIVManager.getInstance().closeChatting(
									new LIVCloseChattingListener() {

										@Override
										public void onCloseChattingSuccess() {
											handler.post(new Runnable() {
												public void run() {
													Toast.makeText(
															LIVChaterData
																	.getInstance()
																	.getContext(),
															"结束对话成功",
															Toast.LENGTH_SHORT)
															.show();

												}
											});
										}

										@Override
										public void onCloseChattingError(
												LIVError error) {
											handler.post(new Runnable() {
												public void run() {
												}
											});

										}
									});

							// The evaluation decision is made right after closeChatting is called,
							// without waiting for either of its callbacks. An evaluation is
							// offered only if the user has not evaluated yet, a message id exists,
							// the user has sent a message, and a web or native evaluation is
							// configured.
							if (conversationBean != null
									&& !conversationBean.isHasEvaluated()
									&& !TextUtils.isEmpty(conversationBean
											.getMsgId())
									&& conversationBean.isHasSentMsg()
									&& (LIVManager.getInstance()
											.isWebEvaluate() || LIVManager
											.getInstance().getEvaluate() != null)) {
								if (closeDialog != null
										&& closeDialog.isShowing()) {
									closeDialog.dismiss();
								}
								Intent intent = new Intent();
								// Both branches pass type 200. Only the target screen differs. On
								// this path the activity is not finished, so it stays beneath the
								// evaluation screen.
								if (LIVManager.getInstance().isWebEvaluate()) {
									intent.setClass(LIVChatActivity.this,
											EvaluateWebActivity.class);
									intent.putExtra("type", 200);
								} else {
									intent.putExtra("type", 200);
									intent.setClass(LIVChatActivity.this,
											EvaluateActivity.class);
								}
								startActivity(intent);
							} else {
								finish();
							}
						} else {
							finish();
						}
					}
				});
		closeDialog.show();

	}

	/** 跳转到系统设置权限页面 */
	private void goToAppSetting() {
		// Opens the system app-details page for this package via its package: URI, so the user can
		// grant permissions. The request code is 123.
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 123);
	}

	/** 判断权限 */
	private boolean isPermission(String[] state) {
		// Requires every permission: one denied entry makes the result false. An empty array
		// returns true.
		boolean isPermission = true;

		for (String string : state) {
			if (checkCallingOrSelfPermission(string) != PackageManager.PERMISSION_GRANTED) {
				isPermission = false;
			}
		}
		return isPermission;
	}

	/** 停止刷新并更新刷新时间 */
	final void onLoad() {
		// Ends both the pull-down refresh and the footer load, and stamps the header with a fixed
		// "just now" text.
		chatListView.stopRefresh();
		chatListView.stopLoadMore();
		chatListView.setRefreshTime("刚刚");
	}

	/** 发送消息，未在对话中则先重连 */
	final void resendMessage(final LIVMessage message) {
		LIVConversationBean conversationBean = LIVDataForDB.getInstance()
				.getConversationBean();
		// Sends directly only when the conversation is in csMode 0 and chatting. Otherwise it
		// reconnects first using the user info and IDs that viewInit stored in ChatData.
		if (conversationBean != null
				&& conversationBean.getCsMode() == 0
				&& conversationBean.isChatting()) {
			
			// The debug system messages only appear when LIVManager.isDebugLog is on. Each uses
			// code 2 so it scrolls into view.
			if (LIVManager.isDebugLog) {
				LIVChatSystemMessage chatContent = new LIVChatSystemMessage(
						"debug:当前处于对话过程中");
				LIVMessage mReMessage = new LIVMessage(LIVChaterData
						.getInstance().getTime(), false, chatContent,
						"LIVChatSystemMessage");
				ChatData.getInstance().addLIVMessage(mReMessage);
				handler.sendMessage(handler.obtainMessage(2));

			}
			
			sendMessage(message);
		} else {
			
			if (LIVManager.isDebugLog) {
				LIVChatSystemMessage chatContent = new LIVChatSystemMessage(
						"debug:当前不处于对话过程中");
				LIVMessage mReMessage = new LIVMessage(LIVChaterData
						.getInstance().getTime(), false, chatContent,
						"LIVChatSystemMessage");
				ChatData.getInstance().addLIVMessage(mReMessage);
				handler.sendMessage(handler.obtainMessage(2));

			}

			reConnectDialog = LoadingDialog.createLoadingDialog(this, "等待加载");
			reConnectDialog.show();
			// Reconnects with the values saved in ChatData, not the activity fields. The message
			// is sent again only from onConnectSuccess.
			LIVManager.getInstance().connect(
					ChatData.getInstance().getLIVuserInfo(),
					new LIVConnecttListener() {
						public void onConnectError(LIVError error) {
							reConnectDialog.dismiss();
							if (lacitonDialog != null
									&& lacitonDialog.isShowing()) {
								lacitonDialog.dismiss();
							}
							// Status 2 is the value both failure paths set on a message. The plain
							// refresh that follows redraws the row in that state.
							message.setSendOrReceivedStatus(2);
							handler.sendMessage(handler.obtainMessage());

							if (LIVManager.isDebugLog) {
								LIVChatSystemMessage chatContent = new LIVChatSystemMessage(
										"debug:重连失败");
								LIVMessage mReMessage = new LIVMessage(
										LIVChaterData.getInstance().getTime(),
										false, chatContent,
										"LIVChatSystemMessage");
								ChatData.getInstance().addLIVMessage(mReMessage);
								handler.sendMessage(handler.obtainMessage(2));

							}

						};

						@Override
						public void onConnectSuccess() {
							if (reConnectDialog != null
									&& reConnectDialog.isShowing()) {
								reConnectDialog.dismiss();
							}

							if (LIVManager.isDebugLog) {
								LIVChatSystemMessage chatContent = new LIVChatSystemMessage(
										"debug:重连成功");
								LIVMessage mReMessage = new LIVMessage(
										LIVChaterData.getInstance().getTime(),
										false, chatContent,
										"LIVChatSystemMessage");
								ChatData.getInstance().addLIVMessage(mReMessage);
								handler.sendMessage(handler.obtainMessage(2));

							}

							sendMessage(message);
						}
					}, ChatData.getInstance().getOperatorId(), ChatData
							.getInstance().getSkillId(), ChatData.getInstance()
							.getPrplType());
		}
	}

	/** 发送媒体消息，未在对话中则先重连 */
	private void resendVoidceMessage(final LIVMessage message) {
		// Unlike resendMessage, when there is no conversation bean nothing is sent and the message
		// is marked failed.
		LIVConversationBean conversationBean = LIVDataForDB.getInstance()
				.getConversationBean();
		// With a bean present, the media path follows the same rule as resendMessage: send when
		// csMode is 0 and chatting, otherwise reconnect and send on success.
		if (conversationBean != null) {
			if (conversationBean.getCsMode() == 0
					&& conversationBean.isChatting()) {
				sendVoiceMessage(message);
			} else {
				reConnectDialog = LoadingDialog.createLoadingDialog(this,
						"等待加载");
				reConnectDialog.show();
				LIVManager.getInstance().connect(
						ChatData.getInstance().getLIVuserInfo(),
						new LIVConnecttListener() {
							@Override
							public void onConnectSuccess() {
								reConnectDialog.dismiss();
								sendVoiceMessage(message);
							}

							@Override
							public void onConnectError(LIVError error) {
								reConnectDialog.dismiss();
								message.setSendOrReceivedStatus(2);
								handler.sendMessage(handler.obtainMessage());
							}
						}, ChatData.getInstance().getOperatorId(), ChatData
								.getInstance().getSkillId(), ChatData
								.getInstance().getPrplType());
			}
		} else {
			// Without a conversation bean the message is marked with failure status 2 at once, and
			// no connect is attempted.
			message.setSendOrReceivedStatus(2);
			handler.sendMessage(handler.obtainMessage());
		}

	}

	/** 发送消息 */
	final void sendMessage(final LIVMessage message) {
		// Both listener callbacks only post a plain refresh (code 0), so the adapter redraws the
		// row with the message's current state.
		LIVManager.getInstance().sendMessage(message,
				new LIVSendMessageListener() {
					public void onSendMessageSucces(LIVMessage message) {
						handler.sendMessage(handler.obtainMessage());
					};

					@Override
					public void onSendMessageError(LIVMessage message,
							LIVError error) {
						handler.sendMessage(handler.obtainMessage());

					}
				});
	}

	/** 发送媒体消息 */
	final void sendVoiceMessage(final LIVMessage message) {
		// Used for every media type, including images and video. The progress callback also posts
		// a refresh, so the row redraws on each progress report.
		LIVManager.getInstance().sendMediaMessage(message,
				new LIVSendMediaMessageListener() {
					@Override
					public void onSendMessageProgress(LIVMessage message,
							int progress) {
						handler.sendMessage(handler.obtainMessage());
					}

					@Override
					public void onSendMessageError(LIVMessage message,
							LIVError error) {
						handler.sendMessage(handler.obtainMessage());
					}

					@Override
					public void onSendMessageSucces(LIVMessage message) {
						handler.sendMessage(handler.obtainMessage());
					}
				});

	}

	/** 提示用户到应用设置中开启权限 */
	private void showDialogTipUserGoToAppSettting() {
		Toast.makeText(this, "请在应用设置中开启相关权限", Toast.LENGTH_SHORT).show();

	}

	/** 显示消息记录 */
	private void showMessage() {
		// switchUser runs before the history query, so the stored messages are read for this user.
		LIVManager.getInstance().switchUser(userInfo.getUserId());
		synchronized (list) {
			if (LIVDataForDB.getInstance().getTargetConnectionBean() != null) {
				// Offset -1 is the value onRefresh also uses when no message is loaded yet. The
				// last argument caps the page at 10.
				ArrayList<LIVMessage> tempList = LIVDataManager.pullMessage(
						this, LIVDataForDB.getInstance()
								.getTargetConnectionBean(), -1, 10L);

				if (tempList != null && tempList.size() > 0) {
					// History goes in at index 0, so older stored messages sit above anything
					// already in the list.
					list.addAll(0, tempList);
				}
			}
		}
	}

	private void startReceiver(Context context) {
		// The action string here must match the action used by whatever broadcasts "show_message",
		// "close_chat" and "evaluate_chat", or onReceive never runs.
		receiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(" com.dorvedor.demo.avtivity.LIVChatActivity");
		// From API 33 an export flag is passed. NOT_EXPORTED limits delivery to broadcasts from
		// this app; before that the app's signature permission does.
		if (Build.VERSION.SDK_INT >= 33) {
			LIVChaterData.getInstance().getContext().registerReceiver(receiver,
					filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			LIVChaterData.getInstance().getContext().registerReceiver(receiver, filter,
					LiveApplication.BROADCAST_PERMISSION, null);
		}
	}

	private void stopReceiver() {
		// Guarded because onDestroy always calls this, even if registration never happened.
		if (receiver != null) {
			LIVChaterData.getInstance().getContext().unregisterReceiver(receiver);
		}
	}

	/** 初始View参数 */
	private void viewInit() {
		// Each intent value is copied into ChatData so reconnects in resendMessage and
		// resendVoidceMessage use the same user, operator, skill and type.
		String info = getIntent().getStringExtra("userInfo");
		userInfo = new Gson().fromJson(info, LIVUserInfo.class);
		ChatData.getInstance().setLIVuserInfo(userInfo);

		operatorId = getIntent().getStringExtra("operatorId");
		ChatData.getInstance().setOperatorId(operatorId);

		skillId = getIntent().getStringExtra("skillId");
		ChatData.getInstance().setSkillId(skillId);

		prplType = getIntent().getStringExtra("prplType");
		ChatData.getInstance().setPrplType(prplType);

		chatView = (LinearLayout) findViewById(R.id.activity_chat);


		actionbarView = new ActionbarView(this);
		String title = getResources().getString(R.string.app_name);
		// Falls back to a fixed title when the app_name resource is empty.
		if (TextUtils.isEmpty(title)) {
			title = "在线客服";
		}
		actionbarView.titleTv.setText(title);
		actionbarView.userBtn.setVisibility(View.GONE);
		actionbarView.setListener(new BackClick());
		// The action bar is inserted at index 0, above the list from the layout. The input box,
		// toolbar and panel are appended in that order, which sets their stacking at the bottom.
		chatView.addView(actionbarView, 0);

		inputBoxView = new InputBoxView(this);
		chatView.addView(inputBoxView);


		
		toolbarView = new ToolbarView(this);
		chatView.addView(toolbarView);

		chatListView = (XListView) findViewById(R.id.chat_listview);
		chatListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state is checked, so isBottom changes once scrolling stops.
				// Example: with 30 rows and last visible position 29, 29 == 30 - 1, so isBottom
				// becomes true and the button is hidden.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:

					int lastVisiblePosition = view.getLastVisiblePosition();
					if (lastVisiblePosition == view.getCount() - 1) {
						isBottom = true;
						newMessagebtn.setVisibility(View.GONE);
					} else {
						isBottom = false;
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		newMessagebtn = (Button) findViewById(R.id.new_message);
		newMessagebtn.setTextColor(Color.parseColor(LIVColor
				.getThemeColor(this)));
		newMessagebtn.setBackgroundResource(LIVColor
				.getNewMessageColor(this));
		// Jumping to the last row also sets isBottom, so the next incoming message scrolls
		// automatically.
		newMessagebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				newMessagebtn.setVisibility(View.GONE);
				chatListView.setSelection(chatListView.getCount() - 1);
				isBottom = true;
			}
		});
		// Receives the emotion bitmaps that onCreate builds before calling viewInit. Calling
		// viewInit earlier would hand the panel a null list.
		toolbarpanelView = new ToolbarpanelView(this, emotionList, chatListView);

		chatView.addView(toolbarpanelView);
		// Only pull-down refresh is enabled. It is used to page older history into the top of the
		// list.
		chatListView.setPullLoadEnable(false);
		chatListView.setPullRefreshEnable(true);
		chatListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Transcript mode is turned off so that prepending history does not force the list
				// to the bottom.
				chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
				if (LIVDataForDB.getInstance().getTargetConnectionBean() != null) {
					ArrayList<LIVMessage> tempList = null;
					// The oldest loaded message's id is the paging offset. An empty list falls
					// back to -1, the same as the first load in showMessage.
					if (list != null && list.size() != 0) {
						int offset = list.get(0).getId();
						tempList = LIVDataManager.pullMessage(
								LIVChatActivity.this, LIVDataForDB
										.getInstance()
										.getTargetConnectionBean(), offset, 10L);

					} else {
						tempList = LIVDataManager.pullMessage(
								LIVChatActivity.this, LIVDataForDB
										.getInstance()
										.getTargetConnectionBean(), -1, 10L);
					}

					if (tempList != null && tempList.size() > 0) {
						list.addAll(0, tempList);
						adapter = new ChatAdapter(list, LIVChatActivity.this);
						chatListView.setAdapter(adapter);
						// Selecting tempList.size() keeps the user's view in place. Example: 10
						// rows are prepended, so the row that was at index 0 is now at index 10
						// and is selected.
						chatListView.setSelection(tempList.size());
						showToast("更新消息成功");
					} else {
						showToast("没有更多的历史消息了");
					}
					onLoad();
				}

			}

			@Override
			public void onLoadMore() {

			}
		});

		// The list is cleared before history is loaded, so rows left in ChatData's list from an
		// earlier chat screen do not reappear.
		list = ChatData.getInstance().getChatDataList();
		list.clear();

		showMessage();

		chatListView.setSelection(chatListView.getBottom());
		adapter = new ChatAdapter(list, LIVChatActivity.this);
		chatListView.setAdapter(adapter);

		chatListView.setSelection(adapter.getCount() - 1);

		// Passes this activity as the UserPaneCallBack, which routes send, location and voice
		// actions back to the overridden methods below. The same object also holds camearPath for
		// camera results.
		userPanelModle = new UserPanelModle(inputBoxView, toolbarView,
				toolbarpanelView, this, this);

		chatListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				userPanelModle.toolbarpanelView
						.setViewVisibility(View.VISIBLE);

			}
		});
	}

	/** 取消显示Toast */
	public void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the captured file at userPanelModle.camearPath becomes a thumbnail
		// bounded by half the screen. Example: on a 1080×1920 screen the bounds are 540×960.
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			if (!TextUtils.isEmpty(userPanelModle.camearPath)) {
				String imagePath = userPanelModle.camearPath;
				if (!TextUtils.isEmpty(imagePath)) {

					ThumbnailInfo thumbnailInfo = ThumbnailUtils
							.getThumbnailInfo(imagePath,
									DensityUtil.getScreenWidth(this) / 2,
									DensityUtil.getScreenHight(this) / 2, this);
					if (thumbnailInfo != null) {
						// The full-size capture is deleted once the thumbnail exists. The message
						// carries only the thumbnail path and size.
						File file = new File(userPanelModle.camearPath);
						if (file.exists()) {
							file.delete();
						}
						LIVChatImageMessage chatContent = new LIVChatImageMessage(
								thumbnailInfo.getThumbnailFilePath());
						chatContent.setThumbnailWith(thumbnailInfo.getWith());
						chatContent.setThumbnailHight(thumbnailInfo.getHight());
						LIVMessage message = new LIVMessage(ChatData
								.getInstance().getTime(), true, chatContent,
								"LIVChatImageMessage");
						ChatData.getInstance().addLIVMessage(message);

						resendVoidceMessage(message);

						chatListView
								.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						handler.sendMessage(handler.obtainMessage(2));
						isBottom = true;
					}
				}
			}
		}
		// Request 1 with result code 2 is a picked-photo list, passed as a JSON array of
		// ThumbnailInfo in the "SendPhotoManager" extra.
		if (requestCode == 1
				&& resultCode == 2) {

			String photolist = data.getStringExtra("SendPhotoManager");
			Gson gson = new Gson();
			ArrayList<ThumbnailInfo> SendPhotoList = gson.fromJson(photolist,
					new TypeToken<ArrayList<ThumbnailInfo>>() {
					}.getType());

			if (SendPhotoList != null) {
				// Each photo becomes its own image message and is sent through the media path
				// separately.
				for (int i = 0; i < SendPhotoList.size(); i++) {
					LIVChatImageMessage chatContent = new LIVChatImageMessage(
							SendPhotoList.get(i).getThumbnailFilePath());
					chatContent.setThumbnailWith(SendPhotoList.get(i)
							.getWith());
					chatContent.setThumbnailHight(SendPhotoList.get(i)
							.getHight());
					LIVMessage message = new LIVMessage(ChatData
							.getInstance().getTime(), true, chatContent,
							"LIVChatImageMessage");
					ChatData.getInstance().addLIVMessage(message);

					resendVoidceMessage(message);
				}

				chatListView
						.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				// One scroll to the bottom after the loop is enough, because all photos were
				// already added.
				handler.sendMessage(handler.obtainMessage(2));
				isBottom = true;
			}
		}
		// This block also runs for request 1 with result code 2. It acts only when the video path,
		// thumbnail and duration extras are all non-empty.
		if (requestCode == 1
				&& resultCode == 2) {
			if (data != null) {
				String videoPath = data
						.getStringExtra("SendVideoManager");
				String videoThumbnail = data
						.getStringExtra("SendVideoManagerThumbnail");
				String videoDuration = data
						.getStringExtra("SendVideoManagerTime");
				if (!TextUtils.isEmpty(videoPath)
						&& !TextUtils.isEmpty(videoThumbnail)
						&& !TextUtils.isEmpty(videoDuration)) {

					LIVChatVideoMessage chatContent = new LIVChatVideoMessage(
							videoPath, videoThumbnail);
					chatContent.setDuration(videoDuration);
					LIVMessage message = new LIVMessage(LIVChaterData
							.getInstance().getTime(), true, chatContent,
							"LIVChatVideoMessage");
					ChatData.getInstance().addLIVMessage(message);

					chatListView
							.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					handler.sendMessage(handler.obtainMessage(2));

					resendVoidceMessage(message);
					handler.sendMessage(handler.obtainMessage(2));
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Any pending toast is cancelled first, so it does not linger after the screen closes.
		cancelToast();
		super.onBackPressed();
	}

	@Override
	public void onClickSend(String message) {
		// Null, empty and whitespace-only input is ignored. Example: "   " trims to length 0 and
		// returns.
		if (message == null || message.trim().length() <= 0) {
			return;
		}
		LIVChatTextMessage chatContent = new LIVChatTextMessage(message);
		String time = ChatData.getInstance().getTime();
		LIVMessage mMessage = new LIVMessage(time, true, chatContent,
				"LIVChatTextMessage");
		ChatData.getInstance().addLIVMessage(mMessage);
		// The message is added and scrolled into view before sending, so it shows at once. Status
		// changes arrive later as refreshes.
		chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		handler.sendMessage(handler.obtainMessage(2));
		isBottom = true;
		resendMessage(mMessage);
	}


	@Override
	public void onClicklocation() {

		// This activity is the BDLocationListener, so onReceiveLocation is where this dialog is
		// dismissed on each outcome it handles.
		lacitonDialog = LoadingDialog.createLoadingDialog(this, "等待定位中...");
		lacitonDialog.show();
		locOption = new LocOption(this);
		locOption.startLocOption();

	}

	@Override
	public void onConnectHotSpotMessage(String message, int type) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The image loader is set up before the layout is inflated, so adapter rows can use it. An
		// inflation failure is logged, not rethrown.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();
		android.util.Log.d("TAG", "test1");
		ImageLoader.getInstance().init(config);
		try {
			setContentView(R.layout.activity_chat);
		} catch (Exception e) {
			Log.e("MResource", LiveApplication.stackTraceToString(e));
			e.printStackTrace();
		}

		android.util.Log.d("TAG", "test2");
		startReceiver(this);
		android.util.Log.d("TAG", "test3");
		emotionManager = LIVEmotionManager.getInstance();
		emotionList = new ArrayList<Bitmap>();
		for (int i = 0; i < emotionManager.getEmoticonList().size(); i++) {
			emotionList.add(emotionManager.getEmoticonList().get(i).getBitmap());
		}
		// viewInit must run before LIVManageInit, because it fills userInfo, operatorId, skillId
		// and prplType, which connect uses.
		viewInit();
		android.util.Log.d("TAG", "test4");
		LIVManageInit();
		android.util.Log.d("TAG", "test4");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each dialog still showing is dismissed, so none is left attached to the destroyed
		// window. Then the shared chat list is emptied.
		stopReceiver();
		if (connectDialog != null && connectDialog.isShowing()) {
			connectDialog.dismiss();
			connectDialog = null;
		}
		if (reConnectDialog != null && reConnectDialog.isShowing()) {
			reConnectDialog.dismiss();
			reConnectDialog = null;
		}
		if (closeDialog != null && closeDialog.isShowing()) {
			closeDialog.dismiss();
			closeDialog = null;
		}

		if (lacitonDialog != null && lacitonDialog.isShowing()) {
			lacitonDialog.dismiss();
			lacitonDialog = null;
		}
		ChatData.getInstance().cleanChatDataList();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed in both branches. With an active chat (csMode 0 and
		// chatting) it shows the close dialog, otherwise it finishes. Unlike BackClick, it does
		// not check chatEndSurvey.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LIVConversationBean conversationBean = LIVDataForDB.getInstance()
					.getConversationBean();
			if (conversationBean != null
					&& conversationBean.getCsMode() == 0
					&& conversationBean.isChatting()) {
				creatCloseView();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is set false on pause and true on resume, so it marks whether this screen is in
		// the foreground.
		LIVManager.getInstance().setShowChatActivity(false);
	}

	/** 定位监听器 */
	@Override
	public void onReceiveLocation(BDLocation location) {

		// Only GPS, network and offline fix types are accepted. Any other type dismisses the
		// dialog and shows a failure toast.
		int locType = location.getLocType();
		if (locType == BDLocation.TypeGpsLocation
				|| locType == BDLocation.TypeNetWorkLocation
				|| locType == BDLocation.TypeOffLineLocation) {

			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			String address = location.getLocationDescribe();
			String country = location.getCountry();
			String province = location.getProvince();
			String cities = location.getCity();

			// The zoom level 17 is passed both to the map URL and to the message, so the stored
			// location matches the image.
			String LocationUrl = locOption.getUri(longitude, latitude, address,
					1024, 1024, 17);

			if (LocationUrl == null) {
				if (lacitonDialog != null && lacitonDialog.isShowing()) {
					lacitonDialog.dismiss();
				}
				showToast("定位失败！");
				return;
			}
			String LocationTime = ChatData.getInstance().getTime();
			LIVChatLocationMessage chatContent = new LIVChatLocationMessage(
					longitude, latitude, 17, address);
			chatContent.setLocationUrl(LocationUrl);
			chatContent.setCountry(country);
			chatContent.setProvince(province);
			chatContent.setCity(cities);
			LIVMessage sendMessage = new LIVMessage(LocationTime, true,
					chatContent, "LIVChatLocationMessage");

			// The map image is downloaded before the message is added. Only on success is it shown
			// and then sent, and on error code 1 closes the dialog.
			LIVMediaUitl.getMediaFile(sendMessage, new LIVMediaFileListener() {

				@Override
				public void onDwonFileSucces(final LIVMessage message) {
					ChatData.getInstance().addLIVMessage(message);
					chatListView
							.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					handler.sendMessage(handler.obtainMessage(2));
					isBottom = true;
					if (lacitonDialog != null && lacitonDialog.isShowing()) {
						lacitonDialog.dismiss();
					}
					// resendMessage may create a dialog, which needs a looper, so it is posted to
					// the main thread.
					handler.post(new Runnable() {
						public void run() {
							resendMessage(message);
						}
					});

				}

				@Override
				public void onDwonFileProgress(LIVMessage message, int progress) {

				}

				@Override
				public void onDwonFileError(LIVMessage message, LIVError error) {
					handler.sendMessage(handler.obtainMessage(1));

				}
			}, this);
		} else {
			if (lacitonDialog != null && lacitonDialog.isShowing()) {
				lacitonDialog.dismiss();
			}
			showToast("定位失败！");

		}
		locOption.stopLocOption();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This marks the screen as visible again. A pending evaluation is then opened after 1000
		// ms, and the flag is cleared first so it opens only once.
		LIVManager.getInstance().setShowChatActivity(true);
		if (ChatData.getInstance().isShouldDelayPush()) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					ChatData.getInstance().setShouldDelayPush(false);
					if (LIVManager.getInstance().isWebEvaluate()) {
						Intent intent = new Intent(LIVChatActivity.this,
								EvaluateWebActivity.class);
						intent.putExtra("type", 203);
						startActivity(intent);
					} else {
						Intent intent = new Intent(LIVChatActivity.this,
								EvaluateActivity.class);
						intent.putExtra("type", 203);
						startActivity(intent);
					}

				}

			}, 1000);

		}
	}

	@Override
	public void onSendVoiceMessage(String mPalyFile, int allTime) {
		LIVChatVoiceMessage chatContent = new LIVChatVoiceMessage();
		chatContent.setFilePath(mPalyFile);
		chatContent.setDuration(allTime);
		LIVMessage message = new LIVMessage(
				LIVChaterData.getInstance().getTime(), true, chatContent,
				"LIVChatVoiceMessage");
		ChatData.getInstance().addLIVMessage(message);

		chatListView
				.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		handler.sendMessage(handler.obtainMessage(2));

		resendVoidceMessage(message);
		handler.sendMessage(handler.obtainMessage(2));

		// Recording has just finished here, so an evaluation deferred during recording is opened
		// the same way as in onResume.
		if (ChatData.getInstance().isShouldDelayPush()) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					ChatData.getInstance().setShouldDelayPush(false);
					if (LIVManager.getInstance().isWebEvaluate()) {
						Intent intent = new Intent(LIVChatActivity.this,
								EvaluateWebActivity.class);
						intent.putExtra("type", 203);
						startActivity(intent);
					} else {
						Intent intent = new Intent(LIVChatActivity.this,
								EvaluateActivity.class);
						intent.putExtra("type", 203);
						startActivity(intent);
					}

				}
			}, 1000);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/** 显示Toast */
	public void showToast(String str) {
		// One Toast instance is reused, so a new text replaces the one on screen instead of
		// queueing behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(str);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without a "type" extra are ignored.
			String type = intent.getStringExtra("type");
			if (type == null) {
				return;
			}
			switch (type) {

			// Transcript mode is turned off so the list does not jump on its own. It scrolls only
			// when the user was already at the bottom, otherwise the new-message button appears.
			case "show_message":
				chatListView
						.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
				if (isBottom) {
					handler.sendMessage(handler.obtainMessage(2));
				} else {
					newMessagebtn.setVisibility(View.VISIBLE);
				}
				
				break;

			case "close_chat":
				LIVConversationBean conversationBean = LIVDataForDB
						.getInstance().getConversationBean();
				
				// The debug message lists each evaluation condition with its current value.
				if (LIVManager.isDebugLog && conversationBean != null) {
					LIVChatSystemMessage chatContent = new LIVChatSystemMessage(
							"debug:end消息弹出满意度评价" + (conversationBean != null) + "!conversationBean.isHasEvaluated()"+(!conversationBean.isHasEvaluated())
									+ "!TextUtils.isEmpty(conversationBean.getMsgId())"+(!TextUtils.isEmpty(conversationBean.getMsgId()))
									+ "conversationBean.isHasSentMsg()"+(conversationBean.isHasSentMsg())
									+ "!ChatData.getInstance().isShowEvaluateActivity()"+(!ChatData.getInstance().isShowEvaluateActivity()));
					LIVMessage mReMessage = new LIVMessage(LIVChaterData
							.getInstance().getTime(), false, chatContent,
							"LIVChatSystemMessage");
					ChatData.getInstance().addLIVMessage(mReMessage);
					handler.sendMessage(handler.obtainMessage(2));

				}
				
				LIVConnectResponse connectResponse = LIVChaterData
						.getInstance().getLIVConnectResponse();
				// The end-of-chat evaluation opens only when chatEndSurvey is "1", in addition to
				// the same conditions as the close dialog, and when no evaluation screen, native
				// or web, is already showing.
				if (conversationBean != null
						&& !conversationBean.isHasEvaluated()
						&& !TextUtils.isEmpty(conversationBean.getMsgId())
						&& conversationBean.isHasSentMsg()
						&& !ChatData.getInstance().isShowEvaluateActivity()
						&& !ChatData.getInstance().isShowWebEvaluateActivity()
						&& (LIVManager.getInstance().getEvaluate() != null || LIVManager
								.getInstance().isWebEvaluate())
						&& connectResponse.getChatEndSurvey().equals("1")) {
					showToast("对话已结束,请评价");

					Intent evaluateIntent = null;
					if (LIVManager.getInstance().isWebEvaluate()) {
						evaluateIntent = new Intent(LIVChatActivity.this,
								EvaluateWebActivity.class);
						evaluateIntent.putExtra("type", 202);
						startActivity(evaluateIntent);
					} else {
						evaluateIntent = new Intent(LIVChatActivity.this,
								EvaluateActivity.class); 
						evaluateIntent.putExtra("type", 202);
						startActivity(evaluateIntent);
					}

				}

				break;

			// Unlike "close_chat", this path does not require an unevaluated conversation, a sent
			// message or chatEndSurvey. When the native screen is used during audio or video
			// recording, it sets shouldDelayPush instead, which onResume and onSendVoiceMessage
			// later act on.
			case "evaluate_chat":
				LIVConversationBean conversationBean2 = LIVDataForDB
						.getInstance().getConversationBean();
				if (conversationBean2 != null
						&& !TextUtils.isEmpty(conversationBean2.getMsgId())
						&& !ChatData.getInstance().isShowEvaluateActivity()
						&& !ChatData.getInstance().isShowWebEvaluateActivity()
						&& (LIVManager.getInstance().getEvaluate() != null || LIVManager
								.getInstance().isWebEvaluate())) {
					Intent evaluateIntent = null;
					if (LIVManager.getInstance().isWebEvaluate()) {
						evaluateIntent = new Intent(LIVChatActivity.this,
								EvaluateWebActivity.class);
						startActivity(evaluateIntent);
					} else {
						if (ChatData.getInstance().isRecordingAudio()
								|| ChatData.getInstance().isRecordingVideo()) {
							// 正在录音或录像时，延后弹出评价
							ChatData.getInstance().setShouldDelayPush(true);
						} else {
							
							if (LIVManager.getInstance().isWebEvaluate()) {
								evaluateIntent = new Intent(LIVChatActivity.this,
										EvaluateWebActivity.class);
								evaluateIntent.putExtra("type", 202);
							} else {
								evaluateIntent = new Intent(LIVChatActivity.this,
										EvaluateActivity.class);
								evaluateIntent.putExtra("type", 203);
								startActivity(evaluateIntent);
							}

						}
					}
				}
				break;

			default:
				break;
			}

		}
	}

	class BackClick implements BackListener {
		@Override
		public void onBack() {
			// The toolbar back button finishes directly unless the chat is active (csMode 0 and
			// chatting) and chatEndSurvey is "1". Only then is the close dialog shown.
			LIVConversationBean conversationBean = LIVDataForDB.getInstance()
					.getConversationBean();
			LIVConnectResponse connectResponse = LIVChaterData.getInstance()
					.getLIVConnectResponse();
			if (conversationBean == null
					|| conversationBean.getCsMode() != 0
					|| !conversationBean.isChatting()
					|| !connectResponse.getChatEndSurvey().equals("1")) {
				finish();
			} else {
				creatCloseView();
			}
		}
	}
}
