/*
 * A bubble that shows one line of system text. It inflates its layout in the constructor, so
 * setText can be called right after construction.
 */
package ralredor.ui.view.bubbleLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ralredor.R;

/**
 * 系统消息样式类
 */
public class SystemMessageLayout extends MessageLayout {

    private TextView textView = null;//系统消息

    public SystemMessageLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * Called only from the constructor. The inflated views are attached to this layout, so the
     * lookup finds the message TextView inside it.
     */
    @Override
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.liv_system_message_layout,this,true);
        this.textView = (TextView)v.findViewById(R.id.system_message);
    }

    public void setText(String message) {
        this.textView.setText(message);
    }
}
