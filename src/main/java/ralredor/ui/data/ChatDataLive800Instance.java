/*
 * Holds the single ChatData instance, created when this holder class is first initialized and
 * returned by ChatData.getInstance.
 */
package ralredor.ui.data;

class ChatDataLive800Instance {
    static final ChatData INSTANCE = new ChatData();
    private ChatDataLive800Instance(){

    }
}
