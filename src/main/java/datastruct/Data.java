/*
 * Describes the data exchanged with the device: static frame header fields shared by every
 * instance, plus a per-instance raw buffer and structured input, output, system and player blocks.
 */
package datastruct;

import comon.Define;

/**
 * 与设备通讯时的数据结构
 *
 */
public class Data {
	//数据格式
	public static final int U0DataLen = 2048;// Buffer_Flash_Size

	// Frame Head Defines

	public static int FrameStar = 0xa3;       	// 主头--帧头
	public static int FrameEnd = 0xaa;     		// 主尾--帧尾
	/**
	 * Header defaults amount to a SYSTEM read from device 1.
	 */
	public static int DataType = Define.SYSTEM;		// 主头--ID  	2Bytes
	public static int FrameType = Define.READ;				// 主头--类型
	public static int ChannelID = 3;
	public static int PcCustom = 0;                   		//是否使用PC自定义参数
	public static int PCFadeInFadeOutFlg = 0;
	public static int DeviceID = 1;					// 主头--设备号 
	public static int UserID = 0;						// 主头--用户代码
	public static int DataLen = 8;      		// 主头--帧长度  2Bytes
	public static int CheckSum = 0;
	public static int DataID = 0;
	//声音相关参数
	public int DataBuf[] = new int[2064];
	//声音相关参数
	public DataStruct_Ouput OUT_CH[] = new DataStruct_Ouput[MacCfg.OUT_CH_MAX_USE];
	/**
	 * Input channels are sized by the output-channel limit as well.
	 */
	public DataStruct_Input IN_CH[] = new DataStruct_Input[MacCfg.OUT_CH_MAX_USE];
	public DataStruct_System SYS = new DataStruct_System();
	public DataStruct_Music PLAYER = new DataStruct_Music();

	public Data() 
	{
		int i;
		// Filling both arrays here means every channel slot holds an object, so callers can use
		// its fields without null checks.
		for(i=0;i<MacCfg.OUT_CH_MAX_USE;i++) IN_CH[i] = new DataStruct_Input();
		for(i=0;i<MacCfg.OUT_CH_MAX_USE;i++) OUT_CH[i] = new DataStruct_Ouput();
	}

}
