/*
 * File content that also acts as an LIVMediaMessage. Name, size, ids and local path start empty
 * and are filled through setters.
 */
package ralredor.live800sdk.message.chat;

import ralredor.live800sdk.listener.LIVMediaMessage;

/**
 * 文件类型 属性有文件名，大小，文件路径
 *
 * The class name, lower-case c included, is also the stored content_type.
 */
public class LIVchatFileMessage extends LIVChatMessage implements LIVMediaMessage {

	/** 文件ID */
	private String fileId = "";

	/** 下载用的ID，与fileId相同 */
	private String mediaId = "";

	/** 文件名 */
	private String name = "";

	/** 文件大小，服务器给的字符串 */
	private String fileSize = "";

	/** 下载后的本地路径 */
	private String filePath = "";

	public LIVchatFileMessage() {
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	/**
	 * The media interface reads and writes mediaId alone; setFileId does not change it.
	 */
	@Override
	public String getMediaId() {
		return mediaId;
	}

	public String getName() {
		return name;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setName(String name) {
		this.name = name;
	}

}
