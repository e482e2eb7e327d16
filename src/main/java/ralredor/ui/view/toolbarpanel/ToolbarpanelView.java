/*
 * Hosts three alternative panels: a paged emotion grid, a "more" area and a recording area. At
 * most one of them is shown at a time. The constructor inflates the layout, sizes each panel to
 * the screen width, and splits the bitmap list into pages of grid views. After that, showView or
 * setViewVisibility switches panels through the shared show_type state, hides the soft keyboard,
 * and scrolls the supplied list to its last row.
 */
package ralredor.ui.view.toolbarpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ralredor.R;
import ralredor.live800sdk.util.DensityUtil;
import ralredor.ui.adapter.EmotionAdapter;
import ralredor.ui.adapter.EmotionPagerAdapter;
import ralredor.ui.view.emotiongridview.EmotionGridView;
import ralredor.ui.view.progressbar.CustomProgressbar;
import ralredor.ui.view.xlistview.XListView;

public class ToolbarpanelView extends RelativeLayout {

	
	private Context context = null;
	private ArrayList<Bitmap> list = null;
	private View view = null;
	/**
	 * Holds which panel is currently visible. viewForGone relies on it to know what to hide, so
	 * every visibility change below must keep it in step.
	 */
	private int show_type = DEFAULT_TYPE;
	public ViewPager emotionVp = null;
	public LinearLayout moreLl = null;
	public ImageView locationIv = null;
	public RelativeLayout recordingRl = null;
	public CustomProgressbar progressbar = null;
	/**
	 * Together with columnsNumber, this sets both the page capacity (3*6 = 18 bitmaps) and the
	 * panel height. Both fields are read only in initView, so changing them after construction has
	 * no effect.
	 */
	public int lineNumber = 3;
	public int columnsNumber = 6;
	public int page = 0;
	public ArrayList<View> viewList = null;
	/**默认的状态没有显示任何面板*/
	public static final int DEFAULT_TYPE = 0;
	
	public static final int EMOTION_TYPE = 1;
	
	public static final int MORE_TYPE = 2;
	
	public static final int EDIT_TYPE = 3;
	
	public static final int VOICE_TYPE = 4;
	/**按下的y坐标*/
	public float downY  = 0;
	
	public TextView time_tv = null;
	public TextView content_tv = null;	
	public XListView listView = null;
	public ImageView meidaIv = null;
	/**
	 * Casts context to Activity, so the constructor must be given an Activity context, or this
	 * throws ClassCastException. When the window has no decor view yet, nothing is hidden.
	 */
	private void concealKeyboard(){
		View view = ((Activity) context).getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) ((Activity)context).getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
	}
	public ToolbarpanelView(Context context,ArrayList<Bitmap> list, XListView listView) {
		super(context);
		this.list = list;
		this.context = context;
		this.listView = listView;
		initView(context);
	}
	
	private int getScreenWidth(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(dm);  
		int screenWidth = dm.widthPixels;  
		return screenWidth;
	}
	/**
	 * Panel height is width/columnsNumber*lineNumber in integer arithmetic; for example, 1080 px
	 * gives 1080/6*3 = 540 px.
	 */
	private void initView(Context context){
		view = LayoutInflater.from(context).inflate(R.layout.toolbarpanel_view, this, true);
		emotionVp = (ViewPager) view.findViewById(R.id.emotion_vp);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emotionVp.getLayoutParams();
		params.width = getScreenWidth(context);
		params.height = getScreenWidth(context)/columnsNumber * lineNumber;
		emotionVp.setLayoutParams(params);
		
		moreLl = (LinearLayout) view.findViewById(R.id.more_ll);
		LinearLayout.LayoutParams moreLlParams = (LinearLayout.LayoutParams) moreLl.getLayoutParams();
		moreLlParams.width = getScreenWidth(context);
		moreLlParams.height = getScreenWidth(context)/columnsNumber * lineNumber;
		moreLl.setLayoutParams(moreLlParams);
		
		moreLl = (LinearLayout) view.findViewById(R.id.more_ll);
		
		recordingRl = (RelativeLayout) view.findViewById(R.id.recording_rl);
		LinearLayout.LayoutParams recordingRlParams = (LinearLayout.LayoutParams) recordingRl.getLayoutParams();
		recordingRlParams.width = getScreenWidth(context);
		recordingRlParams.height = getScreenWidth(context)/columnsNumber * lineNumber;
		recordingRl.setLayoutParams(recordingRlParams);
		
		progressbar = (CustomProgressbar) view.findViewById(R.id.progressbar); 
		RelativeLayout.LayoutParams progressbar_params = (android.widget.RelativeLayout.LayoutParams) progressbar.getLayoutParams();
		// The progress bar is a square 80 dp smaller than the recording panel's height, for
		// example 540 px minus dip2px(80).
		progressbar_params.width =  getScreenWidth(context)/columnsNumber * lineNumber - DensityUtil.dip2px(context, 80);
		progressbar_params.height = getScreenWidth(context)/columnsNumber * lineNumber - DensityUtil.dip2px(context, 80);
		progressbar.setLayoutParams(progressbar_params);
		// Rounds the page count up. For example, 40 bitmaps give 40 % 18 = 4, so page = 2 + 1 = 3.
		// An empty list gives 0 pages and an adapter with no views.
		int Residue_num = list.size() % (lineNumber * columnsNumber);
		if(Residue_num == 0){
			page = list.size() / (lineNumber * columnsNumber);
		}else {
			page = list.size() / (lineNumber * columnsNumber) + 1;
		}
		viewList = new ArrayList<View>();
		// Each page gets a subList view of the caller's list, not a copy, so that list should not
		// be structurally changed while the grids use it. With 40 bitmaps the ranges are 0–18,
		// 18–36 and 36–40.
		for(int i = 0; i < page; i ++){
			List<Bitmap> new_list = new ArrayList<Bitmap>();
			if(i == page - 1){
				// the last page holds whatever is left
				new_list = list.subList(
						i * lineNumber* columnsNumber, list.size());
			}else {
				new_list = list.subList(
						i * lineNumber* columnsNumber, (i + 1) * lineNumber* columnsNumber);
			}
			EmotionGridView emotionGridView = new EmotionGridView(context);
			emotionGridView.gridView.setAdapter(new EmotionAdapter(new_list, context));
			viewList.add(emotionGridView);
		}
		EmotionPagerAdapter pagerAdapter = new EmotionPagerAdapter(viewList, context);
		emotionVp.setAdapter(pagerAdapter);
		
		locationIv = (ImageView) view.findViewById(R.id.location_iv);
		meidaIv = (ImageView) view.findViewById(R.id.media_iv);
		time_tv = (TextView) view.findViewById(R.id.time_tv);
		content_tv = (TextView) view.findViewById(R.id.content_tv);
		
	}
	/**
	 * Hides only the panel recorded in show_type. It leaves show_type unchanged, so callers must
	 * set it afterwards.
	 */
	private void viewForGone(){
		if(show_type == EMOTION_TYPE){
			emotionVp.setVisibility(View.GONE);
		}else if(show_type == MORE_TYPE){
			moreLl.setVisibility(View.GONE);
		}else if(show_type == VOICE_TYPE){
			recordingRl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each of EMOTION, MORE and VOICE acts as a toggle. Requesting the open panel closes it, and
	 * requesting another panel swaps it in. DEFAULT closes whatever is open. EDIT does the same
	 * but leaves the keyboard alone. Any other value changes nothing except the scroll.
	 */
	public void setViewVisibility(int type) {
		if(type == DEFAULT_TYPE){
			concealKeyboard();
			viewForGone();
			show_type = DEFAULT_TYPE;
		}
		if(type == EMOTION_TYPE){
			concealKeyboard();
		if(show_type == DEFAULT_TYPE){
			emotionVp.setVisibility(View.VISIBLE);
			show_type = EMOTION_TYPE;
		}else if(show_type == EMOTION_TYPE){
			emotionVp.setVisibility(View.GONE);
			show_type = DEFAULT_TYPE;
		}else {
			viewForGone();
			emotionVp.setVisibility(View.VISIBLE);
			show_type = EMOTION_TYPE;
		}
	}
		if(type == MORE_TYPE){
			concealKeyboard();
			if(show_type == DEFAULT_TYPE){
				moreLl.setVisibility(View.VISIBLE);
				show_type = MORE_TYPE;
			}else if(show_type == MORE_TYPE){
				moreLl.setVisibility(View.GONE);
				show_type = DEFAULT_TYPE;
			}else {
				viewForGone();
				moreLl.setVisibility(View.VISIBLE);
				show_type = MORE_TYPE;
			}
		}
		if(type == VOICE_TYPE){
			concealKeyboard();
			if(show_type == DEFAULT_TYPE){
				recordingRl.setVisibility(View.VISIBLE);
				show_type = VOICE_TYPE;
			}else if(show_type == VOICE_TYPE){
				recordingRl.setVisibility(View.GONE);
				show_type = DEFAULT_TYPE;
			}else {
				viewForGone();
				recordingRl.setVisibility(View.VISIBLE);
				show_type = VOICE_TYPE;
			}
		}
		// Unlike the other types, this branch does not hide the soft keyboard.
		if(type == EDIT_TYPE){
			if(show_type != DEFAULT_TYPE){
				viewForGone();
				show_type = DEFAULT_TYPE;
			}
		}
		// new Handler() binds to the calling thread's Looper, so this method must run on such a
		// thread, normally the UI thread. The scroll is deferred 16 ms so it runs after the
		// visibility change has been queued.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Scrolls to the last item, which requires listView to already have an adapter.
				listView.setSelection(listView.getAdapter().getCount() - 1);
			}
		}, 16);
	}
	/**
	 * 显示view
	 */
	public void showView(int type){
		setViewVisibility(type);
	}
}
