/*
 * Runs the real MainActivity and works each tab's controls as a user would, by clicks, taps and
 * drags. It reads the result three ways: the static model in DataStruct.RcvDeviceData, the text
 * the page shows, and the frame LorriRex_2.Compared(true) queues for the changed block. setUp
 * brings the device side in line with the pages and empties the send buffer, so any frame found
 * later comes from the test's own changes. page switches tabs and returns the fragment at the same
 * index, so tab order and fragment order must agree.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import Item.DelayItem;
import Item.EQItem;
import Item.MixerItem;
import Item.OutputItem;
import Item.XoverItem;
import LorriRex.LorriRex_2;
import activity.MainActivity;
import comon.Common;
import datastruct.Data;
import datastruct.DataStruct;
import datastruct.MacCfg;

/** Each page's job done through its own controls inside MainActivity, down to the 0xB3 frame Compared queues. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	private MainActivity act;

	@Before
	public void setUp() {
		// Both models are replaced, because they are static and earlier tests change them.
		DataStruct.RcvDeviceData = new Data();
		DataStruct.SendDeviceData = new Data();
		MacCfg.bool_link = false;
		Common.OutputChannel = 0;
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Gives channel 2 (RL) a known crossover start, 80 Hz high pass and 8000 Hz low pass.
		// These are set after the activity is built and before Compared(false).
		DataStruct.RcvDeviceData.OUT_CH[2].h_freq = 80;
		DataStruct.RcvDeviceData.OUT_CH[2].l_freq = 8000;
		LorriRex_2.Compared(false);  // the device holds what the pages show
		DataStruct.SendbufferList.clear();
	}

	private View page(int tab) {
		click(((ViewGroup) act.findViewById(R.id.ly_tabs)).getChildAt(tab));
		// The fragment at the tab's index is taken to be that tab's page.
		return act.getSupportFragmentManager().getFragments().get(tab).getView();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(View v) {
		v.performClick();
		idle();
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event with no meta state, recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	/**
	 * A down and an up at one point. The seek bars below turn this into the value at that point,
	 * as the midpoints 30 and 50 show.
	 */
	private static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** Clicks a control of the dialog the page opened under this tag. */
	private void answer(String tag, int id) {
		// The dialog is shown through the platform fragment manager and may still be pending.
		act.getFragmentManager().executePendingTransactions();
		click(((DialogFragment) act.getFragmentManager().findFragmentByTag(tag)).getView().findViewById(id));
	}

	/** The 0xB3 frame Compared(true) queues for this block, checked from its header. */
	private static byte[] sent(int type, int ch, int id) {
		// Compared(true) queues frames into SendbufferList. The first frame whose bytes 7, 8 and 9
		// match the type, channel and block id is checked for 0xB3 at byte 4 and a length of 8 in
		// bytes 12 and 13. The method throws if no frame matches.
		LorriRex_2.Compared(true);
		for (byte[] f : DataStruct.SendbufferList)
			if ((f[7] & 0xff) == type && (f[8] & 0xff) == ch && (f[9] & 0xff) == id) {
				assertEquals(0xB3, f[4] & 0xff);
				assertEquals(8, f[12] + (f[13] << 8));
				return f;
			}
		throw new AssertionError("no frame " + type + "/" + ch + "/" + id);
	}

	private static int word(byte[] f, int at) {
		// Reads an unsigned little-endian 16-bit value: bytes 0x3C, 0x00 give 60.
		return (f[at] & 0xff) + ((f[at + 1] & 0xff) << 8);
	}

	@Test
	public void homeVolumeMuteDspSwitchAndInputSource() {
		View home = page(0);
		View knob = home.findViewById(R.id.id_sb_vol);
		float w = knob.getWidth(), h = knob.getHeight();
		// Drags from the top centre, through the right edge, to the bottom centre of the knob.
		touch(knob, MotionEvent.ACTION_DOWN, w / 2, 0);
		touch(knob, MotionEvent.ACTION_MOVE, w, h / 2);
		touch(knob, MotionEvent.ACTION_MOVE, w / 2, h);  // half a turn of the 270 degrees: 40
		assertEquals(40, DataStruct.RcvDeviceData.SYS.main_vol);
		assertEquals("40", ((TextView) home.findViewById(R.id.id_txt_vol)).getText().toString());
		// One step down from 40 gives 39, and the plus button then brings it back to 40.
		click(home.findViewById(R.id.id_b_sub));
		assertEquals(39, DataStruct.RcvDeviceData.SYS.main_vol);

		View inc = home.findViewById(R.id.id_b_inc);
		click(inc);
		assertEquals(40, DataStruct.RcvDeviceData.SYS.main_vol);
		// Drags from the bottom centre to the left edge. A further plus press leaves the volume at
		// 60, so 60 is the top of the range.
		touch(knob, MotionEvent.ACTION_DOWN, w / 2, h);
		touch(knob, MotionEvent.ACTION_MOVE, 0, h / 2);  // past the end: 60
		click(inc);
		assertEquals(60, DataStruct.RcvDeviceData.SYS.main_vol);

		click(home.findViewById(R.id.id_img_mute));
		assertEquals(1, DataStruct.RcvDeviceData.SYS.MainvolMuteFlg);
		Switch dsp = home.findViewById(R.id.id_dsp_on_off);
		// The DSP switch sets none1 to 1 and ends up unchecked.
		click(dsp);
		assertEquals(1, DataStruct.RcvDeviceData.SYS.none1);
		assertFalse(dsp.isChecked());
		click(home.findViewById(R.id.id_inputsource));
		act.getFragmentManager().executePendingTransactions();
		View types = ((DialogFragment) act.getFragmentManager().findFragmentByTag("type_slectDialogFragment")).getView();
		assertEquals(act.getColor(R.color.white), ((Button) types.findViewById(R.id.id_oct_1)).getCurrentTextColor());  // the source in use
		assertEquals(act.getColor(R.color.black), ((Button) types.findViewById(R.id.id_oct_2)).getCurrentTextColor());
		// The third button sets input_source to 2, and the home button then shows the bluetooth
		// string.
		answer("type_slectDialogFragment", R.id.id_oct_3);
		assertEquals(2, DataStruct.RcvDeviceData.SYS.input_source);
		assertEquals(act.getString(R.string.bluetooth), ((Button) home.findViewById(R.id.id_inputsource)).getText().toString());

		// In the 0x04/0x90 block 0 frame, byte 14 holds source 2 and bytes 16-17 hold volume 60.
		// The two flags set above appear as 1 at bytes 19 and 21.
		byte[] f = sent(0x04, 0x90, 0);
		assertEquals(2, f[14]);
		assertEquals(60, word(f, 16));
		assertEquals(1, f[19]);
		assertEquals(1, f[21]);
	}

	private OutputItem out(View pager, int ch) {
		// Indexes 0, 1 and 2 pick the first three output items, used as FL, FR and RL in these
		// tests.
		return pager.findViewById(new int[] {R.id.id_outoput_1, R.id.id_outoput_2, R.id.id_outoput_3}[ch]);
	}

	@Test
	public void outputGainMutePolarityAndLink() {
		View pager = page(1).findViewById(R.id.viewPager);
		OutputItem fl = out(pager, 0), fr = out(pager, 1);
		tap(fl.seekBar, fl.seekBar.getWidth() / 2f, 5);  // middle of 0..60
		assertEquals(30, DataStruct.RcvDeviceData.OUT_CH[0].gain);
		// From the tapped 30, minus gives 29, and mute and polarity each switch to 1.
		click(fl.btn_sub);
		click(fl.Mute);
		click(fl.Polar);
		assertEquals(29, DataStruct.RcvDeviceData.OUT_CH[0].gain);
		assertEquals(1, DataStruct.RcvDeviceData.OUT_CH[0].mute);
		assertEquals(1, DataStruct.RcvDeviceData.OUT_CH[0].polar);
		assertEquals(act.getString(R.string.opposition), fl.Polar.getText().toString());

		// The link button opens a copy dialog in the support fragment manager of the gain page,
		// the first child of the output tab. Choosing left-to-right turns linking on and copies
		// FL's gain 29 and polarity to FR, whose label updates.
		click(pager.findViewById(R.id.id_b_l_rrl));  // link: copy left to right
		OuputFreqFragment gainPage = (OuputFreqFragment) act.getSupportFragmentManager().getFragments().get(1)
				.getChildFragmentManager().getFragments().get(0);
		gainPage.getFragmentManager().executePendingTransactions();
		click(((androidx.fragment.app.DialogFragment) gainPage.getFragmentManager()
				.findFragmentByTag("mLinkDataCoypLeftRightDialogFragment")).getView().findViewById(R.id.id_link_left_right));
		assertTrue(MacCfg.bool_link);
		assertEquals(29, DataStruct.RcvDeviceData.OUT_CH[1].gain);
		assertEquals(1, DataStruct.RcvDeviceData.OUT_CH[1].polar);
		assertEquals("29", fr.Val.getText().toString());
		click(fl.btn_inc);  // mirrored while linked
		assertEquals(30, DataStruct.RcvDeviceData.OUT_CH[1].gain);

		// Pressing link again turns it off with no dialog. FL alone then goes from 30 to 31 while
		// FR stays at 30.
		click(pager.findViewById(R.id.id_b_l_rrl));  // link off
		assertFalse(MacCfg.bool_link);
		click(fl.btn_inc);
		assertEquals(31, DataStruct.RcvDeviceData.OUT_CH[0].gain);
		assertEquals(30, DataStruct.RcvDeviceData.OUT_CH[1].gain);

		// In block 0x1F of channel 0, the mute and polarity flags appear as 1 at bytes 14 and 15
		// and gain 31 is in bytes 16-17. Channel 1's frame carries 30.
		byte[] f = sent(0x03, 0, 0x1F);
		assertEquals(1, f[14]);
		assertEquals(1, f[15]);
		assertEquals(31, word(f, 16));
		assertEquals(30, word(sent(0x03, 1, 0x1F), 16));
		assertNotNull("an item built from code has its views", new OutputItem(act).seekBar);
	}

	@Test
	public void crossoverTypeSlopeAndCutoff() {
		// The third crossover item edits channel 2, whose cutoffs were set to 80 and 8000 in
		// setUp.
		XoverItem rl = page(1).findViewById(R.id.id_xover_3);
		// Each press opens a picker. The high pass gets filter B and the low pass the fourth slope
		// (24 dB). Then +1 Hz takes the high pass to 81 and -1 Hz takes the low pass to 7999.
		click(rl.HP_Filter);
		answer("filterDialog", R.id.id_filter_b);
		click(rl.LP_Level);
		answer("otcDialog", R.id.id_oct_4);
		click(rl.HP_Freq);
		answer("setFreqDialogFragment", R.id.id_freq_inc);
		click(rl.LP_Freq);
		answer("setFreqDialogFragment", R.id.id_freq_sub);
		assertEquals(act.getString(R.string.FilterB), rl.HP_Filter.getText().toString());
		assertEquals(act.getString(R.string.Otc24dB), rl.LP_Level.getText().toString());
		assertEquals("7999Hz", rl.LP_Freq.getText().toString());

		// In block 0x20 of channel 2, the high pass 81 is in bytes 14-15 and byte 16 holds 1 for
		// the B filter. The low pass 7999 is in bytes 18-19, and byte 21 holds 3 for the fourth
		// slope button.
		byte[] f = sent(0x03, 2, 0x20);
		assertEquals(81, word(f, 14));
		assertEquals(1, f[16]);
		assertEquals(7999, word(f, 18));
		assertEquals(3, f[21]);
	}

	@Test
	public void mixerSetsAnInputLevelOfThePickedOutput() {
		ViewPager pager = page(1).findViewById(R.id.viewPager);
		pager.setCurrentItem(2);  // swiped to the mixer
		idle();
		// The third output button picks channel 2, and the fourth mixer row is input 4. A tap at
		// the middle sets 50 and plus makes 51, while channel 0's IN4 level stays 0. Byte 17 of
		// the channel's 0x21 block carries the 51.
		click(pager.findViewById(R.id.id_btn_3));
		MixerItem in4 = pager.findViewById(R.id.id_mixer_4);
		tap(in4.mhs_seekBar, in4.mhs_seekBar.getWidth() / 2f, 5);  // middle of 0..100
		click(in4.btn_inc);
		assertEquals(51, DataStruct.RcvDeviceData.OUT_CH[2].IN4_Vol);
		assertEquals("51", in4.btn_val.getText().toString());
		assertEquals(0, DataStruct.RcvDeviceData.OUT_CH[0].IN4_Vol);
		assertEquals(51, sent(0x03, 2, 0x21)[17]);
	}

	@Test
	public void eqBandSliderDialogFlatToggleResetAndBypass() {
		View eq = page(2);
		click(eq.findViewById(R.id.id_btn_2));  // output FR
		EQItem b5 = eq.findViewById(R.id.id_llyout_eq_5);
		// Touching the top of band 5 (EQ[4]) sets level 800, shown as 20.0dB. With 600 as flat,
		// each level step is 0.1 dB, so 799 is 19.9 dB.
		touch(b5.MVS_SeekBar, MotionEvent.ACTION_DOWN, 5, 0);  // top: +20 dB
		assertEquals(800, DataStruct.RcvDeviceData.OUT_CH[1].EQ[4].level);
		assertEquals("20.0dB", b5.B_Gain.getText().toString());
		// The gain dialog's minus takes 800 to 799, and its confirm button closes it; the
		// frequency dialog's plus gives 51. Both dialogs use the same tag, so answer finds
		// whichever one is open.
		click(b5.B_Gain);
		answer("setEQFreqBWGainDialogFragment", R.id.id_b_setdelay_dialog_sub);
		assertEquals(799, DataStruct.RcvDeviceData.OUT_CH[1].EQ[4].level);
		answer("setEQFreqBWGainDialogFragment", R.id.id_setdelay_dialog_sure);
		click(b5.B_Freq);
		answer("setEQFreqBWGainDialogFragment", R.id.id_b_setdelay_dialog_inc);
		assertEquals(51, DataStruct.RcvDeviceData.OUT_CH[1].EQ[4].freq);
		answer("setEQFreqBWGainDialogFragment", R.id.id_setdelay_dialog_sure);
		// The frame for band index 4 of channel 1 has the frequency in bytes 14-15 and the level
		// in bytes 16-17.
		byte[] f = sent(0x03, 1, 4);
		assertEquals(51, word(f, 14));
		assertEquals(799, word(f, 16));

		click(b5.LY_ResetEQ);  // flat, then back
		assertEquals(600, DataStruct.RcvDeviceData.OUT_CH[1].EQ[4].level);
		click(b5.LY_ResetEQ);
		assertEquals(799, DataStruct.RcvDeviceData.OUT_CH[1].EQ[4].level);

		click(eq.findViewById(R.id.id_b_eq_recover));  // bypass keeps the curve aside
		answer("alertDialogFragment", R.id.id_alert_ok);
		assertEquals(600, DataStruct.RcvDeviceData.OUT_CH[1].EQ[4].level);
		click(eq.findViewById(R.id.id_b_eq_recover));
		answer("alertDialogFragment", R.id.id_alert_ok);
		assertEquals(799, DataStruct.RcvDeviceData.OUT_CH[1].EQ[4].level);

		// After OK, reset puts the band back to flat 600 and to the default frequency from
		// DataStruct.DefaultDeviceData.
		click(eq.findViewById(R.id.id_b_eq_reset));
		answer("alertDialogFragment", R.id.id_alert_ok);
		assertEquals(600, DataStruct.RcvDeviceData.OUT_CH[1].EQ[4].level);
		assertEquals(DataStruct.DefaultDeviceData.OUT_CH[1].EQ[4].freq, DataStruct.RcvDeviceData.OUT_CH[1].EQ[4].freq);
	}

	@Test
	public void delayDialogUnitsAndFourChannelPanel() {
		View delay = page(3);
		DelayItem rl = delay.findViewById(R.id.id_delay_3);
		// Clicking the RL delay item opens the delay dialog, and one +1 step gives 1 sample. That
		// value sits in bytes 18-19 of the channel's 0x1F block.
		click(rl);
		answer("SetDelayDialogFragment", R.id.id_delay_inc);
		assertEquals(1, DataStruct.RcvDeviceData.OUT_CH[2].delay);
		assertEquals(1, word(sent(0x03, 2, 0x1F), 18));

		View seg = delay.findViewById(R.id.segment);
		tap(seg, 5, 5);  // segment 0: the four sliders
		// Segment 0 hides the per-channel panel.
		assertEquals(View.GONE, delay.findViewById(R.id.id_ly_yanshengqi).getVisibility());
		View four = delay.findViewById(R.id.id_setdelay_four);
		tap(four, four.getWidth() / 2f, 5);  // FL at half of DelayMAX: 10 ms
		// FL gets 480 while RL keeps its 1, so the slider moved only FL.
		assertEquals(480, DataStruct.RcvDeviceData.OUT_CH[0].delay);
		assertEquals(1, DataStruct.RcvDeviceData.OUT_CH[2].delay);
		// Tapping the right end of the segment brings back the per-channel items.
		tap(seg, seg.getWidth() - 5, 5);
		DelayItem fl = delay.findViewById(R.id.id_delay_1);
		// 480 samples show as 10.000 ms, 48 per millisecond as in the delay dialog. The cm unit
		// shows 346, and the inch unit shows 136, about 346 divided by 2.54.
		assertEquals("10.000", fl.btn_output_ms.getText().toString());
		click(delay.findViewById(R.id.id_btn_cm));
		assertEquals("346", fl.btn_output_ms.getText().toString());
		click(delay.findViewById(R.id.id_btn_inch));
		assertEquals("136", fl.btn_output_ms.getText().toString());
	}
}
