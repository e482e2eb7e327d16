/*
 * Maps one row of the message table, keeping the chat payload as JSON text in content and its
 * class name in content_type. getMessageContent turns that pair back into a typed
 * LIVMessageContent with Gson on first call and caches it. Neither that cache nor progress is a
 * column. Links to the conversation, target connection and operator rows are stored as their ids.
 * The status number and read flag are plain columns that callers keep through the setters.
 */
package ralredor.live800sdk.db.bean;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatLocationMessage;
import ralredor.live800sdk.message.chat.LIVChatSystemMessage;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;

/** Bean类，对应数据库表格的message表， 根据@DatabaseField()指定列名，若指定为基本类型以外的类型，则相应列值为指定对象对应表格的id*/
@DatabaseTable(tableName = "message")
public class LIVMessage extends LIVDataBaseBean {

    /**
     * Assigned by the database on insert and 0 before that.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;

    public int getId() {
        return this.id;
    }

    @DatabaseField(columnName = "conversation_id",foreign = true,columnDefinition = "INTEGER")
    private LIVConversationBean conversationId;

    public LIVConversationBean getConversationId() {
        return this.conversationId;
    }

    /**
     * Stored as a target_connection row id, separate from the one the conversation already links
     * to.
     */
    @DatabaseField(columnName = "target_connection",foreign = true,columnDefinition = "INTEGER")
    private LIVTargetConnectionBean targetConnectionBean;

    public LIVTargetConnectionBean getTargetConnectionBean() {
        return this.targetConnectionBean;
    }

    public String getTime() {
        return this.time;
    }

    /**
     * Kept as text in sent_time. No format is enforced here.
     */
    @DatabaseField(columnName = "sent_time",columnDefinition = "VARCHAR(64)")
    private String time = null;

    /**
     * Stored in the direction column and false for a new bean.
     */
    @DatabaseField(columnName = "direction",columnDefinition = "BOOLEAN")
    private boolean isMeSend = false;

    /**
     * Has no DatabaseField, so it lives only in memory. Every row loaded by ORMLite starts at -1
     * from this initializer.
     */
    private int progress = -1;
    /**
     * Values for sendOrReceivedStatus; the default 0 equals STATUS_NULL. The setter does not check
     * against them, so any int can be stored.
     */
    public static final int STATUS_NULL = 0;
    public static final int STATUS_SUCCES = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_DOWNLOAD = 4;

    @DatabaseField(columnName = "send_or_receive_status",columnDefinition = "SMALLINT")
    private int sendOrReceivedStatus = 0;

    public int getSendOrReceivedStatus() {
        return this.sendOrReceivedStatus;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * Not a column. A loaded row starts with null here, and getMessageContent builds the object
     * from content.
     */
    private LIVMessageContent messageContent = null;

    /**
     * Parses only while the cache is null, picking the class by an exact, case-sensitive match on
     * contentType. For example, "LIVchatFileMessage" with a lower-case c picks LIVchatFileMessage,
     * while "LIVChatFileMessage" matches nothing. An unmatched type or a null content leaves null,
     * so the next call parses again. contentType must be non-null whenever the cache is empty, or
     * equals throws NullPointerException.
     */
    public LIVMessageContent getMessageContent() {
        Gson gson = new Gson();
        if (this.messageContent == null) {
            if (this.contentType.equals("LIVChatTextMessage")) {
                this.messageContent = gson.fromJson(this.content, LIVChatTextMessage.class);
            } else if (this.contentType.equals("LIVChatSystemMessage")) {
                this.messageContent = gson.fromJson(this.content, LIVChatSystemMessage.class);
            } else if (this.contentType.equals("LIVChatImageMessage")) {
                this.messageContent = gson.fromJson(this.content, LIVChatImageMessage.class);
            } else if (this.contentType.equals("LIVChatVoiceMessage")) {
                this.messageContent = gson.fromJson(this.content, LIVChatVoiceMessage.class);
            } else if (this.contentType.equals("LIVChatLocationMessage")) {
                this.messageContent = gson.fromJson(this.content, LIVChatLocationMessage.class);
            } else if (this.contentType.equals("LIVchatFileMessage")) {
                this.messageContent = gson.fromJson(this.content, LIVchatFileMessage.class);
            } else if (this.contentType.equals("LIVChatVideoMessage")) {
                this.messageContent = gson.fromJson(this.content,LIVChatVideoMessage.class);
            }
        }
        return this.messageContent;
    }

    public boolean isMeSend() {
        return this.isMeSend;
    }

    public String getContentType() {
        return this.contentType;
    }

    @DatabaseField(columnName = "operator_id",foreign = true)
    private LIVOperatorBean operatorId;

    public LIVOperatorBean getOperatorId() {
        return this.operatorId;
    }

    public LIVMessage() {
    }

    /**
     * Fills the cache but leaves the content column null until setContent is called.
     * getMessageContent then returns the object passed here without reading content.
     */
    public LIVMessage(String time, boolean isMeSend, LIVMessageContent messageContent, String contentType) {
        this.time = time;
        this.isMeSend = isMeSend;
        this.messageContent = messageContent;
        this.contentType = contentType;
    }


    @DatabaseField(columnName = "content_type",columnDefinition = "VARCHAR(64)")
    private String contentType;

    @DatabaseField(columnName = "content",columnDefinition = "TEXT")
    private String content;

    public String getContent() {
        return content;
    }

    @DatabaseField(columnName = "is_read",columnDefinition = "BOOLEAN")
    private boolean isRead = false;

    public void setId(int id) {
        this.id = id;
    }

    public void setConversationId(LIVConversationBean conversationId) {
        this.conversationId = conversationId;
    }

    public void setTargetConnectionBean(LIVTargetConnectionBean targetConnectionBean) {
        this.targetConnectionBean = targetConnectionBean;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMeSend(boolean meSend) {
        isMeSend = meSend;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSendOrReceivedStatus(int sendOrReceivedStatus) {
        this.sendOrReceivedStatus = sendOrReceivedStatus;
    }

    /**
     * Replaces only the cache. content and contentType keep their old values, so a saved row still
     * holds the previous JSON.
     */
    public void setMessageContent(LIVMessageContent messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Does not clear the cache, so once getMessageContent has built an object, a new type has no
     * effect on it.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Does not clear the cache either. After the first getMessageContent call, a new JSON string
     * is saved but not reflected in the returned object.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setOperatorId(LIVOperatorBean operatorId) {
        this.operatorId = operatorId;
    }

    public int getProgress() {
        return this.progress;
    }
}
