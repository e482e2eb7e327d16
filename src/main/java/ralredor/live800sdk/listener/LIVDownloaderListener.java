/*
 * Download callbacks: int progress, a result string on success, or a bare error.
 */
package ralredor.live800sdk.listener;

public interface LIVDownloaderListener {
	void onDownProgress(int progress);

	void onDownSuccess(String result);

	void onDownError();
}
