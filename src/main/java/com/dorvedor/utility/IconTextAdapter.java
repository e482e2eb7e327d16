/*
 * Lists four fixed icons beside labels supplied by the caller, with the label text size scaled to
 * the screen. getCount follows the icon list, so labels needs at least four entries or getView
 * throws ArrayIndexOutOfBoundsException. getView computes the size from the display metrics on
 * each bind and applies it in raw pixels.
 */
package com.dorvedor.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvedor.R;

import java.util.ArrayList;

public class IconTextAdapter extends BaseAdapter {
	private ArrayList<Integer> icons = null;
	private IconTextViewHolder holder = null;
	private String[] labels = null;
	private Context context = null;
	/**
	 * Base size in sp units, converted through toScaledPixels.
	 */
	private int baseTextSize = 12;
	/**
	 * Density divisor, passed to computeTextSize as fudgeFactor.
	 */
	private float sizeDivisor = 3.0f;

	public IconTextAdapter(Context context, String[] labels) {
		icons = new ArrayList<Integer>();
		icons.add(R.drawable.enbar_findfriends);
		icons.add(R.drawable.enbar_help);
		icons.add(R.drawable.enbar_translate);
		icons.add(R.drawable.enbar_mydeals);
		this.context = context;
		this.labels = labels;
	}

	private float getScreenWidth(Context mContext) {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		float galaxyNexusWidth = dm.widthPixels;
		return galaxyNexusWidth;
	}

	/**
	 * For example, baseSize 12 at scaledDensity 2 gives 24.5 px. Density 2 over a fudgeFactor of 3
	 * gives about 0.667, and getView passes the screen width as baseWidth, so the width ratio is
	 * 1. The result is about 16.3 px.
	 */
	public float computeTextSize(int baseSize, int baseWidth, float fudgeFactor) {
		float textScaleFactor = (float) toScaledPixels(context, baseSize);
		float currentWidth = getScreenWidth(context);
		float screenDensity = getDensity(context);
		// scale by the current screen density relative to the given factor
		float scaleMod = (screenDensity / fudgeFactor);
		// ratio of the current screen width to the given width
		float smallScreenMod = (currentWidth / baseWidth);
		// multiply the two ratios to produce a final number to use for scaling
		float finalScale = scaleMod * smallScreenMod;
		// perform the actual scale mod.
		float computedSize = textScaleFactor * finalScale;

		return computedSize;
	}

	public float getDensity(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		float density = context.getResources().getDisplayMetrics().density;
		return density;
	}

	public float toScaledPixels(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adds 0.5 after scaling, so 12 sp at scaledDensity 2 returns 24.5.
		return (dp * scale + 0.5f);
	}

	public int getCount() {
		return icons.size();
	}

	public Object getItem(int position) {
		return icons.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new IconTextViewHolder(this);

			convertView = LayoutInflater.from(context).inflate(
					R.layout.icontext_listitem, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			
			convertView.setTag(holder);
		} else {
			holder = (IconTextViewHolder) convertView.getTag();
		}
		// Passing the current screen width as baseWidth makes the width ratio 1, leaving only the
		// density scaling.
		float computedSize = computeTextSize(baseTextSize,
				(int) getScreenWidth(context), sizeDivisor);
		// COMPLEX_UNIT_PX applies the value as pixels, so the system does not scale it a second
		// time.
		holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, computedSize);
		holder.label.setText(labels[position]);

		holder.icon.setImageResource(icons.get(position));
		return convertView;
	}

}
