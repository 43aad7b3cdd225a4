/*
 * Gathers static constants and shared state for talking to the DSP device: frame markers, buffer
 * lengths, read/write and command codes, channel and EQ limits, handler message codes and
 * broadcast message values. The non-final fields act as global state that any class can read or
 * change. Several codes share a value, so which one applies depends on where in a frame it is
 * used.
 */
package comon;

public class Define {

    /**
     * Global flags that other classes set and test; they start false.
     */
    public static boolean U0SynDataSucessFlg = false;
    public static boolean SendFrame = false, RcvFrame = false;
    /**
     * Start and end marker bytes of a frame; Data keeps its own copies with the same values.
     */
    public static int FrameStar = 0xa3;
    public static int FrameEnd = 0xaa;
    public static int ChineseToEnglish = 1;//1英文，0中文
    //串口数据接收 发送格式
    public static int IN_LEN = 112;
    /**
     * Non-final, so these lengths can be changed at run time; the comment above ties IN_LEN to
     * receiving and OUT_LEN to sending.
     */
    public static int OUT_LEN = 296;
    public static int folderNameLength = 0x80;
    public static final String App_versions = "D10-LV1.03";
    public static String Software_version = "车载DSP全功能版";

    public static String MCUString = "DSP-460-31EQ-V3.";
    public static final String Copyright = "";

    public static final int MAX_UI_GROUP = 6;

    public static final int MAX_IN_EQ = 9;
    public static final int MAX_OUT_EQ = 31;
    public static String DSP_BLEAPP = "BLE";
    public static String DSP_HDX = "DSP";
    /**
     * Message codes with distinct values, so a handler can tell state changes, reads, device
     * names, toasts and lost connections apart.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_Lost = 6;
    public static String About_Bt_version = "";
    public static String DeviceVerString = "";
    public static final int SYSTEM_INPUT_VOL = 0x30;

    public static final int USER_GROUP = 0x86;

    /** Values of a broadcast's {@code msg} extra (not action strings). */
    public static final String BoardCast_FlashUI_OPENVOL = "BoardCast_FlashUI_OPENVOL";
    /**
     * Each value equals its own constant name, so all of them differ.
     */
    public static final String BoardCast_FlashUI_CLOSEVOL = "BoardCast_FlashUI_CLOSEVOL";
    public static final String BoardCast_FlashUI_ConnectState = "BoardCast_FlashUI_ConnectState";
    public static final String BoardCast_FlashUI_ConnectStateERROR = "BoardCast_FlashUI_ConnectStateERROR";
    public static final String BoardCast_FlashUI_Music_Process = "BoardCast_FlashUI_Music_Process";
    public static final String BoardCast_FlashUI_Floder = "BoardCast_FlashUI_Floder";
    public static final String BoardCast_FlashUI_AllPage = "BoardCast_FlashUI_AllPage";
    public static final String BoardCast_FlashUI_MusicPage = "BoardCast_FlashUI_MusicPage";
    public static final String BoardCast_FlashUI_HomePage = "BoardCast_FlashUI_HomePage";
    public static final String BoardCast_OPT_DisonnectDeviceBT = "BoardCast_OPT_DisonnectDeviceBT";
    public static final String BoardCast_FlashUI_Folder_Info = "BoardCast_FlashUI_Folder_Info";
    public static final String BoardCast_FlashUI_ShowLoading = "BoardCast_FlashUI_ShowLoading";
    public static final String BoardCast_PLAYER_UI = "BoardCast_PLAYER_UI";
    public static final String BoardCast_ConnectToSomeoneDevice = "BoardCast_ConnectToSomeoneDevice";
    public static final String BoardCast_FlashUI_InputSource = "BoardCast_FlashUI_InputSource";
    /**
     * Frame type codes; Data.FrameType starts as READ.
     */
    public static final int READ = 0xb4;
    public static final int WRITE = 0xb3;
    public static final int output_gain = 0x1f;
    public static final int output_freq = 0x20;
    public static final int output_mixer = 0x21;
    public static final int current_music = 0x80;
    public static final int current_list = 0x83;
    public static final int current_music_info = 0x85;
    public static final int operation_CMD = 0xa0;
    public static final int operation_CMD_A1 = 0xa1;
    public static final int operation_CMD_A2 = 0xa2;
    /**
     * operation_CMD_A3 has the same value as FrameStar, and HEAD_DATA below has the same value as
     * operation_CMD_A2.
     */
    public static final int operation_CMD_A3 = 0xa3;
    public static final int operation_command = 0x84;
    public static final int song_command = 0x83;
    public static final int player_cmd = 0x10;
    public static int player_data_id = 0x10;

    public static final int SYSTEM_TYPE = 0x13;
    public static final int BLE_MaxT = 20;
    //顺序妥哦协议
    public static final int SOFT_VERSION = 0x88;
    public static final int SYSTEM_DATA = 0x90;
    public static final int INPUT = 0x02;
    /**
     * OUTPUT, LED_DATA and Light_Data all equal 0x03, so their meaning depends on the context they
     * are used in.
     */
    public static final int OUTPUT = 0x03;
    public static final int LED_DATA = 0x03;
    public static final int SYSTEM = 0x04;
    public static final int PLAYER = 0x05;
    public static final int HEAD_DATA = 0xa2;

    public static final int SYSTEM_CurrentID = 0x40;
    public static final int Light_Data = 0x03;
    /**
     * UI_ codes run 1 to 9 for the filter, octave, frequency, value, mute and polarity controls
     * and 0x0d to 0x11 for EQ settings.
     */
    public static final int UI_LFilter = 4;
    public static final int UI_LOct = 5;
    public static final int UI_LFreq = 6;
    public static final int UI_OutPolar = 9;
    public static final int UI_OutMute = 8;
    public static final int UI_OutVal = 7;
    public static final int UI_HFilter = 1;
    public static final int UI_HOct = 2;
    public static final int UI_HFreq = 3;
    public static final int UI_EQ_ALL = 0x11;
    public static final int UI_EQ_BW = 0x0d;
    public static final int UI_EQ_Freq = 0x0e;
    public static final int UI_EQ_Level = 0x0f;
    public static final int MIXER_VAL = 100;
    public static final int MAX_OUT = 6;
    /**
     * Unlike MAX_OUT, the input channel count is not final and can change at run time.
     */
    public static int MAX_IN_CH = 6;
    public static final int IN_Volume_ID = 9;
    public static final int MAC_MAX = 100;
    public static final int MAC_TYPE_HY = 9;
    public static final int BT_SOFT_VERSION = 0x30;

    public static final int operation_read = 0xc1;


    /**
     * Shared flag with no initializer, so it starts false.
     */
    public static boolean read_and_save;
}
