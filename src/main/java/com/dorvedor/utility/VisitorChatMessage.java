/*
 * Holds a tp 805 msg, with the visitor id from its attribute and content from the element's text.
 */
package com.dorvedor.utility;

public class VisitorChatMessage {
    final MessageParser parser;
    public String visitorId = null;
    public String extra = null;
    public String content = null;

    public VisitorChatMessage(final MessageParser parser) {
        this.parser = parser;
    }


}
