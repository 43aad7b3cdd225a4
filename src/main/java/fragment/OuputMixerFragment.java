/*
 * Shows and edits the mix level of each input row in DataStruct.RcvDeviceData.OUT_CH, for the
 * output channel chosen in Common.OutputChannel. Output buttons pick that channel and repaint the
 * page. Each mixer row's seek bar, minus button and plus button writes one IN*_Vol field through
 * setMixerVal, and then FlashChannelUI repaints every row from the model. Every view's tag holds
 * its row or channel index, which the shared listener shapes read to know what was pressed. Long
 * clicks store the row in Common.IutputChannel, which the repeating long-touch callbacks read, so
 * the long click must come before the repeat.
 */
package fragment;

import LorriRex.LorriRex_2;

import Item.MixerItem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import tool.LongCickButton;
import tool.MHS_SeekBar;

//输出通道调测-混音

public class OuputMixerFragment extends Fragment {

    /**
     * Application context taken in onCreateView and later passed to LorriRex_2 when the output
     * buttons are repainted.
     */
    private Context mcontext;
    private MixerItem[] mixerItems = new MixerItem[MacCfg.OUT_MIXER_USE];
    private Button[] btn_output = new Button[MacCfg.OUT_CH_MAX_USE];

    /**
     * Holds the direction of the last step: 0 after a minus press or repeat, 1 after a plus press
     * or repeat.
     */
    private int SYNC_INCSUB = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        mcontext = getActivity().getApplicationContext();
        // Inflating with a null root means the inflated root gets no layout params from a parent
        // container.
        View view = inflater.inflate(R.layout.fragment_mixer,null);
        initView(view);
        return  view;
    }


    private void initView(View view)
    {
        // Rows and buttons are bound by fixed ids, so the layout must provide each of them before
        // the loops below index these arrays up to MacCfg.OUT_MIXER_USE and MacCfg.OUT_CH_MAX_USE.
        mixerItems[0] = view.findViewById(R.id.id_mixer_1);
        mixerItems[1] = view.findViewById(R.id.id_mixer_2);
        mixerItems[2] = view.findViewById(R.id.id_mixer_3);
        mixerItems[3] = view.findViewById(R.id.id_mixer_4);
        mixerItems[4] = view.findViewById(R.id.id_mixer_5);
        mixerItems[5] = view.findViewById(R.id.id_mixer_6);

        btn_output[0] = view.findViewById(R.id.id_btn_1);
        btn_output[1] = view.findViewById(R.id.id_btn_2);
        btn_output[2] = view.findViewById(R.id.id_btn_3);
        btn_output[3] = view.findViewById(R.id.id_btn_4);
        btn_output[4] = view.findViewById(R.id.id_btn_5);
        btn_output[5] = view.findViewById(R.id.id_btn_6);
        btn_output[6] = view.findViewById(R.id.id_btn_7);

        for(int i=0;i<MacCfg.OUT_MIXER_USE;i++)
        {
            // Each child of a row gets the row index as its tag, so one listener shape serves
            // every row.
            mixerItems[i].setTag(i);
            mixerItems[i].txt_ch.setText(MacCfg.mixerName[i]);
            mixerItems[i].mhs_seekBar.setTag(i);
            mixerItems[i].txt_ch.setTag(i);
            mixerItems[i].btn_val.setTag(i);
            mixerItems[i].btn_sub.setTag(i);
            mixerItems[i].btn_inc.setTag(i);
        }

        for(int i=0;i<MacCfg.OUT_CH_MAX_USE;i++)
        {
            btn_output[i].setTag(i);
            btn_output[i].setText(MacCfg.outputName[i]);
        }
        initClick();
    }


    private void initClick() {


        // Selecting an output switches every row to show and edit that channel's levels.
        for (int i=0;i<MacCfg.OUT_CH_MAX_USE; i++) {
            btn_output[i].setTag(i);
            btn_output[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The tag is the button's index, which becomes the channel used by every later
                    // read and write.
                    Common.OutputChannel =(Integer)v.getTag();
                    FlashPageUI();
                }
            });
        }

        for (int i=0;i<MacCfg.OUT_MIXER_USE; i++) {

            // The seek bar runs from 0 to Define.MIXER_VAL, the same upper bound that
            // MixerVal_INC_SUB clamps to.
            mixerItems[i].mhs_seekBar.setProgressMax(Define.MIXER_VAL);
            mixerItems[i].mhs_seekBar.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {
                @Override
                public void onProgressChanged(MHS_SeekBar mhs_seekBar, int progress, boolean fromUser) {

                    int ch = (int)mhs_seekBar.getTag();
                    // Progress is written straight into the model for the current output channel,
                    // whether or not the user made the change, and then all rows are repainted.
                    setMixerVal(Common.OutputChannel,progress,ch);
                    FlashChannelUI();
                }
            });



            mixerItems[i].btn_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        SYNC_INCSUB = 0;
                        // Stores the row so that the long-touch repeat, which gets no view
                        // argument, knows which input to step.
                        Common.IutputChannel = (int) v.getTag();
                        System.out.println("BUG 进入这里"+Common.IutputChannel);
                        MixerVal_INC_SUB(false,Common.IutputChannel);
                }
            });



            mixerItems[i].btn_sub.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Common.IutputChannel = (int) v.getTag();
                    // setStart on this row's own button begins its long-touch repeat; returning
                    // false reports the long click as not consumed.
                    mixerItems[(int) v.getTag()].btn_sub.setStart();
                    System.out.println("BUG 进2入这里");
                    return false;
                }
            });

            mixerItems[i].btn_sub.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
                @Override
                public void onLongTouch() {
                    SYNC_INCSUB = 0;
                    System.out.println("BUG 进3入这里");
                    // Steps the row in Common.IutputChannel, which the preceding long click set,
                    // rather than a row index of its own.
                    MixerVal_INC_SUB(false,Common.IutputChannel);
                }
            }, MacCfg.LongClickEventTimeMax);


            mixerItems[i].btn_inc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SYNC_INCSUB = 1;
                    Common.IutputChannel = (int) v.getTag();
                    MixerVal_INC_SUB(true,Common.IutputChannel);


                }
            });

            mixerItems[i].btn_inc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    Common.IutputChannel = (int) v.getTag();
                    // As for minus, the stored row picks the button to start and is the row the
                    // repeat below steps.
                    mixerItems[ Common.IutputChannel].btn_inc.setStart();
                    return false;
                }
            });

            mixerItems[i].btn_inc.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
                @Override
                public void onLongTouch() {
                    SYNC_INCSUB = 1;
                    MixerVal_INC_SUB(true,Common.IutputChannel);
                }
            }, MacCfg.LongClickEventTimeMax);
        }
    }


    /**
     * Steps the mix level of the input row on the current output channel by one, clamped to 0..100
     * to match the seek bar range. For example, 100 plus one stays 100 and 0 minus one stays 0.
     */
    private void MixerVal_INC_SUB(boolean inc, int input)
    {

        // Example: with a stored value of 5 and inc false, val becomes 4 and is written back to
        // the same input on the current output channel.
        int val = getMixerVal(Common.OutputChannel,input);

        if(inc)
        {
            val++;
            if(val>Define.MIXER_VAL) val = Define.MIXER_VAL;
        }
        else
        {
            val--;
            if(val<0) val = 0;
        }

        setMixerVal(Common.OutputChannel,val,input);
        FlashChannelUI();
    }


    public void FlashPageUI() {

        // Returns early when initView has not yet bound the rows.
        if(mixerItems[0]==null) {return;}
        FlashChannelUI();
        flashOutputChannel();
    }

    private void flashOutputChannel() {
        // Hands the repainting of the output buttons to LorriRex_2, together with the stored
        // context.
        LorriRex_2.getLinkOutputChannel(btn_output,mcontext);
    }

    private void FlashChannelUI()
    {
        for (int i=0; i<MacCfg.OUT_MIXER_USE; i++) {

            // The text and the seek bar of each row are both refreshed from the model, so the
            // display shows stored values, including clamped ones.
            mixerItems[i].btn_val.setText(String.valueOf(getMixerVal(Common.OutputChannel,i)));
            mixerItems[i].mhs_seekBar.setProgress(getMixerVal(Common.OutputChannel,i));

        }
    }


    private int getMixerVal(int channel, int input)
    {
        int ret = 0;
        // Maps row index 0..5 to fields IN1_Vol..IN6_Vol; any other index matches no case and
        // returns 0. channel must be a valid index into OUT_CH.
        switch(input)
        {
            case 0:
                ret = DataStruct.RcvDeviceData.OUT_CH[channel].IN1_Vol;
                break;
            case 1:
                ret = DataStruct.RcvDeviceData.OUT_CH[channel].IN2_Vol;
                break;
            case 2:
                ret = DataStruct.RcvDeviceData.OUT_CH[channel].IN3_Vol;
                break;
            case 3:
                ret = DataStruct.RcvDeviceData.OUT_CH[channel].IN4_Vol;
                break;
            case 4:
                ret = DataStruct.RcvDeviceData.OUT_CH[channel].IN5_Vol;
                break;
            case 5:
                ret = DataStruct.RcvDeviceData.OUT_CH[channel].IN6_Vol;
                break;
        }
        return ret;
    }


    private void setMixerVal(int channel, int val, int input)
    {
        // Uses the same mapping as getMixerVal, and an index outside 0..5 writes nothing. Values
        // are stored as given, so callers keep them in 0..Define.MIXER_VAL.
        switch(input)
        {
            case 0:
                DataStruct.RcvDeviceData.OUT_CH[channel].IN1_Vol =val;
                break;
            case 1:
                DataStruct.RcvDeviceData.OUT_CH[channel].IN2_Vol =val;
                break;
            case 2:
                DataStruct.RcvDeviceData.OUT_CH[channel].IN3_Vol =val;
                break;
            case 3:
                DataStruct.RcvDeviceData.OUT_CH[channel].IN4_Vol =val;
                break;
            case 4:
                DataStruct.RcvDeviceData.OUT_CH[channel].IN5_Vol =val;
                break;
            case 5:
                DataStruct.RcvDeviceData.OUT_CH[channel].IN6_Vol =val;
                break;
        }
    }




}
