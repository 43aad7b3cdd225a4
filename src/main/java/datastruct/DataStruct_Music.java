package datastruct;

/**
 * 音响数据类型
 */
public class DataStruct_Music {
	/**
	 * This fixes FileInfo at 10 entries, and the constructor fills each one so none is null.
	 */
	private final static int fileNum = 10;
	public int device_online;//设备是否上线
	public int all_ID;
	public int current_ID;//当前播放的文件ID
	public int current_page_count;
	public int filenumber;
	public int hierarchy;
	public int current_page_id;
	public int current_highlight_id;
	public int current_list ;	//当前播放曲目序号
	public int current_duration;
	public int total_duration;
	public int current_list_ID;
	public String current_song_name = "";
	public int current_operation;
	public int current_parameter;
	public int deviceBusFlag;	//U0,	SD,	AUX,	BT
	public int play_mode;	//播放模式	0	正常顺序播放   1	单曲循环	    2	列表循环   3	随机播放	
	public int play_state;   //0停止  1暂停  2播放
	public int device_busyFlag;//设备忙标志
	public int fileId;//文件 ID
	public int bt_foldername_length;	//文件夹名长度
	/**
	 * Each name buffer is fixed at 256 entries.
	 */
	public int [] bt_foldername_buf = new int[256];	//文件夹名
	public int bt_document_length;   //文档长度
	public int [] bt_document_buf = new int[256];    //文档
	/**
	 * bt_foldername starts as null, while bt_document and current_song_name start as empty
	 * strings.
	 */
	public String bt_foldername;	//文件夹名
	public String bt_document = "";   //文件名
	public int current_song_name_length;  //歌曲名称长度
	public int [] current_song_buf = new int[256];   	//歌曲名称
	public DataStruct_File FileInfo[] = new DataStruct_File[fileNum];
	public DataStruct_Music() {
		for(int i=0;i<fileNum;i++)
			FileInfo[i] = new DataStruct_File();
	}
}
