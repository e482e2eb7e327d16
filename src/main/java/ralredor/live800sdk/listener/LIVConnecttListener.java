/*
 * Reports a successful connect, or the LIVError explaining a failed one.
 */
package ralredor.live800sdk.listener;

import ralredor.live800sdk.error.LIVError;

/**
 * 连接回调
 *
 */
public interface LIVConnecttListener extends LIVListener {
	void onConnectSuccess();

	void onConnectError(LIVError reason);
}
