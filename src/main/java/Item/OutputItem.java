/*
 * A compound view for one output channel. It inflates layout_output_item and exposes the channel
 * button, value text, mute and polarity buttons, mute container, row container, seek bar and the
 * decrement and increment long-click buttons as public fields. Unlike the other item views, it
 * inflates its layout in every constructor.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsp.hy.R;

import tool.LongCickButton;
import tool.MHS_SeekBar;

public class OutputItem extends LinearLayout {
    public Button CH;
    public TextView Val;
    public Button Mute;
    public Button Polar;
    public LinearLayout LY_Mute;
    public LinearLayout ly_output;
    public RelativeLayout LY;
    public MHS_SeekBar seekBar;
    public LongCickButton btn_sub;
    public LongCickButton btn_inc;
    public OutputItem(Context context) {
        // Calls init here too, so an OutputItem created in code is usable. The two-argument
        // constructor goes through the three-argument one, so init runs only once per instance.
        super(context);
        init(context);
    }
    public OutputItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public OutputItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_output_item,this);
        seekBar = (MHS_SeekBar) findViewById(R.id.id_output_volume);
        CH = (Button) findViewById(R.id.id_b_ch);
          // id_ly is stored in ly_output as a LinearLayout, so in layout_output_item that ID must
          // be a LinearLayout or this cast fails.
          ly_output =  (LinearLayout) findViewById(R.id.id_ly);
        Val = (TextView) findViewById(R.id.id_b_val);
        Mute = (Button) findViewById(R.id.id_b_mute);
        Polar = (Button)findViewById(R.id.id_b_polar);
        LY_Mute = (LinearLayout)findViewById(R.id.id_ly_mute);
        // In this layout the step buttons use the IDs id_b_inc and id_b_sub, not the dialog IDs
        // used by the mixer layouts.
        btn_inc = (LongCickButton)findViewById(R.id.id_b_inc);
        btn_sub = (LongCickButton)findViewById(R.id.id_b_sub);

    }


}
