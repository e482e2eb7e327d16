/*
 * Lists the saved quick replies in two tabs, plain text replies and links, and opens
 * ModifyReplyActivity to edit or add them. onCreate loads both lists from TokenPreferences JSON
 * into the shared static names and records, builds one adapter per tab, and hooks the main
 * header's action button as the add button. The editor changes the same static lists, so onRestart
 * refreshes the text adapter and rebuilds the link adapter; onDestroy empties both lists.
 */
package com.dorvedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvedor.faq.UrlDirectory;
import com.dorvedor.faq.UrlItem;
import com.dorvedor.util.NameValue;
import com.dorvedor.util.TokenPreferences;
import com.dorvedor.utility.ExpandableTextAdapter;
import com.dorvedor.utility.ResultListHolder;
import com.dorvedor.utility.StringListAdapter;
import com.dorvedor.utility.StringListHolder;

import java.util.ArrayList;

import static com.dorvedor.util.PendingLists.names;
import static com.dorvedor.util.PendingLists.records;

public class SetReplyActivity extends Live800Activity implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	private Button addButton = null;
	private MainActivity mainActivity = null;
	/**
	 * Decides whether the header's add button creates a text reply (type 3) or a link (type 4).
	 */
	boolean textTabSelected = true;
	private SettingActivityGroup settingGroup = null;
	private Button textTabButton = null, linkTabButton = null;
	private ListView textListView = null, linkListView = null;
	private StringListAdapter textAdapter = null;
	private ExpandableTextAdapter linkAdapter = null;
	/**
	 * These are the type extras ModifyReplyActivity reads: 1 and 2 edit the entry at a position,
	 * and 3 and 4 add a new one.
	 */
	private int textItemType = 1, linkItemType = 2;
	private int newTextType = 3, newLinkType = 4;

	/**
	 * true shows the text list and colors its tab white; false does the same for the link list.
	 */
	private void switchTab(boolean tabState) {
		if (tabState) {
			textTabButton.setTextColor(getResources().getColor(R.color.white));
			linkTabButton.setTextColor(getResources().getColor(R.color.blue));
			textListView.setVisibility(View.VISIBLE);
			linkListView.setVisibility(View.GONE);
		} else {
			textTabButton.setTextColor(getResources().getColor(R.color.blue));
			linkTabButton.setTextColor(getResources().getColor(R.color.white));
			textListView.setVisibility(View.GONE);
			linkListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The link list's adapter shows URL directories: the saved links make up one directory, in
	 * their order, so a row's position is the link's index.
	 */
	private ExpandableTextAdapter newLinkAdapter() {
		ArrayList<UrlItem> items = new ArrayList<UrlItem>();
		for (NameValue record : records) {
			UrlItem item = new UrlItem();
			item.setName(record.getName());
			item.setUrl(record.getValue());
			items.add(item);
		}
		UrlDirectory directory = new UrlDirectory();
		directory.setUrls(items);
		ArrayList<UrlDirectory> directories = new ArrayList<UrlDirectory>();
		directories.add(directory);
		return new ExpandableTextAdapter(this, directories);
	}

	/**
	 * Each list is replaced only when stored JSON exists; otherwise the current list is kept, and
	 * an empty text store also shows a hint. names is reassigned to the deserialized list, which
	 * is why onCreate builds the adapters after this call.
	 */
	public void loadReplies() {
		String textReplies = TokenPreferences.getReply(SetReplyActivity.this);
		if (textReplies != null && !textReplies.equals("")) {
			Gson gson = new Gson();
			StringListHolder holder = gson.fromJson(textReplies,
					StringListHolder.class);
			names = holder.getNames();
		} else {
			Toast.makeText(SetReplyActivity.this,
					getResources().getString(R.string.hint_zero_text_reply),
					Toast.LENGTH_SHORT).show();
		}
		String linkReplies = TokenPreferences.getUrlAndName(this);
		if (linkReplies != null && !linkReplies.equals("")) {
			ResultListHolder holder = new Gson().fromJson(linkReplies,
					ResultListHolder.class);
			records = holder.getItems();
		}
	}

	@Override
	public void onClick(View v) {
		// The intent is built on every click, but only the add button starts it.
		Intent intent = new Intent(SetReplyActivity.this,
				ModifyReplyActivity.class);
		switch (v.getId()) {
		case R.id.text_tab_btn:
			textTabSelected = true;
			switchTab(textTabSelected);
			break;
		case R.id.url_tab_btn:
			textTabSelected = false;
			switchTab(textTabSelected);
			break;
		case R.id.action_btn:
			if (textTabSelected) {
				intent.putExtra("type", newTextType);
				startActivity(intent);
			} else {
				intent.putExtra("type", newLinkType);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_reply);
		settingGroup = ((SettingActivityGroup) getParent());
		mainActivity = (MainActivity) settingGroup.getParent();
		// The add button lives in MainActivity's header, reached through the SettingActivityGroup
		// parent, so this screen shares it with the other settings pages.
		addButton = (Button) mainActivity.findViewById(R.id.action_btn);
		addButton.setOnClickListener(this);
		addButton.setText(getResources().getString(R.string.new_one));
		textTabButton = (Button) findViewById(R.id.text_tab_btn);
		textTabButton.setOnClickListener(this);
		linkTabButton = (Button) findViewById(R.id.url_tab_btn);
		linkTabButton.setOnClickListener(this);
		textListView = (ListView) findViewById(R.id.text_list_view);
		textListView.setOnItemClickListener(this);
		linkListView = (ListView) findViewById(R.id.url_list_view);
		linkListView.setOnItemClickListener(this);
		switchTab(textTabSelected);
		loadReplies();
		// The text adapter keeps the names list loaded just above, so later in-place edits to that
		// list appear after notifyDataSetChanged.
		textAdapter = new StringListAdapter(this, names);
		linkAdapter = newLinkAdapter();
		textListView.setAdapter(textAdapter);
		linkListView.setAdapter(linkAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared static lists; the next onCreate refills them from TokenPreferences.
		names.clear();
		records.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(SetReplyActivity.this,
				ModifyReplyActivity.class);
		// The clicked row position becomes the index into names or records. For links this holds
		// because all links sit in one directory.
		intent.putExtra("position", position);
		switch (parent.getId()) {
		case R.id.text_list_view:
			intent.putExtra("type", textItemType);
			startActivity(intent);
			break;
		case R.id.url_list_view:
			intent.putExtra("type", linkItemType);
			if (records == null || records.size() == 0) {
				Toast.makeText(SetReplyActivity.this,
						getResources().getString(R.string.hint_zero_link),
						Toast.LENGTH_SHORT).show();
			}
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		textAdapter.notifyDataSetChanged();
		// The link adapter copies the links when made, so it is made anew.
		linkListView.setAdapter(linkAdapter = newLinkAdapter());
		linkAdapter.notifyDataSetChanged();
	}
}
