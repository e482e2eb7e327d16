/*
 * Maps one row of the conversation table. It ties a target_connection row and an operator row to
 * routing ids, a cs_mode number, a msg_id and three boolean flags. ORMLite fills and saves the
 * fields by their annotations, and the two foreign fields store only the referenced rows' ids. The
 * routing skill id has two setters, setRoutingSkillId and setRouting_skill_id, and both write the
 * same field.
 */
package ralredor.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Bean类，根据@DatabaseField()指定列名，若指定为基本类型以外的类型，则相应列值为指定对象对应表格的id*/
@DatabaseTable(tableName = "conversation")
public class LIVConversationBean extends LIVDataBaseBean {
    /**
     * Assigned by the database on insert and 0 before that.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;

    public int getId() {
        return this.id;
    }

    /**
     * Only the target_connection row id is written. The referenced bean must therefore already
     * have its generated id when this row is saved, or 0 is stored. A row read back holds a bean
     * with only that id filled in.
     */
    @DatabaseField(columnName = "target_connection_id",foreign = true)
    private LIVTargetConnectionBean targetConnectionId;

    public LIVTargetConnectionBean getTargetConnectionId() {
        return this.targetConnectionId;
    }

    /**
     * Plain integer column. No allowed values are defined or checked here, and an unset mode is 0.
     */
    @DatabaseField(columnName = "cs_mode",columnDefinition = "INTEGER")
    private int csMode;

    public int getCsMode() {
        return this.csMode;
    }

    @DatabaseField(columnName = "routing_operator_id",columnDefinition = "VARCHAR(64)")
    private String routingOperatorId;

    public String getRoutingOperatorId() {
        return this.routingOperatorId;
    }

    @DatabaseField(columnName = "routing_skill_id",columnDefinition = "VARCHAR(64)")
    private String routing_skill_id;

    public String getRouting_skill_id() {
        return this.routing_skill_id;
    }

    /**
     * Follows the same foreign rule as targetConnectionId, storing the operator row id only.
     */
    @DatabaseField(columnName = "operator_id",foreign = true)
    private LIVOperatorBean operatorId;

    public LIVOperatorBean getOperatorId() {
        return this.operatorId;
    }

    @DatabaseField(columnName = "msg_id",columnDefinition = "VARCHAR(64)")
    private String msgId;

    public String getMsgId() {
        return this.msgId;
    }

    /**
     * The accessors are isChatting() and setChatting(), so bean tools see a property named
     * chatting. The column keeps the name is_chatting.
     */
    @DatabaseField(columnName = "is_chatting",columnDefinition = "BOOLEAN")
    private boolean isChatting;

    public boolean isChatting() {
        return isChatting;
    }

    public boolean isHasEvaluated() {
        return hasEvaluated;
    }

    public boolean isHasSentMsg() {
        return has_sent_msg;
    }

    @DatabaseField(columnName = "has_evaluated",columnDefinition = "BOOLEAN")
    private boolean hasEvaluated;

    @DatabaseField(columnName = "has_sent_msg",columnDefinition = "BOOLEAN")
    private boolean has_sent_msg;

    public void setId(int id) {
        this.id = id;
    }

    public void setTargetConnectionId(LIVTargetConnectionBean targetConnectionId) {
        this.targetConnectionId = targetConnectionId;
    }

    public void setCsMode(int csMode) {
        this.csMode = csMode;
    }

    public void setRoutingOperatorId(String routingOperatorId) {
        this.routingOperatorId = routingOperatorId;
    }

    /**
     * Has the same effect as setRouting_skill_id further down: both assign routing_skill_id.
     */
    public void setRoutingSkillId(String routing_skill_id) {
        this.routing_skill_id = routing_skill_id;
    }

    public void setOperatorId(LIVOperatorBean operatorId) { this.operatorId = operatorId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setChatting(boolean chatting) {
        isChatting = chatting;
    }

    public void setHasEvaluated(boolean hasEvaluated) {
        this.hasEvaluated = hasEvaluated;
    }

    public void setHasSentMsg(boolean has_sent_msg) { this.has_sent_msg = has_sent_msg; }

    /**
     * Duplicate of setRoutingSkillId. Either one changes the value saved to routing_skill_id.
     */
    public void setRouting_skill_id(String routing_skill_id) {
        this.routing_skill_id = routing_skill_id;
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString. A target connection prints its
        // connection, which prints its user info, so one call can expand three linked rows.
        return "LIVConversationBean{" +
                "id=" + id +
                ", targetConnectionId=" + targetConnectionId +
                ", csMode=" + csMode +
                ", routingOperatorId='" + routingOperatorId + '\'' +
                ", routing_skill_id='" + routing_skill_id + '\'' +
                ", operatorId=" + operatorId +
                ", msgId='" + msgId + '\'' +
                ", isChatting=" + isChatting +
                ", hasEvaluated=" + hasEvaluated +
                ", has_sent_msg=" + has_sent_msg +
                '}';
    }
}
