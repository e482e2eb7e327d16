/*
 * Inflates an emoji grid layout into this LinearLayout and exposes the inner GridView as a public
 * field set once in the constructor.
 */
package ralredor.ui.view.emotiongridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import ralredor.R;

/**
 * 聊天窗笑脸表情的view
 */
public class EmotionGridView extends LinearLayout {

	public GridView gridView = null;

	public EmotionGridView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		View contactInfoView = inflater.inflate(R.layout.live_chat_emotion_grid_view, this, true);
		gridView = (GridView) contactInfoView.findViewById(R.id.gvEmotion);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Move events are consumed here and never reach the grid, so a drag cannot scroll it,
		// while down, up and other actions pass through and taps still reach the items.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}

		return super.dispatchTouchEvent(event);
	}
}
