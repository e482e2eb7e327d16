/*
 * Wires a chat input box, a toolbar and a bottom panel into one controller: the constructor
 * attaches listeners that route sends, emotion picks, photo, library and media launches, and panel
 * switching through the callback or activity results. Each user edit is re-rendered through
 * LIVEmotionManager, with isShoWContent and focusIndex handling the re-entrant setText and
 * restoring the cursor. Hold-to-talk runs through VoiceTouch: a press starts a MediaRecord and a
 * 16 ms Timer whose ticks post to the handler to update the time label. Release, cancel or the
 * 60-second limit stops the recording, and a valid one is handed to onSendVoiceMessage.
 */
package ralredor.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.mode.EmotionManager.LIVEmotionManager;
import ralredor.mode.voice.MediaRecord;
import ralredor.ui.activity.MediaActivity;
import ralredor.ui.activity.ShowPhotoActivity;
import ralredor.ui.data.ChatData;
import ralredor.ui.view.emotiongridview.EmotionGridView;
import ralredor.ui.view.inputbox.InputBoxView;
import ralredor.ui.view.toolbar.ToolbarView;
import ralredor.ui.view.toolbarpanel.ToolbarpanelView;

/**
 * 控制输入框 和 选择面板业务逻辑
 */
public class UserPanelModle {
	/**
	 * The library, media and camera launches all use this request code, so the activity result
	 * cannot tell them apart by code alone.
	 */
	public static final int LIV_CHAT_ACTIVITY = 1;
	public static final int LIV_MEID_ACTIVITY = 2;

	public static final int SHOW_PHOTO_ACTIVITY = 2;
	private static final String[] MANDATORY_PERMISSIONS = new String[] { // 必须的权限
	Manifest.permission.CAMERA, // 拍照
			Manifest.permission.RECORD_AUDIO // 录音
			};

	private static final String[] CAMERA = new String[] { // 必须的权限
	Manifest.permission.CAMERA, // 拍照
	};
	// 输入框内容是否由内部重新设置
	boolean isShoWContent = false;
	/**
	 * End of the last user edit (start + count from onTextChanged), restored as the cursor after
	 * the rendered text replaces the box contents.
	 */
	int focusIndex;

	Activity activity = null; // 当前Activity

	public String camearPath = null; // 相机拍照保存图片的路径

	public InputBoxView inputBoxView = null;

	public ToolbarView toolbarView = null;

	public ToolbarpanelView toolbarpanelView = null;

	public UserPaneCallBack callBack = null;
	public MediaRecord record = null;

	public String filePath = null; // 当前聊天按住说话时录音文件
	private Toast mToast = null; // 弹出吐司

	/**
	 * Grows by 16 per timer tick, not by measured time; voidceTimeInt holds its whole seconds,
	 * e.g. 63 ticks give 1008 ms and 1 second.
	 */
	Long voiceTimeLong = (long) 0; // 按住说话的时间
	int voidceTimeInt = 0;
	Timer timer = null;
	/**
	 * isVoice true means idle and ready to start a recording; isLongVoice true means the 60-second
	 * limit has already stopped and sent the current one.
	 */
	boolean isVoice = true;
	boolean isLongVoice = false;

	/**
	 * 集合InputBoxView ToolbarView ToolbarpaneView 将各自的内部方法提供给UserPanelModle
	 * 通过UserPaneCallBack，将业务逻辑提供给调用者使用
	 * @param inputBoxView
	 * @param toolbarView
	 * @param toolbarpanelView
	 * @param activity
	 * @param callBack
	 */
	public UserPanelModle(final InputBoxView inputBoxView,
			final ToolbarView toolbarView,
			final ToolbarpanelView toolbarpanelView, final Activity activity,
			final UserPaneCallBack callBack) {
		this.inputBoxView = inputBoxView;
		this.toolbarView = toolbarView;
		this.callBack = callBack;
		this.toolbarpanelView = toolbarpanelView;
		this.activity = activity;

		
		/**发送按钮点击监听  EditText  发送消息 */
		inputBoxView.sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = inputBoxView.inputBox.getText().toString();
				// Empty text is ignored silently; over 1000 characters only shows a toast and
				// keeps the text.
				if (!TextUtils.isEmpty(content)) {
					if (content.length() <= 1000) {
						callBack.onClickSend(content);
						inputBoxView.inputBox.setText("");
					} else {
						showToast("消息内容过长");
					}
				}
			}
		});
		
		// 点击表情按钮，弹出表情选择面板
		toolbarView.emotion_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toolbarpanelView.showView(1);
			}
		});
		
		// 业务逻辑内部过滤输入框内容
		inputBoxView.inputBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!isShoWContent) {
					// Skipped during an internal setText, which would report the whole replaced
					// text. Typing one character at index 3 gives 3 + 1 = 4.
					focusIndex = start + count;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The user edit takes the else branch and calls setText, which fires this watcher
				// again. The second pass sees the flag, clears it and only restores the cursor, so
				// the loop stops after one re-render.
				if (isShoWContent) {
					isShoWContent = false;
					inputBoxView.inputBox.setSelection(focusIndex);
				} else {
					isShoWContent = true;
					SpannableString spannableString = LIVEmotionManager
							.getInstance().getShowContent(
									inputBoxView.inputBox.getText().toString());
					inputBoxView.inputBox.setText(spannableString);
				}
			}
		});

		/**
		 * 为选择面板中的表情添加监听事件
		 */
		for (int i = 0; i < toolbarpanelView.page; i++) {
			final int page = i;
			EmotionGridView gridView = (EmotionGridView) toolbarpanelView.viewList
					.get(i);
			gridView.gridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// getSelectionStart can be -1 with no cursor; clamping inserts at the
							// start.
							int selectStart = Math.max(inputBoxView.inputBox
									.getSelectionStart(), 0);
							// Pages hold 18 emotions each: page 2, position 5 gives index 41.
							String valueStr = LIVEmotionManager.getInstance()
									.getEmoticonList()
									.get(page * 18 + position).getName();
							StringBuilder sb = new StringBuilder(
									inputBoxView.inputBox.getText());
							valueStr = "[" + valueStr + "]";
							sb.insert(selectStart, valueStr);

							// Makes the watcher take its reset branch. That branch moves the
							// cursor to the old focusIndex, so the setSelection below must run
							// after setText to win.
							isShoWContent = true;

							SpannableString spannableString = LIVEmotionManager
									.getInstance().getShowContent(
											sb.toString());
							inputBoxView.inputBox.setText(spannableString);
							// Cursor goes after the inserted tag: cursor 4 plus "[smile]" (7
							// characters) gives 11.
							inputBoxView.inputBox.setSelection(selectStart
									+ valueStr.length());

						}
					});
		}
		
		// 相册
		toolbarView.library_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar's context must be an Activity for this cast.
				Context context = toolbarView.getContext();
				Intent i = new Intent(context, ShowPhotoActivity.class);
				((Activity) context).startActivityForResult(i,
						LIV_CHAT_ACTIVITY);
			}
		});

		// 相机
		toolbarView.camera_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				takePhoto();
			}
		});

		// 显示按住说话面板
		toolbarView.voice_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toolbarpanelView
						.showView(4);
			}

		});
		
		// 弹出更多图标面板
		toolbarView.more_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toolbarpanelView.showView(2);
			}
		});
		
		// 发送地理位置
		toolbarpanelView.locationIv
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callBack.onClicklocation();
					}
				});

		// 发送多媒体
		toolbarpanelView.meidaIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, MediaActivity.class);
				activity.startActivityForResult(i, LIV_CHAT_ACTIVITY);
			}
		});
		
		// 触摸输入框时切换底部面板
		inputBoxView.inputBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toolbarpanelView.showView(3);
				// Returning false lets the EditText still handle the touch for focus and cursor
				// placement.
				return false;
			}
		});


		toolbarpanelView.progressbar.setOnTouchListener(new VoiceTouch());

	}

	/**
	 * 接口变量向调用者，提供需要回调的方法
	 */
	public interface UserPaneCallBack {
		void onClickSend(String string);

		void onSendVoiceMessage(String audioPath, int voiceTime);

		void onClicklocation();
	}

	
	/**
	 * 按住 实时 录音 监听事件
	 */
	class VoiceTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Always returns true so this view keeps receiving MOVE and UP for the gesture.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ChatData.getInstance().setRecordingAudio(true); // 设置正在录音
				onUp(event, v);
				break;
			case MotionEvent.ACTION_MOVE:
				float moveY = event.getY();
				// Measured from downY set at the press: with downY 800 and moveY 550 the rise is
				// 250, which cancels. Between 50 and 200 the previous state stays, so the label
				// doesn't flicker.
				if (toolbarpanelView.downY - moveY > 200) {
					toolbarpanelView.content_tv.setText("松开手指 ，取消发送");
					// 取消发送语音文件
					toolbarpanelView.progressbar.isCancel(true);
				}
				if (toolbarpanelView.downY - moveY < 50) {
					toolbarpanelView.content_tv.setText("手指上滑 ，取消发送");
					toolbarpanelView.progressbar.isCancel(false);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				ChatData.getInstance().setRecordingAudio(false);
				// Cancel discards the recording: it restores the idle label, stops timer and
				// recorder, and never calls the callback.
				handler.sendMessage(handler.obtainMessage(1));
				if (timer != null) {
					timer.cancel();
				}
				if (record != null) {
					record.stopRecord();
					toolbarpanelView.progressbar.stop();
				}
				filePath = null;
				isVoice = true;
				break;
			case MotionEvent.ACTION_UP:
				// 在录音的过程当中
				ChatData.getInstance().setRecordingAudio(false); // 录音结束
				handler.sendMessage(handler.obtainMessage(1));
				// When the time limit already stopped and sent the recording, release only
				// restores the view.
				if (!isLongVoice) {
					if (record != null) {
						boolean result = record.stopRecord();
						toolbarpanelView.progressbar.stop();
						timer.cancel();
						// A failed stop or a swipe-up cancel discards the file.
						if (!result || toolbarpanelView.progressbar.isCancel) {
							toolbarpanelView.progressbar.isCancel = true;
							filePath = null;
							isVoice = true;
						} else {
							// Under one whole second (fewer than 1000 ms of ticks) is rejected.
							if (voidceTimeInt >= 1) {
								callBack.onSendVoiceMessage(
										record.getFilePath(), voidceTimeInt);
								isVoice = true;
							} else {
								showToast("录音时间过短");
								// Re-enabling is posted, so it runs after the current event has
								// finished.
								new Handler().post(new Runnable() {

									@Override
									public void run() {
										isVoice = true;
									}
								});
							}
						}
					}

				}
				break;
			default:
				break;
			}
			return true;
		}

		/**
		 * 录音逻辑处理部分 1.手指按住屏幕 2.进行计时 3.录音结束，发送消息，释放操作
		 * 
		 * @param event
		 * @param v
		 */
		public void onUp(MotionEvent event, View v) {
			// While a recording runs, isVoice is false and a second press does nothing.
			if (isVoice) {
				try {

					// 通知其他按住说话注销
					Intent intent = new Intent();
					intent.setAction("com.live800sdk.end.voice.message");
					activity.sendBroadcast(intent);

					record = new MediaRecord();
					// If this throws, isVoice stays true so a later press can retry, and no timer
					// is started.
					record.startRecording(activity);
					isLongVoice = false;
					isVoice = false;
					toolbarpanelView.time_tv.setText("00:00");
					toolbarpanelView.content_tv.setText("手指上滑 ，取消发送");

					toolbarpanelView.content_tv.setVisibility(View.VISIBLE);
					voiceTimeLong = (long) 0;
					voidceTimeInt = 0;

					// Baseline for the swipe-up distance checked on ACTION_MOVE.
					toolbarpanelView.downY = event.getY();
				} catch (Exception e) {
					e.printStackTrace();
					record = null;
					Toast.makeText(v.getContext(), "请开启录音权限",
							Toast.LENGTH_SHORT).show();
					return;
				}
				TimerTask task = new TimerTask() {
					public void run() {
						// The TimerTask runs on the timer's thread; posting to handler moves the
						// counting and view updates to the handler's thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
						// Limit is 60000 ms, about 3750 ticks.
						if (voiceTimeLong < 60 * 1000) {
							if (!isVoice) {
								voiceTimeLong = voiceTimeLong + 16;
								toolbarpanelView.progressbar.showProgress();
								// Updates the label only when a new whole second is reached, e.g.
								// 2000 ms gives 2 > 1.
								if ((int) (voiceTimeLong / 1000) > voidceTimeInt) {
									voidceTimeInt = (int) (voiceTimeLong / 1000);
									handler.sendMessage(handler.obtainMessage(0));
								}
							}
						} else if (!isLongVoice) {
							// Setting isLongVoice first makes this branch run once, and the later
							// ACTION_UP skips its own stop.
							isLongVoice = true;
							isVoice = true;
							timer.cancel();
							handler.sendMessage(handler.obtainMessage(1));
							toolbarpanelView.progressbar.stop();
							boolean result = record.stopRecord();
							if (result && !toolbarpanelView.progressbar.isCancel) {
								callBack.onSendVoiceMessage(record.getFilePath(),
										voidceTimeInt);
							}
						}
							}
						});
					}
				};
				timer = new Timer(true);
				// Daemon timer: first tick after 16 ms, then every 16 ms until cancelled.
				timer.schedule(task, 16, 16);
			}
		}

	}

	/** 判断权限 true 权限已开启 false 需要申请权限 */
	private boolean isPermission(String[] MANDATORY_PERMISSION) {
		boolean permisson = true;
		// Every listed permission must be granted; one denial returns false, and an empty array
		// returns true.
		for (String str : MANDATORY_PERMISSION) {
			if (activity.checkCallingOrSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
				permisson = false;
			}
		}
		return permisson;
	}

	/** 打开相机activity */
	private void openCamera(Activity act, int requestCode, File file) {
		Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
		Uri uri = Uri.fromFile(file);
		// The camera writes the photo to this file Uri instead of returning a thumbnail.
		i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		act.startActivityForResult(i, requestCode);
	}

	/**
	 * 按住说话 时间设置
	 */
	final void setTime() {
		// Pads to two digits: 7 shows "00:07", 42 shows "00:42". The time limit stops at 60, shown
		// as "00:60".
		if (voidceTimeInt < 10) {
			toolbarpanelView.time_tv.setText("00:0" + voidceTimeInt);
		} else {
			toolbarpanelView.time_tv.setText("00:" + voidceTimeInt);
		}
	}

	/**
	 * 吐司
	 * 
	 * @param text
	 */
	final void showToast(String text) {
		// One Toast is reused, so a new message replaces the text instead of queuing another
		// toast.
		if (mToast == null) {
			mToast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 按住说话初始View
	 */
	final void voiceInitView() {
		// Posted to the looper of the calling thread, after the current work.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				toolbarpanelView.time_tv.setText("按住说话");
				toolbarpanelView.content_tv.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Message 0 refreshes the time label; message 1 restores the idle "按住说话" view.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				setTime();
			} else if (msg.what == 1) {
				voiceInitView();
			}
		}
	};

	/**
	 * 拍照
	 */
	public void takePhoto() {
		// Joins the external storage root, "/" and the cache path from LIVConstant.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ LIVConstant.getCachePath(activity);
		String cameraName = UUID.randomUUID().toString() + ".png";
		File folder = new File(path);
		if (!folder.exists()) {
			// mkdir creates only the last folder level and its result is not checked.
			folder.mkdir();
		}
		// The name is appended directly, so the file sits inside the folder only if the cache path
		// ends with a separator.
		File cameraFile = new File(path + cameraName);
		if (!cameraFile.exists()) {
			try {
				cameraFile.createNewFile();
				// Stored before the camera starts so the activity result can locate the photo; if
				// file creation throws, the camera is not opened.
				camearPath = path + cameraName;
				openCamera((Activity) toolbarView.camera_iv.getContext(),
						LIV_CHAT_ACTIVITY, cameraFile);
			} catch (Exception e) {
			}
		}
	}

}
