/*
 * Holds the received text bubble so a recycled chat row can be rebound.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.AcceptBubbleView;

/**
 * 接收的文本消息布局视图对象
 */
public class ChatAdapter$AcceptTextmessageViewHolder {
    public AcceptBubbleView view = null;
}
