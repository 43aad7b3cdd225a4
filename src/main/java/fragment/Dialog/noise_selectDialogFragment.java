/*
 * Shows nine noise-gate choice buttons, highlights the one matching
 * DataStruct.RcvDeviceData.SYS.noisegate_t, and reports a tapped choice by its zero-based index.
 * onCreateView inflates the layout, initView fills the button array and wires clicks through
 * initclick, and FlashPageUI then paints the current selection. A choice calls the
 * SetOnClickDialogListener, when set, with isContinue true and closes the dialog; the exit button
 * just closes it.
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

import datastruct.DataStruct;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class noise_selectDialogFragment extends DialogFragment {
	private TextView Msg;
	private int data = 0;
	private int DataOPT = 1;
	private Button btn_exit;
	public static final String ST_Data = "Data";
	public static final String ST_DataOPT = "ST_DataOPT";
	public static final int DataOPT_HP = 0;
	public static final int DataOPT_LP = 1;
	// Also bounds the noisegate_t values FlashPageUI can highlight to 0 through 8.
	private int maxNoise = 9;
	private Button Exit;
	// Sized from maxNoise at construction, giving nine slots that initView fills as indices 0 to 8.
	private Button[] btn_noise = new Button[maxNoise];
	/** 设置监听接口 */
	private SetOnClickDialogListener mSetOnClickDialogListener;

	// level is the zero-based index of the tapped button, 0 to 8, taken from its tag.
	public interface SetOnClickDialogListener {
		void onClickDialogListener(int level, boolean isContinue);
	}

	// 设置用户操作监听（点击确定按钮后的监听）
	public void OnSetOnClickDialogListener(SetOnClickDialogListener Listener) {
		this.mSetOnClickDialogListener = Listener;
	}

	// 弹窗的时候设置参数的初始值
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
		View v = inflater.inflate(R.layout.dialog_noise_select, container, false);
		initView(v);
		FlashPageUI();
		return v;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View v) {
		// Slot i holds the button with id id_noise_(i+1), so the tag set in initclick maps
		// id_noise_1 to 0 and id_noise_9 to 8.
		btn_noise[0] = (Button) v.findViewById(R.id.id_noise_1);
		btn_noise[1] = (Button) v.findViewById(R.id.id_noise_2);
		btn_noise[2] = (Button) v.findViewById(R.id.id_noise_3);
		btn_noise[3] = (Button) v.findViewById(R.id.id_noise_4);
		btn_noise[4] = (Button) v.findViewById(R.id.id_noise_5);
		btn_noise[5] = (Button) v.findViewById(R.id.id_noise_6);
		btn_noise[6] = (Button) v.findViewById(R.id.id_noise_7);
		btn_noise[7] = (Button) v.findViewById(R.id.id_noise_8);
		btn_noise[8] = (Button) v.findViewById(R.id.id_noise_9);
		btn_exit = (Button) v.findViewById(R.id.id_oct_exit);
		// Runs only after every slot is filled, since it dereferences each button in the array.
		initclick();
	}

	private void initclick() {
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});
		// Tagging with the loop index lets one listener shape report which button was hit: tapping
		// id_noise_4 reports level 3, then closes the dialog.
		for (int i = 0; i < btn_noise.length; i++) {
			btn_noise[i].setTag(i);
			btn_noise[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSetOnClickDialogListener != null)
						mSetOnClickDialogListener.onClickDialogListener((Integer) v.getTag(), true);
					getDialog().cancel();
				}
			});

		}
	}

	// Resets all nine buttons to the default text color and background, then marks only the
	// current setting as pressed.
	private void FlashPageUI() {
		for (int i = 0; i < btn_noise.length; i++) {
			btn_noise[i].setTextColor(getResources().getColor(R.color.txt_cp));
			btn_noise[i].setBackgroundResource(R.drawable.button_style);
		}
		// noisegate_t is used directly as an index and must lie in 0 to 8; a value of 2 highlights
		// id_noise_3.
		btn_noise[DataStruct.RcvDeviceData.SYS.noisegate_t].setBackgroundResource(R.drawable.btn_press);
	}
}
