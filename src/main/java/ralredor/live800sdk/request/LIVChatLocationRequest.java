/*
 * Carries the user's location as a "location" message in one of two shapes: a map URL alone, or
 * longitude, latitude, zoom scale and a text label. Every field starts as an empty string.
 * Whatever group a constructor does not set stays empty, and the setters can fill it in later.
 */
package ralredor.live800sdk.request;

/**
 * 在线客服地理位置信息请求
 *
 */

public class LIVChatLocationRequest extends LIVRequest {
    private String msgType = "location";
    private String locationUrl = "";
    private String locationX = "";
    private String locationY = "";
    private String scale = "";
    private String label = "";

    /**
     * 仅用locationUrl创建
     *
     * @param locationUrl  地图定位地址
     */

    public LIVChatLocationRequest(String locationUrl) {
        // For example, new LIVChatLocationRequest(url) leaves locationX, locationY, scale and
        // label as empty strings.
        this.locationUrl = locationUrl;
    }

    /**
     * 用除locationUrl外的参数创建
     *
     * @param locationX  用户的经度坐标
     * @param locationY  用户的纬度坐标
     * @param scale      缩放级别
     * @param label      用户的位置描述
     */

    public LIVChatLocationRequest(String locationX, String locationY, String scale, String label) {
        // Coordinates and scale are kept as strings exactly as passed, and locationUrl stays
        // empty.
        this.locationX = locationX;
        this.locationY = locationY;
        this.scale = scale;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public String getLocationX() {
        return locationX;
    }

    public String getLocationY() {
        return locationY;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getScale() {
        return scale;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
