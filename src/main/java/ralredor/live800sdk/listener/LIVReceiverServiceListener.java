/*
 * Two controls for a timer task: start it with a Long delay, or stop it.
 */
package ralredor.live800sdk.listener;

public interface LIVReceiverServiceListener {
	public void statrtTimerTask(Long delay);

	public void stopTimerTask();
}
