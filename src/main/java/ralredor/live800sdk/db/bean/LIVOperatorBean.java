/*
 * Maps one row of the operator table: a generated id and two strings for the operator photo, one
 * remote URL and one local. Conversation and message rows point to it by that id.
 */
package ralredor.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Bean类，根据@DatabaseField()指定列名，若指定为基本类型以外的类型，则相应列值为指定对象对应表格的id*/
@DatabaseTable(tableName = "operator")
public class LIVOperatorBean extends LIVDataBaseBean {
    /**
     * Assigned by the database on insert. This is the value other tables store when they reference
     * an operator.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;

    public int getId() {
        return this.id;
    }

    public String getPhotoRemoteUrl() {
        return photoRemoteUrl;
    }

    public String getPhotoLocalUrl() {
        return photoLocalUrl;
    }

    /**
     * The column is declared as VARCHAR(5120) and holds the remote photo address.
     */
    @DatabaseField(columnName = "photo_remote_url",columnDefinition = "VARCHAR(5120)")
    private String photoRemoteUrl;

    /**
     * The local counterpart of photoRemoteUrl, with the same column size.
     */
    @DatabaseField(columnName = "photo_local_url",columnDefinition = "VARCHAR(5120)")
    private String photoLocalUrl;

    public void setId(int id) {
        this.id = id;
    }

    public void setPhotoRemoteUrl(String photoRemoteUrl) { this.photoRemoteUrl = photoRemoteUrl; }

    public void setPhotoLocalUrl(String photoLocalUrl) {
        this.photoLocalUrl = photoLocalUrl;
    }

    @Override
    public String toString() {
        return "LIVOperatorBean{" +
                "id=" + this.id +
                ", photoRemoteUrl='" + this.photoRemoteUrl +'\'' +
                ", photoLocalUrl='" + this.photoLocalUrl + '\'' +
                '}';
    }
}
