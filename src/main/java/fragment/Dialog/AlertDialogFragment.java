/*
 * Reads its option number and message from the arguments when the view is built, shows the
 * message, and wires the two buttons. The caller sets a listener with OnSetOnClickDialogListener
 * before showing the dialog. OK passes the option number back unchanged, so one listener can tell
 * several uses apart. The dialog is built on the framework DialogFragment, so callers show it with
 * the activity's getFragmentManager().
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
 * Confirmation dialog: shows ST_SetMessage with OK and Cancel. OK reports ST_DataOPT and true;
 * Cancel only closes.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class AlertDialogFragment extends DialogFragment {
	public static final String ST_DataOPT = "ST_DataOPT";
	public static final String ST_SetMessage = "ST_SetMessage";
	private int DataOPT = 0;
	private String Message = "";
	private TextView TV_Msg;
	private Button btn_OK, btn_Cancel;
	/** 设置监听接口 */
	private SetOnClickDialogListener mSetOnClickDialogListener;

	public interface SetOnClickDialogListener {
		void onClickDialogListener(int select, boolean confirmToContinue);
	}

	public void OnSetOnClickDialogListener(SetOnClickDialogListener Listener) {
		this.mSetOnClickDialogListener = Listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must be set before show(), since getArguments() is null otherwise and this
		// line throws. A missing message leaves Message null, which the TextView shows as empty.
		DataOPT = getArguments().getInt(ST_DataOPT);
		Message = getArguments().getString(ST_SetMessage);
		// The window feature must be requested before the dialog's content is set, which happens
		// after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
		// A transparent window background means only the layout's own background shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View v = inflater.inflate(R.layout.dialog_alert, container, false);
		TV_Msg = (TextView) v.findViewById(R.id.id_alert_msg);
		btn_OK = (Button) v.findViewById(R.id.id_alert_ok);
		btn_Cancel = (Button) v.findViewById(R.id.id_alert_cancel);
		TV_Msg.setText(Message);
		initClick();
		return v;
	}

	private void initClick() {
		btn_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; without one, OK only closes the dialog.
				if (mSetOnClickDialogListener != null)
					mSetOnClickDialogListener.onClickDialogListener(DataOPT, true);
				// cancel() closes the dialog the same way the back key does.
				getDialog().cancel();
			}
		});
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});
	}
}
