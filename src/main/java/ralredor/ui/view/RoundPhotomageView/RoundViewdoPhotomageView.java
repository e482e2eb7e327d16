/*
 * Plain ImageView with only the layout-inflation constructor, so it is created from XML rather
 * than with a bare Context.
 */
package ralredor.ui.view.RoundPhotomageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail of a video message.
 */
public class RoundViewdoPhotomageView extends ImageView {

	public RoundViewdoPhotomageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
