/*
 * Holds the received file bubble, an AcceptBubbleView, for reuse as a row tag.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.AcceptBubbleView;

/**
 * 接收到的文件ViewHolder
 */
public class ChatAdapter$AccptFileMessageViewHolder {
    public AcceptBubbleView view = null;
}
