/*
 * Shows a dialog for editing one EQ value: bandwidth, frequency or gain, chosen by the ST_DataOPT
 * argument and starting from the ST_Data argument. The seek bar, the +/- buttons (tap or long
 * press) and the text readout all work on the field data. Each change updates data, moves the bar,
 * reports the value to the listener if one is set, then redraws the text with FlashVal. Bandwidth
 * sits inverted on the bar, frequency goes through the MacCfg.FREQ241 table, and gain maps
 * straight to the bar position.
 */
package fragment.Dialog;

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

import java.text.DecimalFormat;

import tool.LongCickButton;
import tool.MHS_SeekBar;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class SetEQFreqBWGainDialogFragment extends DialogFragment {

	private MHS_SeekBar sb_val;

	private Button B_EQNum;
	private LongCickButton EQPageDialogB_INC, EQPageDialogB_SUB;
	private TextView TV_Val;
	private Button btn_Sure;
	// Current value in the unit of the chosen mode: bandwidth index 0..291, frequency in Hz, or
	// gain step 0..400.
	private int data = 0;
	private int DataOPT = 1;

	private int DataNUM = 1;

	public static final String ST_Data = "Data";
	public static final String ST_DataOPT = "ST_DataOPT";
	public static final String ST_DataNUM = "ST_DataNUM";
	public static final int DataOPT_BW = 0, DataOPT_Freq = 1, DataOPT_Gain = 2;

	/**
	 * 滑动条监听者
	 */
	private OnEQFreqBWGainDialogFragmentChangeListener mEQFreqBWGainListener;

	public void OnSetEQFreqBWGainDialogFragmentChangeListener(
			OnEQFreqBWGainDialogFragmentChangeListener listener) {
		this.mEQFreqBWGainListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A transparent window background means only the inflated layout's own background shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 初始化参数
		data = getArguments().getInt(ST_Data);
		DataOPT = getArguments().getInt(ST_DataOPT);
		DataNUM = getArguments().getInt(ST_DataNUM);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.seekbar_dialog_eq_page, container,
				false);
		initView(view);
		initData();
		initClick();
		return view;
	}

	private void initView(View view) {
		B_EQNum = (Button) view.findViewById(R.id.id_tv_eq_num);

		EQPageDialogB_INC = (LongCickButton) view.findViewById(R.id.id_b_setdelay_dialog_inc);

		EQPageDialogB_SUB = (LongCickButton) view.findViewById(R.id.id_b_setdelay_dialog_sub);

		btn_Sure = (Button) view.findViewById(R.id.id_setdelay_dialog_sure);


		sb_val = (MHS_SeekBar) view.findViewById(R.id.id_mcl_seekbar_valume);
		TV_Val = (TextView) view.findViewById(R.id.id_text);

		// Sets the seek bar range and start position for the mode. Bandwidth is stored inverted,
		// so data 291 sits at position 0 and data 0 at position 291.
		switch (DataOPT) {
			case SetEQFreqBWGainDialogFragment.DataOPT_BW:
				B_EQNum.setText(getResources().getString(R.string.SetEQ));
				sb_val.setProgressMax(291);
				sb_val.setProgress(291 - data);
				break;
			case SetEQFreqBWGainDialogFragment.DataOPT_Freq:
				B_EQNum.setText(getResources().getString(R.string.SetFreq));
				sb_val.setProgressMax(240);
				sb_val.setProgress(GetFreqDialogSeekBarIndex(data));
				break;
			case SetEQFreqBWGainDialogFragment.DataOPT_Gain:
				B_EQNum.setText(getResources().getString(R.string.SetGain));
				sb_val.setProgressMax(400);
				sb_val.setProgress(data);
				break;
		}
	}


	// Moves the bar to the first range whose two ends both include Data; a value equal to
	// FREQ241[k] (k ≥ 1) lands on position k. The bar is left alone if no range matches.
	void FlashEQPageDialogSeekBarProgress(int Data) {
		for (int NowFreqIndex = 0; NowFreqIndex < 240; NowFreqIndex++) {
			if (Data >= MacCfg.FREQ241[NowFreqIndex] &&
					Data <= MacCfg.FREQ241[NowFreqIndex + 1]) {
				sb_val.setProgress(NowFreqIndex + 1);
				break;
			}
		}
	}

	// Returns the seekbar position of the last frequency step range that contains Data
	int GetFreqDialogSeekBarIndex(int Data) {
		int NowFreqIndex = 0;
		for (int t = 0; t < 240; t++) {
			// The range t covers above FREQ241[t] up to FREQ241[t+1], and position t+1 is its upper
			// end, so a value equal to an entry lands on that entry. FREQ241 must therefore hold at
			// least 241 entries.
			if (Data > MacCfg.FREQ241[t] && Data <= MacCfg.FREQ241[t + 1]) {
				NowFreqIndex = t + 1;
			}
		}
		return NowFreqIndex;
	}

	private void initData() {
		FlashVal(data);
	}

	private void initClick() {
		sb_val.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {
			@Override
			public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser) {
				switch (DataOPT) {
					case SetEQFreqBWGainDialogFragment.DataOPT_BW:
						// Undoes the inversion: bar position 0 gives data 291 and position 291
						// gives data 0.
						data = 291 - progress;
						if (mEQFreqBWGainListener != null)
							mEQFreqBWGainListener.onBWSeekBarListener(data, 0, fromUser);
						break;
					case SetEQFreqBWGainDialogFragment.DataOPT_Freq:
						// Bar positions 0..240 index FREQ241 directly, so data holds the table's
						// frequency, not a value in between.
						data = MacCfg.FREQ241[progress];
						if (mEQFreqBWGainListener != null)
							mEQFreqBWGainListener.onFreqSeekBarListener(data, 0, fromUser);
						break;
					case SetEQFreqBWGainDialogFragment.DataOPT_Gain:
						data = progress;
						if (mEQFreqBWGainListener != null)
							mEQFreqBWGainListener.onGainSeekBarListener(data, 0, fromUser);
						break;
				}
				FlashVal(data);
			}
		});

		btn_Sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are already sent to the listener as they change, so confirming only
				// closes the dialog.
				getDialog().cancel();
			}
		});

		EQPageDialogB_SUB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EQ_INC_SUB(false);
			}
		});

		EQPageDialogB_SUB.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// setStart starts LongCickButton's long-touch handling, which then calls
				// onLongTouch and steps the same way a tap does. Returning false leaves the long
				// click unconsumed.
				EQPageDialogB_SUB.setStart();
				return false;
			}
		});

		EQPageDialogB_SUB.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
			@Override
			public void onLongTouch() {
				EQ_INC_SUB(false);
			}
		}, MacCfg.LongClickEventTimeMax);

		EQPageDialogB_INC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EQ_INC_SUB(true);
			}
		});

		EQPageDialogB_INC.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				EQPageDialogB_INC.setStart();
				return false;
			}
		});

		EQPageDialogB_INC.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
			@Override
			public void onLongTouch() {
				EQ_INC_SUB(true);
			}
		}, MacCfg.LongClickEventTimeMax);
	}

	// INC raises the bar position. In bandwidth mode that means lowering data: data 10 becomes 9
	// and the bar moves from 281 to 282. Values are clamped to bandwidth 0..291, frequency
	// 20..20000 Hz and gain 0..400.
	private void EQ_INC_SUB(boolean INC) {
		if (INC) {
			switch (DataOPT) {
				case SetEQFreqBWGainDialogFragment.DataOPT_BW:
					data--;
					if (data < 0)
						data = 0;
					sb_val.setProgress(291 - data);
					if (mEQFreqBWGainListener != null)
						mEQFreqBWGainListener.onBWSeekBarListener(data, 0, false);
					break;
				case SetEQFreqBWGainDialogFragment.DataOPT_Freq:
					// Frequency moves 1 Hz per step, not one table entry.
					// GetFreqDialogSeekBarIndex then finds the bar position for the new value, so
					// several steps can pass before the bar moves.
					data++;
					if (data > 20000)
						data = 20000;
					sb_val.setProgress(GetFreqDialogSeekBarIndex(data));
					if (mEQFreqBWGainListener != null)
						mEQFreqBWGainListener.onFreqSeekBarListener(data, 0, false);
					break;
				case SetEQFreqBWGainDialogFragment.DataOPT_Gain:
					data++;
					if (data > 400)
						data = 400;
					sb_val.setProgress(data);
					if (mEQFreqBWGainListener != null)
						mEQFreqBWGainListener.onGainSeekBarListener(data, 0, false);
					break;
			}
		} else {
			switch (DataOPT) {
				case SetEQFreqBWGainDialogFragment.DataOPT_BW:
					data++;
					if (data > 291)
						data = 291;
					sb_val.setProgress(291 - data);
					if (mEQFreqBWGainListener != null)
						mEQFreqBWGainListener.onBWSeekBarListener(data, 0, false);
					break;
				case SetEQFreqBWGainDialogFragment.DataOPT_Freq:
					data--;
					if (data < 20)
						data = 20;
					sb_val.setProgress(GetFreqDialogSeekBarIndex(data));
					if (mEQFreqBWGainListener != null)
						mEQFreqBWGainListener.onFreqSeekBarListener(data, 0, false);
					break;
				case SetEQFreqBWGainDialogFragment.DataOPT_Gain:
					data--;
					if (data < 0)
						data = 0;
					sb_val.setProgress(data);
					if (mEQFreqBWGainListener != null)
						mEQFreqBWGainListener.onGainSeekBarListener(data, 0, false);
					break;
			}
		}
		FlashVal(data);
	}

	// Formats val for the readout in the unit of the current mode.
	private void FlashVal(int val) {
		switch (DataOPT) {
			case SetEQFreqBWGainDialogFragment.DataOPT_BW:
				TV_Val.setText(ChangeBWValume(val));
				break;
			case SetEQFreqBWGainDialogFragment.DataOPT_Freq:
				TV_Val.setText(String.valueOf(val) + "Hz");
				break;
			case SetEQFreqBWGainDialogFragment.DataOPT_Gain:
				TV_Val.setText(ChangeGainValume(val));
				break;
		}
	}

	private String ChangeGainValume(int val) {
		DecimalFormat df = new DecimalFormat("0.0");
		// Gain step 200 is 0 dB and each step is 0.1 dB: 0 shows -20.0dB, 215 shows 1.5dB and 400
		// shows 20.0dB.
		return df.format(0.0 - (200 - val) / 10.0) + "dB";
	}

	private String ChangeBWValume(int val) {
		// The cap keeps the index within EQ_BW, which needs at least 292 entries for index 291.
		int d = val > 291 ? 291 : val;
		DecimalFormat df = new DecimalFormat("0.000");
		return df.format(MacCfg.EQ_BW[d]);
	}

	public interface OnEQFreqBWGainDialogFragmentChangeListener {

		public void onBWSeekBarListener(int value, int eqNum, boolean fromUser);

		public void onFreqSeekBarListener(int value, int eqNum, boolean fromUser);

		public void onGainSeekBarListener(int value, int eqNum, boolean fromUser);
	}

}
