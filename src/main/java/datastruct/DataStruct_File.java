package datastruct;

/**
 * 播放器的文件信息
 */
public class DataStruct_File {
}
