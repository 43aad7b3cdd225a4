/*
 * Builds the binary request frames an Android app exchanges with a DSP device, and keeps two
 * shared static snapshots, DataStruct.SendDeviceData and DataStruct.RcvDeviceData, in step. The
 * request methods write header fields into SendDeviceData and then call Send_to_data or
 * listSend_to_data. Those two serialise the fields, append an XOR checksum, and either queue the
 * bytes or hand them straight to ServiceConn, so the header must be fully set before each call.
 * FillRecDataStruct unpacks received channel bytes into RcvDeviceData, and Compared copies any
 * field of RcvDeviceData that differs into SendDeviceData, optionally queuing a write frame for
 * it. Helpers also mirror edits between paired output channels, convert delay sample counts to
 * milliseconds, centimetres and inches, and colour output-channel buttons.
 */
package LorriRex;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.Data;
import datastruct.DataStruct;
import datastruct.MacCfg;

import java.text.DecimalFormat;

import service.ServiceConn;

/**
 * Holds no instance state; every member is static and works on the shared DataStruct, MacCfg,
 * Common and ServiceConn statics. SendDeviceData's header fields act as one shared scratch area,
 * so building two requests interleaved would mix their fields.
 */
public class LorriRex_2 {
	/**
	 * Zeroes the received volume of input channel 2, the input channel that Compared and the
	 * DataID 0x09 case of Send_to_data work on, then calls MacCfg.initMacModeAllArt.
	 */
	public static void InitApp(Context m_context){
		DataStruct.RcvDeviceData.IN_CH[2].Valume = 0;
		MacCfg.initMacModeAllArt();
	}
	/**
	 * Resets link state for a new connection and queues the whole start-up read sequence. Both
	 * send queues, the ServiceConn list and the current music are cleared first, so no frame from
	 * an earlier session is queued ahead of the version request. Every frame goes to
	 * SendbufferList; nothing is transmitted here.
	 */
	public static void InitLoad() {
		//初始化状态
    	DataStruct.SendbufferList.clear();

		ServiceConn.list.clear();
		ServiceConn.music=null;
		DataStruct.sendListbufferList.clear();
		
		// The three link counters restart at zero for each connection; ReadGroup resets them the
		// same way.
		MacCfg.ChannelConSLR = 0;
		MacCfg.ChannelConRLR = 0;     
		MacCfg.ChannelConFLR = 0;
		

		// First queued frame: a SYSTEM read of SOFT_VERSION with DataLen 0, so the frame is just
		// the 14 header bytes, the checksum and the end byte, 16 bytes in all.
		DataStruct. SendDeviceData.FrameType =  Define.READ;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		DataStruct. SendDeviceData.ChannelID  =  Define.SOFT_VERSION;            
		DataStruct. SendDeviceData.DataID  =   0x77;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  0;   
		// Queued, not sent: with flg false, an exact-length copy of the frame goes to the tail of
		// SendbufferList.
		Send_to_data(false);
		
		// These flags are set after the first frame is queued; InitloadAll() queues the rest.
		Define.read_and_save = true;
		DataStruct.isConnecting = true;
		DataStruct.first_connect = true;
		
		// The sync-success flag is cleared for the new sync; ReadGroup and SaveGroupData clear it
		// the same way before they queue frames.
		Define.U0SynDataSucessFlg = false;


		InitloadAll();

	}
	/**
	 * Queues these frames in order: a PLAYER read of BT_SOFT_VERSION, then SYSTEM reads of
	 * SYSTEM_INPUT_VOL, SYSTEM_DATA and SYSTEM_CurrentID. Next come one OUTPUT read per used
	 * output channel, one USER_GROUP read per group from 1 to MAX_UI_GROUP, and a final SYSTEM
	 * read on ChannelID 3. With 6 output channels and 6 groups, for example, that is 4 + 6 + 6 + 1
	 * = 17 frames after InitLoad's version request. The bare brace blocks only group assignments;
	 * each Send_to_data call reads the fields as they stand at that moment.
	 */
	private static void InitloadAll() {

		
		//读claneel的所有 code info 
		{
		// Read requests with DataLen 8 carry eight zero payload bytes. Send_to_data fills payload
		// only for WRITE frames, apart from the current_list ID, and its scratch array starts
		// zeroed.
		DataStruct. SendDeviceData.FrameType =  Define.READ;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.PLAYER;             
		DataStruct. SendDeviceData.ChannelID  =  Define.BT_SOFT_VERSION;            
		DataStruct. SendDeviceData.DataID  =   0x00;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  8;                       
		}
	Send_to_data(false);
		{
		DataStruct. SendDeviceData.FrameType =  Define.READ;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		DataStruct. SendDeviceData.ChannelID  =  Define.SYSTEM_INPUT_VOL;            
		DataStruct. SendDeviceData.DataID  =   0x00;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  8;   
		}
	Send_to_data(false);
		//读总音量
		{
		DataStruct. SendDeviceData.FrameType =  Define.READ;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		DataStruct. SendDeviceData.ChannelID  =  Define.SYSTEM_DATA;            
		DataStruct. SendDeviceData.DataID  =   0x00;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  8;   
		}
	Send_to_data(false);
		//读所有算法

		{
		DataStruct. SendDeviceData.FrameType =  Define.READ;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		DataStruct. SendDeviceData.ChannelID  =  Define.SYSTEM_CurrentID;            
		DataStruct. SendDeviceData.DataID  =   0x00;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  8;   
		}
	Send_to_data(false);

		//读所有OUT参数
		for(int i = 0; i< MacCfg.OUT_CH_MAX_USE;i++)
		{{
		// ChannelID carries the loop index, so channel i's read goes out with ChannelID i. DataLen
		// 0 keeps each of these frames at 16 bytes.
		DataStruct. SendDeviceData.FrameType =  Define.READ;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.OUTPUT;             
		DataStruct. SendDeviceData.ChannelID  =  i;            
		DataStruct. SendDeviceData.DataID  =   0xab;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  0;   
		}
	// This call sits inside the for body, so one frame is queued per channel rather than one after
	// the loop.
	Send_to_data(false);
		}

		//读所有user group info
		for(int i = 1; i<= Define.MAX_UI_GROUP;i++)
		{

		{
		DataStruct. SendDeviceData.FrameType =  Define.READ;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		// For 1..MAX_UI_GROUP the mask changes nothing unless MAX_UI_GROUP exceeds 255, and
		// Send_to_data masks again when it writes byte 6. This loop never requests group 0.
		DataStruct. SendDeviceData.UserID  =  i&0xff;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		DataStruct. SendDeviceData.ChannelID  =  (Define.USER_GROUP) ;            
		DataStruct. SendDeviceData.DataID  =   0x0;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  0;   
		}
	Send_to_data(false);
		}

		{
		DataStruct. SendDeviceData.FrameType =  Define.READ;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		// The ChannelID expression evaluates to 3, used with DataID 2. DataLen 0 makes this
		// another header-only read.
		DataStruct. SendDeviceData.ChannelID  =  (0x01* 3) ;            
		DataStruct. SendDeviceData.DataID  =   0x2;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  0;   
		}
	Send_to_data(false);
		
	}
	/**
	 * Requests a PLAYER current_list page for the given ID. current_ID is stored in
	 * SendDeviceData.PLAYER first, because listSend_to_data copies it into payload bytes 14 and
	 * 15. The frame goes to sendListbufferList, which isBleListNull reports on, and is kept apart
	 * from SendbufferList.
	 */
	public static void ReadListInfo(int current_ID) {
		DataStruct. SendDeviceData.PLAYER.current_ID = current_ID;
		{
			DataStruct. SendDeviceData.FrameType =  Define.READ;             
			DataStruct. SendDeviceData.DeviceID  =  0X01;             
			DataStruct. SendDeviceData.UserID  =   0;                 
			DataStruct. SendDeviceData.DataType  =  Define.PLAYER;             
			DataStruct. SendDeviceData.ChannelID  =  Define.current_list;            
			DataStruct. SendDeviceData.DataID  =   0x00;              
			DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
			DataStruct. SendDeviceData.PcCustom     =  0;             
			DataStruct. SendDeviceData.DataLen     =  8;   
			}
		listSend_to_data(false);
	}
	
	
	/**
	 * Serialises the current SendDeviceData header the same way as Send_to_data but never builds a
	 * WRITE payload. It always appends the result to sendListbufferList.
	 */
	public static void listSend_to_data(boolean flg){
		


		// Scratch frame of 816 bytes holds the 14-byte header, up to 800 payload bytes, the
		// checksum and the end byte; a DataLen above 800 would index past it. A new array per call
		// means every payload byte not written below is zero.
		byte temp_frame[] = new byte[816];
		

		// Without a SendDeviceData object there are no fields to serialise, so nothing is queued.
		if(DataStruct.SendDeviceData==null) {
			return;
		}
		
		// Bytes 0 to 3 are the fixed preamble: three HEAD_DATA bytes, then FrameStar.
		temp_frame[0] = (byte) Define.HEAD_DATA;
		temp_frame[1] = (byte) Define.HEAD_DATA;
		temp_frame[2] = (byte) Define.HEAD_DATA;
		temp_frame[3] = (byte) (Define.FrameStar & 0xff);

		// Bytes 4 to 11 hold one header field each, keeping only the low 8 bits; a field value of
		// 0x1FF, for example, would go out as 0xFF.
		temp_frame[4] = (byte) (DataStruct.SendDeviceData.FrameType & 0xff);
		temp_frame[5] = (byte) (DataStruct.SendDeviceData.DeviceID & 0xff);
		temp_frame[6] = (byte) (DataStruct.SendDeviceData.UserID & 0xff);
		temp_frame[7] = (byte) (DataStruct.SendDeviceData.DataType & 0xff);
		temp_frame[8] = (byte) (DataStruct.SendDeviceData.ChannelID & 0xff);
		temp_frame[9] = (byte) (DataStruct.SendDeviceData.DataID & 0xff);
		temp_frame[10] = (byte) (DataStruct.SendDeviceData.PCFadeInFadeOutFlg & 0xff);
		temp_frame[11] = (byte) (DataStruct.SendDeviceData.PcCustom & 0xff);
		// DataLen is little-endian over bytes 12 and 13, so 16 becomes 0x10, 0x00 and 300 becomes
		// 0x2C, 0x01.
		temp_frame[12] = (byte) (DataStruct.SendDeviceData.DataLen & 0xff);
		temp_frame[13] = (byte) (DataStruct.SendDeviceData.DataLen >> 8 & 0xff);
		
		// Only the PLAYER current_list request puts the list ID into the first two payload bytes,
		// low byte first. ReadListInfo sets DataLen 8, so both bytes fall inside the counted
		// payload; for example, ID 300 goes out as 0x2C, 0x01.
		if(DataStruct.SendDeviceData.DataType==Define.PLAYER&&DataStruct.SendDeviceData.ChannelID ==Define.current_list){
			temp_frame[14] = (byte) (DataStruct.SendDeviceData.PLAYER.current_ID & 0xff);
			temp_frame[15] = (byte) (DataStruct.SendDeviceData.PLAYER.current_ID >> 8 & 0xff);
		}

		// The checksum XORs byte 4 through byte 13 + DataLen, covering the header fields and
		// payload but not the preamble. The loop runs DataLen + 9 times from byte 5, so for
		// DataLen 8 it folds bytes 5..21 into byte 4.
		byte xor = temp_frame[4];
		
			for (int i = 0; i < DataStruct.SendDeviceData.DataLen + 9; i++) {
				xor ^= temp_frame[i + 5];
			}
			// The checksum goes at index DataLen + 14 and the end marker at DataLen + 15. For
			// DataLen 8 these are indices 22 and 23 of a 24-byte frame.
			temp_frame[DataStruct.SendDeviceData.DataLen + 16 - 2] = xor;
			temp_frame[DataStruct.SendDeviceData.DataLen + 16 - 1] = (byte) Define.FrameEnd;
		

				// Only the used DataLen + 16 bytes are copied, so each queued entry has the exact
				// frame length and none of the scratch array's unused tail.
				byte temp[] = new byte[DataStruct.SendDeviceData.DataLen + 16];
				for (int i = 0; i < DataStruct.SendDeviceData.DataLen + 16; i++) {
					temp[i] = temp_frame[i];
				}
				// Appends to the list-request queue; InitLoad empties this queue on every new
				// connection.
				DataStruct. sendListbufferList.add(temp);

	}
	
    

	

	/**
	 * Queues a PLAYER read of current_music_info whose 8 payload bytes are zero, as for every
	 * read.
	 */
	public static void ReadCurrentMusic(){


		{
			DataStruct. SendDeviceData.FrameType =  Define.READ;             
			DataStruct. SendDeviceData.DeviceID  =  0X01;             
			DataStruct. SendDeviceData.UserID  =   0;                 
			DataStruct. SendDeviceData.DataType  =  Define.PLAYER;             
			DataStruct. SendDeviceData.ChannelID  =  Define.current_music_info;            
			DataStruct. SendDeviceData.DataID  =   0x00;              
			DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
			DataStruct. SendDeviceData.PcCustom     =  0;             
			DataStruct. SendDeviceData.DataLen     =  8;   
			}
			Send_to_data(false);

	}
	
	  //设备出厂回复
    public static void Factoty()
    {
		// Drops every frame still waiting in SendbufferList, then sends the write with flg true.
		// That call goes straight to ServiceConn.SPP_LESendPack instead of into the queue.
		DataStruct.SendbufferList.clear();

		DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		// ChannelID 0x89 gets a payload from Send_to_data only if it equals one of the SYSTEM
		// ChannelIDs that method tests; otherwise the 8 payload bytes stay zero.
		DataStruct. SendDeviceData.ChannelID  =  0x89;            
		DataStruct. SendDeviceData.DataID  =   0x00;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  8;   
		Send_to_data(true);

	    
    }
     
    /**
     * Clears group i locally and on the device. The 16 entries of RcvDeviceData.SYS.UserGroup[i]
     * are zeroed first, because Send_to_data builds the USER_GROUP write payload from that same
     * row, indexed by UserID. i must be a valid first index of UserGroup, and it is also written
     * into byte 6 of the frame. The frame is only queued, so the AllPage broadcast goes out right
     * after queuing, not after the device answers.
     */
    public static void DeleteGroup(int  i,Context m_context){
    	
	   // The count 16 matches the DataLen of the USER_GROUP write below and the 16 bytes
	   // Send_to_data copies from the row.
	   for(int u = 0;u< 16;u++ )
     {
		   DataStruct.RcvDeviceData.SYS.UserGroup[i][u] = 0;				// 分组信息
     }
		
		DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   i;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		DataStruct. SendDeviceData.ChannelID  =  Define.USER_GROUP;            
		DataStruct. SendDeviceData.DataID  =   0x00;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData. PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  16;   
		Send_to_data(false);
		
		// Sends msg BoardCast_FlashUI_AllPage with state true on the FLASHUI_BroadcastReceiver
		// action, to any receiver registered for that action string.
		Intent intent = new Intent();
		 intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
		 intent.putExtra("msg", Define.BoardCast_FlashUI_AllPage);
		 intent.putExtra("state", true);
		 m_context.sendBroadcast(intent);

    	
    }
	/**
	 * Serialises SendDeviceData into one frame: preamble, header, a payload chosen by FrameType,
	 * DataType, ChannelID and DataID, XOR checksum and end byte. READ frames get no payload values
	 * apart from the current_list ID. WRITE frames take theirs from SendDeviceData or
	 * DataStruct.ChannelBuf, and for USER_GROUP and operation_command from RcvDeviceData. flg
	 * false queues an exact-length copy on SendbufferList, while flg true passes the scratch array
	 * and its used length to ServiceConn.SPP_LESendPack at once.
	 */
	public static void Send_to_data(boolean flg){

		// Same 816-byte layout as in listSend_to_data; DataLen must stay at or below 800 here too,
		// or the checksum and end-marker writes index past the array.
		byte temp_frame[] = new byte[816];
		

		if(DataStruct.SendDeviceData==null) {
			return;
		}
		
		temp_frame[0] = (byte) Define.HEAD_DATA;
		temp_frame[1] = (byte) Define.HEAD_DATA;
		temp_frame[2] = (byte) Define.HEAD_DATA;
		temp_frame[3] = (byte) (Define.FrameStar & 0xff);

		temp_frame[4] = (byte) (DataStruct.SendDeviceData.FrameType & 0xff);
		temp_frame[5] = (byte) (DataStruct.SendDeviceData.DeviceID & 0xff);
		temp_frame[6] = (byte) (DataStruct.SendDeviceData.UserID & 0xff);
		temp_frame[7] = (byte) (DataStruct.SendDeviceData.DataType & 0xff);
		temp_frame[8] = (byte) (DataStruct.SendDeviceData.ChannelID & 0xff);
		temp_frame[9] = (byte) (DataStruct.SendDeviceData.DataID & 0xff);
		temp_frame[10] = (byte) (DataStruct.SendDeviceData.PCFadeInFadeOutFlg & 0xff);
		temp_frame[11] = (byte) (DataStruct.SendDeviceData.PcCustom & 0xff);
		temp_frame[12] = (byte) (DataStruct.SendDeviceData.DataLen & 0xff);
		temp_frame[13] = (byte) (DataStruct.SendDeviceData.DataLen >> 8 & 0xff);
		
		if(DataStruct.SendDeviceData.DataType==Define.PLAYER&&DataStruct.SendDeviceData.ChannelID ==Define.current_list){
			temp_frame[14] = (byte) (DataStruct.SendDeviceData.PLAYER.current_ID & 0xff);
			temp_frame[15] = (byte) (DataStruct.SendDeviceData.PLAYER.current_ID >> 8 & 0xff);
		}


		// Only WRITE frames fill the payload; for READ frames the DataLen payload bytes stay zero.
		if ((DataStruct.SendDeviceData.FrameType == Define.WRITE)) {

			if (DataStruct.SendDeviceData.DataType == Define.INPUT) {
				// A full-length INPUT write copies IN_LEN bytes from ChannelBuf, which must be
				// filled first, for example by FillSedDataStruct(2, channel). Any other length
				// falls through to the DataID switch.
				if (DataStruct.SendDeviceData.DataLen == Define.IN_LEN) {
					for (int m = 0; m < Define.IN_LEN; m++) {
						temp_frame[m + 14] = (byte) (DataStruct.ChannelBuf[m] & 0xff);
					}
				} else {
					// Only DataID 0x09 has a layout here, and it always reads IN_CH[2] whatever
					// ChannelID holds. Any other DataID leaves the payload zero.
					switch (DataStruct.SendDeviceData.DataID) {
					case 0x09: {
						temp_frame[14] = (byte) (DataStruct.SendDeviceData.IN_CH[2].feedback & 0xff);
						temp_frame[15] = (byte) (DataStruct.SendDeviceData.IN_CH[2].polar & 0xff);
						temp_frame[16] = (byte) (DataStruct.SendDeviceData.IN_CH[2].mode & 0xff);
						temp_frame[17] = (byte) (DataStruct.SendDeviceData.IN_CH[2].mute & 0xff);
						temp_frame[18] = (byte) (DataStruct.SendDeviceData.IN_CH[2].delay & 0xff);
						// 16-bit fields such as delay and Valume are split low byte first; a delay
						// of 480 (0x1E0) becomes 0xE0, 0x01.
						temp_frame[19] = (byte) (DataStruct.SendDeviceData.IN_CH[2].delay >> 8 & 0xff);
						temp_frame[20] = (byte) (DataStruct.SendDeviceData.IN_CH[2].Valume  & 0xff);
						temp_frame[21] = (byte) (DataStruct.SendDeviceData.IN_CH[2].Valume>> 8 & 0xff);
					}
						break;
					}
				}

			} else if (DataStruct.SendDeviceData.DataType == Define.OUTPUT) {
				// A full-length OUTPUT write copies OUT_LEN bytes from ChannelBuf. SaveGroupData
				// calls FillSedDataStruct(3, channel) just before to fill it from RcvDeviceData.
				if (DataStruct.SendDeviceData.DataLen == Define.OUT_LEN) {
					for (int m = 0; m < Define.OUT_LEN; m++) {
						temp_frame[m + 14] = (byte) (DataStruct.ChannelBuf[m] & 0xff);
					}
				} else {

					// A DataID below MAX_OUT_EQ addresses one EQ band in 8 bytes: freq, level and
					// bw as 16-bit little-endian values, then shf_db and type. ChannelID and
					// DataID index OUT_CH and EQ directly, so both must be in range.
					if (DataStruct.SendDeviceData.DataID < Define.MAX_OUT_EQ) {

						temp_frame[14] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].EQ[DataStruct.SendDeviceData.DataID].freq & 0xff);
						temp_frame[15] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].EQ[DataStruct.SendDeviceData.DataID].freq >> 8 & 0xff);
						temp_frame[16] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].EQ[DataStruct.SendDeviceData.DataID].level & 0xff);
						temp_frame[17] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].EQ[DataStruct.SendDeviceData.DataID].level >> 8 & 0xff);
						temp_frame[18] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].EQ[DataStruct.SendDeviceData.DataID].bw & 0xff);
						temp_frame[19] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].EQ[DataStruct.SendDeviceData.DataID].bw >> 8 & 0xff);
						temp_frame[20] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].EQ[DataStruct.SendDeviceData.DataID].shf_db & 0xff);
						temp_frame[21] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].EQ[DataStruct.SendDeviceData.DataID].type & 0xff);

					} else {

						// A DataID at or above MAX_OUT_EQ selects a whole channel block
						// (output_gain, output_freq or output_mixer); any other value leaves the
						// payload zero.
						switch (DataStruct.SendDeviceData.DataID) {
						// Gain block order: mute, polar, 16-bit gain, 16-bit delay, then
						// reduce_gain and reduce_threshold as single bytes.
						case Define.output_gain: {
							temp_frame[14] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].mute & 0xff);
							temp_frame[15] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].polar & 0xff);
							temp_frame[16] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].gain & 0xff);
							temp_frame[17] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].gain >> 8 & 0xff);
							temp_frame[18] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].delay & 0xff);
							temp_frame[19] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].delay >> 8 & 0xff);
							temp_frame[20] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].reduce_gain & 0xff);
							temp_frame[21] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].reduce_threshold & 0xff);
						}

							break;

						// Crossover block order: high-pass freq as 16 bits, then filter and level,
						// then the same three fields for the low-pass side.
						case Define.output_freq: {

							temp_frame[14] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].h_freq & 0xff);
							temp_frame[15] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].h_freq >> 8 & 0xff);
							temp_frame[16] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].h_filter & 0xff);
							temp_frame[17] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].h_level & 0xff);
							temp_frame[18] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].l_freq & 0xff);
							temp_frame[19] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].l_freq >> 8 & 0xff);
							temp_frame[20] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].l_filter& 0xff);
							temp_frame[21] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].l_level& 0xff);

						}
							break;

						// Mixer block order: the six per-input volumes, then none2 and none3, one
						// byte each.
						case Define.output_mixer: {
							temp_frame[14] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].IN1_Vol & 0xff);
							temp_frame[15] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].IN2_Vol & 0xff);
							temp_frame[16] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].IN3_Vol & 0xff);
							temp_frame[17] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].IN4_Vol & 0xff);
							temp_frame[18] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].IN5_Vol & 0xff);
							temp_frame[19] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].IN6_Vol & 0xff);
							temp_frame[20] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].none2& 0xff);
							temp_frame[21] = (byte) (DataStruct.SendDeviceData.OUT_CH[DataStruct.SendDeviceData.ChannelID].none3& 0xff);

						}
							break;
						}

					}
				}
			}

			else if (DataStruct.SendDeviceData.DataType == Define.SYSTEM) {
				// Each source volume is sent as a single byte, so only its low 8 bits reach the
				// device.
				if (DataStruct.SendDeviceData.ChannelID == Define.SYSTEM_INPUT_VOL) { // 各音源音量

					temp_frame[14] = (byte) (DataStruct.SendDeviceData.SYS.HighLevelVol & 0xff);
					temp_frame[15] = (byte) (DataStruct.SendDeviceData.SYS.LowlevelVol & 0xff);
					temp_frame[16] = (byte) (DataStruct.SendDeviceData.SYS.BluetoothVol & 0xff);
					temp_frame[17] = (byte) (DataStruct.SendDeviceData.SYS.DigitVol & 0xff);
					temp_frame[18] = (byte) (DataStruct.SendDeviceData.SYS.PlayerVol & 0xff);
					temp_frame[19] = (byte) (DataStruct.SendDeviceData.SYS.none6 & 0xff);
					temp_frame[20] = (byte) (DataStruct.SendDeviceData.SYS.none7 & 0xff);
					temp_frame[21] = (byte) (DataStruct.SendDeviceData.SYS.none8 & 0xff);

				} else if (DataStruct.SendDeviceData.ChannelID == Define.SYSTEM_DATA) { // 总音量

					// main_vol is the only 16-bit field of this block and fills bytes 16 and 17.
					// MainvolMuteFlg at byte 19 is the value ReadGroup and SaveGroupData force to
					// 0 in their first SYSTEM_DATA frame.
					temp_frame[14] = (byte) (DataStruct.SendDeviceData.SYS.input_source & 0xff);
					temp_frame[15] = (byte) (DataStruct.SendDeviceData.SYS.SourceDefine & 0xff);
					temp_frame[16] = (byte) (DataStruct.SendDeviceData.SYS.main_vol & 0xff);
					temp_frame[17] = (byte) (DataStruct.SendDeviceData.SYS.main_vol >> 8 & 0xff);
					temp_frame[18] = (byte) (DataStruct.SendDeviceData.SYS.noisegate_t& 0xff);
					temp_frame[19] = (byte) (DataStruct.SendDeviceData.SYS.MainvolMuteFlg & 0xff);
					temp_frame[20] = (byte) (DataStruct.SendDeviceData.SYS.SYS_CH_modle& 0xff);
					temp_frame[21] = (byte) (DataStruct.SendDeviceData.SYS.none1& 0xff);

				} else if (DataStruct.SendDeviceData.ChannelID == Define.USER_GROUP) { // 分组信息

					// The group row comes from RcvDeviceData, not SendDeviceData, at index UserID.
					// DeleteGroup and SaveGroupData depend on this, and the row must hold at least
					// 16 entries.
					for (int m = 0; m < 16; m++) {
						temp_frame[m + 14] = (byte) (DataStruct.RcvDeviceData.SYS.UserGroup[DataStruct.SendDeviceData.UserID][m] & 0xff);
					}

				}

			} else if (DataStruct.SendDeviceData.DataType == Define.PLAYER) {
				if (DataStruct.SendDeviceData.ChannelID == Define.operation_command) { // 当前操作信息

					// Operation and parameter come from RcvDeviceData.PLAYER, which SendOperation
					// sets just before queuing. The parameter is 16-bit little-endian, and the
					// last five bytes go out as zero.
					temp_frame[14] = (byte) (DataStruct.RcvDeviceData.PLAYER.current_operation & 0xff);
					temp_frame[15] = (byte) (DataStruct.RcvDeviceData.PLAYER.current_parameter & 0xff);
					temp_frame[16] = (byte) (DataStruct.RcvDeviceData.PLAYER.current_parameter >> 8 & 0xff);
					temp_frame[17] = (byte) (0);
					temp_frame[18] = (byte) (0);
					temp_frame[19] = (byte) (0);
					temp_frame[20] = (byte) (0);
					temp_frame[21] = (byte) (0);

				}
			}
		}

		
		// Same checksum rule as in listSend_to_data: XOR of bytes 4 through 13 + DataLen.
		byte xor = temp_frame[4];
		
		for (int i = 0; i < DataStruct.SendDeviceData.DataLen + 9; i++) {
			xor ^= temp_frame[i + 5];
		}
		temp_frame[DataStruct.SendDeviceData.DataLen + 16 - 2] = xor;
		temp_frame[DataStruct.SendDeviceData.DataLen + 16 - 1] = (byte) Define.FrameEnd;
		
		// flg false copies exactly DataLen + 16 bytes and appends them to SendbufferList.
		if (flg == false) {

			byte temp[] = new byte[DataStruct.SendDeviceData.DataLen + 16];
			for (int i = 0; i < DataStruct.SendDeviceData.DataLen + 16; i++) {
				temp[i] = temp_frame[i];
			}
			DataStruct.SendbufferList.add(temp);
			
		}
		else{
			// flg true skips SendbufferList: the full 816-byte array is passed with its used
			// length, without waiting for frames already in the queue.
			ServiceConn.SPP_LESendPack(temp_frame, DataStruct.SendDeviceData.DataLen + 16);
		}

	}

	/**
	 * Switches the device to a stored group and reloads its output channels. It queues a
	 * SYSTEM_DATA write with MainvolMuteFlg forced to 0, then one OUTPUT read per channel with
	 * UserID mgroup. A second SYSTEM_DATA write follows, carrying the received MainvolMuteFlg, so
	 * the reads sit between the two writes in SendbufferList. first_connect is set false here,
	 * where InitLoad sets it true, and the ShowLoading broadcast with state true goes out once the
	 * frames are queued.
	 */
	public static void ReadGroup(int mgroup, Context m_context) {
		Define.read_and_save = true;
		DataStruct.first_connect = false;
		Define.U0SynDataSucessFlg = false;
		MacCfg.ChannelConSLR = 0;
		MacCfg.ChannelConRLR = 0;
		MacCfg.ChannelConFLR = 0;
		// Send_to_data takes the SYSTEM_DATA payload from SendDeviceData.SYS, so the received
		// values are copied in before the header is set and the frame is built.
		DataStruct. SendDeviceData.SYS.input_source = DataStruct.RcvDeviceData.SYS.input_source;
		DataStruct. SendDeviceData.SYS.SourceDefine = DataStruct.RcvDeviceData.SYS.SourceDefine;
		DataStruct. SendDeviceData.SYS.main_vol = DataStruct.RcvDeviceData.SYS.main_vol;
		DataStruct. SendDeviceData.SYS.noisegate_t = DataStruct.RcvDeviceData.SYS.noisegate_t;
		DataStruct. SendDeviceData.SYS.MainvolMuteFlg = 0;
		DataStruct. SendDeviceData.SYS.SYS_CH_modle = DataStruct.RcvDeviceData.SYS.SYS_CH_modle;
		DataStruct. SendDeviceData.SYS.none1 = DataStruct.RcvDeviceData.SYS.none1;
		DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		DataStruct. SendDeviceData.ChannelID  =  Define.SYSTEM_DATA;            
		DataStruct. SendDeviceData.DataID  =   0x00;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  8;   
		// U0SendFrameFlg is set to 1 before each write here, as Compared and SaveGroupData also
		// do.
		DataStruct.U0SendFrameFlg = 1;
		Send_to_data(false);

		// 读该分组下所有OUT参数
		for (int channel = 0; channel < MacCfg.OUT_CH_MAX_USE; channel++) {
			DataStruct. SendDeviceData.FrameType =  Define.READ;             
			DataStruct. SendDeviceData.DeviceID  =  0X01;             
			// UserID carries the group number, so each channel read applies to that group; DataID
			// 0 with DataLen 0 makes it a header-only request.
			DataStruct. SendDeviceData.UserID  =   mgroup;                 
			DataStruct. SendDeviceData.DataType  =  Define.OUTPUT;             
			DataStruct. SendDeviceData.ChannelID  =  channel;            
			DataStruct. SendDeviceData.DataID  =   0x00;              
			DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
			DataStruct. SendDeviceData.PcCustom     =  0;             
			DataStruct. SendDeviceData.DataLen     =  0;   
			DataStruct.U0SendFrameFlg = 1;
			Send_to_data(false);
		}

		DataStruct. SendDeviceData.SYS.input_source = DataStruct.RcvDeviceData.SYS.input_source;
		DataStruct. SendDeviceData.SYS.SourceDefine = DataStruct.RcvDeviceData.SYS.SourceDefine;
		DataStruct. SendDeviceData.SYS.main_vol = DataStruct.RcvDeviceData.SYS.main_vol;
		DataStruct. SendDeviceData.SYS.noisegate_t = DataStruct.RcvDeviceData.SYS.noisegate_t;
		// The second write carries the received MainvolMuteFlg where the first carried 0; the
		// other fields are copied again from RcvDeviceData.
		DataStruct. SendDeviceData.SYS.MainvolMuteFlg = DataStruct.RcvDeviceData.SYS.MainvolMuteFlg;
		DataStruct. SendDeviceData.SYS.SYS_CH_modle = DataStruct.RcvDeviceData.SYS.SYS_CH_modle;
		DataStruct. SendDeviceData.SYS.none1 = DataStruct.RcvDeviceData.SYS.none1;
		DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		DataStruct. SendDeviceData.ChannelID  =  Define.SYSTEM_DATA;            
		DataStruct. SendDeviceData.DataID  =   0x00;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  8;   
		DataStruct.U0SendFrameFlg = 1;
		Send_to_data(false);

		// Sends ShowLoading with state true as soon as the frames are queued, before any reply
		// arrives.
		Intent intent = new Intent();
		 intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
		 intent.putExtra("msg", Define.BoardCast_FlashUI_ShowLoading);
		 intent.putExtra("state", true);
		 m_context.sendBroadcast(intent);
		System.out.println("BUG 刷新界面11111");
	}

	/**
	 * Copies one output channel's settings onto another inside RcvDeviceData only: every EQ band,
	 * plus mute, polar, gain, reduce_threshold and both crossover sides. delay, reduce_gain and
	 * the mixer volumes keep the target's own values. No frame is queued; a later Compared(true)
	 * would find the changed fields and queue writes for them.
	 */
	public static void channelDataCopy(int from_channel, int to_channel) {
		for (int i = 0; i < Define.MAX_OUT_EQ; i++) {
			DataStruct.RcvDeviceData.OUT_CH[to_channel].EQ[i].freq = DataStruct.RcvDeviceData.OUT_CH[from_channel].EQ[i].freq;
			DataStruct.RcvDeviceData.OUT_CH[to_channel].EQ[i].level = DataStruct.RcvDeviceData.OUT_CH[from_channel].EQ[i].level;
			DataStruct.RcvDeviceData.OUT_CH[to_channel].EQ[i].bw = DataStruct.RcvDeviceData.OUT_CH[from_channel].EQ[i].bw;
			DataStruct.RcvDeviceData.OUT_CH[to_channel].EQ[i].shf_db = DataStruct.RcvDeviceData.OUT_CH[from_channel].EQ[i].shf_db;
			DataStruct.RcvDeviceData.OUT_CH[to_channel].EQ[i].type = DataStruct.RcvDeviceData.OUT_CH[from_channel].EQ[i].type;
		}
		DataStruct.RcvDeviceData.OUT_CH[to_channel].mute = DataStruct.RcvDeviceData.OUT_CH[from_channel].mute;
		DataStruct.RcvDeviceData.OUT_CH[to_channel].polar = DataStruct.RcvDeviceData.OUT_CH[from_channel].polar;
		DataStruct.RcvDeviceData.OUT_CH[to_channel].gain = DataStruct.RcvDeviceData.OUT_CH[from_channel].gain;
		DataStruct.RcvDeviceData.OUT_CH[to_channel].reduce_threshold = DataStruct.RcvDeviceData.OUT_CH[from_channel].reduce_threshold;
		DataStruct.RcvDeviceData.OUT_CH[to_channel].h_freq = DataStruct.RcvDeviceData.OUT_CH[from_channel].h_freq;
		DataStruct.RcvDeviceData.OUT_CH[to_channel].h_filter = DataStruct.RcvDeviceData.OUT_CH[from_channel].h_filter;
		DataStruct.RcvDeviceData.OUT_CH[to_channel].h_level = DataStruct.RcvDeviceData.OUT_CH[from_channel].h_level;
		DataStruct.RcvDeviceData.OUT_CH[to_channel].l_freq = DataStruct.RcvDeviceData.OUT_CH[from_channel].l_freq;
		DataStruct.RcvDeviceData.OUT_CH[to_channel].l_filter = DataStruct.RcvDeviceData.OUT_CH[from_channel].l_filter;
		DataStruct.RcvDeviceData.OUT_CH[to_channel].l_level = DataStruct.RcvDeviceData.OUT_CH[from_channel].l_level;
	}
	
	/**
	 * 比较数据不等 手机的数据如果与设备保存的数据不一致 就发送 保证数据一致
	 * 比较手机上的code info 和设备的上code info
	 * @param ext_flg 为true时把不一致的数据加入发送队列
	 */
	
	public static void Compared(boolean ext_flg) {
		// Missing snapshots are replaced by fresh Data objects, so the comparisons below never
		// dereference null.
		if(DataStruct.SendDeviceData==null)
		{
			DataStruct.SendDeviceData=new Data();
		}
		if(DataStruct.RcvDeviceData==null)
		{
			DataStruct.RcvDeviceData=new Data();
		}


		// Each group compares Send with Rcv. On any difference the whole group is copied from Rcv
		// into Send, and only then is the header set, because Send_to_data builds the payload from
		// those just-updated SendDeviceData fields. With ext_flg false the copy still happens, so
		// SendDeviceData catches up with RcvDeviceData without queuing a frame.
		if (DataStruct.SendDeviceData.SYS.input_source !=DataStruct.RcvDeviceData.SYS.input_source
				|| DataStruct.SendDeviceData.SYS.SourceDefine !=DataStruct.RcvDeviceData.SYS.SourceDefine
				|| DataStruct.SendDeviceData.SYS.main_vol !=DataStruct.RcvDeviceData.SYS.main_vol
				|| DataStruct.SendDeviceData.SYS.noisegate_t !=DataStruct.RcvDeviceData.SYS.noisegate_t
				|| DataStruct.SendDeviceData.SYS.MainvolMuteFlg !=DataStruct.RcvDeviceData.SYS.MainvolMuteFlg
				|| DataStruct.SendDeviceData.SYS.SYS_CH_modle !=DataStruct.RcvDeviceData.SYS.SYS_CH_modle
				||DataStruct.SendDeviceData.SYS.none1 !=DataStruct.RcvDeviceData.SYS.none1
				
		) {
			
			DataStruct.SendDeviceData.SYS.input_source = DataStruct.RcvDeviceData.SYS.input_source;
			DataStruct.SendDeviceData.SYS.SourceDefine = DataStruct.RcvDeviceData.SYS.SourceDefine ;
			DataStruct.SendDeviceData.SYS.main_vol  = DataStruct.RcvDeviceData.SYS.main_vol ;
			DataStruct.SendDeviceData.SYS.noisegate_t = DataStruct.RcvDeviceData.SYS.noisegate_t ;
			DataStruct.SendDeviceData.SYS.MainvolMuteFlg = DataStruct.RcvDeviceData.SYS. MainvolMuteFlg;
			DataStruct.SendDeviceData.SYS.SYS_CH_modle = DataStruct.RcvDeviceData.SYS.SYS_CH_modle ;
			DataStruct.SendDeviceData.SYS.none1  = DataStruct.RcvDeviceData.SYS.none1 ;
			
		if(ext_flg){
			DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
			DataStruct. SendDeviceData.DeviceID  =  0X01;             
			DataStruct. SendDeviceData.UserID  =   0;                 
			DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
			DataStruct. SendDeviceData.ChannelID  =  Define.SYSTEM_DATA;            
			DataStruct. SendDeviceData.DataID  =   0x00;              
			DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
			DataStruct. SendDeviceData.PcCustom     =  0;             
			DataStruct. SendDeviceData.DataLen     =  8;   
			DataStruct.U0SendFrameFlg = 1; 
		Send_to_data(false);
		}
		}
		// Source-volume group: any difference queues one SYSTEM_INPUT_VOL write carrying all eight
		// single-byte values.
		if ( DataStruct.SendDeviceData.SYS.HighLevelVol !=DataStruct.RcvDeviceData.SYS.HighLevelVol
				|| DataStruct.SendDeviceData.SYS.LowlevelVol !=DataStruct.RcvDeviceData.SYS.LowlevelVol
				||  DataStruct.SendDeviceData.SYS.BluetoothVol !=DataStruct.RcvDeviceData.SYS.BluetoothVol
				|| DataStruct.SendDeviceData.SYS.DigitVol !=DataStruct.RcvDeviceData.SYS.DigitVol
				|| DataStruct.SendDeviceData.SYS.PlayerVol !=DataStruct.RcvDeviceData.SYS.PlayerVol
				||  DataStruct.SendDeviceData.SYS.none6 !=DataStruct.RcvDeviceData.SYS.none6
				|| DataStruct.SendDeviceData.SYS.none7 !=DataStruct.RcvDeviceData.SYS.none7
				|| DataStruct.SendDeviceData.SYS.none8 !=DataStruct.RcvDeviceData.SYS.none8
) {
			
	
			DataStruct.SendDeviceData.SYS.HighLevelVol = DataStruct.RcvDeviceData.SYS.HighLevelVol ;
			DataStruct.SendDeviceData.SYS.LowlevelVol  = DataStruct.RcvDeviceData.SYS.LowlevelVol ;
			DataStruct.SendDeviceData.SYS.BluetoothVol   = DataStruct.RcvDeviceData.SYS.BluetoothVol ;
			DataStruct.SendDeviceData.SYS.DigitVol  = DataStruct.RcvDeviceData.SYS.DigitVol ;
			DataStruct.SendDeviceData.SYS.PlayerVol  = DataStruct.RcvDeviceData.SYS.PlayerVol ;
			DataStruct.SendDeviceData.SYS.none6 = DataStruct.RcvDeviceData.SYS.none6 ;
			DataStruct.SendDeviceData.SYS.none7  = DataStruct.RcvDeviceData.SYS.none7;
			DataStruct.SendDeviceData.SYS.none8  = DataStruct.RcvDeviceData.SYS.none8;	
				
			if(ext_flg){
				DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
				DataStruct. SendDeviceData.DeviceID  =  0X01;             
				DataStruct. SendDeviceData.UserID  =   0;                 
				DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
				DataStruct. SendDeviceData.ChannelID  =  Define.SYSTEM_INPUT_VOL;            
				DataStruct. SendDeviceData.DataID  =   0x00;              
				DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
				DataStruct. SendDeviceData.PcCustom     =  0;             
				DataStruct. SendDeviceData.DataLen     =  8;   
				DataStruct.U0SendFrameFlg = 1; 
				Send_to_data(false);
			}					
		
		}
		

		// Only input channel 2 is compared. A difference queues an INPUT write with DataID 0x09,
		// which Send_to_data lays out from IN_CH[2] when DataLen differs from IN_LEN.
		if (DataStruct.SendDeviceData.IN_CH[2].feedback !=DataStruct.RcvDeviceData.IN_CH[2].feedback
				|| DataStruct.SendDeviceData.IN_CH[2].polar != DataStruct.RcvDeviceData.IN_CH[2].polar
				|| DataStruct.SendDeviceData.IN_CH[2].mode != DataStruct.RcvDeviceData.IN_CH[2].mode
				|| DataStruct.SendDeviceData.IN_CH[2].mute != DataStruct.RcvDeviceData.IN_CH[2].mute
				|| DataStruct.SendDeviceData.IN_CH[2].delay != DataStruct.RcvDeviceData.IN_CH[2].delay
				|| DataStruct.SendDeviceData.IN_CH[2].Valume != DataStruct.RcvDeviceData.IN_CH[2].Valume
				) {
            	
				DataStruct.SendDeviceData.IN_CH[2].feedback = DataStruct.RcvDeviceData.IN_CH[2].feedback;
				DataStruct.SendDeviceData.IN_CH[2].polar  =  DataStruct.RcvDeviceData.IN_CH[2].polar;
				DataStruct.SendDeviceData.IN_CH[2].mute  =  DataStruct.RcvDeviceData.IN_CH[2].mute;
				DataStruct.SendDeviceData.IN_CH[2].mode  =  DataStruct.RcvDeviceData.IN_CH[2].mode;
				DataStruct.SendDeviceData.IN_CH[2].delay  =  DataStruct.RcvDeviceData.IN_CH[2].delay;
				DataStruct.SendDeviceData.IN_CH[2].Valume   =   DataStruct.RcvDeviceData.IN_CH[2].Valume;
				System.out.println("BUG 这里不刷新--"+(DataStruct.RcvDeviceData.IN_CH[2].Valume));
				if(ext_flg){
					DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
					DataStruct. SendDeviceData.DeviceID  =  0X01;             
					DataStruct. SendDeviceData.UserID  =   0;                 
					DataStruct. SendDeviceData.DataType  =  Define.INPUT;             
					DataStruct. SendDeviceData.ChannelID  =  2;            
					DataStruct. SendDeviceData.DataID  =   0x09;              
					DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
					DataStruct. SendDeviceData.PcCustom     =  0;             
					DataStruct. SendDeviceData.DataLen     =  8;   
					DataStruct.U0SendFrameFlg = 1; 
					Send_to_data(false);
				}							
				
			}



		// EQ bands are compared one at a time, so an edit to one band queues one 8-byte write
		// whose DataID is that band index. At most this loop queues OUT_CH_MAX_USE × MAX_OUT_EQ
		// frames.
		for (int j = 0; j < MacCfg.OUT_CH_MAX_USE; j++) {

			for (int i = 0; i < Define.MAX_OUT_EQ; i++) {
				// 比较 EQ 是否不同
				if (DataStruct.SendDeviceData.OUT_CH[j].EQ[i].freq !=DataStruct.RcvDeviceData.OUT_CH[j].EQ[i].freq
						|| DataStruct.SendDeviceData.OUT_CH[j].EQ[i].level != DataStruct.RcvDeviceData.OUT_CH[j].EQ[i].level
						|| DataStruct.SendDeviceData.OUT_CH[j].EQ[i].bw != DataStruct.RcvDeviceData.OUT_CH[j].EQ[i].bw
						|| DataStruct.SendDeviceData.OUT_CH[j].EQ[i].shf_db !=DataStruct.RcvDeviceData.OUT_CH[j].EQ[i].shf_db
						|| DataStruct.SendDeviceData.OUT_CH[j].EQ[i].type != DataStruct.RcvDeviceData.OUT_CH[j].EQ[i].type
						) {
					
					DataStruct.SendDeviceData.OUT_CH[j].EQ[i].freq = DataStruct.RcvDeviceData.OUT_CH[j].EQ[i].freq;	             
					DataStruct.SendDeviceData.OUT_CH[j].EQ[i].level = DataStruct.RcvDeviceData.OUT_CH[j].EQ[i].level;	                   
					DataStruct.SendDeviceData.OUT_CH[j].EQ[i].bw = DataStruct.RcvDeviceData.OUT_CH[j].EQ[i].bw;			                   
					DataStruct.SendDeviceData.OUT_CH[j].EQ[i].shf_db = DataStruct.RcvDeviceData.OUT_CH[j].EQ[i].shf_db;             
					DataStruct.SendDeviceData.OUT_CH[j].EQ[i].type = DataStruct.RcvDeviceData.OUT_CH[j].EQ[i].type;
					if(ext_flg){
						DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
						DataStruct. SendDeviceData.DeviceID  =  0X01;             
						DataStruct. SendDeviceData.UserID  =   0;                 
						DataStruct. SendDeviceData.DataType  =  Define.OUTPUT;             
						DataStruct. SendDeviceData.ChannelID  =  j;            
						DataStruct. SendDeviceData.DataID  =   i;              
						DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
						DataStruct. SendDeviceData.PcCustom     =  0;             
						DataStruct. SendDeviceData.DataLen     =  8;  
						DataStruct.U0SendFrameFlg = 1; 
						Send_to_data(false);
					}
			}

            }
		}

		// Three separate blocks per channel; each difference queues its own write with DataID
		// output_gain, output_freq or output_mixer, matching the cases in Send_to_data.
		for (int j = 0; j < MacCfg.OUT_CH_MAX_USE; j++) {
			 // channel alg 
			if (DataStruct.SendDeviceData.OUT_CH[j].mute !=DataStruct.RcvDeviceData.OUT_CH[j].mute
				|| DataStruct.SendDeviceData.OUT_CH[j].polar !=DataStruct.RcvDeviceData.OUT_CH[j].polar
				|| DataStruct.SendDeviceData.OUT_CH[j].gain !=DataStruct.RcvDeviceData.OUT_CH[j].gain
				|| DataStruct.SendDeviceData.OUT_CH[j].delay !=DataStruct.RcvDeviceData.OUT_CH[j].delay
				|| DataStruct.SendDeviceData.OUT_CH[j].reduce_gain !=DataStruct.RcvDeviceData.OUT_CH[j].reduce_gain
				|| DataStruct.SendDeviceData.OUT_CH[j].reduce_threshold !=DataStruct.RcvDeviceData.OUT_CH[j].reduce_threshold
	    		) {
					   
			    	
					DataStruct.SendDeviceData.OUT_CH[j].mute = DataStruct.RcvDeviceData.OUT_CH[j].mute;                 //   静音
					DataStruct.SendDeviceData.OUT_CH[j].polar = DataStruct.RcvDeviceData.OUT_CH[j].polar;                      //   极性
					DataStruct.SendDeviceData.OUT_CH[j].gain = DataStruct.RcvDeviceData.OUT_CH[j].gain;								   //  音量  
					DataStruct.SendDeviceData.OUT_CH[j].delay  = DataStruct.RcvDeviceData.OUT_CH[j].delay;								   //  延迟
					DataStruct.SendDeviceData.OUT_CH[j].reduce_gain =  DataStruct.RcvDeviceData.OUT_CH[j].reduce_gain;                //  压缩增益
					DataStruct.SendDeviceData.OUT_CH[j].reduce_threshold = DataStruct.RcvDeviceData.OUT_CH[j].reduce_threshold;
					if(ext_flg){
                            
							DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
							DataStruct. SendDeviceData.DeviceID  =  0X01;             
							DataStruct. SendDeviceData.UserID  =   0;                 
							DataStruct. SendDeviceData.DataType  =  Define.OUTPUT;             
							DataStruct. SendDeviceData.ChannelID  =   j;            
							DataStruct. SendDeviceData.DataID  =   Define.output_gain;              
							DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
							DataStruct. SendDeviceData.PcCustom     =  0;             
							DataStruct. SendDeviceData.DataLen     =  8;   
							DataStruct.U0SendFrameFlg = 1; 
							Send_to_data(false);
					}
			}


			// 高低通滤波器
			if (DataStruct.SendDeviceData.OUT_CH[j].h_freq !=DataStruct.RcvDeviceData.OUT_CH[j].h_freq
						|| DataStruct.SendDeviceData.OUT_CH[j].h_filter !=DataStruct.RcvDeviceData.OUT_CH[j].h_filter
						|| DataStruct.SendDeviceData.OUT_CH[j].h_level !=DataStruct.RcvDeviceData.OUT_CH[j].h_level
						|| DataStruct.SendDeviceData.OUT_CH[j].l_freq !=DataStruct.RcvDeviceData.OUT_CH[j].l_freq
						|| DataStruct.SendDeviceData.OUT_CH[j].l_filter !=DataStruct.RcvDeviceData.OUT_CH[j].l_filter
						|| DataStruct.SendDeviceData.OUT_CH[j].l_level!=DataStruct.RcvDeviceData.OUT_CH[j].l_level					
						) {
						
						DataStruct.SendDeviceData.OUT_CH[j].h_freq =  DataStruct.RcvDeviceData.OUT_CH[j].h_freq;			                   
						DataStruct.SendDeviceData.OUT_CH[j].h_filter =  DataStruct.RcvDeviceData.OUT_CH[j].h_filter;		                   
						DataStruct.SendDeviceData.OUT_CH[j].h_level = DataStruct.RcvDeviceData.OUT_CH[j].h_level;	
						DataStruct.SendDeviceData.OUT_CH[j].l_freq =  DataStruct.RcvDeviceData.OUT_CH[j].l_freq;			                   
						DataStruct.SendDeviceData.OUT_CH[j].l_filter =  DataStruct.RcvDeviceData.OUT_CH[j].l_filter;		                   
						DataStruct.SendDeviceData.OUT_CH[j].l_level =  DataStruct.RcvDeviceData.OUT_CH[j].l_level;	             
						
						if(ext_flg){
								{
									DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
									DataStruct. SendDeviceData.DeviceID  =  0X01;             
									DataStruct. SendDeviceData.UserID  =   0;                 
									DataStruct. SendDeviceData.DataType  =  Define.OUTPUT;             
									DataStruct. SendDeviceData.ChannelID  =   j;            
									DataStruct. SendDeviceData.DataID  =   Define.output_freq;              
									DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
									DataStruct. SendDeviceData.PcCustom     =  0;             
									DataStruct. SendDeviceData.DataLen     =  8;   
									DataStruct.U0SendFrameFlg = 1; 
				
									Send_to_data(false);
				
								}
						}
			}						
			

			// 各输入音量
			if (DataStruct.SendDeviceData.OUT_CH[j].IN1_Vol !=DataStruct.RcvDeviceData.OUT_CH[j].IN1_Vol
						|| DataStruct.SendDeviceData.OUT_CH[j].IN2_Vol !=DataStruct.RcvDeviceData.OUT_CH[j].IN2_Vol
						|| DataStruct.SendDeviceData.OUT_CH[j].IN3_Vol!=DataStruct.RcvDeviceData.OUT_CH[j].IN3_Vol
						|| DataStruct.SendDeviceData.OUT_CH[j].IN4_Vol !=DataStruct.RcvDeviceData.OUT_CH[j].IN4_Vol
						|| DataStruct.SendDeviceData.OUT_CH[j].IN5_Vol !=DataStruct.RcvDeviceData.OUT_CH[j].IN5_Vol
						|| DataStruct.SendDeviceData.OUT_CH[j].IN6_Vol !=DataStruct.RcvDeviceData.OUT_CH[j].IN6_Vol
						|| DataStruct.SendDeviceData.OUT_CH[j].none2 !=DataStruct.RcvDeviceData.OUT_CH[j].none2
						|| DataStruct.SendDeviceData.OUT_CH[j].none3 !=DataStruct.RcvDeviceData.OUT_CH[j].none3					
					    ) {
				    	       
					DataStruct.SendDeviceData.OUT_CH[j].IN1_Vol =  DataStruct.RcvDeviceData.OUT_CH[j].IN1_Vol;
					DataStruct.SendDeviceData.OUT_CH[j].IN2_Vol =  DataStruct.RcvDeviceData.OUT_CH[j].IN2_Vol;
					DataStruct.SendDeviceData.OUT_CH[j].IN3_Vol  =  DataStruct.RcvDeviceData.OUT_CH[j].IN3_Vol;
					DataStruct.SendDeviceData.OUT_CH[j].IN4_Vol  =  DataStruct.RcvDeviceData.OUT_CH[j].IN4_Vol;
					DataStruct.SendDeviceData.OUT_CH[j].IN5_Vol  =  DataStruct.RcvDeviceData.OUT_CH[j].IN5_Vol;
					DataStruct.SendDeviceData.OUT_CH[j].IN6_Vol  =  DataStruct.RcvDeviceData.OUT_CH[j].IN6_Vol;
					DataStruct.SendDeviceData.OUT_CH[j].none2  =  DataStruct.RcvDeviceData.OUT_CH[j].none2;
					DataStruct.SendDeviceData.OUT_CH[j].none3  =  DataStruct.RcvDeviceData.OUT_CH[j].none3;					
			
					if(ext_flg){
						{
							DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
							DataStruct. SendDeviceData.DeviceID  =  0X01;             
							DataStruct. SendDeviceData.UserID  =   0;                 
							DataStruct. SendDeviceData.DataType  =  Define.OUTPUT;             
							DataStruct. SendDeviceData.ChannelID  =    j;            
							DataStruct. SendDeviceData.DataID  =   Define.output_mixer;              
							DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
							DataStruct. SendDeviceData.PcCustom     =  0;             
							DataStruct. SendDeviceData.DataLen     =  8;   
							DataStruct.U0SendFrameFlg = 1; 
		
							Send_to_data(false);
		
						}
					}
			}						

		}

	}
	/**
	 * Unpacks a received channel block into RcvDeviceData: dataType 2 fills IN_CH[channel], 3
	 * fills OUT_CH[channel], and any other value changes nothing. read_buf holds one byte value
	 * per int, and 16-bit fields are read low byte first. The field order matches what
	 * FillSedDataStruct packs, but the output block here goes on past none3 to none11.
	 */
	public  static  void  FillRecDataStruct(int dataType, int channel,int[] read_buf,boolean HighdataLen_flg){
		
		

		int i=0;
		int num=0;
		if(HighdataLen_flg)
		{
			// With HighdataLen_flg true, parsing starts at index 10, skipping the first 10 entries
			// of read_buf.
			num+=10;
		}

		
		if (dataType==2) {
				
				// parameter
				for(i=0;i<Define.MAX_IN_EQ;i++)
				{
					// Java evaluates the left operand first, so the first entry is the low byte
					// and the second the high byte; 0xE8 then 0x03 gives 232 + 3 × 256 = 1000.
					DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].freq  = read_buf[num++] + read_buf[num++]*256;     //     中心频率
					DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].level  = read_buf[num++] + read_buf[num++]*256;     //      增益
					DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].bw   = read_buf[num++] + read_buf[num++]*256;      //      带宽
					DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].shf_db = read_buf[num++];                            //      shelf 增益


					DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].type = read_buf[num++];						               				//      EQ滤波器的类型
				}
				// After MAX_IN_EQ bands of 8 entries each, the input block ends with feedback,
				// polar, mode, mute, a 16-bit delay and a 16-bit Valume, 8 more entries.
				DataStruct.RcvDeviceData.IN_CH[channel].feedback = read_buf[num++];			
				DataStruct.RcvDeviceData.IN_CH[channel].polar  = read_buf[num++];      
				DataStruct.RcvDeviceData.IN_CH[channel].mode  = read_buf[num++];                 
				DataStruct.RcvDeviceData.IN_CH[channel].mute  = read_buf[num++];             
				DataStruct.RcvDeviceData.IN_CH[channel].delay   = read_buf[num++] + read_buf[num++]*256;
				DataStruct.RcvDeviceData.IN_CH[channel].Valume       = (read_buf[num++] + read_buf[num++]*256);
				

			
			}
			else if (dataType==3) {
				
				// parameter
				for(i=0;i<Define.MAX_OUT_EQ;i++)
				{
					// Each output EQ band also takes 8 entries, so the channel fields start at
					// index MAX_OUT_EQ × 8, plus 10 with HighdataLen_flg.
					DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].freq  = read_buf[num++] + read_buf[num++]*256;     //     中心频率
					DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].level  = read_buf[num++] + read_buf[num++]*256;     //      增益
					DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].bw   = read_buf[num++] + read_buf[num++]*256;      //      带宽
					DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].shf_db = read_buf[num++];                            //      shelf 增益
					DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].type = read_buf[num++];						               				//      EQ滤波器的类型
					
				}
				
				// The channel part takes 32 entries: 16 for the gain and crossover fields, 6 mixer
				// volumes, and none2 through none11. read_buf must therefore hold MAX_OUT_EQ × 8 +
				// 32 entries from the start offset.
				DataStruct.RcvDeviceData.OUT_CH[channel].mute  = read_buf[num++];               //   静音
				DataStruct.RcvDeviceData.OUT_CH[channel].polar  = read_buf[num++];               //   极性
				DataStruct.RcvDeviceData.OUT_CH[channel].gain  = read_buf[num++] + read_buf[num++]*256;               //  音量  
				DataStruct.RcvDeviceData.OUT_CH[channel].delay  = read_buf[num++] + read_buf[num++]*256;               //  延迟
				DataStruct.RcvDeviceData.OUT_CH[channel].reduce_gain   = read_buf[num++];            //  压缩增益
				DataStruct.RcvDeviceData.OUT_CH[channel].reduce_threshold   = read_buf[num++];            //压缩阈值
				DataStruct.RcvDeviceData.OUT_CH[channel].h_freq  = read_buf[num++] + read_buf[num++]*256;
				
				DataStruct.RcvDeviceData.OUT_CH[channel].h_filter        = read_buf[num++];
				DataStruct.RcvDeviceData.OUT_CH[channel].h_level         = read_buf[num++];
				
				
				DataStruct.RcvDeviceData.OUT_CH[channel].l_freq         = read_buf[num++] + read_buf[num++]*256;
				DataStruct.RcvDeviceData.OUT_CH[channel].l_filter        = read_buf[num++];
				DataStruct.RcvDeviceData.OUT_CH[channel].l_level           = read_buf[num++];
				
				DataStruct.RcvDeviceData.OUT_CH[channel].IN1_Vol           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].IN2_Vol           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].IN3_Vol           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].IN4_Vol           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].IN5_Vol           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].IN6_Vol           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].none2           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].none3           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].none4           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].none5           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].none6           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].none7           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].none8           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].none9           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].none10           = read_buf[num++] ;
				DataStruct.RcvDeviceData.OUT_CH[channel].none11           = read_buf[num++] ;
			
			}	
		
	}

	/**
	 * Checks SendbufferList, the queue Send_to_data fills when flg is false and that InitLoad and
	 * Factoty clear.
	 */
	public static boolean isListNull() {    //判断队列是不是空的
		if (DataStruct.SendbufferList.size() <=0 || DataStruct.SendbufferList == null || DataStruct.SendbufferList.isEmpty()) {               //如果队列为空 则返回true
			return true;
		}
		return false;
	}

	/**
	 * Same check for sendListbufferList, the queue that listSend_to_data fills.
	 */
	public static boolean isBleListNull() {    //判断蓝牙队列是不是空的
		if (DataStruct.sendListbufferList.size() <=0 || DataStruct.sendListbufferList == null || DataStruct.sendListbufferList.isEmpty()) {               //如果队列为空 则返回true
			return true;
		}
		return false;
	}
	
	
	   /**
   * 链接的同步数据UI
   * 
   * @param updata_code
   *            1为h_filter 2为h_level 3为h_freq
   *            4为l_filter 5为l_level 6为l_freq
   *            7为增益
   *            13为选中的均衡的带宽
   *            14为选中的均衡的频率
   *            15为选中的均衡的增益
   *            17为全部均衡
   */
	public static void flashLinkDataUI(int updata_code) {
		// The code is kept in MacCfg.UI_Type, where _LINKMODE_FRS reads it to choose which field
		// to mirror onto the linked channel.
		MacCfg.UI_Type = updata_code;
		syncLinkData();

      }
	
	
	/**
	 * Queues the save sequence for mgroup, then broadcasts ShowLoading and AllPage, both with
	 * state false. Both broadcasts go out once the frames are queued, not once the device has
	 * stored them.
	 */
	public static void SaveGroupData(int mgroup,Context m_context){


		SaveGroupData(mgroup);
		Intent intent = new Intent();
		 intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
		 intent.putExtra("msg", Define.BoardCast_FlashUI_ShowLoading);
		 intent.putExtra("state", false);
		 m_context.sendBroadcast(intent);
		 
		Intent inten = new Intent();
		 inten.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
		 inten.putExtra("msg", Define.BoardCast_FlashUI_AllPage);
		 inten.putExtra("state", false);
		 m_context.sendBroadcast(inten);
		
	}
	
	/**
	 * Writes the current RcvDeviceData state to the device as group mgroup. It queues a
	 * SYSTEM_DATA write with MainvolMuteFlg 0, the USER_GROUP row for mgroup unless mgroup is 0, a
	 * full OUT_LEN write per output channel, and a last SYSTEM_DATA write with the received
	 * MainvolMuteFlg. For 6 channels and a nonzero group that is 1 + 1 + 6 + 1 = 9 frames.
	 */
	public static void SaveGroupData(int mgroup){
		


		Define.read_and_save = true;
		Define.U0SynDataSucessFlg = false;
		DataStruct.first_connect =  false;
		System.out.println("BUG 这个的值为=======");
		DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
		DataStruct. SendDeviceData.DeviceID  =  0X01;             
		DataStruct. SendDeviceData.UserID  =   0;                 
		DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
		DataStruct. SendDeviceData.ChannelID  =  Define.SYSTEM_DATA;            
		DataStruct. SendDeviceData.DataID  =   0x00;              
		DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
		DataStruct. SendDeviceData.PcCustom     =  0;             
		DataStruct. SendDeviceData.DataLen     =  8;   
		DataStruct. SendDeviceData.SYS.input_source = DataStruct.RcvDeviceData.SYS.input_source;
		DataStruct. SendDeviceData.SYS.SourceDefine = DataStruct.RcvDeviceData.SYS.SourceDefine ;
		DataStruct. SendDeviceData.SYS.main_vol  = DataStruct.RcvDeviceData.SYS.main_vol ;
		DataStruct. SendDeviceData.SYS.noisegate_t = DataStruct.RcvDeviceData.SYS.noisegate_t ;
		// Forced to 0 in this first frame only; the final frame below sends the received value.
		DataStruct. SendDeviceData.SYS.MainvolMuteFlg =  0;
		DataStruct. SendDeviceData.SYS.SYS_CH_modle = DataStruct.RcvDeviceData.SYS.SYS_CH_modle ;
		DataStruct. SendDeviceData.SYS.none1  = DataStruct.RcvDeviceData.SYS.none1 ;	
		
		DataStruct.U0SendFrameFlg = 1; 
		Send_to_data(false);

		// Group 0 gets no USER_GROUP write, just as InitloadAll reads rows only from 1 upward. The
		// row payload comes from RcvDeviceData.SYS.UserGroup[mgroup].
		if(mgroup!=0){
			DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
			DataStruct. SendDeviceData.DeviceID  =  0X01;             
			DataStruct. SendDeviceData.UserID  =   mgroup;               
			DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
			DataStruct. SendDeviceData.ChannelID  =  Define.USER_GROUP;            
			DataStruct. SendDeviceData.DataID  =   0x00;              
			DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
			DataStruct. SendDeviceData.PcCustom     =  0;             
			DataStruct. SendDeviceData.DataLen     =  16;   
			Send_to_data(false);
	
		}
		
		

		for (int channel = 0; channel < MacCfg.OUT_CH_MAX_USE; channel++) {                   // 送channle数据
			{
				DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
				DataStruct. SendDeviceData.DeviceID  =  0X01;             
				// The (byte) cast turns values above 127 negative, but Send_to_data masks with
				// 0xff; mgroup 200 becomes -56 here and still goes out as 200.
				DataStruct. SendDeviceData.UserID  =   (byte) (mgroup&0xff);                 
				DataStruct. SendDeviceData.DataType  =  Define.OUTPUT;             
				DataStruct. SendDeviceData.ChannelID  =  (byte) (channel&0xff);
				DataStruct. SendDeviceData.DataID  =  0;    
				DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
				DataStruct. SendDeviceData.PcCustom     =  0;             
				// DataLen OUT_LEN makes Send_to_data copy ChannelBuf unchanged, so
				// FillSedDataStruct must fill it before the send call, as the next line does.
				DataStruct. SendDeviceData.DataLen     = Define.OUT_LEN;   
				FillSedDataStruct(3,channel);
				Send_to_data(false);
				
			}
		}
	
		{
			DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
			DataStruct. SendDeviceData.DeviceID  =  0X01;             
			DataStruct. SendDeviceData.UserID  =   0;                 
			DataStruct. SendDeviceData.DataType  =  Define.SYSTEM;             
			DataStruct. SendDeviceData.ChannelID  =  Define.SYSTEM_DATA;            
			DataStruct. SendDeviceData.DataID  =   0x00;              
			DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
			DataStruct. SendDeviceData.PcCustom     =  0;             
			DataStruct. SendDeviceData.DataLen     =  8;   
			// The closing write carries the received MainvolMuteFlg in place of the 0 sent in the
			// first frame.
			DataStruct. SendDeviceData.SYS.input_source = DataStruct.RcvDeviceData.SYS.input_source;
			DataStruct. SendDeviceData.SYS.SourceDefine = DataStruct.RcvDeviceData.SYS.SourceDefine ;
			DataStruct. SendDeviceData.SYS.main_vol  = DataStruct.RcvDeviceData.SYS.main_vol ;
			DataStruct. SendDeviceData.SYS.noisegate_t = DataStruct.RcvDeviceData.SYS.noisegate_t ;
			DataStruct. SendDeviceData.SYS.MainvolMuteFlg = DataStruct.RcvDeviceData.SYS. MainvolMuteFlg;

			DataStruct. SendDeviceData.SYS.SYS_CH_modle = DataStruct.RcvDeviceData.SYS.SYS_CH_modle ;
			DataStruct. SendDeviceData.SYS.none1  = DataStruct.RcvDeviceData.SYS.none1 ;	
			
			DataStruct.U0SendFrameFlg = 1; 
			Send_to_data(false);
	
		}
	
	
	}
	
	/**
	 * Packs one channel of RcvDeviceData into DataStruct.ChannelBuf as byte values: dataType 2
	 * packs IN_CH[channel], 3 packs OUT_CH[channel], and anything else leaves ChannelBuf as it
	 * was. 16-bit fields go low byte first. Send_to_data reads the buffer when DataLen equals
	 * IN_LEN or OUT_LEN.
	 */
	public static void FillSedDataStruct(int dataType, int channel){
		
		int i=0;
		int num=0;
		if (dataType==2) {
			for(i=0;i<Define.MAX_IN_EQ;i++)
			{ 
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].freq & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].freq>>8 & 0xff;

				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].level & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].level>>8 & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].bw & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].bw>>8 & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].shf_db & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].EQ[i].type & 0xff;
			
			}
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].feedback & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].polar & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].mode & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].mute & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].delay & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].delay>>8 & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].Valume & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.IN_CH[channel].Valume>>8 & 0xff;

		}
		else if (dataType==3) {
			// Each band takes 8 bytes; a freq of 1000 is stored as 0xE8, then 0x03.
			for(i=0;i<Define.MAX_OUT_EQ;i++)
			{ 
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].freq & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].freq>>8 & 0xff;

				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].level & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].level>>8 & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].bw & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].bw>>8 & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].shf_db & 0xff;
				DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].EQ[i].type & 0xff;
			
			}
			// After the bands come 24 bytes: 16 for the gain and crossover fields, 6 mixer
			// volumes, then none2 and none3. Unlike FillRecDataStruct, nothing from none4 on is
			// packed.
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].mute & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].polar & 0xff;
		
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].gain & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].gain>>8 & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].delay & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].delay>>8 & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].reduce_gain & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].reduce_threshold & 0xff;
	
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].h_freq & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].h_freq>>8 & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].h_filter & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].h_level & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].l_freq & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].l_freq>>8 & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].l_filter & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].l_level & 0xff;
			
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].IN1_Vol & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].IN2_Vol & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].IN3_Vol & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].IN4_Vol & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].IN5_Vol & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].IN6_Vol & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].none2 & 0xff;
			DataStruct.ChannelBuf[num++] = DataStruct.RcvDeviceData.OUT_CH[channel].none3 & 0xff;
			
		}	

	
	}
	  /**
	   * 链接的同步数据
	   */
	public static void syncLinkData() {
		// Delegates to _LINKMODE_FRS, the only link mode this class implements.
		_LINKMODE_FRS();
	}

	
	
	/**
	 * Mirrors one field of the selected output channel onto its linked partner in RcvDeviceData,
	 * and does nothing unless MacCfg.bool_link is true. Channels pair as 0/1, 2/3 and 4/5; for
	 * example, Common.OutputChannel 3 fails both tests at i = 0, matches 2 × 1 + 1 at i = 1, and
	 * gets partner 2. MacCfg.UI_Type picks the field, and for codes 13 to 15 MacCfg.EQ_Num picks
	 * the band. Common.OutputChannel must be a valid OUT_CH index, and no frame is queued.
	 */
	public static void _LINKMODE_FRS() {
		 // 255 表示没有配对的通道
		 int temp_oputput_channel = 255;
		 int send_oputput_channel =  Common.OutputChannel;
		 if (MacCfg.bool_link == false) {
	         return;
	     }
	    
	     // 0/1、2/3、4/5 两两配对
	     for(int i = 0;i<3;i++){
	    	 if(Common.OutputChannel==i*2){
	    		 temp_oputput_channel= i*2+1;
	    		 break;
	    	 }
	    	 else if(Common.OutputChannel==i*2+1){
	    		 temp_oputput_channel= i*2;
	    		 break;
	    	 }
	    	
	     }
	     // A channel outside 0..5 leaves the partner at 255, which fails this test whenever
	     // OUT_CH_MAX_USE is 255 or less. A partner beyond the used channels, such as 5 when only
	     // 4 are used, is skipped too, so nothing is copied.
	     if(temp_oputput_channel < MacCfg.OUT_CH_MAX_USE)
	     {
	    	 if (MacCfg.UI_Type == 1) {
	    		 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].h_filter = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].h_filter;
	          }
		     else if (MacCfg.UI_Type == 2) {
		    	 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].h_level = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].h_level;
				    	
		     }
		     else if (MacCfg.UI_Type == 3) {
		    	 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].h_freq = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].h_freq;
			   		 			   		
		     }
	 
		     else if (MacCfg.UI_Type == 4) {
		    	 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].l_filter = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].l_filter;
					    	
		     }
		     else if (MacCfg.UI_Type == 5) {
		    	 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].l_level = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].l_level;
				    	
		     }
		     else if (MacCfg.UI_Type == 6) {
		    	 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].l_freq = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].l_freq;				    		 			   		
		     }
	    	 else if (MacCfg.UI_Type == 7) {                                   // 增益
		    	 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].gain = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].gain;
	    	
	         }
	         else if (MacCfg.UI_Type == 8) {
	         }
	
	         else if (MacCfg.UI_Type == 9) {
	      
	         }
	         else if (MacCfg.UI_Type == 13) {                                   // 带宽
	        	 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].EQ[MacCfg.EQ_Num].bw = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].EQ[MacCfg.EQ_Num].bw;
	         }
	         else if (MacCfg.UI_Type == 14) {                                   // 频率
	        	 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].EQ[MacCfg.EQ_Num].freq = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].EQ[MacCfg.EQ_Num].freq;  
	         }
	         else if (MacCfg.UI_Type == 15) {                                   // 增益
	        	 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].EQ[MacCfg.EQ_Num].level = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].EQ[MacCfg.EQ_Num].level;  
	             
	         }
	         else if (MacCfg.UI_Type == 17) {                                   // 全部均衡
	        	 // Code 17 copies every EQ band, all five fields of each.
	        	 for(int i = 0; i< Define.MAX_OUT_EQ;i++){
	        		 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].EQ[i].freq = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].EQ[i].freq;	             
	        		 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].EQ[i].level = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].EQ[i].level;	                   
	        		 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].EQ[i].bw = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].EQ[i].bw;			                   
	        		 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].EQ[i].shf_db = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].EQ[i].shf_db;             
	        		 DataStruct.RcvDeviceData.OUT_CH[temp_oputput_channel].EQ[i].type = DataStruct.RcvDeviceData.OUT_CH[send_oputput_channel].EQ[i].type;  
	
	        	 }
	         
	         }
	    	 
	     }
	     
	   
		}




	/**
	 * Queues a PLAYER read on ChannelID 0xC1 whose 8 payload bytes are zero.
	 */
	public static void ReadMusicInfo() {
		{
			DataStruct. SendDeviceData.FrameType =  Define.READ;             
			DataStruct. SendDeviceData.DeviceID  =  0X01;             
			DataStruct. SendDeviceData.UserID  =   0;                 
			DataStruct. SendDeviceData.DataType  =  Define.PLAYER;             
			DataStruct. SendDeviceData.ChannelID  =  0xC1;            
			DataStruct. SendDeviceData.DataID  =   0x00;              
			DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
			DataStruct. SendDeviceData.PcCustom     =  0;             
			DataStruct. SendDeviceData.DataLen     =  8;   
			}
			Send_to_data(false);
		
	}
	/**
	 * Queues a PLAYER read of current_music_info, the same request ReadCurrentMusic builds;
	 * ReadListInfo is the method that requests a list page.
	 */
	public static void ReadCurrentList() {
		
		{
			DataStruct. SendDeviceData.FrameType =  Define.READ;             
			DataStruct. SendDeviceData.DeviceID  =  0X01;             
			DataStruct. SendDeviceData.UserID  =   0;                 
			DataStruct. SendDeviceData.DataType  =  Define.PLAYER;             
			DataStruct. SendDeviceData.ChannelID  =  Define.current_music_info;    
			DataStruct. SendDeviceData.DataID  =   0x00;              
			DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
			DataStruct. SendDeviceData.PcCustom     =  0;             
			DataStruct. SendDeviceData.DataLen     =  8;   
			}
			Send_to_data(false);
	}
	
/**
 * Queues a player command only when the received input_source equals Common.currentInputSource;
 * otherwise nothing is stored or queued. Operation and parameter are stored in
 * RcvDeviceData.PLAYER first, because Send_to_data reads the operation_command payload from there.
 */
public static void SendOperation(int current_operation, int current_parameter) {
		
		if(DataStruct. RcvDeviceData.SYS.input_source==Common.currentInputSource)
		{
			DataStruct. RcvDeviceData.PLAYER.current_operation = current_operation;
			DataStruct. RcvDeviceData.PLAYER.current_parameter = current_parameter;
			{
				DataStruct. SendDeviceData.FrameType =  Define.WRITE;             
				DataStruct. SendDeviceData.DeviceID  =  0X01;             
				DataStruct. SendDeviceData.UserID  =   0;                 
				DataStruct. SendDeviceData.DataType  =  Define.PLAYER;             
				DataStruct. SendDeviceData.ChannelID  =  Define.operation_command;            
				DataStruct. SendDeviceData.DataID  =   0x00;              
				DataStruct. SendDeviceData.PCFadeInFadeOutFlg  =    0;   
				DataStruct. SendDeviceData.PcCustom     =  0;             
				DataStruct. SendDeviceData.DataLen     =  8;   
				}
				Send_to_data(false);
			}
		
	}
/**
 * Converts a delay in samples, at 48 per millisecond, to whole centimetres of sound travel,
 * rounded half up and formatted without decimals. For example, mdelay 480 is 10 ms, giving 3.46 m
 * and "346".
 */
public static String  CountDelayCM(int mdelay)
{
	DecimalFormat df = new DecimalFormat("0");//格式化小数  

	// 346 / 1000 is metres per millisecond, and mdelay / 48.0 is milliseconds, so the result is in
	// metres.
	float metres = 	(float) (((331.0+0.6*25)/1000)*(float) (mdelay/48.0));
	
	// Scaling to tenths of a centimetre and truncating leaves the rounding digit in temp; a tenth
	// of 5 or more rounds the centimetre count up.
	int temp_cm = (int) (metres * 100f * 10);
	int temp =temp_cm%10;
	if(temp>=5){
		 temp_cm =(temp_cm /10)+1;
	}
	else{
		 temp_cm =(temp_cm /10);
	}
	
    return df.format(temp_cm);
}

	/**
	 * Converts samples, at 48 per millisecond, to milliseconds with three decimals. temp is the
	 * delay in tenths of a microsecond, its last digit rounds to whole microseconds, and dividing
	 * by 1000 gives milliseconds. For example, delay 100 gives 1000000 / 48 = 20833, which rounds
	 * to 2083 and returns "2.083". delay × 10000 exceeds the int range above 214748.
	 */
	public static String CountDelayMs(int delay) {

		DecimalFormat df = new DecimalFormat("0.000");// 格式化小数

		int temp = delay * 10000 / 48;
		int temp_delay = temp % 10;
		double tempDelay = 0;
		if (temp_delay >= 5) {
			tempDelay = temp / 10 + 1;
		} else
			tempDelay = temp / 10;

		return df.format(tempDelay / 1000.0);

	}
/**
 * Same sample-to-distance conversion as CountDelayCM, but in whole inches rounded half up. The
 * speed term is 331.4 only when mdelay equals MacCfg.DelayMAX, and 331.0 otherwise. For example,
 * mdelay 480 below the maximum gives 3.46 m × 3.2808 × 12 ≈ 136.2 inches, which is 1362 tenths and
 * returns "136".
 */
public static String  CountDelayInch(int mdelay)
{
	DecimalFormat df = new DecimalFormat("0");//格式化小数  
	float soundSpeed = 0;
	if(mdelay==MacCfg.DelayMAX){
		soundSpeed = 331.4f;         		//声速  		
	}
	else{
		soundSpeed= 331.0f;      
	}									
	double metres = (float) ((soundSpeed + 0.6 * 25) / 1000 * (float) (mdelay / 48.0));
	
	// The factors are 3.2808 feet per metre and 12 inches per foot; the extra factor 10 keeps one
	// decimal digit for the rounding step.
	int inches = (int) ((float) (metres * 3.2808 * 12) * 10f);
	int temp =inches%10;
	if(temp>=5){
		 inches =(inches /10)+1;
	}
	else{
		 inches =(inches /10);
	}

    return df.format(inches);
	
}

	/**
	 * Colours the output-channel buttons. The selected channel always gets the pressed background,
	 * and with linking on, its partner (same 0/1, 2/3, 4/5 pairing as _LINKMODE_FRS) gets it too,
	 * with color_042c6c text. All other buttons are reset to white text, on layoutc_output_normal
	 * while linked and btn_output_bg_normal otherwise. Common.OutputChannel and the partner must
	 * both be valid indexes into linkOutputBT.
	 */
	public static void getLinkOutputChannel(Button linkOutputBT[],
			Context m_context) {
		// -1 表示没有配对的通道
		int temp_oputput_channel = -1;
		if (MacCfg.bool_link == true) {
			 for(int i = 0;i<3;i++){
		    	 if(Common.OutputChannel==i*2){
		    		 temp_oputput_channel= i*2+1;
		    		 break;
		    	 }
		    	 else if(Common.OutputChannel==i*2+1){
		    		 temp_oputput_channel= i*2;
		    		 break;
		    	 }
		    	 
		     }
			
			for (int i = 0; i < linkOutputBT.length; i++) {
				linkOutputBT[i].setTextColor(m_context.getResources().getColor(
						R.color.white));
				linkOutputBT[i]
						.setBackgroundResource(R.drawable.layoutc_output_normal);
			}
		
			// The selected button keeps the white text set in the loop above; only its background
			// changes.
			linkOutputBT[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);
			// A partner of -1 means the selected channel lies outside 0..5, so no partner button
			// is marked.
			if(temp_oputput_channel!=-1){
				linkOutputBT[temp_oputput_channel].setTextColor(m_context.getResources().getColor(
						R.color.color_042c6c));
				linkOutputBT[temp_oputput_channel]
						.setBackgroundResource(R.drawable.btn_output_bg_press);
			}
			
			
		} else {
			for (int i = 0; i < linkOutputBT.length; i++) {
				linkOutputBT[i].setTextColor(m_context.getResources().getColor(
						R.color.white));
				linkOutputBT[i]
						.setBackgroundResource(R.drawable.btn_output_bg_normal);
			}
			linkOutputBT[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);
		}
	}
}
