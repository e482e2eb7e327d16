/*
 * Process-wide singleton that hands each incoming LIVMessage to every registered
 * LIVReceiverListener, in the order they were added. Listeners are added, removed or cleared
 * directly on the list, while setMessage delivers while holding a lock on that list.
 */
package ralredor.live800sdk.receiver;

import java.util.ArrayList;

import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.listener.LIVReceiverListener;

public class LIVReceiver {
    private ArrayList<LIVReceiverListener> list = new ArrayList<LIVReceiverListener>();

    private LIVReceiver() {
    }

    public static LIVReceiver getInstance() {
        return live800Instance.INSTANCE;
    }


    /**
     * The holder class is first loaded on the first getInstance call, and JVM class initialisation
     * creates exactly one instance.
     */
    private static class live800Instance {
        static final LIVReceiver INSTANCE = new LIVReceiver();
    }

    public void addReceiverListener(LIVReceiverListener listener) {
        list.add(listener);
    }

    public void cleanReceiverListener() {
        list.clear();
    }


    /**
     * Removes only the first matching entry; a listener added twice stays registered once.
     */
    public void removeReceiverListener(LIVReceiverListener listener) {
        list.remove(listener);
    }

    public void setMessage(LIVMessage livMessage) {
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                LIVReceiverListener listener = list.get(i);
                listener.onReceiver(livMessage);
            }
        }
    }


}
