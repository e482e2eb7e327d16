/*
 * Success and error callbacks with no arguments, so a failure carries no LIVError.
 */
package ralredor.live800sdk.listener;

public interface LIVDelateListener extends LIVListener {
	public void onSuccess();

	public void onError();
}
