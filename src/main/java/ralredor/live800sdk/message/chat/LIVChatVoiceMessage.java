/*
 * Voice chat content with a file path, an integer duration, the media ID after upload, and
 * playback and read flags. The two-argument constructor sets the path and duration, while both
 * flags start false and mediaId empty.
 */
package ralredor.live800sdk.message.chat;

import ralredor.live800sdk.listener.LIVMediaMessage;

/**
 * 音频类型 属性有文件路径，一些附加参数
 *
 */
public class LIVChatVoiceMessage extends LIVChatMessage implements LIVMediaMessage {

	/** 文件夹ID */
	private String mediaId = "";

	/** 文件路径，只有自己发的才有 */
	private String filePath = "";

	/** 长度 */
	private int duration = 0;

	/** 是否正在播放 */
	private boolean isPlay = false;

	/** 是否已读 */
	private boolean isRead = false;

	public LIVChatVoiceMessage() {
	}

	public LIVChatVoiceMessage(String filePath, int duration) {
		this.filePath = filePath;
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public String getMediaId() {
		return mediaId;
	}

	public boolean isPlay() {
		return isPlay;
	}

	/**
	 * Separate from the read flag on the wrapping LIVMessage; setting one does not change the
	 * other.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	/**
	 * Only stores the flag; nothing here starts or stops playback.
	 */
	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

}
