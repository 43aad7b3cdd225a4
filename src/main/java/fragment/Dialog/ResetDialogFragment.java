/*
 * A plain yes/no dialog: onCreateView builds an untitled window with a transparent background and
 * wires both buttons. Each button hands fixed values to whatever listener was registered through
 * OnSetOnClickDialogListener, then closes.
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

import com.dsp.hy.R;

/**
 * Asks whether to read the song list from the device again. Yes reports (1, true), no reports
 * (0, false); both close the dialog. Takes no arguments.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class ResetDialogFragment extends DialogFragment {
	private Button btn_Yes, btn_No;
	/** 设置监听接口 */
	private SetOnClickDialogListener mSetOnClickDialogListener;

	public interface SetOnClickDialogListener {
		void onClickDialogListener(int whichButton, boolean isYes);
	}

	// Register the listener before the dialog is shown. With none set, both buttons still close
	// the dialog but report nothing.
	public void OnSetOnClickDialogListener(SetOnClickDialogListener Listener) {
		this.mSetOnClickDialogListener = Listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested here, before the returned view becomes the
		// dialog's content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View v = inflater.inflate(R.layout.dialog_reset, container, false);
		btn_Yes = (Button) v.findViewById(R.id.id_reset_yes);
		btn_No = (Button) v.findViewById(R.id.id_reset_no);
		btn_Yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSetOnClickDialogListener != null)
					mSetOnClickDialogListener.onClickDialogListener(1, true);
				// Cancel runs after the listener call, so the listener acts while the dialog is
				// still open. The no button keeps the same order.
				getDialog().cancel();
			}
		});
		btn_No.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSetOnClickDialogListener != null)
					mSetOnClickDialogListener.onClickDialogListener(0, false);
				getDialog().cancel();
			}
		});
		return v;
	}
}
