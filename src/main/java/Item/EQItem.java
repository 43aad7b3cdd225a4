/*
 * Builds one EQ band row by inflating layout_eq_item into itself and keeping public references to
 * its ID, gain, frequency and bandwidth buttons, its seek bar and its reset views. Owning code
 * reads and wires these fields directly.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dsp.hy.R;

import tool.EQ_SeekBar;

public class EQItem extends LinearLayout {
    public Button B_ID;
    public Button B_Gain;
    public Button B_Freq;
    public Button B_BW;
    public ImageView img_ResetEQ;
    public LinearLayout LY_ResetEQ;
    public EQ_SeekBar MVS_SeekBar;
    /**
     * Skips init, so the fields stay null when the item is built from code.
     */
    public EQItem(Context context) {
        super(context);
    }
    public EQItem(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only the constructors that take attributes inflate the layout, which is the path used
        // when the row is declared in XML.
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public EQItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){
        // Inflating with this as root puts the layout's children inside this LinearLayout, so the
        // findViewById calls below find them; each id must hold the view type it is cast to.
        LayoutInflater.from(context).inflate(R.layout.layout_eq_item,this);
        B_ID = (Button) findViewById(R.id.id_b_eq_id);
        B_Gain = (Button) findViewById(R.id.id_b_eq_gain);
        MVS_SeekBar = (EQ_SeekBar) findViewById(R.id.id_eq_seekbar);
        B_Freq = (Button) findViewById(R.id.id_b_eq_freq);
        B_BW = (Button) findViewById(R.id.id_b_eq_bw);
        LY_ResetEQ = (LinearLayout) findViewById(R.id.id_ly_eq_reset);
        img_ResetEQ = (ImageView) findViewById(R.id.id_img_eq_reset);
    }
}
