/*
 * A compound view for one mixer channel. It inflates layout_mixer_item and exposes the row
 * container, channel label, value button, seek bar and the decrement and increment long-click
 * buttons as public fields for callers to wire up.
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

public class MixerItem extends LinearLayout {
    public LinearLayout ly;
    public TextView txt_ch;
    public Button btn_val;
    public MHS_SeekBar mhs_seekBar;
    public LongCickButton btn_sub;
    public LongCickButton btn_inc;
    public MixerItem(Context context) {
        // Does not call init, so a MixerItem made in code with only a context has no layout and
        // null fields.
        super(context);
    }
    public MixerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public MixerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_mixer_item,this);
        mhs_seekBar = (MHS_SeekBar) findViewById(R.id.id_output_volume);
        // id_ly is the row container of the same layout that InputsourceVolumeItem inflates; only
        // this class keeps a reference to it.
        ly = (LinearLayout) findViewById(R.id.id_ly);
        txt_ch = (TextView) findViewById(R.id.id_b_ch);
        btn_val = (Button) findViewById(R.id.id_b_val);

        btn_sub = (LongCickButton)findViewById(R.id.id_b_dialog_sub);
        btn_inc = (LongCickButton)findViewById(R.id.id_b_dialog_inc);

    }
}
