/*
 * Holds the sent voice bubble so a recycled chat row can be rebound.
 */
package ralredor.ui.adapter;

import ralredor.ui.view.bubble.SendVoiceBubbliView;

/**
 * 发送语音消息
 */
public class ChatAdapter$SendtVoiceMessageViewHolder {
    public SendVoiceBubbliView view = null;
}
