/*
 * Holds one evaluation option: its display content, an associated value and whether it is
 * currently clicked, all set together by the constructor and changeable afterwards through
 * setters.
 */
package ralredor.ui.entily;

/**
 * 评价需要的实体
 * 
 *
 */
public class EvaluateEntily {

	private String Content = "";
	private String value = "";
	/**
	 * The click flag starts false, but the constructor always overwrites it with the value passed
	 * in.
	 */
	private boolean isclick = false;

	public EvaluateEntily(String content, String value, boolean isclick) {
		super();
		Content = content;
		this.value = value;
		this.isclick = isclick;

	}

	public String getContent() {
		return Content;
	}

	public String getValue() {
		return value;
	}

	public boolean isIsclick() {
		return isclick;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setIsclick(boolean isclick) {
		this.isclick = isclick;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
