/*
 * Progress, success and failure callbacks for sending media, each given the database-bean
 * LIVMessage being sent, with an LIVError on failure.
 */
package ralredor.live800sdk.listener;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;

public interface LIVSendMediaMessageListener extends LIVListener {
	void onSendMessageProgress(LIVMessage message, int progress);

	void onSendMessageSucces(LIVMessage message);

	void onSendMessageError(LIVMessage message, LIVError reason);
}
