/*
 * Decodes one image file off the main thread and stores the bitmap in the adapter's cache. On the
 * main thread it sets the bitmap on the grid cell tagged with the same URL, then removes itself
 * from the adapter's task set.
 */
package com.dorvedor.utility;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

class ImageLoadTask extends AsyncTask {
	final ImageGridAdapter owner;
	private String url;
	
	ImageLoadTask(ImageGridAdapter o) 
	{
		owner = o;
	}
	
	private Bitmap decodeBitmap(String url)
	{
		// Width is screen width / 16 and height is screen width / sampleDivisor; with the default
		// divisor of 16 and a 1080 px screen, both come to 67 px.
		return owner.decodeSampledBitmap(url, owner.getScreenWidth(owner.context) / 16, owner.getScreenWidth(owner.context) / owner.sampleDivisor);
	}
	
	protected Bitmap loadImage(String... url) {
		this.url = url[0];
		Bitmap bitmap = decodeBitmap(url[0]);
		if (bitmap != null) {
			owner.imageCache.putBitmap(url[0], bitmap);
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap result)
	{
		super.onPostExecute(result);

		// Returns null when no cell currently carries this URL as its tag, and then the bitmap is
		// only kept in the cache.
		ImageView img = (ImageView) owner.gridView.findViewWithTag(url);

        if (img != null && result != null) {
			
        	//设置grid图片大小
        	ViewGroup.LayoutParams p = img.getLayoutParams();
        	p.width = owner.getScreenWidth(owner.context) / 5;
        	p.height = owner.getScreenWidth(owner.context) / 5;
        	img.setLayoutParams(p);
        	
        	img.setImageBitmap(result);
        }
		
		owner.loadTasks.remove(this);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadImage((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}
	
}
