/*
 * Callback taking one EventMessage, the type MessageParser builds from tp 860 messages.
 */
package com.dorvedor.utility;

public abstract interface MessageListener {
    public abstract void onMessage(EventMessage paramEventMessage);
}
