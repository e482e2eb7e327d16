package ralredor.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ralredor.R;

/**
 * A ListView with a pull-down header. Dragging the top of the list down opens the header; released
 * past the header's full height it stays open with a spinner and calls onRefresh() until
 * stopRefresh() closes it.
 */
public class XListView extends ListView {

	/** The finger moves this many pixels for each pixel the header opens. */
	private final static float OFFSET_RADIO = 1.8f;
	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_REFRESHING = 2;

	private float mLastY = -1;
	private IXListViewListener mListViewListener = null;
	/** The header row; its height is the part of the header that shows. */
	private LinearLayout mHeaderView = null;
	private View mHeaderContent = null;
	private TextView mHintTextView = null;
	private TextView mTimeTextView = null;
	private ProgressBar mProgressBar = null;
	/** Full height of the header content: pulling further arms the refresh. */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.liv_xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.liv_xlistview_header_content);
		mHintTextView = (TextView) mHeaderView
				.findViewById(R.id.liv_xlistview_header_hint_textview);
		mTimeTextView = (TextView) mHeaderView.findViewById(R.id.liv_xlistview_header_time);
		mProgressBar = (ProgressBar) mHeaderView
				.findViewById(R.id.liv_xlistview_header_progressbar);
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** No load-more footer is built: the one caller turns it off. */
	public void setPullLoadEnable(boolean enable) {
	}

	/** Closes the header after a refresh. */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setState(STATE_NORMAL);
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
	}

	public void setRefreshTime(String time) {
		mTimeTextView.setText(getContext().getString(R.string.liv_xlistview_header_last_time)
				+ time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void setState(int state) {
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			mHintTextView.setText(R.string.liv_xlistview_header_hint_ready);
		} else if (state == STATE_REFRESHING) {
			mHintTextView.setText(R.string.liv_xlistview_header_hint_loading);
		} else {
			mHintTextView.setText(R.string.liv_xlistview_header_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only the top of the list opens the header, and not while a refresh runs.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setState(getVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			// ACTION_UP or ACTION_CANCEL
			mLastY = -1;
			if (!mPullRefreshing) {
				if (mEnablePullRefresh && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setState(STATE_REFRESHING);
					setVisibleHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新、上拉加载的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
