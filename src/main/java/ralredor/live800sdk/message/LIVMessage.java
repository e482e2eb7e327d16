/*
 * Wraps one displayed message: a time string, whether the local user sent it, and its
 * LIVMessageContent, which is one of the chat content subclasses. It also keeps UI state for
 * progress, send or receive status and the read flag. The constructor sets only the first three,
 * so a new message starts with no progress, STATUS_NULL and unread.
 */
package ralredor.live800sdk.message;

/**
 * 所有显示消息的物件属性集合
 *
 */
public class LIVMessage {

	/**
	 * The allowed values for sendOrReceivedStatus, and STATUS_NULL is also its starting value; the
	 * setter does not check that a value is one of these.
	 */
	public static final int STATUS_NULL = 0;
	public static final int STATUS_SUCCES = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_DOWNLOAD = 4;

	private String time = null;

	private boolean isMeSend = false;

	/**
	 * -1 means no progress has been reported yet, which is where every new message starts.
	 */
	private int progress = -1;

	private int sendOrReceivedStatus = STATUS_NULL;

	private String photoUrl = null;

	private LIVMessageContent messageContent = null;

	private boolean isRead = false;

	public LIVMessage(String time, boolean isMeSend, LIVMessageContent messageContent) {
		super();
		this.time = time;
		this.isMeSend = isMeSend;
		this.messageContent = messageContent;
	}

	public LIVMessageContent getMessageContent() {
		return messageContent;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getProgress() {
		return progress;
	}

	public int getSendOrReceivedStatus() {
		return sendOrReceivedStatus;
	}

	public String getTime() {
		return time;
	}

	public boolean isMeSend() {
		return isMeSend;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setMeSend(boolean isMeSend) {
		this.isMeSend = isMeSend;
	}

	public void setMessageContent(LIVMessageContent messageContent) {
		this.messageContent = messageContent;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setSendOrReceivedStatus(int sendOrReceivedStatus) {
		this.sendOrReceivedStatus = sendOrReceivedStatus;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
