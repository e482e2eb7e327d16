package ralredor.live800sdk.listener;

/**
 * 回调消息
 */
public interface LIVListener {
}
