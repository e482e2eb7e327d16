/*
 * Lets the user pick up to five photos from the device gallery and returns them as a JSON list of
 * thumbnails. onCreate queries MediaStore for every image into list, shows it in a grid through
 * PhotoInfoAdapter and wires the send button. onItemClick toggles a photo in sendList and updates
 * the grid mark and the "(n/5)" title. The send button builds a thumbnail for each selected path,
 * serializes the list with Gson into the "SendPhotoManager" extra, sets result code 2 and
 * finishes.
 */
package ralredor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;

import ralredor.R;
import ralredor.live800sdk.util.DensityUtil;
import ralredor.live800sdk.util.ThumbnailUtils;
import ralredor.ui.adapter.PhotoInfoAdapter;
import ralredor.ui.entily.PhotoEntity;
import ralredor.ui.entily.ThumbnailInfo;
import ralredor.ui.view.actionbar.ActionbarView;

/*
 * 传递图片数据界面Activity
 */
public class ShowPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ActionbarView actionbarView = null;//抬头栏
	private PhotoInfoAdapter adapter = null;//适配器，用于显示手机相册中的图片
	private GridView gridView = null;//网格试图，相当于一个格子式的列表
	ProgressBar progressBar = null;//进度条
	/**
	 * Filled once in onCreate; sendList holds references to these same objects, which is why
	 * onItemClick compares entries with ==.
	 */
	private ArrayList<PhotoEntity> list = null;//手机相册中的全部图片列表临时存放数据
	ArrayList<PhotoEntity> sendList = null;//选中要传送的图片列表
	

	/**********读取手机相册中的图片信息****************/
	private ArrayList<PhotoEntity> getPhotoInfo() {
		// The projection order fixes the column indices read below: 0 is the id, 1 the file path,
		// 2 the display name.
		String[] projection = new String[] {Media._ID, Media.DATA, Media.DISPLAY_NAME};
		Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		ArrayList<PhotoEntity> list = new ArrayList<PhotoEntity>();
		// One PhotoEntity per gallery row with name and path; a gallery with no images gives an
		// empty list and an empty grid.
		while (cursor.moveToNext()) {
			String id = cursor.getString(0);
			String path = cursor.getString(1);
			String name = cursor.getString(2);

			PhotoEntity photoInfo = new PhotoEntity();
			photoInfo.setName(name);
			photoInfo.setPath(path);
			list.add(photoInfo);
		}
		cursor.close();
		return list;
	}
	
	/******获得手机屏幕的宽********************/
	private int getScreenWidth(Context ctx) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Width in pixels of the default display, used to size the selection mark.
		return dm.widthPixels;	
	}
	
	/**
	 * Limit checked in onItemClick and shown as the denominator in the title, matching the
	 * five-photo toast.
	 */
	private int sendPhotoListMaxSize = 5;//传递图片的最大个数
	/**
	 * The selection mark is screen width divided by this; a 1080 px wide screen gives a 216 px
	 * square.
	 */
	private int itemSize = 5;//手机中每行的个数 
	/*******进入该界面的初始化函数*************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectphoto_layout);

		list = new ArrayList<PhotoEntity>();
		sendList = new ArrayList<PhotoEntity>();
		gridView = (GridView) findViewById(R.id.gridview);
		list = getPhotoInfo();
		if (list != null)
		{
			adapter = new PhotoInfoAdapter(list, ShowPhotoActivity.this);
			gridView.setAdapter(adapter);
		}
		gridView.setOnItemClickListener(this);
		actionbarView = new ActionbarView(this);
		actionbarView.titleTv.setText("相册");
		actionbarView.userBtn.setText("发送");
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		LinearLayout ll = (LinearLayout) findViewById(R.id.root_ll);
		ll.addView(actionbarView, 0);
		actionbarView.userBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The thumbnails are then built on the UI thread inside this click handler.
				progressBar.setVisibility(View.VISIBLE);
				Intent intent= new Intent();
				ArrayList<ThumbnailInfo> sendPhotoListManager = new ArrayList<ThumbnailInfo>();
				for(int i = 0; i < sendList.size(); i++) {
					int selectPercent = 2;
					// selectPercent 2 halves the screen, so a 1080×1920 screen bounds each
					// thumbnail at 540×960.
					int thumbWidth=DensityUtil.getScreenWidth(ShowPhotoActivity.this)/selectPercent;
					int thumbHight=DensityUtil.getScreenHight(ShowPhotoActivity.this)/selectPercent;
					ThumbnailInfo mediainfo = ThumbnailUtils.getThumbnailInfo(sendList.get(i).getPath(), thumbWidth, thumbHight, ShowPhotoActivity.this);
					// A path that yields no thumbnail is skipped, so the JSON can hold fewer
					// entries than were selected.
					if (mediainfo != null)
					sendPhotoListManager.add(mediainfo);
				}
				Gson gson = new Gson();
				String json = gson.toJson(sendPhotoListManager);
				intent.putExtra("SendPhotoManager", json);
				// Result code 2 rather than RESULT_OK, so the caller has to check for 2 to read
				// "SendPhotoManager".
				setResult(2, intent);
				finish();
			}
		});
	}

	/************进入该界面的关闭函数********************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (list != null) {
			list.clear();
			list = null;
		}
		sendList = null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageView imageView = null;
		// Set when the tapped photo is already selected, choosing between removal and addition
		// below.
		Boolean isHave = false;
		for (int i = 0 ;i < sendList.size(); i++) {
			// Reference comparison: a match means this exact entity from list was added earlier.
			if(sendList.get(i) == list.get(position)) {
				sendList.get(i).setIsHave(true);
				isHave = true;
			}
		}
		imageView = (ImageView)view.findViewById(R.id.iamge_mark);
		ViewGroup.LayoutParams para = imageView.getLayoutParams();
		// Width and height both use screen width, giving a square mark about one grid column wide.
		para.width = getScreenWidth( ShowPhotoActivity.this) / itemSize;
		para.height =getScreenWidth( ShowPhotoActivity.this) / itemSize;
		imageView.setLayoutParams(para);
		if (isHave != true){
			// With 2 photos chosen, a tap on a new one makes 3 and the title "(3/5)"; with 5
			// already chosen the tap only shows the toast.
			if (sendList.size() < sendPhotoListMaxSize) {
				sendList.add(list.get(position));
				imageView.setImageResource(R.drawable.circle);
				actionbarView.titleTv.setText("(" + sendList.size() + "/" + sendPhotoListMaxSize + ")");
			} else {
				Toast.makeText(this, "传送图片不应该超过五张", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Deselecting removes the entry, lowers the count in the title and swaps the mark to
			// the select_circle drawable.
			sendList.remove(list.get(position));
			actionbarView.titleTv.setText("(" + sendList.size() + "/" + sendPhotoListMaxSize + ")");
			imageView.setImageResource(R.drawable.select_circle);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the default state is saved; the current selection in sendList is not stored in the
		// bundle.
		super.onSaveInstanceState(outState);
	}
}
