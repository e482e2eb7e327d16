package com.dorvedor.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a chat's subject and rating: one ResponseItem per msg element, whose attributes carry the
 * names cmd=335 sends them under (subject, grade, comment).
 */
public class ResponseXmlHandler extends DefaultHandler {
	private ArrayList<ResponseItem> items;

	public ResponseXmlHandler(ArrayList<ResponseItem> items) {
		this.items = items;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("msg")) {
			ResponseItem item = new ResponseItem();
			item.setSubject(attributes.getValue("subject"));
			item.setGrade(attributes.getValue("grade"));
			item.setMemo(attributes.getValue("comment"));
			items.add(item);
		}
	}
}
