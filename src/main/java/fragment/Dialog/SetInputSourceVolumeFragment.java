/*
 * A dialog that shows five input-source volumes, rows 0 to 4, and lets the user change each one
 * with a seekbar or with plus and minus buttons, including repeated steps while a button is held.
 * Each control carries its row index as a tag. Every handler maps that index to one field of
 * DataStruct.RcvDeviceData.SYS, writes the new value there, and redraws the controls from those
 * fields. The static Common.currentInputVolume remembers which row a long press started on, so the
 * later long-touch callbacks, which receive no view, know which volume to step.
 */
package fragment.Dialog;

import Item.MixerItem;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dsp.hy.R;

import comon.Common;

import datastruct.DataStruct;
import datastruct.MacCfg;

import tool.LongCickButton;
import tool.MHS_SeekBar;

@SuppressLint("NewApi")
public class SetInputSourceVolumeFragment extends DialogFragment implements
		View.OnTouchListener {
	/**
	 * Slot order is the row index used as tag and as switch case, so it must match the cases in
	 * getInputSourceVolume, setInputSourceVolume and the seekbar listener.
	 */
	private MixerItem[] v_mixerItem = new MixerItem[5];
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		System.out.println("BUG 进来--====-=");
		// Returning false leaves the touch event unconsumed.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Dialog window features must be requested before the content view is added, so this has
		// to happen before the inflated view is returned.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View view = inflater.inflate(R.layout.clb_set_inputsource_dialog,
				container, false);
		// initView must run first because FlashPageUI and setSeekbar both read the v_mixerItem
		// slots it fills.
		initView(view);
		FlashPageUI();
		setSeekbar();
		return view;
	}

	/**
	 * Rewrites each row's value label from the stored volume, so labels follow both seekbar moves
	 * and button steps.
	 */
	private void FlashPageUI() {
		v_mixerItem[0].btn_val.setText(String
				.valueOf(DataStruct.RcvDeviceData.SYS.HighLevelVol));
		v_mixerItem[1].btn_val.setText(String
				.valueOf(DataStruct.RcvDeviceData.SYS.LowlevelVol));
		v_mixerItem[2].btn_val.setText(String
				.valueOf(DataStruct.RcvDeviceData.SYS.BluetoothVol));
		v_mixerItem[3].btn_val.setText(String
				.valueOf(DataStruct.RcvDeviceData.SYS.DigitVol));
		v_mixerItem[4].btn_val.setText(String
				.valueOf(DataStruct.RcvDeviceData.SYS.PlayerVol));
	}

	/**
	 * Moves each seekbar to its stored volume; button steps need this because they change the
	 * stored value without touching the bar.
	 */
	private void setSeekbar() {
		v_mixerItem[0].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.SYS.HighLevelVol);
		v_mixerItem[1].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.SYS.LowlevelVol);
		v_mixerItem[2].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.SYS.BluetoothVol);
		v_mixerItem[3].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.SYS.DigitVol);
		v_mixerItem[4].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.SYS.PlayerVol);
	}

	private void initView(View view) {

		v_mixerItem[0] = (MixerItem) view.findViewById(R.id.id_hi_level);
		v_mixerItem[1] = (MixerItem) view.findViewById(R.id.id_aux_volume);
		v_mixerItem[2] = (MixerItem) view
				.findViewById(R.id.id_bluetooth_volume);
		v_mixerItem[3] = (MixerItem) view.findViewById(R.id.id_spdif_volume);
		v_mixerItem[4] = (MixerItem) view.findViewById(R.id.id_player_volume);
		// Every view in a row gets the same tag i, so any handler can recover its row from
		// whichever view fired.
		for (int i = 0; i < v_mixerItem.length; i++) {
			v_mixerItem[i].setTag(i);
			v_mixerItem[i].btn_inc.setTag(i);
			v_mixerItem[i].btn_sub.setTag(i);
			v_mixerItem[i].mhs_seekBar.setTag(i);
			v_mixerItem[i].txt_ch.setTag(i);
			v_mixerItem[i].btn_val.setTag(i);
			// MacCfg.inputSourceName needs at least five entries, one per row.
			v_mixerItem[i].txt_ch.setText(MacCfg.inputSourceName[i]);
			// A maximum of 100 matches the clamp in OutVal_INC_SUB, so bar and buttons share the
			// range 0 to 100.
			v_mixerItem[i].mhs_seekBar.setProgressMax(100);
			v_mixerItem[i].ly.setTag(i);
			v_mixerItem[i].ly.setBackgroundResource(R.color.transparent);

		}
		for (int i = 0; i < v_mixerItem.length; i++) {
			v_mixerItem[i].mhs_seekBar
					.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {
						@Override
						public void onProgressChanged(MHS_SeekBar ms_seekbar,
								int progress, boolean fromUser) {
							// The tag is unboxed to the row index and the raw progress is stored
							// unchanged. Only the labels are then refreshed, since the bar already
							// shows the value.
							switch ((Integer) (ms_seekbar.getTag())) {
							case 0:
								DataStruct.RcvDeviceData.SYS.HighLevelVol = progress;
								break;
							case 1:
								DataStruct.RcvDeviceData.SYS.LowlevelVol = progress;
								break;
							case 2:
								DataStruct.RcvDeviceData.SYS.BluetoothVol = progress;
								break;
							case 3:
								DataStruct.RcvDeviceData.SYS.DigitVol = progress;
								break;
							case 4:
								DataStruct.RcvDeviceData.SYS.PlayerVol = progress;
								break;
							}
							FlashPageUI();
						}
					});
			v_mixerItem[i].btn_sub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SYNC_INCSUB = 0;
					Common.currentInputVolume = (Integer) view.getTag();
					OutVal_INC_SUB(false, Common.currentInputVolume);
				}
			});
			v_mixerItem[i].btn_sub
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							// Saves the row for the long-touch callback, which has no view to read
							// a tag from, then calls setStart on that row's minus button.
							Common.currentInputVolume = (Integer) view.getTag();
							v_mixerItem[(Integer) view.getTag()].btn_sub
									.setStart();
							return false;
						}
					});
			v_mixerItem[i].btn_sub
					.setOnLongTouchListener(
							new LongCickButton.LongTouchListener() {
								@Override
								public void onLongTouch() {
									// Steps whichever row the last long click stored in
									// Common.currentInputVolume.
									SYNC_INCSUB = 0;
									OutVal_INC_SUB(false,
											Common.currentInputVolume);
								}
							},
							MacCfg.LongClickEventTimeMax);
			v_mixerItem[i].btn_inc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SYNC_INCSUB = 1;
					Common.currentInputVolume = (Integer) view.getTag();
					OutVal_INC_SUB(true, Common.currentInputVolume);
				}
			});
			v_mixerItem[i].btn_inc
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							// Same as the minus button: the row is stored before setStart so the
							// repeating callback steps the right volume.
							Common.currentInputVolume = ((Integer) view.getTag())
									.intValue();
							v_mixerItem[Common.currentInputVolume].btn_inc
									.setStart();
							return false;
						}
					});
			v_mixerItem[i].btn_inc
					.setOnLongTouchListener(
							new LongCickButton.LongTouchListener() {
								@Override
								public void onLongTouch() {
									SYNC_INCSUB = 1;
									OutVal_INC_SUB(true, Common.currentInputVolume);
								}
							},
							MacCfg.LongClickEventTimeMax);
		}
	}

	/***
	 * 输出增减减，并把对应的值写入到系统结构里面
	 * @param isInc
	 * @param chn
	 */
	private void OutVal_INC_SUB(boolean isInc, int chn) {
		// Reads, steps by one and clamps, e.g. 100 plus one gives 101 and is held at 100, while 0
		// minus one gives -1 and is held at 0. The value is then written back, and both bar and
		// label are synced.
		int val = getInputSourceVolume(chn);
		if (isInc == true) {
			val++;
			if (val > 100)
				val = 100;
		} else {
			val--;
			if (val < 0)
				val = 0;
		}
		System.out.println("BUG 这个的");
		setInputSourceVolume(chn, val);
		setSeekbar();
		FlashPageUI();
	}

	/**
	 * 获取信号源的音量
	 * @param input 输入源索引
	 * @return
	 */
	private int getInputSourceVolume(int input) {

		// An index outside 0 to 4 matches no case and yields 0.
		int val = 0;
		switch (input) {
		case 0:
			val = DataStruct.RcvDeviceData.SYS.HighLevelVol;
			break;
		case 1:
			val = DataStruct.RcvDeviceData.SYS.LowlevelVol;
			break;
		case 2:
			val = DataStruct.RcvDeviceData.SYS.BluetoothVol;
			break;
		case 3:
			val = DataStruct.RcvDeviceData.SYS.DigitVol;
			break;
		case 4:
			val = DataStruct.RcvDeviceData.SYS.PlayerVol;
			break;
		}
		return val;
	}
	/***
	 * 设置信号源的音量
	 * @param input
	 * @param val	音量值
	 */
	private void setInputSourceVolume(int input, int val) {
		// An index outside 0 to 4 matches no case, so nothing is written.
		switch (input) {
		case 0:
			DataStruct.RcvDeviceData.SYS.HighLevelVol = val;
			break;
		case 1:
			DataStruct.RcvDeviceData.SYS.LowlevelVol = val;
			break;
		case 2:
			DataStruct.RcvDeviceData.SYS.BluetoothVol = val;
			break;
		case 3:
			DataStruct.RcvDeviceData.SYS.DigitVol = val;
			break;
		case 4:
			DataStruct.RcvDeviceData.SYS.PlayerVol = val;
			break;
		}
	}
	private int SYNC_INCSUB = 0;


	public interface OnFreqDialogFragmentChangeListener {
		void onFreqSeekBarListener(int postion, int select, boolean isInc);
	}

	private OnFreqDialogFragmentChangeListener mFreqListener;

	/**
	 * Keeps a single callback and replaces any one set before.
	 */
	public void OnSetFreqDialogFragmentChangeListener(
			OnFreqDialogFragmentChangeListener mFreqListener) {

		this.mFreqListener = mFreqListener;
	}
}
