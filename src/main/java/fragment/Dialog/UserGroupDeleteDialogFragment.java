/*
 * onCreateView reads the preset number, puts it into the confirmation message and wires the two
 * buttons. The only state is UserGroup, which goes back to the listener unchanged.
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
 * Confirms deleting user preset UserGroup. Confirm reports (group, true); cancel only closes.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class UserGroupDeleteDialogFragment extends DialogFragment {
	public static final String ST_UserGroup = "UserGroup";
	private int UserGroup = 0;
	private TextView TV_Msg;
	private Button btn_Delete, btn_Cancel;
	/** 设置监听 */
	private OnUserGroupDeleteDialogFragmentClickListener mDeleteListener;

	public interface OnUserGroupDeleteDialogFragmentClickListener {
		void onUserGroupDeleteListener(int value, boolean isContinue);
	}

	// With no listener registered, delete only closes the dialog.
	public void OnSetUserGroupDeleteDialogFragmentChangeListener(OnUserGroupDeleteDialogFragmentClickListener Listener) {
		this.mDeleteListener = Listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A missing argument reads as 0, so the caller must put ST_UserGroup into the arguments.
		UserGroup = getArguments().getInt(ST_UserGroup);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View v = inflater.inflate(R.layout.dialog_group_delete, container, false);
		TV_Msg = (TextView) v.findViewById(R.id.id_group_delete_msg);
		btn_Delete = (Button) v.findViewById(R.id.id_group_delete_ok);
		btn_Cancel = (Button) v.findViewById(R.id.id_group_delete_cancel);
		// The group number fills the format argument of the dialog_delete_group string.
		TV_Msg.setText(getResources().getString(R.string.dialog_delete_group, UserGroup));
		btn_Delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeleteListener != null)
					mDeleteListener.onUserGroupDeleteListener(UserGroup, true);
				// The listener runs first, so the delete is handled while the dialog is still
				// showing. Cancel then closes it either way.
				getDialog().cancel();
			}
		});
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel makes no listener call at all; the caller never receives a false.
				getDialog().cancel();
			}
		});
		return v;
	}
}
