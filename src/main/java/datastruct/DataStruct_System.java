/*
 * Plain holder of system-level parameters as public int fields, plus a 7 by 16 UserGroup table and
 * CurrentID.
 */
package datastruct;

/**
 * 系统数据参数
 */
public class DataStruct_System {
	public int none1;//dda no use 待机标志 
	public int SourceDefine;
	public int main_vol;
	public int SYS_CH_modle;
	public int input_source;
	public int noisegate_t;
	public int DigitVol;
	public int LowlevelVol;
	public int HighLevelVol;                           
	public int MainvolMuteFlg;
	public int PlayerVol;
	public int BluetoothVol;
	public int none6;
	public int none7;
	public int none8;

	/**
	 * Seven groups of sixteen values each, all starting at zero.
	 */
	public int[][] UserGroup = new int[7][16];
	public int CurrentID;
}
