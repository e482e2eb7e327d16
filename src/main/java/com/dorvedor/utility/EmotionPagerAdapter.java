/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each View object itself as the page
 * key compared in isViewFromObject.
 */
package com.dorvedor.utility;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class EmotionPagerAdapter extends PagerAdapter{
	
	ArrayList<View> views;
	Context context;
	
	public EmotionPagerAdapter(ArrayList<View> views, Context context)
	{
		this.views = views;
		this.context = context;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size(); // 获得size
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 这个方法用来实例化页卡
		ViewGroup parent = (ViewGroup) views.get(position).getParent();
		// A page view can still be attached to an old parent when it is instantiated again, and
		// addView throws for a child that already has a parent. Clearing that parent removes all
		// of its children, not only this view.
		if (parent != null) {
			parent.removeAllViews();
		}
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
