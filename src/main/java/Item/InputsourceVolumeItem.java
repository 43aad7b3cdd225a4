/*
 * A compound view for one volume control. It inflates layout_mixer_item, the same layout MixerItem
 * uses, and exposes the channel label, value button, seek bar and the decrement and increment
 * long-click buttons as public fields. Unlike MixerItem, it does not look up the id_ly container.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

import tool.LongCickButton;
import tool.MHS_SeekBar;

public class InputsourceVolumeItem extends LinearLayout {
    public TextView txt_ch;
    public Button btn_val;
    public MHS_SeekBar mhs_seekBar;
    public LongCickButton btn_sub;
    public LongCickButton btn_inc;
    public InputsourceVolumeItem(Context context) {
        // Skips init; the layout is inflated only when the view is created with attributes, as it
        // is from XML.
        super(context);
    }
    public InputsourceVolumeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public InputsourceVolumeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){
        // Every ID looked up below must exist in layout_mixer_item, or the matching field is left
        // null.
        LayoutInflater.from(context).inflate(R.layout.layout_mixer_item,this);
        mhs_seekBar = (MHS_SeekBar) findViewById(R.id.id_output_volume);
        txt_ch = (TextView) findViewById(R.id.id_b_ch);
        btn_val = (Button) findViewById(R.id.id_b_val);

        btn_sub = (LongCickButton)findViewById(R.id.id_b_dialog_sub);
        btn_inc = (LongCickButton)findViewById(R.id.id_b_dialog_inc);

    }
}
