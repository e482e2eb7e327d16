/*
 * Image chat content carrying a local file path, the media ID set after upload, and the thumbnail
 * width and height. Through LIVMediaMessage, other code can set the media ID without knowing this
 * type. The no-argument constructor leaves every field at its default.
 */
package ralredor.live800sdk.message.chat;

import ralredor.live800sdk.listener.LIVMediaMessage;

/**
 * 图片类型 属性有文件路径，一些附加参数
 */
public class LIVChatImageMessage extends LIVChatMessage implements LIVMediaMessage {

	/** 文件夹ID 没上传成功就是空值 */
	private String mediaId = "";

	/** 文件路径，只有自己发的才有 */
	private String filePath = "";

	/** 缩略图宽度 */
	private int thumbnailWith = 0;

	/** 缩略图高度 */
	private int thumbnailHight = 0;

	public LIVChatImageMessage() {
	}

	/**
	 * Sets the path only; mediaId stays empty and both thumbnail sizes stay 0 until their setters
	 * run.
	 */
	public LIVChatImageMessage(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public String getMediaId() {
		return mediaId;
	}

	public int getThumbnailHight() {
		return thumbnailHight;
	}

	public int getThumbnailWith() {
		return thumbnailWith;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setThumbnailHight(int thumbnailHight) {
		this.thumbnailHight = thumbnailHight;
	}

	public void setThumbnailWith(int thumbnailWith) {
		this.thumbnailWith = thumbnailWith;
	}

}
