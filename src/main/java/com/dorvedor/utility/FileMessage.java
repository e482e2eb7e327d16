/*
 * Holds one file entry: its id, name, URL, size, type and action. Fields default to "".
 */
package com.dorvedor.utility;

public class FileMessage {
	final MessageParser parser;
	public String pageId = "";
	public String parentType = "";
	public String fileId = "";
	public String fileName = "";
	public String fileUrl = "";
	public String fileSize = "";
	public String fileType = "";
	public String action = "";
	public String content = "";

	public FileMessage(final MessageParser parser) {
		this.parser = parser;
	}
}
