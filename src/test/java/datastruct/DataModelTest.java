/*
 * Tests the shared data model and its I/O: InitApp's factory EQ, Compared's change detection, the
 * receive parser's handling of a bad frame, and the song-list file round trip between ServiceConn
 * and PlayerFragment. The tests act on the static DataStruct models directly, so each one sets up
 * or restores the fields it uses.
 */
package datastruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import LorriRex.LorriRex_2;
import comon.Define;
import comon.bean.file_info;
import comon.bean.music_info;
import fragment.PlayerFragment;
import service.ServiceConn;
import util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class DataModelTest {

	// Before any device answers, the EQ page shows 31 flat third-octave bands on every output,
	// and an edit of Rcv still differs from Send, so Compared would send it.
	@Test
	public void initAppGivesFlatFactoryEq() {
		// A non-flat value set first shows that InitApp overwrites the band rather than leaving
		// it.
		DataStruct.RcvDeviceData.OUT_CH[6].EQ[30].level = 123;
		LorriRex_2.InitApp(RuntimeEnvironment.getApplication());

		// The 31 third-octave centre frequencies, in band order.
		int[] centre = {20, 25, 31, 40, 50, 63, 80, 100, 125, 160, 200, 250, 315, 400, 500, 630,
				800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500, 16000, 20000};
		for (int ch = 0; ch < MacCfg.OUT_CH_MAX_USE; ch++) {
			for (int i = 0; i < Define.MAX_OUT_EQ; i++) {
				DataStruct_EQ eq = DataStruct.RcvDeviceData.OUT_CH[ch].EQ[i];
				assertEquals(centre[i], eq.freq);
				assertEquals(600, eq.level);
				assertEquals(DataStruct.RcvDeviceData.OUT_CH[0].EQ[0].bw, eq.bw);
				assertEquals(eq.freq, DataStruct.DefaultDeviceData.OUT_CH[ch].EQ[i].freq);
			}
		}
		// bw is the EQ_BW entry nearest a third octave's Q of 4.318
		double q = MacCfg.EQ_BW[DataStruct.RcvDeviceData.OUT_CH[0].EQ[0].bw - 4];
		// No other EQ_BW entry may lie closer to 4.318 than the chosen one.
		for (double other : MacCfg.EQ_BW)
			assertTrue(Math.abs(other - 4.318) >= Math.abs(q - 4.318));

		DataStruct.RcvDeviceData.OUT_CH[0].EQ[0].level = 700;
		// Send keeps 600 after Rcv changes, so the two models hold separate band objects.
		assertEquals(600, DataStruct.SendDeviceData.OUT_CH[0].EQ[0].level);
		// Put back because the models are static and shared with other tests.
		DataStruct.RcvDeviceData.OUT_CH[0].EQ[0].level = 600;
	}

	// Input 2's delay, as read from the device or changed, is written once with its new value.
	@Test
	public void comparedSendsInput2DelayOnce() {
		DataStruct.RcvDeviceData = new Data();
		DataStruct.SendDeviceData = new Data();
		DataStruct.SendbufferList.clear();
		DataStruct.RcvDeviceData.IN_CH[2].delay = 300;
		LorriRex_2.Compared(true);
		assertEquals(1, DataStruct.SendbufferList.size());
		byte[] f = DataStruct.SendbufferList.get(0);
		assertEquals(0x09, f[9]);
		// The value is little-endian: low byte 0x2C (44) plus high byte 0x01 shifted by 8 (256)
		// gives 300.
		assertEquals(300, (f[18] & 0xff) + ((f[19] & 0xff) << 8));
		// A second pass finds Rcv and Send equal again, so it queues nothing.
		LorriRex_2.Compared(true);
		assertEquals("nothing left to send", 1, DataStruct.SendbufferList.size());
		DataStruct.SendbufferList.clear();
	}

	// A frame spoilt on the way is asked for again; the model the pages read stays.
	@Test
	public void badChecksumKeepsTheModel() {
		Data held = DataStruct.RcvDeviceData = new Data();
		// The parser's header state is static, so it is reset to start from a clean frame search.
		DataStruct.U0HeadFlg = false;
		DataStruct.U0HeadCnt = 0;
		int[] frame = {0xA2, 0xA2, 0xA2, Define.FrameStar, 102, 1, 0, 2, 0, 0, 0, 0, 0, 0, 0x55, Define.FrameEnd};
		for (int b : frame) ServiceConn.ReceiveDataFromDevice(b);
		// The same instance, not a rebuilt one, shows the frame did not replace the model.
		assertSame(held, DataStruct.RcvDeviceData);
	}

	// The song list ServiceConn saves folder by folder reads back through PlayerFragment.loadSongList.
	@Test
	public void songListFileReadsBackInPlayer() throws Exception {
		// Deleted first because writes append, and deleted again after reading so no file is left
		// behind.
		FileUtils.deleteFile(FileUtils.APP_LOG, FileUtils.fileName);
		ServiceConn.writeSD(folder("Rock", "a.mp3", 1, "b.flac", 2));
		ServiceConn.writeSD(folder("Jazz", "c.wav", 3));

		// This is the same root/folder/name path that writeString2File uses.
		String read = FileUtils.ReadFile2String(FileUtils.getRootFilePath() + "/" + FileUtils.APP_LOG + "/" + FileUtils.fileName, "UTF-8");
		new PlayerFragment().loadSongList(read);
		FileUtils.deleteFile(FileUtils.APP_LOG, FileUtils.fileName);

		assertEquals(2, ServiceConn.list.size());
		assertEquals("Rock", ServiceConn.list.get(0).music_name);
		assertEquals("b.flac", ServiceConn.list.get(0).file_info_name.get(1).file_name);
		assertEquals(3, ServiceConn.list.get(1).file_info_name.get(0).current_music_Id);
	}

	/**
	 * Takes names and ids in pairs, so ("Rock", "a.mp3", 1, "b.flac", 2) gives a folder with two
	 * files; each id must be an Integer.
	 */
	private static music_info folder(String name, Object... files) {
		music_info m = new music_info();
		m.music_name = name;
		for (int i = 0; i < files.length; i += 2) {
			file_info f = new file_info();
			f.file_name = (String) files[i];
			f.current_music_Id = (Integer) files[i + 1];
			m.file_info_name.add(f);
		}
		return m;
	}
}
