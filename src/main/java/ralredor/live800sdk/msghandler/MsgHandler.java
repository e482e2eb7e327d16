/*
 * Base type for message handlers: each subclass implements createMessage to read one received JSON
 * object and act on it.
 */
package ralredor.live800sdk.msghandler;

import org.json.JSONObject;

public abstract class MsgHandler {

	public abstract void createMessage(JSONObject jb);
}
