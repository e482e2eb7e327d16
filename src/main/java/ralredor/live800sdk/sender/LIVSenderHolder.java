/*
 * Holds the single LIVSender, created when this class first initializes.
 */
package ralredor.live800sdk.sender;

class LIVSenderHolder {
    static final LIVSender INSTANCE = new LIVSender();

    private LIVSenderHolder() {
    }

}
