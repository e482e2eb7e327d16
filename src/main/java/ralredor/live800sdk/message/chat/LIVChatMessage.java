package ralredor.live800sdk.message.chat;

import ralredor.live800sdk.message.LIVMessageContent;

/**
 * 聊天类型 子类为图片，音频，视频，文本
 *
 */
public abstract class LIVChatMessage extends LIVMessageContent {

}
