/*
 * A voice-message bubble. Its width grows with the clip length. It starts or stops MediaPlay when
 * tapped and animates a speaker icon while the clip plays. MediaPlay reports start and stop back
 * through mp3Listener. Those callbacks start a Timer that, every 500ms, posts a frame number to
 * AudioAnimationHandler, or they cancel that Timer. The message's play and read flags are saved
 * through LIVDataManager at each change. A BroadcastReceiver, registered while the view is
 * attached, lets any sender of VOICE_MESSAGE stop the playback.
 */
package ralredor.ui.view.bubbleLayout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvedor.LiveApplication;

import java.util.Timer;
import java.util.TimerTask;

import ralredor.R;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.mode.voice.MediaPlay;
import ralredor.ui.adapter.ChatAdapter;
import ralredor.ui.data.ChatData;
import ralredor.ui.view.bubble.AcceptVoiceBubbliView;
import ralredor.ui.view.bubble.BubbleView;
import ralredor.ui.view.bubble.SendVoiceBubbliView;

/***
 * 样式类（音频消息）
 */
public class VoiceMessageLayout extends MessageLayout implements MediaPlay.mp3Listener {

    /**
     * Action of the broadcast that MessageReceiver listens for. Receiving it stops this bubble's
     * playback and animation.
     */
    public static final String VOICE_MESSAGE = "com.live800sdk.end.voice.message";
    public final String END = "end";
    private MessageReceiver receiver = null;
    MediaPlay mediaPlay = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Current animation frame. The timer moves it through 2, 0, 1, 2 and so on, starting from 1.
     */
    int index = 1;
    AudioAnimationHandler audioAnimationHandler = null;
    private ImageView animationImage;
    private LinearLayout linearLayout;
    private String url="";
    /**
     * Clip length in seconds. setArguments raises values below 1 to 1, while the value -1 means no
     * arguments have been given yet.
     */
    int voicelength = -1;
    private View right_view=null;
    private View lift_view=null;
    LIVMessage message=null;
    LIVChatVoiceMessage messageContent=null;


    /**
     * Synchronized with stopTimer and with the timer's stop branch, so the Timer, TimerTask and
     * handler fields are never replaced while another thread is cancelling them.
     */
    private synchronized void playAudioAnimation(final ImageView animationImage,boolean isMeSend) {
        stopTimer();
        LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), message);
        mTimer = new Timer();
        // Sends frame 3 to the previous handler, which resets the icon it drives to the resting
        // frame before a new handler takes over.
        if (audioAnimationHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            audioAnimationHandler.sendMessage(msg);
        }
        // Handler's default constructor binds to the Looper of the calling thread, so frame
        // changes posted from the Timer thread are applied on that thread.
        audioAnimationHandler = new AudioAnimationHandler(this, animationImage,isMeSend);
        mTimerTask = new TimerTask() {

            public boolean hasPlayed = false;

            @Override
            public void run() {
                // While the message is still flagged as playing and the chat screen is showing,
                // the next frame is sent. Starting from index 1, the first tick sends 2, then 0,
                // then 1.
                if (messageContent.isPlay() && LIVManager.getInstance().isShowChatActivity()) {
                    this.hasPlayed = true;
                    VoiceMessageLayout.this.index = (VoiceMessageLayout.this.index + 1) % 3;
                    Message msg = new Message();
                    msg.what = VoiceMessageLayout.this.index;
                    VoiceMessageLayout.this.audioAnimationHandler.sendMessage(msg);
                } else {
                    synchronized (VoiceMessageLayout.this) {
                        // A task that has been replaced or cancelled may still fire once more.
                        // This check stops that late tick from stopping the playback a newer task
                        // now owns.
                        if (VoiceMessageLayout.this.mTimerTask != this) {
                            return;
                        }
                        messageContent.setPlay(false);
                        LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), message);
                        mediaPlay.stopMp3();
                        stopTimer();
                    }
                }
            }
        };
        // No initial delay and a 500ms period, so the first frame appears at once.
        mTimer.schedule(mTimerTask, 0, 500);
    }


    /**
     * Resets the icon to its resting frame, then cancels and drops both the Timer and the
     * TimerTask. It does nothing when nothing is scheduled, so it can be called repeatedly.
     */
    final synchronized void stopTimer() {
        if (audioAnimationHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            audioAnimationHandler.sendMessage(msg);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void StartChattingReceiver(Context context) {
        this.receiver = new MessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOICE_MESSAGE);
        // Registering with a permission means the receiver only accepts broadcasts from senders
        // that hold LiveApplication.BROADCAST_PERMISSION.
        context.registerReceiver(this.receiver, filter, LiveApplication.BROADCAST_PERMISSION, null);
    }


    public VoiceMessageLayout(Context context) {
        super(context);
        initView();
        // MediaPlay is given this view as its listener, so onMp3Start and onMp3Stop come back
        // here.
        this.mediaPlay = new MediaPlay(LIVChaterData.getInstance().getContext(), this);
        StartChattingReceiver(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.receiver == null) {
            StartChattingReceiver(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.receiver != null) {
            getContext().unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void initView() {
        View v = LayoutInflater.from(this.context).inflate(R.layout.liv_voice_message_layout, this, true);
        this.right_view=v.findViewById(R.id.chating_bybble_right_view);
        this.lift_view=v.findViewById(R.id.chating_bybble_lift_view);
        this.animationImage = (ImageView)v.findViewById(R.id.chating_bybble_audio);
        this.linearLayout = (LinearLayout)v.findViewById(R.id.Linear_Layout);
    }


    @Override
    public void onMp3Start() {
        messageContent.setPlay(true);
        playAudioAnimation(this.animationImage,message.isMeSend());
        LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), message);
    }

    @Override
    public void onMp3Stop() {
        stopTimer();
        messageContent.setPlay(false);
        LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), message);
    }

    /**
     * Binds a message to this bubble and wires the tap. The width is taken from the clip length
     * clamped to 1–60 seconds: a third of the screen width multiplied by voice/60. With a width of
     * 1080px, leng is 360, so a 15s clip gives 360 × 15 / 60 = 90px and anything over 60s gives
     * 360px. When the stored play flag is set, the animation restarts, which restores the state
     * after the view has been rebound.
     */
    public void setArguments(final String url, final int voicelength, final LIVMessage m, BubbleView bubbleView, final ChatAdapter adapter) {
        this.url=url;
        this.voicelength = voicelength;
        this.message =m;
        messageContent=(LIVChatVoiceMessage)message.getMessageContent();
        if (message.isMeSend()) {
            animationImage.setBackgroundResource(R.drawable.liv_ic_chatto_voice_playing_f3);
        } else {
            animationImage.setBackgroundResource(R.drawable.liv_ic_chatfrom_voice_playing_f3);
        }
        float voice = 1f;
        if (voicelength > 60) {
            voice = 60;
        } else if (voicelength < 1) {
            this.voicelength = 1;
            voice = 1;
        } else {
            voice = voicelength;
        }
        int leng = ChatData.getInstance().getWidthPixels() / 3;
        // Own messages widen the left spacer and the sending bubble, while received ones widen the
        // right spacer and the receiving bubble. The bubbleView passed in must be of the matching
        // class or the cast fails.
        if (message.isMeSend()) {
            this.right_view.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.lift_view.getLayoutParams();
            layoutParams.width = (int) (leng * voice / 60f);
            this.lift_view.setLayoutParams(layoutParams);
            this.lift_view.setVisibility(View.VISIBLE);
            ((SendVoiceBubbliView) bubbleView).setBubbleLayoutParams( (int) (leng * voice / 60f));
        } else {
            this.lift_view.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.right_view.getLayoutParams();
            layoutParams.width = (int) (leng * voice / 60f);
            this.right_view.setLayoutParams(layoutParams);
            this.right_view.setVisibility(View.VISIBLE);
            ((AcceptVoiceBubbliView) bubbleView).setBubbleLayoutParams( (int) (leng * voice / 60f));
        }

        if (messageContent.isPlay()) {
            playAudioAnimation(animationImage,message.isMeSend());
        } else {
            stopTimer();
            LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), message);
            if (message.isMeSend())
                animationImage.setBackgroundResource(R.drawable.liv_ic_chatto_voice_playing_f3);
            else
                animationImage.setBackgroundResource(R.drawable.liv_ic_chatfrom_voice_playing_f3);
        }

        // The tap toggles playback. Starting also marks the message read the first time, saves it
        // and refreshes the adapter so the unread marker can update. Stopping saves the message
        // and then stops playback, and onMp3Stop clears the animation.
        bubbleView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(url) || VoiceMessageLayout.this.voicelength < 0
                        || message == null || adapter==null) {
                    return;
                }
                if (!mediaPlay.isPlaying()) {
                    mediaPlay.startMp3(url);
                    LIVChatVoiceMessage messageContent=(LIVChatVoiceMessage)m.getMessageContent();
                    if(!messageContent.isRead()){
                        messageContent.setRead(true);
                        LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), m);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), m);
                    mediaPlay.stopMp3();
                }

            }
        });
    }

    /**
     * Applies one icon frame for each message number: 0 shows f2, 1 shows f1, and 2 and every
     * other value show f3, the resting frame, so 3 works as the reset signal. The frames for own
     * and received messages are chosen by isMeSend.
     */
    static class AudioAnimationHandler extends Handler {
        final VoiceMessageLayout layout;
        private boolean isMeSend=false;
        ImageView imageView;

        AudioAnimationHandler(VoiceMessageLayout layout, ImageView imageView,boolean isMeSend) {
            this.layout = layout;
            this.imageView = imageView;
            this.isMeSend=isMeSend;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageView.setBackgroundResource(isMeSend?R.drawable.liv_ic_chatto_voice_playing_f2:R.drawable.liv_ic_chatfrom_voice_playing_f2);
                    break;
                case 1:
                    imageView.setBackgroundResource(isMeSend?R.drawable.liv_ic_chatto_voice_playing_f1:R.drawable.liv_ic_chatfrom_voice_playing_f1);
                    break;
                case 2:
                    imageView.setBackgroundResource(isMeSend?R.drawable.liv_ic_chatto_voice_playing_f3:R.drawable.liv_ic_chatfrom_voice_playing_f3);
                    break;
                default:
                    imageView.setBackgroundResource(isMeSend?R.drawable.liv_ic_chatto_voice_playing_f3:R.drawable.liv_ic_chatfrom_voice_playing_f3);
                    break;
            }
        }
    }


    /**
     * Holds the layout it was created for, so a VOICE_MESSAGE broadcast stops only that layout's
     * player and timer.
     */
    static class MessageReceiver extends BroadcastReceiver {
        final VoiceMessageLayout layout;

        MessageReceiver(VoiceMessageLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.layout.mediaPlay != null) {
                this.layout.mediaPlay.stopMp3();
                this.layout.stopTimer();
            }
        }
    }
}
