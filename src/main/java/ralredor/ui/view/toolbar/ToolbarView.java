/*
 * Inflates the toolbar_view layout into this LinearLayout and looks up its five image buttons,
 * keeping them in public fields so callers can reach them directly.
 */
package ralredor.ui.view.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ralredor.R;

public class ToolbarView extends LinearLayout{

	/**语音按钮*/
	public ImageView voice_iv = null;
	/**照相按钮*/
	public ImageView camera_iv = null;
	/**本地图库按钮*/
	public ImageView library_iv = null;
	/**表情按钮*/
	public ImageView emotion_iv = null;
	/**更多按钮*/
	public ImageView more_iv = null;
	public ToolbarView(Context context) {
		super(context);
		initView(context);
	}
	private void initView(Context context){
		// attachToRoot is true, so the returned view is this layout itself, and each lookup below
		// searches the freshly inflated children.
		View view = LayoutInflater.from(context).inflate(R.layout.toolbar_view, this, true);
		camera_iv = (ImageView) view.findViewById(R.id.camera_iv);
		voice_iv = (ImageView) view.findViewById(R.id.voice_iv);
		library_iv = (ImageView) view.findViewById(R.id.library_iv);
		emotion_iv = (ImageView) view.findViewById(R.id.emotion_iv);
		more_iv = (ImageView) view.findViewById(R.id.more_iv);
	}
}
