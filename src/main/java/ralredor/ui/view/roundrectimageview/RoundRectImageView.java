package ralredor.ui.view.roundrectimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar of a chat bubble; UIL loads it like any ImageView.
 */
public class RoundRectImageView extends ImageView {

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
