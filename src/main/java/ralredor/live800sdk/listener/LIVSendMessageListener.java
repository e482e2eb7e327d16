/*
 * Success and error callbacks for a sent database-bean LIVMessage; unlike the media variant, there
 * is no progress callback.
 */
package ralredor.live800sdk.listener;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;

public interface LIVSendMessageListener extends LIVListener {
	public void onSendMessageSucces(LIVMessage message);

	public void onSendMessageError(LIVMessage message, LIVError reason);
}
