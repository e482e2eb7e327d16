/*
 * Fills a detail table for the visitor whose id matches app.currentChatId, found by a
 * case-insensitive scan of app.chattingList. onCreate takes the enclosing ChatActivityGroup and
 * its parent MainActivity and installs the second top bar. The bar's title is app.lastChatId, and
 * its detail button is wired to OpenChatClickListener. onCreate then fills the table once. The
 * record's im field chooses between an IM layout and a web layout, and each layout hides the rows
 * of the other. onResume restores the top bar and sets the group's showVisitorOnBack flag.
 */
package com.dorvedor;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorvedor.utility.VisitorInfo;

import java.lang.reflect.Field;

public class ShowVisitorDetailActivity extends Live800Activity {
	private LiveApplication app = null;
	private MainActivity mainActivity = null;
	ChatActivityGroup chatGroup = null;
	private TextView titleText = null;
	private Button detailButton = null;

	/**
	 * Does nothing when chattingList is null. Every matching entry is applied in turn, so with
	 * duplicate ids a later entry overwrites the texts set by an earlier one.
	 */
	private void showVisitorDetail() {
		TableRow row;
		TextView textView;
		if (app.chattingList == null) {
			return;
		}

		for (int i = 0; i < app.chattingList.size(); i++) {
			if (app.chattingList.get(i).visitorId.equalsIgnoreCase(app.currentChatId)) {
				VisitorInfo entity = app.chattingList.get(i);

				// A non-empty im (the IM number) marks an IM visitor. The web-only rows (IP, URL, referrer)
				// are hidden and the IM type, number and account are shown. imType is read without
				// a null check here.
				if (entity.im != null && entity.im.length() > 0) {// IM user
					textView = (TextView) findViewById(R.id.show_visitor_detail_name_text);
					if (textView != null) {
						textView.setText(entity.imType.toUpperCase() + getResources().getString(R.string.live800_im_visitor_info));
						// MSN and QQ get an icon to the left of the name. Any other IM type shows
						// text only.
						if (entity.imType.equalsIgnoreCase("msn")) {
							textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_icon_msn, 0, 0, 0);
						} else if (entity.imType.equalsIgnoreCase("qq")) {
							textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_icon_qq, 0, 0, 0);
						}
					}
					row = (TableRow) findViewById(R.id.show_visitor_detail_ip_title);
					if (row != null) {
						row.setVisibility(View.GONE);
					}
					row = (TableRow) findViewById(R.id.show_visitor_detail_ip_value);
					if (row != null) {
						row.setVisibility(View.GONE);
					}
					row = (TableRow) findViewById(R.id.show_visitor_detail_url_title);
					if (row != null) {
						row.setVisibility(View.GONE);
					}
					row = (TableRow) findViewById(R.id.show_visitor_detail_url_value);
					if (row != null) {
						row.setVisibility(View.GONE);
					}
					row = (TableRow) findViewById(R.id.show_visitor_detail_refer_title);
					if (row != null) {
						row.setVisibility(View.GONE);
					}

					textView = (TextView) findViewById(R.id.show_visitor_detail_im_type_title);
					if (textView != null) {
						textView.setText(entity.imType.toUpperCase() + getResources().getString(R.string.live800_im_visitor_phone));
					}
					// The number cell and the id cell both show entity.im; only their titles
					// differ.
					textView = (TextView) findViewById(R.id.show_visitor_detail_im_number_text);
					if (textView != null) {
						textView.setText(entity.im);
					}
					textView = (TextView) findViewById(R.id.show_visitor_detail_im_id_title);
					if (textView != null) {
						textView.setText(entity.imType.toUpperCase() + getResources().getString(R.string.live800_im_visitor_id));
					}
					textView = (TextView) findViewById(R.id.show_visitor_detail_im_id_text);
					if (textView != null) {
						textView.setText(entity.im);
					}
				} else {// Web visitor
					textView = (TextView) findViewById(R.id.show_visitor_detail_name_text);
					if (textView != null) {
						textView.setText(entity.visitorName);
					}
					ImageView imageView = (ImageView) findViewById(R.id.show_visitor_detail_refer_icon);
					if (imageView != null) {
						// The lowercased engine name selects the drawable field
						// search_engine_<engine> by reflection; e.g. engine "Abc" looks up
						// search_engine_abc. An unknown engine throws, the exception is swallowed,
						// and the icon keeps its layout default.
						String engineType = entity.engine != null ? entity.engine.toLowerCase() : null;
						if (engineType != null && engineType.length() > 0) {
							try {
								Field f = R.drawable.class.getDeclaredField("search_engine_" + engineType);
								int resId = f.getInt(null);
								imageView.setImageResource(resId);
							} catch (Exception e) {
							}
						}
					}
					textView = (TextView) findViewById(R.id.show_visitor_detail_refer_text);
					if (textView != null) {
						textView.setText(entity.referrer);
					}

					textView = (TextView) findViewById(R.id.show_visitor_detail_address_text);
					if (textView != null) {
						// The address prefers province followed by city, then city alone, then
						// area; e.g. province "P" with city "C" gives "PC". If all three are null
						// or empty, the text is empty.
						StringBuffer addressText = new StringBuffer();
						if (entity.province != null && entity.province.length() > 0) {
							addressText.append(entity.province);
							if (entity.city != null && entity.city.length() > 0) {
								addressText.append(entity.city);
							}
						} else if (entity.city != null && entity.city.length() > 0) {
							addressText.append(entity.city);
						} else if (entity.area != null && entity.area.length() > 0) {
							addressText.append(entity.area);
						}

						textView.setText(addressText.toString());
					}
					textView = (TextView) findViewById(R.id.show_visitor_detail_ip_text);
					if (textView != null) {
						textView.setText(entity.ip);
					}
					textView = (TextView) findViewById(R.id.show_visitor_detail_url_text);
					if (textView != null) {
						// entity.sourceUrl is placed into the markup as-is to get underlined text.
						textView.setText(Html.fromHtml("<u>" + entity.sourceUrl + "</u>"));
					}

					// Web visitors hide the IM rows, while the IP, URL and referrer rows stay
					// visible.
					row = (TableRow) findViewById(R.id.show_visitor_detail_im_number_title);
					if (row != null) {
						row.setVisibility(View.GONE);
					}
					row = (TableRow) findViewById(R.id.show_visitor_detail_im_id_row);
					if (row != null) {
						row.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_visitor_detail_activity);

		app = (LiveApplication) getApplication();
		// The parent must be a ChatActivityGroup whose own parent is MainActivity, or these casts
		// throw. The top bar views are looked up in MainActivity's window.
		chatGroup = (ChatActivityGroup) getParent();
		mainActivity = (MainActivity) chatGroup.getParent();
		mainActivity.setTopBar(R.layout.main_top_second, R.id.main_top_second_view);
		titleText = (TextView) mainActivity.findViewById(R.id.main_top_second_title);
		titleText.setText(app.lastChatId);
		detailButton = (Button) mainActivity.findViewById(R.id.main_top_second_detail);
		detailButton.setOnClickListener(new OpenChatClickListener(this));

		showVisitorDetail();
	}

	@Override
	public void onResume() {
		mainActivity.setTopBar(R.layout.main_top_second, R.id.main_top_second_view);
		// Runs on every resume, not only in onCreate, so the flag is set again each time this
		// screen returns to the front.
		chatGroup.showVisitorOnBack = true;
		super.onResume();
	}

}
