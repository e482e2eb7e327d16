/*
 * The visitor list tab hosted inside MainActivity. Mode 1 lists getPrimaryApps and mode 2 lists
 * getAppsExcluding(pendingText). Horizontal flings and the two top tab buttons switch between the
 * modes. refreshList swaps between the expandable list and an empty view and updates the tab
 * images and count in the parent's top bar. The operator status lives in app.pageIndex: setStatus
 * sends it to the server on a background thread, and refreshStatusIcon shows it. A VisitorReceiver
 * on the application context posts message -1 to VisitorHandler, but only while not paused;
 * onResume posts the same message after any pause.
 */
package com.dorvedor;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvedor.utility.AppInfo;

import java.util.List;

public class VisitorActivity extends ExpandableListActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	LiveApplication app = null;
	MainActivity mainActivity = null;
	/**
	 * The current status code, copied from app.pageIndex and 1-based. statusIcons and checkedIcons
	 * are indexed by status - 1.
	 */
	int status;

	/**
	 * Indexed by status - 1. A fourth icon exists only when app.offlineStatusEnabled is set.
	 */
	int[] statusIcons;

	/**
	 * 1 shows the primary list and 2 the excluding list. Any other value leaves visitors null.
	 */
	int mode = 1;
	RelativeLayout emptyView = null;

	private GestureDetector gestureDetector;
	VisitorListAdapter2 adapter;

	/**
	 * Four dialog entries filled by showStatusDialog before the dialog is built. checkedIcons
	 * marks only the current status.
	 */
	String[] labels = { "", "", "", "" };
	int[] checkedIcons = { 0, 0, 0, 0 };

	/**
	 * When set, refreshList expands the first group whose visitorId matches this value.
	 */
	String selectedVisitorId = null;
	/**
	 * Set in onPause and cleared in onResume. VisitorReceiver skips its refresh message while it
	 * is true.
	 */
	boolean paused = false;

	List<AppInfo> visitors = null;
	String filterText = "";

	private VisitorReceiver visitorReceiver;

	private final int noValue = -1;
	Handler handler = new VisitorHandler(this);

	/**
	 * Status changes go to the server as cmd 316; e.g. status 2 builds
	 * <loginUrl>/OperatorServer?cmd=316&status=2 and passes 2 as the request value.
	 */
	final void setStatus(int updateStatus) {
		String url = app.getLoginUrl() + "/OperatorServer?cmd=316&status="
				+ updateStatus;
		sendRequestAsync(url, 316, updateStatus);
	}

	final void refreshStatusIcon() {
		status = app.pageIndex;
		ImageButton statusButton = (ImageButton) getParent().findViewById(
				R.id.top_first_status);
		try {
			// Status 1 maps to the busy icon. An out-of-range status, e.g. 4 without offlineStatusEnabled, is
			// caught and logged, and the icon is left unchanged.
			statusButton.setImageResource(statusIcons[status - 1]);
		} catch (Exception e) {
			Log.e("status", "change status img error", e);
		}
	}

	/**
	 * Rebuilds the list for the current mode. A null list shows the empty view with a
	 * mode-specific text and icon. The list is null for an unknown mode, when the manager returns
	 * null, or when isShowVisitor is false. An empty but non-null list still takes the list branch
	 * with zero groups. The title is updated in both cases.
	 */
	final void refreshList() {
		visitors = null;
		if (mode == 1)
			visitors = app.appInfoManager.getPrimaryApps();
		if (mode == 2)
			visitors = app.appInfoManager.getAppsExcluding(LiveApplication.pendingText);

		if (app.isShowVisitor() == false) {
			visitors = null;
		}

		if (visitors == null) {
			TextView text = (TextView) findViewById(R.id.visitor_no_content);
			if (text != null) {
				String beginStr = getResources().getString(
						R.string.live800_visitor_begin);
				text.setText(mode == 2 ? getResources().getString(
						R.string.live800_visitor_pending) : beginStr);
			}

			ImageView icon = (ImageView) findViewById(R.id.visitor_no_icon);
			if (icon != null) {
				if (mode == 2) {
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.visitor_pending));
				} else {
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.visitor_no_icon));
				}
			}
			emptyView.setVisibility(View.VISIBLE);
			this.getExpandableListView().setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			this.getExpandableListView().setVisibility(View.VISIBLE);
			this.getExpandableListView().setGroupIndicator(null);
			this.getExpandableListView().setOnGroupExpandListener(
					new SingleGroupExpandListener(this));
			// The adapter and listeners are attached again on every refresh. The selected
			// visitor's group is expanded only after the adapter is set.
			setListAdapter(adapter);
			this.getExpandableListView().setOnTouchListener(this);
			if (selectedVisitorId != null) {
				for (int i = 0; visitors != null && i < visitors.size(); i++) {
					// This local AppInfo shadows the app field inside the loop.
					AppInfo app = visitors.get(i);
					if (app.visitorId != null && app.visitorId.equals(selectedVisitorId)) {
						this.getExpandableListView().expandGroup(i);
						break;
					}
				}
			}

		}

		updateTitle();
	}

	/**
	 * Listens for the visitor-activity action, accepting only senders that hold
	 * BROADCAST_PERMISSION.
	 */
	public void registerReceiver() {
		visitorReceiver = new VisitorReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.liveforandroid.visitoractivity");
		// Registered on the application context, so it must be unregistered there too.
		LiveApplication.appContext.registerReceiver(visitorReceiver, filter, LiveApplication.BROADCAST_PERMISSION, null);
	}

	/**
	 * Each call starts a new thread, and nothing limits how many requests run at once.
	 */
	public void sendRequestAsync(String url, int what, int value) {
		new Thread(new VisitorRequestRunnable(this, url, what, value)).start();
	}

	public void unregisterReceiver() {
		// finish and onDestroy both come here: the receiver is unregistered once
		if (visitorReceiver != null)
			LiveApplication.appContext.unregisterReceiver(visitorReceiver);
		visitorReceiver = null;
	}

	/**
	 * Rebuilds the labels and the single checked mark each time; e.g. status 2 checks entry 1. A
	 * status outside 1 to 4 makes the index throw.
	 */
	public void showStatusDialog() {
		labels[0] = getResources().getString(R.string.live800_status_name_one);
		labels[1] = getResources().getString(R.string.live800_status_name_two);
		labels[2] = getResources().getString(
				R.string.live800_status_name_three);
		labels[3] = getResources()
				.getString(R.string.live800_status_name_four);

		for (int i = 0; i < checkedIcons.length; i++) {
			checkedIcons[i] = 0;
		}
		checkedIcons[status - 1] = R.drawable.list_checked;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(new VisitorListAdapter(this),
				new SelectOptionDialogListener(this));
		builder.create().show();
	}

	/**
	 * Switches the top bar to the first layout only when the visitor tab is current and
	 * lastMessage is "visitor". The tab images and count then follow mode; e.g. mode 1 with 7
	 * visitors shows the online text followed by (7).
	 */
	protected void updateTitle() {
		if (mainActivity.tabHost.getCurrentTabTag().equals("visitor")
				&& app.lastMessage.equals("visitor")) {
			mainActivity.setTopBar(R.layout.main_top_first,
					R.id.main_top_first_view);
		}

		ImageButton btn0 = (ImageButton) super.getParent().findViewById(
				R.id.top_first_tab0);
		ImageButton btn1 = (ImageButton) super.getParent().findViewById(
				R.id.top_first_tab1);

		TextView countText = (TextView) super.getParent().findViewById(
				R.id.top_first_count);
		if (mode == 1) {
			btn0.setImageResource(R.drawable.top_tab_browing_selected);
			btn1.setImageResource(R.drawable.top_tab_pending_second_bg);
			countText.setText(getResources().getString(
					R.string.live800_online_visitor)
					+ "("
					+ (visitors == null ? 0 : visitors.size()) + ")");
		} else {
			btn0.setImageResource(R.drawable.top_tab_browing_bg);
			btn1.setImageResource(R.drawable.top_tab_pending_second);
			countText.setText(getResources().getString(
					R.string.live800_online_pending)
					+ "("
					+ (visitors == null ? 0 : visitors.size()) + ")");
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down is consumed and becomes showNotification(true) instead of leaving the tab.
		// Every other event, including the matching key-up, goes to the superclass.
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			mainActivity.showNotification(true);
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * Handle the finish event.
	 */
	@Override
	public void finish() {
		unregisterReceiver();
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getInstance().registerFinishable(this);
		setContentView(R.layout.tab_1);
		app = (LiveApplication) getApplication();

		if (app.offlineStatusEnabled) {
			statusIcons = new int[] { R.drawable.top_status_busy,
					R.drawable.top_status_away,
					R.drawable.top_status_offline, R.drawable.top_status_ad };
		} else {
			statusIcons = new int[] { R.drawable.top_status_busy,
					R.drawable.top_status_away,
					R.drawable.top_status_offline, };
		}

		// This activity must be hosted by MainActivity. Its top-bar buttons are looked up in the
		// parent window, not in this layout.
		mainActivity = (MainActivity) getParent();
		emptyView = (RelativeLayout) findViewById(R.id.visitor_content_empty);
		emptyView.setLongClickable(true);
		emptyView.setOnTouchListener(this);

		adapter = new VisitorListAdapter2(this);
		this.gestureDetector = new GestureDetector(this);

		ImageButton btnRefresh = (ImageButton) this.getParent().findViewById(
				R.id.top_first_status);
		// The status button gets its click listener, then the icon for the current status.
		btnRefresh.setOnClickListener(new VisitorRefreshClickListener(this));
		refreshStatusIcon();

		ImageButton btnTab0 = (ImageButton) super.getParent().findViewById(
				R.id.top_first_tab0);
		btnTab0.setOnClickListener(new SetModeOneClickListener(this));
		ImageButton btnTab1 = (ImageButton) super.getParent().findViewById(
				R.id.top_first_tab1);
		btnTab1.setOnClickListener(new SetModeTwoClickListener(this));

		// The list is filled before the receiver is registered, so a broadcast can only arrive
		// after the views and adapter exist.
		refreshList();
		registerReceiver();

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts when horizontal travel and x velocity both exceed 50. A right swipe of 80
		// px returns to mode 1 and a left swipe goes to mode 2. A swipe toward the mode already
		// shown, or null events, still returns true.
		boolean usedMultiTouchEvent = true;
		if ((e1 != null) && (e2 != null)) {
			if ((e2.getX() - e1.getX()) > 50 && Math.abs(velocityX) > 50) {
				if (this.mode == 2) {
					this.mode = 1;
					this.refreshList();
				}

			} else if (((e1.getX() - e2.getX()) > 50) && Math.abs(velocityX) > 50) {
				if (this.mode == 1) {
					this.mode = 2;
					this.refreshList();
				}
			} else {
				usedMultiTouchEvent = false;
			}
		}
		return usedMultiTouchEvent;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		// Records this screen as the last one shown, which updateTitle checks before swapping the
		// top bar.
		app.lastMessage = "visitor";
		status = app.pageIndex;
		refreshStatusIcon();

		// Any pause leads to one refresh message on resume, covering broadcasts that were skipped
		// while paused.
		if (paused == true) {
			paused = false;
			handler.sendMessage(handler.obtainMessage(-1));
		}

		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Both the list and the empty view send their touches here, so flings are detected in
		// either state.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
