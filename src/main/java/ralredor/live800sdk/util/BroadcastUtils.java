/*
 * Wraps Context.sendBroadcast so callers can post an implicit broadcast carrying one or two string
 * extras under the given action in a single call.
 */
package ralredor.live800sdk.util;

import android.content.Context;
import android.content.Intent;

/**
 * 类： BroadcastUtils
 * 描述：广播工具类
 */
public class BroadcastUtils {
    public static void sendBroadcast(Context context, String action, String tag,
            String value) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(tag, value);
        context.sendBroadcast(intent);
    }

    /**
     * Same as sendBroadcast with a second extra; if tag1 equals tag, putExtra overwrites, so only
     * value1 arrives.
     */
    public static void sendBroadcastToValue(Context context, String action, String tag,
            String value, String tag1, String value1) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(tag, value);
        intent.putExtra(tag1, value1);
        context.sendBroadcast(intent);
    }
}
