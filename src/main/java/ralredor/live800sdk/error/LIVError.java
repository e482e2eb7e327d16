package ralredor.live800sdk.error;

/**
 * 错误信息
 *
 */
public class LIVError {

	/**
	 * code is a local code such as "19999" or the code the server replied with; content is the
	 * text shown to the user.
	 */
	private String code = "";
	private String content = "";

	public LIVError(String code, String content) {
		this.code = code;
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
