/*
 * Plain holder of one EQ band's five values, changed in place.
 */
package datastruct;

/**
 * 一段EQ
 */
public class DataStruct_EQ {
	public int freq;	//频率 Hz
	public int level;	//增益, 600 = 0dB
	public int bw;		//带宽, MacCfg.EQ_BW 的序号 + 4
	public int shf_db;
	public int type;
}
