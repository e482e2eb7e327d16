/*
 * Delivers the LIVConnectResponse when fetching the user configuration succeeds, or an LIVError
 * when it fails.
 */
package ralredor.live800sdk.listener;

import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.response.LIVConnectResponse;

public interface LIVGetUserConfigtListener extends LIVListener {
	void onGetUserConfigSuccess(LIVConnectResponse response);

	void onGetUserConfigError(LIVError reason);
}
