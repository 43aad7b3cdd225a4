/*
 * onCreateView reads the current cutoff, the side being edited and both cutoffs from the
 * arguments. It then places the bar on the matching FREQ241 step and shows the value. After that,
 * the bar handler and the -/+ handlers share the field data. Each change is bounded by CheckFreq,
 * pushed to mFreqListener with type 0, and shown by FlashVal. The bar moves in table steps while
 * the buttons move in single hertz. After a button press, data can therefore lie between steps
 * while the bar sits at the upper end of the range holding it.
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

import tool.LongCickButton;
import tool.MHS_SeekBar;

/**
 * Sets a crossover cutoff in Hz: the bar moves over the FREQ241 steps, -/+ move 1 Hz. Every change
 * is reported at once. The high-pass cutoff stays at or below the low-pass one and the low-pass
 * at or above the high-pass one.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class SetFreqDialogFragment extends DialogFragment {

	private MHS_SeekBar sb_val;
	private LongCickButton B_INC, B_SUB;
	private TextView TV_Title, TV_Val;
	private Button btn_Sure;
	private int data = 20;
	// bool_HP picks which cutoff is edited. HP_Freq and LP_Freq are the limits from the other
	// side. They are only read from the arguments and never change while the dialog is open.
	private boolean bool_HP = true;
	private int HP_Freq = 20, LP_Freq = 20000;

	public static final String ST_Freq = "Freq";
	public static final String ST_BOOL_HP = "BOOL_HP";
	public static final String ST_HP_Freq = "ST_HP_Freq";
	public static final String ST_LP_Freq = "ST_LP_Freq";

	/** 滑动条监听者 */
	private OnFreqDialogFragmentChangeListener mFreqListener;

	public interface OnFreqDialogFragmentChangeListener {
		void onFreqSeekBarListener(int freq, int type, boolean fromUser);
	}

	public void OnSetFreqDialogFragmentChangeListener(OnFreqDialogFragmentChangeListener listener) {
		this.mFreqListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() must be set and should carry all four keys. A missing int reads back as 0
		// and a missing boolean as false.
		data = getArguments().getInt(ST_Freq);
		bool_HP = getArguments().getBoolean(ST_BOOL_HP);
		HP_Freq = getArguments().getInt(ST_HP_Freq);
		LP_Freq = getArguments().getInt(ST_LP_Freq);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.dialog_set_freq, container, false);
		TV_Title = (TextView) view.findViewById(R.id.id_freq_title);
		TV_Val = (TextView) view.findViewById(R.id.id_freq_val);
		sb_val = (MHS_SeekBar) view.findViewById(R.id.id_freq_seekbar);
		B_SUB = (LongCickButton) view.findViewById(R.id.id_freq_sub);
		B_INC = (LongCickButton) view.findViewById(R.id.id_freq_inc);
		btn_Sure = (Button) view.findViewById(R.id.id_freq_sure);
		TV_Title.setText(R.string.SetFreq);
		// 240 is the highest bar position, so progress indexes FREQ241[0..240].
		// GetFreqDialogSeekBarIndex also reads up to FREQ241[240].
		sb_val.setProgressMax(240);
		sb_val.setProgress(GetFreqDialogSeekBarIndex(data));
		FlashVal();
		initClick();
		return view;
	}

	// Same step search as SetEQFreqBWGainDialogFragment: the bar position of the last FREQ241
	// range that holds Freq.
	int GetFreqDialogSeekBarIndex(int Freq) {
		int NowFreqIndex = 0;
		for (int t = 0; t < 240; t++) {
			// Every range is tested and the last match wins, so the result is t + 1, the upper end
			// of the last range holding Freq. It stays 0 when no range holds Freq.
			if (Freq >= MacCfg.FREQ241[t] && Freq <= MacCfg.FREQ241[t + 1]) {
				NowFreqIndex = t + 1;
			}
		}
		return NowFreqIndex;
	}

	// Keeps high-pass <= low-pass: each side is bounded by the other cutoff handed in.
	private int CheckFreq(int Freq) {
		// Example: when editing high-pass with LP_Freq 1000, a request for 1200 Hz becomes 1000.
		// When editing low-pass with HP_Freq 80, 50 becomes 80.
		if (bool_HP) {
			if (Freq > LP_Freq) Freq = LP_Freq;
		} else {
			if (Freq < HP_Freq) Freq = HP_Freq;
		}
		return Freq;
	}

	private void initClick() {
		sb_val.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {
			@Override
			public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser) {
				// progress is used directly as a table index; the max set above keeps it within
				// 0..240.
				data = MacCfg.FREQ241[progress];
				int freq = CheckFreq(data);
				// A step beyond the other cutoff puts the bar back on the bound.
				if (freq != data) {
					data = freq;
					sb_val.setProgress(GetFreqDialogSeekBarIndex(data));
				}
				if (mFreqListener != null)
					mFreqListener.onFreqSeekBarListener(data, 0, fromUser);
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
				Freq_INC_SUB(false);
			}
		});
		B_SUB.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// setStart is called on each long press. Returning false leaves the long click
				// unconsumed.
				B_SUB.setStart();
				return false;
			}
		});
		// While the button is held, each onLongTouch steps 1 Hz, the same as a click.
		// MacCfg.LongClickEventTimeMax is handed to LongCickButton along with the listener.
		B_SUB.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
			@Override
			public void onLongTouch() {
				Freq_INC_SUB(false);
			}
		}, MacCfg.LongClickEventTimeMax);

		B_INC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Freq_INC_SUB(true);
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
				Freq_INC_SUB(true);
			}
		}, MacCfg.LongClickEventTimeMax);
	}

	// Steps one hertz within 20..20000, then applies the other cutoff's bound. Example: 20000 plus
	// one gives 20001, which is clamped back to 20000. 20 minus one stays 20.
	private void Freq_INC_SUB(boolean INC) {
		if (INC) {
			data++;
			if (data > 20000) data = 20000;
		} else {
			data--;
			if (data < 20) data = 20;
		}
		data = CheckFreq(data);
		// The bar follows through the step search, but data keeps the exact hertz instead of
		// snapping to a table value. Button steps are always reported as fromUser true.
		sb_val.setProgress(GetFreqDialogSeekBarIndex(data));
		if (mFreqListener != null)
			mFreqListener.onFreqSeekBarListener(data, 0, true);
		FlashVal();
	}

	private void FlashVal() {
		TV_Val.setText(String.valueOf(data) + "Hz");
	}
}
