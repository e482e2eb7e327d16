/*
 * Turns SDK events (user login, connect responses, conversation start and end, operator
 * assignment, message creation) into rows stored through LIVDataDaoUtil. Most writers look a row
 * up first and then either add a new one or update the existing one, inside a synchronized block
 * on one of the tag strings for that table, so two threads cannot both insert the same row.
 * Several methods read the current connection, target connection or conversation from LIVDataForDB
 * instead of taking it as a parameter. For them, switchUser or the LIVDataForDB setters must run
 * first, or they dereference null. Lookups report a missing row as null or as an empty string.
 */
package ralredor.live800sdk.db.dao;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ralredor.live800sdk.db.bean.LIVConnectionBean;
import ralredor.live800sdk.db.bean.LIVConversationBean;
import ralredor.live800sdk.db.bean.LIVDataBaseBean;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.bean.LIVOperatorBean;
import ralredor.live800sdk.db.bean.LIVSdkSettingBean;
import ralredor.live800sdk.db.bean.LIVTargetConnectionBean;
import ralredor.live800sdk.db.bean.LIVUserInfoBean;
import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatLocationMessage;
import ralredor.live800sdk.message.chat.LIVChatSystemMessage;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;
import ralredor.live800sdk.request.LIVUserInfo;
import ralredor.live800sdk.response.LIVConnectResponse;

public class LIVDataManager {

    /**
     * These literals double as lock objects. Java interns string literals, so any code that
     * synchronizes on the same text shares the lock.
     */
    public static final String SDK_SETTING_TAG = "sdk_setting";
    public static final String CONNECTION_TAG = "connection";
    public static final String TARGET_CONNECTION_TAG = "TargetConnection";
    public static final String OPERATOR_TAG = "Operator";
    public static final String USER_INFO_TAG = "user_info_tag";
    public static final String MESSAGE_TAG = "message";
    public static final String CONVERSATION_TAG = "Conversation";

    private static String TAG = "TAG";
    /**
     * The only target id this class creates or updates target connection rows for.
     */
    private final static String TARGET_ID = "live800";
    private Context context;

    /**
     * @param context
     * @return
     * @function 获取当前应用的LIVSdkSettingBean
     */

    private static LIVSdkSettingBean getLIVSdkSettingBean(Context context) {
        // Returns the first settings row, or null when there are none or the query failed.
        LIVSdkSettingBean b = null;
        List<LIVDataBaseBean> beans = LIVDataDaoUtil.allQuery(context, LIVSdkSettingBean.class);
        if (beans == null || beans.size() == 0) {
            return b;
        }
        b = (LIVSdkSettingBean) beans.get(0);
        return b;
    }

    /**
     * @param context
     * @return
     * @function 获取当前应用连接信息
     */
    public static LIVConnectionBean getLIVConnectionBeanForLIVUserInfoBean(Context context, LIVUserInfoBean bean) {
        LIVConnectionBean b = null;
        // Matches connection rows whose user_info_id refers to bean, and uses the first one.
        List<LIVDataBaseBean> beans = LIVDataDaoUtil.queryForEqualsField(context, LIVConnectionBean.class, "user_info_id", bean);
        if (beans == null || beans.size() == 0) {
            return b;
        }
        b = (LIVConnectionBean) beans.get(0);
        return b;
    }

    public static LIVConversationBean getLIVConversationBeanForLIVTargetConnectionBean(Context context, LIVTargetConnectionBean bean) {
        LIVConversationBean c = null;
        // Java monitors are reentrant, so switchUser can call this while it already holds
        // CONVERSATION_TAG.
        synchronized (CONVERSATION_TAG) {
            List<LIVDataBaseBean> beans = LIVDataDaoUtil.queryForEqualsField(context, LIVConversationBean.class, "target_connection_id", bean);
            if (beans == null || beans.size() == 0) {
                return c;
            } else {
                // Takes the last row returned, not the first. The query sets no order, so which
                // conversation that is depends on the order the database returns.
                c = (LIVConversationBean) beans.get(beans.size() - 1);
            }
            return c;
        }
    }

    public static ArrayList<LIVMessage> pullMessage(Context context,LIVTargetConnectionBean bean , int cursor, Long count){
        List<LIVMessage> list = LIVDataDaoUtil.getMessage(context, bean, cursor, count);
        // The cast holds because getMessage always returns the ArrayList it created, even after an
        // error.
        return (ArrayList<LIVMessage>) list;
    }

    /**
     * 连接的系列 操作
     *
     * @param context   上下文
     * @param userInfo  用户信息的用户数据模型
     * @param token     用户随机值
     * @return
     */
    public static LIVConnectionBean updateConnect(Context context, LIVUserInfoBean userInfo, String token) {
        // A user without a connection gets a new row with the token and lastAccessTime 0. An
        // existing connection only has its token replaced, and its lastAccessTime is kept.
        synchronized (CONNECTION_TAG) {
            LIVConnectionBean c = getLIVConnectionBeanForLIVUserInfoBean(context, userInfo);
            if (c == null) {
                c = new LIVConnectionBean();
                c.setToken(token);
                c.setUserInfoId(userInfo);
                c.setLastAccessTime(Long.valueOf(0));
                LIVDataDaoUtil.add(context, LIVConnectionBean.class, c);
            } else {
                c.setToken(token);
                LIVDataDaoUtil.update(context, LIVConnectionBean.class, c);
            }
            return c;
        }

    }

    /**
     * @param context
     * @param c
     */
    public static void SetLastMessageTime(Context context, Long c) {
        // Uses the connection cached in LIVDataForDB, so switchUser must have set one; the Long
        // argument becomes its lastAccessTime.
        synchronized (CONNECTION_TAG) {
            LIVConnectionBean c1 = LIVDataForDB.getInstance().getConnectionBean();
            c1.setLastAccessTime(c);
            LIVDataDaoUtil.update(context, LIVConnectionBean.class, c1);
        }
    }

    /**
     * 相信连接列表的信息
     *
     * @param context
     * @param c
     * @return
     */
    public static List<LIVTargetConnectionBean> getLIVTargetConnectionBeanForLIVConnectionBean(Context context, LIVConnectionBean c) {
        // Returns null rather than an empty list when nothing matches. The raw list from the query
        // is assigned without a type check.
        List beans;
        List<LIVTargetConnectionBean> b = null;
        beans = LIVDataDaoUtil.queryForEqualsField(context, LIVTargetConnectionBean.class, "connection_id", c);
        if (beans == null || beans.size() == 0) {
            return null;
        }
        b = beans;
        return b;
    }

    /**
     * 更新连接信息列表
     *
     * @param context
     * @param connectID
     * @param content
     * @return
     */
    public static LIVTargetConnectionBean upDateTargetConnection(Context context, LIVConnectionBean connectID, LIVConnectResponse.Content content) {
        // Only the first target connection of connectID is checked. If its target id is "live800",
        // it is refreshed in place from content; otherwise a new "live800" row is built and
        // inserted.
        synchronized (TARGET_CONNECTION_TAG) {
            LIVTargetConnectionBean tC = null;
            List<LIVTargetConnectionBean> c = getLIVTargetConnectionBeanForLIVConnectionBean(context, connectID);
            if (c == null || c.size() == 0) {
                tC = null;
            } else {
                tC = c.get(0);
            }
            if (tC != null && tC.getTargetId().equals(TARGET_ID)) {
                TargertConnectSetInit(content, tC);
                LIVDataDaoUtil.update(context, LIVTargetConnectionBean.class, tC);
            } else {
                tC = new LIVTargetConnectionBean();
                tC.setTargetId(TARGET_ID);
                tC.setConnectionId(connectID);
                TargertConnectSetInit(content, tC);
                LIVDataDaoUtil.add(context, LIVTargetConnectionBean.class, tC);
            }
            return tC;
        }
    }

    /**
     * Copies the connect response into the bean. content's service status must be a decimal
     * integer string, or Integer.parseInt throws a NumberFormatException that nothing here
     * catches.
     */
    private static void TargertConnectSetInit(LIVConnectResponse.Content content, LIVTargetConnectionBean tC) {
        tC.setFileServerUrl(content.getFileServerUrl());
        tC.setServiceStatus(Integer.parseInt(content.getServiceStatus()));
        // The response's mcode is stored as mapExtraInfo, and its url as the survey url.
        tC.setMapExtraInfo(content.getMcode());
        tC.setSurveyUrl(content.getUrl());
        tC.setMapKey(content.getMapKey());
    }


    /**
     * @param context
     * @param conversationBean
     * @param csMode
     * @param msgId
     * @param operatorBean
     * @param skillId
     * @param routingOperatorId
     * @return
     */
    public static LIVConversationBean updataConversationBeanForChattingMessage(Context context,
                                                                               LIVConversationBean conversationBean, int csMode, String msgId,
                                                                               LIVOperatorBean operatorBean, String skillId, String routingOperatorId) {

        synchronized (CONVERSATION_TAG) {
            // Fills routing, message id and operator, then saves the same bean that was passed in,
            // so the caller's object and the row stay alike.
            converstationBeanInit(csMode, msgId, operatorBean, skillId, routingOperatorId, conversationBean);
            LIVDataDaoUtil.update(context, LIVConversationBean.class, conversationBean);
            return conversationBean;
        }
    }

    /**
     * hasEvaluated and hasSentMsg are reset to false on each call, so the flags start over for the
     * newly routed chat.
     */
    private static void converstationBeanInit(int csMode, String msgId, LIVOperatorBean operatorBean, String skillId, String routingOperatorId, LIVConversationBean conversationBean) {
        conversationBean.setCsMode(csMode);
        conversationBean.setRoutingSkillId(skillId);
        conversationBean.setRoutingOperatorId(routingOperatorId);
        conversationBean.setMsgId(msgId);
        conversationBean.setHasEvaluated(false);
        conversationBean.setHasSentMsg(false);
        conversationBean.setOperatorId(operatorBean);
    }


    /**
     * @param context
     * @param conversationBeanFromDB
     * @return
     */
    public static LIVConversationBean updataConversationForIsBegin(Context context,
                                                                   LIVConversationBean conversationBeanFromDB) {
        // Marks the conversation as chatting and saves it. The method returns null in every case,
        // so callers keep using the bean they passed.
        if (conversationBeanFromDB != null) {
            conversationBeanFromDB.setChatting(true);
            LIVDataDaoUtil.update(context, LIVConversationBean.class, conversationBeanFromDB);
        }
        return null;
    }

    /**
     * @param context
     * @return
     */
    public static void updataConversationBeanForSentMsg(Context context) {
        synchronized (CONVERSATION_TAG) {
            // Works on the conversation cached in LIVDataForDB, which must be non-null.
            LIVConversationBean conversationBean = LIVDataForDB.getInstance().getConversationBean();
            conversationBean.setHasSentMsg(true);
            LIVDataDaoUtil.update(context, LIVConversationBean.class, conversationBean);
        }
    }

    /**
     * @param context
     * @param targetConnection
     * @return
     */
    public static LIVConversationBean newConversationBeanForBegin(Context context, LIVTargetConnectionBean targetConnection) {
        synchronized (CONVERSATION_TAG) {
            // The new conversation starts with chatting false until updataConversationForIsBegin
            // sets it. It is not placed in LIVDataForDB here, so the methods that read the cached
            // conversation do not see it unless a caller stores it.
            LIVConversationBean newConversation = new LIVConversationBean();
            newConversation.setTargetConnectionId(targetConnection);
            newConversation.setChatting(false);
            LIVDataDaoUtil.add(context, LIVConversationBean.class, newConversation);
            return newConversation;
        }
    }

    /**
     * @param context
     */
    public static void updataConversationBeanForEnd(Context context) {
        synchronized (CONVERSATION_TAG) {
            // Clears the chatting flag on the cached conversation, which must be non-null.
            LIVConversationBean conversationBeanFromDB = LIVDataForDB.getInstance().getConversationBean();
            conversationBeanFromDB.setChatting(false);
            LIVDataDaoUtil.update(context, LIVConversationBean.class, conversationBeanFromDB);
        }
    }

    /**
     * @param context
     */
    public static void updataConversationBeanForEvaluated(Context context) {
        synchronized (CONVERSATION_TAG) {
            // Sets hasEvaluated on the cached conversation, which must be non-null.
            LIVConversationBean conversationBeanFromDB = LIVDataForDB.getInstance().getConversationBean();
            conversationBeanFromDB.setHasEvaluated(true);
            LIVDataDaoUtil.update(context, LIVConversationBean.class, conversationBeanFromDB);
        }
    }

    /**
     * @param context
     * @param operatorId
     * @return
     */
    public static LIVOperatorBean updataOperatorForChatting(Context context, String operatorId) {
        synchronized (OPERATOR_TAG) {
            LIVOperatorBean operatorBean = null;
            // The operator id is both stored in and looked up by the photo_local_url column. A row
            // that already exists is returned unchanged, and only a missing one is inserted.
            operatorBean = getLIVOperatorBean(context, operatorId);
            if (operatorBean == null) {
                operatorBean = new LIVOperatorBean();
                operatorBean.setPhotoLocalUrl(operatorId);
                LIVDataDaoUtil.add(context, LIVOperatorBean.class, operatorBean);
            }
            return operatorBean;
        }
    }

    /**
     * @param context
     * @param operatorId
     * @return
     */
    private static LIVOperatorBean getLIVOperatorBean(Context context, String operatorId) {
        LIVOperatorBean operatorBean = null;
        // Returns the first row whose photo_local_url equals operatorId, or null.
        List<LIVDataBaseBean> operatorBeanFromDB = LIVDataDaoUtil.queryForEqualsField(
                context, LIVOperatorBean.class, "photo_local_url",
                operatorId);
        if (operatorBeanFromDB == null || operatorBeanFromDB.size() == 0) {
            return operatorBean;
        }
        operatorBean = (LIVOperatorBean) operatorBeanFromDB.get(0);
        return operatorBean;
    }

    /**
     * @param context
     * @param operatorBean
     * @return 客服头像的本地地址，查不到时返回空字符串
     */
    public static String getPhotoLocalUrl(Context context, LIVOperatorBean operatorBean) {
        // Rereads the operator by id, so operatorBean must be non-null, and the stored value wins
        // over whatever the caller's copy holds.
        LIVDataBaseBean operatorBeanFromDB = LIVDataDaoUtil.queryForIdField(context, LIVOperatorBean.class, operatorBean.getId());
        if (operatorBeanFromDB == null) {
            return "";
        }
        return ((LIVOperatorBean) operatorBeanFromDB).getPhotoLocalUrl();
    }

    /**
     * @param context
     * @param message
     */
    public static void addMessageForCreat(Context context, LIVMessage message) {

        synchronized (MESSAGE_TAG) {

            // Links the message to the cached conversation and target connection, which may be
            // null, and to the cached operator only when one is set.
            LIVConversationBean conversationBean = LIVDataForDB.getInstance().getConversationBean();
            message.setConversationId(conversationBean);

            LIVTargetConnectionBean targetConnection = LIVDataForDB.getInstance().getTargetConnectionBean();
            message.setTargetConnectionBean(targetConnection);

            LIVOperatorBean operatorBean = LIVDataForDB.getInstance().getOperatorBean();
            if (operatorBean != null) {
                message.setOperatorId(operatorBean);
            }
            // The content object is serialized to JSON and put in the stored column just before
            // the insert.
            message.setContent(messageCntentInit(message));
            LIVDataDaoUtil.add(context, LIVMessage.class, message);
        }
    }

    /**
     * @param context
     * @param user
     * @return
     */
    public static LIVUserInfoBean upDataUserInfo(Context context, LIVUserInfo user) {
        synchronized (USER_INFO_TAG) {
            LIVUserInfoBean UserInfoBean = null;
            // A fresh bean is built from user on every call. When a row with the same account
            // exists, its id is copied over so the update overwrites that row. For example, a name
            // left null in user overwrites a stored name with null.
            List<LIVDataBaseBean> userInfoList = LIVDataDaoUtil.queryForEqualsField(context, LIVUserInfoBean.class, "user_account", user.getUserId());
            UserInfoBean = userInfoToUserInfoBean(user);
            if (LIVDataDaoUtil.isExistence(userInfoList)) {
                UserInfoBean.setId(((LIVUserInfoBean) userInfoList.get(0)).getId());
                LIVDataDaoUtil.update(context, LIVUserInfoBean.class, UserInfoBean);
            } else {
                LIVDataDaoUtil.add(context, LIVUserInfoBean.class, UserInfoBean);
            }
            return UserInfoBean;

        }
    }

    /**
     * Copies seven fields, and the user id becomes user_account; the id stays unset here.
     */
    public static LIVUserInfoBean userInfoToUserInfoBean(LIVUserInfo user) {
        LIVUserInfoBean UserInfoBean = new LIVUserInfoBean();
        UserInfoBean.setGender(user.getGender());
        UserInfoBean.setName(user.getName());
        UserInfoBean.setMemo(user.getMemo());
        UserInfoBean.setLoginName(user.getLoginName());
        UserInfoBean.setMobileNo(user.getMobileNo());
        UserInfoBean.setGrade(user.getGrade());
        UserInfoBean.setUserAccount(user.getUserId());
        return UserInfoBean;
    }


    /**
     * @param context
     * @param account
     */
    public static void upDateSettingForAnonymousVisitorId(Context context, String account) {
        synchronized (SDK_SETTING_TAG) {
            LIVSdkSettingBean LIVSdkSettingBean = null;
            List<LIVDataBaseBean> settingList = LIVDataDaoUtil.allQuery(context, LIVSdkSettingBean.class);
            // Acts only when no settings row exists yet. After the first row is saved, later calls
            // change nothing, even for a different account.
            if (settingList == null || settingList.size() <= 0) {
                LIVSdkSettingBean = new LIVSdkSettingBean();
                LIVUserInfoBean b = getLivUserInfoBeanForUserAccount(context, account);
                // An account with no user row still gets a settings row saved, with no anonymous
                // visitor.
                if (b != null) {
                    LIVSdkSettingBean.setAnonymousVisitorId(b);
                }
                LIVDataDaoUtil.add(context, LIVSdkSettingBean.class, LIVSdkSettingBean);
            }
        }
    }

    /**
     * @param context
     * @param account
     * @return
     */
    public static LIVUserInfoBean getLivUserInfoBeanForUserAccount(Context context, String account) {
        LIVUserInfoBean b = null;
        List<LIVDataBaseBean> beans = LIVDataDaoUtil.queryForEqualsField(
                context,
                LIVUserInfoBean.class,
                "user_account",
                account
        );

        // null when no user row has this account or the query failed; otherwise the first match.
        if (beans == null || beans.size() == 0)
            return null;
        b = (LIVUserInfoBean) beans.get(0);
        return b;
    }


    /**
     * @param context
     * @return LIVUserInfoBean of the anonymous visitor; NULL when there is no LIVSdkSettingBean or it holds no anonymousVisitorId
     */
    public static LIVUserInfoBean getSettingForAnonymousVisitorId(Context context) {
        synchronized (SDK_SETTING_TAG) {
            LIVUserInfoBean u = null;
            LIVSdkSettingBean setting = getLIVSdkSettingBean(context);
            if (setting == null || setting.getAnonymousVisitorId() == null) {
                return u;
            }
            // Reloads the user by the id the setting refers to, so the caller gets the full stored
            // row.
            u = (LIVUserInfoBean) LIVDataDaoUtil.queryForIdField(
                    context, LIVUserInfoBean.class, setting.getAnonymousVisitorId().getId()
            );
            return u;
        }
    }


    /**
     * @param context 上下文
     * @param bean    用户的数据模型
     * @return 返回连接的 token，没有时返回空字符串
     */
    public static String getToken(Context context, LIVUserInfoBean bean) {
        String token = "";
        // Finds the user's connection first and then rereads it by id. Either step failing returns
        // "".
        LIVConnectionBean c = getLIVConnectionBeanForLIVUserInfoBean(context, bean);
        if (c == null) {
            return token;
        }
        LIVConnectionBean b = (LIVConnectionBean) LIVDataDaoUtil.queryForIdField(context, LIVConnectionBean.class, c.getId());
        if (b == null) {
            return token;
        }
        token = b.getToken();
        return token;
    }

    /**
     * @param message
     * @return
     */
    public static boolean isUserMessage(LIVMessage message) {
        LIVMessageContent content = message.getMessageContent();
        // Only these seven chat content types count. Any other type, or null content, gives false.
        if (content instanceof LIVChatTextMessage
                || content instanceof LIVChatImageMessage
                || content instanceof LIVChatVoiceMessage
                || content instanceof LIVChatVideoMessage
                || content instanceof LIVchatFileMessage
                || content instanceof LIVChatLocationMessage
                || content instanceof LIVChatSystemMessage) {
            return true;
        }
        return false;
    }

    public static void updataMessageForChange(Context c, LIVMessage message) {
        synchronized (MESSAGE_TAG) {
            // Serializes the content again so the stored JSON follows any change made to the
            // message's content object.
            message.setContent(messageCntentInit(message));
            LIVDataDaoUtil.update(c, LIVMessage.class, message);
        }
    }

    /**
     * @param message
     * @return
     */
    private static String messageCntentInit(LIVMessage message) {
        // Gson serializes the fields of the content's runtime class. A new Gson is built on each
        // call.
        Gson gson = new Gson();
        return gson.toJson(message.getMessageContent());
    }


    /**
     * @return
     */
    public static LIVMessage updataMessageForSend() {
        return null;
    }


    /**
     * Loads the user's connection, then its first target connection, then the conversation for
     * that, storing each in LIVDataForDB. Each lookup takes the result of the step before it, and
     * nulls are stored as they come.
     */
    public static void switchUser(Context context, LIVUserInfoBean user) {
        LIVConnectionBean ConnectionBean;
        LIVTargetConnectionBean targetConnectionBean = null;
        LIVConversationBean conversationBean = null;
        synchronized (CONVERSATION_TAG) {
            ConnectionBean = LIVDataManager.getLIVConnectionBeanForLIVUserInfoBean(context, user);
            LIVDataForDB.getInstance().setConnectionBean(ConnectionBean);
        }
        synchronized (TARGET_CONNECTION_TAG) {
            List<LIVTargetConnectionBean> targetConnectionBeanList = LIVDataManager
                    .getLIVTargetConnectionBeanForLIVConnectionBean(context, ConnectionBean);

            // A missing or empty list leaves the cached target connection null.
            if (targetConnectionBeanList == null || targetConnectionBeanList.size() == 0) {
                targetConnectionBean = null;
            }else{
                targetConnectionBean = targetConnectionBeanList.get(0);
            }
            LIVDataForDB.getInstance().setTargetConnectionBean(targetConnectionBean);
        }


        synchronized (CONVERSATION_TAG) {
            // Takes the last conversation returned for the target connection chosen above.
            conversationBean = LIVDataManager.getLIVConversationBeanForLIVTargetConnectionBean(context, targetConnectionBean);
            LIVDataForDB.getInstance().setConversationBean(conversationBean);
        }
    }
}
