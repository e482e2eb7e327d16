package ralredor.live800sdk.request;

/**
 * 访客信息
 *
 */

public class LIVUserInfo {
    /**
     * Sent as "info" in the connect and begin requests, so the field names are the JSON keys.
     * Unset fields stay null and are left out of the JSON; an anonymous visitor sends an empty
     * object.
     */
    private String userId;
    private String name;
    private String gender;
    private String memo;
    private String loginName;
    private String mobileNo;
    private String grade;
    private String userPhotoWebUrl;
    private String other;

    public String getGender() {
        return gender;
    }

    public String getGrade() {
        return grade;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMemo() {
        return memo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhotoWebUrl() {
        return userPhotoWebUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPhotoWebUrl(String userPhotoWebUrl) {
        this.userPhotoWebUrl = userPhotoWebUrl;
    }
}
