/*
 * One output channel's settings: EQ bands, six input levels, delay, gain, high-pass and low-pass
 * filter values, mute, polarity, reduce values and the numbered none fields, all plain ints set in
 * place.
 */
package datastruct;

import comon.Define;

/**
 * 输出通道数据
 */
public class DataStruct_Ouput {
	public DataStruct_EQ EQ[] = new DataStruct_EQ[Define.MAX_OUT_EQ];
	public int IN1_Vol;
	public int IN2_Vol;
	public int IN3_Vol;
	public int IN4_Vol;
	public int IN5_Vol;
	public int IN6_Vol;
	public int delay;
	public int gain;
	public int h_filter;
	public int h_freq;
	public int h_level;
	public int l_filter;
	public int l_freq;
	public int l_level;
	public int mute;
	public int polar;
	public int reduce_gain;
	public int reduce_threshold;
	public int none2;
	public int none3;
	public int none4;
	public int none5;
	public int none6;
	public int none7;
	public int none8;
	public int none9;
	public int none10;
	public int none11;

	/**
	 * Every one of the Define.MAX_OUT_EQ slots gets its own band object, so code such as
	 * MacCfg.initMacModeAllArt can set band fields without null checks.
	 */
	public DataStruct_Ouput() {
		for (int i = 0; i < EQ.length; i++)
			EQ[i] = new DataStruct_EQ();
	}
}
