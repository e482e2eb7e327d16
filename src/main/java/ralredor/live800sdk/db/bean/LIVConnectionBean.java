/*
 * Maps one row of the connection table: a generated id, the user_info row it belongs to, a token
 * and a last access time. ORMLite reads and writes each field through its DatabaseField column
 * name.
 */
package ralredor.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Bean类，根据@DatabaseField()指定列名，若指定为基本类型以外的类型，则相应列值为指定对象对应表格的id*/
@DatabaseTable(tableName = "connection")
public class LIVConnectionBean extends LIVDataBaseBean {
    public LIVConnectionBean() {
    }

    /**
     * The database assigns this on insert and ORMLite writes it back here. It stays 0 on a bean
     * that has not been created yet.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;

    public int getId() {
        return this.id;
    }

    /**
     * Only the referenced user's id is stored. A row read back holds a LIVUserInfoBean with just
     * its id set, because foreignAutoRefresh is not enabled.
     */
    @DatabaseField(columnName = "user_info_id",foreign = true,columnDefinition = "INTEGER")
    private LIVUserInfoBean userInfoId;

    public LIVUserInfoBean getUserInfoId() {
        return this.userInfoId;
    }

    @DatabaseField(columnName = "token",columnDefinition = "VARCHAR(128)")
    private String token;

    /**
     * Boxes the primitive field, so the result is never null. A time that was never set reads as
     * 0.
     */
    public Long getLastAccessTime() {
        return lastAccessTime;
    }

    public String getToken() {
        return this.token;
    }

    @DatabaseField(columnName = "last_access_time",columnDefinition = "DECIMAL")
    private long lastAccessTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserInfoId(LIVUserInfoBean userInfoId) {
        this.userInfoId = userInfoId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    @Override
    public String toString() {
        return "id:" + this.id + "userId:" + this.userInfoId + "token:" + this.token + "lastAccessTime:" + this.lastAccessTime;
    }
}
