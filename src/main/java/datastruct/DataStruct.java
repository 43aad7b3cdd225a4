/*
 * Static state the whole app shares, with no instances: four Data copies (edited, last sent,
 * bypass backup, factory), two send queues, frame counters, connection flags and the saved-gain
 * table. The queues are synchronized lists because producers and the send thread run on different
 * threads; the other fields have no locking, apart from the volatile isConnecting.
 */
package datastruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import comon.Define;

/**
 * 全局数据: 设备数据的几份拷贝、发送队列和接收帧的状态
 */
public class DataStruct {
	public static Data RcvDeviceData = new Data();		//界面编辑的数据
	public static Data SendDeviceData = new Data();		//上次发给设备的数据
	public static Data BufDeviceData = new Data();		//EQ Bypass 时保存的数据
	public static Data DefaultDeviceData = new Data();	//出厂数据

	public static int[] ChannelBuf = new int[Define.OUT_LEN];	//整个通道块的发送数据

	// Filled by LorriRex_2 on any thread, drained by ServiceConn's send thread.
	public static List<byte[]> SendbufferList = Collections.synchronizedList(new ArrayList<byte[]>());
	public static List<byte[]> sendListbufferList = Collections.synchronizedList(new ArrayList<byte[]>());

	public static int U0SendFrameFlg = 0;
	public static int U0RcvFrameFlg = 0;
	public static int U0HeadCnt = 0;
	public static int U0DataCnt = 0;
	public static boolean U0HeadFlg = false;
	public static volatile boolean isConnecting = false;	// read by the send thread's idle loop
	public static boolean first_connect = false;

	// 每个输出通道每段EQ保存的增益, 600 = 没有保存
	public static int[][] GainBuf = new int[MacCfg.OUT_CH_MAX_USE][Define.MAX_OUT_EQ];
	static {
		// This runs once when the class loads, so every slot reads 600 (no saved gain) before a
		// page stores one; the table has 7 channel rows of Define.MAX_OUT_EQ bands.
		for (int i = 0; i < GainBuf.length; i++)
			for (int j = 0; j < GainBuf[i].length; j++)
				GainBuf[i][j] = 600;
	}
}
