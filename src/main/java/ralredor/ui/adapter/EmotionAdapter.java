/*
 * Shows a list of bitmaps in a grid of square cells sized from the screen width. getView inflates
 * a cell only when no recycled view is passed in. It sizes that cell to one column of the screen
 * and its image to half of that, then stores an EmotionViewHolder in the view's tag. A recycled
 * view reuses its holder and only gets a new bitmap.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import ralredor.R;

public class EmotionAdapter extends BaseAdapter {

	private List<Bitmap> list = null;
	private Context context = null;
	private EmotionViewHolder viewHolder = null;
	/**
	 * The screen width is split into this many columns, so on a 1080-pixel-wide screen each cell
	 * is 180 pixels and its icon is 90.
	 */
	private int columnsNumber = 6;

	public EmotionAdapter(List<Bitmap> list, Context context){
		this.list = list;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			viewHolder = new EmotionViewHolder(EmotionAdapter.this);
			convertView = LayoutInflater.from(context).inflate(R.layout.emotion_grid_item, null);
			// Integer division drops the remainder: 1080/6 gives 180, but 1000/6 gives 166,
			// leaving 4 pixels unused.
			int width_height = getScreenWidth(context)/columnsNumber;

			viewHolder.cell = (RelativeLayout) convertView
					.findViewById(R.id.rl_cell);
			// The cast needs the cell's layout params to be LinearLayout params, which depends on
			// the cell's parent in emotion_grid_item; any other parent type throws
			// ClassCastException.
			LinearLayout.LayoutParams cell_LayoutParams = (LinearLayout.LayoutParams)viewHolder.cell.getLayoutParams();
			cell_LayoutParams.width = width_height;
			cell_LayoutParams.height= width_height;
			viewHolder.cell.setLayoutParams(cell_LayoutParams);

			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams)viewHolder.image.getLayoutParams();
			imageViewLayoutParams.width = width_height/2;
			imageViewLayoutParams.height= width_height/2;
			viewHolder.image.setLayoutParams(imageViewLayoutParams);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (EmotionViewHolder) convertView.getTag();
		}
		// This runs for new and recycled views alike, so a reused cell never keeps the bitmap of
		// its previous position.
		viewHolder.image.setImageBitmap(list.get(position));
		
		return convertView;
	}

	/**
	 * Reads the full display width in pixels from the window manager, once for each newly inflated
	 * cell.
	 */
	private int getScreenWidth(Context context){
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

}
