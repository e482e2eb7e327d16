/*
 * Maps the sdk_setting table, holding a device token, a db_version number and a link to the
 * user_info row of an anonymous visitor. No field is marked as an id, so ORMLite DAO calls that
 * work by id, such as update, delete or queryForId, cannot be used. Rows are found by query
 * instead.
 */
package ralredor.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Bean类，根据@DatabaseField()指定列名，若指定为基本类型以外的类型，则相应列值为指定对象对应表格的id*/
@DatabaseTable(tableName = "sdk_setting")
public class LIVSdkSettingBean extends LIVDataBaseBean {
    @DatabaseField(columnName = "device_token",columnDefinition = "VARCHAR(128)")
    private String deviceToken;

    public String getDeviceToken() {
        return this.deviceToken;
    }

    @DatabaseField(columnName = "db_version", columnDefinition = "INTEGER")
    private int dbVersion;

    public int getDbVersion() {
        return this.dbVersion;
    }

    /**
     * Stores the user_info row id. A row read back holds a LIVUserInfoBean with only that id
     * filled in.
     */
    @DatabaseField(columnName = "anonymous_visitor_id",foreign = true)
    private LIVUserInfoBean anonymousVisitorId;

    public LIVUserInfoBean getAnonymousVisitorId() {
        return this.anonymousVisitorId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public void setAnonymousVisitorId(LIVUserInfoBean anonymousVisitorId) {
        this.anonymousVisitorId = anonymousVisitorId;
    }
}
