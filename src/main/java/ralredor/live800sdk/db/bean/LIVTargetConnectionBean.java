/*
 * Maps one row of the target_connection table. It holds per-target settings (the target id, file
 * server URL, service status, survey URL and map data) plus the connection row it belongs to.
 * Conversation and message rows point here by id, and this row points to connection by id, which
 * in turn points to user_info.
 */
package ralredor.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Bean类，根据@DatabaseField()指定列名，若指定为基本类型以外的类型，则相应列值为指定对象对应表格的id*/
@DatabaseTable(tableName = "target_connection")
public class LIVTargetConnectionBean extends LIVDataBaseBean {
    /**
     * Assigned by the database on insert. Conversation and message rows store this number.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;

    public int getId() {
        return this.id;
    }

    @DatabaseField(columnName = "target_id",columnDefinition = "VARCHAR(128)")
    private String targetId;

    public String getTargetId() {
        return this.targetId;
    }

    @DatabaseField(columnName = "file_server_url",columnDefinition = "VARCHAR(1024)")
    private String fileServerUrl;

    public String getFileServerUrl() {
        return this.fileServerUrl;
    }

    /**
     * SMALLINT column. No status values are defined in this class, and an unset status is 0.
     */
    @DatabaseField(columnName = "service_status",columnDefinition = "SMALLINT")
    private int serviceStatus;

    public int getServiceStatus() {
        return this.serviceStatus;
    }

    @DatabaseField(columnName = "survey_url",columnDefinition = "VARCHAR(5120)")
    private String surveyUrl;

    public String getSurveyUrl() {
        return this.surveyUrl;
    }

    @DatabaseField(columnName = "map_key",columnDefinition = "VARCHAR(128)")
    private String mapKey;

    public String getMapKey() {
        return this.mapKey;
    }

    @DatabaseField(columnName = "map_extra_info",columnDefinition = "VARCHAR(512)")
    private String mapExtraInfo;

    public String getMapExtraInfo() {
        return this.mapExtraInfo;
    }

    /**
     * Stores the connection row id. A loaded bean holds a LIVConnectionBean with only its id set
     * unless it is refreshed.
     */
    @DatabaseField(columnName = "connection_id",foreign = true,columnDefinition = "INTEGER")
    private LIVConnectionBean connectionId;

    public LIVConnectionBean getConnectionId() {
        return this.connectionId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTargetId(String targetId) { this.targetId = targetId; }

    public void setFileServerUrl(String fileServerUrl) { this.fileServerUrl = fileServerUrl; }

    public void setServiceStatus(int serviceStatus) { this.serviceStatus = serviceStatus; }

    public void setSurveyUrl(String surveyUrl) { this.surveyUrl = surveyUrl; }

    public void setMapKey(String mapKey) { this.mapKey = mapKey; }

    public void setMapExtraInfo(String mapExtraInfo) { this.mapExtraInfo = mapExtraInfo; }

    public void setConnectionId(LIVConnectionBean connectionId) { this.connectionId = connectionId; }

    @Override
    public String toString() {
        // Labels and values are joined with no separators, and the connection's own toString is
        // appended. For example, id 3 and target id t1 print as "id:3target_id:t1".
        return "id:" + this.id + "target_id:" + this.targetId + "fileServerUrl:" + this.fileServerUrl + "service_status:" + this.serviceStatus + "survey_url:" + this.surveyUrl + "map_key:" + this.mapKey + "map_extra_info:" + this.mapExtraInfo + "connecttion_id" + this.connectionId;
    }
}
