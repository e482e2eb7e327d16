/*
 * Collects the version, APK size, APK URL and description text from an XML document during a SAX
 * parse. startElement records which element is open as a code, and characters stores the text
 * under that code. endElement resets the code to -1, so text outside those elements is ignored.
 * Read the results through the getters after parsing finishes.
 */
package com.dorvedor.utility;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class VersionXmlHandler extends DefaultHandler {
	private String version;
	private String apkSize;
	private String apkUrl;
	private String description;
	/**
	 * -1 means no tracked element is open.
	 */
	private int currentElement = -1;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getApkSize() {
		return apkSize;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public String getDescription() {
		return description;
	}

	public void setApkUrl(String url) {
		this.apkUrl = url;
	}

	public void characters(char[] ch, int start, int length) {

		String chars = new String(ch, start, length);

		switch (currentElement) {
		case 0:
			version = chars;
			break;
		case 1:
			apkUrl = chars;
			break;
		case 2:
			apkSize = chars;
			break;
		// Description text that arrives in several characters calls is joined with newline
		// separators rather than overwritten.
		case 3:
			if (description == null) {
				description = chars;
			} else {
				description += "\n" + chars;
			}
			break;
		}
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void endElement(String uri, String lName, String name) {
		currentElement = -1;
	}

	public void startElement(String uri, String lName, String name,
			Attributes attr) {

		// Element names match case-sensitively, and any other element, including the root, sets
		// the code to -1.
		if (lName.equals("version")) {
			currentElement = 0;
		} else if (lName.equals("apksize")) {
			currentElement = 1;
		} else if (lName.equals("apkurl")) {
			currentElement = 2;
		} else if (lName.equals("desp")) {
			currentElement = 3;
		} else {
			currentElement = -1;
		}
	}

}
