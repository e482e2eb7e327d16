/*
 * Shows photos from local file paths as square thumbnails, each with a checked or unchecked
 * marker. Each getView call inflates a row only when none is recycled, then looks up both image
 * views again. It sizes both views to one fifth of the screen width and picks the marker from the
 * entry's getIsHave flag. Image loading is handed to the Universal Image Loader singleton with
 * options shared by all rows.
 */
package ralredor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import ralredor.R;
import ralredor.ui.entily.PhotoEntity;

public class PhotoInfoAdapter extends BaseAdapter {

	Context context;
	private ArrayList<PhotoEntity> list;
	private DisplayImageOptions options = null;
	// 每行显示的图片数量
	private int item = 5;

	public PhotoInfoAdapter(ArrayList<PhotoEntity> list, Context context) {
		this.list = list;
		this.context = context;
		// Every thumbnail uses these options: a placeholder while loading, memory and disk
		// caching, and RGB_565 bitmaps, which take two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int wh = position;
		final String path = list.get(wh).getPath();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cell_photo_item, null);
		} 
		ImageView iv = (ImageView) convertView.findViewById(R.id.imgView);
		ImageView choose = (ImageView) convertView.findViewById(R.id.iv_choose);

		ViewGroup.LayoutParams cell_LayoutParams = choose.getLayoutParams();
		// With item at 5 and a 1080-pixel screen, width and height both come to 216. The screen
		// width is read again from the window manager on each of these four calls.
		cell_LayoutParams.width = getScreenWidth(context) / item;
		cell_LayoutParams.height = getScreenWidth(context) / item;
		choose.setLayoutParams(cell_LayoutParams);

		// Both branches run on every call, so a recycled view's marker always matches this entry's
		// flag.
		if (!list.get(wh).getIsHave()) {
			choose.setImageResource(R.drawable.chatting_unchecked_icon);   //没有被选中的图片
		} else {
			choose.setImageResource(R.drawable.chatting_select_icon);      //选中以后的图片
		}
		
		ViewGroup.LayoutParams imageLayoutParams = iv.getLayoutParams();
		imageLayoutParams.width = getScreenWidth(context) / item;
		imageLayoutParams.height = getScreenWidth(context) / item;
		iv.setLayoutParams(imageLayoutParams);

		iv.setTag(path);
		ImageLoader.getInstance().displayImage("file://" + String.valueOf(list.get(wh).getPath()), iv, options);

		return convertView;
	}

	// 获取屏幕的宽度
	private int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

}
