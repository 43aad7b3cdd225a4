/*
 * Robolectric tests of the app's custom views. Each test drives one view with synthetic touch
 * events or with data, then checks what its listener or its public array reports. setUp gives
 * every test a fresh activity. show attaches a view and lays it out at an exact size, so touch
 * coordinates land on known positions. touch sends one event stamped with the current uptime.
 * Time-dependent behaviour is driven by idling the main looper for set spans rather than by real
 * waiting.
 */
package tool;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.dsp.hy.R;

import datastruct.DataStruct;
import datastruct.DataStruct_Ouput;
import datastruct.MacCfg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so views set as its content
		// are attached to a window.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	// Attaches the view (so its posted runnables run) at the given size.
	private void show(View v, int w, int h) {
		activity.setContentView(v, new FrameLayout.LayoutParams(w, h));
		// Measuring and laying out by hand fixes the size at w by h at once, so the tests' pixel
		// positions are valid without waiting for a layout pass.
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the trailing 0 is the meta state.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// The view handles the event synchronously inside dispatchTouchEvent, so it can go back to
		// MotionEvent's pool straight away.
		e.recycle();
	}

	@Test
	public void heldButtonRepeatsEveryIntervalUntilReleased() {
		final LongCickButton b = new LongCickButton(activity);
		// An array lets the lambdas below increment the count.
		final int[] n = {0};
		// As the pages wire it: onLongClick starts the repeat.
		b.setOnLongClickListener(v -> { b.setStart(); return false; });
		// Each repeat increments n[0]; 100 is the interval in ms that the timing check below
		// relies on.
		b.setOnLongTouchListener(() -> n[0]++, 100);
		show(b, 100, 50);
		touch(b, MotionEvent.ACTION_DOWN, 10, 10);
		// Idling past the long-press timeout plus the tap timeout lets the long press fire and
		// start the repeat; the count at that point is recorded rather than assumed.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout(), MILLISECONDS);
		int atLongPress = n[0];
		ShadowLooper.idleMainLooper(300, MILLISECONDS);
		// 300 ms at a 100 ms interval must give exactly three more calls, e.g. a count of 1
		// becomes 4.
		assertEquals(atLongPress + 3, n[0]);
		touch(b, MotionEvent.ACTION_UP, 10, 10);
		// A further second after ACTION_UP must add nothing, which shows that release stops the
		// repeat.
		ShadowLooper.idleMainLooper(1000, MILLISECONDS);
		assertEquals(atLongPress + 3, n[0]);
	}

	@Test
	public void seekBarSetProgressClampsSilentlyAndTouchReports() {
		MHS_SeekBar bar = new MHS_SeekBar(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.mhsb_thumb, "@drawable/seekbar_thumb").build());
		final List<Integer> got = new ArrayList<>();
		bar.setOnSeekBarChangeListener((sb, progress, fromUser) -> got.add(fromUser ? progress : -1));
		bar.setProgressMax(60);
		show(bar, 440, 40);
		// The listener records -1 for any call not from the user, so the one-element list asserted
		// below also proves this call reported nothing.
		bar.setProgress(200);
		// Clamped to 60: a drag past the right end finds nothing changed.
		touch(bar, MotionEvent.ACTION_MOVE, 1000, 20);
		// x=220 is half of the 440 px bar, and half of the max of 60 is 30.
		touch(bar, MotionEvent.ACTION_DOWN, 220, 20);
		assertEquals(Arrays.asList(30), got);
	}

	// The player's time bar, here built from code, reports where it is dragged.
	@Test
	public void musicSeekBarReportsADrag() {
		MHS_Music_SeekBar bar = new MHS_Music_SeekBar(activity);
		final List<Integer> got = new ArrayList<>();
		bar.setOnSeekBarChangeListener(new MHS_Music_SeekBar.OnMSBSeekBarChangeListener() {
			public void onProgressChanged(MHS_Music_SeekBar sb, int progress, boolean fromUser) { got.add(fromUser ? progress : -1); }
			public void onProgressLastChanged(MHS_Music_SeekBar sb, int progress, boolean fromUser) {}
		});
		show(bar, 600, 40);
		bar.setProgress(0, true);
		touch(bar, MotionEvent.ACTION_DOWN, 100, 20);
		// Only this move may report: x=300 is half of the 600 px bar and gives 30, so the
		// setProgress call and the down at x=100 must reach the listener not at all.
		touch(bar, MotionEvent.ACTION_MOVE, 300, 20);
		assertEquals(Arrays.asList(30), got);
	}

	@Test
	public void knobTurnsByTheAngleDraggedWithin0ToMax() {
		KnobViewPD knob = new KnobViewPD(activity);
		final List<Integer> got = new ArrayList<>();
		knob.setProgressChangeListener(new KnobViewPD.OnProgressChangeListener() {
			public void onStartTrackingTouch(KnobViewPD k, int p) {}
			public void onProgressChanged(KnobViewPD k, boolean fromUser, int p) { got.add(p); }
			public void onStopTrackingTouch(KnobViewPD k, int p) {}
		});
		show(knob, 200, 200);
		knob.setMax(60);
		knob.setProgress(30);
		touch(knob, MotionEvent.ACTION_DOWN, 100, 0);   // top
		touch(knob, MotionEvent.ACTION_MOVE, 200, 100); // +90 degrees = +20
		touch(knob, MotionEvent.ACTION_MOVE, 100, 200); // +90 more, stops at max
		touch(knob, MotionEvent.ACTION_MOVE, 200, 100); // back 90 from the stop
		// The down reports nothing. Then 30 + 20 = 50, and 70 is held at 60. Turning back counts
		// from where the knob stopped, so the result is 60 - 20 = 40, not 70 - 20 = 50.
		assertEquals(Arrays.asList(50, 60, 40), got);
	}

	@Test
	public void eqCurveFollowsBandGain() {
		DataStruct_Ouput ch = new DataStruct_Ouput();
		// Every band gets the same centre, level and width; level 600 must read as 0 dB, as the
		// first assertion checks.
		for (int i = 0; i < ch.EQ.length; i++) {
			ch.EQ[i].freq = 1000;
			ch.EQ[i].level = 600;
			ch.EQ[i].bw = 29;
		}
		EQ eq = new EQ(activity);
		eq.SetEQData(ch);
		// The formula puts 20 Hz at index 0 and 20 kHz at 199. For 1 kHz: log10(50) ≈ 1.699, × 199
		// / 3 ≈ 112.7, which rounds to 113.
		int at1k = Math.round(199 * (float) Math.log10(1000 / 20.0) / 3);
		assertEquals(0, eq.mResponse[at1k], 0.01);
		ch.EQ[17].level = 720;  // +12 dB
		eq.SetEQData(ch);
		// Raising one band by 120 steps must give +12 dB (10 steps per dB) at 1 kHz within 0.5,
		// while index 0 (20 Hz) stays near 0.
		assertEquals(12, eq.mResponse[at1k], 0.5);
		assertEquals(0, eq.mResponse[0], 0.5);
	}

	@Test
	public void delaySliderChangesOnlyItsChannel() {
		// Delays 100, 200, 300 and 400 go into the shared static device data, which the view is
		// expected to start from.
		for (int i = 0; i < 4; i++)
			DataStruct.RcvDeviceData.OUT_CH[i].delay = 100 * (i + 1);
		DelaySettingFour d = new DelaySettingFour(activity);
		final int[][] got = new int[1][];
		// data is the whole four-channel delay array the view reports; only the last report is
		// kept.
		d.setDelaySettingChangeListener((v, data, isUser) -> got[0] = data);
		show(d, 400, 400);
		touch(d, MotionEvent.ACTION_DOWN, 200, 250); // third row, middle
		// Only the third channel changes: 300 becomes half of MacCfg.DelayMAX for the middle of
		// its row, and the others keep their values.
		assertArrayEquals(new int[]{100, 200, MacCfg.DelayMAX / 2, 400}, got[0]);
	}
}
