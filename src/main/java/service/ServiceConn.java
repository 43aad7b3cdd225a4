/*
 * Keeps a Bluetooth LE link to an audio device, drives a background request loop over it and turns
 * the device's replies into shared state and UI broadcasts. A connect broadcast creates a
 * BleChatService whose callbacks reach mHandlerOfSPP_LE. Received bytes go one at a time through
 * ReceiveDataFromDevice, which assembles a frame and calls ProcessRcvData to fill DataStruct and
 * MacCfg. Meanwhile sThread runs sRunnable, which sends one queued frame at a time through
 * SPP_LESendPack and waits until the receive side sets DataStruct.U0RcvFrameFlg or raises
 * Again_Send. Results reach the UI through the static mHandler, which updates fields and sends
 * FLASHUI broadcasts; onCreate must run first because every static path uses mContext.
 */
package service;

import LorriRex.LorriRex_2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import bluetooth.BleChatService;

import com.dsp.hy.R;
import com.google.gson.Gson;

import comon.Common;
import comon.Define;
import comon.bean.file_info;
import comon.bean.music_info;

import datastruct.DataStruct;
import datastruct.MacCfg;

import java.util.ArrayList;
import java.util.List;

import tool.ToolUitl;

import util.ByteUtil;
import util.FileUtils;

/**
 * Bound and started service whose sending, receiving and UI paths share their state through static
 * fields of this class, DataStruct, MacCfg and Define rather than through instance state.
 */
public class ServiceConn extends Service {
    /**
     * Message codes for mHandler, posted by the receive path, the BLE callback handler and the
     * sender loops.
     */
    public static final int WHAT_IS_CONNECT_ERROR = 1;
    public static final int WHAT_IS_CONNECT_RIGHT = 2;
    public static final int WHAT_IS_INIT_LOADING = 3;
    public static final int WHAT_IS_SYNC_SUCESS = 4;
    public static final int WHAT_IS_CONNECT_Again = 5;
    public static final int WHAT_IS_INPUTSOURCE = 6;
    public static final int WHAT_MUSIC = 8;
    public static final int WHAT_MUSIC_Process = 9;
    public static final int WHAT_FOLDER_INFO = 16;
    public static final int WHAT_IS_FLASHMAINVOL = 17;
    public static final int WHAT_IS_FLASHMUTE = 18;
    public static final int WHAT_Current_Music = 19;
    /**
     * Scratch buffer for each full chunk in SPP_LESendPack; it is static, so every caller writes
     * into the same array before each bleServiceS.write.
     */
    private static byte[] BLESendBuf = new byte[Define.BLE_MaxT];
    /**
     * Set when a SOFT_VERSION reply does not contain Define.MCUString; cleared when a later reply
     * does.
     */
    private static boolean DeviceVerErrorFlg = false;
    /**
     * Resend request from the receive side, raised on a buffer overrun, a checksum mismatch or a
     * frame of type 101; the wait loops resend the current frame and clear it.
     */
    private static boolean Again_Send = false;
    private Thread sThread = null;
    /**
     * Application context set in initService; mHandler, disconnectSet and the broadcast paths
     * dereference it, so they depend on onCreate having run.
     */
    private static Context mContext;
    /**
     * The current BLE connection; replaced on every connect broadcast and set to null by
     * disconnectSet. While it is null, SPP_LESend drops outgoing data.
     */
    private static BleChatService bleServiceS;
    /**
     * Volatile so that both background loops see the true written by onDestroy and leave their
     * while loops.
     */
    private volatile boolean isStop = false;
    private Thread eThread = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Folders collected while the device's file list is read in ProcessRcvData, each music_info
     * holding the file entries of one folder name.
     */
    public static List<music_info> list = new ArrayList<>();
    public static List<file_info> file_infos = new ArrayList<>();
    public static List<file_info> file_infos_temp = new ArrayList<>();
    /**
     * The folder currently being filled during a list read; it is serialized by writeSD when the
     * folder name changes and again when the last list ID arrives.
     */
    public static music_info music = null;

    @SuppressLint("HandlerLeak")
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_IS_CONNECT_ERROR) {
                // Clears the connection state, drops the BLE link and shows the failure toast.
                disconnectSet();
            } else if (msg.what == WHAT_IS_CONNECT_RIGHT) {
                // Reached when the BLE callback reports state 3. Setting isConnecting after
                // InitLoad lets sRunnable start draining the send queues.
                LorriRex_2.InitLoad();
                DataStruct.isConnecting = true;
                ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.try_connect));
            } else if (msg.what == WHAT_IS_INIT_LOADING) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_ShowLoading);
                mContext.sendBroadcast(intent);
            } else if (msg.what == WHAT_IS_SYNC_SUCESS) {
                // Posted by sRunnable when SendbufferList empties during a read_and_save sync.
                // connected() already broadcasts ConnectState and AllPage, so receivers get those
                // messages twice.
                connected();
                ToolUitl.showShortToast(mContext, mContext.getString(R.string.data_success));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_ConnectState);
                intent.putExtra("state", true);
                mContext.sendBroadcast(intent);
                Intent intent1 = new Intent();
                intent1.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent1.putExtra("msg", Define.BoardCast_FlashUI_AllPage);
                mContext.sendBroadcast(intent1);
            } else if (msg.what == WHAT_IS_INPUTSOURCE) {
                // Writes the value into both the receive and send copies so the two stay equal
                // after the device changes its source on its own.
                DataStruct.RcvDeviceData.SYS.input_source = msg.arg1;
                DataStruct.SendDeviceData.SYS.input_source = msg.arg1;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_InputSource);
                mContext.sendBroadcast(intent);
            } else if (msg.what == WHAT_MUSIC) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_MusicPage);
                mContext.sendBroadcast(intent);
            } else if (msg.what == WHAT_MUSIC_Process) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_Music_Process);
                mContext.sendBroadcast(intent);
            } else if (msg.what == WHAT_FOLDER_INFO) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_Folder_Info);
                mContext.sendBroadcast(intent);
            } else if (msg.what == WHAT_FOLDER_INFO) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_Folder_Info);
                mContext.sendBroadcast(intent);
            } else if (msg.what == WHAT_IS_FLASHMAINVOL) {
                // arg1 carries the 16-bit volume that ProcessRcvData built from payload bytes 11
                // and 12.
                DataStruct.RcvDeviceData.SYS.main_vol = msg.arg1;
                DataStruct.SendDeviceData.SYS.main_vol = msg.arg1;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_HomePage);
                mContext.sendBroadcast(intent);
            } else if (msg.what == WHAT_IS_FLASHMUTE) {
                // arg1 carries payload byte 13 of the SYSTEM channel 3 frame.
                DataStruct.RcvDeviceData.SYS.MainvolMuteFlg = msg.arg1;
                DataStruct.SendDeviceData.SYS.MainvolMuteFlg = msg.arg1;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_HomePage);
                mContext.sendBroadcast(intent);
            } else if (msg.what == WHAT_Current_Music) {
                // Posted when the current song name decoded from a current_music_info frame
                // differs from MacCfg.CurrentName.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_Floder);
                mContext.sendBroadcast(intent);
            }
        }
    };

    /**
     * ProcessRcvData calls run() directly on the receive thread; the runnable only posts
     * WHAT_MUSIC, so the UI work still happens on mHandler's thread.
     */
    private static Runnable eRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = WHAT_MUSIC;
            mHandler.sendMessage(msg);
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        Log.i("ContentValues", "onBind()");
        return this.binder;
    }

    /**
     * Kept in a field so that onDestroy can unregister the same instance.
     */
    private Connect_Broad_BroadcastReceiver connect_broad_broadcastReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // initService must come first because it sets mContext, which both threads started here
        // use.
        initService();
        // Polls the foreground state once a second while MacCfg.isAllRequest is true; the return
        // value is ignored, and only the OPENVOL and CLOSEVOL broadcasts made inside the check
        // matter. It ends when onDestroy sets isStop, or when any exception escapes the loop.
        new Thread() {
            @Override
            public void run() {
                try {
                    while (!isStop) {
                        if (MacCfg.isAllRequest) {
                            Thread.sleep(1000);
                            isApplicationBroughtToBackground(mContext);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        connect_broad_broadcastReceiver = new Connect_Broad_BroadcastReceiver();
        IntentFilter intentFilter_connect_broad = new IntentFilter();
        intentFilter_connect_broad.addAction("android.intent.action.Connect_Broad_BroadcastReceiver");
        // only senders holding the app's own signature permission reach this receiver
        registerReceiver(connect_broad_broadcastReceiver, intentFilter_connect_broad, getPackageName() + ".permission.BROADCAST", null);
        initHandlerService();
    }

    /**
     * Starts a connection to the address in the broadcast. Any previous link is closed first so
     * that only one BleChatService ever writes to bleServiceS; the new one reports back through
     * mHandlerOfSPP_LE.
     */
    public class Connect_Broad_BroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry a "msg" extra; without one, get("msg") returns null and
            // toString throws inside onReceive.
            if (intent.getExtras().get("msg").toString().equals(Define.BoardCast_ConnectToSomeoneDevice)) {
                String address = intent.getStringExtra("address");
                if (bleServiceS != null) {
                    bleServiceS.disconnect();
                    bleServiceS = null;
                }
                System.out.println("BUG sdd");
                bleServiceS = new BleChatService(address, mHandlerOfSPP_LE);
                bleServiceS.connectDevice();
            }
        }
    }

    private void initService() {
        // The application context, not the service, is kept in the static field, so it outlives
        // this service instance.
        mContext = getApplicationContext();
        sThread = new Thread(sRunnable);
        sThread.start();
    }


    /**
     * Runs only while no reply has been flagged. It sends the head of SendbufferList twice, then
     * posts WHAT_IS_CONNECT_ERROR and broadcasts ConnectStateERROR.
     */
    private static void SendAgain() {
        int i = 0;
        if (DataStruct.U0RcvFrameFlg == 0) {
            int OutTimeCnt = 0;

            do {
                if (DataStruct.SendbufferList.size() > 0) {
                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
                }
                OutTimeCnt++;
                if (OutTimeCnt > 800) {
                    if (DataStruct.SendbufferList.size() > 0) {
                        APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
                    }
                }
                i++;
            } while (i < 2);
            Message msg = Message.obtain();
            msg.what = WHAT_IS_CONNECT_ERROR;
            mHandler.sendMessage(msg);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
            intent.putExtra("msg", Define.BoardCast_FlashUI_ConnectStateERROR);
            intent.putExtra("state", false);
            mContext.sendBroadcast(intent);
        }
    }


    /**
     * Called from mHandler once a sync completes. It marks the data as synced, so sRunnable starts
     * calling Compared(true), and it empties SendbufferList before telling the UI to refresh.
     */
    private static void connected() {
        Define.U0SynDataSucessFlg = true;
        LorriRex_2.Compared(false);
        DataStruct.SendbufferList.clear();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent.putExtra("msg", Define.BoardCast_FlashUI_ConnectState);
        intent.putExtra("state", true);
        mContext.sendBroadcast(intent);
        Intent intent2= new Intent();
        intent2.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent2.putExtra("msg", Define.BoardCast_FlashUI_ShowLoading);
        mContext.sendBroadcast(intent2);
        Intent intent3 = new Intent();
        intent3.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent3.putExtra("msg", Define.BoardCast_FlashUI_AllPage);
        mContext.sendBroadcast(intent3);
        // The track and the file list are read only when the player reports online (1) and the
        // device's input source equals Common.currentInputSource.
        if(DataStruct.RcvDeviceData.PLAYER.device_online == 1 && DataStruct.RcvDeviceData.SYS.input_source == Common.currentInputSource){
            LorriRex_2.ReadCurrentMusic();
            ReadList();
        }

        Define.read_and_save = false;
    }

    /**
     * Sends the head of SendbufferList and blocks sThread until a reply sets U0RcvFrameFlg, the
     * link drops, or the retries run out. Each wait tick is 10 ms, so 400 ticks are about 4 s. On
     * the third timeout the frame has been sent four times in all, which is roughly 12 s, and the
     * loop then reports a connection error. The caller removes the frame afterwards either way.
     */
    private void sendListPackage() {
        // Discards any half-parsed frame and stale flags so that only a reply to this send can end
        // the wait.
        clearRecFlag();
        DataStruct.U0SendFrameFlg = 0;
        DataStruct.U0RcvFrameFlg = 0;
        int OutTimeCnt = 0;
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt here escapes as a RuntimeException and ends sThread's loop.
            throw new RuntimeException(e);
        }
        // The list may have been emptied by connected() or disconnectSet on another thread, so
        // get(0) is guarded.
        if (!LorriRex_2.isListNull()) {
            APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
        }

        int spp_cout = 0;
        // U0RcvFrameFlg becomes 1 in ProcessRcvData for frame types 102 and 100, and in
        // disconnectSet; clearing isConnecting also ends the wait.
        while (DataStruct.U0RcvFrameFlg == 0 && DataStruct.isConnecting) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                System.out.println("BUG sThread Delay Thread.sleep InterruptedException");
            }
            // A checksum or overrun error from the receiver causes an immediate resend without
            // resetting OutTimeCnt, so resends do not extend the timeout.
            if (Again_Send) {
                Again_Send = false;
                clearRecFlag();
                if (!LorriRex_2.isListNull()) {
                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
                }
            }
            OutTimeCnt++;
            if (OutTimeCnt > 400) {
                OutTimeCnt = 0;
                System.out.println("BUG BT Send OutTimeCnt !!! =" + OutTimeCnt);
                spp_cout++;
                if (!LorriRex_2.isListNull()) {
                    clearRecFlag();
                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
                }
                // With spp_cout at 1 or 2 the wait continues; at 3 the resend above has still been
                // made, and the error is then reported.
                if (spp_cout < 3) {
                    continue;
                }
                Message msg = Message.obtain();
                msg.what = WHAT_IS_CONNECT_ERROR;
                mHandler.sendMessage(msg);
                System.out.println("BUG sThread spp WHAT_IS_CONNECT_ERROR OutTimeCnt");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_ConnectStateERROR);
                intent.putExtra("state", false);
                mContext.sendBroadcast(intent);
                break;
            }
        }
    }

    /**
     * Same send-and-wait cycle as sendListPackage, but for the head of sendListbufferList, with no
     * initial 300 ms pause, about 3 s per timeout (300 ticks) and eight timeouts before the
     * connection error.
     */
    private void sendBleListPackage() {
        clearRecFlag();
        DataStruct.U0SendFrameFlg = 0;
        DataStruct.U0RcvFrameFlg = 0;
        int OutTimeCnt = 0;
        if (!LorriRex_2.isBleListNull()) {
            APP_SendPack(DataStruct.sendListbufferList.get(0), DataStruct.sendListbufferList.get(0).length);
        }

        int spp_cout = 0;
        while (DataStruct.U0RcvFrameFlg == 0 && DataStruct.isConnecting) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                System.out.println("BUG sThread Delay Thread.sleep InterruptedException");
            }
            if (Again_Send) {
                Again_Send = false;
                clearRecFlag();
                if (!LorriRex_2.isBleListNull()) {
                    APP_SendPack(DataStruct.sendListbufferList.get(0), DataStruct.sendListbufferList.get(0).length);
                }
            }
            OutTimeCnt++;
            if (OutTimeCnt > 300) {
                OutTimeCnt = 0;
                System.out.println("BUG BT Send OutTimeCnt !!! =" + OutTimeCnt);
                spp_cout++;
                if (!LorriRex_2.isBleListNull()) {
                    clearRecFlag();
                    APP_SendPack(DataStruct.sendListbufferList.get(0), DataStruct.sendListbufferList.get(0).length);
                }
                if (spp_cout < 8) {
                    continue;
                }
                Message msg = Message.obtain();
                msg.what = WHAT_IS_CONNECT_ERROR;
                mHandler.sendMessage(msg);
                System.out.println("BUG sThread spp WHAT_IS_CONNECT_ERROR OutTimeCnt");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_ConnectStateERROR);
                intent.putExtra("state", false);
                mContext.sendBroadcast(intent);
                break;
            }
        }
    }

    /**
     * Builds a READ request for DataType SYSTEM, channel 3, DataID 2, with no payload, and waits
     * for its reply using the same retry rules as sendListPackage (400 ticks, three timeouts).
     * sRunnable sends it whenever both queues are empty, so it acts as the regular status poll;
     * SYSTEM channel 3 frames are where ProcessRcvData reads input source, volume, mute and player
     * status.
     */
    private void sendLedPackage() {
        DataStruct.SendDeviceData.FrameType = Define.READ;
        DataStruct.SendDeviceData.DeviceID = 1;
        DataStruct.SendDeviceData.UserID = 0;
        DataStruct.SendDeviceData.DataType = Define.SYSTEM;
        DataStruct.SendDeviceData.ChannelID = 3;
        DataStruct.SendDeviceData.DataID = 2;
        DataStruct.SendDeviceData.PCFadeInFadeOutFlg = 0;
        DataStruct.SendDeviceData.PcCustom = 0;
        DataStruct.SendDeviceData.DataLen = 0;
        // The flags are cleared before Send_to_data, so a reply arriving during the send still
        // ends the loop below.
        DataStruct.U0SendFrameFlg = 0;
        DataStruct.U0RcvFrameFlg = 0;
        clearRecFlag();
        LorriRex_2.Send_to_data(true);
        int OutTimeCnt = 0;
        int spp_cout = 0;
        while (DataStruct.U0RcvFrameFlg == 0 && DataStruct.isConnecting) {


            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                System.out.println("BUG sThread bt pack LED_DATA  InterruptedException");
            }
            if (Again_Send) {
                Again_Send = false;
                System.out.println("BUG ## Channel OutTimeCnt BTS_Again,LED_DATA Send again2");
                clearRecFlag();
                LorriRex_2.Send_to_data(true);
            }
            OutTimeCnt++;
            if (OutTimeCnt > 400) {
                OutTimeCnt = 0;
                spp_cout++;
                clearRecFlag();
                LorriRex_2.Send_to_data(true);
                if (spp_cout < 3) {
                    continue;
                }
                Message msg = Message.obtain();
                msg.what = WHAT_IS_CONNECT_ERROR;
                mHandler.sendMessage(msg);
                System.out.println("BUG sThread spp WHAT_IS_CONNECT_ERROR OutTimeCnt");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_FlashUI_ConnectStateERROR);
                intent.putExtra("state", false);
                mContext.sendBroadcast(intent);
                break;
            }
        }
    }
    /**
     * Starts a fresh read of the device's file list only when the device's all_ID differs from the
     * saved count and first_connect is set. The old list file is deleted even when all_ID is 0;
     * entries are requested only for a positive count.
     */
    public static void ReadList() {
        if (DataStruct.RcvDeviceData.PLAYER.all_ID != MacCfg.saveLocalAllID && DataStruct.first_connect) {
            FileUtils.deleteFile(FileUtils.APP_LOG,FileUtils.fileName);
            if (DataStruct.RcvDeviceData.PLAYER.all_ID > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // After a 200 ms pause the list state is reset and entry 1 is
                            // requested. Each reply is handled in ProcessRcvData's current_list
                            // branch, which requests the next ID, so an all_ID of 3 produces
                            // requests for IDs 1, 2 and 3 in turn.
                            Thread.sleep(200);
                            MacCfg.saveLocalAllID = 0;
                            MacCfg.CurrentListID = 1;
                            MacCfg.folder_name_temp = "";
                            DataStruct.sendListbufferList.clear();
                            LorriRex_2.ReadListInfo(MacCfg.CurrentListID);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }).start();
            }
        }
    }

    private void initHandlerService() {
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandlerOfSPP_LE = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // connection state changed
                case 1:
                    switch (msg.arg1) {
                        // arg1 values 0 and 1 both take the disconnect path, 3 starts the initial
                        // load, and any other state value is ignored.
                        case 0:
                        case 1:
                            Message msg1 = Message.obtain();
                            msg1.what = WHAT_IS_CONNECT_ERROR;
                            mHandler.sendMessage(msg1);
                            break;
                        case 3:
                            Message msg3 = Message.obtain();
                            msg3.what = WHAT_IS_CONNECT_RIGHT;
                            mHandler.sendMessage(msg3);
                            break;
                        default:
                            break;
                    }
                    break;
                // bytes received from the device
                case 2:
                    // msg.obj holds the received bytes and arg1 their count; only the first n
                    // bytes are used.
                    byte[] readBuf = (byte[]) msg.obj;
                    int n = msg.arg1;
                    String out = ",Data<";
                    String hex;
                    int i;

                    // Builds a hex dump for the log in groups of four bytes; for 6 bytes it gives
                    // "a2a2a2a2 xxxx", with no space after the last byte.
                    for (i = 0; i < n; ) {
                        hex = Integer.toHexString((readBuf[i] & 0xff));
                        hex = hex.toLowerCase();
                        if (hex.length() == 1) {
                            hex = "0" + hex;
                        }
                        if (++i % 4 == 0 && (i != n)) {
                            out = out + hex + " ";
                        } else {
                            out = out + hex;
                        }
                    }
                    System.out.println("BUG 接收数据-COM-Service-接收N:" + n + out + ">");
                    for (i = 0; i < n; ++i) {
                        // The bytes are masked to 0..255 before parsing, so the parser's
                        // comparisons and stored values never see negative Java bytes.
                        ReceiveDataFromDevice(readBuf[i] & 0xFF);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Body of sThread. While connected, SendbufferList always has priority: each frame is sent,
     * awaited and then removed. Once it empties during a read_and_save sync, WHAT_IS_SYNC_SUCESS
     * is posted. With that queue empty and U0SendFrameFlg at 0, one sendListbufferList frame is
     * sent per pass; if that queue is empty too, the status poll is sent followed by a 300 ms
     * pause.
     */
    private Runnable sRunnable = new Runnable() {
        @Override
        public void run() {
            while (!isStop) {
                if (DataStruct.isConnecting) {
                    if (!LorriRex_2.isListNull()) {
                        sendListPackage();
                        // Removal is guarded again because connected() and disconnectSet clear
                        // SendbufferList from other threads while a send is in progress.
                        if (!LorriRex_2.isListNull()) {
                            DataStruct.SendbufferList.remove(0);
                        }
                        if (LorriRex_2.isListNull() && Define.read_and_save) {
                            Define.read_and_save = false;
                            Message msg = Message.obtain();
                            msg.what = WHAT_IS_SYNC_SUCESS;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        if (Define.U0SynDataSucessFlg) {
                            // Compared(true) runs only after a completed sync. When SendbufferList
                            // is non-empty right after it, the loop pauses 50 ms before sending.
                            LorriRex_2.Compared(true);
                            if (!LorriRex_2.isListNull()) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                        if (DataStruct.U0SendFrameFlg == 0) {
                            if (!LorriRex_2.isBleListNull()) {
                                sendBleListPackage();
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (!LorriRex_2.isBleListNull()) {
                                    // The head is removed whether or not a reply arrived, because
                                    // ProcessRcvData may have cleared sendListbufferList during
                                    // the wait.
                                    DataStruct.sendListbufferList.remove(0);
                                }
                            } else {
                                sendLedPackage();
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Resets the frame parser to its header-hunting state, so a partial frame is dropped before
     * every send or resend. It also clears the reply and resend flags.
     */
    private static void clearRecFlag() {
        DataStruct.U0HeadFlg = false;
        DataStruct.U0DataCnt = 0;
        DataStruct.U0HeadCnt = 0;
        Again_Send = false;
        DataStruct.U0RcvFrameFlg = 0;
    }

    /**
     * Frame parser fed one byte at a time. The state is kept in DataStruct.U0HeadFlg, U0HeadCnt
     * and U0DataCnt, so a frame may span several BLE packets. It returns early when no receive
     * structure exists.
     */
    public static void ReceiveDataFromDevice(int rxByte) {
        if (DataStruct.RcvDeviceData == null) {
            return;
        }
        if (!DataStruct.U0HeadFlg) {
            // frame head: three 0xA2 bytes followed by Define.FrameStar
            if ((rxByte == Define.HEAD_DATA) && (DataStruct.U0HeadCnt == 0)) {
                DataStruct.U0HeadCnt++;
            } else if ((rxByte == Define.HEAD_DATA) && (DataStruct.U0HeadCnt == 1)) {
                DataStruct.U0HeadCnt++;
            } else if ((rxByte == Define.HEAD_DATA) && (DataStruct.U0HeadCnt == 2)) {
                DataStruct.U0HeadCnt++;
            } else if ((rxByte == Define.FrameStar) && (DataStruct.U0HeadCnt == 3)) {
                DataStruct.U0HeadFlg = true;
                DataStruct.U0HeadCnt = 0;
            } else {
                // Any byte that breaks the header sequence restarts the count, so a stray header
                // byte inside noise is not mistaken for a frame start.
                DataStruct.U0HeadCnt = 0;
            }
            // The body counter stays at 0 while the header is being searched, so the first body
            // byte lands in DataBuf[0].
            DataStruct.U0DataCnt = 0;
        } else if (DataStruct.U0HeadFlg) {
            DataStruct.U0HeadCnt = 0;
            // A frame that would fill DataBuf up to its last slot is abandoned, and Again_Send
            // asks the waiting sender to resend.
            if (DataStruct.U0DataCnt >= DataStruct.RcvDeviceData.DataBuf.length - 1) {
                DataStruct.U0HeadFlg = false;
                DataStruct.U0DataCnt = 0;
                Again_Send = true;
                return;
            }
            DataStruct.RcvDeviceData.DataBuf[DataStruct.U0DataCnt] = rxByte;
            DataStruct.U0DataCnt++;
            // A frame is complete after DataLen + 12 body bytes, where DataLen is bytes 8 and 9,
            // low byte first. For DataLen 8 that is 20 bytes: 0 to 9 are the fields read below, 10
            // to 17 the payload, 18 the checksum and 19 the end byte. The threshold is never below
            // 12, so the test can only pass after this frame's bytes 8 and 9 have been stored.
            if (DataStruct.U0DataCnt >= (DataStruct.RcvDeviceData.DataBuf[8] + DataStruct.RcvDeviceData.DataBuf[9] * 256 + 16 - 4)) {
                DataStruct.RcvDeviceData.FrameType = DataStruct.RcvDeviceData.DataBuf[0];
                DataStruct.RcvDeviceData.DeviceID = DataStruct.RcvDeviceData.DataBuf[1];
                DataStruct.RcvDeviceData.UserID = DataStruct.RcvDeviceData.DataBuf[2];
                DataStruct.RcvDeviceData.DataType = DataStruct.RcvDeviceData.DataBuf[3];
                DataStruct.RcvDeviceData.ChannelID = DataStruct.RcvDeviceData.DataBuf[4];
                DataStruct.RcvDeviceData.DataID = DataStruct.RcvDeviceData.DataBuf[5];
                DataStruct.RcvDeviceData.PCFadeInFadeOutFlg = DataStruct.RcvDeviceData.DataBuf[6];
                DataStruct.RcvDeviceData.PcCustom = DataStruct.RcvDeviceData.DataBuf[7];
                DataStruct.RcvDeviceData.DataLen = DataStruct.RcvDeviceData.DataBuf[8] + DataStruct.RcvDeviceData.DataBuf[9] * 256;
                DataStruct.RcvDeviceData.CheckSum = DataStruct.RcvDeviceData.DataBuf[DataStruct.RcvDeviceData.DataLen + 16 - 6];
                DataStruct.RcvDeviceData.FrameEnd = DataStruct.RcvDeviceData.DataBuf[DataStruct.RcvDeviceData.DataLen + 16 - 5];
                DataStruct.U0HeadFlg = false;
                DataStruct.U0DataCnt = 0;
                // A frame with a wrong end byte is dropped without setting any flag, so the
                // sender's timeout leads to the resend.
                if (Define.FrameEnd == DataStruct.RcvDeviceData.FrameEnd) {
                    int CheckSum = 0;
                    // XOR of every byte before the checksum slot, from index 0 to DataLen + 9.
                    for (int i_verity = 0; i_verity < DataStruct.RcvDeviceData.DataLen + 16 - 6; i_verity++) {
                        CheckSum ^= DataStruct.RcvDeviceData.DataBuf[i_verity];
                    }
                    if (CheckSum != DataStruct.RcvDeviceData.CheckSum) {
                        Again_Send = true;
                        return;
                    }
                    ProcessRcvData();
                    return;
                }
            }
        }
    }

    /**
     * Acts on a checked frame by its type. Type 102 is parsed by DataType and ChannelID and then
     * sets U0RcvFrameFlg to release the waiting sender. Type 101 requests a resend, and type 100
     * only releases the sender. Other types change nothing, so the sender waits until it times
     * out.
     */
    public static void ProcessRcvData() {
        if (DataStruct.RcvDeviceData.FrameType == 102) {
            if (DataStruct.RcvDeviceData.DataType == Define.INPUT) {
                LorriRex_2.FillRecDataStruct(2, DataStruct.RcvDeviceData.ChannelID, DataStruct.RcvDeviceData.DataBuf, true);
            } else if (DataStruct.RcvDeviceData.DataType == Define.OUTPUT) {
                LorriRex_2.FillRecDataStruct(3, DataStruct.RcvDeviceData.ChannelID, DataStruct.RcvDeviceData.DataBuf, true);
            } else if (DataStruct.RcvDeviceData.DataType == Define.SYSTEM) {
                switch (DataStruct.RcvDeviceData.ChannelID) {
                    case 3:
                        // SYSTEM channel 3 payload: 10 input source; 11-12 volume; 13 mute; 14-15
                        // current ID; 16-17 all_ID; 18-19 and 20-21 durations; 22 online; 23 play
                        // mode; 24 play state. Input source is reported only when it changes.
                        if (MacCfg.inputsource_temp != DataStruct.RcvDeviceData.DataBuf[10]) {
                            MacCfg.inputsource_temp = DataStruct.RcvDeviceData.DataBuf[10];
                            Message msg = Message.obtain();
                            msg.arg1 = MacCfg.inputsource_temp;
                            msg.what = WHAT_IS_INPUTSOURCE;
                            mHandler.sendMessage(msg);
                        }
                        // While main_vol_click is set, the volume in this frame and the next three
                        // is skipped; on the fifth frame the counter reaches 5, the click flag is
                        // cleared and the value is compared again.
                        if (MacCfg.main_vol_click) {
                            MacCfg.main_vol_count++;
                            if (MacCfg.main_vol_count >= 5) {
                                MacCfg.main_vol_count = 0;
                                MacCfg.main_vol_click = false;
                                if (MacCfg.main_vol_temp != DataStruct.RcvDeviceData.DataBuf[11] + DataStruct.RcvDeviceData.DataBuf[12] * 256) {
                                    MacCfg.main_vol_temp = DataStruct.RcvDeviceData.DataBuf[11] + DataStruct.RcvDeviceData.DataBuf[12] * 256;
                                    Message msg1 = Message.obtain();
                                    msg1.arg1 = MacCfg.main_vol_temp;
                                    msg1.what = WHAT_IS_FLASHMAINVOL;
                                    mHandler.sendMessage(msg1);
                                }
                            }
                        } else {
                            if (MacCfg.main_vol_temp != DataStruct.RcvDeviceData.DataBuf[11] + DataStruct.RcvDeviceData.DataBuf[12] * 256) {
                                MacCfg.main_vol_temp = DataStruct.RcvDeviceData.DataBuf[11] + DataStruct.RcvDeviceData.DataBuf[12] * 256;
                                Message msg1 = Message.obtain();
                                msg1.arg1 = MacCfg.main_vol_temp;
                                msg1.what = WHAT_IS_FLASHMAINVOL;
                                mHandler.sendMessage(msg1);
                            }
                        }
                        // Mute uses the same five-frame hold as the volume above, driven by
                        // main_mute_click and main_mute_count.
                        if (MacCfg.main_mute_click) {
                            MacCfg.main_mute_count++;
                            if (MacCfg.main_mute_count >= 5) {
                                MacCfg.main_mute_count = 0;
                                MacCfg.main_mute_click = false;
                                if (MacCfg.mute_vol_temp != DataStruct.RcvDeviceData.DataBuf[13]) {
                                    MacCfg.mute_vol_temp = DataStruct.RcvDeviceData.DataBuf[13];
                                    Message msg2 = Message.obtain();
                                    msg2.arg1 = MacCfg.mute_vol_temp;
                                    msg2.what = WHAT_IS_FLASHMUTE;
                                    mHandler.sendMessage(msg2);
                                }
                            }
                        } else {
                            if (MacCfg.mute_vol_temp != DataStruct.RcvDeviceData.DataBuf[13]) {
                                MacCfg.mute_vol_temp = DataStruct.RcvDeviceData.DataBuf[13];
                                Message msg2 = Message.obtain();
                                msg2.arg1 = MacCfg.mute_vol_temp;
                                msg2.what = WHAT_IS_FLASHMUTE;
                                mHandler.sendMessage(msg2);
                            }
                        }
                        DataStruct.RcvDeviceData.PLAYER.current_ID = DataStruct.RcvDeviceData.DataBuf[14] + DataStruct.RcvDeviceData.DataBuf[15] * 256;
                        DataStruct.RcvDeviceData.PLAYER.all_ID = DataStruct.RcvDeviceData.DataBuf[16] + DataStruct.RcvDeviceData.DataBuf[17] * 256;
                        DataStruct.RcvDeviceData.PLAYER.current_duration = DataStruct.RcvDeviceData.DataBuf[18] + DataStruct.RcvDeviceData.DataBuf[19] * 256;
                        DataStruct.RcvDeviceData.PLAYER.total_duration = DataStruct.RcvDeviceData.DataBuf[20] + DataStruct.RcvDeviceData.DataBuf[21] * 256;
                        DataStruct.RcvDeviceData.PLAYER.device_online = DataStruct.RcvDeviceData.DataBuf[22];
                        DataStruct.RcvDeviceData.PLAYER.play_mode = DataStruct.RcvDeviceData.DataBuf[23];
                        DataStruct.RcvDeviceData.PLAYER.play_state = DataStruct.RcvDeviceData.DataBuf[24];
                        // A new current track is read only while the player is online and the
                        // input source matches Common.currentInputSource.
                        if ((MacCfg.CurrentID != DataStruct.RcvDeviceData.PLAYER.current_ID) && (DataStruct.RcvDeviceData.PLAYER.device_online == 1)  && (DataStruct.RcvDeviceData.SYS.input_source == Common.currentInputSource)) {
                            MacCfg.CurrentID = DataStruct.RcvDeviceData.PLAYER.current_ID;
                            LorriRex_2.ReadCurrentMusic();
                        }

                        if(DataStruct.RcvDeviceData.PLAYER.device_online == 1 && DataStruct.RcvDeviceData.SYS.input_source == Common.currentInputSource){
                            // A changed file count outside a sync clears pending list requests and
                            // restarts the list read through ReadList.
                            if(!Define.read_and_save  && MacCfg.saveLocalAllID != DataStruct.RcvDeviceData.PLAYER.all_ID){
                                DataStruct.sendListbufferList.clear();
                                DataStruct.first_connect = true;
                                ReadList();
                            }
                        }
                        eRunnable.run();
                        break;
                    case Define.USER_GROUP:
                        // The UserID from the frame indexes UserGroup, so rows outside the array
                        // or shorter than 16 entries are skipped instead of throwing.
                        if (DataStruct.RcvDeviceData.UserID < 0
                                || DataStruct.RcvDeviceData.UserID >= DataStruct.RcvDeviceData.SYS.UserGroup.length
                                || DataStruct.RcvDeviceData.SYS.UserGroup[DataStruct.RcvDeviceData.UserID].length < 16) {
                            break;
                        }
                        for (int i = 0; i < 16; i++) {
                            DataStruct.RcvDeviceData.SYS.UserGroup[DataStruct.RcvDeviceData.UserID][i] = DataStruct.RcvDeviceData.DataBuf[10 + i];
                        }
                        break;
                    case Define.SOFT_VERSION:
                        // Builds the version text from payload bytes 10 to 26 and checks it
                        // against Define.MCUString. On a mismatch the method returns before
                        // U0RcvFrameFlg is set, so the sender times out and resends.
                        char[] row = new char[17];
                        row[16] = '\0';
                        for (int i = 0; i < 17; i++) {
                            System.out.print(DataStruct.RcvDeviceData.DataBuf[10 + i] + "\t");
                            row[i] = (char) DataStruct.RcvDeviceData.DataBuf[10 + i];
                        }
                        Define.DeviceVerString = String.valueOf(row);
                        if (!Define.DeviceVerString.contains(Define.MCUString)) {
                            DeviceVerErrorFlg = true;
                            return;
                        }
                        DeviceVerErrorFlg = false;
                        if (!DeviceVerErrorFlg) {
                            Message msg3 = Message.obtain();
                            msg3.what = WHAT_IS_INIT_LOADING;
                            mHandler.sendMessage(msg3);
                        }
                        break;
                    case Define.SYSTEM_INPUT_VOL:
                        DataStruct.RcvDeviceData.SYS.HighLevelVol = DataStruct.RcvDeviceData.DataBuf[10];
                        DataStruct.RcvDeviceData.SYS.LowlevelVol = DataStruct.RcvDeviceData.DataBuf[11];
                        DataStruct.RcvDeviceData.SYS.BluetoothVol = DataStruct.RcvDeviceData.DataBuf[12];
                        DataStruct.RcvDeviceData.SYS.DigitVol = DataStruct.RcvDeviceData.DataBuf[13];
                        DataStruct.RcvDeviceData.SYS.PlayerVol = DataStruct.RcvDeviceData.DataBuf[14];
                        DataStruct.RcvDeviceData.SYS.none6 = DataStruct.RcvDeviceData.DataBuf[15];
                        DataStruct.RcvDeviceData.SYS.none7 = DataStruct.RcvDeviceData.DataBuf[16];
                        DataStruct.RcvDeviceData.SYS.none8 = DataStruct.RcvDeviceData.DataBuf[17];
                        break;
                    case Define.SYSTEM_CurrentID:
                        DataStruct.RcvDeviceData.SYS.CurrentID = DataStruct.RcvDeviceData.DataBuf[10];
                        MacCfg.CurrentUserGroup = DataStruct.RcvDeviceData.SYS.CurrentID;
                        break;
                    // Channel 132 frames are only logged.
                    case 132:
                        System.out.println("BUG 通过校验");
                        break;
                    case Define.SYSTEM_DATA:
                        DataStruct.RcvDeviceData.SYS.input_source = DataStruct.RcvDeviceData.DataBuf[10];
                        DataStruct.RcvDeviceData.SYS.SourceDefine = DataStruct.RcvDeviceData.DataBuf[11];
                        DataStruct.RcvDeviceData.SYS.main_vol = DataStruct.RcvDeviceData.DataBuf[12] + DataStruct.RcvDeviceData.DataBuf[13] * 256;
                        DataStruct.RcvDeviceData.SYS.noisegate_t = DataStruct.RcvDeviceData.DataBuf[14];
                        DataStruct.RcvDeviceData.SYS.MainvolMuteFlg = DataStruct.RcvDeviceData.DataBuf[15];
                        DataStruct.RcvDeviceData.SYS.SYS_CH_modle = DataStruct.RcvDeviceData.DataBuf[16];
                        DataStruct.RcvDeviceData.SYS.none1 = DataStruct.RcvDeviceData.DataBuf[17];
                        break;
                }
            } else if (DataStruct.RcvDeviceData.DataType == Define.PLAYER) {
                switch (DataStruct.RcvDeviceData.ChannelID) {
                    case Define.current_list:
                        // current_list payload: 10-11 and 12-13 durations; 14-15 fileId; 16-17
                        // all_ID; 18-19 list ID; 20 busy; 21 play state; 22 online; 23 folder name
                        // length; then the name from 24, one length byte for the file name, and
                        // the file name bytes.
                        if (!MacCfg.reset_click) {
                            DataStruct.RcvDeviceData.PLAYER.current_duration = DataStruct.RcvDeviceData.DataBuf[10] + DataStruct.RcvDeviceData.DataBuf[11] * 256;
                            DataStruct.RcvDeviceData.PLAYER.total_duration = DataStruct.RcvDeviceData.DataBuf[12] + DataStruct.RcvDeviceData.DataBuf[13] * 256;
                            DataStruct.RcvDeviceData.PLAYER.fileId = DataStruct.RcvDeviceData.DataBuf[14] + DataStruct.RcvDeviceData.DataBuf[15] * 256;
                            DataStruct.RcvDeviceData.PLAYER.all_ID = DataStruct.RcvDeviceData.DataBuf[16] + DataStruct.RcvDeviceData.DataBuf[17] * 256;
                            DataStruct.RcvDeviceData.PLAYER.current_list_ID = DataStruct.RcvDeviceData.DataBuf[18] + DataStruct.RcvDeviceData.DataBuf[19] * 256;
                            MacCfg.CurrentListID = DataStruct.RcvDeviceData.PLAYER.current_list_ID;
                            DataStruct.RcvDeviceData.PLAYER.device_busyFlag = DataStruct.RcvDeviceData.DataBuf[20];
                            DataStruct.RcvDeviceData.PLAYER.play_state = DataStruct.RcvDeviceData.DataBuf[21];
                            DataStruct.RcvDeviceData.PLAYER.device_online = DataStruct.RcvDeviceData.DataBuf[22];
                            DataStruct.RcvDeviceData.PLAYER.bt_foldername_length = DataStruct.RcvDeviceData.DataBuf[23];
                            // Both names are bounds-checked before copying; the second clause
                            // makes sure the file-name length byte after the folder name lies
                            // inside DataBuf.
                            if (!nameFits(24, DataStruct.RcvDeviceData.PLAYER.bt_foldername_length, DataStruct.RcvDeviceData.PLAYER.bt_foldername_buf)
                                    || 24 + DataStruct.RcvDeviceData.PLAYER.bt_foldername_length >= DataStruct.RcvDeviceData.DataBuf.length) {
                                break;
                            }
                            for (int i = 0; i < DataStruct.RcvDeviceData.PLAYER.bt_foldername_length; i++) {
                                DataStruct.RcvDeviceData.PLAYER.bt_foldername_buf[i] = DataStruct.RcvDeviceData.DataBuf[i + 24];
                            }
                            DataStruct.RcvDeviceData.PLAYER.bt_foldername = getName(DataStruct.RcvDeviceData.PLAYER.bt_foldername_length, DataStruct.RcvDeviceData.PLAYER.bt_foldername_buf);
                            DataStruct.RcvDeviceData.PLAYER.bt_document_length = DataStruct.RcvDeviceData.DataBuf[24 + DataStruct.RcvDeviceData.PLAYER.bt_foldername_length];
                            if (!nameFits(25 + DataStruct.RcvDeviceData.PLAYER.bt_foldername_length, DataStruct.RcvDeviceData.PLAYER.bt_document_length, DataStruct.RcvDeviceData.PLAYER.bt_document_buf)) {
                                break;
                            }
                            for (int i = 0; i < DataStruct.RcvDeviceData.PLAYER.bt_document_length; i++) {
                                DataStruct.RcvDeviceData.PLAYER.bt_document_buf[i] = DataStruct.RcvDeviceData.DataBuf[i + 25 + DataStruct.RcvDeviceData.PLAYER.bt_foldername_length];
                            }
                            DataStruct.RcvDeviceData.PLAYER.bt_document = getName(DataStruct.RcvDeviceData.PLAYER.bt_document_length, DataStruct.RcvDeviceData.PLAYER.bt_document_buf);
                            System.out.println("BUG <当前的文件的ID>" + DataStruct.RcvDeviceData.PLAYER.current_list_ID + "<--文件夹名称为-->" + DataStruct.RcvDeviceData.PLAYER.bt_foldername + "<--文件名-->" + DataStruct.RcvDeviceData.PLAYER.bt_document);

                            // Only entries with a non-empty folder name are stored.
                            if (DataStruct.RcvDeviceData.DataBuf[23] > 0) {
                                if (DataStruct.RcvDeviceData.PLAYER.device_online == 1) {
                                    MacCfg.name_count++;
                                    // Only every fourth such frame syncs the current track from
                                    // fileId.
                                    if (MacCfg.name_count > 3) {
                                        MacCfg.name_count = 0;
                                        if (MacCfg.CurrentID != DataStruct.RcvDeviceData.PLAYER.fileId) {
                                            MacCfg.CurrentID = DataStruct.RcvDeviceData.PLAYER.fileId;
                                            DataStruct.RcvDeviceData.PLAYER.current_ID = MacCfg.CurrentID;
                                            LorriRex_2.ReadCurrentMusic();
                                        }
                                    }
                                    if (MacCfg.CurrentListID <= DataStruct.RcvDeviceData.PLAYER.all_ID) {
                                        // A new folder name flushes the finished folder to the
                                        // file and starts a new one. For all_ID 3, with IDs 1 and
                                        // 2 in folder A and ID 3 in folder B: ID 1 starts A, ID 2
                                        // adds to A, and ID 3 writes A and starts B. Because 3 is
                                        // the last ID, B is also written, and 3 is saved as the
                                        // local count in memory and in the "MusicD10ID"
                                        // preferences.
                                        if (!MacCfg.folder_name_temp.equals(DataStruct.RcvDeviceData.PLAYER.bt_foldername)) {
                                            MacCfg.folder_name_temp = DataStruct.RcvDeviceData.PLAYER.bt_foldername;
                                            if (music != null) {
                                                writeSD(music);
                                            }
                                            music = new music_info();
                                            music.music_name = DataStruct.RcvDeviceData.PLAYER.bt_foldername;
                                            list.add(music);
                                        }
                                        if (music != null) {
                                            file_info file_info1 = new file_info();
                                            file_info1.file_name = DataStruct.RcvDeviceData.PLAYER.bt_document;
                                            file_info1.current_music_Id = DataStruct.RcvDeviceData.PLAYER.current_list_ID;
                                            music.file_info_name.add(file_info1);
                                            if (MacCfg.CurrentListID == DataStruct.RcvDeviceData.PLAYER.all_ID) {
                                                writeSD(music);
                                                MacCfg.saveLocalAllID = DataStruct.RcvDeviceData.PLAYER.all_ID;
                                                SharedPreferences sp = mContext.getSharedPreferences("MusicD10ID", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putInt("allID", DataStruct.RcvDeviceData.PLAYER.all_ID);
                                                editor.apply();
                                            }
                                        }
                                        // A busy device keeps the same list ID, so the request
                                        // below asks for that entry again.
                                        if (DataStruct.RcvDeviceData.PLAYER.device_busyFlag == 0) {
                                            MacCfg.CurrentListID++;
                                        }
                                        if (MacCfg.CurrentListID <= DataStruct.RcvDeviceData.PLAYER.all_ID) {
                                            LorriRex_2.ReadListInfo(MacCfg.CurrentListID);
                                        }
                                        Message msg5 = Message.obtain();
                                        msg5.what = WHAT_MUSIC;
                                        mHandler.sendMessage(msg5);
                                    } else {
                                        // Once the list ID passes all_ID, pending list requests
                                        // are dropped.
                                        DataStruct.sendListbufferList.clear();
                                    }
                                }
                            } else {
                                // An empty folder name with the player online causes the same ID
                                // to be requested again; with the player offline the list queue is
                                // cleared.
                                if (DataStruct.RcvDeviceData.PLAYER.device_online == 1) {
                                    if (MacCfg.CurrentListID <= DataStruct.RcvDeviceData.PLAYER.all_ID) {
                                        LorriRex_2.ReadListInfo(MacCfg.CurrentListID);
                                    }
                                } else {
                                    DataStruct.sendListbufferList.clear();
                                }
                            }
                        } else {
                            // While reset_click is set, the frame's content is ignored and the
                            // current list ID is requested again; after the fourth such frame the
                            // flag is cleared.
                            MacCfg.reset_count++;
                            LorriRex_2.ReadListInfo(MacCfg.CurrentListID);
                            if (MacCfg.reset_count > 3) {
                                MacCfg.reset_click = false;
                                MacCfg.reset_count = 0;
                            }
                        }
                        break;
                    case Define.current_music_info:
                        // Payload byte 10 is the song name length and the name starts at byte 11;
                        // WHAT_Current_Music is posted only when the decoded name changes.
                        DataStruct.RcvDeviceData.PLAYER.current_song_name_length = DataStruct.RcvDeviceData.DataBuf[10];
                        if (!nameFits(11, DataStruct.RcvDeviceData.PLAYER.current_song_name_length, DataStruct.RcvDeviceData.PLAYER.current_song_buf)) {
                            break;
                        }
                        for (int i = 0; i < DataStruct.RcvDeviceData.PLAYER.current_song_name_length; i++) {
                            DataStruct.RcvDeviceData.PLAYER.current_song_buf[i] = DataStruct.RcvDeviceData.DataBuf[i + 11];
                        }
                        DataStruct.RcvDeviceData.PLAYER.current_song_name = getName(DataStruct.RcvDeviceData.PLAYER.current_song_name_length, DataStruct.RcvDeviceData.PLAYER.current_song_buf);
                        System.out.println("BUG 这个的值我----》" + DataStruct.RcvDeviceData.PLAYER.current_song_name);
                        if(!DataStruct.RcvDeviceData.PLAYER.current_song_name.equals(MacCfg.CurrentName)){
                            MacCfg.CurrentName = DataStruct.RcvDeviceData.PLAYER.current_song_name;
                            Message msg=Message.obtain();
                            msg.what=WHAT_Current_Music;
                            mHandler.sendMessage(msg);
                        }
                        break;
                    case Define.BT_SOFT_VERSION:
                        // Three version bytes joined by dots; the bytes 1, 2 and 3 give "1.2.3".
                        int Mcu_Version_Main = DataStruct.RcvDeviceData.DataBuf[10];
                        int Mcu_Version_Second = DataStruct.RcvDeviceData.DataBuf[11];
                        int Mcu_Version_third = DataStruct.RcvDeviceData.DataBuf[12];
                        Define.About_Bt_version = String.valueOf(Mcu_Version_Main)+"."+String.valueOf(Mcu_Version_Second)+"."+String.valueOf(Mcu_Version_third);
                        System.out.println("BUG 蓝牙dddd版本为---->" + Define.About_Bt_version);
                        break;
                }
            }
            // Set after any type 102 frame, handled or not, except a SOFT_VERSION mismatch, which
            // returns earlier.
            DataStruct.U0RcvFrameFlg = 1;
        } else if (DataStruct.RcvDeviceData.FrameType == 101) {
            Again_Send = true;
            DataStruct.U0RcvFrameFlg = 0;
            return;
        } else if (DataStruct.RcvDeviceData.FrameType == 100) {
            DataStruct.U0RcvFrameFlg = 1;
            return;
        }

    }

    /**
     * True when length is not negative, fits dest, and offset + length stays within DataBuf. With
     * offset 24, length 10 and a 30-slot DataBuf, 34 > 30 gives false.
     */
    private static boolean nameFits(int offset, int length, int[] dest) {
        return length >= 0 && length <= dest.length
                && offset + length <= DataStruct.RcvDeviceData.DataBuf.length;
    }

    private static String getName(int name_length, int[] name) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < name_length / 2; i++) {
            stringBuilder.append("\\u");
            if (name[2 * i + 1] == 0) {
                stringBuilder.append("00");
            }
            stringBuilder.append(intToHex(name[2 * i + 1]));
            stringBuilder.append(intToHex(name[2 * i]));
            if (name[2 * i] == 0) {
                stringBuilder.append("00");
            }
        }

        return decode(stringBuilder.toString());


    }

    /**
     * Replaces each backslash-u or backslash-U followed by four hex digits with that UTF-16 unit;
     * a null input returns null. The test i < maxLoop - 5 makes sure six characters remain. An
     * escape whose digits do not parse keeps its backslash and the following characters are copied
     * as text.
     */
    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                if ((i < maxLoop - 5) && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException e) {
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }

    /**
     * Uppercase base-16 digits of n without a prefix. It returns "" for 0 and pads one digit to
     * two: 10 gives "0A" and 0x1F3 gives "1F3". A negative n would index digits with a negative
     * remainder, so callers pass the 0..255 byte values stored by the parser.
     */
    private static String intToHex(int n) {
        StringBuffer sb = new StringBuffer();
        String hex;
        char[] digits = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        while (n != 0) {
            sb.append(digits[n % 16]);
            n = n / 16;
        }
        hex = sb.reverse().toString();
        if (hex.equals("")) {
            return hex;
        }
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static void writeSD(music_info music) {
        // Serializes one folder with its file entries to JSON and writes it, between marker
        // strings, into the list file under FileUtils.APP_LOG; ReadList deletes that file before a
        // fresh read.
        Gson gson = new Gson();
        String jsonString = gson.toJson(music);
        System.out.println("序列化："+jsonString);
        FileUtils.writeString2File(FileUtils.APP_LOG,FileUtils.fileName,"-------"+jsonString+">>>>>>");

    }

    // <<<<BLE Service
    public static void APP_SendPack(byte[] data, int len) {
        // Every outgoing frame goes through the BLE chunking path.
        SPP_LESendPack(data, len);
    }

    /**
     * Splits a frame into chunks of Define.BLE_MaxT bytes. If BLE_MaxT were 20, a 45-byte frame
     * would go out as two 20-byte writes from the shared BLESendBuf and one 5-byte tail. len must
     * not exceed data.length.
     */
    public static void SPP_LESendPack(byte[] data, int len) {
        int ui;
        int i = len / Define.BLE_MaxT;
        if (i > 0) {
            for (ui = 0; ui < i; ui++) {
                for (int j = 0; j < Define.BLE_MaxT; j++) {
                    BLESendBuf[j] = data[ui * Define.BLE_MaxT + j];
                }
                SPP_LESend(BLESendBuf);
            }
        }
        byte[] tailBuf = new byte[len % Define.BLE_MaxT];
        if (len % Define.BLE_MaxT > 0) {
            for (ui = 0; ui < len % Define.BLE_MaxT; ui++) {
                tailBuf[ui] = data[i * Define.BLE_MaxT + ui];
            }
            SPP_LESend(tailBuf);
        }
    }

    /**
     * Each chunk is followed by a 50 ms sleep on the calling thread, so a three-chunk frame blocks
     * its sender for at least 150 ms. Without a connection nothing is written.
     */
    private static void SPP_LESend(byte[] data) {
        if (bleServiceS != null) {
            bleServiceS.write(data);
            try {
                Thread.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("BUG 这个的值为>>>>" + ByteUtil.ByteArrToHex(data));
        }
    }
    // BLE Service >>>>

    public static void disconnectSet() {
        // Clearing isConnecting stops sRunnable from sending, and setting U0RcvFrameFlg to 1
        // releases any wait loop that is blocked. It shows a toast, so it is called from mHandler.
        DataStruct.isConnecting = false;
        DataStruct.U0RcvFrameFlg = 1;
        DataStruct.U0SendFrameFlg = 0;
        DataStruct.SendbufferList.clear();
        Define.read_and_save = false;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent.putExtra("msg", Define.BoardCast_FlashUI_ConnectState);
        intent.putExtra("state", false);
        mContext.sendBroadcast(intent);
        ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.data_fail));
        Define.read_and_save = false;
        // Done last, so that later sends find no connection and are dropped by SPP_LESend.
        if (bleServiceS != null) {
            bleServiceS.disconnect();
            bleServiceS = null;
        }
    }

    /**
     * Finds this app's process by package name. At background importance it broadcasts OPENVOL,
     * but only if MacCfg.close_audio is set, and returns true. At any other importance it
     * broadcasts CLOSEVOL and returns false. It also returns false when the process is not listed.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : tasks) {
            if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {

                    if (MacCfg.close_audio) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                        intent.putExtra("msg", Define.BoardCast_FlashUI_OPENVOL);
                        mContext.sendBroadcast(intent);
                    }

                    return true;
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent.putExtra("msg", Define.BoardCast_FlashUI_CLOSEVOL);
                    mContext.sendBroadcast(intent);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both background loops on their next pass; sThread may still be inside a
        // send-and-wait call until that returns.
        isStop = true;
        unregisterReceiver(connect_broad_broadcastReceiver);
        Log.i("ContentValues", "onDestroy()");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("ContentValues", "onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * A single binder per service instance, returned by every onBind.
     */
    private final IBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        /**
         * Gives bound clients direct access to this running instance.
         */
        public ServiceConn getService() {
            return ServiceConn.this;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("BUG jidadsa是打算发撒---");
        // Keeps the default start mode of Service after logging.
        return super.onStartCommand(intent, flags, startId);
    }
}
