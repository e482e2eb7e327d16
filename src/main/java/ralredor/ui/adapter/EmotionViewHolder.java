/*
 * Caches one emotion grid item's image and cell views so recycled items skip the lookups.
 */
package ralredor.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class EmotionViewHolder {
	final EmotionAdapter adapter;
	ImageView image;
	RelativeLayout cell;

	EmotionViewHolder(EmotionAdapter adapter) {
		this.adapter = adapter;
	}
}
