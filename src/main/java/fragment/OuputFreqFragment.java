/*
 * Edits the device's output channels: each channel has a name, a 0–60 gain set by a seek bar or
 * step buttons, a mute toggle and a polarity toggle, and three buttons manage channel linking.
 * Each channel handler stores the channel index from the touched view's tag in the shared
 * Common.OutputChannel and changes DataStruct.RcvDeviceData.OUT_CH for that channel. It then calls
 * LorriRex_2.flashLinkDataUI with the matching Define code and redraws through FlashPageUI. Link
 * state lives in static MacCfg fields; the pairing is chosen in
 * LinkDataCoypLeftRight_DialogFragment, whose callback copies data between channels and broadcasts
 * a refresh of all pages. initView must run before FlashPageUI, which returns early otherwise.
 */
package fragment;

import LorriRex.LorriRex_2;

import Item.OutputItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.LinkDataCoypLeftRight_DialogFragment;

import tool.LongCickButton;
import tool.MHS_SeekBar;

// 输出通道页面
public class OuputFreqFragment extends Fragment {

	/**
	 * Application context taken in onCreateView; used to send the refresh broadcast from the link
	 * dialog callback.
	 */
	private Context mcontext;

	// 输出通道
	private OutputItem outputItem[] = new OutputItem[MacCfg.OUT_CH_MAX_USE];

	private Button btn_link_fr, btn_link_rr, btn_link_sub;

	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mcontext = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.fragment_output, container, false);
		initView(view);
		handler=new Handler();
		// FlashPageUI needs the views found by initView, so it runs after it.
		FlashPageUI();// 更新UI
		return view;
	}

	private void initView(View view) {
		// Seven layout views fill the array by index; the loops below walk MacCfg.OUT_CH_MAX_USE
		// entries and dereference each one.
		outputItem[0] = (OutputItem) view.findViewById(R.id.id_outoput_1);
		outputItem[1] = (OutputItem) view.findViewById(R.id.id_outoput_2);
		outputItem[2] = (OutputItem) view.findViewById(R.id.id_outoput_3);
		outputItem[3] = (OutputItem) view.findViewById(R.id.id_outoput_4);
		outputItem[4] = (OutputItem) view.findViewById(R.id.id_outoput_5);
		outputItem[5] = (OutputItem) view.findViewById(R.id.id_outoput_6);
		outputItem[6] = (OutputItem) view.findViewById(R.id.id_outoput_7);
		btn_link_fr = (Button) view.findViewById(R.id.id_b_l_frl);
		btn_link_rr = (Button) view.findViewById(R.id.id_b_l_rrl);
		btn_link_sub=(Button) view.findViewById(R.id.id_b_l_srl);
		for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
			// Every touchable part of a channel carries its channel index as a tag, so one
			// listener body per control type can tell which channel was touched.
			outputItem[i].CH.setTag(i);
			outputItem[i].LY_Mute.setTag(i);
			outputItem[i].Polar.setTag(i);
			outputItem[i].Val.setTag(i);
			outputItem[i].seekBar.setTag(i);
			outputItem[i].Mute.setTag(i);
			outputItem[i].btn_inc.setTag(i);
			outputItem[i].btn_sub.setTag(i);
		}
		initClick();

	}

	private void initClick() {
		btn_link_fr.setOnClickListener(new View.OnClickListener() {// 设置FLR按钮响应

			@Override
			public void onClick(View v) {
				// Marks this button as the source (1 here, 3 for the sub button) before either
				// clearing an active link at once or opening the dialog to set one.
				MacCfg.ChannelConOPT = 1;
				if (MacCfg.ChannelConFLR != 0) {
					MacCfg.ChannelConFLR = 0;
					checkLinkBtn();
				} else {
					// 打开关联输出通道声道的对话框
					showLinkFRL_CPYDialog();
				}

			}
		});
		btn_link_rr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no link active, the dialog decides the pairing and its callback sets
				// bool_link; with a link active, it is dropped and the pair highlights are
				// removed.
				if (!MacCfg.bool_link) {
					// 打开关联输出通道声道的对话框
					showLinkFRL_CPYDialog();
				} else { // 若已经处于复制，那么取消复制
					MacCfg.bool_link = false;
					checkLinkBtn();
					flashOutputChannel();
				}
			}
		});
		btn_link_sub.setOnClickListener(new View.OnClickListener() {// 设置subFLR按钮响应

			@Override
			public void onClick(View v) {
				MacCfg.ChannelConOPT = 3;
				if (MacCfg.ChannelConSLR != 0) {
					MacCfg.ChannelConSLR = 0;
					checkLinkBtn();
				} else {
					// 打开关联输出通道声道的对话框
					showLinkFRL_CPYDialog();
				}

			}
		});
		for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
			// 静音按钮
			outputItem[i].Mute.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips mute between 0 and 1; setMute repaints just this channel, then
					// FlashPageUI repaints every channel.
					Common.OutputChannel = (Integer) v.getTag();
					if (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute == 0) {
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute = 1;
					} else {
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute = 0;
					}
					setMute(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute);
					LorriRex_2
							.flashLinkDataUI(Define.UI_OutMute);
					FlashPageUI();
				}
			});
			// 静音按钮2
			outputItem[i].LY_Mute.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same toggle as the mute button, reached from the channel's mute layout.
					Common.OutputChannel = (Integer) v.getTag();
					if (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute == 0) {
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute = 1;
					} else {
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute = 0;
					}
					setMute(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute);
					LorriRex_2
							.flashLinkDataUI(Define.UI_OutMute);
					FlashPageUI();
				}
			});
			// 极性按钮
			outputItem[i].Polar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Common.OutputChannel = (Integer) v.getTag();
					// Polarity flips between 0 (normal) and 1 (reversed) the same way as mute.
					if (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar == 0) {
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar = 1;
					} else {
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar = 0;
					}
					setPolar(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar);
					LorriRex_2
							.flashLinkDataUI(Define.UI_OutPolar);
					FlashPageUI();
				}
			});

			// SeekBar
			outputItem[i].seekBar
					.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {

						@Override
						public void onProgressChanged(MHS_SeekBar seekBar,
								int progress, boolean fromUser) {
							Common.OutputChannel = (Integer) seekBar.getTag();
							// Progress is stored as the gain unchanged, so the seek bar range of
							// 0–60 set in FlashPageUI is the gain range.
							DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain = progress;
							outputItem[Common.OutputChannel].Val
									.setText(String
											.valueOf(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain));
							LorriRex_2
									.flashLinkDataUI(Define.UI_OutVal);
							FlashPageUI();
						}
					});

			outputItem[i].Val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(android.view.View v, boolean hasFocus) {
					// Focusing the number field selects its channel without changing any value.
					Common.OutputChannel= (int) v.getTag();
				}
			});

			// 在这里有一个SUB
			outputItem[i].btn_sub.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SYNC_INCSUB=0;
					Common.OutputChannel = (Integer) v.getTag();
					System.out.println("BUG 进入这里" + Common.OutputChannel);
					OutVal_INC_SUB(false,Common.OutputChannel);
				}
			});
			// 长按按钮，

			outputItem[i].btn_sub.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Stores the channel here because onLongTouch below receives no view and uses
					// Common.OutputChannel; returning false leaves the long press unconsumed.
					Common.OutputChannel = (Integer) v.getTag();
					outputItem[(Integer) v.getTag()].btn_sub.setStart();
					System.out.println("BUG 进2入这里");
					return false;
				}
			});
			// 设置监听长按事件
			outputItem[i].btn_sub.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
				@Override
				public void onLongTouch() {
					SYNC_INCSUB=0;
					System.out.println("BUG 进3入这里");
					// Each long-touch call steps the gain down by 1 for the channel stored by
					// onLongClick.
					OutVal_INC_SUB(false,Common.OutputChannel);
				}
			}, MacCfg.LongClickEventTimeMax);


			outputItem[i].btn_inc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SYNC_INCSUB=1;
					Common.OutputChannel = (Integer) v.getTag();
					OutVal_INC_SUB(true,Common.OutputChannel);
				}
			});

			// onlongClick事件
			outputItem[i].btn_inc.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Common.OutputChannel = (Integer) v.getTag();
					outputItem[Common.OutputChannel].btn_inc.setStart();
					return false;
				}
			});

			// 长按事件
			outputItem[i].btn_inc.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
				@Override
				public void onLongTouch() {
					SYNC_INCSUB=1;
					OutVal_INC_SUB(true,Common.OutputChannel);
				}
			}, MacCfg.LongClickEventTimeMax);


		}

	}

	private int  SYNC_INCSUB = 0;
	// 增减当前通道增益，范围0~60
	private void OutVal_INC_SUB(boolean inc,int  Channel_index) {
		// Works on Common.OutputChannel, which the click and long-click handlers set from the
		// button's tag. Clamps to 0–60: gain 60 stepped up gives 61, stored as 60; gain 0 stepped
		// down gives -1, stored as 0.
		int value_tmp=DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain;
		int val_tmp_;
		if(inc){
			val_tmp_=value_tmp+1;
			if(val_tmp_>60){
				val_tmp_=60;
			}
		}else {
			val_tmp_=value_tmp-1;
			if(val_tmp_<0){
				val_tmp_=0;
			}
		}
		DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain= val_tmp_;
		LorriRex_2.flashLinkDataUI(Define.UI_OutVal);
		FlashPageUI();
	}

	/**
	 * 输入法挂起
	 */
	protected void hideInput() {

		InputMethodManager inputMethodManager = (InputMethodManager) mcontext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void showLinkFRL_CPYDialog() {
		// The listener is attached after show(); its callback stores the dialog's checkbox in
		// bool_OutChLeftRight and turns bool_link on.
		LinkDataCoypLeftRight_DialogFragment mLinkDataCoypLeftRightDialogFragment = new LinkDataCoypLeftRight_DialogFragment();
		// 第一个参数为对话框的标签（tag）
		mLinkDataCoypLeftRightDialogFragment.show(getFragmentManager(),
				"mLinkDataCoypLeftRightDialogFragment");
		mLinkDataCoypLeftRightDialogFragment
				.OnSetOnClickDialogListener(new LinkDataCoypLeftRight_DialogFragment.SetOnClickDialogListener() {

					@Override
					public void onClickDialogListener(int whichButton,
							boolean checked) {
						MacCfg.bool_OutChLeftRight = checked;
						MacCfg.bool_link = true;
						if (MacCfg.bool_OutChLeftRight) {
							// Pairs are (0,1), (2,3), (4,5); when checked, channelDataCopy gets
							// the even channel first, otherwise the odd one, and channel index 6
							// is in no pair.
							for (int i = 0; i < 3; i++) {
								LorriRex_2
										.channelDataCopy(i * 2 + 0, i * 2 + 1);
							}
						} else {
							for (int i = 0; i < 3; i++) {
								LorriRex_2
										.channelDataCopy(i * 2 + 1, i * 2 + 0);
							}
						}
						Intent intent = new Intent();
						// Asks receivers of this action to refresh all pages, since the copy
						// changed channels other than the one shown as current.
						intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
						intent.putExtra("msg",
								Define.BoardCast_FlashUI_AllPage);
						intent.putExtra("state", true);
						mcontext.sendBroadcast(intent);

						FlashPageUI();
						checkLinkBtn();
					}
				});
	}

	private void checkLinkBtn() {
		// Only the rear link button's background reflects bool_link.
		if (MacCfg.bool_link) {
			btn_link_rr.setBackgroundResource(R.drawable.btn_delay_press);
		} else {
			btn_link_rr.setBackgroundResource(R.drawable.btn_delay_normal);
		}
	}

	/**
	 *更新UI
	 */
	public void FlashPageUI() {
		// Returns when the views have not been looked up yet, so it can be called before
		// onCreateView.
		if (outputItem[0] == null) {
			return;
		}
		// 设置通道名称
		for (int i = 0; i < outputItem.length; i++) {
			outputItem[i].CH.setText(MacCfg.outputName[i]
			);

		}
		checkLinkBtn();
		for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
			outputItem[i].seekBar.setProgressMax(60);
			// Clamps the stored gain to the seek bar maximum and writes it back into device data:
			// a received 75 becomes 60.
			if (DataStruct.RcvDeviceData.OUT_CH[i].gain>60) {
				DataStruct.RcvDeviceData.OUT_CH[i].gain=60;
			}
			outputItem[i].seekBar.setProgress(DataStruct.RcvDeviceData.OUT_CH[i].gain);
			outputItem[i].Val
					.setText(String.valueOf(DataStruct.RcvDeviceData.OUT_CH[i].gain));
			// 设置静音按钮
			if (DataStruct.RcvDeviceData.OUT_CH[i].mute == 0) {// mute 0 无静音， 1静音
				// The pressed image marks a channel that is not muted.
				outputItem[i].Mute.setBackgroundResource(R.mipmap.output_mute_press);
			} else {
				outputItem[i].Mute.setBackgroundResource(R.mipmap.output_mute_normal);
			}
			// 极性
			if (DataStruct.RcvDeviceData.OUT_CH[i].polar == 0) {// 0：正极性
				outputItem[i].Polar.setText(getResources().getString(
						R.string.normal_phase));
				outputItem[i].Polar
						.setBackgroundResource(R.drawable.btn_output_polar_p);
			} else {// 1：反极性
				outputItem[i].Polar.setText(getResources().getString(
						R.string.opposition));
				outputItem[i].Polar
						.setBackgroundResource(R.drawable.btn_output_polar_n);
			}
		}
		flashOutputChannel();

	}

	/**
	 * 刷新输出通道界面
	 */
	private void flashOutputChannel() {
		// -1 means the current channel has no partner.
		int pairIndxex = -1;
		for (int i = 0; i < outputItem.length; i++) {
			outputItem[i].ly_output
					.setBackgroundResource(R.drawable.layoutc_output_normal);
		}
		// Every highlight is cleared first, so unlinking leaves none; highlights are redrawn only
		// while linked.
		if (!MacCfg.bool_link) {
			return;
		}

		// 查找组关联(对称关联)
		for (int i = 0; i < 3; i++) {
			// An even channel c pairs with c+1 and an odd one with c-1: channel 3 gives 2, channel
			// 4 gives 5; channel 6 matches no pair and is highlighted alone.
			if (Common.OutputChannel == i * 2) {
				pairIndxex = i * 2 + 1;
				break;
			} else if (Common.OutputChannel == i * 2 + 1) {
				pairIndxex = i * 2;
				break;
			}
		}

		outputItem[Common.OutputChannel].ly_output
				.setBackgroundResource(R.drawable.layoutc_output_press);
		if (pairIndxex != -1) {

			outputItem[pairIndxex].ly_output
					.setBackgroundResource(R.drawable.layoutc_output_press);
		}

	}

	private void setMute(int mute) {
		if (mute == 0) {// mute 0 无静音， 1静音
			// Repaints only the current channel's mute image, using the same rule as FlashPageUI.
			outputItem[Common.OutputChannel].Mute
					.setBackgroundResource(R.mipmap.output_mute_press);
		} else {
			outputItem[Common.OutputChannel].Mute
					.setBackgroundResource(R.mipmap.output_mute_normal);
		}
	}

	// 设置极性
	private void setPolar(int polar) {
		if (polar == 0) {// 正极性
			// Repaints only the current channel's polarity text and background, using the same
			// rule as FlashPageUI.
			outputItem[Common.OutputChannel].Polar.setText(getResources().getString(
					R.string.normal_phase));
			outputItem[Common.OutputChannel].Polar
					.setBackgroundResource(R.drawable.btn_output_polar_p);
		} else {// 负极性
			outputItem[Common.OutputChannel].Polar.setText(getResources().getString(
					R.string.opposition));
			outputItem[Common.OutputChannel].Polar
					.setBackgroundResource(R.drawable.btn_output_polar_n);
		}
	}
}
