/*
 * Lists the folders in ServiceConn.list in one RecyclerView through MusicInfoAdapter. Tapping a
 * folder swaps in a FileInfoAdapter over that folder's files, and tapping a file sends operation
 * 161 with the file's customId. FlashPageUI redraws both adapters. When enterMode is 1 and the
 * saved total matches all_ID, it jumps to the folder holding the device's current_ID and scrolls
 * to that track. PlayerFragment's back button decides what to do by checking which adapter
 * recyclerView currently holds.
 */
package fragment;

import Adapter.FileInfoAdapter;
import Adapter.MusicInfoAdapter;

import LorriRex.LorriRex_2;

import Item.FolderItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dsp.hy.R;

import comon.Define;
import comon.bean.file_info;

import datastruct.DataStruct;
import datastruct.MacCfg;

import java.util.List;

import service.ServiceConn;

public class folderFragment extends Fragment implements MusicInfoAdapter.OnItemClickListener
{
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int                 mColumnCount     = 1;
    /**
     * Ten slots for the ten folder views bound in initView. Indexes 0 to 9 become their tags.
     */
    private FolderItem[]        folderItem       = new FolderItem[10];
    private TextView            txt_page_show;
    private ImageView           img_last;
    private ImageView           img_next;
    private LinearLayout ly_xiala;

    public MusicInfoAdapter              musicInfoAdapter;
    public FileInfoAdapter               fileInfoAdapter;
    public RecyclerView                  recyclerView;
    private Context                      mcontext;
    /**
     * A separate layout manager that is reused each time a file list replaces the folder list.
     */
    private LinearLayoutManager          fileListLayoutManager;
    /**
     * Index of the current track inside its folder, set by getCurrentIdInFloder and used as the
     * scroll target.
     */
    private int folderId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mcontext = getActivity();
        View view = inflater.inflate(R.layout.fragment_folder_list, container, false);
        recyclerView = view.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext);
        recyclerView.setLayoutManager(layoutManager);
        musicInfoAdapter = new MusicInfoAdapter(mcontext, ServiceConn.list);
        recyclerView.setAdapter(musicInfoAdapter);
        musicInfoAdapter.setOnItemClickListener(this);
        fileListLayoutManager = new LinearLayoutManager(mcontext);
        // Created here but not attached to the view. FlashPageUI calls notifyDataSetChanged on it,
        // so it must already exist when that method passes its null check.
        fileInfoAdapter = new FileInfoAdapter(mcontext, ServiceConn.file_infos);
        return view;
    }

    public void FlashPageUI()
    {
        // Returns until onCreateView has created the adapters.
        if (musicInfoAdapter == null) return;
        musicInfoAdapter.notifyDataSetChanged();
        musicInfoAdapter.setOnItemClickListener(this);
        fileInfoAdapter.notifyDataSetChanged();
        if (MacCfg.enterMode == 1 && MacCfg.saveLocalAllID == DataStruct.RcvDeviceData.PLAYER.all_ID)
        {
            // Cleared before the jump, so each list-button press opens the current folder once.
            MacCfg.enterMode = 0;
            // Each call rescans the folders and resets folderId, so the second call below gives
            // the same list and index.
            if (getCurrentIdInFloder() != null)
            {
                fileInfoAdapter = new FileInfoAdapter(mcontext, getCurrentIdInFloder());
                recyclerView.setLayoutManager(fileListLayoutManager);
                recyclerView.setAdapter(fileInfoAdapter);
                recyclerView.scrollToPosition(folderId);
                fileInfoAdapter.setOnItemClickListener(new FileInfoAdapter.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int customId, int position)
                    {
                        MacCfg.currentPlayScollY = position;
                        // Sends operation 161 with the tapped file's customId, then redraws the
                        // list.
                        LorriRex_2.SendOperation(161, customId);
                        fileInfoAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Scans the folders and then their files in order, and returns the first folder holding a file
     * whose current_music_Id equals the device's current_ID. folderId is set to that file's index.
     * For example, a match at folder 2, file 5 returns folder 2's list with folderId 5. With no
     * match it returns null and folderId stays 0.
     */
    private List<file_info> getCurrentIdInFloder()
    {
        folderId = 0;
        for (int i = 0; i < ServiceConn.list.size(); i++)
        {
            for (int j = 0; j < ServiceConn.list.get(i).file_info_name.size(); j++)
            {
                if (DataStruct.RcvDeviceData.PLAYER.current_ID == ServiceConn.list.get(i).file_info_name.get(j).current_music_Id)
                {
                    folderId = j;
                    return ServiceConn.list.get(i).file_info_name;
                }
            }
        }
        return null;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // Saves the folder index so PlayerFragment's back button can scroll the folder list back
        // to it.
        MacCfg.currentPlayScollY = position;
        // Stores the tapped folder's files in ServiceConn.file_infos_temp, which the new adapter
        // shows.
        ServiceConn.file_infos_temp = ServiceConn.list.get(position).file_info_name;
        System.out.println("BUG 名称为进三大是否去了三大是否这里了吧--->" + ServiceConn.file_infos_temp.size());
        fileInfoAdapter = new FileInfoAdapter(mcontext, ServiceConn.file_infos_temp);
        recyclerView.setLayoutManager(fileListLayoutManager);
        recyclerView.setAdapter(fileInfoAdapter);
        fileInfoAdapter.setOnItemClickListener(new FileInfoAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int customId, int position)
            {
                System.out.println("BUG 名称为进三大是否去了这里了吧--->" + position);
                System.out.println("BUG 值了的额名称点击fileInfoAdapter哥---->" + customId);
                // Replaces the saved folder index with the tapped file's position.
                MacCfg.currentPlayScollY = position;
                LorriRex_2.SendOperation(161, customId);
            }
        });
    }

    /**
     * Binds the ten folder views and the paging controls, then wires their clicks.
     */
    private void initView(View view)
    {
        folderItem[0] = view.findViewById(R.id.id_folder_1);
        folderItem[1] = view.findViewById(R.id.id_folder_2);
        folderItem[2] = view.findViewById(R.id.id_folder_3);
        folderItem[3] = view.findViewById(R.id.id_folder_4);
        folderItem[4] = view.findViewById(R.id.id_folder_5);
        folderItem[5] = view.findViewById(R.id.id_folder_6);
        folderItem[6] = view.findViewById(R.id.id_folder_7);
        folderItem[7] = view.findViewById(R.id.id_folder_8);
        folderItem[8] = view.findViewById(R.id.id_folder_9);
        folderItem[9] = view.findViewById(R.id.id_folder_10);
        txt_page_show = view.findViewById(R.id.txt_music);
        img_last = view.findViewById(R.id.id_img_last_song);
        img_next = view.findViewById(R.id.id_img_next_song);
        ly_xiala = view.findViewById(R.id.id_ly_last);
        initClick();
    }

    private void initClick()
    {
        img_last.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Requests the previous page only when current_page_id is not 0.
                if (DataStruct.RcvDeviceData.PLAYER.current_page_id != 0)
                    LorriRex_2.SendOperation(7, 0);
            }
        });

        img_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Requests the next page only while current_page_id differs from
                // current_page_count.
                if (DataStruct.RcvDeviceData.PLAYER.current_page_id != DataStruct.RcvDeviceData.PLAYER.current_page_count)
                    LorriRex_2.SendOperation(7, 1);
            }
        });

        ly_xiala.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 发送刷新UI广播
                Intent intent = new Intent();
                // Receivers registered for this action read the msg extra to decide what to
                // refresh. Here it is the player UI.
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", Define.BoardCast_PLAYER_UI);
                mcontext.sendBroadcast(intent);
            }
        });
        for (int i = 0; i < folderItem.length; i++)
        {
            // The tag holds the slot index, so every listener sends operation 8 with its own
            // folder number.
            folderItem[i].setTag(i);
            folderItem[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LorriRex_2.SendOperation(8, (Integer) v.getTag());
                }
            });
        }

    }
}
