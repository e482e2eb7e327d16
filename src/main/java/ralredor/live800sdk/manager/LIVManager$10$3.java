/*
 * Runnable that resets the isConnect flag to false on the manager found through parent.this$0.
 */
package ralredor.live800sdk.manager;

class LIVManager$10$3
    implements Runnable
{
    final LIVManager$10 parent;

    public void run()
    {
        parent.this$0.isConnect = false;
    }

    LIVManager$10$3(LIVManager$10 parent)
    {
        super();
        this.parent = parent;
    }
}
