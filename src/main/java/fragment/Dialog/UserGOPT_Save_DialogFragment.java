/*
 * onCreateView reads the preset number, puts it in the title, and fills the text box with the name
 * already stored in that preset's row, decoded by getGBKString. Saving first checks the name with
 * CheckGroupName and shows a toast if it fails. Next, SetGroupName writes the encoded bytes into
 * the shared row. Only after that is the listener told (group, true) and the dialog closed. Cancel
 * changes nothing.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dsp.hy.R;

import datastruct.DataStruct;

import java.io.UnsupportedEncodingException;

/**
 * Names user preset UserGroup (1..6): the name's GBK bytes go into
 * DataStruct.RcvDeviceData.SYS.UserGroup[group], then the listener saves the preset.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class UserGOPT_Save_DialogFragment extends DialogFragment {
	public static final String ST_UserGroup = "UserGroup";
	// The shortest of the name readers (UserGroupDialogFragment.getGBKString) reads 13 bytes.
	private static final int NameMax = 13;
	private int UserGroup = 0;
	private TextView TV_Title;
	private EditText ET_UGName;// 用户组名字的输入框
	private Button btn_Save, btn_Cancel;
	/** 设置监听 */
	private OnUserGroupDialogFragmentClickListener mUserGroupListener;

	public interface OnUserGroupDialogFragmentClickListener {
		void onUserGroupSaveListener(int value, boolean isContinue);
	}

	public void OnSetUserGroupDialogFragmentChangeListener(OnUserGroupDialogFragmentClickListener Listener) {
		this.mUserGroupListener = Listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Used directly as the index into SYS.UserGroup, so it must name an existing row. A
		// missing argument reads as 0.
		UserGroup = getArguments().getInt(ST_UserGroup);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View v = inflater.inflate(R.layout.dialog_group_save, container, false);
		TV_Title = (TextView) v.findViewById(R.id.id_group_save_title);
		ET_UGName = (EditText) v.findViewById(R.id.id_group_save_name);
		btn_Save = (Button) v.findViewById(R.id.id_group_save_ok);
		btn_Cancel = (Button) v.findViewById(R.id.id_group_save_cancel);
		TV_Title.setText(getResources().getString(R.string.dialog_save_group, UserGroup));
		ET_UGName.setText(getGBKString(DataStruct.RcvDeviceData.SYS.UserGroup[UserGroup]));
		initClick();
		return v;
	}

	private void initClick() {
		btn_Save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = String.valueOf(ET_UGName.getText());
				// Same rule as UserGroupDialogFragment.CheckGroupName: some visible char.
				if (!CheckGroupName(name)) {
					Toast.makeText(getActivity(), R.string.dialog_group_name_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				// The shared row is written before the listener runs, so the listener can read the
				// new name from DataStruct.
				SetGroupName(name);
				if (mUserGroupListener != null)
					mUserGroupListener.onUserGroupSaveListener(UserGroup, true);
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

	private boolean CheckGroupName(String name) {
		for (int i = 0; i < name.length(); i++) {
			// 0x21 is the first character above space. An empty name, or one made only of spaces
			// and control characters, fails; " a" passes.
			if (name.charAt(i) >= 0x21) return true;
		}
		return false;
	}

	// GBK bytes from index 0, at most NameMax (whole characters only), the rest of the row zeroed.
	private void SetGroupName(String name) {
		byte[] b;
		try {
			b = name.getBytes("GBK");
			// Drops whole characters from the end until the GBK bytes fit. Example: seven Chinese
			// characters take 14 bytes; one is dropped, leaving 12.
			while (b.length > NameMax) {
				name = name.substring(0, name.length() - 1);
				b = name.getBytes("GBK");
			}
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the stored row is left as it was and the listener is still
			// called.
			e.printStackTrace();
			return;
		}
		int[] row = DataStruct.RcvDeviceData.SYS.UserGroup[UserGroup];
		for (int i = 0; i < row.length; i++) {
			// Bytes are stored as 0..255. Bytes past row.length are not written.
			row[i] = i < b.length ? (b[i] & 0xff) : 0;
		}
	}

	// The stored name: the nonzero bytes of the first NameMax, decoded as GBK.
	private String getGBKString(int[] info) {
		int nlen = 0;
		byte[] temp = new byte[NameMax];
		// Zero bytes in the first NameMax entries are skipped rather than ending the name. info
		// needs at least NameMax entries.
		for (int k = 0; k < NameMax; k++) {
			if (info[k] != 0x00) temp[nlen++] = (byte) info[k];
		}
		try {
			return new String(temp, 0, nlen, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only when GBK is unsupported, which leaves the box empty.
		return "";
	}
}
