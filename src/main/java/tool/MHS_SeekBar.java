/*
 * Draws a rounded track, a filled part up to the current value, and a thumb drawable, horizontally
 * or, when the protected vertical flag is set, vertically. initView reads the thumb, colours,
 * track thickness, corner radius and max from the mhsb_seekbar attributes, and onSizeChanged fits
 * the thumb to the view's thickness. barLong and fromStart map between pixels and progress for
 * both drawing and touch, so onDraw and seekTo stay inverse to each other. Touches go through
 * seekTo, which clamps, stores and redraws the value, then calls onUserProgress, which subclasses
 * can override.
 */
package tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dsp.hy.R;

/**
 * Horizontal seek bar (left = 0), or vertical (bottom = 0) as EQ_SeekBar. setProgress only
 * redraws; the listener hears the user's touch.
 */
public class MHS_SeekBar extends View
{
	private Context mContext = null;
	private AttributeSet mAttrs = null;
	private Drawable mThumbDrawable = null;
	private int mThumbIntrinsic = 0;
	/**
	 * Set in onSizeChanged; until then it is 0 and the bar spans the whole view.
	 */
	private int mThumbSize = 0;
	/**
	 * An empty state set returns the thumb to its unpressed look.
	 */
	private final int[] mThumbNormal = new int[]{};
	private final int[] mThumbPressed = new int[]{android.R.attr.state_pressed};

	private int mSeekBarMax = 60;
	private int mCurrentProgress = 0;
	private Paint mhsSeekBarBackgroundPaint = null;
	private Paint mhsSeekbarProgressPaint = null;
	private final RectF RectF_mhs = new RectF();
	/**
	 * This is the track's thickness across the bar, not its length.
	 */
	private int mhsSeekbarWidth = 0;
	private int mhsSeekbarRound = 0;
	/**
	 * Read on every size change, draw and touch, so a subclass must set it before layout for the
	 * thumb size to come from the right side.
	 */
	protected boolean vertical = false;

	private OnMSBSeekBarChangeListener mOnMSBSeekBarChangeListener = null;
	public interface OnMSBSeekBarChangeListener
	{
		void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser);
	}

	public MHS_SeekBar(Context context)
	{
		super(context);
		this.mContext = context;
		initView();
	}

	public MHS_SeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		this.mAttrs = attrs;
		initView();
	}

	public MHS_SeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mContext = context;
		this.mAttrs = attrs;
		initView();
	}

	private void initView()
	{
		TypedArray typedArray = mContext.obtainStyledAttributes(mAttrs, R.styleable.mhsb_seekbar);
		// The layout must give mhsb_thumb.
		mThumbDrawable = typedArray.getDrawable(R.styleable.mhsb_seekbar_mhsb_thumb);
		mThumbIntrinsic = mThumbDrawable.getIntrinsicWidth();
		mThumbDrawable.setState(mThumbNormal);
		mhsSeekbarWidth = (int)typedArray.getDimension(R.styleable.mhsb_seekbar_mhsb_bar_height, 5);
		mhsSeekbarRound = (int)typedArray.getDimension(R.styleable.mhsb_seekbar_mhsb_radius, 4);
		mhsSeekBarBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mhsSeekbarProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mhsSeekBarBackgroundPaint.setColor(typedArray.getColor(R.styleable.mhsb_seekbar_mhsb_bg_color, Color.DKGRAY));
		mhsSeekbarProgressPaint.setColor(typedArray.getColor(R.styleable.mhsb_seekbar_mhsb_progress_color, Color.rgb(0x21, 0x96, 0xF3)));
		mSeekBarMax = typedArray.getInteger(R.styleable.mhsb_seekbar_mhsb_max, 60);
		typedArray.recycle();
	}

	// The bar runs between the thumb's half sizes, so the thumb stays inside the view at 0 and max.
	private float barLong()
	{
		return (vertical ? getHeight() : getWidth()) - mThumbSize;
	}

	// Distance of a point from the bar's 0 end.
	private float fromStart(float x, float y)
	{
		return (vertical ? getHeight() - y : x) - mThumbSize / 2f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// A round thumb, no bigger than the bar's view is thick.
		mThumbSize = Math.min(mThumbIntrinsic, vertical ? w : h);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float half = mThumbSize / 2f;
		// For example, with width 300, thumb 40, max 60 and progress 30, at = 20 + 260*30/60 =
		// 150, the middle of the view.
		float at = half + barLong() * mCurrentProgress / mSeekBarMax;
		float x, y;
		if (vertical)
		{
			x = getWidth() / 2f;
			y = getHeight() - at;
			RectF_mhs.set(x - mhsSeekbarWidth / 2f, half, x + mhsSeekbarWidth / 2f, getHeight() - half);
		}
		else
		{
			x = at;
			y = getHeight() / 2f;
			RectF_mhs.set(half, y - mhsSeekbarWidth / 2f, getWidth() - half, y + mhsSeekbarWidth / 2f);
		}
		canvas.drawRoundRect(RectF_mhs, mhsSeekbarRound, mhsSeekbarRound, mhsSeekBarBackgroundPaint);
		// The same rect is cut to end at the thumb centre, so the progress fill covers only the 0
		// side.
		if (vertical) RectF_mhs.top = y;
		else RectF_mhs.right = x;
		canvas.drawRoundRect(RectF_mhs, mhsSeekbarRound, mhsSeekbarRound, mhsSeekbarProgressPaint);
		mThumbDrawable.setBounds((int)(x - half), (int)(y - half), (int)(x + half), (int)(y + half));
		mThumbDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Keeps a scrolling parent (the output ViewPager, the row of EQ bands) from taking the drag.
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				mThumbDrawable.setState(mThumbPressed);
				seekTo(fromStart(event.getX(), event.getY()), true);
				break;
			case MotionEvent.ACTION_MOVE:
				seekTo(fromStart(event.getX(), event.getY()), false);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mThumbDrawable.setState(mThumbNormal);
				invalidate();
				break;
		}
		// Returning true for every action keeps this view receiving the MOVE and UP events of the
		// gesture.
		return true;
	}

	// A touch always reports; a drag reports only when the value changes.
	private void seekTo(float along, boolean always)
	{
		// This is the inverse of onDraw's mapping: with width 300 and thumb 40, x = 150 gives
		// along 130 and round(60*130/260) = 30, and touches past either end clamp to 0 or max.
		int progress = Math.round(mSeekBarMax * along / barLong());
		if (progress > mSeekBarMax) progress = mSeekBarMax;
		if (progress < 0) progress = 0;
		// always is true only for ACTION_DOWN, so a tap on the current value still reports it.
		if (progress == mCurrentProgress && !always)
			return;
		mCurrentProgress = progress;
		invalidate();
		onUserProgress(mCurrentProgress);
	}

	/**
	 * A hook for subclasses; fromUser is always true here because only touches reach it.
	 */
	protected void onUserProgress(int progress)
	{
		if (mOnMSBSeekBarChangeListener != null)
			mOnMSBSeekBarChangeListener.onProgressChanged(this, progress, true);
	}

	/**
	 * Clamps to 0..max and redraws; the listener is not called.
	 */
	public void setProgress(int i)
	{
		if (i > mSeekBarMax) i = mSeekBarMax;
		if (i < 0) i = 0;
		mCurrentProgress = i;
		invalidate();
	}

	public void setProgressMax(int i)
	{
		mSeekBarMax = i;
		invalidate();
	}

	public void setOnSeekBarChangeListener(OnMSBSeekBarChangeListener onseekbar)
	{
		this.mOnMSBSeekBarChangeListener = onseekbar;
	}
}
