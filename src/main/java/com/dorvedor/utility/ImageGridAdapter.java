/*
 * Backs a GridView of image thumbnails whose URLs are decoded as file paths, each cell sized to a
 * fifth of the screen width. getView binds each cell from a BitmapLruCache or a placeholder, and
 * marks cells whose position appears in ItemRegistry.ids as checked. Acting as the grid's own
 * scroll listener, it cancels pending ImageLoadTask decodes while the grid scrolls and starts them
 * for the visible range when scrolling stops, plus once on the first scroll callback that has
 * visible items. Finished tasks find their cell through the view tag, which getView sets to the
 * URL.
 */
package com.dorvedor.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorvedor.R;
import com.dorvedor.util.BitmapLruCache;
import com.dorvedor.util.ItemRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ImageGridAdapter  extends BaseAdapter implements AbsListView.OnScrollListener{
    int gap = 1;
	Context context;
	ArrayList<ImageItem> items;
	/**
	 * True until the first onScroll with visible items triggers a load; nothing sets it back to
	 * true afterwards.
	 */
	private boolean pendingLoad = true;
	private int firstVisible = 0;
	private int visibleCount = 0;
	/**
	 * Holds the tasks started by loadVisibleImages. Each removes itself when it posts its result,
	 * and cancelLoadTasks cancels whatever is still in the set.
	 */
	Set<ImageLoadTask> loadTasks = null;
	BitmapLruCache imageCache;
	GridView gridView = null;
	private int columnCount = 5;
	/**
	 * Divisor applied to the screen width to get the decode height used by ImageLoadTask.
	 */
	int sampleDivisor = 16;
	
	public ImageGridAdapter(ArrayList<ImageItem> items, Context context,  GridView grid)
	{
		this.items = items;
		this.context = context;
		gridView = grid;
		imageCache = new BitmapLruCache(context);
		loadTasks = new HashSet<ImageLoadTask>();
		// 监听滚动状态变化，不是滚动的时候加载图片，滚动的时候不加载
		grid.setOnScrollListener(this);
    }
	
	//动态获取屏幕宽度
	final int getScreenWidth(Context context)
	{
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
	private void loadVisibleImages(int firstVisible, int visibleCount)
	{
		// Covers positions firstVisible through firstVisible + visibleCount - 1; for example, 10
		// and 6 load items 10 to 15. Each cell is found through the URL tag that getView set.
		for (int i = firstVisible; i < (firstVisible + visibleCount); i ++)
		{
			String url = items.get(i).getUrl();
			
		    ImageView img = (ImageView) gridView.findViewWithTag(url);
		    // get image from cache 
		    Bitmap bm = imageCache.getCachedBitmap(url);
		    // A cache hit is shown at once; a miss starts a background decode whose bitmap is
		    // applied later through the same tag.
		    if (bm != null)
		    {
		    	img.setImageBitmap(bm);
		    }else {
			    ImageLoadTask task = new ImageLoadTask(this);
			    loadTasks.add(task);
			    task.execute(new String[]{url});
			}
		}
	}
	
	private void loadThumbnail(String url, ImageView img)
	{
		// getView does not decode; when the cache returns null, the placeholder stays until an
		// ImageLoadTask sets the bitmap.
		Bitmap bm = imageCache.getBitmap(url);
		
		//设置grid图片大小
		ViewGroup.LayoutParams p = img.getLayoutParams();
    	// Cells are square with sides of screen width divided by columnCount, for example 1080 px
    	// / 5 = 216 px per side.
    	p.width = getScreenWidth(context) / columnCount;
    	p.height = getScreenWidth(context) / columnCount;
    	img.setLayoutParams(p);
		
		if (bm != null)
		{
			img.setImageBitmap(bm);
		}
		else {
			img.setImageResource(2130837647);
		}
	}
	
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Both ratios are rounded and the smaller one is used. For example, a 4000x3000 image
		// against 216x216 gives a width ratio of 19 and a height ratio of 14 (13.9 rounded), so
		// inSampleSize is 14. The decoder may round this down to a power of two.
		if (height > reqHeight || width > reqWidth)
		{

			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}
	
	public Bitmap decodeSampledBitmap(String file, int reqWidth, int reqHeight)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // read dimensions
		BitmapFactory.decodeFile(file, options);
		
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		// The same Options object is reused: the first decodeFile filled only outWidth and
		// outHeight without allocating pixels. Clearing the flag makes the second call decode
		// pixels at the reduced size.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file, options);
	}
	
	public void cancelLoadTasks()
	{
		if (loadTasks != null)
		{
			Iterator<ImageLoadTask> itr = loadTasks.iterator();
			for (; itr.hasNext();)
			{
				ImageLoadTask task = itr.next();
				// cancel(false) lets a decode that is already running finish, and its bitmap is
				// still cached by loadImage, but onPostExecute is skipped. The set itself is not
				// cleared here.
				task.cancel(false);
			}
		}
		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String file = items.get(position).getUrl();
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(
					2130903096, null);
		}
		
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		ImageView checkIcon = (ImageView) convertView.findViewById(R.id.chkIcon);
		
		boolean unchecked = true;
		// A position counts as checked if any entry in ItemRegistry.ids equals it.
		for (int i = 0; i < ItemRegistry.ids.size(); i++)
		{
			if (ItemRegistry.ids.get(i).intValue() == position)
			{
				unchecked = false;
			}
		}
		
		//设置选中图片
		ViewGroup.LayoutParams p = checkIcon.getLayoutParams();
    	// The check icon is given the same square size as the thumbnail cell.
    	p.width = getScreenWidth(context) / columnCount;
    	p.height = getScreenWidth(context) / columnCount;
    	checkIcon.setLayoutParams(p);
    	
    	if (unchecked) 
    	{
    		checkIcon.setImageResource(2130837670);
    	} 
	    else 
	    {
			checkIcon.setImageResource(2130837669);
		}

        // Treat the URL as the unique image identifier
		img.setTag(file);
		
        loadThumbnail(file, img);
		return convertView;
	}
	
	@Override
	//滚动的时候一直会调用，直到停止滚动
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// The visible range is recorded on every callback so that onScrollStateChanged can load it
		// once scrolling stops.
		firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;
		//当其值为true状态时才被调用
		if (pendingLoad && visibleItemCount > 0) 
		{
			loadVisibleImages(firstVisible, visibleCount);
			pendingLoad = false;
		}
	}

	@Override
	//滚动状态改变的时候调用
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// 停止滚动时加载可见图片
			loadVisibleImages(firstVisible, visibleCount);
		}
		else
		{
			// 滚动时取消加载
			cancelLoadTasks();
		}
	}
}
