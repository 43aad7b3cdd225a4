/*
 * Sets the inherited vertical flag in its constructor and sends the base bar's onUserProgress
 * calls to its own listener.
 */
package tool;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical seek bar (bottom = 0) for an EQ band; the same bar as MHS_SeekBar, with its own listener.
 */
public class EQ_SeekBar extends MHS_SeekBar
{
	private OnMSBEQSeekBarChangeListener mOnMSBEQSeekBarChangeListener = null;
	public interface OnMSBEQSeekBarChangeListener
	{
		void onProgressChanged(EQ_SeekBar seekBar, int progress, boolean fromUser);
	}

	public EQ_SeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		vertical = true;
	}

	@Override
	protected void onUserProgress(int progress)
	{
		// fromUser is always true here. With no listener set, the call is dropped.
		if (mOnMSBEQSeekBarChangeListener != null)
			mOnMSBEQSeekBarChangeListener.onProgressChanged(this, progress, true);
	}

	public void setOnSeekBarChangeListener(OnMSBEQSeekBarChangeListener onseekbar)
	{
		this.mOnMSBEQSeekBarChangeListener = onseekbar;
	}
}
