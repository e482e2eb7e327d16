/*
 * Builds a themed top bar inside this RelativeLayout, tinting its root with the theme colour and
 * exposing the back icon, title and user views as public fields. Clicks on the back area go to the
 * BackListener if one is set, and otherwise finish the hosting Activity.
 */
package ralredor.ui.view.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralredor.R;
import ralredor.ui.view.color.LIVColor;

public class ActionbarView extends RelativeLayout {
	
	private RelativeLayout root = null;
	public ImageView backBtn = null;
	public TextView titleTv = null;
	public TextView userBtn = null;
 	BackListener listener = null;
	private Context context = null;  //上下文
	public ActionbarView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private RelativeLayout liv_back_rl = null;

	private void initView(final Context context) {
		// With attachToRoot true the inflated children join this view and view is this view, so
		// both findViewById forms search the same tree.
		View view = LayoutInflater.from(context).inflate(R.layout.liv_actionbar_layout, this, true);
		liv_back_rl = (RelativeLayout) findViewById(R.id.liv_back_rl);
		root=(RelativeLayout) findViewById(R.id.liv_root);
		root.setBackgroundColor(Color.parseColor(LIVColor.getThemeColor(context)));
		backBtn = (ImageView) view.findViewById(R.id.iv_actionbar_back);
		
		liv_back_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener the context is cast to Activity, so this fallback needs an
				// Activity context; setListener(null) brings the fallback back.
				if (listener != null) {
					listener.onBack();
				} else{
					((Activity)context).finish();
				}
			}
		});
		titleTv = (TextView) view.findViewById(R.id.tv_actionbar_title);
		userBtn = (TextView) view.findViewById(R.id.tv_actionbar_user);
		
	}
	
	public void setListener(BackListener listener) {
		this.listener = listener;
	}

	public interface BackListener {
		public void onBack();
	}
}
