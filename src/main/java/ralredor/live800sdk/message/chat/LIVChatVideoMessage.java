/*
 * Video chat content holding the video and thumbnail paths, a separate media ID for each after
 * upload, and a duration kept as a string. The two-argument constructor sets both paths; both
 * media IDs stay empty until set, and setMediaId is also reachable through LIVMediaMessage.
 */
package ralredor.live800sdk.message.chat;

import ralredor.live800sdk.listener.LIVMediaMessage;

/**
 * 视频类型 属性有图片文件路径，一些附加参数
 *
 */
public class LIVChatVideoMessage extends LIVChatMessage implements LIVMediaMessage {

	/** 文件夹ID 没上传成功就是空值 */
	private String mediaId = "";

	/** 缩略图文件夹ID 没上传成功就是空值 */
	private String ThumbMediaId = "";

	/** 文件路径，只有自己发的才有 */
	private String filePath = "";

	/** 缩略图路径 */
	private String thumbnailPath = "";

	/** 视频/语音长度 */
	private String duration;

	public LIVChatVideoMessage() {
	}

	public LIVChatVideoMessage(String filePath, String thumbnailPath) {
		this.filePath = filePath;
		this.thumbnailPath = thumbnailPath;
	}

	/**
	 * Returns null until setDuration runs, since this field has no initializer, unlike the other
	 * string fields here.
	 */
	public String getDuration() {
		return duration;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public String getMediaId() {
		return mediaId;
	}

	public String getThumbMediaId() {
		return ThumbMediaId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setThumbMediaId(String thumbMediaId) {
		ThumbMediaId = thumbMediaId;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

}
