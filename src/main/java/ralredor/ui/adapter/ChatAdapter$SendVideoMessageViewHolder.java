/*
 * Holds the sent video bubble so a recycled chat row can be rebound.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.SendMediaBubbleView;

/**
 *发送视频消息
 */
public class ChatAdapter$SendVideoMessageViewHolder {
    public SendMediaBubbleView view = null;
}
