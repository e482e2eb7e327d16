/*
 * Implemented by the image, video and voice chat contents so their media ID can be read and set
 * without knowing the type.
 */
package ralredor.live800sdk.listener;

public interface LIVMediaMessage {

	public void setMediaId(String mediaId);

	public String getMediaId();


}
