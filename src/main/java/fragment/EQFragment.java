/*
 * Drives an equalizer screen of thirty-one band views for one output channel at a time, editing
 * the shared DataStruct.RcvDeviceData buffers in place. Common.OutputChannel picks the channel and
 * MacCfg.EQ_Num picks the band; each handler sets these statics from a view tag before it reads or
 * writes, so every helper acts on whatever they hold at call time. A band's gain is stored as a
 * level where 600 is 0 dB, and the slider and gain dialog work in level minus 400; bandwidth is
 * stored offset by 4 into the MacCfg.EQ_BW table. After each edit the code redraws the curve
 * through FlashEQPic and passes the kind of change to LorriRex_2.flashLinkDataUI. FlashPageUI
 * repaints every band from the data and empties the per-band reset stash in DataStruct.GainBuf.
 */
package fragment;

import LorriRex.LorriRex_2;

import Item.EQItem;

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

import fragment.Dialog.AlertDialogFragment;
import fragment.Dialog.SetEQFreqBWGainDialogFragment;

import java.text.DecimalFormat;

import tool.EQ;
import tool.EQ_SeekBar;

public class EQFragment extends Fragment {
    /**
     * One button per output channel; its array index is stored as its tag and becomes
     * Common.OutputChannel when clicked.
     */
    private Button[] btn_output = new Button[MacCfg.OUT_CH_MAX_USE];

    private Button btn_reset;
    private Button btn_revocer;
    /**
     * Index i is the band number; initView tags every child view of item i with i so one listener
     * shape can serve all bands.
     */
    private EQItem[] eqItems = new EQItem[Define.MAX_OUT_EQ];

    private Context mContext;
    private EQ toneHomeEq;

    private boolean bool_EQ_ModeFlag = false;
    /**
     * 判斷是否處於bypass狀態
     */
    private boolean bool_ByPass = false;

    /**
     * Created lazily and shared by the gain, BW and frequency buttons; whichever button was
     * clicked last installs the listener that receives the dialog's callbacks.
     */
    private SetEQFreqBWGainDialogFragment setEQFreqBWGainDialogFragment = null;
    /**
     * Shared by the reset and bypass/restore buttons in the same way, so only the action of the
     * latest click runs on confirm.
     */
    private AlertDialogFragment alertDialogFragment;// 確認窗操作

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must bind the views first, and mContext must be set before FlashPageUI because
        // flashOutputChannel passes it on. initClick runs last, so the first fill of the sliders
        // happens with no change listener attached.
        View view=inflater.inflate(R.layout.fragment_eq, container, false);
        initView(view);
        mContext = getActivity();
        FlashPageUI();
        initClick();
        return view;
    }

    /**
     * Wires every control; each handler reads the tag set in initView to recover its channel or
     * band index.
     */
    private void initClick() {
        for(int i=0;i<MacCfg.OUT_CH_MAX_USE;i++){
            btn_output[i].setTag(i);
            btn_output[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new channel index feeds every later read; the full repaint also empties
                    // GainBuf for that channel, so per-band reset memory does not carry across a
                    // channel switch.
                    Common.OutputChannel=(int)v.getTag();
                    FlashPageUI();
                }
            });
        }
        for(int i=0;i<eqItems.length;i++){
            // A range of 0 to 400 maps to levels 400 to 800, shown as -20.0 dB to +20.0 dB.
            eqItems[i].MVS_SeekBar.setProgressMax(400);
            eqItems[i].MVS_SeekBar.setTag(i);
            eqItems[i].MVS_SeekBar.setOnSeekBarChangeListener(new EQ_SeekBar.OnMSBEQSeekBarChangeListener() {
                @Override
                public void onProgressChanged(EQ_SeekBar seekBar, int progress, boolean fromUser) {
                    // The band comes from the tag; FlashEQLevel turns progress into a level, e.g.
                    // progress 250 becomes level 650 and the text "5.0dB".
                    MacCfg.EQ_Num = (int) seekBar.getTag();
                    FlashEQLevel(progress);
                    FlashEQPic();
                    LorriRex_2.flashLinkDataUI(Define.UI_EQ_Level);
                }
            });

            eqItems[i].B_Gain.setTag(i);
            eqItems[i].B_Gain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MacCfg.EQ_Num = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 2);
                    // The dialog gets the level in slider units, e.g. level 600 is sent as 200.
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level - 400);
                    bundle.putInt("ST_DataNUM", MacCfg.EQ_Num);
                    // The dialog is shown only when not already added, so a click while it is open
                    // only changes MacCfg.EQ_Num and the listener; the arguments are not replaced.
                    if (setEQFreqBWGainDialogFragment == null) {
                        setEQFreqBWGainDialogFragment = new SetEQFreqBWGainDialogFragment();
                    }
                    if (!setEQFreqBWGainDialogFragment.isAdded()) {
                        setEQFreqBWGainDialogFragment.setArguments(bundle);
                        setEQFreqBWGainDialogFragment.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                    }

                    // The listener is replaced on every click and only its gain callback acts. The
                    // target band is read from MacCfg.EQ_Num when the callback fires, not from
                    // st_dataNum.
                    setEQFreqBWGainDialogFragment.OnSetEQFreqBWGainDialogFragmentChangeListener(new SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener() {
                        @Override
                        public void onFreqSeekBarListener(int level, int st_dataNum, boolean fromtouch) {

                        }

                        @Override
                        public void onBWSeekBarListener(int bw, int st_dataNum, boolean fromtouch) {

                        }

                        @Override
                        public void onGainSeekBarListener(int gain, int st_dataNum, boolean fromtouch) {
                            // Adding 400 undoes the offset sent in Data, e.g. gain 150 gives level
                            // 550 and the text "-5.0dB"; the slider is then moved to match.
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level = gain+400;
                            eqItems[MacCfg.EQ_Num].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level-400));
                            eqItems[MacCfg.EQ_Num].MVS_SeekBar.setProgress((DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level-400));

                            LorriRex_2.flashLinkDataUI(Define.UI_EQ_Level);
                            FlashEQPic();
                        }
                    });
                }
            });

            eqItems[i].B_BW.setTag(i);
            eqItems[i].B_BW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MacCfg.EQ_Num = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 0);
                    // The dialog works with bw minus 4, and the callback adds 4 back before
                    // storing, the same offset ChangeBWValume uses to index MacCfg.EQ_BW.
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].bw - 4);
                    bundle.putInt("ST_DataNUM", MacCfg.EQ_Num);
                    if (setEQFreqBWGainDialogFragment == null) {
                        setEQFreqBWGainDialogFragment = new SetEQFreqBWGainDialogFragment();
                    }
                    if (!setEQFreqBWGainDialogFragment.isAdded()) {
                        setEQFreqBWGainDialogFragment.setArguments(bundle);
                        setEQFreqBWGainDialogFragment.show(
                                getActivity().getFragmentManager(),
                                "setEQFreqBWGainDialogFragment");
                    }

                    // As with gain, this replaces the shared listener, so only bandwidth changes
                    // are applied after this click.
                    setEQFreqBWGainDialogFragment
                            .OnSetEQFreqBWGainDialogFragmentChangeListener(new SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener() {
                                @Override
                                public void onGainSeekBarListener(int level, int st_dataNum, boolean fromtouch) {
                                }

                                @Override
                                public void onFreqSeekBarListener(int level, int st_dataNum, boolean fromtouch) {
                                }

                                @Override
                                public void onBWSeekBarListener(int bw, int st_dataNum, boolean fromtouch) {
                                    // Only the stored bw and its label change here; the gain
                                    // slider is not touched.
                                    DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].bw = bw + 4;
                                    eqItems[MacCfg.EQ_Num].B_BW.setText(ChangeBWValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].bw));

                                    FlashEQPic();

                                    LorriRex_2.flashLinkDataUI(Define.UI_EQ_BW);
                                }
                            });
                }
            });

            eqItems[i].B_Freq.setTag(i);
            eqItems[i].B_Freq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MacCfg.EQ_Num = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 1);
                    // Frequency is sent and stored unchanged, and shown with an "Hz" suffix.
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].freq);
                    bundle.putInt("ST_DataNUM", MacCfg.EQ_Num);
                    if (setEQFreqBWGainDialogFragment == null) {
                        setEQFreqBWGainDialogFragment = new SetEQFreqBWGainDialogFragment();
                    }
                    if (!setEQFreqBWGainDialogFragment.isAdded()) {
                        setEQFreqBWGainDialogFragment.setArguments(bundle);
                        setEQFreqBWGainDialogFragment.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                    }

                    setEQFreqBWGainDialogFragment.OnSetEQFreqBWGainDialogFragmentChangeListener(new SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener() {

                        @Override
                        public void onGainSeekBarListener(int level, int st_dataNum, boolean fromtouch) {
                        }

                        @Override
                        public void onFreqSeekBarListener(int freq, int st_dataNum, boolean fromtouch) {
                            // The value is stored as received, with no offset or clamping in this
                            // code.
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].freq = freq;
                            eqItems[MacCfg.EQ_Num].B_Freq.setText(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].freq + "Hz");
                            FlashEQPic();
                            LorriRex_2.flashLinkDataUI(Define.UI_EQ_Freq);
                        }

                        @Override
                        public void onBWSeekBarListener(int level, int st_dataNum, boolean fromtouch) {
                        }
                    });
                }
            });

            // The tag read below was set on LY_ResetEQ in initView. Each tap toggles the band
            // between flat and its stashed level.
            eqItems[i].LY_ResetEQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MacCfg.EQ_Num = (int) v.getTag();
                    // Prints the current level and the stashed value for the band to standard
                    // output.
                    System.out.println("BUG 進來這裡了呀" + DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level + "=-=-" + DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num]);
                    // Case one: the band is flat (600) and the stash holds an earlier level, so
                    // that level is restored and the stash is marked empty with 600. Example:
                    // level 600, stash 650 gives level 650, stash 600.
                    if (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level == 600 && DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num] != 600) {
                        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level = DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num];
                        DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num] = 600;
                        eqItems[MacCfg.EQ_Num].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_press);
                    } else if (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level != 600 && DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num] == 600) {
                        eqItems[MacCfg.EQ_Num].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_normal);
                        DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num] = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level;
                        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level = 600;
                    }
                    // The slider, label, curve and link refresh run in every case, including when
                    // neither branch changed anything.
                    eqItems[MacCfg.EQ_Num].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level - 400);
                    eqItems[MacCfg.EQ_Num].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level - 400));
                    FlashEQPic();
                    LorriRex_2.flashLinkDataUI(Define.UI_EQ_Level);
                }
            });

        }
        // Asks for confirmation, then restores the factory values of the current channel only.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("ST_DataOPT", 0);
                bundle.putString("ST_SetMessage", getResources().getString(R.string.Reset_EQ));
                if (alertDialogFragment == null) {
                    alertDialogFragment = new AlertDialogFragment();
                }

                if (!alertDialogFragment.isAdded()) {
                    alertDialogFragment.setArguments(bundle);
                    alertDialogFragment.show(getActivity().getFragmentManager(),
                            "alertDialogFragment");
                }

                alertDialogFragment
                        .OnSetOnClickDialogListener(new AlertDialogFragment.SetOnClickDialogListener() {
                            @Override
                            public void onClickDialogListener(int select,
                                                              boolean confirmToContinue) {
                                // On confirm the defaults are copied, the link is told all EQ data
                                // changed, and the page is repainted.
                                if (confirmToContinue) {
                                    RestoreEQTo_EQ_Buf_Form_EQ_Default();
                                    LorriRex_2.flashLinkDataUI(Define.UI_EQ_ALL);
                                    FlashPageUI();
                                }
                            }

                        });

            }
        });

        // Toggles the whole channel between flat and its saved levels after confirmation.
        btn_revocer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("ST_DataOPT", 0);

                // Recomputes bool_ByPass from the current levels so the prompt text matches the
                // state Set_Recover will act on.
                CheckEQByPass();
                if (bool_ByPass) {
                    bundle.putString("ST_SetMessage", getResources()
                            .getString(R.string.ByPassEQ));
                } else if (bool_ByPass == false) {
                    bundle.putString("ST_SetMessage", getResources()
                            .getString(R.string.RecoverEQ));
                }
                if (alertDialogFragment == null) {
                    alertDialogFragment = new AlertDialogFragment();
                }

                if (!alertDialogFragment.isAdded()) {
                    alertDialogFragment.setArguments(bundle);
                    alertDialogFragment.show(getActivity().getFragmentManager(),
                            "alertDialogFragment");
                }

                // The select argument is ignored; only the confirm flag decides whether
                // Set_Recover runs.
                alertDialogFragment
                        .OnSetOnClickDialogListener(new AlertDialogFragment.SetOnClickDialogListener() {
                            @Override
                            public void onClickDialogListener(int select,
                                                              boolean confirmToContinue) {
                                if (confirmToContinue) {
                                    Set_Recover();
                                }
                            }

                        });

            }
        });
    }

    /**
     * 設置EQ bypass 或 Restore
     */
    private void Set_Recover() {
        // bool_ByPass is true when any band is off 600 (see ByEQPass). This branch saves all
        // levels to BufDeviceData first, then flattens every band; the save has to come first or
        // the levels are lost.
        if (bool_ByPass) {// 說明目前是Bypass狀態 需恢復為Restore
            bool_ByPass = false;
            SaveEQTo_EQ_Store();
            for (int i = 0; i < Define.MAX_OUT_EQ; i++) {
                DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level = 600;
            }
            btn_revocer.setText(R.string.Restore_EQ);
            btn_revocer.setTextColor(getResources().getColor(
                    R.color.eq_page_text_eq_set_normal));
            btn_revocer.setBackgroundResource(R.drawable.chs_btn_eq_set_normal);
        } else if (bool_ByPass == false) {// 說明目前是Restore狀態 需恢復為Bypass
            bool_ByPass = true;
            EQ_StoreTo_Cur();
            btn_revocer.setText(R.string.Bypass_EQ);
            btn_revocer.setTextColor(getResources().getColor(
                    R.color.eq_page_text_eq_set_press));
            btn_revocer.setBackgroundResource(R.drawable.chs_btn_eq_set_press);
        }
        // FlashPageUI ends in CheckEQByPass, which recomputes bool_ByPass from the new levels and
        // resets the button text and background, so those follow the levels; only the text color
        // is set solely in the branches above.
        FlashPageUI();
        LorriRex_2.flashLinkDataUI(Define.UI_EQ_ALL);
    }

    /**
     * 從儲存區恢復EQ的Gain到當前狀態
     */
    private void EQ_StoreTo_Cur() {
        // Copies only the level of each band of the current channel; frequency and bandwidth stay
        // as they are.
        for (int i = 0; i < Define.MAX_OUT_EQ; i++) {
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level = DataStruct.BufDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level;
        }
    }

    /**
     * 儲存EQ的當前狀態
     */
    private void SaveEQTo_EQ_Store() {
        // Saves only the levels of the current channel, overwriting any earlier save for it.
        for (int i = 0; i < Define.MAX_OUT_EQ; i++) {
            DataStruct.BufDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level;
        }
    }

    /**
     * Copies frequency, level, bandwidth, shf_db and type for each band of the current channel
     * from DefaultDeviceData, and empties the band's stash. BufDeviceData is left unchanged.
     */
    private void RestoreEQTo_EQ_Buf_Form_EQ_Default() {
        for (int i = 0; i < Define.MAX_OUT_EQ; i++) {
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].freq = DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].freq;
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level = DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level;
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].bw = DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].bw;
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].shf_db = DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].shf_db;
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].type = DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].type;
            DataStruct.GainBuf[Common.OutputChannel][i]=600;
        }
    }

    /**
     * Converts slider progress to a stored level by adding 400. The stash is emptied because a
     * manual move makes any stashed level out of date for the reset toggle.
     */
    private void FlashEQLevel(int data) {
        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level = data+400;
        eqItems[MacCfg.EQ_Num].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level-400));
        eqItems[MacCfg.EQ_Num].B_Gain.setText(ChangeGainValume(data));
        // 當我們修改Gain的時候要把Gain的修改歸零
        DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num]=600;
        // Refreshes the reset icons of all bands, not only the edited one.
        CheckEQOneByOneLevel();
    }

    /*
        按照Band周序 檢測
     */
    private void CheckEQOneByOneLevel() {
        // The icon shows the normal image only for a flat band (600) and the pressed image for any
        // other level.
        for (int i = 0; i < eqItems.length; i++) {
            if (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level == 600) {
                eqItems[i].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_normal);
            } else {
                eqItems[i].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_press);
            }
        }
    }

    private void initView(View view) {
        btn_reset= (Button) view.findViewById(R.id.id_b_eq_reset);
        btn_revocer= (Button) view.findViewById(R.id.id_b_eq_recover);
        toneHomeEq= (EQ) view.findViewById(R.id.id_eq_eqfilter_page);
        // Exactly seven output buttons are bound, so MacCfg.OUT_CH_MAX_USE must be 7.
        // MacCfg.outputName needs at least as many entries.
        btn_output[0]=(Button) view.findViewById(R.id.id_btn_1);
        btn_output[1]=(Button) view.findViewById(R.id.id_btn_2);
        btn_output[2]=(Button) view.findViewById(R.id.id_btn_3);
        btn_output[3]=(Button) view.findViewById(R.id.id_btn_4);
        btn_output[4]=(Button) view.findViewById(R.id.id_btn_5);
        btn_output[5]=(Button) view.findViewById(R.id.id_btn_6);
        btn_output[6]=(Button) view.findViewById(R.id.id_btn_7);

        // Thirty-one band views are bound. The loops over Define.MAX_OUT_EQ and eqItems.length
        // assume this count and need at least 31 EQ entries per channel.
        eqItems[0]=(EQItem) view.findViewById(R.id.id_llyout_eq_1);
        eqItems[1]=(EQItem) view.findViewById(R.id.id_llyout_eq_2);
        eqItems[2]=(EQItem) view.findViewById(R.id.id_llyout_eq_3);
        eqItems[3]=(EQItem) view.findViewById(R.id.id_llyout_eq_4);
        eqItems[4]=(EQItem) view.findViewById(R.id.id_llyout_eq_5);
        eqItems[5]=(EQItem) view.findViewById(R.id.id_llyout_eq_6);
        eqItems[6]=(EQItem) view.findViewById(R.id.id_llyout_eq_7);
        eqItems[7]=(EQItem) view.findViewById(R.id.id_llyout_eq_8);
        eqItems[8]=(EQItem) view.findViewById(R.id.id_llyout_eq_9);
        eqItems[9]=(EQItem) view.findViewById(R.id.id_llyout_eq_10);
        eqItems[10]=(EQItem) view.findViewById(R.id.id_llyout_eq_11);
        eqItems[11]=(EQItem) view.findViewById(R.id.id_llyout_eq_12);
        eqItems[12]=(EQItem) view.findViewById(R.id.id_llyout_eq_13);
        eqItems[13]=(EQItem) view.findViewById(R.id.id_llyout_eq_14);
        eqItems[14]=(EQItem) view.findViewById(R.id.id_llyout_eq_15);
        eqItems[15]=(EQItem) view.findViewById(R.id.id_llyout_eq_16);
        eqItems[16]=(EQItem) view.findViewById(R.id.id_llyout_eq_17);
        eqItems[17]=(EQItem) view.findViewById(R.id.id_llyout_eq_18);
        eqItems[18]=(EQItem) view.findViewById(R.id.id_llyout_eq_19);
        eqItems[19]=(EQItem) view.findViewById(R.id.id_llyout_eq_20);
        eqItems[20]=(EQItem) view.findViewById(R.id.id_llyout_eq_21);
        eqItems[21]=(EQItem) view.findViewById(R.id.id_llyout_eq_22);
        eqItems[22]=(EQItem) view.findViewById(R.id.id_llyout_eq_23);
        eqItems[23]=(EQItem) view.findViewById(R.id.id_llyout_eq_24);
        eqItems[24]=(EQItem) view.findViewById(R.id.id_llyout_eq_25);
        eqItems[25]=(EQItem) view.findViewById(R.id.id_llyout_eq_26);
        eqItems[26]=(EQItem) view.findViewById(R.id.id_llyout_eq_27);
        eqItems[27]=(EQItem) view.findViewById(R.id.id_llyout_eq_28);
        eqItems[28]=(EQItem) view.findViewById(R.id.id_llyout_eq_29);
        eqItems[29]=(EQItem) view.findViewById(R.id.id_llyout_eq_30);
        eqItems[30]=(EQItem) view.findViewById(R.id.id_llyout_eq_31);

        // Every child view gets the band index so listeners can read it back; B_ID shows the
        // 1-based band number.
        for(int i=0;i<eqItems.length;i++){
            eqItems[i].setTag(i);
            eqItems[i].B_ID.setTag(i);
            eqItems[i].B_Gain.setTag(i);
            eqItems[i].B_Freq.setTag(i);
            eqItems[i].B_BW.setTag(i);
            eqItems[i].img_ResetEQ.setTag(i);
            eqItems[i].LY_ResetEQ.setTag(i);
            eqItems[i].B_ID.setText(""+(i+1));
        }

        // Labels come from MacCfg.outputName by index, and each button starts with a transparent
        // background.
        for(int i=0;i<btn_output.length;i++){
            btn_output[i].setBackgroundResource(R.color.transparent);
            btn_output[i].setText(MacCfg.outputName[i]);
        }
    }

    /**
     * Repaints every band of the current channel from RcvDeviceData, empties that channel's stash,
     * then refreshes the channel buttons, the curve and the reset icons. It is called after
     * channel switch, full reset and bypass toggle.
     */
    public void FlashPageUI() {
        for (int i = 0; i < eqItems.length; i++) {
            eqItems[i].MVS_SeekBar.setProgressMax(400);
            // The max is set again before the progress so the level-minus-400 value fits the 0 to
            // 400 range.
            eqItems[i].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level - 400);
            eqItems[i].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level - 400));
            eqItems[i].B_BW.setText(ChangeBWValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].bw));
            eqItems[i].B_Freq.setText(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].freq+"Hz");
        }

        // 把ResetGain數據歸零
        for(int i=0;i<Define.MAX_OUT_EQ;i++){
            // Setting 600 marks every band's stash empty, so the next reset tap on an off-flat
            // band stashes its level.
            DataStruct.GainBuf[Common.OutputChannel][i]=600;
        }

        flashOutputChannel();

        FlashEQPic();

        CheckEQOneByOneLevel();
    }

    /**
     * Hands the channel buttons and mContext to LorriRex_2.getLinkOutputChannel; mContext must
     * already be set, which onCreateView ensures.
     */
    private void flashOutputChannel() {
        LorriRex_2.getLinkOutputChannel(btn_output, mContext);
    }

    /**
     * 刷新目前通道的EQ曲線
     */
    private void FlashEQPic() {
        // The bypass button is updated from the levels before the whole current channel object is
        // handed to the curve view.
        CheckEQByPass();
        toneHomeEq.SetEQData(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel]);
    }

    /**
     * 增益值转换
     */
    private String ChangeGainValume(int data) {
        // Takes a value in slider units and returns (data - 200) / 10 with one decimal: 0 gives
        // "-20.0dB", 200 gives "0.0dB", 400 gives "20.0dB".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        return decimalFormat.format((0 - ((double) (200 - data) / 10))) + "dB";
    }

    /**
     * BW转换
     */
    private String ChangeBWValume(int data) {
        // Clamps the stored bw to 4 through 295 so the index data - 4 stays in 0 through 291, e.g.
        // bw 2 reads EQ_BW[0] and bw 300 reads EQ_BW[291]. The value is shown with three decimals.
        if (data > 295) {
            data = 295;
        } else if (data < 4) {
            data = 4;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.000");// 小数不足3位,会以0补足

        return decimalFormat.format(MacCfg.EQ_BW[data - 4]);
    }

    /**
     * Sets bool_ByPass from ByEQPass: an off-flat channel shows Bypass_EQ with the pressed
     * background, a flat one Restore_EQ with the normal background. The text color is left as it
     * is.
     */
    private void CheckEQByPass() {
        bool_ByPass = ByEQPass();
        if (bool_ByPass) {
            btn_revocer.setText(R.string.Bypass_EQ);
            btn_revocer.setBackgroundResource(R.drawable.chs_btn_eq_set_press);
        } else if (bool_ByPass == false) {
            btn_revocer.setText(R.string.Restore_EQ);
            btn_revocer.setBackgroundResource(R.drawable.chs_btn_eq_set_normal);
        }
    }

    /**
     * Returns true if any of the 31 bands is off 600 (0 dB). It returns false only when
     * the whole channel is flat.
     */
    private boolean ByEQPass() {
        boolean bypass = false;
        for (int i = 0; i < Define.MAX_OUT_EQ; i++) {
            if (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level != 600) {
                bypass = true;
            }
        }
        return bypass;
    }

}
