package ralredor.live800sdk.manager;

class LIVManager$2 implements Runnable {
    final LIVManager manager;

    LIVManager$2(LIVManager LIVManager) {
        super();
        manager = LIVManager;
    }

    /**
     * Sets the connect flag, so connect requests posted after this one are skipped until the
     * connect has an outcome.
     */
    public void run() {
        manager.isConnect = true;
    }

}
