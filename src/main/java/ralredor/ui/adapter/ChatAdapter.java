/*
 * Binds a list of chat messages to a list view, one bubble row per message. getItemViewType sorts
 * each message by its content class and by whether it was sent by this side, giving one of eleven
 * types (0 to 10) or -1. getView either builds a new bubble with its content layout and tags it
 * with a holder, or gets the holder back from a recycled view's tag. In both cases it then calls
 * initView, which sets the avatar and timestamp and then fills in the content for that kind of
 * message. The list and context given to the constructor are shared by every call, and each holder
 * field is overwritten on every call for its type.
 */
package ralredor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.bean.LIVOperatorBean;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatLocationMessage;
import ralredor.live800sdk.message.chat.LIVChatSystemMessage;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;
import ralredor.mode.EmotionManager.LIVEmotionManager;
import ralredor.ui.view.bubble.AcceptBubbleView;
import ralredor.ui.view.bubble.AcceptImageBubbleView;
import ralredor.ui.view.bubble.AcceptMediaBubbleView;
import ralredor.ui.view.bubble.AcceptVoiceBubbliView;
import ralredor.ui.view.bubble.BubbleView;
import ralredor.ui.view.bubble.SendBubbleView;
import ralredor.ui.view.bubble.SendImageBubbleView;
import ralredor.ui.view.bubble.SendMediaBubbleView;
import ralredor.ui.view.bubble.SendVoiceBubbliView;
import ralredor.ui.view.bubble.SystemBubbleView;
import ralredor.ui.view.bubbleLayout.FileMessageLayout;
import ralredor.ui.view.bubbleLayout.ImageMessageLayout;
import ralredor.ui.view.bubbleLayout.LocoptionMessageLayout;
import ralredor.ui.view.bubbleLayout.MediaMessageLayout;
import ralredor.ui.view.bubbleLayout.SystemMessageLayout;
import ralredor.ui.view.bubbleLayout.TextMessageLayout;
import ralredor.ui.view.bubbleLayout.VoiceMessageLayout;

/**
 * 聊天的适配器
 *
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * This is the caller's own list object. getCount, getItem, getView and the timestamp check in
     * initView all index it, so positions here must match the rows the list view shows.
     */
    private ArrayList<LIVMessage> list = null;
    /**
     * Used to build every content layout and bubble view, and to look up operator photo paths.
     */
    private Context context = null;

    /**
     * Neither argument is checked. With a null list, the first getCount call throws.
     */
    public ChatAdapter(ArrayList<LIVMessage> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Fills the bubble for the message at row i. It first sets the received-side avatar from the
     * operator and the sent-side avatar from the user info. Next it shows or hides the timestamp.
     * Last, it fills the content by message class: system text; text with emotion conversion and
     * bubble sizing; an image thumbnail with size, progress and send state; a location at a fixed
     * 450 by 450; voice with duration and read state; a received file with name, size and status;
     * or a video at 120 by 160. Each cast assumes getView built the bubble class that goes with
     * the message's view type.
     */
    private void initView(LIVMessage message, BubbleView bubbleView, int i) {

        // 获取消息内容
        LIVMessageContent messageContent = message.getMessageContent();

        //时间转换
        String timeFormat = "yyyy-MM-dd HH:mm:ss";
        // A new formatter is made on each call, using the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
        // The time is read as epoch milliseconds in a decimal string. If the string is not
        // numeric, Long.parseLong throws NumberFormatException and nothing here catches it, so the
        // exception leaves getView.
        String time = simpleDateFormat.format(new Date(Long.parseLong(message
                .getTime())));

        // Stays empty when the message has no operator. A received bubble still gets
        // setPhotoBitmap called with this value.
        String photoLocalUrl = "";
        // 本地解析的客服头像
        LIVOperatorBean operator = message.getOperatorId();
        // A path already stored on the operator bean is used first. Without one, LIVDataManager
        // works out a path from the context and the operator.
        if (operator != null) {
            // 获取客服头像的本地路径
            if (!TextUtils.isEmpty(operator.getPhotoLocalUrl())) {
                photoLocalUrl = operator.getPhotoLocalUrl();
            } else {
                // Only reached when the bean's own local photo path is null or empty.
                photoLocalUrl = LIVDataManager.getPhotoLocalUrl(context,
                        operator);
            }
        }

        // The first matching bubble class gets the operator's avatar path.
        if (bubbleView instanceof AcceptBubbleView) {
            ((AcceptBubbleView) bubbleView).setPhotoBitmap(photoLocalUrl);
        } else if (bubbleView instanceof AcceptImageBubbleView) {
            ((AcceptImageBubbleView) bubbleView).setPhotoBitmap(photoLocalUrl);
        } else if (bubbleView instanceof AcceptVoiceBubbliView) {
            ((AcceptVoiceBubbliView) bubbleView).setPhotoBitmap(photoLocalUrl);
        } else if (bubbleView instanceof AcceptMediaBubbleView) {
            ((AcceptMediaBubbleView) bubbleView).setPhotoBitmap(photoLocalUrl);
        }
        // 用户信息可能为空，避免异常
        if (LIVChaterData.getInstance().getInfo() != null) {
            // 获取用户头像
            String userPhotoWebUrl1 = LIVChaterData.getInstance().getInfo()
                    .getUserPhotoWebUrl();
            // The sent-side avatar is set only when user info exists and its photo URL is
            // non-empty. Otherwise no avatar call is made on the bubble.
            if (!TextUtils.isEmpty(userPhotoWebUrl1)){

            // Gives the user's web photo URL to the first matching sent bubble class.
            if (bubbleView instanceof SendBubbleView) {
                ((SendBubbleView) bubbleView).setPhotoBitmap(userPhotoWebUrl1);
            } else if (bubbleView instanceof SendImageBubbleView) {
                ((SendImageBubbleView) bubbleView)
                        .setPhotoBitmap(userPhotoWebUrl1);
            } else if (bubbleView instanceof SendVoiceBubbliView) {
                ((SendVoiceBubbliView) bubbleView)
                        .setPhotoBitmap(userPhotoWebUrl1);
            } else if (bubbleView instanceof SendMediaBubbleView){

                ((SendMediaBubbleView) bubbleView)
                        .setPhotoBitmap(userPhotoWebUrl1);
            }

         }

        }
        // 如果不是第一条消息
        if (i != 0) {
            // 如果消息时间间隙不超过60000毫秒
            if (Long.parseLong(message.getTime())
                    - Long.parseLong(list.get(i - 1).getTime()) <= 60000) {
                // A row shows its time only when more than 60000 ms have passed since the previous
                // list entry. Example: previous 1000000, this 1050000, gap 50000 ≤ 60000, so
                // setTime(null) hides it. At 1070000 the gap is 70000, so the formatted time is
                // shown. Both branches call setTime for each bubble class, so the time is set
                // again on every binding.
                if (bubbleView instanceof AcceptBubbleView) {
                    ((AcceptBubbleView) bubbleView).setTime(null);
                } else if (bubbleView instanceof SendBubbleView) {
                    ((SendBubbleView) bubbleView).setTime(null);
                } else if (bubbleView instanceof SystemBubbleView) {
                    ((SystemBubbleView) bubbleView).setTime(null);
                } else if (bubbleView instanceof SendImageBubbleView) {
                    ((SendImageBubbleView) bubbleView).setTime(null);
                } else if (bubbleView instanceof AcceptImageBubbleView) {
                    ((AcceptImageBubbleView) bubbleView).setTime(null);
                } else if (bubbleView instanceof SendVoiceBubbliView) {
                    ((SendVoiceBubbliView) bubbleView).setTime(null);
                } else if (bubbleView instanceof AcceptVoiceBubbliView) {
                    ((AcceptVoiceBubbliView) bubbleView).setTime(null);
                } else if (bubbleView instanceof SendMediaBubbleView){
                    ((SendMediaBubbleView) bubbleView).setTime(null);
                }else if (bubbleView instanceof AcceptMediaBubbleView){
                    ((AcceptMediaBubbleView) bubbleView).setTime(null);
                }
            } else {
                // The gap is over one minute, or negative, so the formatted time is shown.
                if (bubbleView instanceof AcceptBubbleView) {
                    ((AcceptBubbleView) bubbleView).setTime(time);
                } else if (bubbleView instanceof SendBubbleView) {
                    ((SendBubbleView) bubbleView).setTime(time);
                } else if (bubbleView instanceof SystemBubbleView) {
                    ((SystemBubbleView) bubbleView).setTime(time);
                } else if (bubbleView instanceof SendImageBubbleView) {
                    ((SendImageBubbleView) bubbleView).setTime(time);
                } else if (bubbleView instanceof AcceptImageBubbleView) {
                    ((AcceptImageBubbleView) bubbleView).setTime(time);
                } else if (bubbleView instanceof SendVoiceBubbliView) {
                    ((SendVoiceBubbliView) bubbleView).setTime(time);
                } else if (bubbleView instanceof AcceptVoiceBubbliView) {
                    ((AcceptVoiceBubbliView) bubbleView).setTime(time);
                } else if (bubbleView instanceof SendMediaBubbleView){
                    ((SendMediaBubbleView) bubbleView).setTime(time);
                }else if (bubbleView instanceof AcceptMediaBubbleView){
                    ((AcceptMediaBubbleView) bubbleView).setTime(time);
                }
            }
        } else {
            // The first row has no message before it, so it always shows its time.
            if (bubbleView instanceof AcceptBubbleView) {
                ((AcceptBubbleView) bubbleView).setTime(time);
            } else if (bubbleView instanceof SendBubbleView) {
                ((SendBubbleView) bubbleView).setTime(time);
            } else if (bubbleView instanceof SystemBubbleView) {
                ((SystemBubbleView) bubbleView).setTime(time);
            } else if (bubbleView instanceof SendImageBubbleView) {
                ((SendImageBubbleView) bubbleView).setTime(time);
            } else if (bubbleView instanceof AcceptImageBubbleView) {
                ((AcceptImageBubbleView) bubbleView).setTime(time);
            } else if (bubbleView instanceof SendVoiceBubbliView) {
                ((SendVoiceBubbliView) bubbleView).setTime(time);
            } else if (bubbleView instanceof AcceptVoiceBubbliView) {
                ((AcceptVoiceBubbliView) bubbleView).setTime(time);
            } else if (bubbleView instanceof SendMediaBubbleView){
                ((SendMediaBubbleView) bubbleView).setTime(time);
            }else if (bubbleView instanceof AcceptMediaBubbleView){
                ((AcceptMediaBubbleView) bubbleView).setTime(time);
            }
        }

        // 根据消息内容判断消息类型
        if (messageContent instanceof LIVChatSystemMessage) {
            // 获取系统消息的文本内容
            String content = ((LIVChatSystemMessage) messageContent)
                    .getContent();
            // 设置系统消息的文本内容
            ((SystemMessageLayout) bubbleView.layout).setText(content);

        } else if (messageContent instanceof LIVChatTextMessage) {// 文本消息

            // 获取文本消息的文本内容
            String content = ((LIVChatTextMessage) messageContent).getContent();

            // 如果消息是自己发送的
            if (message.isMeSend()) {
                // 获取自己发送文本消息的状态
                int sengType = 0;
                // 如果消息的发送状态是发送成功
                if (message.getSendOrReceivedStatus() == 2) {
                    // Only status 2 maps to send type 0. Any other status, for example 0 or 1,
                    // gives 4.
                    sengType = 0;
                } else {
                    // 如果消息的发送状态是发送失败
                    sengType = 4;
                }

                // 设置消息的发送状态
                ((SendBubbleView) bubbleView).setSendType(sengType);
                ((SendBubbleView) bubbleView).setMessage(message);
            }
            // 如果是表情
            if (LIVEmotionManager.getInstance().isEmotionMessage(content)) {
                // 获取emoji文本消息的内容
                ((TextMessageLayout) bubbleView.layout)
                        .setText(LIVEmotionManager.getInstance()
                                .getShowContent(content));
            } else {
                // 获取文本消息的内容
                ((TextMessageLayout) bubbleView.layout).setText(content);
            }
            // 计算文本布局的宽度和高度
            TextMessageLayout.Paramse textViewParamse = ((TextMessageLayout) bubbleView.layout)
                    .getTextViewParamse(content);
            // getTextViewParamse receives the raw content string. Its width and height are then
            // copied onto whichever text bubble class matches.
            if (bubbleView instanceof SendBubbleView) {
                // 设置文本气泡布局的宽、高度 itemLayout
                ((SendBubbleView) bubbleView).setBubbleLayoutParams(
                        textViewParamse.getWith(), textViewParamse.getHight());
            } else if (bubbleView instanceof AcceptBubbleView) {
                // 设置文本气泡布局的参数（宽度和高度）
                ((AcceptBubbleView) bubbleView).setBubbleLayoutParams(
                        textViewParamse.getWith(), textViewParamse.getHight());
            }
        } else if (messageContent instanceof LIVChatImageMessage) {//图片消息

            // 获取缩略图路径
            String filePath = ((LIVChatImageMessage) messageContent)
                    .getFilePath();

            // 缩略图的宽度
            int thumbnailWith = ((LIVChatImageMessage) messageContent)
                    .getThumbnailWith();
            // 缩略图高度
            int thumbnailHight = ((LIVChatImageMessage) messageContent)
                    .getThumbnailHight();

            // 根据消息是不是自己发送的，设置缩略图的宽和高
            if (message.isMeSend()) {
                ((SendImageBubbleView) bubbleView).setBubbleLayoutParams(
                        thumbnailWith, thumbnailHight);
            } else {
                ((AcceptImageBubbleView) bubbleView).setBubbleLayoutParams(
                        thumbnailWith, thumbnailHight);
            }

            // 设置图片布局中缩略图的大小
            ((ImageMessageLayout) bubbleView.layout).setThumbnSize(
                    thumbnailWith, thumbnailHight);

            // 根据本地缩略图的路径是否为空
            if (!TextUtils.isEmpty(filePath)) {
                // 根据本地图片的路径加载本地图片
                ((ImageMessageLayout) bubbleView.layout).setBitmap(filePath);
                // 将图片的背景颜色设置为透明
                ((ImageMessageLayout) bubbleView.layout).fl
                        .setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                // 设置布局为默认图片
                ((ImageMessageLayout) bubbleView.layout).imageView
                        .setImageResource(2130837695);
                // 将图片背景设为灰色
                ((ImageMessageLayout) bubbleView.layout).fl
                        .setBackgroundColor(Color.parseColor("#F0F0F0"));
            }

            // 如果消息不是接收成功状态，并且消息有进度，显示进度条，否则不显示
            if (message.getSendOrReceivedStatus() != 1
                    && message.getProgress() != -1) {
                // 显示进度
                ((ImageMessageLayout) bubbleView.layout).showProgress(
                        message.getProgress());
            } else {
                // 停止进度条
                ((ImageMessageLayout) bubbleView.layout).stopProgress();
            }
            // 如果消息是自己发送的，则显示是否成功
            if (message.isMeSend()) {
                // 获取图片发送的成功或失败状态值
                int sendType = 0;
                // 如果消息是发送失败的
                if (message.getSendOrReceivedStatus() != 2) {
                    // 发送失败
                    sendType = 4;
                } else {
                    // 发送成功
                    sendType = 0;
                }
                // 设置图片消息发送的成功或失败状态值
                ((SendImageBubbleView) bubbleView).setSendType(sendType);
                ((SendImageBubbleView) bubbleView).setMessage(message);
            }

        }else if (messageContent instanceof LIVChatLocationMessage){
            // 获取缩略图路径
            String filePath = ((LIVChatLocationMessage) messageContent)
                    .getFilePath();

            // 缩略图的宽度
            int thumbnailWith = 450;
            // 缩略图高度
            int thumbnailHight = 450;

            // 设置气泡的宽和高
            ((SendImageBubbleView) bubbleView).setBubbleLayoutParams(
                    thumbnailWith, thumbnailHight);

            // 设置图片布局中缩略图的大小
            ((LocoptionMessageLayout) bubbleView.layout).setThumbnSize(
                    thumbnailWith, thumbnailHight);

            // 根据本地缩略图的路径是否为空
            if (!TextUtils.isEmpty(filePath)) {
                // 根据本地图片的路径加载本地图片
                ((LocoptionMessageLayout) bubbleView.layout).setBitmap(filePath, (LIVChatLocationMessage) messageContent);
            }

            // 如果消息是自己发送的，则显示是否成功
            if (message.isMeSend()) {
                // 获取图片发送的成功或失败状态值
                int sendType = 0;
                // 如果消息是发送失败的
                if (message.getSendOrReceivedStatus() != 2) {
                    // 发送失败
                    sendType = 4;
                } else {
                    // 发送成功
                    sendType = 0;
                }
                // 设置图片消息发送的成功或失败状态值
                ((SendImageBubbleView) bubbleView).setSendType(sendType);
                ((SendImageBubbleView) bubbleView).setMessage(message);
            }

        } else if (messageContent instanceof LIVChatVoiceMessage) {// 语音消息

            // 设置语音布局的参数
            // 判断消息是不是自己发送的
            if (bubbleView instanceof SendVoiceBubbliView) {//自己发的
                ((VoiceMessageLayout) bubbleView.layout).setArguments(
                        ((LIVChatVoiceMessage) messageContent).getFilePath(),
                        ((LIVChatVoiceMessage) messageContent).getDuration(),
                        message, bubbleView, this);
            } else if (bubbleView instanceof AcceptVoiceBubbliView) {//对方的
                ((VoiceMessageLayout) bubbleView.layout).setArguments(
                        ((LIVChatVoiceMessage) messageContent).getFilePath(),
                        ((LIVChatVoiceMessage) messageContent).getDuration(),
                        message, bubbleView, this);
            }
            // 如果消息是自己发送的
            if (message.isMeSend()) {
                // Same mapping as for sent text and images: status 2 gives 0, any other status
                // gives 4.
                int sendType = 0;
                // 如果发送消息失败
                if (message.getSendOrReceivedStatus() != 2) {
                    // Any status other than 2, including 0 and 1, sets the sent voice bubble to
                    // type 4.
                    sendType = 4;
                } else {
                    // Status 2 gives 0. Below, the duration gets a trailing double quote mark, so
                    // a duration of 12 is shown as 12 followed by a quote.
                    sendType = 0;
                }
                // 设置发送成功或失败的状态
                ((SendVoiceBubbliView) bubbleView).setSendType(sendType);
                ((SendVoiceBubbliView) bubbleView).setMessage(message);
                // 获取语音文件的时间
                int duration = ((LIVChatVoiceMessage) messageContent)
                        .getDuration();
                // 设置语音文件的播放时间
                ((SendVoiceBubbliView) bubbleView).setVoiceTime(duration + "\"");
            } else {
                // 获取语音文件的时间
                int duration = ((LIVChatVoiceMessage) messageContent)
                        .getDuration();
                // 设置语音文件的播放时间
                ((AcceptVoiceBubbliView) bubbleView).setVoiceTime(duration
                        + "\"");
                // 设置语音文件的已读未读状态
                ((AcceptVoiceBubbliView) bubbleView).setRead(message);
            }

        } else if (messageContent instanceof LIVchatFileMessage) {
            // 只处理接收到的文件消息
            if (!message.isMeSend()) {
                // Only received files reach this point with a bubble. getItemViewType gives a sent
                // file -1, so getView never calls initView for it. The file name is used as the
                // label and, further down, to choose the type icon.
                String fileName = ((LIVchatFileMessage) messageContent)
                        .getName();

                ((FileMessageLayout) bubbleView.layout).setFileName(fileName);


                // The size arrives as a string. The size is reset to 0 first, so an empty value
                // leaves it at 0.
                String fileLength = ((LIVchatFileMessage) messageContent)
                        .getFileSize();
                ((FileMessageLayout) bubbleView.layout).setFileSize(0);
                // For example, "2048" parses to 2048 and replaces the 0 set just above.
                if (!TextUtils.isEmpty(fileLength)) {
                    try {
                        long filelongth = Long.parseLong(fileLength);
                        ((FileMessageLayout) bubbleView.layout).setFileSize(filelongth);
                    } catch (NumberFormatException e) {
                        // A bad size is only logged. The row still renders, and the size stays at
                        // the 0 set above.
                        e.printStackTrace();
                    }

                }

                ((FileMessageLayout) bubbleView.layout).seFileTypeBitmap(fileName);

                ((FileMessageLayout) bubbleView.layout).setProgressBar(message.getProgress());

                //列表显示状态，由消息的接收状态决定
                int type;
                // Maps the receive status to a code passed to setfileResult: 0 gives 313, 1 gives
                // 416, 2 gives 806, 4 gives 476.
                switch (message.getSendOrReceivedStatus()) {
                    case 0:
                        type = 313;
                        break;
                    case 1:
                        type = 416;
                        break;
                    case 2:
                        type = 806;
                        break;
                    case 4:
                        type = 476;
                        break;
                    default:
                        // Any status not listed, such as 3, falls back to the same code as status
                        // 0.
                        type = 313;
                        break;
                }

                ((FileMessageLayout) bubbleView.layout).setfileResult(type);

                // Read after the name, size, type icon, progress and result have been set on the
                // layout. These dimensions are then copied onto the bubble.
                FileMessageLayout.Paramse params = ((FileMessageLayout) bubbleView.layout).getParams();
                // getView builds type 8 rows as an AcceptBubbleView, which the second branch
                // handles.
                if (bubbleView instanceof SendBubbleView) {
                    // 设置文本气泡布局的宽、高度 itemLayout
                    ((SendBubbleView) bubbleView).setBubbleLayoutParams(params.getWith(), params.getHight());
                } else if (bubbleView instanceof AcceptBubbleView) {
                    // 设置文本气泡布局的参数（宽度和高度）
                    ((AcceptBubbleView) bubbleView).setBubbleLayoutParams(params.getWith(), params.getHight());
                }

                ((FileMessageLayout) bubbleView.layout).fileileViewClick(message, this);

            }
        } else if (messageContent instanceof LIVChatVideoMessage) { //视频消息
            // 如果消息是自己发送的
            if (message.isMeSend()) {
                ((SendMediaBubbleView) bubbleView).setBubbleLayoutParams(120,160);
                ((MediaMessageLayout) bubbleView.layout).setBitmap(
                        ((LIVChatVideoMessage) messageContent).getThumbnailPath(),
                        ((LIVChatVideoMessage) messageContent).getFilePath());
                ((MediaMessageLayout) bubbleView.layout).liv_type_iv.setBackgroundResource(2130837727);
                // As for the other sent kinds, status 2 gives 0 and any other status gives 4. A
                // sent video always gets a fixed 120 by 160 bubble.
                int sengType = 0;
                // 如果消息的发送状态是发送成功
                if (message.getSendOrReceivedStatus() == 2) {
                    sengType = 0;
                } else {
                    // 如果消息的发送状态是发送失败
                    sengType = 4;
                }
                // 设置消息的发送状态
                ((SendMediaBubbleView) bubbleView).setSendType(sengType);
                ((SendMediaBubbleView) bubbleView).setMessage(message);
            } else {
                //接收的视频有缩略图时才显示可播放样式
                ((AcceptMediaBubbleView) bubbleView).setBubbleLayoutParams(120,160);
                // A received video gets its thumbnail and file path only when a thumbnail path is
                // present. Otherwise setBitmap is not called and only the type icon's background
                // resource is changed.
                if (!TextUtils.isEmpty(((LIVChatVideoMessage) messageContent).getThumbnailPath())){
                    ((MediaMessageLayout) bubbleView.layout).setBitmap(
                            ((LIVChatVideoMessage) messageContent).getThumbnailPath(),
                            ((LIVChatVideoMessage) messageContent).getFilePath());
                    ((MediaMessageLayout) bubbleView.layout).liv_type_iv.setBackgroundResource(2130837727);
                }else {
                    ((MediaMessageLayout) bubbleView.layout).liv_type_iv.setBackgroundResource(2130837726);
                }

            }

        }


    }

    /**
     * Follows the current size of the shared list. Changes to that list appear after the host
     * calls notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the LIVMessage at the position, typed as Object.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is the row index, so it belongs to the position and not to the message.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 定义气泡类型常量
     */
    /**
     * 视图类型总数
     */
    private final int VIEW_TYPE_SIZE = 11;
    /**
     * 系统消息类型
     */
    private final int LIV_CHAT_SYSTEM_MESSAGE = 0;

    /**
     * 收到的文本消息类型
     */
    private final int LIV_CHAT_TEXT_MESSAGE_ACCEPT = 1;
    /**
     * 发送的文本消息类型
     */
    private final int LIV_CHAT_TEXT_MESSAGE_SEND = 2;

    /**
     * 发送图片消息类型
     */
    private final int LIV_CHAT_IMAGE_MESSAGE_SEND = 3;
    /**
     * 接收图片消息类型
     */
    private final int LIV_CHAT_IMAGE_MESSAGE_ACCEPT = 4;

    /**
     * 发送位置消息类型
     */
    private final int LIV_CHAT_LOCOPTION_MESSAGE_SEND = 5;

    /**
     * 收到语音消息类型
     */
    private final int LIV_CHAT_VOICE_MESSAGE_ACCEPT = 6;

    /**
     * 发送语音消息类型
     */
    private final int LIV_CHAT_VOICE_MESSAGE_SEND = 7;

    /**
     * 收到文件消息类型
     */
    private final int LIV_CHAT_FILE_MESSAGE_ACCEPT = 8;


    /**
     * 发送视频消息类型
     */
    private final int LIV_CHAT_VIDEO_MESSAGE_SEND = 9;
    /**
     * 接收视频消息类型
     */
    private final int LIV_CHAT_VIDEO_MESSAGE_ACCEPT = 10;

    /**
     * Maps a message to one of the constants 0 to 10 using its content class and isMeSend. Unknown
     * content, a received location and a sent file keep -1. getView switches on this value, and
     * initView's casts depend on it having picked the matching bubble class. The value -1 equals
     * AdapterView.ITEM_VIEW_TYPE_IGNORE.
     */
    @Override
    public int getItemViewType(int position) {
        // 未知类型返回 -1
        int type = -1;

        // 获取在消息列表的每一个位置的消息对象
        LIVMessage message = list.get(position);
        // 获取消息内容
        LIVMessageContent messageContent = message.getMessageContent();

        // 可以根据消息的类型，将消息的样式划分成并显示相应的 内容
        if (messageContent instanceof LIVChatTextMessage) {//文本消息
            // 如果是发送的文本消息
            if (message.isMeSend()) {
                // 发送的文本消息类型
                type = LIV_CHAT_TEXT_MESSAGE_SEND;
            } else {
                // 接收到的文本消息类型
                type = LIV_CHAT_TEXT_MESSAGE_ACCEPT;
            }
        } else if (messageContent instanceof LIVChatSystemMessage) {//系统消息
            // System messages get a single type whoever sent them.
            type = LIV_CHAT_SYSTEM_MESSAGE;
        } else if (messageContent instanceof LIVChatImageMessage) {
            // 如果是发送的图片消息
            if (message.isMeSend()) {
                type = LIV_CHAT_IMAGE_MESSAGE_SEND;
            } else {
                // 接收到的图片消息类型
                type = LIV_CHAT_IMAGE_MESSAGE_ACCEPT;
            }
        } else if (messageContent instanceof LIVChatLocationMessage) {
            // Only sent locations get a type. A received location keeps -1 and shows as an empty
            // row.
            if (message.isMeSend()) {
                type = LIV_CHAT_LOCOPTION_MESSAGE_SEND;
            }
        } else if (messageContent instanceof LIVChatVoiceMessage) {//语音消息
            // 如果是发送的语音消息
            if (message.isMeSend()) {
                type = LIV_CHAT_VOICE_MESSAGE_SEND;
            } else {
                // 接收到的语音消息类型
                type = LIV_CHAT_VOICE_MESSAGE_ACCEPT;
            }
        } else if (messageContent instanceof LIVchatFileMessage) {
            //自己发送暂时不做处理
            if (message.isMeSend()) {
                 // -1 sends the row to getView's default branch, so initView is never called for
                 // it.
                 type = -1;
            }else {
                type = LIV_CHAT_FILE_MESSAGE_ACCEPT;
            }

        } else if (messageContent instanceof LIVChatVideoMessage) {
            if (message.isMeSend()) {
                type = LIV_CHAT_VIDEO_MESSAGE_SEND;
            }else {
                type = LIV_CHAT_VIDEO_MESSAGE_ACCEPT;
            }
        }

        // The result is always in 0 to 10, or -1.
        return type;
    }

    /**
     * The list view sizes its recycler from this count, so it must be greater than the largest
     * type constant. Types run from 0 to 10, so the count is 11.
     */
    @Override
    public int getViewTypeCount() {

        return VIEW_TYPE_SIZE;
    }

    /**
     * One holder field per view type, shared by all getView calls. Each call overwrites the field
     * for its type and reads it straight away, so the stored value only matters during that call.
     */
    private ChatAdapter$SendTextmessageViewHolder sendTextMessageViewHolder = null;
    private ChatAdapter$AcceptTextmessageViewHolder acceptTextmessageViewHolder = null;
    private ChatAdapter$SystemMessageViewHolder systemMessageViewHolder = null;
    private ChatAdapter$SendImageMessageViewHplder sendImageMessageViewHplder = null;
    private ChatAdapter$AcceptImageMessageViewHolder acceptImageMessageViewHolder = null;
    private ChatAdapter$SendLocoptionMessageViewHolder sendLocoptionMessageViewHolder = null;
    private ChatAdapter$AcceptVoiceMessageViewHolder acceptVoiceMessageViewHolder = null;
    private ChatAdapter$SendtVoiceMessageViewHolder sendVoiceMessageViewHolder = null;
    private ChatAdapter$AccptFileMessageViewHolder accptFileMessageViewHolder = null;
    private ChatAdapter$SendVideoMessageViewHolder sendVideoMessageViewHolder = null;
    private ChatAdapter$AccptVideoMessageViewHolder accptVideoMessageViewHolder = null;

    /**
     * Finds the row's type. With no convertView it builds a new holder, content layout and bubble,
     * and stores the holder as the view's tag. With a convertView it gets the holder back from the
     * tag. The cast on the tag works because the list view only passes back a convertView built
     * for the same view type. Every typed branch ends with initView, so a reused bubble is
     * refilled for its new message.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as the recycled view. It is replaced only when a new bubble is built or the type
        // is -1.
        View view = convertView;

        // 获取消息列表位置消息对象
        LIVMessage message = list.get(position);

        //检查不同类型的消息，并调用不同的view处理
        switch (getItemViewType(position)) {
            case LIV_CHAT_SYSTEM_MESSAGE:// 系统消息

                // A null convertView means no view of this type is free to reuse.
                if (convertView == null) {

                    systemMessageViewHolder = new ChatAdapter$SystemMessageViewHolder();
                    // 气泡布局对象
                    SystemMessageLayout layout = new SystemMessageLayout(
                            context);
                    systemMessageViewHolder.view = new SystemBubbleView(context,
                            layout);
                    view = systemMessageViewHolder.view;
                    // The stored holder lets the reuse branch reach the bubble without searching
                    // the view tree.
                    view.setTag(systemMessageViewHolder);
                } else {
                    systemMessageViewHolder = (ChatAdapter$SystemMessageViewHolder) view
                            .getTag();
                }
                // Runs for both new and reused views, so the bubble always shows this message.
                initView(message, systemMessageViewHolder.view, position);

                break;
            case LIV_CHAT_TEXT_MESSAGE_ACCEPT:// 文本消息

                if (convertView == null) {

                    acceptTextmessageViewHolder = new ChatAdapter$AcceptTextmessageViewHolder();
                    // 气泡布局对象
                    TextMessageLayout layout = new TextMessageLayout(context);
                    // The text colour is set only when the layout is built. Reuse keeps it correct
                    // because isMeSend is the same for every message of this type.
                    layout.setTextColor(message.isMeSend());

                    acceptTextmessageViewHolder.view = new AcceptBubbleView(context,
                            layout);
                    //将view存起来，以便数据更新
                    view = acceptTextmessageViewHolder.view;
                    //设置打标签的值（覆盖）
                    view.setTag(acceptTextmessageViewHolder);
                } else {
                    //获取标签的值进行更新
                    acceptTextmessageViewHolder = (ChatAdapter$AcceptTextmessageViewHolder) view
                            .getTag();
                }
                // 初始化视图
                initView(message, acceptTextmessageViewHolder.view, position);

                break;
            case LIV_CHAT_TEXT_MESSAGE_SEND:// 发文本消息

                if (convertView == null) {

                    sendTextMessageViewHolder = new ChatAdapter$SendTextmessageViewHolder();
                    // 气泡布局对象
                    TextMessageLayout layout = new TextMessageLayout(context);
                    layout.setTextColor(message.isMeSend());

                    // The sent bubble also gets the adapter, as do the sent image, location, voice
                    // and video bubbles and the received video bubble.
                    sendTextMessageViewHolder.view = new SendBubbleView(context,
                            layout, this);
                    view = sendTextMessageViewHolder.view;
                    view.setTag(sendTextMessageViewHolder);
                } else {
                    sendTextMessageViewHolder = (ChatAdapter$SendTextmessageViewHolder) view
                            .getTag();
                }
                initView(message, sendTextMessageViewHolder.view, position);
                break;
            case LIV_CHAT_IMAGE_MESSAGE_SEND:// 发送图片消息

                if (convertView == null) {
                    sendImageMessageViewHplder = new ChatAdapter$SendImageMessageViewHplder();
                    // 气泡布局对象
                    ImageMessageLayout layout = new ImageMessageLayout(context);

                    sendImageMessageViewHplder.view = new SendImageBubbleView(
                            context, layout, this);
                    view = sendImageMessageViewHplder.view;
                    view.setTag(sendImageMessageViewHplder);
                } else {
                    sendImageMessageViewHplder = (ChatAdapter$SendImageMessageViewHplder) view
                            .getTag();
                }
                initView(message, sendImageMessageViewHplder.view, position);
                break;
            case LIV_CHAT_IMAGE_MESSAGE_ACCEPT:// 接收图片消息

                if (convertView == null) {
                    acceptImageMessageViewHolder = new ChatAdapter$AcceptImageMessageViewHolder();
                    // 气泡布局对象
                    ImageMessageLayout layout = new ImageMessageLayout(context);

                    acceptImageMessageViewHolder.view = new AcceptImageBubbleView(
                            context, layout);
                    view = acceptImageMessageViewHolder.view;
                    view.setTag(acceptImageMessageViewHolder);
                } else {
                    acceptImageMessageViewHolder = (ChatAdapter$AcceptImageMessageViewHolder) view
                            .getTag();
                }
                initView(message, acceptImageMessageViewHolder.view, position);

                break;

            // A sent location uses the sent image bubble class with a location layout. initView
            // casts it to SendImageBubbleView to set its size and send state.
            case LIV_CHAT_LOCOPTION_MESSAGE_SEND:
                if (convertView == null) {
                    sendLocoptionMessageViewHolder = new ChatAdapter$SendLocoptionMessageViewHolder();
                    // 气泡布局对象
                    LocoptionMessageLayout layout = new LocoptionMessageLayout(context);

                    sendLocoptionMessageViewHolder.view = new SendImageBubbleView(
                            context, layout, this);
                    view = sendLocoptionMessageViewHolder.view;
                    view.setTag(sendLocoptionMessageViewHolder);
                } else {
                    sendLocoptionMessageViewHolder = (ChatAdapter$SendLocoptionMessageViewHolder) view
                            .getTag();
                }
                initView(message, sendLocoptionMessageViewHolder.view, position);

                break;

            case LIV_CHAT_VOICE_MESSAGE_ACCEPT:// 接收语音消息

                if (convertView == null) {
                    acceptVoiceMessageViewHolder = new ChatAdapter$AcceptVoiceMessageViewHolder();
                    // 气泡布局对象
                    VoiceMessageLayout layout = new VoiceMessageLayout(context);

                    acceptVoiceMessageViewHolder.view = new AcceptVoiceBubbliView(
                            context, layout);
                    view = acceptVoiceMessageViewHolder.view;
                    view.setTag(acceptVoiceMessageViewHolder);
                } else {
                    acceptVoiceMessageViewHolder = (ChatAdapter$AcceptVoiceMessageViewHolder) view
                            .getTag();
                }
                initView(message, acceptVoiceMessageViewHolder.view, position);

                break;
            case LIV_CHAT_VOICE_MESSAGE_SEND:// 发送语音消息

                if (convertView == null) {

                    sendVoiceMessageViewHolder = new ChatAdapter$SendtVoiceMessageViewHolder();
                    // 气泡布局对象
                    VoiceMessageLayout layout = new VoiceMessageLayout(context);

                    sendVoiceMessageViewHolder.view = new SendVoiceBubbliView(
                            context, layout, this);
                    view = sendVoiceMessageViewHolder.view;
                    view.setTag(sendVoiceMessageViewHolder);
                } else {
                    sendVoiceMessageViewHolder = (ChatAdapter$SendtVoiceMessageViewHolder) view
                            .getTag();
                }
                initView(message, sendVoiceMessageViewHolder.view, position);

                break;

            case LIV_CHAT_FILE_MESSAGE_ACCEPT:
                if (convertView == null) {
                    accptFileMessageViewHolder = new ChatAdapter$AccptFileMessageViewHolder();
                    // 气泡布局对象
                    FileMessageLayout layout = new FileMessageLayout(context);

                    // Received files use the received text bubble class, with a file layout
                    // instead of a text layout.
                    accptFileMessageViewHolder.view = new AcceptBubbleView(
                            context, layout);
                    view = accptFileMessageViewHolder.view;
                    view.setTag(accptFileMessageViewHolder);
                } else {
                    accptFileMessageViewHolder = (ChatAdapter$AccptFileMessageViewHolder) view
                            .getTag();
                }
                initView(message, accptFileMessageViewHolder.view, position);

                break;


            case LIV_CHAT_VIDEO_MESSAGE_SEND: // 发送视频消息
                if (convertView == null) {

                    sendVideoMessageViewHolder = new ChatAdapter$SendVideoMessageViewHolder();
                    // 气泡布局对象
                    MediaMessageLayout layout = new MediaMessageLayout(context);

                    sendVideoMessageViewHolder.view = new SendMediaBubbleView(
                            context, layout, this);
                    view = sendVideoMessageViewHolder.view;
                    view.setTag(sendVideoMessageViewHolder);
                } else {
                    sendVideoMessageViewHolder = (ChatAdapter$SendVideoMessageViewHolder) view
                            .getTag();
                }
                initView(message, sendVideoMessageViewHolder.view, position);

                break;

            case LIV_CHAT_VIDEO_MESSAGE_ACCEPT: // 接收视频消息
                if (convertView == null) {
                    accptVideoMessageViewHolder = new ChatAdapter$AccptVideoMessageViewHolder();
                    // 气泡布局对象
                    MediaMessageLayout layout = new MediaMessageLayout(context);

                    accptVideoMessageViewHolder.view = new AcceptMediaBubbleView(
                            context, layout, this);
                    view = accptVideoMessageViewHolder.view;
                    view.setTag(accptVideoMessageViewHolder);
                } else {
                    accptVideoMessageViewHolder = (ChatAdapter$AccptVideoMessageViewHolder) view
                            .getTag();
                }
                initView(message, accptVideoMessageViewHolder.view, position);
                break;
            // Type -1 lands here, and no bubble is built or filled: the row is an empty view.
            default:
                // Because -1 is ITEM_VIEW_TYPE_IGNORE, the list does not recycle these
                // placeholders, and a new one is made on every call.
                view = new View(context);
                break;
        }
        // This is the new bubble, the reused convertView, or the placeholder view.
        return view;
    }
}
