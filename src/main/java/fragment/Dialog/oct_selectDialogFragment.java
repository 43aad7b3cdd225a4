/*
 * Shows seven choice buttons under a title that reads high-pass or low-pass filter depending on
 * the ST_DataOPT argument, and reports a tap as the button's zero-based index. onCreateView reads
 * both arguments, inflates the layout, wires the buttons through initView and initclick, then sets
 * the title in FlashPageUI. A choice calls the SetOnClickDialogListener, when set, with isContinue
 * true before closing; the exit button closes without a callback.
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

import comon.Common;

import datastruct.DataStruct;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class oct_selectDialogFragment extends DialogFragment {
	private TextView title_oct;
	private TextView Msg;
	private int data = 0;
	private int DataOPT = 1;
	private Button btn_exit;
	public static final String ST_Data = "Data";
	public static final String ST_DataOPT = "ST_DataOPT";
	public static final int DataOPT_HP = 0;
	public static final int DataOPT_LP = 1;
	// Fixes the array at seven slots, matching the seven button ids initView looks up.
	private int maxOct = 7;
	private Button Exit;
	private Button[] btn_oct = new Button[maxOct];
	/**
	 * 设置监听接口
	 */
	private SetOnClickDialogListener mSetOnClickDialogListener;


	// oct is the zero-based index of the tapped button, 0 to 6.
	public interface SetOnClickDialogListener {
		void onClickDialogListener(int oct, boolean isContinue);
	}

	// 设置用户操作监听（点击确定按钮后的监听）
	public void OnSetOnClickDialogListener(SetOnClickDialogListener Listener) {
		this.mSetOnClickDialogListener = Listener;
	}

	// 弹窗的时候设置参数的初始值
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A missing ST_DataOPT key reads as 0, which FlashPageUI treats as DataOPT_HP and titles
		// as high-pass.
		data = getArguments().getInt(ST_Data);
		DataOPT = getArguments().getInt(ST_DataOPT);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View v = inflater.inflate(R.layout.clb_dialog_oct_select, container, false);
		initView(v);
		FlashPageUI();
		return v;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View v) {
		// The title view must be found here because FlashPageUI writes to it right after initView
		// returns.
		title_oct = (TextView) v.findViewById(R.id.id_oct_title);
		btn_oct[0] = (Button) v.findViewById(R.id.id_oct_1);
		btn_oct[1] = (Button) v.findViewById(R.id.id_oct_2);
		btn_oct[2] = (Button) v.findViewById(R.id.id_oct_3);
		btn_oct[3] = (Button) v.findViewById(R.id.id_oct_4);
		btn_oct[4] = (Button) v.findViewById(R.id.id_oct_5);
		btn_oct[5] = (Button) v.findViewById(R.id.id_oct_6);
		btn_oct[6] = (Button) v.findViewById(R.id.id_oct_7);
		btn_exit = (Button)v.findViewById(R.id.id_oct_exit);
		initclick();
	}

	private void initclick() {
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});
		// Each button carries its loop index as tag, so tapping id_oct_3 reports 2 to the listener
		// before the dialog closes.
		for (int i = 0 ; i<btn_oct.length ; i++){
			btn_oct[i].setTag(i);
			btn_oct[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSetOnClickDialogListener != null)
						mSetOnClickDialogListener.onClickDialogListener((Integer) v.getTag(),true);
					getDialog().cancel();
				}
			});
		}
	}

	private void FlashPageUI(){
		// Only DataOPT_HP (0) picks the high-pass title; DataOPT_LP and every other value show the
		// low-pass title.
		if (DataOPT == DataOPT_HP)title_oct.setText(getResources().getString(R.string.HighPassFilter));
		else title_oct.setText(getResources().getString(R.string.LowPassFilter));
		// Common.OutputChannel indexes OUT_CH here, so it must be a valid channel index when the
		// dialog opens; the line prints to standard output and no button is highlighted.
		System.out.println("BUG 得到这个的值为"+ Common.OutputChannel+"-==="+DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter);
	}
}
