/*
 * Draws a circular record button in three states and animates it while recording. A click calls
 * show() with the current state, which toggles between READY and RECORDING. Entering RECORDING
 * starts two daemon timers that work under the view's lock: one advances a progress arc over eight
 * seconds, the other shrinks the inner shape over 200 ms, and both post a redraw.
 */
package ralredor.ui.view.mediaprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class MediaProgressbar extends View{
	float AngleLenth;
	float angle;
	private int mFirstColor = 0xff424242;
	private int mSecondColor = 0xff6ecaee;
	private int circularColor = 0xffff4a4a;
	private int mCircleWidth = 4;
	int type = 0;
	public static final int READY = 0;
	public static final int RECORDING=1;
	public static final int END=2;
	private int center;
	private int padding = 20;
	private float radius;
	float rectangleLength;
	private final long zoomAnimationMillisecond = 200;
	private final long circleAnimationMillisecond = 8 * 1000;
	float coefficient = 0.6f;
	float initialRadius;
	int ArcPx = 20;
	private Timer circularTimer = null;
	private Timer zoomTimer = null;
	/**
	 * 1000 / 60 is integer division, so each tick is 16 ms; the arc takes 500 ticks to reach 8000
	 * ms and the zoom takes 13 ticks to reach 200 ms.
	 */
	long refreshUITime = 1000 / 60;
	Long circularTaskTime = 0l;

	long rectangleTaskTime = 0l;

	private Paint mPaint;
	public MediaProgressbar(Context context) {
		super(context);
		mPaint = new Paint();
	}
	public MediaProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MediaProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mPaint = new Paint();
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               show(type);
			}
		});
		}
	private void drawArc(Canvas canvas){
		RectF oval = new RectF(center-radius, center-radius,center+radius, center+radius); // 用于定义的圆弧的形状和大小的界限
		mPaint.setStrokeWidth(mCircleWidth);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mSecondColor);
		canvas.drawArc(oval, -90, angle, false, mPaint); // 根据进度画圆弧

	}


	private void drawCircle(Canvas canvas){
		mPaint.setStrokeWidth(mCircleWidth);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mFirstColor);
		canvas.drawCircle(center, center, radius, mPaint); // 画出圆环
	}

	private void drawRoundedRectangle(Canvas canvas,float radius,float AvatarRadius){
		RectF oval = new RectF(center-(radius-padding), center-(radius-padding),center+(radius-padding), center+ (radius-padding)); // 用于定义的圆弧的形状和大小的界限
		mPaint.setColor(circularColor);
		mPaint.setStrokeWidth(mCircleWidth);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(oval, AvatarRadius, AvatarRadius, mPaint);

	}

	final synchronized void resetZoomTimer() {
		if (null != zoomTimer) {
			zoomTimer.cancel();
			zoomTimer = null;
		}
	}

	final synchronized void resetcirculaTimer() {
		if (null != circularTimer) {
			circularTimer.cancel();
			circularTimer = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		center = getWidth() / 2;
		// For a 200 px wide view, center is 100 and radius is 98, which keeps the 4 px stroke
		// inside the bounds.
		radius = center - mCircleWidth / 2;
		// Set only on the first draw, so the recording animation depends on the view having been
		// drawn once, and later size changes don't update it.
		if (initialRadius == 0.0f) {
			initialRadius = radius;
		}
		if (type == READY){
			drawRoundedRectangle(canvas,radius, radius);
            drawCircle(canvas);
		}else if (type == RECORDING) {
			drawCircle(canvas);
			drawArc(canvas);
			drawRoundedRectangle(canvas,rectangleLength,AngleLenth);

		}else if (type == END){

			drawRoundedRectangle(canvas,radius, radius);


		}
	}
	/**
	 * The value passed in is what gets tested: 1 (RECORDING) switches back to READY, 0 (READY)
	 * switches to RECORDING and starts the animation, and END only redraws. Both timers are
	 * cancelled first on every call.
	 */
	public synchronized void show(final int type){
		this.type = type;

		resetcirculaTimer();
		resetZoomTimer();
		if (this.type == 1) {
			this.type = READY;

			postInvalidate();
		} else if (this.type == 0) {
			this.type = RECORDING;
			circularTaskTime = 0l;
			rectangleTaskTime = 0l;
			rectangleLength = initialRadius - padding;
			AngleLenth = initialRadius - padding;
			final Timer circular = new Timer(true);
			circularTimer = circular;
			circularTimer.schedule(new TimerTask() {
				public void run() {
				synchronized (MediaProgressbar.this) {
					// A task whose timer was replaced or cancelled by a later show() exits here,
					// because the field no longer points to its own timer.
					if (circularTimer != circular) {
						return;
					}
					if (circularTaskTime + refreshUITime >= circleAnimationMillisecond) {
						circularTaskTime = circleAnimationMillisecond;
						resetcirculaTimer();
					} else {
						circularTaskTime += refreshUITime;
					}
					// At 4000 ms the angle is 180 degrees and at 8000 ms it is 360, drawn
					// clockwise from the top.
					angle = (float) (1.0 * circularTaskTime / circleAnimationMillisecond * 360);
					postInvalidate();
				}
				}
			}, 0, refreshUITime);
			final Timer zoom = new Timer(true);
			zoomTimer = zoom;
			zoomTimer.schedule(new TimerTask() {
				public void run() {
				synchronized (MediaProgressbar.this) {
					if (zoomTimer != zoom) {
						return;
					}
					if (rectangleTaskTime + refreshUITime >= zoomAnimationMillisecond) {
						rectangleTaskTime = zoomAnimationMillisecond;
						resetZoomTimer();
					} else {
						rectangleTaskTime += refreshUITime;
					}

					// At 200 ms this reaches coefficient × initialRadius, for example 98 → 58.8,
					// so the drawn half-side shrinks from 78 to 38.8, while the corner radius
					// AngleLenth moves from 98 toward ArcPx (20).
					rectangleLength = (float) (initialRadius - (initialRadius - 1.0 * initialRadius * coefficient) * rectangleTaskTime / zoomAnimationMillisecond);

					AngleLenth = initialRadius - (initialRadius - ArcPx) * rectangleTaskTime / zoomAnimationMillisecond;

					postInvalidate();
				}
				}
			}, 0, refreshUITime);
		}
		else if(this.type == END ){

			postInvalidate();
		}


	}


}
