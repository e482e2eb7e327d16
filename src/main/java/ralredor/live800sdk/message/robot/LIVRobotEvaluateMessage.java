/*
 * Read-only view of a user's rating of a robot answer: the rated question, the answer's id, the
 * rating value and its text, each empty until filled.
 */
package ralredor.live800sdk.message.robot;

public class LIVRobotEvaluateMessage extends LIVRobotMessage {
	private String question="";//被评价的问题
	private String id="";//机器人回答的id
	private String value="";//评价值
	private String content="";//评价内容

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getValue() {
		return value;
	}
}
