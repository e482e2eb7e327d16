/*
 * Reports that an evaluation succeeded, or the LIVError it failed with.
 */
package ralredor.live800sdk.listener;

import ralredor.live800sdk.error.LIVError;

public interface LIVEvaluateListener extends LIVListener {
	void onEvaluateSuccess();

	void onEvaluateError(LIVError reason);
}
