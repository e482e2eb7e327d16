/*
 * Pairs a thumbnail file path with the original image's width and height; every field is a plain
 * mutable value.
 */
package ralredor.ui.entily;

/**
 * 图片的缩略图
 * 
 *
 */
public class ThumbnailInfo {

	/**
	 * Defaults are an empty path and zero sizes, so an unset instance reads as 0 by 0 rather than
	 * null.
	 */
	private String thumbnailFilePath = ""; // 缩略图路径
	private int with = 0; // 原图宽度
	private int hight = 0; // 原图高度

	public int getHight() {
		return hight;
	}

	public String getThumbnailFilePath() {
		return thumbnailFilePath;
	}

	public int getWith() {
		return with;
	}

	public void setHight(int hight) {
		this.hight = hight;
	}

	public void setThumbnailFilePath(String thumbnailFilePath) {
		this.thumbnailFilePath = thumbnailFilePath;
	}

	public void setWith(int with) {
		this.with = with;
	}

}
