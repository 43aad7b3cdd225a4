/*
 * Lists file_info entries as music rows for a RecyclerView and marks the entry whose
 * current_music_Id equals the shared MacCfg.CurrentID in a highlight colour. When a row is tapped,
 * the entry's file name is stored as DataStruct's current song name, the listener is called with
 * the entry's id and position, and then that id becomes MacCfg.CurrentID. The list is kept by
 * reference and is not copied.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dsp.hy.R;

import comon.bean.file_info;

import datastruct.DataStruct;
import datastruct.MacCfg;

import java.util.List;

public class FileInfoAdapter extends RecyclerView.Adapter<FileInfoAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Swapping it with setmList does not notify RecyclerView, so rows are redrawn only after the
     * caller calls a notify method.
     */
    private List<file_info> mList;


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmList(List<file_info> mList) {
        this.mList = mList;
    }

    public FileInfoAdapter( Context context,List<file_info> list ){
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item,parent,false);
        FileInfoAdapter.ViewHolder holder = new FileInfoAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
         final file_info file_info1 = mList.get(position );
         holder.txt_name.setText(file_info1.file_name);
         holder.img_music.setImageResource( R.mipmap.music_normal );

         // Both branches set a colour because holders are recycled. Example: a row first bound
         // with the current id turns blue, and when it is rebound for another entry it must be set
         // back to white.
         if(file_info1.current_music_Id == MacCfg.CurrentID){
             holder.txt_name.setTextColor( mContext.getResources().getColor( R.color.color_00a6ff ));
         }
         else{
             holder.txt_name.setTextColor( mContext.getResources().getColor( R.color.white ));
         }

        // The click target is the first child of the row root, and the root is cast to
        // LinearLayout, so the music_item root must be a LinearLayout.
        final View  childviewitem = ( ( LinearLayout )holder.itemView ).getChildAt( 0 );
        // The click listener is added only when a listener was already set at bind time, so
        // setting it later affects only rows bound after that.
        if(mOnItemClickListener!= null){
            childviewitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read when the click happens, not when the row was bound, so
                    // it follows moves made since binding.
                    int pos =  holder.getLayoutPosition();
                    DataStruct.RcvDeviceData.PLAYER.current_song_name =  file_info1.file_name;
                    mOnItemClickListener.onItemClick(holder.itemView, file_info1.current_music_Id, pos);
                    // CurrentID is set after the callback, so inside onItemClick it still holds
                    // the previous id. The highlight moves only when rows are rebound.
                    MacCfg.CurrentID = file_info1.current_music_Id;

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView img_music;
        TextView txt_name;
        ImageView img_music_sandong;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            img_music =(ImageView) itemView.findViewById(R.id.iv_icon);
            txt_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_music_sandong =(ImageView) itemView.findViewById(R.id.id_sandong);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int rec_id, int pos);
    }

}
