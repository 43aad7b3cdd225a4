/*
 * The view keeps its own copy of the four delays in mDelay. loadDelays refreshes the copy from the
 * device data. A touch picks its row at ACTION_DOWN and keeps that row for the whole drag. seekTo
 * maps x to a delay, stores it in the copy and hands the listener a clone of all four values. The
 * view never writes DataStruct itself, so the listener decides what the next load will show.
 */
package tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import LorriRex.LorriRex_2;

import datastruct.DataStruct;
import datastruct.MacCfg;

/**
 * Four horizontal sliders, one row each, for the delays of outputs 0..3 (0..MacCfg.DelayMAX).
 * The values are read from DataStruct.RcvDeviceData when the panel is shown and when a touch
 * starts, so moving one slider changes only that channel.
 */
public class DelaySettingFour extends View {
	private static final int CH = 4;

	private final int[] mDelay = new int[CH];
	private int mTouchRow = 0;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnDelaySettingChangeListener mListener = null;

	public interface OnDelaySettingChangeListener {
		void onProgressChanged(DelaySettingFour view, int[] data, boolean isUser);
	}

	public DelaySettingFour(Context context) {
		super(context);
		init();
	}

	public DelaySettingFour(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DelaySettingFour(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		mTrackPaint.setColor(Color.GRAY);
		mValuePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
	}

	private void loadDelays() {
		for (int i = 0; i < CH; i++) {
			mDelay[i] = DataStruct.RcvDeviceData.OUT_CH[i].delay;
		}
		invalidate();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Also called when a parent (the delay page's panel) is shown or hidden.
		if (isShown())
			loadDelays();
	}

	private float thumbRadius() {
		// A sixth of one row's height. Example: a height of 240 gives rows of 60 and a thumb
		// radius of 10.
		return getHeight() / CH / 6f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowH = getHeight() / (float) CH;
		float r = thumbRadius();
		float len = getWidth() - 2 * r;
		for (int i = 0; i < CH; i++) {
			float top = i * rowH;
			canvas.drawText(MacCfg.outputName[i] + "  " + LorriRex_2.CountDelayMs(mDelay[i]) + "ms",
					r, top - mTextPaint.ascent(), mTextPaint);
			float y = top + rowH * 0.65f;
			// The track runs from r to width - r, so the thumb stays inside the view. Delay 0 sits
			// at x = r and DelayMAX at width - r.
			float x = r + len * mDelay[i] / MacCfg.DelayMAX;
			canvas.drawRect(r, y - r / 4, r + len, y + r / 4, mTrackPaint);
			canvas.drawRect(r, y - r / 4, x, y + r / 4, mValuePaint);
			canvas.drawCircle(x, y, r, mValuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops a scrolling parent from taking over the drag.
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				loadDelays();
				// Touches above or below the view give rows outside 0..3, which are clamped to the
				// nearest end row.
				mTouchRow = (int) (event.getY() / (getHeight() / (float) CH));
				if (mTouchRow < 0) mTouchRow = 0;
				if (mTouchRow > CH - 1) mTouchRow = CH - 1;
				seekTo(event.getX());
				break;
			case MotionEvent.ACTION_MOVE:
				seekTo(event.getX());
				break;
		}
		return true;
	}

	private void seekTo(float x) {
		float r = thumbRadius();
		// The inverse of the drawing formula. Example: width 220 and r 10 give a track of 200, so
		// x 110 maps to half of DelayMAX, rounded.
		int delay = Math.round(MacCfg.DelayMAX * (x - r) / (getWidth() - 2 * r));
		if (delay > MacCfg.DelayMAX) delay = MacCfg.DelayMAX;
		if (delay < 0) delay = 0;
		mDelay[mTouchRow] = delay;
		invalidate();
		if (mListener != null)
			mListener.onProgressChanged(this, mDelay.clone(), true);
	}

	public void setDelaySettingChangeListener(OnDelaySettingChangeListener listener) {
		mListener = listener;
	}
}
