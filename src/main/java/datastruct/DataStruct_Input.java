/*
 * One input channel's settings, including Define.MAX_IN_EQ EQ bands.
 */
package datastruct;

import comon.Define;

/**
 * 输入通道数据
 */
public class DataStruct_Input {
	public DataStruct_EQ EQ[] = new DataStruct_EQ[Define.MAX_IN_EQ];
	public int Valume;
	public int delay;
	public int feedback;
	public int mode;
	public int mute;
	public int polar;

	/**
	 * Gives each slot its own band object, so no EQ entry is null.
	 */
	public DataStruct_Input() {
		for (int i = 0; i < EQ.length; i++)
			EQ[i] = new DataStruct_EQ();
	}
}
