/*
 * Shows six choice buttons in a borderless, transparent-background dialog and reports which one
 * was tapped. onCreateView reads the current choice from the arguments, builds the views, then
 * highlights that choice. A tap on a choice button passes its index to the registered listener and
 * cancels the dialog; the exit button only cancels. The listener must be registered through
 * OnSetOnClickDialogListener before a tap for the choice to be reported.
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

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class type_selectDialogFragment extends DialogFragment{

	// Array index, button tag and reported position are the same number, 0 to 5.
	private Button btn_type[] = new Button[6];
	private TextView  title_oct,Msg;
	private Button btn_exit,Exit;
	
	public static final int DataOPT_HP = 0;
	public static final int DataOPT_LP = 1;
	
	public static final String ST_DataOPT = "ST_DataOPT";
	public static final String ST_Data = "Data";

	
	private int data = 0;
	// Overwritten from the arguments in onCreateView before FlashPageUI reads it.
	private int inputSource = 1;
	
	/**
	 * 设置数据的回调
	 * 
	 */
	public interface SetOnClickDialogListener {
		/**
		 * Position is 0 to 5; this class always passes true for flag.
		 */
		void onClickDialogListener(int position, boolean flag);
	}

	private SetOnClickDialogListener mSetOnClickDialogListener;

	/**
	 * 注册监听事件
	 * 
	 * @param setOnClickDialogListener
	 */
	public void OnSetOnClickDialogListener(
			SetOnClickDialogListener setOnClickDialogListener) {
		// Replaces any earlier listener; null stops choices being reported.
		this.mSetOnClickDialogListener = setOnClickDialogListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 设置窗口背景 透明色
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// An arguments bundle must be set; if the ST_DataOPT key is missing, getInt gives 0 and
		// button 0 is highlighted.
		inputSource = getArguments().getInt(ST_DataOPT);
		
		// 去除标题栏
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.clb_dialog_type_select, container,
				false);
		initView(view);
		// Runs after initView because it styles the buttons that initView filled in.
		FlashPageUI();
		return view;
	}

	
	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		title_oct = (TextView) view.findViewById(R.id.id_oct_title);
		btn_type[0] = (Button) view.findViewById(R.id.id_oct_1);
		btn_type[1] = (Button) view.findViewById(R.id.id_oct_2);
		btn_type[2] = (Button) view.findViewById(R.id.id_oct_3);
		btn_type[3] = (Button) view.findViewById(R.id.id_oct_4);
		btn_type[4] = (Button) view.findViewById(R.id.id_oct_5);
		btn_type[5] = (Button) view.findViewById(R.id.id_oct_6);

		btn_exit = (Button) view.findViewById(R.id.id_oct_exit);
		initclick();
	}

	/**
	 * 点击事件
	 */
	private void initclick() {
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without calling the listener.
				getDialog().cancel();
			}
		});

		for (int i = 0; i < btn_type.length; i++) {
			// The stored index lets each click report its own position, e.g. the third button
			// reports 2.
			btn_type[i].setTag(i);
			btn_type[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSetOnClickDialogListener != null) {
						System.out.println("BUG 点击之后的置位"+(int) v.getTag());
						mSetOnClickDialogListener
								.onClickDialogListener((int) v.getTag(), true);
					}
					// Without a listener the dialog still closes and the choice is dropped.
					getDialog().cancel();
				}
			});
		}
	}

	/**
	 * 刷新界面颜色显示
	 */
	@SuppressLint("ResourceAsColor")
	private void FlashPageUI() {		
		int selected = 0;
		// Every button is reset to the plain style first so only one stays highlighted.
		for (int i = 0; i < btn_type.length; i++) {
			btn_type[i].setTextColor(getResources().getColor(R.color.black));
			btn_type[i].setBackgroundResource(R.drawable.button_style);
		}

		
		// inputSource values 1 to 5 highlight that button; 0, negatives and anything above 5 fall back
		// to button 0, so the index always stays inside the six-button array.
		switch (inputSource) {
		case 1:
			selected = 1;
			break;
		case 2:
			selected = 2;
			break;
		case 3:
			selected = 3;
			break;
		case 4:
			selected = 4;
			break;
		case 5:
			selected = 5;
			break;
		default:
			selected = 0;
			break;
		}

		// For example, inputSource 3 highlights btn_type[3], the fourth button.
		btn_type[selected].setTextColor(getResources().getColor(R.color.white));
		btn_type[selected].setBackgroundResource(R.drawable.btn_press);
	}
}
