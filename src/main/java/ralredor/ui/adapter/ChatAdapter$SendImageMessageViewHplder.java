/*
 * Holds the sent image bubble so a recycled chat row can be rebound.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.SendImageBubbleView;

/**
 * 发送图片消息
 */
public class ChatAdapter$SendImageMessageViewHplder {
    public SendImageBubbleView view = null;
}
