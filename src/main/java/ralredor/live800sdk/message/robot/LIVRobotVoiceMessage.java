/*
 * Holds a robot's voice reply, filled field by field through setters, with no getters in the
 * class. Every string starts empty rather than null, and needEva starts at the inherited
 * NOT_NEED_EVA.
 */
package ralredor.live800sdk.message.robot;

public class LIVRobotVoiceMessage extends LIVRobotMessage {
	private String id="";//机器人回复我们用户问题的id
	private String chatDetailId="";
	private int needEva=NOT_NEED_EVA;//是否需要评价
	private String question="";
	private String link="";//语音地址
	private String time="";//语音长度
	private String title="";//语音标题

	public void setChatDetailId(String chatDetailId) {
		this.chatDetailId = chatDetailId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setNeedEva(int needEva) {
		this.needEva = needEva;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
