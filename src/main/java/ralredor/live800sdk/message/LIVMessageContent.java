package ralredor.live800sdk.message;

/**
 * 显示给用户的消息内容 显示为气泡的父类
 *
 */
public abstract class LIVMessageContent {

}
