/*
 * Static model settings and shared page state: channel counts and names, timing limits, a
 * 241-point logarithmic frequency table, bandwidth values taken from Main, and many scratch fields
 * the pages share. initMacModeAllArt is the only method; it writes the factory EQ bands into all
 * four Data copies held by DataStruct.
 */
package datastruct;

import activity.Main;
import comon.Define;

/**
 * 机型配置和界面共用的状态
 */
public class MacCfg {
	/**
	 * Matches the seven names in outputName, and sets the row count of DataStruct.GainBuf.
	 */
	public static final int OUT_CH_MAX_USE = 7;		//输出通道数
	public static final int OUT_MIXER_USE = 6;		//混音输入数

	public static int LongClickEventTimeMax = 100;	//长按连续加减的间隔 ms
	public static int DelayMAX = 960;				//最大延时 (点数, 48点 = 1ms), 20ms

	public static String[] outputName = {"FL", "FR", "RL", "RR", "SUBL", "SUBR", "CEN"};
	public static String[] mixerName = {"IN1", "IN2", "IN3", "IN4", "IN5", "IN6"};
	// 高电平, AUX, 蓝牙, 数字, 播放器
	public static String[] inputSourceName = {"High", "AUX", "BT", "Digital", "Player"};

	// 241 个频率点, 20Hz 到 20000Hz 按对数等分 (取整)
	public static int[] FREQ241 = new int[241];
	static {
		// Point i is 20 x 1000^(i/240) rounded: i = 0 gives 20, i = 120 gives 632, i = 240 gives
		// 20000.
		for (int i = 0; i < FREQ241.length; i++)
			FREQ241[i] = (int) Math.round(20 * Math.pow(1000, i / 240.0));
	}
	public static double[] EQ_BW = Main.EQ_BW;

	// 31段EQ出厂频率 (1/3倍频程中心频率)
	private static final int[] EQ_FREQ = {20, 25, 31, 40, 50, 63, 80, 100, 125, 160, 200, 250,
			315, 400, 500, 630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000,
			10000, 12500, 16000, 20000};
	// EQ_BW[25] = 4.258, the Q nearest a third-octave band (4.318); bw is the index + 4.
	private static final int EQ_BW_DEFAULT = 25 + 4;

	public static int EQ_Num;
	public static int UI_Type;
	public static int CurrentListID;
	public static int saveLocalAllID;
	public static int CurrentID;
	public static int CurrentUserGroup;
	public static String CurrentName;
	public static String folder_name_temp = "";

	public static int main_vol_temp;
	public static int main_vol_count;
	public static boolean main_vol_click;
	public static int mute_vol_temp;
	public static int main_mute_count;
	public static boolean main_mute_click;
	public static boolean reset_click;
	public static int reset_count;
	public static int name_count;
	public static int inputsource_temp;
	public static int currentPlayScollY;
	public static int enterMode;

	public static int ChannelConFLR;
	public static int ChannelConRLR;
	public static int ChannelConSLR;
	public static int ChannelConOPT;
	public static boolean bool_link;
	public static boolean bool_OutChLeftRight;

	public static int h_FilterTemp;
	public static int l_FilterTemp;
	public static int h_OctTemp;
	public static int l_OctTemp;

	public static boolean isAllRequest = true;
	public static boolean close_audio;

	/**
	 * 出厂EQ: 写入 DefaultDeviceData, 并复制到 Rcv/Send/Buf, 连接前EQ页显示31段平直的EQ
	 */
	public static void initMacModeAllArt() {
		// The four copies are separate objects, so each one gets its own writes; each Data must
		// have at least OUT_CH_MAX_USE entries in OUT_CH.
		Data[] all = {DataStruct.DefaultDeviceData, DataStruct.RcvDeviceData,
				DataStruct.SendDeviceData, DataStruct.BufDeviceData};
		for (Data data : all) {
			for (int ch = 0; ch < OUT_CH_MAX_USE; ch++) {
				// Band i takes EQ_FREQ[i], so Define.MAX_OUT_EQ must not be larger than the 31
				// entries of EQ_FREQ; shf_db and type are set to zero.
				for (int i = 0; i < Define.MAX_OUT_EQ; i++) {
					DataStruct_EQ eq = data.OUT_CH[ch].EQ[i];
					eq.freq = EQ_FREQ[i];
					eq.level = 600;
					eq.bw = EQ_BW_DEFAULT;
					eq.shf_db = 0;
					eq.type = 0;
				}
			}
		}
	}
}
