package ralredor.live800sdk.manager;

/**
 * Holder class: INSTANCE is created once, when getInstance first loads this class.
 */
class LIVManager$live800Instance {
    static final LIVManager INSTANCE = new LIVManager();

    private LIVManager$live800Instance() {
    }
}
