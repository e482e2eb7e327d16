/*
 * Holds the parameters for connecting to the server: channel, merchant service account and user id
 * come from the constructor, and optional user info and a token are added through setters before
 * the request is used.
 */
package ralredor.live800sdk.request;

/**
 * 连接服务器请求
 *
 */

public class LIVConnectRequest extends LIVRequest {
    /**
     * Package-private with no setter, so it stays "android" unless code in this package changes
     * it.
     */
    String mobileOsName = "android";
    private String channelType = "sdkchat";
    private String serviceAccount = "";
    private String userAccount = "";
    private LIVUserInfo info = null;
    private String token = "";


    /**
     * @param channelType     设置渠道
     * @param serviceAccount  设置商户服务account
     * @param userAccount     用来标识用户的唯一id
     */
    public LIVConnectRequest(String channelType, String serviceAccount, String userAccount) {
        // This is the only constructor, so the "sdkchat" default is always overwritten, even by
        // null.
        this.channelType = channelType;
        this.serviceAccount = serviceAccount;
        this.userAccount = userAccount;
    }

    public String getChannelType() {
        return channelType;
    }

    public LIVUserInfo getInfo() {
        return info;
    }

    public String getMobileOsName() {
        return mobileOsName;
    }

    public String getServiceAccount() {
        return serviceAccount;
    }

    public String getToken() {
        return token;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setInfo(LIVUserInfo info) {
        this.info = info;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
