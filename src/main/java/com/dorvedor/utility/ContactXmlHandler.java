/*
 * SAX handler that copies the attributes of each msg element into the ContactInfo it was given. If
 * several msg elements occur, the last one's values win. A missing attribute makes getValue return
 * null, so the matching field becomes null.
 */
package com.dorvedor.utility;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * 联系人xml解析器
 */
@SuppressWarnings("unused")
public class ContactXmlHandler extends DefaultHandler {
	/**
	 * Supplied by the caller and mutated in place; the parsed result is read from this object
	 * after parsing ends.
	 */
	private ContactInfo contact;
	private String text;

	public ContactXmlHandler(ContactInfo contact) {

		this.contact = contact;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Keeps only the most recent character chunk, replacing any earlier one.
		text = new String(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Matched by local name, case-insensitively, so "MSG" and "msg" are both handled.
		if (localName.equalsIgnoreCase("msg")) {
			contact.setName(attributes.getValue("na")); // 设置名称
			contact.setGender(attributes.getValue("gen")); // 设置性别
			contact.setPhone(attributes.getValue("ph1")); // 设置电话
			contact.setCategory(attributes.getValue("cgy")); // 设置类型名称
			contact.setMemo(attributes.getValue("memo")); // 设置备注信息
		}
	}
}
