/*
 * Draws a horizontal progress bar as a rounded background strip with a filled strip on top, plus
 * an optional thumb drawable, and lets the user drag along it to pick a value from 0 to max.
 * initView reads the style attributes, onMeasure lays the bar across the full width at mid-height,
 * and onDraw paints it from the shared fields mCurrentProgress, mSeekBarMax and mhsSeekbarLong.
 * Touch input is ignored until setProgress(..., true) turns the thumb on. A drag converts x to
 * progress in seekTo, which reports each step through onProgressChanged; release reports through
 * onProgressLastChanged.
 */
package tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dsp.hy.R;

public class MHS_Music_SeekBar extends View
{
	private final boolean DEBUG = false;
	private final String TAG = "MHS_Music_SeekBar";
	
    private  Context mContext = null;
    private  AttributeSet mAttrs = null;
    private Drawable mThumbDrawable = null;
	/**
	 * Thumb height and width hold half of the drawable's intrinsic size, and the thumb is drawn at
	 * that size.
	 */
	private int mThumbHeight = 0;
	private int mThumbWidth = 0;
    private int[] mThumbNormal = null;
    private int[] mThumbPressed = null;
	/**
	 * CanTouch gates seekTo. ThumbTouch is armed on ACTION_DOWN and decides whether later moves of
	 * the same gesture may seek.
	 */
	private boolean CanTouch = true;
	private boolean ThumbTouch = false;

	private float mSeekBarMax = 0;
	private float mThumbX = 0;
	private float mThumbY = 0;
	private Paint mhsSeekBarBackgroundPaint = null;
	private Paint mhsSeekbarProgressPaint = null;
	private RectF RectF_mhsbg = null;
	private RectF RectF_mhsprogress = null;
	/**
	 * mhsSeekbarLong is the bar length in pixels. mhsprogress_set is the x of the fill's right
	 * edge, always recomputed as length / max * progress.
	 */
	private float mhsSeekbarLong = 0;
	private int mhsSeekbarWidth = 0;
	private int mhsSeekbarRound = 0;
	private float mhsprogress_set = 0;
	private int sb_left;
	private int sb_top;
	private int sb_right;
	private int sb_bottom;
	/**
	 * Set only through setProgress. It both shows the thumb and enables touch handling.
	 */
	private boolean showThumb = false;
	private int mViewHeight = 0;
	private int mViewWidth = 0;
	private int mSeekBarCenterY = 0;
	private int mCurrentProgress = 0;
	private int old_mCurrentProgress = 0;
	
    private OnMSBSeekBarChangeListener mOnMSBSeekBarChangeListener = null;
    /**
     * Receives seek notifications. onProgressChanged fires from seekTo on every accepted move, and
     * onProgressLastChanged fires on ACTION_UP.
     */
    public interface OnMSBSeekBarChangeListener
    {

        /**
         * In the shown code this fires only with fromUser true, because the only call with false
         * also passes CanMove false and seekTo then does nothing.
         */
        public void onProgressChanged(MHS_Music_SeekBar seekBar, int progress,
                boolean fromUser);

        /**
         * Notification that the touch on the seek bar has been released.
         * 
         * @param seekBar
         *            The MHS_Music_SeekBar whose progress has changed
         * @param progress
         *            The current progress level. This will be in the range
         *            0..max where max was set by setProgressMax(int). (The default
         *            value for max is 60.)
         * @param fromUser
         *            True if the progress change was initiated by the user.
         */
        public void onProgressLastChanged(MHS_Music_SeekBar seekBar, int progress,
                boolean fromUser);
    };
	public MHS_Music_SeekBar(Context context)
	{
		super(context);
		this.mContext = context;
		initView();
	}

	public MHS_Music_SeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		this.mAttrs = attrs;
		initView();
	}

	public MHS_Music_SeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mContext = context;
		this.mAttrs = attrs;
		initView();
	}

	private void initView()
	{
		TypedArray typedArray = mContext.obtainStyledAttributes(mAttrs, R.styleable.mhsb_seekbar);
        // Without the thumb attribute, as when built from code, R.drawable.seekbar_thumb is used,
        // because its intrinsic size is read right away.
        mThumbDrawable = typedArray.getDrawable(R.styleable.mhsb_seekbar_mhsb_thumb);
        if (mThumbDrawable == null) mThumbDrawable = getResources().getDrawable(R.drawable.seekbar_thumb);
        mThumbWidth = mThumbDrawable.getIntrinsicWidth()/2;
        mThumbHeight = mThumbDrawable.getIntrinsicHeight()/2;
        // Negative ids mean the state is absent. mThumbNormal is applied in onTouchEvent's default
        // branch.
        mThumbNormal = new int[]{
                -android.R.attr.state_focused, 
                - android.R.attr.state_pressed, 
                -android.R.attr.state_selected,
                -android.R.attr.state_checked
        }; 
        mThumbPressed = new int[]{
                android.R.attr.state_focused,
                android.R.attr.state_pressed,
                android.R.attr.state_selected, 
                android.R.attr.state_checked, 
        }; 
        
        typedArray.getDimension(R.styleable.mhsb_seekbar_mhsb_bar_height, 5);
        mhsSeekbarWidth = (int)typedArray.getDimension(R.styleable.mhsb_seekbar_mhsb_bar_height, 5);
        mhsSeekbarRound = (int)typedArray.getDimension(R.styleable.mhsb_seekbar_mhsb_radius, 4);
        
        /*底圆*/
        int mhsbg_colorargb = typedArray.getColor(R.styleable.mhsb_seekbar_mhsb_bg_color, getResources().getColor(R.color.white));
        
        /*百分条*/
        int mhsbgfront_colorargb = typedArray.getColor(R.styleable.mhsb_seekbar_mhsb_progress_color, getResources().getColor(R.color.white));
        // Max is read as an integer but kept as a float, so the progress/pixel conversions divide
        // in floating point. A max of 0 makes them yield infinity or NaN.
        mSeekBarMax = typedArray.getInteger(R.styleable.mhsb_seekbar_mhsb_max, 60);
        
        mhsSeekBarBackgroundPaint = new Paint();
        mhsSeekbarProgressPaint = new Paint();
        mhsSeekBarBackgroundPaint.setColor(mhsbg_colorargb);
        mhsSeekbarProgressPaint.setColor(mhsbgfront_colorargb);
        mhsSeekBarBackgroundPaint.setAntiAlias(true);
        mhsSeekbarProgressPaint.setAntiAlias(true);   
        
        typedArray.recycle();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both sizes come straight from the measure specs, falling back to the suggested minimum
		// when the spec is unspecified.
		int hv = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int wv = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(wv, hv);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewWidth = wv;
		mViewHeight = hv;
		mSeekBarCenterY = mViewHeight/2;
		
		mhsSeekbarLong = mViewWidth;//滚动条长
		sb_left = 0;
		sb_top = mSeekBarCenterY - (mhsSeekbarWidth/2);
		sb_right = (int)mhsSeekbarLong;
		sb_bottom = mSeekBarCenterY +  (mhsSeekbarWidth/2);
		// Keeps the fill in step with progress set before layout. For example, width 300, max 60
		// and progress 20 give 300 / 60 * 20 = 100 px.
		mhsprogress_set = mhsSeekbarLong/mSeekBarMax*mCurrentProgress;
		RectF_mhsbg = new RectF(sb_left, sb_top, sb_right, sb_bottom);
		RectF_mhsprogress = new RectF(sb_left, sb_top, mhsprogress_set, sb_bottom);
		
		 mThumbX = mhsprogress_set;
		 // mThumbHeight is already halved, so this centres the thumb vertically on the bar.
		 mThumbY = mSeekBarCenterY - (mThumbHeight/2);
	}
	

	 @Override
     protected void onDraw(Canvas canvas) 
     { 
		 // Rebuilt on every draw because setProgress and seekTo change only mhsprogress_set. The
		 // background rect is fixed at measure time and is drawn first so the fill paints over it.
		 RectF_mhsprogress = new RectF(sb_left, sb_top, (int)mhsprogress_set, sb_bottom);
		 canvas.drawRoundRect(RectF_mhsbg, mhsSeekbarRound, mhsSeekbarRound, mhsSeekBarBackgroundPaint);
		 canvas.drawRoundRect(RectF_mhsprogress, mhsSeekbarRound, mhsSeekbarRound, mhsSeekbarProgressPaint);
		 
		 if(showThumb)
		 {
			 drawThumbBitmap(canvas);
		 }
		 super.onDraw(canvas);
     } 
	 
	 private void drawThumbBitmap(Canvas canvas)
	 {
		 // Stops the thumb from running past the right end. With a 300 px bar and a 20 px thumb,
		 // progress at max puts x at 300, which is pulled back to 280.
		 if(mThumbX+mThumbWidth>mhsSeekbarLong)
		 {
			 mThumbX = mhsSeekbarLong-mThumbWidth;
		 }
		 mThumbDrawable.setBounds((int)mThumbX, (int)mThumbY, 
					(int)(mThumbX+mThumbWidth), (int)(mThumbY+mThumbHeight));
		 mThumbDrawable.draw(canvas);
	 }
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent event)
	 {
	        // Returning true while the thumb is hidden consumes every event without moving
	        // anything.
	        if (!this.showThumb) 
	        {
	          return true;
	        }
	        final float eventX = event.getX();
	        final float eventY = event.getY();
	        switch (event.getAction()) 
	        {
	            case MotionEvent.ACTION_DOWN:
	            {
	            	Log.v(TAG, "MHS ACTION_MOVE eventX Y= "+eventX);
	            	// A press on the bar interior arms dragging. Otherwise ThumbTouch is false, so
	            	// the false returned for ACTION_DOWN stops Android from delivering the rest of
	            	// the gesture.
	            	if(eventX>0&&eventX<mhsSeekbarLong)
	            		ThumbTouch = true;
	            	else
	            		ThumbTouch = false;
	                 break;
	            }
	            case MotionEvent.ACTION_MOVE: 
	            {
	                   seekTo(eventX,eventY , ThumbTouch, true);
	                 break;
	            }
	            case MotionEvent.ACTION_UP:
	            {
	           	   Log.v(TAG, "MHS ACTION_MOVE eventY = "+eventY);        	   
	            	if(mOnMSBSeekBarChangeListener!=null)
	            		this.mOnMSBSeekBarChangeListener.
	            			onProgressLastChanged(this, this.mCurrentProgress, true);
	            	break;
	           }
	           default:    
	           {
	        	   // Other actions, such as cancel, pass CanMove false, so progress stays as it
	        	   // is. Only the thumb state is reset and a redraw requested.
	        	   seekTo(eventX,eventY , false, false);
	               this.mThumbDrawable.setState(this.mThumbNormal);
	               invalidate();
	        	   break;
	           }
	        }
	     return ThumbTouch;
	 }
	 
	 private void seekTo(float moveX, float moveY, boolean CanMove, boolean fromUser)
	 {
		 if(this.CanTouch==true && true==CanMove )
		 {
			 // Maps x linearly onto 0..max, truncating. On a 300 px bar with max 60, x = 150 gives
			 // (int)(60 * 150 / 300) = 30.
			 if(moveX>sb_left && moveX<mhsSeekbarLong){
				 mCurrentProgress = (int) (mSeekBarMax*moveX/mhsSeekbarLong);
			 }else if(moveX>mhsSeekbarLong){
				 mCurrentProgress = (int)mSeekBarMax;
			 }else if(moveX<mhsSeekbarWidth){
				 mCurrentProgress = 0;
			 }
			 
			 mhsprogress_set = mhsSeekbarLong/mSeekBarMax*mCurrentProgress;
			 mThumbX = mhsprogress_set;
			 if(mThumbX+mThumbWidth>mhsSeekbarLong)
			 {
				 mThumbX = mhsSeekbarLong-mThumbWidth;
			 }
			 // Sets showThumb and CanTouch back to true and calls invalidate, so the new fill and
			 // thumb are painted.
			 setProgress(mCurrentProgress, true);
			 if (mOnMSBSeekBarChangeListener != null)
				 mOnMSBSeekBarChangeListener.onProgressChanged(this, mCurrentProgress, fromUser);
		 }
	 }
	 
	 /**
	  * Only lasts until the next setProgress call, which sets CanTouch back to true.
	  */
	 public void setTouch(boolean Touch)
	 {
		 this.CanTouch  = Touch;
	 }

	 public void setProgress(int i, boolean showThumb)
	 {
		 this.CanTouch = true;
		 // Clamps the value into 0..max before it drives the fill width, so out-of-range input
		 // draws a full or empty bar.
		 if(i > mSeekBarMax) i = (int)mSeekBarMax;
		 i = i < 0 ? 0 : i;
		 this.showThumb = showThumb;
		 mCurrentProgress = i;
		 mhsprogress_set = mhsSeekbarLong/mSeekBarMax*mCurrentProgress;
		 mThumbX = mhsprogress_set;
		 invalidate();
	 }
	 
	 public int getProgress()
	 {
		 return mCurrentProgress;
	 }
	 
	 /**
	  * Neither clamps the current progress nor recomputes the fill. The new max shows only after
	  * the next setProgress, seek or measure.
	  */
	 public void setProgressMax(int i)
	 {
		 mSeekBarMax = i;
	 }
	 
	 public int getProgressMax()
	 {
		 return (int)mSeekBarMax;
	 }
	 
	 /**
	  * The thumb size fields keep the values read in initView, so the new drawable is drawn at the
	  * old size, and it appears at the next redraw.
	  */
	 public void setProgressThumb(int resId)
	 {
		mThumbDrawable = this.mContext.getResources().getDrawable(resId);
	 }
	 
	 /**
	  * No invalidate here, so the colour change appears on the next redraw.
	  */
	 public void setProgressBackgroundColor(int color)
	 {
		 mhsSeekBarBackgroundPaint.setColor(color);
	 }
	 
	 public void setProgressFrontColor(int color)
	 {
		 mhsSeekbarProgressPaint.setColor(color);
	 }
	 
	 public void setOnSeekBarChangeListener(OnMSBSeekBarChangeListener onseekbar)
	 {
		 this.mOnMSBSeekBarChangeListener = onseekbar;
	 }
	 
	 public void setIsShowProgressText(boolean isShow)
	 {
	 }
}
