/*
 * Shows a two-page ViewPager: page 0 is a track-info child fragment and page 1 is the folder list,
 * with header buttons that switch between them. Static state in ServiceConn, DataStruct and MacCfg
 * drives the fragment. setPosition compares the saved track total with the device's all_ID to show
 * list-loading progress and to decide which children to refresh. The list button reloads
 * ServiceConn.list from a log file once the saved total matches the device, moves to page 1 and
 * sets enterMode so folderFragment opens the folder of the playing track. The reset button clears
 * cached lists and flags and asks the service to read the list again.
 */
package fragment;

import Adapter.FragmentAdapter;

import LorriRex.LorriRex_2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.R;
import com.google.gson.Gson;

import comon.Define;
import comon.bean.music_info;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.ResetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import service.ServiceConn;

import util.FileUtils;

public class PlayerFragment extends Fragment
{

    //     UI组件
    private ImageView   img_list;
    private TextView    txt_list;
    private ImageView img_reset;
    private LinearLayout ly_allID;
    private TextView txt_playmode;
    private ImageView img_back;

    //    ViewPager
    private ViewPager     mPager;
    //    用于对Fragment管理
    private List<Fragment> fragmentsList;

    /**
     * Set by onPageSelected: 0 is the info page and 1 is the folder page, following the order in
     * which initView adds the fragments.
     */
    private int                 mCurrentPosition = 0;
    private FragmentPagerAdapter mAdapter;

    private musicInfoFragment musicInfoFragment;
    private folderFragment folderFragment;
    private Context mcontext;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mcontext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        initView(view);
        // Runs after initView because setPosition returns early while img_list is still null.
        FlashPageUI();
        return view;
    }

    private void initView(View view)
    {
        mPager = view.findViewById(R.id.id_vpager);
        fragmentsList = new ArrayList<>();
        img_list = view.findViewById(R.id.id_list_activity);
        txt_list = view.findViewById(R.id.txt_current);
        ly_allID = view.findViewById(R.id.ly_allID);
        txt_playmode = view.findViewById(R.id.txt_play_mode);
        img_back = view.findViewById(R.id.id_back);
        img_reset = view.findViewById(R.id.id_reset);
        folderFragment = new folderFragment();
        musicInfoFragment = new musicInfoFragment();
        // Adding order fixes the page indexes: musicInfoFragment is page 0 and folderFragment is
        // page 1. onPageSelected and the header buttons rely on this.
        fragmentsList.add(musicInfoFragment);
        fragmentsList.add(folderFragment);
        mAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentsList);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);
        // The starting header state matches the page 0 branch of onPageSelected.
        img_back.setVisibility(View.INVISIBLE);
        img_reset.setVisibility(View.VISIBLE);
        initCLick();
    }

    private void initCLick()
    {
        img_reset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ResetDialogFragment resetDialogFragment = new ResetDialogFragment();
                // The dialog is shown through the activity's platform fragment manager, not the
                // child manager used by the pager.
                resetDialogFragment.show(getActivity().getFragmentManager(),"resetDialogFragment");
                resetDialogFragment.OnSetOnClickDialogListener(new ResetDialogFragment.SetOnClickDialogListener()
                {
                    @Override
                    public void onClickDialogListener(int whichButton, boolean isYes)
                    {
                        // Only a yes answer resets. Setting first_connect to true and
                        // saveLocalAllID to 0 makes setPosition treat the list as not yet loaded,
                        // so ly_allID shows again until CurrentListID catches up with all_ID.
                        if(isYes) {
                            if (ServiceConn.list != null)
                                ServiceConn.list.clear();
                            if(ServiceConn.music != null && ServiceConn.music.file_info_name != null)
                                ServiceConn.music.file_info_name.clear();
                            DataStruct.sendListbufferList.clear();
                            // The music object is dropped only after its file name list has been
                            // cleared above.
                            ServiceConn.music = null;
                            Define.read_and_save = false;
                            DataStruct.first_connect = true;
                            MacCfg.saveLocalAllID = 0;
                            MacCfg.reset_click = true;
                            MacCfg.reset_count = 0;
                            ServiceConn.ReadList();
                        }
                    }
                });
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                mCurrentPosition = position;
                // Refreshes the progress text and the children on every page change.
                setPosition(mCurrentPosition);
                if (mCurrentPosition == 0)
                {
                    img_back.setVisibility(View.INVISIBLE);
                    img_reset.setVisibility(View.VISIBLE);
                    img_list.setVisibility(View.VISIBLE);
                } else
                {
                    // Leaving page 0 sends operation 6 with argument 1, then switches the header
                    // to the folder-page controls.
                    LorriRex_2.SendOperation(6, 1);
                    img_list.setVisibility(View.INVISIBLE);
                    img_back.setVisibility(View.VISIBLE);
                    img_reset.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        //Log界面
        img_list.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    System.out.println("BUG 进来这里了---->>>" + MacCfg.saveLocalAllID + ">>>>>>>>>>>>>" + DataStruct.RcvDeviceData.PLAYER.all_ID);
                    // Reloads from the log file only while connected and only when the saved total
                    // equals the device total, meaning the whole list was read. Otherwise the page
                    // switch below still runs with the current list.
                    if (DataStruct.isConnecting && MacCfg.saveLocalAllID == DataStruct.RcvDeviceData.PLAYER.all_ID)
                    {
                        // The path joins the root file path, the APP_LOG folder and fileName. The
                        // file is read as UTF-8.
                        String read = FileUtils.ReadFile2String(FileUtils.getRootFilePath() + "/" + FileUtils.APP_LOG + "/" + FileUtils.fileName, "UTF-8");
//                      获取对应的所有ID曲目名称成功，就读取一个List后再刷
                        loadSongList(read);
                    }
                } catch (JSONException e)
                {
                    // A parse failure in loadSongList is only printed, so the header switch and
                    // page change below still happen.
                    e.printStackTrace();
                }

                // Hides the list and reset buttons and shows back, as onPageSelected does for page
                // 1.
                img_list.setVisibility(View.INVISIBLE);
                img_back.setVisibility(View.VISIBLE);
                img_reset.setVisibility(View.INVISIBLE);
                mPager.setCurrentItem(1);
                // enterMode 1 asks folderFragment.FlashPageUI to open the folder holding the
                // current track. That method resets the flag to 0 only when saveLocalAllID equals
                // all_ID.
                MacCfg.enterMode = 1;
                if (folderFragment != null) folderFragment.FlashPageUI();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (folderFragment != null)
                {

                    // If the folder page still shows the top-level folder adapter, back returns to
                    // page 0. Otherwise a folder's file list is showing, so back restores the
                    // folder list and scrolls to currentPlayScollY.
                    if (folderFragment.musicInfoAdapter == folderFragment.recyclerView.getAdapter())
                    {
                        mPager.setCurrentItem(0);
                    } else
                    {
                        folderFragment.musicInfoAdapter.setmList(ServiceConn.list);
                        folderFragment.recyclerView.setAdapter(folderFragment.musicInfoAdapter);
                        folderFragment.recyclerView.scrollToPosition(MacCfg.currentPlayScollY);
                    }

                }
            }
        });
    }

    /**
     * Splits the text on "-------". Each piece keeps only the text before its last ">>>>>>"
     * marker, and that text is parsed as a music_info JSON object. For example,
     * "A>>>>>>x-------B>>>>>>y" yields "A" and "B". The results refill ServiceConn.list and both
     * children are then refreshed.
     */
    public void loadSongList(String str) throws JSONException
    {
        String[] strings = str.split("-------");
        // Keeps the same indexes as strings. Empty pieces stay null and are skipped below.
        String[] strings_temp = new String[strings.length];
        for (int i = 0; i < strings.length; i++)
        {
            if (!strings[i].equals(""))
                strings_temp[i] = strings[i].substring(0, strings[i].lastIndexOf(">>>>>>"));
        }
        if (ServiceConn.list != null)
            ServiceConn.list.clear();
        music_info song;
        String title = "";
        Gson gson = new Gson();

        for (String s : strings_temp)
        {
            if (s != null)
            {
                song = gson.fromJson(s, music_info.class);
                // Only adjacent repeats are dropped, because each name is compared with the last
                // name that was added. For example, names X, X, Y, X add X, Y, X.
                if (!song.music_name.equals(title))
                {
                    title = song.music_name;
                    ServiceConn.list.add(song);
                }
            }
        }

        // Both children redraw from the rebuilt list.
        if (folderFragment != null) folderFragment.FlashPageUI();
        if (musicInfoFragment != null) musicInfoFragment.FlashPageUI();
    }

    /**
     * Returns the pager to the info page.
     */
    public void setCurrentPage()
    {
        mPager.setCurrentItem(0);
    }


    /**
     * Refreshes the header and children through the same path that page changes use.
     */
    public void FlashPageUI()
    {
        setPosition(0);
    }

    private void setPosition(int position)
    {

        // Called before onCreateView can run, so it must wait until the views exist.
        if (img_list == null) return;
        // The all-ID panel shows only on a first connect whose saved total differs from the device
        // total.
        if (MacCfg.saveLocalAllID != DataStruct.RcvDeviceData.PLAYER.all_ID && DataStruct.first_connect)
        {
            ly_allID.setVisibility(View.VISIBLE);
        } else
        {
            ly_allID.setVisibility(View.GONE);
        }
        // A busy flag of 0 means idle. Any other value shows the busy label followed by the total
        // instead of progress.
        if (DataStruct.RcvDeviceData.PLAYER.device_busyFlag == 0)
        {//设备闲
            // Once the idle device's CurrentListID reaches or passes all_ID, the list is complete. The count
            // is then saved, the first-connect flag is cleared and the progress text is hidden.
            // The text reads "current/total", for example "12/40".
            if (MacCfg.CurrentListID >= DataStruct.RcvDeviceData.PLAYER.all_ID)
            {
                MacCfg.saveLocalAllID = DataStruct.RcvDeviceData.PLAYER.all_ID;
                DataStruct.first_connect = false;
                txt_list.setVisibility(View.GONE);
            } else
            {
                txt_list.setVisibility(View.VISIBLE);
            }
            txt_list.setText(MacCfg.CurrentListID + "/" + DataStruct.RcvDeviceData.PLAYER.all_ID);
        } else
        {//设备忙
            txt_list.setText("设备正忙/" + DataStruct.RcvDeviceData.PLAYER.all_ID);
            txt_list.setVisibility(View.VISIBLE);
        }

        // Refreshes the folder list only while the saved total still differs, that is, while
        // loading is in progress. The info fragment is refreshed every time.
        if (MacCfg.saveLocalAllID != DataStruct.RcvDeviceData.PLAYER.all_ID)
        {
            if (folderFragment != null) folderFragment.FlashPageUI();
        }

        if (musicInfoFragment != null) musicInfoFragment.FlashPageUI();
    }

    /**
     * Has the same view guard as setPosition and refreshes only the folder page.
     */
    public void flashfolderFragmentUI()
    {
        if (img_list == null) return;
        if (folderFragment != null) folderFragment.FlashPageUI();
    }




}
