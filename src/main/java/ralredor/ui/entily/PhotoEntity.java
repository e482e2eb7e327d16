/*
 * A mutable holder for one image's path, name and selected flag, with plain getters and setters
 * and no checks.
 */
package ralredor.ui.entily;

/**
 * 图片对应实体类
 */
public class PhotoEntity {

	private String Path = null;
	private String name = null;
	/**
	 * This is a boxed Boolean, so setIsHave(null) stores null, and callers that unbox getIsHave
	 * must guard against it.
	 */
	private Boolean isHave = false;//选中的

	public Boolean getIsHave() {
		return isHave;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return Path;
	}

	public void setIsHave(Boolean isHave) {
		this.isHave = isHave;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.Path = path;
	}

}
