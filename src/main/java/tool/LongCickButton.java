/*
 * Repeats a listener callback on a fixed interval while the button stays pressed. setStart arms a
 * Runnable that reposts itself on the view's handler, and onTouchEvent ends the repeat on lift or
 * cancel by clearing the shared mIsTouching flag and removing the pending post.
 * setOnLongTouchListener sets both the callback and the period that each repost reads.
 */
package tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import datastruct.MacCfg;

/**
 * A button that, once setStart() is called (from onLongClick), calls onLongTouch every
 * intervalMs while the finger stays down.
 */
public class LongCickButton extends Button {
	private LongTouchListener mLongTouchListener = null;
	private int mIntervalTime = MacCfg.LongClickEventTimeMax;
	private boolean mIsTouching = false;

	/**
	 * Each run calls the listener and reposts only while mIsTouching is set, so once the flag is
	 * cleared the next run does nothing.
	 */
	private final Runnable mRepeat = new Runnable() {
		@Override
		public void run() {
			if (mIsTouching) {
				if (mLongTouchListener != null)
					mLongTouchListener.onLongTouch();
				postDelayed(this, mIntervalTime);
			}
		}
	};

	public interface LongTouchListener {
		void onLongTouch();
	}

	public LongCickButton(Context context) {
		super(context);
	}

	public LongCickButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LongCickButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lifting or cancelling the touch ends the repeat.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			mIsTouching = false;
			removeCallbacks(mRepeat);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Starts the repeat; the first onLongTouch comes one interval later.
	 */
	public void setStart() {
		mIsTouching = true;
		// Removing first keeps a second setStart from starting a second, overlapping chain.
		removeCallbacks(mRepeat);
		postDelayed(mRepeat, mIntervalTime);
	}

	public void setOnLongTouchListener(LongTouchListener listener, int intervalTime) {
		this.mLongTouchListener = listener;
		this.mIntervalTime = intervalTime;
	}
}
