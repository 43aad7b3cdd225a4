/*
 * A compound view that inflates layout_floder_item into itself and exposes the folder row's
 * layout, name text and icon as public fields for callers to fill in and attach listeners to.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

public class FolderItem extends LinearLayout {
    public LinearLayout ly_folder;
    public TextView txt_folder_name;
    public ImageView img_folder;
    public FolderItem(Context context) {
        // Does not call init, so the layout is not inflated and all three fields stay null.
        super(context);
    }
    public FolderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public FolderItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){
        // With this view as the root, the inflated views become its children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_floder_item,this);
        ly_folder = (LinearLayout)findViewById(R.id.id_ly);
        txt_folder_name = (TextView) findViewById(R.id.id_folder_name);
        img_folder = (ImageView) findViewById(R.id.img_floder);
    }
}
