/*
 * Holds fixed key names shared by the SDK for stored chat values such as config, message id, user
 * account, photo URL, info and talk type.
 */
package ralredor.live800sdk.util;

/**
 * 类： SharedPreferencesUtil
 */
public class SharedPreferencesUtil {
    /**
     * Private, so only code inside this class can see this tag.
     */
    private final static String SP_TAG = "live800sdktoken";
    public final static String LIV_CHATER_EVALUATE = "liv_chater_evaluate";
    public final static String LIV_CHATER_CONFIG = "liv_chater_config";
    public final static String LIV_CHATER_MSG_ID = "LIV_chater_msg_id";
    public final static String LIV_CHATER_USER_ACCOUNT = "liv_chater_user_account";
    public final static String LIV_CHATER_PHOTO_URL = "liv_chater_photo_url";
    public final static String LIV_CHATER_INFO = "liv_chater_info";
    public final static String LIV_CHATER_TALK_TYPE = "liv_chater_talk_type";
}
