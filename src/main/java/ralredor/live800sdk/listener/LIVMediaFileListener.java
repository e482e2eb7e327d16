/*
 * Follows a media file download per message: each callback receives the database-bean LIVMessage
 * it concerns, with progress, success or a failure's LIVError.
 */
package ralredor.live800sdk.listener;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;

public interface LIVMediaFileListener extends LIVListener {
	void onDwonFileProgress(LIVMessage message, int progress);

	void onDwonFileSucces(LIVMessage message);

	void onDwonFileError(LIVMessage message, LIVError reason);
}
