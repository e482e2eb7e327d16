/*
 * Single callback handed each incoming message as a database-bean LIVMessage.
 */
package ralredor.live800sdk.listener;

import ralredor.live800sdk.db.bean.LIVMessage;

public interface LIVReceiverListener extends LIVListener {
	public void onReceiver(LIVMessage message);
}
