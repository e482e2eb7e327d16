/*
 * Binds a list of MessageContent chat messages to list rows. Items keyed 365 or 860 use the
 * info_message layout and show their label; every other item is inflated from the layout id
 * returned by getType(). Customer chat rows show either a local photo, loaded through ImageLoader
 * and ChatImageLoadingListener, or text whose emoticon tags become ImageSpans. Other rows show
 * plain text or a make-message link that UrlClickListener opens. Long-click listeners write
 * selectedText and popupWindow on this adapter and the copy listeners read them back, so only the
 * most recent copy popup is tracked.
 */
package com.dorvedor.utility;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvedor.LiveApplication;
import com.dorvedor.R;
import com.dorvedor.util.BitmapLruCache;
import com.dorvedor.util.ImageCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatAdapter2 extends BaseAdapter {
	Activity activity = null;
	private final int typeText = 0;
	private final int typeSpecial = 1;
	private final int typeCount = 2; // 视图类型数量
	/**
	 * Held by reference, not copied, so changes the caller makes to the list are seen on the next
	 * getCount or getView.
	 */
	private ArrayList<MessageContent> items = null;
	private String currentText = null;
	/**
	 * Set by getView just before loadImageInto runs; loadImageInto splits its path from this
	 * field, and ChatImageLoadingListener keeps its own copy at construction.
	 */
	String currentImageTag = null;
	/**
	 * Shared with the long-click and copy listeners: a long click stores the popup and the text to
	 * copy here, and the copy click dismisses that popup and copies that text.
	 */
	PopupWindow popupWindow;
	String selectedText;

	/**
	 * Per-adapter cache of emoticon bitmaps, keyed by the full matched emoticon tag text; it is
	 * filled from the shared ImageCache.bitmaps on a miss.
	 */
	private BitmapLruCache bitmapCache = null;
	/**
	 * Pixel bound for photo messages, used both as the ImageLoader target size and as the limit
	 * for the listener's scale calculation.
	 */
	int imageWidth = 240;
	int imageHeight = 360;// image的限制大小

	public ChatAdapter2(Activity activity, ArrayList<MessageContent> contents) {
		this.activity = activity;
		this.items = contents;
		bitmapCache = new BitmapLruCache(this.activity);
	}

	/**
	 * Splits the text on the make marker: part 1 becomes the label and part 2 the content, which
	 * getView later opens as a URL. Part 0 is the command text. The marker must occur twice with
	 * text after the second, since both parts are read directly. Returns null when the marker is
	 * absent.
	 */
	private MakeMessageAction parseMakeMessage(String text) {
		MakeMessageAction make = null;

		if (text.contains("msg835_make@!#")) {
			String temp[] = text.split("msg835_make@!#");

			String labelName = "";
			String tempname = "";
			tempname = temp[1];
			// Stripping every "amp;" before Html.fromHtml decodes a doubly escaped label once
			// more, e.g. "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;" and then "<b>".
			if (temp[1].contains("amp;")) {
				tempname = temp[1].replace("amp;", "");
			}
			labelName = Html.fromHtml(tempname).toString(); // 标签名称

			String commandText = temp[0]; // 命令文本

			String makeContent = Html.fromHtml(temp[2]).toString();// 将HTML实体转为实际字符

			Log.d("reconnect", "修改前" + temp[2]);
			Log.d("reconnect", "修改后" + makeContent);

			make = new MakeMessageAction(this);
			make.setLabel(labelName); // 设置答案的label
			make.setContent(makeContent); // 设置答案的URL地址

		}
		return make;
	}

	/**
	 * Together with isEnabled returning false, no row receives list item clicks; all interaction
	 * goes through the click and long-click listeners set on each row's text view.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here and in isEmpty, but getItem and getView assume a
		// non-null list.
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Keys "365" and "860" select the info layout; an empty or any other key falls through to the
	 * text type. getViewTypeCount returns 2 to match these two values.
	 */
	@Override
	public int getItemViewType(int position) {
		MessageContent content = items.get(position);
		if (!TextUtils.isEmpty(content.getKey())) {
			String key = content.getKey();
			if (key.equals("365") || key.equals("860")) {
				return typeSpecial;
			} else {
				return typeText;
			}
		}
		return typeText;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageContent content = items.get(position);
		// Every call inflates into a new LinearLayout, and convertView is not reused, so each row
		// is built from scratch.
		LinearLayout container = new LinearLayout(activity);
		int itemType = getItemViewType(position);
		if (itemType == typeSpecial) {
			LayoutInflater vi = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(R.layout.info_message, container, true);
			TextView txtCommon = (TextView) container.findViewById(R.id.txtInfo);
			txtCommon.setText(content.getLabel());
		} else {
			// 加载不同样式的布局
			int layoutId = content.getType();
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(layoutId, container, true);
			TextView txtContent = (TextView) container.findViewById(R.id.txtContent);
			if (layoutId == R.layout.customer_chat_message) {
				TextView contentTextView = (TextView) container.findViewById(2131493167);
				contentTextView.setTag(Integer.toString(position));// 记录当前item位置
				// 读取提示文字
				String hint = items.get(position).getHint();
				RelativeLayout relayout = (RelativeLayout) container.findViewById(R.id.relayoutContent);
				currentText = content.getContent().toString();
				// A photo marker in the content means the text after the marker is a local file
				// path, and the row shows the image instead of text.
				if (currentText.contains("msgphoto_tag@!#")) {
					currentImageTag = currentText;
					loadImageInto(txtContent, currentImageTag);
				} else {
					// The pattern is a literal HTML img tag for a GIF emoticon; each match is
					// drawn as its cached bitmap. Only this branch gets the emoticon-aware
					// long-click copy.
					setEmoticonText(activity, currentText, "<img src=\"http://chat.example/test1/chatClient/emotion/images/(.*?).gif\"/>",
							txtContent);
					txtContent.setOnLongClickListener(new EmotionLongClickListener(this, txtContent));
				}
			} else {// 系统消息、提示消息
				String currentContent = content.getContent().toString();
				// Without the make marker the content is shown as-is with plain
				// copy-on-long-click; with it, the row shows the answer_link string followed by
				// the label, and a click opens the parsed content.
				if (!currentContent.contains("msg835_make@!#")) {
					txtContent.setText(content.getContent());
					txtContent.setOnLongClickListener(new TextLongClickListener(this, txtContent));
				} else {
					MakeMessageAction make = parseMakeMessage(content.getContent().toString());
					if (make != null) {
						final String url = make.getContent();
						txtContent.setText(activity.getResources().getString(R.string.answer_link) + make.getLabel());
						txtContent.setOnClickListener(new UrlClickListener(this, url));
					} else {
						txtContent.setText(content.getContent());
					}
				}
			}
			((TextView) container.findViewById(R.id.txtTime)).setText(content.getText());

		}

		return container;
	}

	/**
	 * 接受信息获取的是圖片流，根據圖片流路徑加載圖片並賦值給textview
	 * 
	 * @param contentTextView
	 * @param content
	 */
	@SuppressWarnings("deprecation")
	private void loadImageInto(final TextView contentTextView, String content) {
		// Requests a 240x360 target decoded as RGB_565, which uses two bytes per pixel and no
		// alpha, and caches the result in memory and on disk.
		ImageSize targetSize = new ImageSize(imageWidth, imageHeight); // 目标尺寸
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.defaultavatar).build();
		// Index 1 is the text after the photo marker. The path is read from currentImageTag, so
		// that field must be set before this call, as getView does.
		String path = currentImageTag.split("msgphoto_tag@!#")[1];
		Log.d("Calling", "path       :" + path);
		final String imagePath = path;
		ImageLoader.getInstance().loadImage("file://" + path, targetSize, options, new ChatImageLoadingListener(this, imagePath, contentTextView));
	}

	/*
	 * 计算图片相对于限制尺寸（240*360）的缩放比例
	 */
	public double calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		double sampleSize = 1;

		sampleSize = Math.max((double) width / reqWidth, (double) height / reqHeight);
		return sampleSize;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.0 gives
	 * 20.5, then 20 px.
	 */
	public int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		int px = (int) (dp * density + 0.5f);
		return px;
	}

	/**
	 * Bounds, in pixels, given to every emoticon drawable regardless of its bitmap's own size.
	 */
	private int emoteWidth = 64; // 默认表情宽度
	private int emoteHeight = 64; // 默认表情高度

	/**
	 * 将图片表情包含的输入字符换成对应的图片
	 * 
	 * @param context
	 * @param spannable
	 * @param pattern
	 * @param addedOccurrences
	 */
	public void applyEmoticons(Context context, SpannableString spannable, Pattern pattern, int addedOccurrences) {
		// Every match of the pattern in the spannable gets one ImageSpan that covers exactly the
		// matched characters, so the tag text is shown as the picture.
		Matcher matcher = pattern.matcher(spannable);
		Bitmap bitmap = null;
		String key = "";

		while (matcher.find()) {
			key = matcher.group();
			// Looks in the adapter's LRU cache first; on a miss it takes the bitmap from the
			// shared ImageCache.bitmaps map and stores it in the LRU cache for later rows.
			bitmap = bitmapCache.getBitmap(key);
			if (null == bitmap) {
				bitmap = ImageCache.bitmaps.get(key); // 共享的表情图片缓存中获取
				bitmapCache.putBitmap(key, bitmap);
			}
			Drawable d = new BitmapDrawable(bitmap);
			d.setBounds(0, 0, emoteWidth, emoteHeight);// 设置宽高
			ImageSpan span = new ImageSpan(d);
			int start = matcher.start() + (addedOccurrences * 0);
			// The end is start plus the match length, which equals matcher.end(), so the span
			// covers the whole tag.
			int end = key.length() + start;
			spannable.setSpan(span, matcher.start() + (addedOccurrences * 0), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 对文本添加表情图片
	 * 
	 * @param context
	 * @param text
	 * @param pattern
	 * @param textView
	 */
	public void setEmoticonText(Context context, String text, String pattern, TextView textView) {
		SpannableString builder = new SpannableString(text);
		// Compiled case-insensitively, so tags that differ only in letter case still match.
		Pattern regex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

		// Any exception while applying spans is logged with its stack trace; spans set before the
		// failure remain, and the text is still shown below.
		try {
			applyEmoticons(context, builder, regex, 0);
		} catch (Exception e) {
			LiveApplication.logWithTime("已捕获的异常:\r\n", LiveApplication.stackTraceToString(e));
		}
		textView.setText(builder);
	}

	/**
	 * 复制文字到剪贴板
	 * 
	 * @param content
	 * @param context
	 */
	public void copyToClipboard(String content, Context context) {
		// Uses the text-only clipboard API and copies the content with leading and trailing
		// whitespace trimmed.
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(content.trim());
	}

	@Override
	public int getViewTypeCount() {
		return typeCount;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return items == null || items.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

}
