/*
 * Three buttons, each of which closes the dialog. Before closing, the two copy buttons tell the
 * optional listener which one was pressed, sending 0 with true or 1 with false, so either argument
 * identifies the choice. No arguments are read, so the dialog can be shown without setArguments;
 * the listener must be set with OnSetOnClickDialogListener before a click.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.dsp.hy.R;

/**
 * Asks which way to copy before linking the channel pairs: left to right reports true, right to
 * left false. Cancel closes without a call. An androidx DialogFragment, because OuputFreqFragment
 * shows it with its own (androidx) getFragmentManager().
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class LinkDataCoypLeftRight_DialogFragment extends DialogFragment {
	private Button btn_LeftRight, btn_RightLeft, btn_Cancel;
	/** 设置监听接口 */
	private SetOnClickDialogListener mSetOnClickDialogListener;

	public interface SetOnClickDialogListener {
		void onClickDialogListener(int whichButton, boolean checked);
	}

	public void OnSetOnClickDialogListener(SetOnClickDialogListener Listener) {
		this.mSetOnClickDialogListener = Listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This must come before the dialog's content is set, which happens after onCreateView
		// returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View v = inflater.inflate(R.layout.dialog_link_copy, container, false);
		btn_LeftRight = (Button) v.findViewById(R.id.id_link_left_right);
		btn_RightLeft = (Button) v.findViewById(R.id.id_link_right_left);
		btn_Cancel = (Button) v.findViewById(R.id.id_link_cancel);
		btn_LeftRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, this click only closes the dialog.
				if (mSetOnClickDialogListener != null)
					mSetOnClickDialogListener.onClickDialogListener(0, true);
				getDialog().cancel();
			}
		});
		btn_RightLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, this click only closes the dialog.
				if (mSetOnClickDialogListener != null)
					mSetOnClickDialogListener.onClickDialogListener(1, false);
				getDialog().cancel();
			}
		});
		// As with the back key, this closes the dialog without reaching the listener.
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});
		return v;
	}
}
