/*
 * onCreateView reads the unit and the starting delay from the arguments, sets the bar's range to
 * MacCfg.DelayMAX and places the bar at that delay. The bar and the -/+ buttons all update the
 * shared field data. Each change is reported to mDelayListener with index 0, and FlashVal converts
 * the samples with the LorriRex_2 helpers. Bar position and data are the same number, so no table
 * lookup is needed, unlike in the frequency dialog.
 */
package fragment.Dialog;

import LorriRex.LorriRex_2;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import datastruct.MacCfg;

import tool.LongCickButton;
import tool.MHS_SeekBar;

/**
 * Sets one channel's delay in samples (0..MacCfg.DelayMAX), shown in the unit ST_DelayUnit
 * (0 cm, 1 ms, 2 inch). Every change is reported at once.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class set_delayDialog_fragment extends DialogFragment {

	private MHS_SeekBar sb_val;
	private LongCickButton B_INC, B_SUB;
	private TextView TV_Val;
	private Button btn_Sure;
	private int data = 0;
	private int DelayUnit = 0;

	public static final String ST_DelayUnit = "ST_DelayUnit";
	public static final String ST_Data = "Data";

	/** 滑动条监听者 */
	private OnDelayDialogFragmentChangeListener mDelayListener;

	public interface OnDelayDialogFragmentChangeListener {
		void onDelayVolChangeListener(int delay, int index, boolean isUser);
	}

	public void OnSetDelayDialogFragmentChangeListener(OnDelayDialogFragmentChangeListener listener) {
		this.mDelayListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A missing unit reads as 0, so by default the value shows in cm.
		DelayUnit = getArguments().getInt(ST_DelayUnit);
		data = getArguments().getInt(ST_Data);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.dialog_set_delay, container, false);
		TV_Val = (TextView) view.findViewById(R.id.id_delay_val);
		sb_val = (MHS_SeekBar) view.findViewById(R.id.id_delay_seekbar);
		B_SUB = (LongCickButton) view.findViewById(R.id.id_delay_sub);
		B_INC = (LongCickButton) view.findViewById(R.id.id_delay_inc);
		btn_Sure = (Button) view.findViewById(R.id.id_delay_sure);
		sb_val.setProgressMax(MacCfg.DelayMAX);
		// The bar is placed before initClick attaches the listener, so this first placement
		// reaches no listener of this dialog.
		sb_val.setProgress(data);
		FlashVal();
		initClick();
		return view;
	}

	private void initClick() {
		sb_val.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {
			@Override
			public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser) {
				// Bar changes pass on the bar's own fromUser flag; button steps always pass true.
				data = progress;
				if (mDelayListener != null)
					mDelayListener.onDelayVolChangeListener(data, 0, fromUser);
				FlashVal();
			}
		});

		btn_Sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changes were already reported; closing only dismisses.
				getDialog().cancel();
			}
		});

		B_SUB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Delay_INC_SUB(false);
			}
		});
		B_SUB.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long click unconsumed. setStart is called on B_SUB at
				// each long press.
				B_SUB.setStart();
				return false;
			}
		});
		B_SUB.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
			@Override
			public void onLongTouch() {
				Delay_INC_SUB(false);
			}
		}, MacCfg.LongClickEventTimeMax);

		B_INC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Delay_INC_SUB(true);
			}
		});
		B_INC.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				B_INC.setStart();
				return false;
			}
		});
		B_INC.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
			@Override
			public void onLongTouch() {
				Delay_INC_SUB(true);
			}
		}, MacCfg.LongClickEventTimeMax);
	}

	// Steps one sample, kept within 0..DelayMAX. Example: 0 minus one gives -1, which is reset to
	// 0. DelayMAX plus one falls back to DelayMAX.
	private void Delay_INC_SUB(boolean INC) {
		if (INC) {
			data++;
			if (data > MacCfg.DelayMAX) data = MacCfg.DelayMAX;
		} else {
			data--;
			if (data < 0) data = 0;
		}
		// The bar is moved to match the new value before the value is reported.
		sb_val.setProgress(data);
		if (mDelayListener != null)
			mDelayListener.onDelayVolChangeListener(data, 0, true);
		FlashVal();
	}

	// Unit: 0 = cm, 1 = ms, 2 = inch
	private void FlashVal() {
		// A unit other than 0, 1 or 2 leaves the previous text in place. On the first call, that
		// is the layout's own text.
		switch (DelayUnit) {
			case 0:
				TV_Val.setText(LorriRex_2.CountDelayCM(data) + "cm");
				break;
			case 1:
				TV_Val.setText(LorriRex_2.CountDelayMs(data) + "ms");
				break;
			case 2:
				TV_Val.setText(LorriRex_2.CountDelayInch(data) + "inch");
				break;
		}
	}
}
