/*
 * Holds the sent text bubble so a recycled chat row can be rebound.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.SendBubbleView;

/**
 * 发送的文本消息布局视图对象
 */
public class ChatAdapter$SendTextmessageViewHolder {
    public SendBubbleView view = null;
}
