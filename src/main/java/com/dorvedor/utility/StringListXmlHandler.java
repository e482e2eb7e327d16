/*
 * Collects text only while a msg element is open: startElement opens a buffer, characters appends
 * to it, and endElement adds it and closes it. Text outside msg is ignored. Elements are matched
 * by localName, so the SAX parser must report local names.
 */
package com.dorvedor.utility;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a list of names (chat categories or chat subjects): the text of each msg element, in
 * document order.
 */
public class StringListXmlHandler extends DefaultHandler {
	private ArrayList<String> list;
	/**
	 * Null outside a msg element; that null is what makes characters ignore other text.
	 */
	private StringBuilder text = null;

	public StringListXmlHandler(ArrayList<String> list) {
		this.list = list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("msg")) {
			// A nested msg restarts the buffer, so <msg>a<msg>b</msg>c</msg> adds only "b".
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (text != null) {
			// SAX may split one text run over several calls, so chunks are appended rather than
			// replaced.
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("msg") && text != null) {
			// The text is stored untrimmed, and an empty <msg/> adds "".
			list.add(text.toString());
			text = null;
		}
	}
}
