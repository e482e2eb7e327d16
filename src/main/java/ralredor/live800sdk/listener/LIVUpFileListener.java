/*
 * File upload callbacks: int progress, the media ID string on success, or an LIVError.
 */
package ralredor.live800sdk.listener;

import ralredor.live800sdk.error.LIVError;

public interface LIVUpFileListener extends LIVListener {
	public void onSendMessageProgress(int progress);

	public void onSendMessageSucces(String mediaid);

	public void onSendMessageError(LIVError reason);
}
