/*
 * Builds one crossover row by inflating layout_xover_item into itself and exposing its channel
 * button, its high-pass and low-pass filter, level and frequency buttons, and its output layout as
 * public fields for the owning page to set and wire.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

public class XoverItem extends LinearLayout {
    public Button CH;
    public Button HP_Filter, HP_Level, HP_Freq;
    public Button LP_Filter, LP_Level, LP_Freq;
    public LinearLayout ly_output;
    /**
     * Skips init, so the fields stay null when the item is built from code.
     */
    public XoverItem(Context context) {
        super(context);
    }
    public XoverItem(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only this constructor and the two-argument one that delegates to it inflate the layout
        // and fill the fields.
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public XoverItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){
        // Inflating into this must come before the lookups, since they search this view's
        // children; a missing id leaves its field null.
        LayoutInflater.from(context).inflate(R.layout.layout_xover_item,this);
        ly_output = (LinearLayout) findViewById(R.id.id_ly);
        CH = (Button) findViewById(R.id.id_b_ch);
        HP_Filter = (Button) findViewById(R.id.id_b_hp_filter);
        HP_Level = (Button) findViewById(R.id.id_b_hp_level);
        HP_Freq = (Button) findViewById(R.id.id_b_hp_freq);
        LP_Filter = (Button) findViewById(R.id.id_b_lp_filter);
        LP_Level = (Button) findViewById(R.id.id_b_lp_level);
        LP_Freq = (Button) findViewById(R.id.id_b_lp_freq);
    }
}
