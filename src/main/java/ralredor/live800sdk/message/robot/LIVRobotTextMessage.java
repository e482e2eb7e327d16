/*
 * Robot text reply holding the reply content, the id, chat detail id and question it relates to,
 * and an evaluation flag; the content is set at construction and everything else through setters.
 */
package ralredor.live800sdk.message.robot;

public class LIVRobotTextMessage extends LIVRobotMessage{
	private String content="";//机器人文字回复内容
	private String id="";//机器人回复我们用户问题的id
	private String chatDetailId="";//"chatDetailId":"97772695_1519"
	/**
	 * Starts as NOT_NEED_EVA (0), and only setNeedEva changes it.
	 */
	private int needEva=NOT_NEED_EVA;//是否需要评价
	private String question="";//"question":"有没有折扣"

	/**
	 * Sets only content; id, chatDetailId and question stay empty strings until their setters are
	 * called.
	 */
	public LIVRobotTextMessage(String content){
		this.content=content;
	}
	public String getChatDetailId() {
		return chatDetailId;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public int getNeedEva() {
		return needEva;
	}

	public String getQuestion() {
		return question;
	}

	public void setChatDetailId(String chatDetailId) {
		this.chatDetailId = chatDetailId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNeedEva(int needEva) {
		this.needEva = needEva;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
