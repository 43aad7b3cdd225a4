/*
 * Draws equal-width boxes, filled for the selected segment and outlined for the rest, each with
 * its centred label. The constructor reads the labels and sets up fixed paints. onTouchEvent maps
 * the lift point to a segment index and, only when it differs from the current one, stores it,
 * redraws and calls the listener.
 */
package tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of segments, labelled by android:entries (a string array); tapping one selects it and
 * reports its number.
 */
public class SegmentControl extends View {
	/**
	 * Used when no entries are given: two unlabelled segments, since onDraw skips null texts.
	 */
	private CharSequence[] mTexts = new CharSequence[2];
	// fragment_delay shows segment 1 (the channel list) first.
	private int mCurrentSegment = 1;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private OnSegmentChangedListener mListener = null;

	public interface OnSegmentChangedListener {
		void onSegmentChanged(int segmentNum);
	}

	public SegmentControl(Context context) {
		this(context, null);
	}

	public SegmentControl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
		if (a.getTextArray(0) != null)
			mTexts = a.getTextArray(0);
		a.recycle();
		int color = Color.rgb(0x21, 0x96, 0xF3);
		mLinePaint.setColor(color);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(2);
		mFillPaint.setColor(color);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float segW = getWidth() / (float) mTexts.length;
		float h = getHeight();
		for (int i = 0; i < mTexts.length; i++) {
			// Insetting by 1 keeps the 2 px stroke, which is centred on the edge, inside the view.
			mRect.set(i * segW + 1, 1, (i + 1) * segW - 1, h - 1);
			canvas.drawRect(mRect, i == mCurrentSegment ? mFillPaint : mLinePaint);
			// Subtracting the mean of ascent (negative) and descent from h/2 puts the text's
			// visual middle on the box centre.
			if (mTexts[i] != null)
				canvas.drawText(mTexts[i].toString(), mRect.centerX(),
						h / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// For example, width 300 with three entries gives segW 100, and x = 250 gives 2; a
			// lift past the right edge gives an index out of range and is ignored.
			int segment = (int) (event.getX() / (getWidth() / (float) mTexts.length));
			if (segment >= 0 && segment < mTexts.length && segment != mCurrentSegment) {
				mCurrentSegment = segment;
				invalidate();
				if (mListener != null)
					mListener.onSegmentChanged(segment);
			}
		}
		return true;
	}

	public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
		mListener = listener;
	}
}
