/*
 * Shows a progress dialog that the back key cannot close while the send buffer drains: a spinning
 * image plus a percentage. A worker thread samples DataStruct.SendbufferList every 50 ms and posts
 * messages to mHandler, so all view changes run on the thread that owns that handler. The dialog
 * closes once the buffer is empty, the percentage leaves 0–100, or DataStruct.isConnecting turns
 * false.
 */
package fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dsp.hy.R;

import datastruct.DataStruct;

// 读写页面过渡特效
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class LoadingDialogFragment extends DialogFragment {
	private View V_LoadingDialog;
	private Dialog LoadingDialog;
	private Dialog Loading;
	private TextView TV_loadMessage;
	private TextView TV_LoadShow;

	public interface SetOnClickDialogListener {
		public void onClickDialogListener(int whichButton, boolean checked);

	}

	private SetOnClickDialogListener mSetOnClickDialogListener;

	public void OnSetOnClickDialogListener(
			SetOnClickDialogListener mSetOnClickDialogListener) {
		this.mSetOnClickDialogListener = mSetOnClickDialogListener;
	}

	// toal holds the buffer size when initView ran and step the latest sampled size; after
	// initView sets them, only the worker thread writes them.
	int toal = 0;
	int step = 0;
	// 消息说明
	private static int MSG_What_Show_Val = 1;
	private static int MSG_What_Cancel = 2;

	// Built with the no-argument constructor, so it runs messages on the looper of the thread that
	// creates the fragment; show messages carry the percent text in obj, and cancel messages close
	// the dialog only if it still exists.
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_What_Show_Val) {
				TV_LoadShow.setText(msg.obj.toString());
			} else if (msg.what == MSG_What_Cancel) {
				if (getDialog() != null) {
					getDialog().cancel();
				}
			}
		};
	};

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Colour 0 is fully transparent, so only the inflated layout is visible; the title feature
		// is requested before the view is attached.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
		View view = inflater.inflate(
				R.layout.clb_layout_loading_dialog, container, false);
		initView(view);
		initData();
		initClick();
		return view;
	};

	private void initView(View view) {

		ImageView chs_loadimge = (ImageView) view
				.findViewById(R.id.id_loading_dialog_img);// 取得图片
		TV_LoadShow = (TextView) view.findViewById(R.id.id_tv_progress);
		TV_loadMessage = (TextView) view
				.findViewById(R.id.id_tv_loading_message);
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.chs_cirle); // 用动画资源xml文件设为动画
		LinearInterpolator lin = new LinearInterpolator(); // 设置动画匀速运动
		loadingAnimation.setInterpolator(lin);
		chs_loadimge.startAnimation(loadingAnimation);// 开始动画

		TV_loadMessage.setText(getContext().getString(R.string.loading));
		// If the buffer is already empty, toal and step are 0, the loop below never runs and a
		// cancel is posted at once, so the division is never reached with toal 0.
		toal = DataStruct.SendbufferList.size();
		step = toal;
		// 屏蔽返回键
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				// Consuming the back key keeps the dialog open until the worker closes it.
				if (keyCode == KeyEvent.KEYCODE_BACK)
					return true;
				return false;
			}
		});
		// 按发送缓冲区剩余数量计算进度
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (step > 0) {
					// Fraction already sent: with toal 40 and step 30, (40 - 30) / 40 * 100 = 25,
					// shown as "25%".
					float per = (float) (toal - step) / toal * 100;
					String show = String.valueOf((int) per) + "%";
					Message msg1 = new Message();
					msg1.what = MSG_What_Show_Val;
					msg1.obj = show;
					mHandler.sendMessage(msg1);
					// A buffer that grew past its starting size makes per negative. That, or a
					// lost connection, requests a cancel and ends the polling.
					if (per < 0 || per > 100 || !DataStruct.isConnecting) {
						Message msg = new Message();
						msg.what = MSG_What_Cancel;
						mHandler.sendMessage(msg);
						break;
					}
					if (step == 0) {
						Message msg = new Message();
						msg.what = MSG_What_Cancel;
						msg.obj = "100%";
						mHandler.sendMessage(msg);
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
					step = DataStruct.SendbufferList.size();
				}
				// Reached whether the loop ended by break or because the buffer emptied, so either
				// way a cancel is posted as the thread finishes.
				Message msg = new Message();
				msg.what = MSG_What_Cancel;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private void initClick() {
	}

	private void initData() {
	}
}
