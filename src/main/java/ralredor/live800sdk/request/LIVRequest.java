/*
 * Abstract parent type shared by the request classes; it holds no state.
 */
package ralredor.live800sdk.request;

/**
 * 请求基类
 *
 */

abstract public class LIVRequest {
    public LIVRequest() {
    }
}
