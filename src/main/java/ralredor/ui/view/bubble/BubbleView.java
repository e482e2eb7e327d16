/*
 * Abstract base for chat bubbles that builds the RelativeLayout from the context and keeps the
 * context and inner MessageLayout as public fields for subclasses.
 */
package ralredor.ui.view.bubble;

import android.content.Context;
import android.widget.RelativeLayout;

import ralredor.ui.view.bubbleLayout.MessageLayout;

public abstract class BubbleView extends RelativeLayout {
	public Context context = null;
	public MessageLayout layout = null;
	public BubbleView(Context context,MessageLayout layout) {
		super(context);
		this.context = context;
		this.layout = layout;
	}


}
