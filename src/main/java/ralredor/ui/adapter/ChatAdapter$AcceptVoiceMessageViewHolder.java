/*
 * Holds the received voice bubble so a recycled chat row can be rebound.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.AcceptVoiceBubbliView;

/**
 * 接收语音消息
 */
public class ChatAdapter$AcceptVoiceMessageViewHolder {
    public AcceptVoiceBubbliView view = null;
}
