/*
 * Plain static fields the pages read and write to share what is selected; currentInputSource
 * starts at 5, the others at 0.
 */
package comon;

/**
 * 界面当前选中的通道和输入源
 */
public class Common {
    public static int OutputChannel = 0;        //当前输出通道
    public static int IutputChannel = 0;        //混音页当前输入
    public static int currentInputVolume = 0;   //当前输入源音量行
    public static int currentInputSource = 5;   //播放器的输入源编号
}
