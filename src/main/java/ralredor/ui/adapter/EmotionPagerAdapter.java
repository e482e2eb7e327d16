/*
 * Pages through a fixed list of prebuilt views. Each page is keyed by the view itself:
 * instantiateItem returns the view, and isViewFromObject compares by identity.
 */
package ralredor.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class EmotionPagerAdapter extends PagerAdapter {

	ArrayList<View> list;
	Context context;

	public EmotionPagerAdapter(ArrayList<View> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Finds the page by position in the list rather than through the passed object, and leaves
		// the view in the list for later reuse.
		container.removeView((View) list.get(position));
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// If the page is still attached to a parent, adding it again would throw, so that parent
		// is first cleared of all its children, not only this page.
		ViewGroup LayoutParams = (ViewGroup) list.get(position).getParent();  
		if (LayoutParams != null) {  
			LayoutParams.removeAllViews();  
		} 	
		container.addView((View) list.get(position));
		return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


}
