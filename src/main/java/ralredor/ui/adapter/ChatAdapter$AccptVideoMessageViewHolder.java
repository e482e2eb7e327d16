/*
 * Holds the received video bubble so a recycled chat row can be rebound.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.AcceptMediaBubbleView;

/**
 *接收视频消息
 */
public class ChatAdapter$AccptVideoMessageViewHolder {
    public AcceptMediaBubbleView view = null;
}
