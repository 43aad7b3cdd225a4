/*
 * Drives MainActivity under Robolectric through start-up, tab switching, UI broadcasts and the
 * menu actions. Each test begins from setUp, which resets the static DataStruct models and queue,
 * seeds a saved song count, then builds and resumes the activity. Helpers find pages by type,
 * click tabs, send the FLASHUI broadcast and fire menu clicks, idling the main looper so posted
 * work has run before any assertion. The static fields the activity reads and writes outlive each
 * test, which is why setUp and tearDown restore them.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import comon.Define;
import datastruct.Data;
import datastruct.DataStruct;
import datastruct.MacCfg;
import fragment.EQFragment;
import fragment.HomeFragment;
import fragment.LoadingDialogFragment;
import service.ServiceConn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Fresh models and an empty queue keep one test's edits and queued frames from reaching
        // the next.
        DataStruct.RcvDeviceData = new Data();
        DataStruct.SendDeviceData = new Data();
        DataStruct.SendbufferList.clear();
        DataStruct.isConnecting = false;
        // The same 7 goes into the model and into the saved preference, and the start test expects
        // MacCfg.saveLocalAllID to read 7.
        DataStruct.RcvDeviceData.PLAYER.all_ID = 7;
        Define.ChineseToEnglish = 1;
        RuntimeEnvironment.getApplication().getSharedPreferences("MusicD10ID", Context.MODE_PRIVATE)
                .edit().putInt("allID", 7).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // menuItems switches the language to 0; restoring 1 keeps later tests on the same
        // language.
        Define.ChineseToEnglish = 1;
    }

    /**
     * Returns the first added fragment of the given class and fails the test if there is none.
     */
    private Fragment page(Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no page " + type);
    }

    private Button tab(int index) {
        return (Button) ((android.view.ViewGroup) activity.findViewById(R.id.ly_tabs)).getChildAt(index);
    }

    /**
     * The state extra is added only when given, so messages without it carry no state at all;
     * idling runs the receiver before the caller checks the views.
     */
    private void broadcast(String msg, Boolean state) {
        Intent intent = new Intent("android.intent.action.FLASHUI_BroadcastReceiver").putExtra("msg", msg);
        if (state != null) intent.putExtra("state", state);
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int id) {
        // A freshly inflated menu layout supplies a View with the item's id to hand to the
        // activity's click handler.
        View item = activity.getLayoutInflater().inflate(R.layout.ly_menu, null).findViewById(id);
        activity.onClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsHomeStartsServiceAndReadsSavedSongCount() {
        // Five pages are added up front, and switching tabs then shows and hides them.
        assertEquals(5, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(page(HomeFragment.class).isVisible());
        assertFalse(page(EQFragment.class).isVisible());
        // Robolectric records started services instead of running them, so the test reads the next
        // recorded Intent.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(ServiceConn.class.getName(), started.getComponent().getClassName());
        assertEquals(7, MacCfg.saveLocalAllID);
        // InitApp ran: the EQ page starts from the factory EQ
        assertEquals(DataStruct.DefaultDeviceData.OUT_CH[0].EQ[15].freq, DataStruct.RcvDeviceData.OUT_CH[0].EQ[15].freq);

        tab(2).performClick();
        assertTrue(page(EQFragment.class).isVisible());
        assertFalse(page(HomeFragment.class).isVisible());
        // a page shown again shows what changed meanwhile
        DataStruct.RcvDeviceData.SYS.main_vol = 17;
        tab(0).performClick();
        TextView vol = page(HomeFragment.class).getView().findViewById(R.id.id_txt_vol);
        assertEquals("17", vol.getText().toString());

        activity.findViewById(R.id.btn_connect).performClick();
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void broadcastsRedrawPagesAndConnectionState() {
        TextView state = activity.findViewById(R.id.txt_connect_state);
        broadcast(Define.BoardCast_FlashUI_ConnectState, true);
        assertEquals(activity.getString(R.string.connected), state.getText().toString());
        broadcast(Define.BoardCast_FlashUI_ConnectStateERROR, false);
        assertEquals(activity.getString(R.string.disconnected), state.getText().toString());

        DataStruct.RcvDeviceData.SYS.main_vol = 42;
        broadcast(Define.BoardCast_FlashUI_AllPage, null);
        TextView vol = page(HomeFragment.class).getView().findViewById(R.id.id_txt_vol);
        assertTrue(vol.getText().toString().contains("42"));

        // Connected with one frame queued is the state in which the test expects ShowLoading to
        // add the loading dialog.
        DataStruct.isConnecting = true;
        DataStruct.SendbufferList.add(new byte[16]);
        broadcast(Define.BoardCast_FlashUI_ShowLoading, null);
        assertTrue(activity.getFragmentManager().findFragmentByTag("loading") instanceof LoadingDialogFragment);
        // Cleared again so the flag does not outlive this test.
        DataStruct.isConnecting = false;
    }

    @Test
    public void menuItems() {
        menu(R.id.expect_About);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(about).getMessage().toString().contains(Define.App_versions));

        menu(R.id.expect_noise);
        DialogFragment noise = (DialogFragment) activity.getFragmentManager().findFragmentByTag("noise");
        noise.getView().findViewById(R.id.id_noise_4).performClick();
        assertEquals(3, DataStruct.RcvDeviceData.SYS.noisegate_t);

        menu(R.id.expect_inputsource_volume);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("inputSourceVolume"));

        menu(R.id.expect_restory);
        DialogFragment restore = (DialogFragment) activity.getFragmentManager().findFragmentByTag("restore");
        assertNotNull(restore);
        // Emptied just before OK so the size and first-frame checks see only what the restore
        // queued.
        DataStruct.SendbufferList.clear();
        restore.getView().findViewById(R.id.id_alert_ok).performClick();
        // everything is read again, starting with the version handshake (0x04 / 0x88)
        assertTrue(DataStruct.SendbufferList.size() > 10);
        assertEquals(0x88, DataStruct.SendbufferList.get(0)[8] & 0xff);
        DataStruct.isConnecting = false;

        menu(R.id.expect_exit);
        assertTrue(activity.isFinishing());
        // Exit both finishes the activity and stops the service that was started at launch.
        assertEquals(ServiceConn.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        menu(R.id.expect_chinese);
        assertEquals(0, Define.ChineseToEnglish);
        // After the language switch, the controller's activity is checked for the Chinese connect
        // label.
        MainActivity recreated = controller.get();
        assertEquals("连接", ((Button) recreated.findViewById(R.id.btn_connect)).getText().toString());

    }
}
