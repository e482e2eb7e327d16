/*
 * Parses an XML message string into a DOM and hands each msg element to a FaqParser. The parser is
 * looked up in FaqCache's sectionsByType map by the element's tp attribute. Elements whose tp is
 * empty or unregistered are skipped. Null or blank input returns without parsing, and parser
 * configuration, SAX and IO errors are printed and swallowed.
 */
package com.dorvedor.utility;

import android.text.TextUtils;
import android.util.Log;

import com.dorvedor.cache.FaqCache;
import com.dorvedor.faq.FaqParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MessageXmlParser {
	public static void parseMessages(String xmlMessages) {
		// DocumentBuilderFactory用于解析XML文档的一个工厂类
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
			// A null stream means the input was null or blank, so there is nothing to parse.
			InputStream xmlMessageStream = toInputStream(xmlMessages);
			if (xmlMessageStream == null)
				return;
			// 参数为xml文档输入流
			Document documentElement = builder.parse(xmlMessageStream);
			// 获取文档根元素
			Element root = documentElement.getDocumentElement();
			// 获取msg元素，此处返回NodeList元素集合
			NodeList msgElements = root.getElementsByTagName("msg");
			// getElementsByTagName searches all descendants of the root, so nested msg elements
			// are dispatched too.
			for (int i = 0; i < msgElements.getLength(); i++) {
				Element msgElement = (Element) msgElements.item(i);
				// 从msg元素中获取消息类型属性类型
				String tp = msgElement.getAttribute("tp");
				// (关键字key,所在的区域section)类型的hashmap
				HashMap<String, FaqParser> sectionMap = FaqCache.getInstance().sectionsByType;

				// For tp 816 the whole XML is logged and its faq children are walked. The dispatch
				// below runs independently of this check, so an 816 element still reaches its
				// registered parser.
				if (tp.equals("816")) {
					Log.d("816", xmlMessages);
					NodeList nodes = msgElement.getElementsByTagName("faq");
					for (int k = 0; k < nodes.getLength(); k++) {
						Element msgItem = (Element) nodes.item(k);
						if (msgItem == null || nodes.item(k).getFirstChild() == null) {
							Log.d("", "msg");
						}
						// 获取faq类型属性
						String ft = msgItem.getAttribute("ft");
					}
				}
				// 若该节点下msg元素中的tp值在key值集合中，则获取tp的value，即调相应的解析器进行解析
				if (!TextUtils.isEmpty(tp)) {
					// getAttribute returns an empty string for a missing tp, which the isEmpty
					// check above filters out before the map lookup.
					if (sectionMap.containsKey(tp)) {
						FaqParser parser = sectionMap.get(tp);
						parser.parse(msgElement);
					}
				}
			}
			xmlMessageStream.close();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for null, empty or whitespace-only input; otherwise it wraps the string's bytes
	 * in the platform default charset.
	 */
	private static InputStream toInputStream(String xmlMessages) {
		if (xmlMessages == null || xmlMessages.trim().equals(""))
			return null;
		InputStream xmlMessageStream = null;
		try {
			xmlMessageStream = new ByteArrayInputStream(xmlMessages.getBytes());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlMessageStream;
	}
}
