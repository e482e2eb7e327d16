/*
 * Turns emoticon codes inside chat text into inline images. The two public replace methods copy
 * the given text, fill the code tables from an XML asset on first need, find codes, and pass each
 * match range to addImageSpan, which loads the picture through loadBitmap and sizes it with
 * getScaledDensityFactor. Bracketed codes are looked up in a map, while each list entry carries a
 * regular expression that is run over the whole text. assetManager must be set first;
 * windowManager only affects image size.
 */
package com.dorvedor.utility;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.ScaleXSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FaceSpanHelper {
	/**
	 * Source of the XML table and of every image; while it is null no table is loaded and
	 * loadBitmap returns null.
	 */
	public AssetManager assetManager = null;
	
	/**
	 * Keyed by the decoded flag1 text, so a later item with the same flag1 replaces an earlier
	 * one.
	 */
	private Map<String, ItemInfo> qqFaceMap = null;
	private ArrayList<ItemInfo> msnFaceList = null;
	
	/**
	 * Parser state carried from a PrplName tag to the items after it; a name other than msn or qq
	 * keeps the previous mode.
	 */
	private boolean parsingMsn = false;
	private boolean parsingQq = false;
	private String currentFolder = "";
	public WindowManager windowManager = null;
	
	/**
	 * Does nothing when the image cannot be loaded, so the code stays as text. Bounds are the
	 * intrinsic size times the density factor, e.g. 20x20 at factor 3.0 becomes 60x60.
	 */
	private SpannableStringBuilder addImageSpan(SpannableStringBuilder ssb, String sFilePath, int start, int end) {
		Bitmap bitmap = loadBitmap(sFilePath);
		float scaleDensity = getScaledDensityFactor();
		if(null != bitmap) {
			BitmapDrawable bDrawable = new BitmapDrawable(bitmap);
			bDrawable.setBounds(0, 0,
					Math.round(bDrawable.getIntrinsicWidth()*scaleDensity),
					Math.round(bDrawable.getIntrinsicHeight()*scaleDensity));
			
			// The image covers [start, end). The 2x width scale that follows covers the same
			// range, so text after the token keeps its normal width.
			ssb.setSpan(new ImageSpan(bDrawable, ImageSpan.ALIGN_BASELINE), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			//放大宽度
			ssb.setSpan(new ScaleXSpan(2F), start, end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}
	
	/**
	 * Single pass: a PrplName tag picks the table and sets the folder prefix, and each item
	 * becomes an ItemInfo. Its title is folder plus name, which is the image's asset path, and its
	 * subtitle and detail are the flag and flag1 attributes with HTML entities decoded. After a
	 * parse error the tables keep what was added before it.
	 */
	private void loadEmotionConfig() {
		if (null == assetManager) {
			return;
		}
		
		InputStream inStream = null;
		try {
			inStream = assetManager.open("emotion_other_qqmsn.xml");
		} catch (IOException ioex) {
			Log.v("readIMFaceConfig", ioex.getMessage());
			return;
		}
		
		XmlPullParser parse = Xml.newPullParser();
		try {
			parse.setInput(inStream, "utf-8");
			int eventType = parse.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = parse.getName();
					if (name.equalsIgnoreCase("PrplName")) {
						String nameString = parse.getAttributeValue(null, "name");
						if (nameString == null) {
							nameString = "";
						}
						
						if (nameString.equalsIgnoreCase("msn")) {
							parsingMsn = true;
							parsingQq = false;
						}
						
						if (nameString.equalsIgnoreCase("qq")) {
							parsingMsn = false;
							parsingQq = true;
						}
						
						currentFolder = parse.getAttributeValue(null, "folder");
					} else if (name.equals("item")) {
						if (parsingQq) {
							if (null == qqFaceMap) {
								qqFaceMap = new HashMap<String, ItemInfo>();
							}
							
							ItemInfo item = new ItemInfo(this);
							item.title = currentFolder + parse.getAttributeValue(null, "name");
							item.subtitle = Html.fromHtml(parse.getAttributeValue(null, "flag")).toString();
							item.detail = Html.fromHtml(parse.getAttributeValue(null, "flag1")).toString();
							qqFaceMap.put(item.detail, item);
						}
						
						if (parsingMsn) {
							if (null == msnFaceList) {
								msnFaceList = new ArrayList<ItemInfo>();
							}
							
							ItemInfo item = new ItemInfo(this);
							item.title = currentFolder + parse.getAttributeValue(null, "name");
							item.subtitle = Html.fromHtml(parse.getAttributeValue(null, "flag")).toString();
							item.detail = Html.fromHtml(parse.getAttributeValue(null, "flag1")).toString();
							msnFaceList.add(item);
						}
					}
					
					break;
				}
				eventType = parse.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Example: a scaledDensity of 2.0 gives 3.0; no windowManager, or a density below 1, gives
	 * 1.5.
	 */
	private float getScaledDensityFactor() {
		float density = 1.f;
		float factor = 1.f;
		
		if (null != windowManager) {
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			density = dm.scaledDensity;
		}
		
		if (density < 1) {
			density = 1.f;
		}
		
		//根据密度给一个系数
		factor = (float)(density*1.5);
		return factor;
	}
	
	/**
	 * Copies the asset into memory in 1 KB reads, then decodes it; any failure, including a
	 * missing asset or an unset assetManager, yields null.
	 */
	public Bitmap loadBitmap(String file_path) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = assetManager.open(file_path);
			byte buffer[] = new byte[1024];
			ByteArrayOutputStream byte_is = new ByteArrayOutputStream();
			int m;
			while ((m = in.read(buffer)) != -1) {
			    byte_is.write(buffer, 0, m);
			}
			byte_is.close();
			byte bytes[] = byte_is.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}  
	
	public SpannableStringBuilder replaceQqFaces(SpannableStringBuilder ssba) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(ssba);
		
		String str = ssba.toString();
		// A '[' then one or more characters other than '[' then ']', e.g. [smile].
		String pattern = "\\[[^\\[]+\\]";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);
		boolean found = m.find();
		
		String real_string = "";
		int prefix = 0;
		int afix = 1;
		
		// The tables load only when the text holds a candidate code.
		if (found && qqFaceMap == null) {
			loadEmotionConfig();
		}
		
		while (true) {
			if (! found) {
				break;
			}
			
			// afix turns 0 once a code starts after other text. If it stays 1, as with no code at
			// all or with codes back to back from the start like [a][b], a space is appended.
			if (m.start() > 0) {
				afix = 0;
			}
			// prefix maps the match to its offset in the full text: the previous match length plus
			// the offset in the remainder. For hi[a]x[b], [a] gives 0+2=2, span 2..5; the
			// remainder is x[b], so [b] gives 2+3+1=6, span 6..9.
			prefix += real_string.length();
			real_string = m.group();
			
			prefix += str.indexOf(real_string);
			int prefix2 = prefix + real_string.length();
			
			// A code missing from the table stays as text, yet the offsets still move past it.
			ItemInfo item = qqFaceMap.get(real_string);
			
			if (null != item) {
				ssb = addImageSpan(ssb, item.title, prefix, prefix2);
			}
			
			int endIndex = str.indexOf(real_string) + real_string.length();
			str = str.substring(endIndex);
			m = p.matcher(str);
			found = m.find();
		}
		
		if (afix == 1) {
			ssb.append(" ");
		}
		
		return ssb;
	}
	
	/**
	 * Each entry's subtitle is compiled as a regular expression, so characters such as ( or * in a
	 * flag act as pattern syntax.
	 */
	public SpannableStringBuilder replaceMsnFaces(SpannableStringBuilder ssba) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(ssba);
		
		String real_string = "";
		int prefix = 0;
		int afix = 1;
		
		String str = ssba.toString();
		
		if (msnFaceList == null) {
			loadEmotionConfig();
		}
		
		if (null != msnFaceList) {
			//loop for each item of msnFaceList
			for (int i = 0; i < msnFaceList.size(); i++) {
				str = ssba.toString();
				prefix = 0;
				real_string = "";
				String pattern = msnFaceList.get(i).subtitle;
				
				Pattern p = Pattern.compile(pattern);
				Matcher m = p.matcher(str);
				boolean found = m.find();
				
				// str, prefix and real_string restart for each entry, so every entry is
				// searched in the whole text.
				while (true) {
					if (! found) {
						break;
					}
					
					if (m.start() > 0) {
						afix = 0;
					}
					prefix += real_string.length();
					real_string = m.group();
					
					prefix += str.indexOf(real_string);
					int prefix2 = prefix + real_string.length();
					
					ssb = addImageSpan(ssb, msnFaceList.get(i).title, prefix, prefix2);
					
					int endIndex = str.indexOf(real_string) + real_string.length();
					str = str.substring(endIndex);
					m = p.matcher(str);
					found = m.find();
				}
				
				if (msnFaceList.get(i).detail.length() > 0) {
					m = p.matcher(str);
					found = m.find();
					
					while (true) {
						if (! found) {
							break;
						}
						
						if (m.start() > 0) {
							afix = 0;
						}
						prefix += real_string.length();
						real_string = m.group();
						
						prefix += str.indexOf(real_string);
						int prefix2 = prefix + real_string.length();
						
						ssb = addImageSpan(ssb, msnFaceList.get(i).title, prefix, prefix2);
						
						int endIndex = str.indexOf(real_string) + real_string.length();
						str = str.substring(endIndex);
						m = p.matcher(str);
						found = m.find();
					}
				}
			}
			
			// afix is shared by all entries, so one space is added only if no match anywhere
			// started after other text; nothing is added when the list could not be loaded.
			if (afix == 1) {
				ssb.append(" ");
			}
		}
		
		return ssb;
	}
}
