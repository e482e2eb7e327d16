/*
 * Holds the system message bubble so a recycled chat row can be rebound.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.SystemBubbleView;

/**
 * 系统消息
 */
public class ChatAdapter$SystemMessageViewHolder {
    public SystemBubbleView view = null;
}
