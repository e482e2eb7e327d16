/*
 * Content object holding the three string parameters used to begin a chat. Each defaults to an
 * empty string rather than null, so the getters return a non-null value until a setter changes it.
 */
package ralredor.live800sdk.message.chat;

import ralredor.live800sdk.message.LIVMessageContent;

/**
 * 开始对话的到服务器聊天类 属性：受访客服ID，访客就那些技能组，聊天的语言，类型
 *
 */
public class LIVChatBeginMessage extends LIVMessageContent {
	// 受访客服ID
	private String operatorId = "";
	// 访客就那些技能组
	private String skillId = "";
	// 聊天的语言，类型
	private String prplType = "";

	public String getOperatorId() {
		return operatorId;
	}

	public String getPrplType() {
		return prplType;
	}

	public String getSkillId() {
		return skillId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public void setPrplType(String prplType) {
		this.prplType = prplType;
	}

	public void setSkillId(String skillId) {
		this.skillId = skillId;
	}

}
