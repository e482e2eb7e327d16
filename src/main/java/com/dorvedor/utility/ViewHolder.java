/*
 * Holds a grid cell's ImageView, stored as the view's tag so that recycled views skip
 * findViewById.
 */
package com.dorvedor.utility;

import android.widget.ImageView;

class ViewHolder {

	final ImageGridAdapter2 adapter;

	ViewHolder(ImageGridAdapter2 adapter) {
		this.adapter = adapter;
	}

	ImageView imageView;

}
