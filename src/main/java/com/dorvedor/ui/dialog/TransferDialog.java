/*
 * Shows a list of OperatorItem rows, a message field and cancel and confirm buttons, sized to the
 * screen. Tapping a row recolors it and records its position. Confirm hands that position, the
 * whole list and the typed text to the DataCallback. The dialog closes on cancel, or on confirm
 * once a row has been chosen.
 */
package com.dorvedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvedor.LiveApplication;
import com.dorvedor.R;
import com.dorvedor.util.DataCallback;
import com.dorvedor.utility.OperatorItem;
import com.dorvedor.utility.RecordListAdapter;

import java.util.List;

public class TransferDialog extends Dialog implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView = null;
	private RecordListAdapter adapter = null;
	LinearLayout container;
	private DataCallback listener = null;
	TextView titleView;
	private Button cancelButton = null;
	private Button confirmButton = null;
	private LiveApplication app = null;
	private List<OperatorItem> operators = null;
	/**
	 * Row position as a decimal string, null until a row is tapped; it is not an OperatorItem
	 * field, so the callback resolves it against the list.
	 */
	private String selectedId = null;
	private EditText messageInput = null;

	public TransferDialog(List<OperatorItem> list, Context context,
			int theme, DataCallback listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.operators = list;
		app = (LiveApplication) context.getApplicationContext();
	}

	Context context;
	/**
	 * Passed to computeTextSize in onCreate, with textScale as the standard density.
	 */
	private int textSizeDp = 12;
	private float textScale = 3f;

	private int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	// Scales the sp size by the (integer) ratio of the current to the standard
	// screen width and by the density relative to the standard density.
	public float computeTextSize(int defaultSize, int screenStandardWidth,
			float mutStandardPixelsDensity) {
		float dpToPx = spToPx(context, defaultSize);
		int screenCurrentWidth = getScreenWidth(context);
		float density = getDensity(context);
		// Example: 12 at scaledDensity 3 gives 36.5 from spToPx; onCreate passes the current width
		// as the standard, so the integer ratio is 1, and density 3 over textScale 3 leaves 36.5.
		return dpToPx * ((screenCurrentWidth / screenStandardWidth)
				* (density / mutStandardPixelsDensity));
	}

	public float getDensity(Context context) {
		float density = 0f;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		density = context.getResources().getDisplayMetrics().density;
		return density;
	}

	public float spToPx(Context context, float dp) {
		float density = 0;
		density = context.getResources().getDisplayMetrics().scaledDensity;
		// The 0.5 is kept in the float result rather than used for rounding: 12 at scaledDensity 2
		// gives 24.5.
		float ret = dp * density + 0.5f;
		return ret;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancel_button:
			dismiss();
			break;
		case R.id.confirm_button:
			// The callback runs even when no row is selected, and then it receives a null id.
			listener.onResult(selectedId, operators, messageInput.getText().toString());
			// With no selection the dialog stays open after the callback, so the user can still
			// pick a row.
			if (!TextUtils.isEmpty(selectedId)) {
				dismiss();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_dialog);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;

		container = (LinearLayout) findViewById(R.id.container);
		ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
		// Integer math: a 1080 by 1920 screen gives an 864 by 960 container.
		layoutParams.width = width * 4 / 5;
		layoutParams.height = height * 3 / 6;
		container.setLayoutParams(layoutParams);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				computeTextSize(textSizeDp, getScreenWidth(context), textScale));
		listView = (ListView) findViewById(R.id.operator_list);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		messageInput = (EditText) findViewById(R.id.input);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// With a null list no adapter is attached, so no rows appear and confirm can only send a
		// null id.
		if (operators != null) {
			adapter = new RecordListAdapter(operators, context);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(this);
	}

	// Highlights the tapped row and remembers its position as the selection.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows currently attached to the ListView are reset to grey; the loop expects each of
		// them to have a tag_text TextView.
		for (int i = 0; i < parent.getChildCount(); i++) {
			TextView display = (TextView) parent.getChildAt(i).findViewById(
					R.id.tag_text);
			display.setTextColor(Color.parseColor("#9E9E9E"));
		}

		TextView display = (TextView) view.findViewById(R.id.tag_text);
		display.setTextColor(Color.parseColor("#FF0000"));

		// Stores the adapter position, so tapping the third row gives "2".
		selectedId = Integer.toString(position);
	}

}
