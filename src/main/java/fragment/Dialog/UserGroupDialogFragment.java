/*
 * Presents a store, recall and delete menu for one numbered user group, read from the arguments
 * under ST_UserGroup. Recall calls LorriRex_2.ReadGroup at once. Store and delete each close this
 * dialog and open a second dialog fragment, passing the group number on; only when that dialog
 * calls back does LorriRex_2 save or delete the group. After each LorriRex_2 call the registered
 * OnUserGroupDialogFragmentClickListener, if one is set, is told which action happened. The static
 * application context and the UserGroup field are set in onCreateView and read by every handler.
 */
package fragment.Dialog;

import LorriRex.LorriRex_2;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dsp.hy.R;

import java.io.UnsupportedEncodingException;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class UserGroupDialogFragment extends DialogFragment {
	// Static, so it is shared by every instance and holds the application context set by the
	// latest onCreateView; the click and nested-dialog callbacks hand it to LorriRex_2.
	private static Context mContext;
	private boolean b_EditGN = false;
	private boolean b_DelGN = false;
	public static final String ST_UserGroup = "UserGroup";
	private Button B_Recall;// 调用
	private Button B_Store;// 储存
	private Button B_Delete;// 删除
	private int SYNC_INCSUB = 0;
	private EditText ET_UGNane;// 用户组名字的输入框
	private boolean B_LongPress = false;
	private UserGOPT_Save_DialogFragment userGroupDialogFragment;
	private Toast mToast;
	/** 设置监听 */
	private OnUserGroupDialogFragmentClickListener mUserGroupListener;

	// This fragment calls each method only after the matching LorriRex_2 call, always with the
	// fixed arguments 1 and false rather than the group number.
	public interface OnUserGroupDialogFragmentClickListener {
		void onUserGroupRecallListener(int group, boolean isContinue);
		void onUserGroupSaveListener(int group, boolean isContinue);
		void onUserGroupDeleteListener(int group, boolean isContinue);

	}

	public void OnSetUserGroupDialogFragmentChangeListener(OnUserGroupDialogFragmentClickListener Listener) {
		this.mUserGroupListener = Listener;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 弹窗的时候设置参数的初始值
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Context and group number are read before the buttons are wired because every click
		// handler uses them; a missing ST_UserGroup key makes getInt return 0.
		mContext = this.getActivity().getApplicationContext();
		UserGroup = getArguments().getInt(ST_UserGroup);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View v = inflater.inflate(R.layout.user_group_operation_dialog, container, false);
		initView(v);
		initData();
		initClick();
		return v;
	}

	// 判断用户组是否为空
	private boolean hasUserGroupName(int[] userGNdata) {
		boolean B_check = false;
		for (int i = 0; i < 15; i++) {
			if (userGNdata[i] != 0x00)
				B_check = true;
		}
		return B_check;
	}

	// Decodes at most the first 13 slots as GBK, each int cut to its low byte by the cast, so info
	// needs at least 13 entries.
	private String getGBKString(int[] info) {
		byte[] temp = new byte[16];
		for (int i = 0; i < 16; i++) {
			temp[i] = 0x00;
		}
		// nlen counts nonzero slots and the first nlen bytes of temp are decoded; for [0x41, 0x42,
		// 0, 0, ...] nlen is 2 and the bytes 0x41 0x42 are decoded, dropping the zero padding.
		int nlen = 0;
		for (int k = 0; k < 13; k++) {
			if (info[k] != 0x00) {
				temp[k] = (byte) info[k];
				nlen++;
			}
		}

		String UGN = null;
		try {
			byte[] ttt = new byte[nlen];
			for (int i = 0; i < ttt.length; i++) {
				ttt[i] = temp[i];
			}
			UGN = new String(ttt, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return UGN;
	}

	void SetUserGroupName(int UGnum) {//设置用户组名字
	}

	void ShowEditGroupName() {
	}

	// Check the group name
	boolean CheckGroupName(int index) {
		boolean b_ret = false;
		String sttt = "";
		if (index == 0) sttt = String.valueOf(ET_UGNane.getText());
		int j = sttt.length();
		if (j >= 1) {
			for (int i = 0; i < sttt.length(); i++) {
				if (sttt.charAt(i) >= 0x21) {
					b_ret = true;
				}
			}
		} else b_ret = false;
		return b_ret;
	}

	/**
	 * 初始化控件
	 *
	 */
	private void initView(View v) {
		B_Store = (Button) v.findViewById(R.id.id_b_store);
		B_Recall = (Button) v.findViewById(R.id.id_b_recall);
		B_Delete = (Button) v.findViewById(R.id.id_b_delete);
	}

	/**
	 * 初始化状态，默认值
	 */
	private void initData() {

	}

	// Group number from the arguments, passed to LorriRex_2 and, under ST_UserGroup, to the save
	// and delete dialogs.
	public int UserGroup = 0;

	private void initClick() {
		B_Store.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The save dialog is opened before this one is cancelled; the group is written
				// only when that dialog calls back, not on this click.
				showSaveUserGroupDialog();
				getDialog().cancel();

			}
		});
		B_Recall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recall runs immediately with no confirming dialog, then notifies the listener
				// and closes.
				LorriRex_2.ReadGroup(UserGroup, mContext);
				if (mUserGroupListener != null)
					mUserGroupListener.onUserGroupRecallListener(1, false);
				getDialog().cancel();
			}
		});

		B_Delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This dialog closes first and the confirming dialog takes over; DeleteGroup runs
				// only when that dialog invokes its listener.
				getDialog().cancel();
				Bundle bundle = new Bundle();
				bundle.putInt(ST_UserGroup, UserGroup);
				UserGroupDeleteDialogFragment userGroupDeleteDialogFragment = new UserGroupDeleteDialogFragment();// 显示删除弹框
				userGroupDeleteDialogFragment.setArguments(bundle);
				userGroupDeleteDialogFragment.show(getActivity().getFragmentManager(), "userGroupDeleteDialogFragment");
				userGroupDeleteDialogFragment.OnSetUserGroupDeleteDialogFragmentChangeListener(new UserGroupDeleteDialogFragment.OnUserGroupDeleteDialogFragmentClickListener() {
					@Override
					public void onUserGroupDeleteListener(int value, boolean isContinue) {
						// UserGroup is read from this fragment when the callback fires, not
						// captured at click time.
						LorriRex_2.DeleteGroup(UserGroup, mContext);

						if (mUserGroupListener != null)
							mUserGroupListener.onUserGroupDeleteListener(1, false);
					}
				});

			}
		});
	}

	// Hands the group number to a new save dialog under ST_UserGroup; once that dialog reports,
	// the group is saved through LorriRex_2 and the event forwarded to mUserGroupListener.
	private void showSaveUserGroupDialog() {

		Bundle bundle = new Bundle();
		bundle.putInt(ST_UserGroup, UserGroup);
		userGroupDialogFragment = new UserGOPT_Save_DialogFragment();
		userGroupDialogFragment.setArguments(bundle);
		if (!userGroupDialogFragment.isAdded()) {
			userGroupDialogFragment.show(this.getActivity().getFragmentManager(), "EnterAdvanceDialog");
		}
		userGroupDialogFragment.OnSetUserGroupDialogFragmentChangeListener(new UserGOPT_Save_DialogFragment.OnUserGroupDialogFragmentClickListener() {

					@Override
					public void onUserGroupSaveListener(int value, boolean isContinue) {
						System.out.println("BUG 保存1");
						LorriRex_2.SaveGroupData(UserGroup, mContext);
						System.out.println("BUG 保存2");
						if (mUserGroupListener != null)
							mUserGroupListener.onUserGroupSaveListener(1, false);
					}
				});
	}

	// Reuses one Toast and only swaps its text, rather than creating a new toast for every
	// message.
	private void ToastMsg(String msg) {
		if (mToast != null)
			mToast.setText(msg);
		else
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
