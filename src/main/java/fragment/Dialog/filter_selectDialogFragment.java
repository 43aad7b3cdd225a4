/*
 * onCreateView reads the current type and the side from the arguments. initView finds the three
 * type buttons and the exit button, and initclick wires them. FlashPageUI then sets the title and
 * the highlight. Picking a type hands its index to the listener with true and closes. Exit closes
 * without a call, so the listener only ever sees a choice.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

/**
 * Picker for a filter type: LR, Bessel, Butterworth = 0, 1, 2. The title shows high-pass or
 * low-pass depending on DataOPT; the current type (Data) is highlighted.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class filter_selectDialogFragment extends DialogFragment {
	private TextView title_filter;
	private int data = 0;
	// Overwritten from ST_DataOPT in onCreateView. A value of 0 gives the high-pass title and any
	// other value gives low-pass; a missing key reads as 0.
	private int DataOPT = 1;
	private Button btn_exit;
	public static final String ST_Data = "Data";
	public static final String ST_DataOPT = "ST_DataOPT";
	public static final int DataOPT_HP = 0;
	public static final int DataOPT_LP = 1;
	// Each button's array index is the filter type it stands for, 0..2.
	private Button[] btn_filter = new Button[3];
	/** 设置监听接口 */
	private SetOnClickDialogListener mSetOnClickDialogListener;

	public interface SetOnClickDialogListener {
		void onClickDialogListener(int type, boolean isok);
	}

	// 设置用户操作监听（点击确定按钮后的监听）
	public void OnSetOnClickDialogListener(SetOnClickDialogListener Listener) {
		this.mSetOnClickDialogListener = Listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both values are read before the views exist, because FlashPageUI depends on them.
		data = getArguments().getInt(ST_Data);
		DataOPT = getArguments().getInt(ST_DataOPT);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View v = inflater.inflate(R.layout.dialog_filter_select, container, false);
		initView(v);
		FlashPageUI();
		return v;
	}

	private void initView(View v) {
		title_filter = (TextView) v.findViewById(R.id.id_filter_title);
		btn_filter[0] = (Button) v.findViewById(R.id.id_filter_lr);
		btn_filter[1] = (Button) v.findViewById(R.id.id_filter_b);
		btn_filter[2] = (Button) v.findViewById(R.id.id_filter_bw);
		btn_exit = (Button) v.findViewById(R.id.id_filter_exit);
		btn_filter[0].setText(R.string.FilterLR);
		btn_filter[1].setText(R.string.FilterB);
		btn_filter[2].setText(R.string.FilterBW);
		initclick();
	}

	private void initclick() {
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});
		for (int i = 0; i < btn_filter.length; i++) {
			// The tag is the filter type passed to the listener.
			btn_filter[i].setTag(i);
			btn_filter[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSetOnClickDialogListener != null)
						mSetOnClickDialogListener.onClickDialogListener((Integer) v.getTag(), true);
					// The choice is reported before closing, and isok is always true here.
					getDialog().cancel();
				}
			});
		}
	}

	private void FlashPageUI() {
		if (DataOPT == DataOPT_HP) title_filter.setText(getResources().getString(R.string.HighPassFilter));
		else title_filter.setText(getResources().getString(R.string.LowPassFilter));
		// Only the current type gets the pressed look; a type outside 0..2 highlights none.
		for (int i = 0; i < btn_filter.length; i++) {
			// Example: data 1 gives the Bessel button white text on btn_press, and the other two
			// black text on button_style.
			if (i == data) {
				btn_filter[i].setTextColor(getResources().getColor(R.color.white));
				btn_filter[i].setBackgroundResource(R.drawable.btn_press);
			} else {
				btn_filter[i].setTextColor(getResources().getColor(R.color.black));
				btn_filter[i].setBackgroundResource(R.drawable.button_style);
			}
		}
	}
}
