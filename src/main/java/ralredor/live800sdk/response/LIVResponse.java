/*
 * Abstract parent type for the response classes; it holds no state.
 */
package ralredor.live800sdk.response;

/**
 * 返回基类
 *
 */

abstract public class LIVResponse {
    public LIVResponse() {

    }
}
