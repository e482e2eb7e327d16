package ralredor.ui.view.RoundPhotomageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail of an image or location message.
 */
public class RoundPhotomageView extends ImageView {

	public RoundPhotomageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
