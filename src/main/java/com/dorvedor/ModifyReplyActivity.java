/*
 * Edits one saved quick reply or adds a new one, either a plain text reply or a titled link,
 * chosen by the integer "type" extra: 1 edits text, 2 edits a link, 3 adds text and 4 adds a link.
 * onCreate reads the mode and, for edits, the list position, then initViews shows and prefills the
 * matching fields. Saving validates the input and changes the shared static lists names or records
 * in place. It then serializes the whole list with Gson through a holder and stores the JSON in
 * TokenPreferences, so other code reading those lists sees the change directly.
 */
package com.dorvedor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvedor.util.NameValue;
import com.dorvedor.util.TokenPreferences;
import com.dorvedor.utility.ResultListHolder;
import com.dorvedor.utility.StringListHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dorvedor.util.PendingLists.names;
import static com.dorvedor.util.PendingLists.records;

public class ModifyReplyActivity extends Live800Activity implements View.OnClickListener {

	private Button backButton = null;
	private Button saveButton = null;
	private EditText textEdit = null;
	private EditText titleEdit = null;
	private EditText contentEdit = null;
	private LinearLayout groupLayout = null;
	/**
	 * mode holds the type extra, and modes below newType (3) are edits. position is the index into
	 * names or records; it is read only for modes 1 and 2 and stays 0 otherwise.
	 */
	private int mode, position;
	private int newType = 3;
	private int textType = 1, linkType = 2;
	/**
	 * Serves as two limits: the longest accepted text, title or link, and the most entries the add
	 * modes allow in a list.
	 */
	private int maxLength=30;
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.action_btn);
		saveButton.setOnClickListener(this);
		textEdit = (EditText) findViewById(R.id.text_edt);
		titleEdit = (EditText) findViewById(R.id.title_edt);
		contentEdit = (EditText) findViewById(R.id.content_edt);
		groupLayout = (LinearLayout) findViewById(R.id.btn_layout);
		// Modes 1 and 3 use the single text field, and 2 and 4 use the title/link group. Only the
		// edit modes prefill, from the entry at position; the add modes start with empty fields.
		switch (mode) {
		case 1:
		case 3:
			textEdit.setVisibility(View.VISIBLE);
			groupLayout.setVisibility(View.GONE);
			if (mode == textType) {
				textEdit.setText(names.get(position));
			}
			break;
		case 2:
		case 4:
			textEdit.setVisibility(View.GONE);
			groupLayout.setVisibility(View.VISIBLE);
			if (mode == linkType) {
				titleEdit.setText(records.get(position).getName());
				contentEdit.setText(records.get(position).getValue());
			}
			break;
		}
	}

	private void saveTextReply(int position) {
		// Rejects empty text, whitespace-only text and text longer than maxLength.
		if (TextUtils.isEmpty(textEdit.getText().toString())||(TextUtils.isEmpty(textEdit.getText().toString().trim())||textEdit.getText().toString().length()>maxLength)) {
			Toast.makeText(ModifyReplyActivity.this,
					getResources().getString(R.string.hint_empty_text_reply),
					Toast.LENGTH_SHORT).show();
		} else {
			// Rebuilds the tail of the list. tempList gets the new text plus every entry after
			// position, size - position entries are cut from the end, and tempList is appended.
			// For names [a, b, c, d], position 1 and text x: tempList is [x, c, d], names shrinks
			// to [a] and ends as [a, x, c, d], so only the entry at position changes.
			List<String> tempList = new ArrayList<String>();
			tempList.add(textEdit.getText().toString());
			int size = names.size(), i;
			for (i = position + 1; i < size; i++) {
				tempList.add(names.get(i));
			}
			for (i = position; i < size; i++) {
				names.remove(names.size() - 1);
			}
			for (i = 0; i < tempList.size(); i++) {
				names.add(tempList.get(i));
			}
			// The holder wraps the full list, so the stored JSON holds every reply;
			// SetReplyActivity.loadReplies reads it back.
			StringListHolder holder = new StringListHolder();
			holder.setNames(names);
			Gson gson = new Gson();
			String json = gson.toJson(holder);
			TokenPreferences.setReply(ModifyReplyActivity.this, json);
		}
	}

	/**
	 * Uses the same replace-at-position steps as saveTextReply, applied to records. The title and
	 * the link are each checked for empty, blank or too long text, and the link must also pass
	 * isValidUrl before the NameValue is replaced and saved with setUrlAndName.
	 */
	private void saveLinkReply(int position) {
		if (TextUtils.isEmpty(titleEdit.getText().toString())||(TextUtils.isEmpty(titleEdit.getText().toString().trim())||titleEdit.getText().toString().length()>maxLength)) {
			Toast.makeText(ModifyReplyActivity.this,
					getResources().getString(R.string.hint_empty_link_title),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contentEdit.getText().toString())||(TextUtils.isEmpty(contentEdit.getText().toString().trim())||contentEdit.getText().toString().length()>maxLength)){
			Toast.makeText(ModifyReplyActivity.this,
					getResources().getString(R.string.hint_empty_link),
					Toast.LENGTH_SHORT).show();
		} else {
			if (!isValidUrl(contentEdit.getText().toString())) {
				Toast.makeText(ModifyReplyActivity.this,
						getResources().getString(R.string.hint_invalid_link),
						Toast.LENGTH_SHORT).show();
			} else {
				List<NameValue> tempList = new ArrayList<NameValue>();
				NameValue item = new NameValue();
				item.setName(titleEdit.getText().toString());
				item.setValue(contentEdit.getText().toString());
				tempList.add(item);
				int size = records.size(), i;
				for (i = position + 1; i < size; i++) {
					tempList.add(records.get(i));
				}
				for (i = position; i < size; i++) {
					records.remove(records.size() - 1);
				}
				for (i = 0; i < tempList.size(); i++) {
					records.add(tempList.get(i));
				}
				ResultListHolder holder = new ResultListHolder();
				holder.setItems(records);
				Gson gson = new Gson();
				String json = gson.toJson(holder);
				TokenPreferences.setUrlAndName(ModifyReplyActivity.this, json);
			}
		}
	}

	public boolean isValidUrl(String url) {
		Pattern p = Pattern.compile("((ftp|http|https)://)?"
				+ "(([a-zA-Z0-9]|-){1,}\\.){1,}[a-zA-Z0-9]{1,}-*");
		Matcher matcher = p.matcher(url);
		return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.action_btn:
			switch (mode) {
			// In the edit modes, finish runs right after the save call, so the screen closes
			// whether the entry was saved or only a hint was shown.
			case 1:
				saveTextReply(position);
				finish();
				break;
			case 2:
				saveLinkReply(position);
				finish();
				break;
			case 3:
				// The add modes refuse a new entry once the list holds 30 items. break leaves the
				// switch with the screen still open, and in the add modes the screen closes only
				// after a successful save.
				if(names.size()>=maxLength)
				{
					Toast.makeText(ModifyReplyActivity.this,
							getResources().getString(R.string.hint_out_of_max_reply),
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (TextUtils.isEmpty(textEdit.getText().toString())||(TextUtils.isEmpty(textEdit.getText().toString().trim())||textEdit.getText().toString().length()>maxLength)) {
					Toast.makeText(
							ModifyReplyActivity.this,
							getResources().getString(
									R.string.hint_empty_text_reply),
							Toast.LENGTH_SHORT).show();
				} else {
					names.add(textEdit.getText().toString());
					StringListHolder holder = new StringListHolder();
					holder.setNames(names);
					Gson gson = new Gson();
					String json = gson.toJson(holder);
					Toast.makeText(
							ModifyReplyActivity.this,
							getResources().getString(
									R.string.hint_change_done),
							Toast.LENGTH_SHORT).show();
					TokenPreferences.setReply(ModifyReplyActivity.this, json);
					finish();
				}
				break;
			case 4:
				if(records.size()>=maxLength)
				{
					Toast.makeText(ModifyReplyActivity.this,
							getResources().getString(R.string.hint_out_of_max_link),
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (TextUtils.isEmpty(titleEdit.getText().toString())||(TextUtils.isEmpty(titleEdit.getText().toString().trim())||titleEdit.getText().toString().length()>maxLength)) {
					Toast.makeText(
							ModifyReplyActivity.this,
							getResources().getString(
									R.string.hint_empty_link_title),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(contentEdit.getText().toString())||(TextUtils.isEmpty(contentEdit.getText().toString().trim())||contentEdit.getText().toString().length()>maxLength)) {
					Toast.makeText(ModifyReplyActivity.this,
							getResources().getString(R.string.hint_empty_link),
							Toast.LENGTH_SHORT).show();
				} else {
					if (!isValidUrl(contentEdit.getText().toString())) {
						Toast.makeText(
								ModifyReplyActivity.this,
								getResources()
										.getString(R.string.hint_invalid_link),
								Toast.LENGTH_SHORT).show();
					} else {
						NameValue item = new NameValue();
						item.setName(titleEdit.getText().toString());
						item.setValue(contentEdit.getText().toString());
						records.add(item);
						ResultListHolder holder = new ResultListHolder();
						holder.setItems(records);
						Gson gson = new Gson();
						String json = gson.toJson(holder);
						TokenPreferences
								.setUrlAndName(ModifyReplyActivity.this, json);
						Toast.makeText(
								ModifyReplyActivity.this,
								getResources().getString(
										R.string.hint_add_done),
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_reply);
		Intent intent = getIntent();
		// getExtras() must be non-null. initViews runs last because it reads mode and position to
		// choose and prefill the fields.
		mode = intent.getExtras().getInt("type");
		if (mode < newType) {
			position = intent.getExtras().getInt("position");
		}
		initViews();
	}

}
