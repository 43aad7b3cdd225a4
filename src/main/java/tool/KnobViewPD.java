/*
 * onTouchEvent follows a drag by the change in finger angle round the centre. It sums that change
 * in mTurned, starting from the touch-down value mStartProgress. onDraw turns mProgress into the
 * filled share of the arc and the pointer angle. The listener gets a start call on touch down and
 * a stop call on up or cancel. It gets a change call only when the whole-number value moves;
 * setProgress and setMax only redraw.
 */
package tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round volume knob: a 270 degree arc from bottom left (0) clockwise to bottom right (max), filled
 * up to the value, with a pointer. Turning a finger round the centre turns the value by the angle
 * turned, so grabbing the knob anywhere never makes it jump.
 */
public class KnobViewPD extends View {
	/**
	 * Canvas angles run clockwise from the right, so 135 is bottom left. 135 + 270 = 405, which is
	 * 45, bottom right.
	 */
	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;

	private int mMax = 100;
	private int mProgress = 0;
	private float mLastAngle = 0;
	private float mTurned = 0;
	private int mStartProgress = 0;
	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private OnProgressChangeListener mListener = null;

	public interface OnProgressChangeListener {
		void onStartTrackingTouch(KnobViewPD knobViewPD, int progress);

		void onProgressChanged(KnobViewPD knobViewPD, boolean fromUser, int progress);

		void onStopTrackingTouch(KnobViewPD knobViewPD, int progress);
	}

	public KnobViewPD(Context context) {
		super(context);
		init();
	}

	public KnobViewPD(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KnobViewPD(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mBgPaint.setColor(Color.rgb(0x30, 0x30, 0x30));
		mTrackPaint.setColor(Color.GRAY);
		mTrackPaint.setStyle(Paint.Style.STROKE);
		mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
		mValuePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
		mValuePaint.setStyle(Paint.Style.STROKE);
		mValuePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		// Stroke width and insets scale with the smaller half-side, so the ring and the knob fit a
		// view that is not square.
		float stroke = r / 8;
		mTrackPaint.setStrokeWidth(stroke);
		mValuePaint.setStrokeWidth(stroke);
		float ring = r - stroke;
		mRect.set(cx - ring, cy - ring, cx + ring, cy + ring);
		canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mTrackPaint);
		// Example: max 100 and progress 50 fill 135 degrees, half the arc.
		float sweep = SWEEP_ANGLE * mProgress / mMax;
		canvas.drawArc(mRect, START_ANGLE, sweep, false, mValuePaint);
		float knob = ring - stroke;
		canvas.drawCircle(cx, cy, knob, mBgPaint);
		double a = Math.toRadians(START_ANGLE + sweep);
		canvas.drawLine(cx + (float) Math.cos(a) * knob / 3, cy + (float) Math.sin(a) * knob / 3,
				cx + (float) Math.cos(a) * knob * 0.9f, cy + (float) Math.sin(a) * knob * 0.9f, mValuePaint);
	}

	private float angleOf(MotionEvent event) {
		// Uses screen y, which grows downward, so the angle grows clockwise like the drawing
		// angles. A clockwise turn therefore raises the value.
		return (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				mLastAngle = angleOf(event);
				mTurned = 0;
				mStartProgress = mProgress;
				if (mListener != null)
					mListener.onStartTrackingTouch(this, mProgress);
				break;
			case MotionEvent.ACTION_MOVE: {
				float angle = angleOf(event);
				float delta = angle - mLastAngle;
				// Crossing the +-180 degree line is a small turn, not a whole one.
				if (delta > 180) delta -= 360;
				if (delta < -180) delta += 360;
				mLastAngle = angle;
				// Example: a move from 179 to -179 degrees gives -358, which is corrected to +2.
				mTurned += delta;
				// Example: with max 100, turning 27 degrees clockwise gives round(27 / 270 * 100)
				// = 10 above the start value.
				int progress = mStartProgress + Math.round(mTurned / SWEEP_ANGLE * mMax);
				if (progress > mMax) {
					progress = mMax;
					// Restarting the count at the end stop means a turn back responds at once,
					// however far past the end the finger went.
					mStartProgress = mMax;
					mTurned = 0;
				} else if (progress < 0) {
					progress = 0;
					mStartProgress = 0;
					mTurned = 0;
				}
				// Only whole-number changes redraw and notify, so small turns within one step stay
				// quiet.
				if (progress != mProgress) {
					mProgress = progress;
					invalidate();
					if (mListener != null)
						mListener.onProgressChanged(this, true, mProgress);
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mListener != null)
					mListener.onStopTrackingTouch(this, mProgress);
				break;
		}
		// Returning true keeps the move and up events coming to this view.
		return true;
	}

	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	/**
	 * Clamps to 0..max and redraws; the listener is not called.
	 */
	public void setProgress(int progress) {
		if (progress > mMax) progress = mMax;
		if (progress < 0) progress = 0;
		mProgress = progress;
		invalidate();
	}

	public void setProgressChangeListener(OnProgressChangeListener listener) {
		mListener = listener;
	}
}
