/*
 * A text bubble whose TextView is limited to a width taken from the screen. It can measure the
 * text on its own, before any layout pass, and returns the size in a Paramse. Callers set the text
 * and colour first and then call getTextViewParamse to learn how large the bubble will be.
 */
package ralredor.ui.view.bubbleLayout;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ralredor.R;
import ralredor.live800sdk.util.DensityUtil;

/**
 * 文字消息布局
 */
public class TextMessageLayout extends MessageLayout {
    public TextView textView = null;//文本容器

    public TextMessageLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * Measures whatever text the TextView already holds, so setText must come before this call.
     * The width cap is the screen width minus 64dp twice and 16dp twice. On a 1080px screen where
     * 64dp is 192px and 16dp is 48px, that gives 1080 - 384 - 96 = 600px. UNSPECIFIED specs let
     * the view report its natural size, with the width still capped by setMaxWidth.
     */
    public Paramse getTextViewParamse(String content) {
        int maxWidth = DensityUtil.getScreenWidth(this.context) - DensityUtil.dip2px(this.context, 64.0F)*2 - DensityUtil.dip2px(this.context, 16.0F) * 2;
        this.textView.setMaxWidth(maxWidth);
        int w = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.textView.measure(w, h);
        int h1 = this.textView.getMeasuredHeight();
        int w1 = this.textView.getMeasuredWidth();
        TextMessageLayout.Paramse p = new TextMessageLayout.Paramse(this);
        p.setWith(w1);
        p.setHight(h1);
        return p;
    }

    @Override
    public void initView() {
        View v = LayoutInflater.from(this.context).inflate(R.layout.liv_text_message_layout, this, true);
        this.textView = (TextView)v.findViewById(R.id.chating_bybble_iv);
    }

    public void setText(CharSequence text) {
        this.textView.setText(text);
    }

    
    /**
     * Own messages use white text and received messages use dark grey.
     */
    public void setTextColor(boolean isMeSend) {
        int color = isMeSend ? Color.parseColor("#FFFFFF") : Color.parseColor("#323232");
        this.textView.setTextColor(color);
    }
    
    
/**
 * 文本的测量大小
 */
    public static class Paramse {
        /**
         * Holds a measured width and height in pixels. Both start at 0 until the setters are
         * called.
         */
        final TextMessageLayout layout;
        int with;
        int hight;

        public Paramse(TextMessageLayout layout) {
            this.layout = layout;
            this.with = 0;
            this.hight = 0;
        }

        public int getHight() {
            return this.hight;
        }

        public int getWith() {
            return this.with;
        }

        public void setHight(int hight) {
            this.hight = hight;
        }

        public void setWith(int with) {
            this.with = with;
        }
    }
}
