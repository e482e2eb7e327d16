/*
 * Robot message carrying an evaluation flag, a return code and a tip text; the single constructor
 * sets all three and setters can change them later.
 */
package ralredor.live800sdk.message.robot;

public class LIVRobotSystemMessage extends LIVRobotMessage {
	/**
	 * The -1 and empty defaults are always replaced, since the only constructor assigns all three
	 * fields.
	 */
	private int needEva=-1;//是否需要评价
	private int code=-1;//返回码
	private String tip="";//提示语

	public LIVRobotSystemMessage(int needeva,int code,String tip){
		this.needEva=needeva;
		this.code=code;
		this.tip=tip;
	}
	public int getCode() {
		return code;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * Returns an int flag, not a boolean; compare it with NEED_EVA (1) or NOT_NEED_EVA (0).
	 */
	public int isNeedEva() {
		return needEva;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setNeedEva(int needEva) {
		this.needEva = needEva;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}
