/*
 * Base class for every chat bubble body: a RelativeLayout that keeps the Context it was built with
 * and requires subclasses to inflate their views in initView.
 */
package ralredor.ui.view.bubbleLayout;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 抽象样式类
 */
public abstract class MessageLayout extends RelativeLayout {

    /**
     * Kept public so subclasses and their inner listeners can inflate views and start activities
     * with the same Context.
     */
    public Context context = null;

    public MessageLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 初始化布局
     */
    public abstract void initView();

}
