/*
 * Success callback with no payload, or an error callback carrying an LIVError.
 */
package ralredor.live800sdk.listener;

import ralredor.live800sdk.error.LIVError;

public interface LIVToChatServiceListener extends LIVListener {
	void onToChatServiceSuccess();

	void onToChatServiceErorr(LIVError reason);
}
