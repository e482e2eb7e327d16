/*
 * Reads and writes the app's persisted login and session settings in one private SharedPreferences
 * file, with one static getter and setter per key. Each setter opens an editor, writes a single
 * key and calls commit, so the write finishes before the call returns. Getters fall back to false,
 * an empty string or 0 when a key has never been written. The three FAQ pairs build their key by
 * appending a caller-supplied suffix to a fixed prefix, so one method keeps a separate value per
 * suffix.
 */
package com.dorvedor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenPreferences {

    /**
     * 获取是否已经绑定
     */
    public static boolean isBind(Context context) {
        // Every method opens the same file by name on each call; changing the name or mode in one
        // method alone would make it read or write a different store from the rest.
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install reads as not bound until setBind(context, true)
        // has been committed.
        boolean isBind = settings.getBoolean("isBind", false);
        return isBind;
    }

    /**
     * 保存绑定情况
     */
    public static void setBind(Context context, boolean isBind) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isBind", isBind);
        // commit blocks until the value is written; its boolean success result is not passed back
        // to the caller.
        editor.commit();
    }

    /**
     * 获取是否保存密码
     */
    public static boolean isStorePwd(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        // Unset reads as false, independent of whether a password is actually stored under "pwd".
        boolean isStorePwd = settings.getBoolean("isStorePwd", false);
        return isStorePwd;
    }

    /**
     * 是否自动登陆
     */
    public static boolean isAutoLogin(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        // Defaults to false, so auto-login stays off until setAutoLogin(context, true) is called.
        boolean isAutoLogin = settings.getBoolean("isAutoLogin", false);
        return isAutoLogin;
    }

    /**
     * 保存是否自动登陆
     */
    public static void setAutoLogin(Context context, boolean isAutoLogin) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isAutoLogin", isAutoLogin);
        editor.commit();
    }

    /**
     * 得到保存的密码（客服密码）
     */
    public static String getPwd(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        // Returns an empty string rather than null when no password has ever been saved.
        String pwd = settings.getString("pwd", "");
        return pwd;
    }

    /**
     * 保存客服密码
     */
    public static void setPwd(Context context, String operatorPwd) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putString("pwd", operatorPwd);
        editor.commit();
    }

    /**
     * 保存是否保存密码
     */
    public static void setStorePwd(Context context, boolean isStorePwd) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        // Only the flag is written here; the stored password itself is changed separately through
        // setPwd.
        editor.putBoolean("isStorePwd", isStorePwd);
        editor.commit();
    }

    /**
     * 得到保存的公司id
     */
    public static String getCompanyId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        // Empty string when no company id has been saved yet.
        String company = settings.getString("companyId", "");
        return company;
    }

    /**
     * 得到保存的serierNo
     */
    public static String getSerierNo(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        // Empty string when setSerierNo has never been called.
        String serierNo = settings.getString("serierNo", "");
        return serierNo;
    }

    /**
     * Stores the value that getSerierNo reads back under the same "serierNo" key.
     */
    public static void setSerierNo(Context context, String serierNo) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putString("serierNo", serierNo);
        editor.commit();
    }

    /**
     * 保存公司id
     */
    public static void setCompanyId(Context context, String companyId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putString("companyId", companyId);
        editor.commit();
    }

    /**
     * 保存入口和客服名称
     */
    public static void setUrlAndName(Context context, String urlAndName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putString("urlAndName", urlAndName);
        editor.commit();
    }

    /**
     * 得到保存的入口和客服名称
     */
    public static String getUrlAndName(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        String urlAndName = settings.getString("urlAndName", "");
        return urlAndName;
    }

    /**
     * 保存分类
     */
    public static void setClassification(Context context, String classIfication) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        // This key literal must stay character-for-character identical to the one in
        // getClassification, or saved values can no longer be read back.
        editor.putString("class_Ificttion", classIfication);
        editor.commit();
    }

    /**
     * 获取分类
     */
    public static String getClassification(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        String classIfication = settings.getString("class_Ificttion", "");
        return classIfication;
    }

    /**
     * 保存 发言
     */
    public static void setReply(Context context, String reply) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putString("reply", reply);
        editor.commit();
    }

    /**
     * 获取发言
     */
    public static String getReply(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        String reply = settings.getString("reply", "");
        return reply;
    }

    /**
     * 保存 对话主题
     */
    public static void setDialogTopic(Context context, String dialogTopic) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putString("dialogTopic", dialogTopic);
        editor.commit();
    }

    /**
     * 获取对话主题
     */
    public static String getDialogTopic(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        String dialogTopic = settings.getString("dialogTopic", "");
        return dialogTopic;
    }

    /**
     * Stores a string under "adout"; getAdout returns it, or an empty string if nothing was
     * stored.
     */
    public static void setAdout(Context context, String adout) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putString("adout", adout);
        editor.commit();
    }

    public static String getAdout(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        String adout = settings.getString("adout", "");
        return adout;
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException
     * before anything is written.
     */
    public static void setAdoutReply(Context context, Boolean adoutReply) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("adoutReply", adoutReply);
        editor.commit();
    }

    /**
     * getBoolean returns a primitive, false by default, which is autoboxed, so the returned
     * Boolean is never null.
     */
    public static Boolean getAdoutReply(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        Boolean adoutReply = settings.getBoolean("adoutReply", false);
        return adoutReply;
    }

    /**
     * 得到保存的operatorid
     */
    public static String getOperatorId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        String operatorId = settings.getString("operatorId", "");
        return operatorId;
    }

    /**
     * 保存operatorId
     */
    public static void setOperatorId(Context context, String operatorId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putString("operatorId", operatorId);
        editor.commit();
    }

    /**
     * Stores the value under "user_oid", the key that getUserOid reads.
     */
    public static void setUserOid(Context context, String valueString) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putString("user_oid", valueString);
        editor.commit();
    }

    /**
     * Empty string when no value has been stored under "user_oid".
     */
    public static String getUserOid(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        String userinfoString = settings.getString("user_oid", "");
        return userinfoString;
    }

    /**
     * 保存最后一条消息的时间戳
     */
    public static void setLastMsgTime(Context context, Long valueString) {
        // The Long is unboxed for putLong, so a null argument throws NullPointerException.
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putLong("last_msg_time", valueString);
        editor.commit();
    }

    /**
     * Returns 0 when no timestamp has been saved; the primitive is autoboxed, so the result is
     * never null.
     */
    public static Long getLastMsgTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        Long msgtime = settings.getLong("last_msg_time", 0l);
        return msgtime;
    }

    /**
     * 保存每个公司的在线常见问题地址 以及 名称
     * 分别存进去
     */
    public static void setUrlFaq(Context context, String Url, String str) {
        // The key is "UrlFAQ" followed by str, so setUrlFaq(ctx, u, "12") writes u under
        // "UrlFAQ12". The stored value is the second argument and the key suffix is the third.
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        editor.putString("UrlFAQ" + str, Url);
        editor.commit();
    }

    /**
     * 得到保存的每个公司的在线常见问题地址 以及 名称
     */
    public static String getUrlFaq(Context context, String str) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        // Must receive the same suffix that was passed to setUrlFaq; any other suffix reads a
        // different key and yields an empty string.
        String Urlfaq = settings.getString("UrlFAQ" + str, "");
        return Urlfaq;
    }

    /**
     * 保存每个公司的常见问题值
     * 分别存进去
     */
    public static void setCompanyFaq(Context context, String Url, String str) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        // Same pattern with the prefix "companyFAQ". The three prefixes differ, so one suffix
        // keeps the URL, company and private entries apart.
        editor.putString("companyFAQ" + str, Url);
        editor.commit();
    }

    /**
     * 得到保存的每个公司的常见问题值
     */
    public static String getCompanyFaq(Context context, String str) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        String companyfaq = settings.getString("companyFAQ" + str, "");
        return companyfaq;
    }

    /**
     * 保存每个公司的私有常见问题地址 以及 名称
     * 分别存进去
     */
    public static void setPrivateFaq(Context context, String Url, String str) {
        SharedPreferences.Editor editor = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE).edit();
        // The prefix is "PrivateFAQ"; a null str is appended as the text "null" by string
        // concatenation, giving the key "PrivateFAQnull".
        editor.putString("PrivateFAQ" + str, Url);
        editor.commit();
    }

    /**
     * 得到保存每个公司的私有常见问题地址 以及 名称
     */
    public static String getPrivateFaq(Context context, String str) {
        SharedPreferences settings = context.getSharedPreferences("live800mobiletoken",
                Context.MODE_PRIVATE);
        String Privatefaq = settings.getString("PrivateFAQ" + str, "");
        return Privatefaq;
    }

}
