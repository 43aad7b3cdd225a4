/*
 * Runs the app's real service, activity and protocol code against StandInDsp, a simulated device
 * reachable at StandInDsp.ADDRESS. The first test connects by the same broadcast the device list
 * sends and waits for the full read-out. It then checks writes, status polling, the song list and
 * player controls, a lost link, a refused version and a reconnect, and finally stops the service
 * and its send thread. The second test checks that a scan lists the simulated device and that
 * tapping it asks for a connection. Work happens on background threads, so every wait goes through
 * idleUntil.
 */
package bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import LorriRex.LorriRex_2;

import activity.DeviceListActivity;
import activity.MainActivity;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.Data;
import datastruct.DataStruct;
import datastruct.MacCfg;

import dsp.StandInDsp;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import service.ServiceConn;

/**
 * Handshake and read-out, writes and polling, player and song list, through the app's own classes
 * and the stand-in DSP.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @Test
    public void connectReadsOutWritesBackAndRefusesAnotherVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The static models, sync flag, song list and current id are reset, since every other test
        // in the run shares them.
        DataStruct.RcvDeviceData = new Data();
        DataStruct.SendDeviceData = new Data();
        Define.U0SynDataSucessFlg = false;
        ServiceConn.list.clear();
        MacCfg.CurrentID = 0;
        // The version is a static field, so it is set before each connect to choose what the next
        // handshake sees.
        StandInDsp.version = "DSP-460-31EQ-V3.1";
        StandInDsp dsp = new StandInDsp();
        dsp.putInRange();
        // The service is created but not started; the test drives it only through broadcasts and
        // its static state.
        ServiceController<ServiceConn> service = Robolectric.buildService(ServiceConn.class).create();
        // the app as it starts: its pages show what follows
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // handshake and full read-out
        connect(context);
        // The generous limit covers the whole read-out, which runs on real threads in real time.
        assertTrue("synced", idleUntil(() -> Define.U0SynDataSucessFlg, 40000));
        assertEquals(32, DataStruct.RcvDeviceData.SYS.main_vol);
        assertEquals(1, DataStruct.RcvDeviceData.SYS.none1);
        assertEquals(43, DataStruct.RcvDeviceData.OUT_CH[3].gain);
        assertEquals(20000, DataStruct.RcvDeviceData.OUT_CH[3].l_freq);
        assertEquals(1000, DataStruct.RcvDeviceData.OUT_CH[6].EQ[17].freq);
        assertEquals(context.getString(R.string.data_success), ShadowToast.getTextOfLatestToast());

        // edits reach the DSP as 0xB3 writes
        DataStruct.RcvDeviceData.SYS.main_vol = 45;
        DataStruct.RcvDeviceData.OUT_CH[1].gain = 12;
        // Also waiting for LorriRex_2.isListNull ensures nothing more is queued before the next
        // step.
        assertTrue("written", idleUntil(() -> dsp.mainVol() == 45 && dsp.gain(1) == 12 && LorriRex_2.isListNull(), 10000));

        // status polling brings what a person changes at the device to Home
        dsp.atDevice(Common.currentInputSource, 20, 1);
        assertTrue("polled", idleUntil(() -> DataStruct.RcvDeviceData.SYS.input_source == Common.currentInputSource
                && DataStruct.RcvDeviceData.SYS.main_vol == 20 && DataStruct.RcvDeviceData.SYS.MainvolMuteFlg == 1, 10000));
        assertEquals("20", ((TextView) main.findViewById(R.id.id_txt_vol)).getText().toString());
        assertEquals(main.getString(R.string.player), ((TextView) main.findViewById(R.id.id_inputsource)).getText().toString());
        // The mute icon is checked by the resource id Robolectric records for the drawable.
        assertEquals(R.mipmap.mute_normal, shadowOf(((ImageView) main.findViewById(R.id.id_img_mute)).getDrawable()).getCreatedFromResId());

        // with the player as source and online, the song list is read (0x05/0x83) into the list and its file
        assertTrue("list read", idleUntil(() -> MacCfg.saveLocalAllID == 6 && DataStruct.sendListbufferList.isEmpty(), 20000));
        // Three folders are expected from the simulated device's list.
        assertEquals(3, ServiceConn.list.size());
        assertEquals("Take Five.wav", ServiceConn.list.get(1).file_info_name.get(1).file_name);
        // the Player page's list button opens the playing song's folder from the file; a tapped song plays
        ((ViewGroup) main.findViewById(R.id.ly_tabs)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("counter hidden once read", View.GONE, main.findViewById(R.id.txt_current).getVisibility());
        main.findViewById(R.id.id_list_activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView songs = main.findViewById(R.id.rv_list);
        // Adapter position 2 is the third song in the opened folder, and the name view is looked
        // up inside its first child.
        View song = ((ViewGroup) songs.findViewHolderForAdapterPosition(2).itemView).getChildAt(0);
        assertEquals("Night Drive.mp3", ((TextView) song.findViewById(R.id.tv_name)).getText().toString());
        song.performClick();
        assertTrue("played", idleUntil(() -> dsp.song() == 3, 5000));

        // next on the music page reaches the DSP (0x05/0x84); polling brings the new song's name
        main.findViewById(R.id.id_img_next_song).performClick();
        TextView name = main.findViewById(R.id.id_txt_song_name);
        assertTrue("next", idleUntil(() -> dsp.song() == 4 && name.getText().toString().equals("Blue Room.mp3"), 5000));

        // a lost link, then a DSP with another version string, ends disconnected
        dsp.dropLink();
        // After the drop, the app must notice on its own and clear isConnecting.
        assertTrue("lost", idleUntil(() -> !DataStruct.isConnecting, 5000));
        // as a person would, reconnect a moment later: the send thread ends the frame it was on
        idleUntil(() -> false, 1000);
        StandInDsp.version = "DSP-999-OTHER-V1.0";
        connect(context);
        assertTrue("handshake", idleUntil(() -> DataStruct.isConnecting, 5000));
        // Both the app flag and the device side must show the link is gone; 30 s leaves time for
        // the handshake to end.
        assertTrue("refused", idleUntil(() -> !DataStruct.isConnecting && !dsp.isConnected(), 30000));
        assertFalse(Define.U0SynDataSucessFlg);
        assertEquals(context.getString(R.string.data_fail), ShadowToast.getTextOfLatestToast());

        // a moment later the app still connects
        idleUntil(() -> false, 1000);
        StandInDsp.version = "DSP-460-31EQ-V3.1";
        connect(context);
        assertTrue("synced again", idleUntil(() -> Define.U0SynDataSucessFlg, 40000));

        // leave no link running into the tests that follow
        dsp.dropLink();
        idleUntil(() -> !DataStruct.isConnecting, 5000);
        // sThread is private, so reflection reaches it; joining after destroy shows the thread
        // stops rather than running into later tests.
        Field send = ServiceConn.class.getDeclaredField("sThread");
        send.setAccessible(true);
        Thread sender = (Thread) send.get(service.get());
        service.destroy();
        sender.join(2000);
        assertFalse("the send thread ends with the service", sender.isAlive());
    }

    @Test
    public void scanListsTheDspAndATapAsksToConnectToIt() {
        // A fresh StandInDsp put in range is the one device the scan is expected to find.
        new StandInDsp().putInRange();
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.deviceRecyclerView);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();

        // The first recorded broadcast is the connect request, and its address must be the
        // simulated device's.
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.Connect_Broad_BroadcastReceiver", it.getAction());
        assertEquals(StandInDsp.ADDRESS, it.getStringExtra("address"));
        assertTrue(activity.isFinishing());
    }

    // as DeviceListActivity does when the DSP is tapped
    private static void connect(Context context) {
        Intent it = new Intent("android.intent.action.Connect_Broad_BroadcastReceiver");
        it.putExtra("msg", "BoardCast_ConnectToSomeoneDevice");
        it.putExtra("address", StandInDsp.ADDRESS);
        context.sendBroadcast(it);
    }

    /**
     * Polls in real time: each pass idles the main looper so posts from background threads run,
     * then tests the condition and sleeps 20 ms. It returns false on timeout so the caller's
     * assert names the step.
     */
    private static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
