/*
 * Process-wide holder for the current session's beans: SDK setting, connection, target connection,
 * conversation, operator, message and user info, each read and written through a plain getter and
 * setter. The single shared instance is built lazily through a nested holder class on the first
 * getInstance call. LIVDataManager.switchUser fills the connection, target connection and
 * conversation here. Other LIVDataManager methods read those beans, and the operator, back instead
 * of taking them as parameters.
 */
package ralredor.live800sdk.db.dao;

import ralredor.live800sdk.db.bean.LIVConnectionBean;
import ralredor.live800sdk.db.bean.LIVConversationBean;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.bean.LIVOperatorBean;
import ralredor.live800sdk.db.bean.LIVSdkSettingBean;
import ralredor.live800sdk.db.bean.LIVTargetConnectionBean;
import ralredor.live800sdk.db.bean.LIVUserInfoBean;

public class LIVDataForDB {

    private LIVSdkSettingBean sdkSettingBean;
    private LIVConnectionBean connectionBean;
    private LIVTargetConnectionBean targetConnectionBean;
    private LIVConversationBean conversationBean;
    private LIVOperatorBean operatorBean;

    /**
     * Every field starts as null, and its getter returns null until the matching setter has run.
     */
    private LIVMessage messageBean;
    private LIVUserInfoBean userInfoBean;


    /**
     * The constructor is package-private, so classes in this package could build extra instances;
     * getInstance returns the shared one.
     */
    LIVDataForDB() {
    }

    /**
     * The JVM initializes this nested class only on first use, so INSTANCE is created lazily and
     * exactly once, even when several threads call getInstance at the same moment.
     */
    private static class live800Instance {
        private final static LIVDataForDB INSTANCE = new LIVDataForDB();
    }

    public static LIVDataForDB getInstance() {
        return live800Instance.INSTANCE;
    }

    public LIVConnectionBean getConnectionBean() {
        return connectionBean;
    }

    public LIVConversationBean getConversationBean() {
        return conversationBean;
    }

    public LIVMessage getMessageBean() {
        return messageBean;
    }

    public LIVOperatorBean getOperatorBean() {
        return operatorBean;
    }

    public LIVSdkSettingBean getSdkSettingBean() {
        return sdkSettingBean;
    }

    public LIVTargetConnectionBean getTargetConnectionBean() {
        return targetConnectionBean;
    }

    public LIVUserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setConnectionBean(LIVConnectionBean connectionBean) {
        this.connectionBean = connectionBean;
    }

    public void setConversationBean(LIVConversationBean conversationBean) {
        this.conversationBean = conversationBean;
    }

    public void setMessageBean(LIVMessage messageBean) {
        this.messageBean = messageBean;
    }

    public void setOperatorBean(LIVOperatorBean operatorBean) {
        this.operatorBean = operatorBean;
    }

    public void setSdkSettingBean(LIVSdkSettingBean sdkSettingBean) {
        this.sdkSettingBean = sdkSettingBean;
    }

    public void setTargetConnectionBean(LIVTargetConnectionBean targetConnectionBean) {
        this.targetConnectionBean = targetConnectionBean;
    }

    public void setUserInfoBean(LIVUserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
