/*
 * Holds the sent location bubble, a SendImageBubbleView, for reuse as a row tag.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.SendImageBubbleView;

/**
 * 发送的位置信息
 */
public class ChatAdapter$SendLocoptionMessageViewHolder {
    public SendImageBubbleView view = null;
}
