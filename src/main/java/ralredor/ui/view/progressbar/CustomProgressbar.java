package ralredor.ui.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round hold-to-talk button. While the user holds it, showProgress() is called every 16 ms from a
 * timer thread and the arc grows to a full circle in 60 s; isCancel(true) draws it in the cancel
 * colour.
 */
public class CustomProgressbar extends View {
	/** Set while the finger has slid up far enough to drop the recording. */
	public boolean isCancel = false;
	private float angle = 0;
	private final long maxMillisecond = 60 * 1000;
	private final long refreshUITime = 16;
	private int ringColor = 0xff424242;
	private int progressColor = 0xff6ecaee;
	private int cancelColor = 0xffff4a4a;
	private int mCircleWidth = 8;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void isCancel(boolean isCancel) {
		this.isCancel = isCancel;
		postInvalidate();
	}

	/** One 16 ms tick: 3750 ticks make the full 360 degrees. */
	public void showProgress() {
		angle = Math.min(360, angle + 360f * refreshUITime / maxMillisecond);
		postInvalidate();
	}

	/** Clears the arc; isCancel is kept, because the caller reads it right after. */
	public void stop() {
		angle = 0;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = Math.min(getWidth(), getHeight()) / 2f;
		float radius = center - mCircleWidth / 2f;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(isCancel ? cancelColor : progressColor);
		canvas.drawCircle(center, center, radius / 2, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mCircleWidth);
		mPaint.setColor(ringColor);
		canvas.drawCircle(center, center, radius, mPaint);
		mPaint.setColor(isCancel ? cancelColor : progressColor);
		RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
		canvas.drawArc(oval, -90, angle, false, mPaint);
	}
}
