/*
 * Shows a grid of the device's external images and lets the user pick up to maxCount of them.
 * onCreate queries MediaStore into photos and hands the list to an ImageGridAdapter. Each grid tap
 * toggles the tapped position in the static ItemRegistry, swaps the tile's check icon and updates
 * the count text. The registry is shared static state that keeps the selection until onDestroy
 * clears it. The confirm button returns result code 2 with the launching intent, so the picked
 * images travel through the registry rather than the result.
 */
package com.dorvedor;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvedor.util.ItemRegistry;
import com.dorvedor.utility.ImageGridAdapter;
import com.dorvedor.utility.ImageItem;

import java.util.ArrayList;

public class ShowPhotoActivity extends Live800Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gridView = null;
	private LiveApplication app = null;
	private ImageGridAdapter adapter = null;

	private Button backButton = null;
	private TextView countText = null;
	private Button confirmButton = null;

	private ArrayList<ImageItem> photos = null;
	private String pid = null;
	private String rid = null;

	/**
	 * The selection limit, also shown as the denominator of the count text, e.g. (3/9).
	 */
	private int maxCount = 9;
	/**
	 * Tile width and height are the screen width divided by this value, e.g. 1080 / 5 = 216
	 * pixels.
	 */
	private int columns = 5;

	/**
	 * Reads the current display width in pixels from the window manager. It is called on every tap
	 * to size the tapped tile.
	 */
	private int screenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * The column constants come from MediaStore.Audio.Media but name the shared _id, _data and
	 * _display_name columns, so they work on the images table.
	 */
	private ArrayList<ImageItem> loadImages() {
		String[] projection = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		ArrayList<ImageItem> photos = new ArrayList<ImageItem>();

		// The cursor starts before the first row, so moveToNext visits every image
		while (cursor.moveToNext()) {
			String id = cursor.getString(0);
			String url = cursor.getString(1);
			String name = cursor.getString(2);

			// Each row becomes an ImageItem with the display name as label and the file path as
			// url. List order follows the cursor, so grid positions index this list directly.
			ImageItem item = new ImageItem();
			item.setLabel(name);
			item.setUrl(url);
			photos.add(item);
		}
		cursor.close();
		return photos;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.show_photo_top_second_back:
			finish();
			break;

		case R.id.show_photo_top_second_confirm:
			// The launching intent is returned unchanged with result code 2. The picked paths are
			// not added to it and stay in ItemRegistry.
			setResult(2, getIntent());
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagegrid);

		app = (LiveApplication) getApplication();

		// getExtras returns null when the intent carries no extras, so a launcher must supply a
		// bundle here.
		pid = getIntent().getExtras().getString("pid");
		rid = getIntent().getExtras().getString("rid");
		photos = new ArrayList<ImageItem>();

		backButton = (Button) findViewById(R.id.show_photo_top_second_back);
		countText = (TextView) findViewById(R.id.show_photo_top_second_photocount);
		confirmButton = (Button) findViewById(R.id.show_photo_top_second_confirm);

		// This resource text is the initial label. The first tap replaces it with the (n/max)
		// form.
		countText.setText(getResources().getString(
				R.string.live800_promp_photo_number));
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.image_grid_view);

		// loadImages always returns a list, so the adapter is always set, and an empty gallery
		// gives an empty grid.
		photos = loadImages();
		if (photos != null) {
			adapter = new ImageGridAdapter(photos, this, gridView);
			gridView.setAdapter(adapter);
		}

		gridView.setOnItemClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// The registry is static, so clearing it here keeps a later picker from starting with this
		// one's selection.
		ItemRegistry.clear();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// isExsit stays true when the position is not yet selected. The loop sets it false when it
		// finds the position among the registry ids.
		Boolean isExsit = true;
		for (int i = 0; i < ItemRegistry.ids.size(); i++) {
			if (ItemRegistry.ids.get(i).intValue() == position) {
				isExsit = false;
			}
		}

		ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

		// The tapped tile is resized to a square of screen width / columns on every tap, whether
		// it is selected or deselected.
		layoutParams.width = screenWidth(this) / columns;
		layoutParams.height = screenWidth(this) / columns;
		imageView.setLayoutParams(layoutParams);

		if (isExsit) {
			// Adds only below the limit: with 9 already selected, a tenth tap shows the no-more
			// toast and changes nothing.
			if (ItemRegistry.names.size() < maxCount) {
				// The registry stores path, grid position and label. The position is what the loop
				// above and removeById match on.
				ItemRegistry.add(photos.get(position).getUrl(), position,
						photos.get(position).getLabel());
				imageView.setImageResource(R.drawable.choosed);
				countText.setText("(" + ItemRegistry.names.size() + "/"
						+ maxCount + ")");
			} else {
				Toast.makeText(
						ShowPhotoActivity.this,
						ShowPhotoActivity.this.getResources().getString(
								R.string.live800_promp_no_more_photo),
						Toast.LENGTH_SHORT).show();
			}

		} else {
			// Deselecting removes by grid position and needs no limit check.
			ItemRegistry.removeById(position);
			countText.setText("(" + ItemRegistry.names.size() + "/" + maxCount
					+ ")");
			imageView.setImageResource(R.drawable.unchoosed);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

}
