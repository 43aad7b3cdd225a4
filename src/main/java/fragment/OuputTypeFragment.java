/*
 * Shows and edits the crossover settings of the output channels, one row per channel, each with a
 * high-pass and a low-pass filter type, slope and frequency taken from
 * DataStruct.RcvDeviceData.OUT_CH. onCreateView binds the rows and tags every control with its
 * channel index, then FlashPageUI paints all rows from the device data. A click stores that index
 * in the shared Common.OutputChannel and opens a dialog, whose callback writes the chosen value
 * back into OUT_CH and repaints. Each repaint also copies the selected channel's filter and slope
 * into MacCfg temp fields and highlights the selected channel and its linked partner.
 */
package fragment;

import LorriRex.LorriRex_2;

import Item.XoverItem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.SetFreqDialogFragment;
import fragment.Dialog.filter_selectDialogFragment;
import fragment.Dialog.oct_selectDialogFragment;

/*************************************************************
 * 描述: 输出通道滤波器截至频率
 ************************************************************/
public class OuputTypeFragment extends Fragment
{
    private Context mcontext;

    /**
     * One row view per output channel, indexed by channel number; entries stay null until initView
     * runs, which FlashPageUI detects by checking element 0.
     */
    private XoverItem[] xoverItem = new XoverItem[MacCfg.OUT_CH_MAX_USE];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mcontext = getActivity().getApplicationContext();
        // Inflated without a parent, so the layout params declared on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_xover, null);
        initView(view);
        // Painting right after binding makes the rows show the current device data before any
        // click.
        FlashPageUI();
        return view;
    }

    private void initView(View view)
    {
        // Seven rows are bound to indices 0 to 6, so the loop below needs MacCfg.OUT_CH_MAX_USE to
        // be 7: a larger value reaches a null row, and a smaller one makes these stores throw
        // ArrayIndexOutOfBoundsException.
        xoverItem[0] = view.findViewById(R.id.id_xover_1);
        xoverItem[1] = view.findViewById(R.id.id_xover_2);
        xoverItem[2] = view.findViewById(R.id.id_xover_3);
        xoverItem[3] = view.findViewById(R.id.id_xover_4);
        xoverItem[4] = view.findViewById(R.id.id_xover_5);
        xoverItem[5] = view.findViewById(R.id.id_xover_6);
        xoverItem[6] = view.findViewById(R.id.id_xover_7);

        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++)
        {
            // Each tag is the boxed channel index; the click handlers read it back with (int)
            // v.getTag(), so every channel's handlers have the same body.
            xoverItem[i].setTag(i);
            xoverItem[i].HP_Filter.setTag(i);
            xoverItem[i].HP_Level.setTag(i);
            xoverItem[i].HP_Freq.setTag(i);
            xoverItem[i].LP_Filter.setTag(i);
            xoverItem[i].LP_Level.setTag(i);
            xoverItem[i].LP_Freq.setTag(i);
        }
        initClick();
    }

    private void initClick()
    {
        // There are six handlers per channel. Each opens a dialog seeded with the channel's
        // current value. When the dialog reports back, it writes the new value into
        // DataStruct.RcvDeviceData.OUT_CH and calls LorriRex_2.flashLinkDataUI with a code for
        // the changed field. It then redraws the page.
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++)
        {
            xoverItem[i].HP_Filter.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The channel goes into the shared static Common.OutputChannel, and the dialog
                    // callback reads it again when it fires; flashOutputChannel and
                    // setTempFilterAndOct also use it to choose the highlighted row and the temp
                    // values.
                    Common.OutputChannel = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    // ST_DataOPT 0 marks the high-pass side for the dialog and 1 (used by the
                    // low-pass handlers) the low-pass side; Data is the current value, 0, 1 or 2
                    // for a filter, which setHigh labels FilterLR, FilterB and FilterBW.
                    bundle.putInt("ST_DataOPT", 0);
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter);
                    filter_selectDialogFragment filter_DialogFragment = new filter_selectDialogFragment();
                    filter_DialogFragment.setArguments(bundle);
                    filter_DialogFragment.show(getActivity().getFragmentManager(), "filterDialog");
                    // show() only commits a fragment transaction, so registering the listener
                    // right after it still happens before the user can pick a value.
                    filter_DialogFragment.OnSetOnClickDialogListener(new filter_selectDialogFragment.SetOnClickDialogListener()
                    {
                        @Override
                        public void onClickDialogListener(int type, boolean isok)
                        {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter = type;

                            setHighOrLowOCt(0, type);

                            // setHigh redraws this channel's high-pass labels at once; FlashPageUI
                            // below then repaints every row again.
                            setHigh(Common.OutputChannel);

                            LorriRex_2.flashLinkDataUI(Define.UI_HFilter);

                            FlashPageUI();

                        }
                    });
                }
            });
            xoverItem[i].LP_Filter.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Common.OutputChannel = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 1);
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_filter);
                    filter_selectDialogFragment filter_DialogFragment = new filter_selectDialogFragment();
                    filter_DialogFragment.setArguments(bundle);
                    filter_DialogFragment.show(getActivity().getFragmentManager(), "filterDialog");
                    filter_DialogFragment.OnSetOnClickDialogListener(new filter_selectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int type, boolean isok)
                        {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_filter = type;

                            setLow(Common.OutputChannel);

                            LorriRex_2.flashLinkDataUI(Define.UI_LFilter);

                            FlashPageUI();
                        }
                    });
                }
            });
            // The slope dialog returns an index 0 to 6 that getByFilterOct turns into one of the
            // Otc6dB to Otc48dB labels or OtcOFF.
            xoverItem[i].HP_Level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.OutputChannel = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 0);
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_level);
                    oct_selectDialogFragment oct_DialogFragment = new oct_selectDialogFragment();
                    oct_DialogFragment.setArguments(bundle);
                    oct_DialogFragment.show(getActivity().getFragmentManager(), "otcDialog");
                    oct_DialogFragment.OnSetOnClickDialogListener(new oct_selectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int type, boolean isok) {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_level = type;

                            setHigh(Common.OutputChannel);

                            LorriRex_2.flashLinkDataUI(Define.UI_HOct);

                            FlashPageUI();
                        }
                    });
                }
            });
            xoverItem[i].LP_Level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.OutputChannel = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 1);
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_level);
                    oct_selectDialogFragment oct_DialogFragment = new oct_selectDialogFragment();
                    oct_DialogFragment.setArguments(bundle);
                    oct_DialogFragment.show(getActivity().getFragmentManager(), "otcDialog");
                    oct_DialogFragment.OnSetOnClickDialogListener(new oct_selectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int type, boolean isok) {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_level = type;

                            setLow(Common.OutputChannel);

                            LorriRex_2.flashLinkDataUI(Define.UI_LOct);

                            FlashPageUI();
                        }
                    });
                }
            });
            xoverItem[i].HP_Freq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.OutputChannel = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    // Freq is the value being edited, BOOL_HP true says it is the high-pass edge,
                    // and both current edges go along as ST_LP_Freq and ST_HP_Freq so the dialog
                    // also gets the opposite edge.
                    bundle.putInt("Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq);
                    bundle.putBoolean("BOOL_HP", true);
                    bundle.putInt("ST_LP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq);
                    bundle.putInt("ST_HP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq);
                    SetFreqDialogFragment setFreqDialogFragment = new SetFreqDialogFragment();
                    setFreqDialogFragment.setArguments(bundle);
                    setFreqDialogFragment.show(getActivity().getFragmentManager(), "setFreqDialogFragment");
                    setFreqDialogFragment.OnSetFreqDialogFragmentChangeListener(new SetFreqDialogFragment.OnFreqDialogFragmentChangeListener() {
                        @Override
                        public void onFreqSeekBarListener(int progress, int type, boolean fromUser) {
                            // progress is stored unchanged as the frequency; for example 80
                            // becomes h_freq 80 and the button reads "80Hz".
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq = progress;

                            xoverItem[Common.OutputChannel].HP_Freq.setText(Integer.toString(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq) + "Hz");

                            LorriRex_2.flashLinkDataUI(Define.UI_HFreq);

                            FlashPageUI();

                            // Only the high-pass frequency callback hides the soft keyboard;
                            // hideInput reads getView(), so it must run while this fragment's view
                            // exists.
                            hideInput();
                        }
                    });
                }
            });
            xoverItem[i].LP_Freq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.OutputChannel = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq);
                    bundle.putBoolean("BOOL_HP", false);
                    bundle.putInt("ST_LP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq);
                    bundle.putInt("ST_HP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq);
                    final SetFreqDialogFragment setFreqDialogFragment = new SetFreqDialogFragment();
                    setFreqDialogFragment.setArguments(bundle);
                    setFreqDialogFragment.show(getActivity().getFragmentManager(), "setFreqDialogFragment");
                    setFreqDialogFragment.OnSetFreqDialogFragmentChangeListener(new SetFreqDialogFragment.OnFreqDialogFragmentChangeListener() {
                        @Override
                        public void onFreqSeekBarListener(int progress, int type, boolean fromUser) {
                            // Mirrors the high-pass callback for l_freq, except that the keyboard
                            // is left as it is.
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq = progress;

                            xoverItem[Common.OutputChannel].LP_Freq.setText(Integer.toString(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq) + "Hz");

                            LorriRex_2.flashLinkDataUI(Define.UI_LFreq);

                            FlashPageUI();
                        }
                    });
                }
            });
        }
    }

    public void FlashPageUI()
    {
        // Returns before initView has bound the rows, for example when OutputViewPageFragment
        // refreshes its pages before this page's view is created.
        if(xoverItem[0] == null)
            return;

        for (int i = 0; i < xoverItem.length; i++) {
            // MacCfg.outputName is indexed in step with the rows, so it needs at least as many
            // entries as xoverItem.
            xoverItem[i].CH.setText(MacCfg.outputName[i]);
        }
        FlashChannelUI();
    }

    /**
     * Repaints the filter, slope and frequency texts of every channel, then refreshes the MacCfg
     * temps and the row highlight, both of which depend on Common.OutputChannel.
     */
    private void FlashChannelUI() {
        int i;
        for (i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            setHigh(i);
            setLow(i);
            xoverItem[i].HP_Freq.setText(String.valueOf(DataStruct.RcvDeviceData.OUT_CH[i].h_freq) + "Hz");
            xoverItem[i].LP_Freq.setText(String.valueOf(DataStruct.RcvDeviceData.OUT_CH[i].l_freq) + "Hz");
        }
        setTempFilterAndOct();

        flashOutputChannel();
    }

    /**
     * h_filter 0, 1 and 2 select the FilterLR, FilterB and FilterBW labels; any other value leaves
     * the button's previous text, while the slope label is rewritten on every call.
     */
    private void setHigh(int index) {
        switch (DataStruct.RcvDeviceData.OUT_CH[index].h_filter) {
            case 0:
                xoverItem[index].HP_Filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                xoverItem[index].HP_Filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                xoverItem[index].HP_Filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        xoverItem[index].HP_Level.setText(getByFilterOct(DataStruct.RcvDeviceData.OUT_CH[index].h_level));
    }

    private void setHighOrLowOCt(int morl,int type){
    }

    /**
     * Same mapping as setHigh, applied to l_filter and l_level on the low-pass buttons.
     */
    private void setLow(int index) {
        switch (DataStruct.RcvDeviceData.OUT_CH[index].l_filter) {
            case 0:
                xoverItem[index].LP_Filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                xoverItem[index].LP_Filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                xoverItem[index].LP_Filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        xoverItem[index].LP_Level.setText(getByFilterOct(DataStruct.RcvDeviceData.OUT_CH[index].l_level));
    }

    /**
     * Resets every row to the normal background, then, only when MacCfg.bool_link is set, marks
     * the selected row and its partner as pressed; when channels are not linked, no row stays
     * highlighted.
     */
    private void flashOutputChannel() {
        int i, index = -1;
        for (i = 0; i < xoverItem.length; i++) {
            xoverItem[i].ly_output.setBackgroundResource(R.drawable.layoutc_output_normal);
        }

        if (MacCfg.bool_link) {
            // linked channels are paired (0-1, 2-3, 4-5); find the partner of the current one
            if (Common.OutputChannel == 0) {
                index = 1;
            }
            else if (Common.OutputChannel == 1) {
                index = 0;
            }
            else if (Common.OutputChannel == 2) {
                index = 3;
            }
            else if (Common.OutputChannel == 3) {
                index = 2;
            }
            else if (Common.OutputChannel == 4) {
                index = 5;
            }
            else if (Common.OutputChannel == 5) {
                index = 4;
            }

            // Example: with channel 3 selected, index is 2 and rows 3 and 2 both turn pressed;
            // channel 6 has no partner, so index stays -1 and only row 6 is marked.
            xoverItem[Common.OutputChannel].ly_output.setBackgroundResource(R.drawable.layoutc_output_press);
            if (index != -1) {
                xoverItem[index].ly_output.setBackgroundResource(R.drawable.layoutc_output_press);
            }
        }
    }

    /**
     * Slope index 0 to 5 gives Otc6dB through Otc48dB in that order, while 6 and any other value,
     * negative included, give OtcOFF, so the empty starting string is never returned.
     */
    private String getByFilterOct(int index) {
        String strOct = "";
        switch (index) {
            case 0:
                strOct = getResources().getString(R.string.Otc6dB);
                break;
            case 1:
                strOct = getResources().getString(R.string.Otc12dB);
                break;
            case 2:
                strOct = getResources().getString(R.string.Otc18dB);
                break;
            case 3:
                strOct = getResources().getString(R.string.Otc24dB);
                break;
            case 4:
                strOct = getResources().getString(R.string.Otc36dB);
                break;
            case 5:
                strOct = getResources().getString(R.string.Otc48dB);
                break;
            case 6:
                strOct = getResources().getString(R.string.OtcOFF);
                break;
            default:
                strOct = getResources().getString(R.string.OtcOFF);
                break;
        }
        return strOct;
    }

    /**
     * Copies the selected channel's high and low filter types and slopes into static MacCfg
     * fields, which therefore track Common.OutputChannel as of the latest repaint.
     */
    private void setTempFilterAndOct() {
        MacCfg.h_FilterTemp = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter;
        MacCfg.l_FilterTemp = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_filter;
        MacCfg.h_OctTemp = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_level;
        MacCfg.l_OctTemp = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_level;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard attached to this fragment's window to be hidden with no
        // conditions.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

}
