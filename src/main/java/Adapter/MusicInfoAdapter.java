/*
 * Shows music_info names in rows built from music_item for a RecyclerView. A tap on either the
 * name text or the row's ly_music_item layout goes to one OnItemClickListener, together with the
 * tapped view and the position that was bound. The list is kept by reference, and
 * setOnItemClickListener and setmOnItemClickListener both set the same listener field.
 */
package Adapter;

import android.annotation.SuppressLint;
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

import comon.bean.music_info;

import java.util.List;

public class MusicInfoAdapter extends  RecyclerView.Adapter<MusicInfoAdapter.ViewHolder>{
      // 列表的数据源
    private List<music_info> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public List<music_info> getmList() {
        return mList;
    }

    /**
     * Replaces the data source without notifying RecyclerView; the caller has to trigger the
     * refresh.
     */
    public void setmList(List<music_info> mList) {
        this.mList = mList;
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Does the same as setmOnItemClickListener; whichever is called last wins.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public  MusicInfoAdapter(Context context, List<music_info> list){
        mList = list;
        mContext = context;
    }

    // 1.准备　创建视图
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
       return holder;
    }
    // 2.填空　进行绑定
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

           music_info music_info1 = mList.get(position);
           holder.txt_name.setText(music_info1.music_name);

           // A listener must be set before any row is tapped, because it is called without a null
           // check. The tapped view is passed along so callers can tell a tap on the text from a
           // tap on the row.
           holder.txt_name.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   mOnItemClickListener.onItemClick(holder.txt_name,position );
               }
           });

            holder.ly_music_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(holder.ly_music_item,position);

                }
            });

    }

    // 3.计数
    @Override
    public int getItemCount() {
        // mList must not be null when RecyclerView asks for the count.
        return mList.size();
    }

    // 作为视图来使用
    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView img_music;
        TextView txt_name;
        LinearLayout ly_music_item;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img_music =(ImageView) itemView.findViewById(R.id.iv_icon);
            txt_name = (TextView) itemView.findViewById(R.id.tv_name);
            ly_music_item =  (LinearLayout) itemView.findViewById(R.id.ly_music_item);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

}
