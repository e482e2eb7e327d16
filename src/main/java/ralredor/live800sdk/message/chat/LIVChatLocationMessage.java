/*
 * Location content. The constructor fixes the coordinates, scale and label. The map address, local
 * image path and country, province and city are filled later through setters.
 */
package ralredor.live800sdk.message.chat;

/**
 * 位置类型 属性有经纬度，缩放级别，位置描述，地图图片地址
 *
 */
public class LIVChatLocationMessage extends LIVChatMessage {

	/** 经度 */
	private double locationX = 0;

	/** 纬度 */
	private double locationY = 0;

	/** 缩放级别 */
	private int scale = 0;

	/** 位置描述; null means only the map address is sent */
	private String label;

	/** 地图图片地址 */
	private String locationUrl;

	/** 地图图片的本地路径 */
	private String filePath = "";

	private String country = "";

	private String province = "";

	private String city = "";

	/**
	 * Coordinates are stored as given, with no range check. locationUrl stays null until
	 * setLocationUrl is called, unlike the empty-string defaults of the other text fields besides
	 * label.
	 */
	public LIVChatLocationMessage(double locationX, double locationY, int scale, String label) {
		this.locationX = locationX;
		this.locationY = locationY;
		this.scale = scale;
		this.label = label;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getLabel() {
		return label;
	}

	public double getLocationX() {
		return locationX;
	}

	public double getLocationY() {
		return locationY;
	}

	public String getLocationUrl() {
		return locationUrl;
	}

	public String getProvince() {
		return province;
	}

	public int getScale() {
		return scale;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setLocationUrl(String locationUrl) {
		this.locationUrl = locationUrl;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
