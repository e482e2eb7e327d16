/*
 * Holds the received image bubble so a recycled chat row can be rebound.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.AcceptImageBubbleView;

/**
 * 接收图片消息
 */
public class ChatAdapter$AcceptImageMessageViewHolder {
    public AcceptImageBubbleView view = null;
}
