package ralredor.live800sdk.manager;

import ralredor.live800sdk.listener.LIVCloseChattingListener;

/** The robot chat's end: reported to the close listener as LIVManager$5 reports the chat's end. */
class LIVManager$6 extends LIVManager$5 {

    LIVManager$6(LIVManager LIVManager, LIVCloseChattingListener listener) {
        super(LIVManager, listener);
    }

}
