/*
 * Shows and edits the delay of each output channel, held in DataStruct.RcvDeviceData.OUT_CH. The
 * view is inflated and its widgets are wired in initView and initClick. FlashPageUI then clamps
 * each channel's delay to 0..MacCfg.DelayMAX and redraws the names and delays in the unit held in
 * DelayUnit. Tapping a channel item or any of its buttons stores that channel index in the shared
 * Common.OutputChannel and opens a dialog, whose result is written back to that channel. A segment
 * control swaps between two panels, and a four-channel slider widget writes the first four channel
 * delays directly.
 */
package fragment;

import LorriRex.LorriRex_2;

import Item.DelayItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.set_delayDialog_fragment;

import tool.DelaySettingFour;
import tool.SegmentControl;

public class DelayFragment extends Fragment implements View.OnClickListener {
    /**
     * Display unit for delays (0 cm, 1 ms, 2 inch), starting at ms. It is passed to the delay
     * dialog and decides which unit button looks pressed.
     */
    private int DelayUnit=1;
    private LinearLayout rl_delay;
    private SegmentControl segmentControl;
    private Button btn_cm,btn_ms,btn_inch;
    private DelaySettingFour ToningDelaySettingFour;
    /**
     * One item per output channel, indexed by channel number. initView fills slots 0 to 6, and
     * every later loop dereferences each slot of the whole array, so all slots must be filled
     * before initClick runs.
     */
    private DelayItem[] delayItems=new DelayItem[MacCfg.OUT_CH_MAX_USE];
    private RelativeLayout ly_delay_custorm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        super.onCreate(bundle);
        // initView must run before FlashPageUI, because FlashPageUI works on the widgets that
        // initView looks up.
        View view =inflater.inflate(R.layout.fragment_delay ,container,false);
        initView(view);
        FlashPageUI();
        return view;
    }

    private void initView(View view) {
        segmentControl=(SegmentControl)view.findViewById(R.id.segment) ;
        rl_delay=(LinearLayout) view.findViewById(R.id.id_ly_yanshengqi) ;
        ToningDelaySettingFour=(DelaySettingFour)view.findViewById(R.id.id_setdelay_four) ;
        delayItems[0]=(DelayItem) view.findViewById(R.id.id_delay_1);
        delayItems[1]=(DelayItem) view.findViewById(R.id.id_delay_2);
        delayItems[2]=(DelayItem) view.findViewById(R.id.id_delay_3);
        delayItems[3]=(DelayItem) view.findViewById(R.id.id_delay_4);
        delayItems[4]=(DelayItem) view.findViewById(R.id.id_delay_5);
        delayItems[5]=(DelayItem) view.findViewById(R.id.id_delay_6);
        delayItems[6]=(DelayItem) view.findViewById(R.id.id_delay_7);

        ly_delay_custorm=(RelativeLayout)view.findViewById(R.id.id_ly_custome) ;
        btn_cm=(Button)view.findViewById(R.id.id_btn_cm);
        btn_ms=(Button)view.findViewById(R.id.id_btn_ms);
        btn_inch=(Button)view.findViewById(R.id.id_btn_inch);
        // Each item and its three buttons carry the channel index as a tag, and the click
        // listeners read it back to learn which channel was touched.
        for (int i = 0; i<delayItems.length;i++){
            delayItems[i].setTag(i);
            delayItems[i].btn_output_cm.setTag(i);
            delayItems[i].btn_output_ms.setTag(i);
            delayItems[i].btn_output_name.setTag(i);
        }
        initClick();
    }
    private void initClick() {
        for (int i = 0; i<delayItems.length;i++){
            delayItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // The channel is stored globally before the dialog opens, because
                // showDialogFragment and its listener read Common.OutputChannel rather than taking
                // a parameter.
                Common.OutputChannel=(Integer)v.getTag();
                showDialogFragment();
                }
            });
            delayItems[i].btn_output_cm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.OutputChannel=(Integer)v.getTag();
                    showDialogFragment();
                }
            });
            delayItems[i].btn_output_ms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.OutputChannel=(Integer)v.getTag();
                    showDialogFragment();
                }
            });
            delayItems[i].btn_output_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.OutputChannel=(Integer)v.getTag();
                    showDialogFragment();
                }
            });
        }
        // Segment 0 shows the custom panel and hides the delay list; any other segment does the
        // reverse. Both cases redraw the page afterwards.
        segmentControl.setOnSegmentChangedListener(new SegmentControl.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int segmentNum) {
            if (segmentNum==0){
                rl_delay.setVisibility(View.GONE);
                ly_delay_custorm.setVisibility(View.VISIBLE);
                FlashPageUI();
            }
            else{
                rl_delay.setVisibility(View.VISIBLE);
                ly_delay_custorm.setVisibility(View.GONE);
                FlashPageUI();
            }
            }
        });

        // Each unit button sets DelayUnit, restyles the three unit buttons and rewrites every
        // channel's delay text in the new unit.
        btn_cm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelayUnit = 0;
                SetDelayUnit(DelayUnit);
                UnitDelayTimeShow();
            }
        });
        btn_ms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelayUnit = 1 ;
                SetDelayUnit(DelayUnit);
                UnitDelayTimeShow();
            }
        });
        btn_inch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelayUnit = 2;
                SetDelayUnit(DelayUnit);
                UnitDelayTimeShow();
            }
        });
        ToningDelaySettingFour.setDelaySettingChangeListener(new DelaySettingFour.OnDelaySettingChangeListener() {
            @Override
            public void onProgressChanged(DelaySettingFour view, int[] data, boolean isUser) {
                // This widget drives only the first four channels, so data needs at least four
                // entries. Each value goes straight into the device data and both labels are
                // refreshed without passing through the clamping in FlashPageUI.
                for (int i=0; i<4;i++){
                    DataStruct.RcvDeviceData.OUT_CH[i].delay=data[i];
                    delayItems[i].btn_output_cm.setText(ChannelShowDelay(DataStruct.RcvDeviceData.OUT_CH[i].delay, 1)+"ms");
                    delayItems[i].btn_output_ms.setText(ChannelShowDelay(DataStruct.RcvDeviceData.OUT_CH[i].delay, 0)+"cm");
                }
            }
        });
    }

    /**
     * Opens the delay editor for the channel in Common.OutputChannel, passing the current unit as
     * ST_DelayUnit and that channel's raw delay as Data. When the dialog reports a value, it is
     * written to the same channel, and FlashPageUI clamps it to 0..DelayMAX and redraws.
     */
    private void showDialogFragment() {
        set_delayDialog_fragment set_delayDialogFragment=new set_delayDialog_fragment();
        Bundle bundle=new Bundle();
        bundle.putInt("ST_DelayUnit",DelayUnit);
        bundle.putInt("Data",DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].delay);
        set_delayDialogFragment.setArguments(bundle);
        set_delayDialogFragment.show(getActivity().getFragmentManager(),"SetDelayDialogFragment");
        set_delayDialogFragment.OnSetDelayDialogFragmentChangeListener(new set_delayDialog_fragment.OnDelayDialogFragmentChangeListener() {
            @Override
            public void onDelayVolChangeListener(int delay, int index, boolean isUser) {
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].delay=delay;
            FlashPageUI();
            }
        });
    }

    /**
     * Rewrites only the btn_output_ms label of each item, showing its channel's delay in the
     * current unit with no unit suffix.
     */
    private void UnitDelayTimeShow() {
        for (int i=0;i<delayItems.length;i++){
            delayItems[i].btn_output_ms.setText(ChannelShowDelay(DataStruct.RcvDeviceData.OUT_CH[i].delay,DelayUnit));
        }
    }

    // Unit: 0 = cm, 1 = ms, 2 = inch
    private String ChannelShowDelay(int time, int unit) {
        // A unit outside 0..2 matches no case, so the initial string is returned unchanged. Valid
        // units are converted from the raw delay by the LorriRex_2 helper for that unit.
        String str=new String();
        switch(unit){
            case 0:
                str=LorriRex_2.CountDelayCM(time);
                break;
            case 1:
                str=LorriRex_2.CountDelayMs(time);
                break;
            case 2:
                str=LorriRex_2.CountDelayInch(time);
                break;
        }
        return str;
    }

    /**
     * Gives the button that matches unit the pressed background and the other two the normal one.
     * A unit outside 0..2 leaves all three as they were.
     */
    private void SetDelayUnit(int unit) {
        switch (unit) {
            case 0:
                btn_cm.setBackgroundResource(R.drawable.bt_unit_press);
                btn_ms.setBackgroundResource(R.drawable.bt_unit_normal);
                btn_inch.setBackgroundResource(R.drawable.bt_unit_normal);
                break;
            case 1:
                btn_cm.setBackgroundResource(R.drawable.bt_unit_normal);
                btn_ms.setBackgroundResource(R.drawable.bt_unit_press);
                btn_inch.setBackgroundResource(R.drawable.bt_unit_normal);
                break;
            case 2:
                btn_cm.setBackgroundResource(R.drawable.bt_unit_normal);
                btn_ms.setBackgroundResource(R.drawable.bt_unit_normal);
                btn_inch.setBackgroundResource(R.drawable.bt_unit_press);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Redraws the whole page in order: unit buttons, then delay clamping, where a delay above
     * DelayMAX is cut to DelayMAX and a negative one becomes 0. It then sets each item's name from
     * MacCfg.outputName and finally the delay text. The clamping loop covers MacCfg.OUT_CH_MAX_USE
     * channels, the same count as the item array.
     */
    public void FlashPageUI() {
        SetDelayUnit(DelayUnit);
        // Keep every channel's delay within 0..DelayMAX
        for (int i=0;i<MacCfg.OUT_CH_MAX_USE;i++){
            if (DataStruct.RcvDeviceData.OUT_CH[i].delay < 0) { DataStruct.RcvDeviceData.OUT_CH[i].delay = 0; }
            if (DataStruct.RcvDeviceData.OUT_CH[i].delay > MacCfg.DelayMAX) { DataStruct.RcvDeviceData.OUT_CH[i].delay = MacCfg.DelayMAX; }
        }
        for(int i=0;i<delayItems.length;i++){
            delayItems[i].btn_output_name.setText(MacCfg.outputName[i]);

        }
        UnitDelayTimeShow();
    }
}
