/*
 * Hosts PlayerFragment alone in a FragmentActivity with the connection, song-list and ID state
 * reset, then presses its controls and checks the frames queued in DataStruct.SendbufferList. One
 * test covers the transport buttons and the input-source check. The other writes a song list file
 * through ServiceConn.writeSD, opens it from the list button, walks from folder to song and back,
 * and deletes the file again. assertOperation checks each frame's header, operation code and
 * parameter.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;
import comon.bean.file_info;
import comon.bean.music_info;

import datastruct.Data;
import datastruct.DataStruct;
import datastruct.MacCfg;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import service.ServiceConn;

import util.FileUtils;

/** Player and song list without the link: the player page as the app hosts it, and the frames it queues. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private PlayerFragment player;

    @Before
    public void setUp() {
        // Every static flag and list the player or its connection code reads is reset, because
        // they outlive each test.
        DataStruct.RcvDeviceData = new Data();
        DataStruct.SendDeviceData = new Data();
        DataStruct.SendbufferList.clear();
        DataStruct.sendListbufferList.clear();
        DataStruct.isConnecting = false;
        DataStruct.first_connect = false;
        Define.U0SynDataSucessFlg = false;
        ServiceConn.list.clear();
        MacCfg.saveLocalAllID = 0;
        MacCfg.CurrentListID = 0;
        MacCfg.CurrentID = 0;
        MacCfg.enterMode = 0;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        player = new PlayerFragment();
        // commitNow builds the view synchronously, and idle then runs whatever it posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();
        idle();
    }

    // a transport button is sent as a 0x05/0x84 operation only while the player is the source
    @Test
    public void playerButtonsAreSentOnlyWhileThePlayerIsTheInputSource() {
        View next = player.getView().findViewById(R.id.id_img_next_song);
        // Source 1 is treated as not the player's, so the click queues nothing.
        DataStruct.RcvDeviceData.SYS.input_source = 1;
        next.performClick();
        assertTrue(DataStruct.SendbufferList.isEmpty());

        DataStruct.RcvDeviceData.SYS.input_source = Common.currentInputSource;
        // With the player as source, next sends operation 160 with parameter 2. The mode button,
        // with play_mode at 4, sends 163 with parameter 1. Both are queued within performClick, so
        // no idle is needed before the checks.
        next.performClick();
        DataStruct.RcvDeviceData.PLAYER.play_mode = 4;
        player.getView().findViewById(R.id.id_play_mode).performClick();
        assertEquals(2, DataStruct.SendbufferList.size());
        assertOperation(DataStruct.SendbufferList.get(0), 160, 2);
        assertOperation(DataStruct.SendbufferList.get(1), 163, 1);
    }

    // the list button shows the saved song list; a folder opens, a tapped song is played (161), back
    @Test
    public void savedListShowsFoldersThenFilesAndATapPlaysTheSong() {
        // The saved list file is removed first and last, so it never carries over between runs.
        FileUtils.deleteFile(FileUtils.APP_LOG, FileUtils.fileName);
        // Rock holds songs 1 and 2 and Jazz holds songs 3 and 4, matching the all_ID and
        // saveLocalAllID of 4.
        ServiceConn.writeSD(folder("Rock", 1, "Highway.mp3", "Thunder.flac"));
        ServiceConn.writeSD(folder("Jazz", 3, "Blue Room.mp3", "Take Five.wav"));
        DataStruct.RcvDeviceData.PLAYER.all_ID = 4;
        MacCfg.saveLocalAllID = 4;
        DataStruct.RcvDeviceData.SYS.input_source = Common.currentInputSource;
        // the list button reads the file only while connected; no link runs in this test
        DataStruct.isConnecting = true;
        player.getView().findViewById(R.id.id_list_activity).performClick();
        DataStruct.isConnecting = false;
        idle();

        RecyclerView list = player.getView().findViewById(R.id.rv_list);
        RecyclerView.Adapter<?> folders = list.getAdapter();
        // The first adapter shows the two folders, with Jazz second. Opening Jazz swaps in an
        // adapter of its two files, with Take Five.wav second and ID 4. A tap on it plays it as
        // operation 161 with parameter 4.
        assertEquals(2, folders.getItemCount());
        assertEquals("Jazz", name(list, 1));
        row(list, 1).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Take Five.wav", name(list, 1));
        row(list, 1).performClick();
        assertOperation(DataStruct.SendbufferList.get(DataStruct.SendbufferList.size() - 1), 161, 4);

        player.getView().findViewById(R.id.id_back).performClick();
        // Back restores the very same folder adapter object, not a rebuilt copy.
        assertSame(folders, list.getAdapter());
        FileUtils.deleteFile(FileUtils.APP_LOG, FileUtils.fileName);
    }

    private static void idle() {
        // Also runs tasks posted with a delay of up to 100 ms, which a plain idle would leave
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        // The item view's first child is the row that takes the click and holds tv_name.
        return ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    // a folder as ServiceConn builds it; songs are numbered on through the folders
    private static music_info folder(String name, int firstId, String... files) {
        music_info m = new music_info();
        m.music_name = name;
        for (String f : files) {
            file_info fi = new file_info();
            fi.file_name = f;
            // IDs run on from firstId, one per file in order.
            fi.current_music_Id = firstId++;
            m.file_info_name.add(fi);
        }
        return m;
    }

    // header bytes 4..13 and the operation payload of a queued 0x05/0x84 write
    private static void assertOperation(byte[] f, int operation, int parameter) {
        // Checks 0xB3 at byte 4, 0x05 at byte 7, 0x84 at byte 8 and length 8 at byte 12. The
        // operation is at byte 14, and the parameter is little-endian in bytes 15-16, so 0x04,
        // 0x00 gives 4.
        assertEquals(0xB3, f[4] & 0xff);
        assertEquals(0x05, f[7]);
        assertEquals(0x84, f[8] & 0xff);
        assertEquals(8, f[12]);
        assertEquals(operation, f[14] & 0xff);
        assertEquals(parameter, (f[15] & 0xff) | (f[16] & 0xff) << 8);
    }
}
