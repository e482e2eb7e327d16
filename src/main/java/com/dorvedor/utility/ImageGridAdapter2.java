/*
 * Shows one page of the shared ImageCache.images list as a grid of bitmaps. The page number given
 * at construction sets how many cells getCount reports and the offset that getItem, getItemId and
 * getView add to each position. Pages 1 to 3 hold 18 cells each, starting at indices 0, 18 and 36,
 * and page 4 holds 8 starting at 54, so page 4 needs at least 62 list entries.
 */
package com.dorvedor.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvedor.R;
import com.dorvedor.util.ImageCache;
import com.dorvedor.util.ImageItem;

import java.util.ArrayList;

public class ImageGridAdapter2 extends BaseAdapter {

	/**
	 * This refers to the same list object as ImageCache.images, so changes made through that field
	 * show up here without a copy.
	 */
	ArrayList<ImageItem> items = ImageCache.images;
	ViewHolder holder;
	Context context;
	int page;

	public ImageGridAdapter2(int p, Context context) {
		this.context = context;
		this.page = p;
	}

	@Override
	public int getCount() {
		// Any page outside 1 to 4 also reports 8 cells.
		int count = 8;
		switch (page) {
		case 1:
		case 2:
		case 3:
			count = 3 * 6;
			break;
		case 4:
			count = 8;
			break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		switch (page) {
		case 1:
			obj = items.get(position);
			break;
		case 2:
			obj = items.get(position + 3 * 6);
			break;
		case 3:
			obj = items.get(position + 6 * 6);
			break;
		case 4:
			obj = items.get(position + 9 * 6);
			break;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		long id = 0;
		switch (page) {
		case 1:
			id = position;
			break;
		case 2:
			id = position + 3 * 6;
			break;
		case 3:
			id = position + 6 * 6;
			break;
		case 4:
			id = position + 9 * 6;
			break;
		}
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.voice_view, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (page) {
		case 1:
			position = position;
			break;
		case 2:
			position = position + 3 * 6;
			break;
		case 3:
			position = position + 6 * 6;
			break;
		case 4:
			position = position + 9 * 6;
			break;
		// Any other page number falls back to the first image, whereas getItem returns null for
		// it.
		default:
			position = 0;
			break;
		}
		holder.imageView.setImageBitmap(items.get(position).getImage());
		return convertView;
	}
}
