/*
 * Displays the current track from the shared DataStruct.RcvDeviceData.PLAYER record and turns taps
 * on the transport controls into LorriRex_2.SendOperation calls. The record covers name, file
 * extension, position counter, elapsed and total time, play state and play mode. onCreateView
 * inflates the layout, initView binds the widgets and installs the listeners, and FlashPageUI then
 * paints everything. FlashPageUI and setFlashSeekbar are public and return early until the views
 * exist, so calling them before onCreateView is harmless. The previous and next buttons share
 * longpress_flag, so the click that Android delivers after an unconsumed long press does not also
 * skip a track.
 */
package fragment;

import LorriRex.LorriRex_2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import tool.LongCickButton;
import tool.MHS_Music_SeekBar;

/**
 * Shows the player state held in DataStruct.RcvDeviceData.PLAYER and sends the transport buttons'
 * actions with LorriRex_2.SendOperation: code 160 for track and seek, 162 for play/pause and
 * 163 for play mode.
 */
public class musicInfoFragment extends Fragment {

    /**
     * Application context taken at view creation, so it outlives this fragment's activity.
     */
    private Context mcontext;
    /**
     * Bound once in initView; txt_song_name doubles as the "views are ready" check in FlashPageUI
     * and setFlashSeekbar.
     */
    private TextView txt_song_name,txt_singer,txt_singer_name,txt_mode,txt_hi_rex, txt_current_time, txt_all_time,txt_song_num;
    private LongCickButton img_last, img_next;
    private ImageView  img_play_mode, img_play_pause;
    private MHS_Music_SeekBar mhs_music_seekBar;

    /**
     * Records which skip button was pressed last: 1 after the previous button (click or long
     * touch), 0 after the next button.
     */
    private int SYNC_INCSUB = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() is expected to be non-null here, because onCreateView runs while the
        // fragment is attached.
        mcontext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_music_info, container, false);
        // Must run before FlashPageUI, which returns immediately while txt_song_name is still
        // null.
        initView(view);
        FlashPageUI();
        return view;
    }

    private void initView(View view) {
        txt_song_name = view.findViewById(R.id.id_txt_song_name);
        txt_singer = view.findViewById(R.id.id_txt_singer);
        txt_singer_name = view.findViewById(R.id.id_txt_singer_name);
        txt_hi_rex = view.findViewById(R.id.id_txt_hi_rex);
        txt_mode = view.findViewById(R.id.id_txt_mode);
        txt_current_time = view.findViewById(R.id.id_txt_song_start);
        txt_all_time = view.findViewById(R.id.id_txt_song_end);
        img_last = view.findViewById(R.id.id_img_last_song);
        img_next = view.findViewById(R.id.id_img_next_song);
        img_play_mode = view.findViewById(R.id.id_play_mode);
        img_play_pause = view.findViewById(R.id.id_img_play_mode);
        txt_song_num = view.findViewById(R.id.id_txt_song_schedule);
        mhs_music_seekBar = view.findViewById(R.id.id_time_sb_val);
        // Listeners are installed only after every widget field is assigned, since the handlers
        // dereference them.
        initClick();
    }
    /**
     * Maps play_mode 1 to 4 onto four icons; any other value leaves the current icon unchanged.
     */
    private void setPlayMode(){
        switch (DataStruct.RcvDeviceData.PLAYER.play_mode){
           case 1:
               img_play_mode.setImageResource(R.mipmap.clb_play_mode_xunhuan);
               break;
            case 2:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_danqu);
                break;
            case 3:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_foldersunxu);
                break;
            case 4:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_suiji);
                break;
            default:
                break;
        }
    }
    /**
     * Set by a long press on either skip button and cleared by the next click on either one, so
     * exactly one click is swallowed per long press.
     */
    private boolean longpress_flag = false;
    private void initClick() {
        img_play_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cycle through the play modes 1 -> 2 -> 3 -> 4 -> 1
                switch (DataStruct.RcvDeviceData.PLAYER.play_mode){
                    case 1:
                        DataStruct.RcvDeviceData.PLAYER.play_mode =2;
                        break;
                    case 2:
                        DataStruct.RcvDeviceData.PLAYER.play_mode =3;
                        break;
                    case 3:
                        DataStruct.RcvDeviceData.PLAYER.play_mode =4;
                        break;
                    case 4:
                        DataStruct.RcvDeviceData.PLAYER.play_mode =1;
                        break;
                    default:
                        break;
                }
                // The shared record already holds the advanced mode, so the value logged and sent
                // is the new one; for example, mode 4 becomes 1 and is sent as (163, 1).
                System.out.println("BUG 发下去的模式为---》"+DataStruct.RcvDeviceData.PLAYER.play_mode);
                // A mode outside 1 to 4 is not advanced by the switch above and is sent unchanged.
                LorriRex_2.SendOperation(163, DataStruct.RcvDeviceData.PLAYER.play_mode);
                setPlayMode();
            }
        });
        img_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the flag check, so even a swallowed click marks the previous button
                // as the last one pressed.
                SYNC_INCSUB = 1;

                // onLongClick returns false, so Android still performs this click when the finger
                // lifts after a long press; the flag turns that click into a no-op instead of a
                // track change.
                if (longpress_flag) {
                    longpress_flag = false;
                } else {
                    System.out.println("BUG 进入之类了----");
                    LorriRex_2.SendOperation(160, 1);//上一曲

                }
            }
        });
        img_last.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Starts the LongCickButton's own long-touch handling, which is what invokes
                // onLongTouch below.
                img_last.setStart();
                longpress_flag = true;
                // Returning false leaves the long click unconsumed, which is why the flag guard in
                // onClick is needed.
                return false;
            }
        });
        img_last.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
            @Override
            public void onLongTouch() {
                SYNC_INCSUB = 1;
                // Re-asserts the flag in case the long-touch callback arrives without the
                // long-click callback having set it.
                longpress_flag = true;
                LorriRex_2.SendOperation(160, 6);//后快退

            }
        }, MacCfg.LongClickEventTimeMax);
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("BUG 快进进入之类了----");
                // Mirrors the previous button: 0 marks next as the last skip direction, even when
                // the click is swallowed.
                SYNC_INCSUB = 0;
                if (longpress_flag) {
                    longpress_flag = false;
                } else {
                    LorriRex_2.SendOperation(160, 2);//下一曲

                }

            }
        });
        img_next.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same long-press sequence as the previous button: start long-touch handling, then
                // mark the coming click to be ignored.
                img_next.setStart();
                longpress_flag = true;
                return false;
            }
        });
        img_next.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
            @Override
            public void onLongTouch() {
                SYNC_INCSUB = 0;
                longpress_flag = true;
                LorriRex_2.SendOperation(160, 5);//后快进

            }
        }, MacCfg.LongClickEventTimeMax);

        img_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LorriRex_2.SendOperation(162, 2);
                // The icon is redrawn from play_state as currently stored; this click does not
                // change that field, so the icon flips only once play_state itself changes and the
                // page is repainted.
                setPlaytext();
            }
        });
    }
    /**
     * Repaints every widget from the shared record; safe to call at any time, because it returns
     * early while views are unbound.
     */
    public void FlashPageUI() {
        if (txt_song_name == null) return;
        // Over-long names are overwritten in the shared record itself with a fixed placeholder, so
        // other readers of PLAYER see the placeholder too.
        if(DataStruct.RcvDeviceData.PLAYER.current_song_name.length()>= Define.folderNameLength){
            DataStruct.RcvDeviceData.PLAYER.current_song_name="未知";
        }
        txt_song_name.setText(DataStruct.RcvDeviceData.PLAYER.current_song_name);

        // Takes the text after the last dot, so "a.b.flac" gives "flac" and is shown as "FLAC"; a
        // name with no dot gives an empty label.
        String ext = DataStruct.RcvDeviceData.PLAYER.current_song_name.contains(".") ? DataStruct.RcvDeviceData.PLAYER.current_song_name.substring(DataStruct.RcvDeviceData.PLAYER.current_song_name.lastIndexOf(".") + 1) : "";

        txt_mode.setText(ext.toUpperCase());
        // Left-pads the ID to five digits, for example 42 becomes "00042" and 12345 stays as is;
        // current_list below uses the same scheme.
        String ID = String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_ID);
        if (DataStruct.RcvDeviceData.PLAYER.current_ID < 10) {
            ID = "0000" + String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_ID);
        } else if (DataStruct.RcvDeviceData.PLAYER.current_ID >= 10 && DataStruct.RcvDeviceData.PLAYER.current_ID < 100) {
            ID = "000" + String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_ID);
        } else if (DataStruct.RcvDeviceData.PLAYER.current_ID >= 100 && DataStruct.RcvDeviceData.PLAYER.current_ID < 1000) {
            ID = "00" + String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_ID);
        } else if (DataStruct.RcvDeviceData.PLAYER.current_ID >= 1000 && DataStruct.RcvDeviceData.PLAYER.current_ID < 10000) {
            ID = "0" + String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_ID);
        } else if (DataStruct.RcvDeviceData.PLAYER.current_ID >= 10000) {
            ID = String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_ID);
        }
        String current_list = String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_list);
        if (DataStruct.RcvDeviceData.PLAYER.current_list < 10) {
            current_list = "0000" + String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_list);
        } else if (DataStruct.RcvDeviceData.PLAYER.current_list >= 10 && DataStruct.RcvDeviceData.PLAYER.current_list < 100) {
            current_list = "000" + String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_list);
        } else if (DataStruct.RcvDeviceData.PLAYER.current_list >= 100 && DataStruct.RcvDeviceData.PLAYER.current_list < 1000) {
            current_list = "00" + String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_list);
        } else if (DataStruct.RcvDeviceData.PLAYER.current_list >= 1000 && DataStruct.RcvDeviceData.PLAYER.current_list < 10000) {
            current_list = "0" + String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_list);
        } else if (DataStruct.RcvDeviceData.PLAYER.current_list >= 10000) {
            current_list = String.valueOf(DataStruct.RcvDeviceData.PLAYER.current_list);
        }
        // Shows the raw counter without padding, for example current_ID 7 and all_ID 120 give
        // "7/120".
        txt_song_num.setText(DataStruct.RcvDeviceData.PLAYER.current_ID + "/" + DataStruct.RcvDeviceData.PLAYER.all_ID);
        setFlashSeekbar();
        setPlaytext();
        setPlayMode();
        isHies();
        // Repeats the maximum already set inside setFlashSeekbar, so the bar's range matches
        // total_duration after every widget has been updated.
        mhs_music_seekBar.setProgressMax(DataStruct.RcvDeviceData.PLAYER.total_duration);
    }
    /**
     * play_state 1 selects the clb_music_stop icon; every other value selects clb_music_play.
     */
    private void setPlaytext(){
        if( DataStruct.RcvDeviceData.PLAYER.play_state==1){
            img_play_pause.setImageResource(R.mipmap.clb_music_stop);
        }else {
            img_play_pause.setImageResource(R.mipmap.clb_music_play);
        }
    }
    /**
     * Hold the most recently formatted time parts between calls; each call to setFlashSeekbar
     * rewrites all six.
     */
    private String current_progress_hour_time = "";
    private String current_progress_minute_time = "";
    private String current_progress_second_time = "";
    private String total_progress_hour_time = "";
    private String total_progress_minute_time = "";
    private String total_progress_second_time = "";

    public void setFlashSeekbar() {

        if (txt_song_name == null) return;
        // The maximum is set before the progress at the end of this method, so the new position is
        // measured against the current track's length.
        mhs_music_seekBar.setProgressMax(DataStruct.RcvDeviceData.PLAYER.total_duration);  //设置文件总长

        // durations are in seconds, shown as hh:mm:ss
        int current_progress_hour = DataStruct.RcvDeviceData.PLAYER.current_duration / 3600;
        // Evaluates left to right as (seconds / 60) % 60; for 3725 seconds this gives hour 1,
        // minute 62 % 60 = 2, second 5, shown as "01:02:05".
        int current_progress_minute = DataStruct.RcvDeviceData.PLAYER.current_duration / 60 % 60;
        int current_progress_second = DataStruct.RcvDeviceData.PLAYER.current_duration % 60;

        // Only values of 9 or less get a leading zero, so hours of 10 or more print as they are,
        // for example 36000 seconds gives "10:00:00".
        if (current_progress_hour <= 9) {
            current_progress_hour_time = "0" + String.valueOf(current_progress_hour);
        } else {
            current_progress_hour_time = String.valueOf(current_progress_hour);
        }
        if (current_progress_minute <= 9) {
            current_progress_minute_time = "0" + String.valueOf(current_progress_minute);
        } else {
            current_progress_minute_time = String.valueOf(current_progress_minute);
        }
        if (current_progress_second <= 9) {
            current_progress_second_time = "0" + String.valueOf(current_progress_second);
        } else {
            current_progress_second_time = String.valueOf(current_progress_second);
        }
        txt_current_time.setText(current_progress_hour_time + ":" + current_progress_minute_time + ":" + current_progress_second_time);

        // The total length is split the same way as the elapsed time, for example 245 seconds
        // gives "00:04:05".
        int total_progress_hour = DataStruct.RcvDeviceData.PLAYER.total_duration / 3600;
        int total_progress_minute = DataStruct.RcvDeviceData.PLAYER.total_duration / 60 % 60;
        int total_progress_second = DataStruct.RcvDeviceData.PLAYER.total_duration % 60;

        if (total_progress_hour <= 9) {
            total_progress_hour_time = "0" + String.valueOf(total_progress_hour);
        } else {
            total_progress_hour_time = String.valueOf(total_progress_hour);
        }
        if (total_progress_minute <= 9) {
            total_progress_minute_time = "0" + String.valueOf(total_progress_minute);
        } else {
            total_progress_minute_time = String.valueOf(total_progress_minute);
        }
        if (total_progress_second <= 9) {
            total_progress_second_time = "0" + String.valueOf(total_progress_second);
        } else {
            total_progress_second_time = String.valueOf(total_progress_second);
        }
        txt_all_time.setText(total_progress_hour_time + ":" + total_progress_minute_time + ":" + total_progress_second_time);

        mhs_music_seekBar.setProgress(DataStruct.RcvDeviceData.PLAYER.current_duration,false);

    }
    private void isHies(){

    }
    /**
     * Maps a file-format code to a label, for example 0x08 gives "FLAC" and 0xFF gives "NC"; any
     * code not listed returns the fixed placeholder text.
     */
    public String getFlac(int Data_FILE_FORMAT) {
        String TEMP_TEXT = "";
        switch (Data_FILE_FORMAT) {
            case 0x00:
                TEMP_TEXT = "WAV";

                break;
            case 0x01:
                TEMP_TEXT = "APE";

                break;
            case 0x02:
                TEMP_TEXT = "WAM";

                break;
            case 0x03:
                TEMP_TEXT = "DSD";

                break;
            case 0x04:
                TEMP_TEXT = "OGG";

                break;
            case 0x05:
                TEMP_TEXT = "MP3";

                break;
            case 0x06:
                TEMP_TEXT = "ALAC";

                break;

            case 0x07:
                TEMP_TEXT = "AIF";

                break;
            case 0x08:
                TEMP_TEXT = "FLAC";

                break;
            case 0x09:
                TEMP_TEXT = "DTS";

                break;

            case 0x0A:
                TEMP_TEXT = "AMP3";

                break;
            case 0x0B:
                TEMP_TEXT = "AIFF";

                break;
            case 0x0C:
                TEMP_TEXT = "AC3";

                break;
            case 0x0D:
                TEMP_TEXT = "M4A";

                break;
            case 0x0E:
                TEMP_TEXT = "AAC";

                break;
            case 0x0F:
                TEMP_TEXT = "WAV2";

                break;

            case 0xFF:
                TEMP_TEXT = "NC";

                break;
            default:
                TEMP_TEXT = "未知";
                break;
        }
        return TEMP_TEXT;
    }
    /**
     * Maps a sample-rate code to a label, for example 0x01 gives "44.1K" and 0x0A gives "DSD128";
     * the codes do not follow rate order, for example 0x03 is "16K".
     */
    public String getRateType(int rateCode) {
        String TEMP_TEXT = "";
        switch (rateCode) {
            case 0x00:
                TEMP_TEXT = "22.05K";

                break;
            case 0x01:
                TEMP_TEXT = "44.1K";

                break;
            case 0x02:
                TEMP_TEXT = "88.2K";

                break;
            case 0x03:
                TEMP_TEXT = "16K";

                break;
            case 0x04:
                TEMP_TEXT = "176.4K";

                break;
            case 0x05:
                TEMP_TEXT = "352.8K";

                break;
            case 0x06:
                TEMP_TEXT = "48K";

                break;

            case 0x07:
                TEMP_TEXT = "96K";

                break;
            case 0x08:
                TEMP_TEXT = "192K";

                break;
            case 0x09:
                TEMP_TEXT = "DSD64";

                break;

            case 0x0A:
                TEMP_TEXT = "DSD128";

                break;
            case 0x0B:
                TEMP_TEXT = "DSD256";

                break;
            case 0x0C:
                TEMP_TEXT = "DSD512";

                break;
            case 0x0D:
                TEMP_TEXT = "DSD1024";

                break;
            case 0x0E:
                TEMP_TEXT = "8K";

                break;
            case 0x0F:
                TEMP_TEXT = "11.025K";

                break;
            default:

                // Codes outside 0x00 to 0x0F leave TEMP_TEXT at its initial value, which is
                // returned unchanged.
                break;
        }
        return TEMP_TEXT;
    }
}
