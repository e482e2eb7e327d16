/*
 * Callback pair reporting that closing the chat succeeded, or the LIVError it failed with.
 */
package ralredor.live800sdk.listener;

import ralredor.live800sdk.error.LIVError;

/**
 * 主动断开连接回调
 *
 */
public interface LIVCloseChattingListener extends LIVListener {

	void onCloseChattingSuccess();

	void onCloseChattingError(LIVError reason);
}
