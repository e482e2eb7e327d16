/*
 * Shows a system message. The constructor inflates system_buble_layout into this view, puts the
 * given MessageLayout inside the system_relativelayout container, and the owner shows or hides a
 * timestamp header with setTime. initView must run before setLayout, which adds to the container
 * that initView looks up.
 */
package ralredor.ui.view.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralredor.R;
import ralredor.ui.view.bubbleLayout.MessageLayout;

/**
 * 系统自定义气泡viewgroup
 * 
 */
public class SystemBubbleView extends BubbleView {
	private RelativeLayout layout = null;
	private TextView system_time = null;
	private RelativeLayout system_time_rl = null;

	/**
	 * @param context
	 *            上下文
	 * @param messageLayout
	 *            messagelayout
	 */
	public SystemBubbleView(Context context, MessageLayout messageLayout) {
		super(context, messageLayout);
		initView();
		setLayout(messageLayout);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		LayoutInflater mInflater = LayoutInflater.from(context);
		View rootView = mInflater
				.inflate(R.layout.system_buble_layout, this, true);
		layout = (RelativeLayout) rootView.findViewById(R.id.system_relativelayout);
		system_time = (TextView) findViewById(R.id.system_time);
		system_time_rl = (RelativeLayout) findViewById(R.id.system_time_rl);
	}

	/**
	 * 加载自定义MessageLayout
	 * 
	 * @param messageLayout
	 *            messageLayout
	 */
	private void setLayout(MessageLayout messageLayout) {
		layout.addView(messageLayout);
	}
	public void setTime(String time){
		// Only null hides the header row and its text. Any other string, even an empty one, shows
		// both with that text.
		if(time==null){
			system_time_rl.setVisibility(View.GONE);
			system_time.setVisibility(View.GONE);
		}else{
			system_time_rl.setVisibility(View.VISIBLE);
			system_time.setVisibility(View.VISIBLE);
			system_time.setText(time);
		}
	}
}
