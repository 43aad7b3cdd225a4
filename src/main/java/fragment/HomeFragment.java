/*
 * Drives the home screen: main volume, mute, input source, an on/off switch and the user-group
 * preset buttons, all reading and writing the shared DataStruct.RcvDeviceData.SYS fields. After
 * inflation, initView looks up widgets and attaches listeners, then FlashPageUI redraws everything
 * from the device data. Volume changes from the knob or the step buttons set MacCfg.main_vol_click
 * and zero MacCfg.main_vol_count before storing the new value and redrawing. Input-source and
 * user-group taps open dialogs whose callbacks write back to the device data or
 * MacCfg.CurrentUserGroup and refresh the affected widgets.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.UserGroupDialogFragment;
import fragment.Dialog.type_selectDialogFragment;

import java.io.UnsupportedEncodingException;

import tool.KnobViewPD;
import tool.LongCickButton;

public class HomeFragment extends Fragment  {

    /**
     * Application context, used only to look up colors when drawing the group buttons.
     */
    private Context mContext;
    private KnobViewPD seekBar;
    private Button btn_inputsource;
    private TextView txt_volume;
    /**
     * Slot 0 is never filled. The buttons for groups 1 to 6 sit at their own group number, so the
     * group index and the array index match.
     */
    private Button[] btn_read_Group=new Button[7];
    private UserGroupDialogFragment userGroupDialogFragment;
    private LongCickButton btn_inc,btn_sub;
    private int SYNC_INCSUB=0;
    private type_selectDialogFragment type_slectDialogFragment;
    private Switch aSwitch_button;
    private ImageView img_mute;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home,container, false);
        mContext=getActivity().getApplicationContext();
        initView(view);
        FlashPageUI();
        return view;
    }


    /**
     * Maps input_source values 0 to 5 onto a label. Any other value shows the aux label, the same
     * as source 1.
     */
    public void flashInputSource() {
        switch (DataStruct.RcvDeviceData.SYS.input_source){
            case 0:
                btn_inputsource.setText(R.string.hi_level);
                break;
            case 1:
                btn_inputsource.setText(R.string.aux);
                break;
            case 2:
                btn_inputsource.setText(R.string.bluetooth);
                break;
            case 3:
                btn_inputsource.setText(R.string.optical);
                break;
            case 4:
                btn_inputsource.setText(R.string.coaxial);
                break;
            case 5:
                btn_inputsource.setText(R.string.player);
                break;
            default:
                btn_inputsource.setText(R.string.aux);
                break;
        }
    }


    public void FlashPageUI() {
        setMute(DataStruct.RcvDeviceData.SYS.MainvolMuteFlg);
        SetToningHomeUserGroupName();
        flashInputSource();
        // The knob range is set to 0..60, matching the clamp in MainVal_INC_SUB, before setMainVol
        // applies the stored volume.
        seekBar.setMax(60);
        setMainVol();
        flashSwitchButton();
    }

    public void setMainVol() {
        txt_volume.setText(String.valueOf(DataStruct.RcvDeviceData.SYS.main_vol));
        seekBar.setProgress(DataStruct.RcvDeviceData.SYS.main_vol);
    }

    /**
     * Copies the current main volume into the volume slot for the active input. Source 4 and any
     * value not listed store nothing.
     */
    private void getMainVol() {
        switch (DataStruct.RcvDeviceData.SYS.input_source){
            case 0:
                DataStruct.RcvDeviceData.SYS.HighLevelVol =DataStruct.RcvDeviceData.SYS.main_vol;
                break;
            case 1:
                DataStruct.RcvDeviceData.SYS.LowlevelVol =DataStruct.RcvDeviceData.SYS.main_vol;
                break;
            case 2:
                DataStruct.RcvDeviceData.SYS.BluetoothVol =DataStruct.RcvDeviceData.SYS.main_vol;
                break;
            case 3:
                DataStruct.RcvDeviceData.SYS.DigitVol =DataStruct.RcvDeviceData.SYS.main_vol;
                break;
            case 5:
                DataStruct.RcvDeviceData.SYS.PlayerVol =DataStruct.RcvDeviceData.SYS.main_vol;
                break;
            default:
                break;
        }
    }

    private void flashSwitchButton(){
        // A none1 value of 0 shows the switch as on; any other value shows it as off.
        if (DataStruct.RcvDeviceData.SYS.none1 == 0){
            aSwitch_button.setChecked(true);
        }else {
            aSwitch_button.setChecked(false);
        }
    }

    /**
     * Each group button shows the stored name if one exists, or its group number otherwise. The
     * current group, MacCfg.CurrentUserGroup, gets red text and the pressed background in either
     * case. The loop indexes btn_read_Group by group number, so Define.MAX_UI_GROUP must not
     * exceed 6.
     */
    private void SetToningHomeUserGroupName() {
        for (int i=1;i <= Define.MAX_UI_GROUP;i++){
            if(hasUserGroupName(DataStruct.RcvDeviceData.SYS.UserGroup[i])){
                if (i==MacCfg.CurrentUserGroup){
                    btn_read_Group[i].setTextColor(mContext.getResources().getColor(R.color.red));
                    btn_read_Group[i].setBackgroundResource(R.drawable.btn_user_group_press);
                }else {
                    btn_read_Group[i].setTextColor(mContext.getResources().getColor(R.color.white));
                    btn_read_Group[i].setBackgroundResource(R.drawable.btn_delay_press);
                }
                btn_read_Group[i].setText(getGBKString(DataStruct.RcvDeviceData.SYS.UserGroup[i]));
            }else {
                btn_read_Group[i].setText(String.valueOf(i));
                if (i==MacCfg.CurrentUserGroup){
                    btn_read_Group[i].setTextColor(mContext.getResources().getColor(R.color.red));
                    btn_read_Group[i].setBackgroundResource(R.drawable.btn_user_group_press);
                }else {
                    btn_read_Group[i].setTextColor(mContext.getResources().getColor(R.color.user_group_button_normal));
                    btn_read_Group[i].setBackgroundResource(R.drawable.btn_user_group_normal);
                }

            }
        }
    }

    /**
     * Builds the name from 16 stored values. Each nonzero value is copied to the same slot in si
     * and counted, then the first count slots are decoded as GBK. For example, nonzero values in
     * slots 0 to 2 and zeros after give count 3, so a three-byte string is decoded. Returns null
     * only if the GBK charset is unavailable.
     */
    private String getGBKString(int[] UserGroup){
        int i;

        byte[] si = new byte[16];

        for (i=0;i<16;i++){
            si[i] = 0;
        }
        int count= 0;
        for (i=0;i<16;i++){
            if (UserGroup[i] != 0) {
                si[i] = (byte) UserGroup[i];
                count++;
            }
        }
        try {
            byte[] bytes = new byte[count];
            for (i=0;i<count;i++){
                bytes[i] = si[i];
            }
           return new String(bytes, "GBK");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
       return null;
    }

    /**
     * A name counts as present when any of its first 15 values is nonzero; the sixteenth value is
     * not checked.
     */
    public static  boolean hasUserGroupName(int[] name) {
        int i;

        for (i = 0; i < 15; i++) {
            if (name[i] != 0){
                return true;
            }
        }
        return false;
    }

    private void setMute(int MainvolMuteFlg){
        // Flag 1 selects the mute_normal image, and any other value selects the mute_prss image.
        if (MainvolMuteFlg == 1){
            img_mute.setImageResource(R.mipmap.mute_normal);
        }else {
            img_mute.setImageResource(R.mipmap.mute_prss);
        }
    }

    private void initView(View view) {
        seekBar =(KnobViewPD) view.findViewById(R.id.id_sb_vol);
        img_mute=(ImageView) view.findViewById(R.id.id_img_mute);
        btn_inputsource =(Button) view.findViewById(R.id.id_inputsource);
        txt_volume =(TextView)view.findViewById(R.id.id_txt_vol);
        btn_read_Group[1]=(Button) view.findViewById(R.id.id_user_group_1);
        btn_read_Group[2]=(Button) view.findViewById(R.id.id_user_group_2);
        btn_read_Group[3]=(Button) view.findViewById(R.id.id_user_group_3);
        btn_read_Group[4]=(Button) view.findViewById(R.id.id_user_group_4);
        btn_read_Group[5]=(Button) view.findViewById(R.id.id_user_group_5);
        btn_read_Group[6]=(Button) view.findViewById(R.id.id_user_group_6);
        btn_inc=(LongCickButton) view.findViewById(R.id.id_b_inc);
        btn_sub=(LongCickButton) view.findViewById(R.id.id_b_sub);
        aSwitch_button=(Switch) view.findViewById(R.id.id_dsp_on_off);
        initClick();
    }

    private void initClick() {
        aSwitch_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles none1 between 0 and 1; any nonzero value, even one other than 1, becomes
                // 0.
                if (DataStruct.RcvDeviceData.SYS.none1  == 0){
                    DataStruct.RcvDeviceData.SYS.none1  = 1;
                }else {
                    DataStruct.RcvDeviceData.SYS.none1  = 0;
                }
                flashSwitchButton();
            }
        });
        img_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (DataStruct.RcvDeviceData.SYS.MainvolMuteFlg == 1){
                   DataStruct.RcvDeviceData.SYS.MainvolMuteFlg = 0;
               }else {
                   DataStruct.RcvDeviceData.SYS.MainvolMuteFlg = 1;
               }
                // After MainvolMuteFlg is flipped, the mute click flag is raised and its counter
                // zeroed in MacCfg, the same pattern the volume changes follow.
                MacCfg.main_mute_click=true;
                MacCfg.main_mute_count=0;
               setMute(DataStruct.RcvDeviceData.SYS.MainvolMuteFlg);
            }
        });
        btn_inputsource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setType();
            }
        });
        seekBar.setProgressChangeListener(new KnobViewPD.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(KnobViewPD knobViewPD, int progress) {

            }

            @Override
            public void onProgressChanged(KnobViewPD knobViewPD, boolean fromUser, int progress) {
                // The knob value is stored as the main volume and the whole page is redrawn, which
                // also rewrites the volume text.
                MacCfg.main_vol_click =true;
                MacCfg.main_vol_count=0;
                DataStruct.RcvDeviceData.SYS.main_vol = progress;
                FlashPageUI();
            }

            @Override
            public void onStopTrackingTouch(KnobViewPD knobViewPD, int progress) {

            }
        });

        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYNC_INCSUB =0;
                MainVal_INC_SUB(false);
            }
        });

        // A long press starts the button's repeat mode. Returning false means the long click is
        // not consumed.
        btn_sub.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                btn_sub.setStart();
                return false;
            }
        });

        // While the button is held, each repeat registered with MacCfg.LongClickEventTimeMax steps
        // the volume down by one, the same as a single tap.
        btn_sub.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
            @Override
            public void onLongTouch() {
                SYNC_INCSUB =0;
                MainVal_INC_SUB(false);
            }
        },MacCfg.LongClickEventTimeMax );

        btn_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYNC_INCSUB =1;
                MainVal_INC_SUB(true);
            }
        });
        btn_inc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                btn_inc.setStart();
                return false;
            }
        });
        btn_inc.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
            @Override
            public void onLongTouch() {
                SYNC_INCSUB =1;
                MainVal_INC_SUB(true);
            }
        },MacCfg.LongClickEventTimeMax );
        // Starts at 1 to skip the empty slot 0. Each button's tag is its group number, which
        // becomes the current group before the dialog opens.
        for (int i=1;i<btn_read_Group.length;i++){
            btn_read_Group[i].setTag(i);
            btn_read_Group[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MacCfg.CurrentUserGroup =(Integer)v.getTag();
                    showBottomDialog(MacCfg.CurrentUserGroup);
                }
            });
        }
    }
    /**
     * Opens the user-group dialog for the given group, passed as UserGroup. Save and recall redraw
     * the group buttons. Delete first sets CurrentUserGroup to 0, which no button matches because
     * the buttons start at 1, so none is highlighted.
     */
    private void showBottomDialog(int currentUserGroup){
        UserGroupDialogFragment userGroupDialogFragment=new UserGroupDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("UserGroup",currentUserGroup);
        userGroupDialogFragment.setArguments(bundle);
        userGroupDialogFragment.show(getActivity().getFragmentManager(),"userGroupDialogFragment");
        userGroupDialogFragment.OnSetUserGroupDialogFragmentChangeListener(new UserGroupDialogFragment.OnUserGroupDialogFragmentClickListener() {
            @Override
            public void onUserGroupSaveListener(int index, boolean isUser) {
                SetToningHomeUserGroupName();
            }

            @Override
            public void onUserGroupRecallListener(int index, boolean isUser) {
                SetToningHomeUserGroupName();
            }

            @Override
            public void onUserGroupDeleteListener(int index, boolean isUser) {
                MacCfg.CurrentUserGroup=0;
                SetToningHomeUserGroupName();
            }
        });
    }
    /**
     * Reuses one dialog instance, gives it the current source as ST_DataOPT, and shows it only
     * when it is not already added, so repeated taps do not stack dialogs. The listener is set
     * again on every call. A user choice becomes the new input_source, and the source label and
     * volume widgets are redrawn.
     */
    private void setType() {
            Bundle bundle = new Bundle();
            bundle.putInt("ST_DataOPT", DataStruct.RcvDeviceData.SYS.input_source);
            if (type_slectDialogFragment == null) {
                type_slectDialogFragment = new type_selectDialogFragment();
            }
            if (!type_slectDialogFragment.isAdded()) {
                type_slectDialogFragment.setArguments(bundle);
                type_slectDialogFragment.show(getActivity().getFragmentManager(), "type_slectDialogFragment");
            }
            type_slectDialogFragment.OnSetOnClickDialogListener(new type_selectDialogFragment.SetOnClickDialogListener() {
                @Override
                public void onClickDialogListener(int index, boolean isUser) {
                    if (isUser) {
                        DataStruct.RcvDeviceData.SYS.input_source = index;
                        setMainVol();
                        flashInputSource();
                        txt_volume.setText(String.valueOf(DataStruct.RcvDeviceData.SYS.main_vol));
                        seekBar.setProgress(DataStruct.RcvDeviceData.SYS.main_vol);
                    }
                }
            });
    }

    // Step the main volume by one, kept within 0..60
    private void MainVal_INC_SUB(boolean isAdd){
        // Works on a copy and stores it only after clamping. At 60, an increase gives 61, which is
        // cut back to 60; at 0, a decrease gives -1, which is raised to 0.
        int value=DataStruct.RcvDeviceData.SYS.main_vol;
       if (isAdd){
           value=value+1;
           if (value>60){
               value=60;
           }

       }else {
           value=value-1;
           if (value<0){
               value=0;
           }
       }
        MacCfg.main_vol_click =true;
        MacCfg.main_vol_count=0;
       DataStruct.RcvDeviceData.SYS.main_vol = value;
       FlashPageUI();
    }

}
