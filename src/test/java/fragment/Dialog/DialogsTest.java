/*
 * Drives the preset, crossover-frequency, delay, filter, alert, reset and link-copy dialogs inside
 * a Robolectric activity and checks what each click leaves behind: the shared DataStruct preset
 * table, the frames queued in DataStruct.SendbufferList and the listener calls recorded in calls.
 * Every dialog is opened through show, which attaches its arguments and commits at once so getView
 * is ready. Controls are pressed through click, which idles the main looper so dismissals,
 * callbacks and follow-up dialogs have run before the asserts. The preset table and send buffer
 * are static, so setUp wipes them before every test.
 */
package fragment.Dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dsp.hy.R;

import datastruct.DataStruct;
import datastruct.MacCfg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * A plain platform activity, because most dialogs here are android.app.DialogFragment and are
	 * shown through getFragmentManager.
	 */
	private Activity activity;
	/**
	 * Listener calls in the order they happened; tests compare the whole list, so an extra or a
	 * missing callback fails them.
	 */
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() {
		// Zeroes every preset row in place, so a name stored by an earlier test can neither
		// satisfy nor spoil a later assert.
		for (int[] row : DataStruct.RcvDeviceData.SYS.UserGroup) Arrays.fill(row, 0);
		// Emptied so that frame searches only see what the current test queued.
		DataStruct.SendbufferList.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private <T extends DialogFragment> T show(T f, Bundle args) {
		// Arguments must be set before show, because the dialogs read them when their views are
		// built.
		f.setArguments(args);
		f.show(activity.getFragmentManager(), "t");
		// Without this the show transaction stays pending and getView returns null.
		activity.getFragmentManager().executePendingTransactions();
		return f;
	}

	private static void click(DialogFragment f, int id) {
		f.getView().findViewById(id).performClick();
		// Runs work the click posted, such as a dismiss or the showing of a follow-up dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Preset index, under the key the preset dialogs read.
	 */
	private static Bundle group(int n) {
		Bundle b = new Bundle();
		b.putInt("UserGroup", n);
		return b;
	}

	/** Store from the preset menu: the name's GBK bytes land in UserGroup[3] and in the 0x86 frame. */
	private UserGroupDialogFragment openPresetMenu(int n) {
		UserGroupDialogFragment menu = show(new UserGroupDialogFragment(), group(n));
		// The listener is attached after show but only fires on a later click, so no callback is
		// lost; each one adds its action name to calls.
		menu.OnSetUserGroupDialogFragmentChangeListener(new UserGroupDialogFragment.OnUserGroupDialogFragmentClickListener() {
			public void onUserGroupRecallListener(int i, boolean b) { calls.add("recall"); }
			public void onUserGroupSaveListener(int i, boolean b) { calls.add("save"); }
			public void onUserGroupDeleteListener(int i, boolean b) { calls.add("delete"); }
		});
		return menu;
	}

	private UserGOPT_Save_DialogFragment openSave(int n) {
		// Store in the menu opens the name dialog. The extra executePendingTransactions makes sure
		// it is attached before the lookup by tag, which returns null if the tag differs.
		click(openPresetMenu(n), R.id.id_b_store);
		activity.getFragmentManager().executePendingTransactions();
		return (UserGOPT_Save_DialogFragment) activity.getFragmentManager().findFragmentByTag("EnterAdvanceDialog");
	}

	@Test
	public void storeNamePutsGbkBytesIntoPresetAndFrame() throws Exception {
		UserGOPT_Save_DialogFragment save = openSave(3);
		((EditText) save.getView().findViewById(R.id.id_group_save_name)).setText("Club");
		click(save, R.id.id_group_save_ok);

		// Expected row: "Club" is plain ASCII, so its four GBK bytes equal their unsigned values,
		// and the other twelve of the sixteen slots stay 0.
		int[] row = new int[16];
		byte[] club = "Club".getBytes("GBK");
		for (int i = 0; i < club.length; i++) row[i] = club[i];
		assertArrayEquals(row, DataStruct.RcvDeviceData.SYS.UserGroup[3]);
		assertEquals(Arrays.asList("save"), calls);
		assertFalse(save.isAdded());
		// Keeps the last frame whose byte 8 is 0x86 and byte 6 is the preset index 3; the name's
		// bytes are expected at offsets 14 through 17.
		byte[] frame = null;
		for (byte[] f : DataStruct.SendbufferList)
			if ((f[8] & 0xff) == 0x86 && f[6] == 3) frame = f;
		assertNotNull(frame);
		assertArrayEquals(club, Arrays.copyOfRange(frame, 14, 18));
	}

	@Test
	public void longNameIsCutToWholeCharactersWithinThirteenBytes() throws Exception {
		UserGOPT_Save_DialogFragment save = openSave(2);
		((EditText) save.getView().findViewById(R.id.id_group_save_name)).setText("低音炮低音炮低音炮");
		click(save, R.id.id_group_save_ok);
		// Nine characters of two GBK bytes each make 18 bytes. A seventh character would reach 14
		// bytes, over the 13-byte limit, so only six whole characters (12 bytes) are kept and
		// slots 12 to 15 stay 0. The row holds unsigned values, hence the & 0xff.
		byte[] six = "低音炮低音炮".getBytes("GBK");
		for (int i = 0; i < 16; i++)
			assertEquals(i < 12 ? six[i] & 0xff : 0, DataStruct.RcvDeviceData.SYS.UserGroup[2][i]);
	}

	@Test
	public void blankNameIsRefused() {
		// With a stored first byte of 'A', the save dialog opens with "A" already in the name
		// field.
		DataStruct.RcvDeviceData.SYS.UserGroup[4][0] = 'A';
		UserGOPT_Save_DialogFragment save = openSave(4);
		assertEquals("A", ((EditText) save.getView().findViewById(R.id.id_group_save_name)).getText().toString());
		((EditText) save.getView().findViewById(R.id.id_group_save_name)).setText("   ");
		click(save, R.id.id_group_save_ok);

		assertEquals('A', DataStruct.RcvDeviceData.SYS.UserGroup[4][0]);
		assertTrue(calls.isEmpty());
		assertTrue(DataStruct.SendbufferList.isEmpty());
		assertTrue(save.isAdded());
	}

	@Test
	public void deleteAsksFirstThenClearsPreset() {
		DataStruct.RcvDeviceData.SYS.UserGroup[5][0] = 'A';
		// Delete first opens a confirmation dialog under its own tag. The preset stays as it was
		// until that dialog's OK is pressed; then its first byte is cleared and "delete" is
		// reported.
		click(openPresetMenu(5), R.id.id_b_delete);
		activity.getFragmentManager().executePendingTransactions();
		DialogFragment ask = (DialogFragment) activity.getFragmentManager().findFragmentByTag("userGroupDeleteDialogFragment");
		assertEquals('A', DataStruct.RcvDeviceData.SYS.UserGroup[5][0]);
		click(ask, R.id.id_group_delete_ok);
		assertEquals(0, DataStruct.RcvDeviceData.SYS.UserGroup[5][0]);
		assertEquals(Arrays.asList("delete"), calls);
	}

	/**
	 * Every frequency the dialog's listener reports, in order.
	 */
	private List<Integer> freqs = new ArrayList<>();

	private SetFreqDialogFragment freqDialog(int hp, int lp, boolean isHp) {
		Bundle b = new Bundle();
		// "Freq" carries the value being edited, chosen by BOOL_HP. Both cutoffs are passed so the
		// dialog can keep the high pass at or below the low pass.
		b.putInt("Freq", isHp ? hp : lp);
		b.putBoolean("BOOL_HP", isHp);
		b.putInt("ST_HP_Freq", hp);
		b.putInt("ST_LP_Freq", lp);
		SetFreqDialogFragment f = show(new SetFreqDialogFragment(), b);
		f.OnSetFreqDialogFragmentChangeListener(new SetFreqDialogFragment.OnFreqDialogFragmentChangeListener() {
			public void onFreqSeekBarListener(int freq, int type, boolean fromUser) { freqs.add(freq); }
		});
		return f;
	}

	@Test
	public void cutoffStepsOneHertzAndHighPassStaysAtOrBelowLowPass() {
		// High pass 999 under a low pass of 1000: the first +1 reaches 1000 and the second is held
		// there. Low pass 1001 over a high pass of 1000: the first -1 gives 1000 and the second is
		// held. Every press still reports, which gives four 1000s.
		SetFreqDialogFragment hp = freqDialog(999, 1000, true);
		click(hp, R.id.id_freq_inc);
		click(hp, R.id.id_freq_inc);
		SetFreqDialogFragment lp = freqDialog(1000, 1001, false);
		click(lp, R.id.id_freq_sub);
		click(lp, R.id.id_freq_sub);
		assertEquals(Arrays.asList(1000, 1000, 1000, 1000), freqs);
		assertEquals("1000Hz", ((TextView) lp.getView().findViewById(R.id.id_freq_val)).getText().toString());
	}

	private List<Integer> delays = new ArrayList<>();

	private set_delayDialog_fragment delayDialog(int unit, int delay) {
		Bundle b = new Bundle();
		// "ST_DelayUnit" picks the display unit and "Data" is the delay in samples.
		b.putInt("ST_DelayUnit", unit);
		b.putInt("Data", delay);
		set_delayDialog_fragment f = show(new set_delayDialog_fragment(), b);
		f.OnSetDelayDialogFragmentChangeListener(new set_delayDialog_fragment.OnDelayDialogFragmentChangeListener() {
			public void onDelayVolChangeListener(int delay, int index, boolean isUser) { delays.add(delay); }
		});
		return f;
	}

	@Test
	public void delayStepsOneSampleWithinZeroAndMax() {
		// Starting one below DelayMAX, the first +1 reaches the maximum and the second is held
		// there, reporting DelayMAX again. Then 49 less one is 48, which unit 1 shows as 1.000ms.
		set_delayDialog_fragment top = delayDialog(1, MacCfg.DelayMAX - 1);
		click(top, R.id.id_delay_inc);
		click(top, R.id.id_delay_inc);
		set_delayDialog_fragment bottom = delayDialog(1, 49);
		click(bottom, R.id.id_delay_sub);
		assertEquals(Arrays.asList(MacCfg.DelayMAX, MacCfg.DelayMAX, 48), delays);
		assertEquals("1.000ms", ((TextView) bottom.getView().findViewById(R.id.id_delay_val)).getText().toString());
	}

	@Test
	public void filterPickReportsItsType() {
		Bundle b = new Bundle();
		// Opened with option 1 and data 0; pressing id_filter_bw reports type 2 and dismisses the
		// dialog.
		b.putInt("ST_DataOPT", 1);
		b.putInt("Data", 0);
		filter_selectDialogFragment f = show(new filter_selectDialogFragment(), b);
		f.OnSetOnClickDialogListener(new filter_selectDialogFragment.SetOnClickDialogListener() {
			public void onClickDialogListener(int type, boolean isok) { calls.add("type" + type); }
		});
		click(f, R.id.id_filter_bw);
		assertEquals(Arrays.asList("type2"), calls);
		assertFalse(f.isAdded());
	}

	@Test
	public void alertOkConfirmsAndCancelOnlyCloses() {
		Bundle b = new Bundle();
		b.putInt("ST_DataOPT", 0);
		b.putString("ST_SetMessage", "Reset?");
		// Cancel, then OK, each on a fresh dialog sharing one Bundle. Cancel only dismisses, while
		// OK reports ST_DataOPT 0 with true, so the list ends with a single entry.
		for (int id : new int[] {R.id.id_alert_cancel, R.id.id_alert_ok}) {
			AlertDialogFragment f = show(new AlertDialogFragment(), b);
			f.OnSetOnClickDialogListener(new AlertDialogFragment.SetOnClickDialogListener() {
				public void onClickDialogListener(int select, boolean ok) { calls.add(select + " " + ok); }
			});
			click(f, id);
			assertFalse(f.isAdded());
		}
		assertEquals(Arrays.asList("0 true"), calls);
	}

	@Test
	public void resetYesAsksToReadAgain() {
		// Shown without any arguments, unlike the dialogs above.
		ResetDialogFragment f = new ResetDialogFragment();
		f.show(activity.getFragmentManager(), "r");
		activity.getFragmentManager().executePendingTransactions();
		f.OnSetOnClickDialogListener(new ResetDialogFragment.SetOnClickDialogListener() {
			public void onClickDialogListener(int which, boolean yes) { calls.add("" + yes); }
		});
		click(f, R.id.id_reset_yes);
		assertEquals(Arrays.asList("true"), calls);
	}

	@Test
	public void linkCopyLeftToRightReportsTrueAndCancelReportsNothing() {
		// This dialog is an androidx dialog, so it needs a FragmentActivity and its support
		// fragment manager. The click helper takes the platform class, so its two steps are
		// repeated inline.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Cancel reports nothing, right-to-left reports false and left-to-right reports true,
		// which gives false then true.
		for (int id : new int[] {R.id.id_link_cancel, R.id.id_link_right_left, R.id.id_link_left_right}) {
			LinkDataCoypLeftRight_DialogFragment f = new LinkDataCoypLeftRight_DialogFragment();
			f.show(host.getSupportFragmentManager(), "l");
			host.getSupportFragmentManager().executePendingTransactions();
			f.OnSetOnClickDialogListener(new LinkDataCoypLeftRight_DialogFragment.SetOnClickDialogListener() {
				public void onClickDialogListener(int which, boolean checked) { calls.add("" + checked); }
			});
			f.getView().findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("false", "true"), calls);
	}
}
