/*
 * Inflates every page fragment, the device-scan activity, the listed dialogs and the share popup
 * under Robolectric. A test fails when creation throws or a view comes back null. Each assertion
 * message is the class's simple name, so a failure points at the piece that broke.
 */
package fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import activity.DeviceListActivity;
import activity.PopWinShare;
import comon.Common;
import datastruct.Data;
import datastruct.DataStruct;

import fragment.Dialog.SetEQFreqBWGainDialogFragment;
import fragment.Dialog.SetInputSourceVolumeFragment;
import fragment.Dialog.UserGroupDialogFragment;
import fragment.Dialog.noise_selectDialogFragment;
import fragment.Dialog.oct_selectDialogFragment;
import fragment.Dialog.type_selectDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every page and the scan screen inflate, and each page's code finds its views with the types it
 * casts to (a missing id or a wrong view type throws in onCreateView).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Before
	public void resetModel() {
		// A fresh model and output channel 0 give every page the same starting data to bind.
		DataStruct.RcvDeviceData = new Data();
		Common.OutputChannel = 0;
	}

	@Test
	public void pagesAndScanScreenInflate() {
		Fragment[] pages = {new HomeFragment(), new OutputViewPageFragment(), new OuputFreqFragment(),
				new OuputTypeFragment(), new OuputMixerFragment(), new EQFragment(), new DelayFragment(),
				new PlayerFragment(), new musicInfoFragment(), new folderFragment()};
		for (Fragment page : pages) {
			// A new host per page keeps each page alone in android.R.id.content, and commitNow
			// creates its view before the check.
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			host.getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, page).commitNow();
			// lets the view pagers build their own pages too
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(page.getClass().getSimpleName(), page.getView());
		}
		DeviceListActivity scan = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		assertNotNull(scan.findViewById(com.dsp.hy.R.id.button_scan));
	}

	@Test
	public void dialogsAndMenuInflate() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DialogFragment[] dialogs = {new type_selectDialogFragment(), new oct_selectDialogFragment(),
				new noise_selectDialogFragment(), new UserGroupDialogFragment(),
				new SetEQFreqBWGainDialogFragment(), new SetInputSourceVolumeFragment(),
				new LoadingDialogFragment()};
		for (DialogFragment dialog : dialogs) {
			// An empty Bundle gives the dialogs non-null arguments with every key absent, so they
			// build from their defaults.
			dialog.setArguments(new Bundle());
			// All dialogs share one host and one tag; only the fact that each got a view is
			// checked.
			dialog.show(host.getFragmentManager(), "d");
			host.getFragmentManager().executePendingTransactions();
			assertNotNull(dialog.getClass().getSimpleName(), dialog.getView());
		}
		// Built with a null second argument and a 300 by 400 size; only its content view is
		// checked.
		assertNotNull(new PopWinShare(host, null, 300, 400).getContentView());
	}
}
