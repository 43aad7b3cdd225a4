/*
 * A compound view that inflates layout_delay_item into itself and exposes its three buttons as
 * public fields: output name, delay in ms and delay in cm.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

public class DelayItem extends LinearLayout{

    public Button btn_output_name,btn_output_ms,btn_output_cm;
    /**
     * Only the constructors that take attributes call init. A view made with this constructor has
     * no inflated layout, and its button fields stay null.
     */
    public DelayItem(Context context) {
        super(context);
    }
    public DelayItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public DelayItem(Context context, AttributeSet attrs) {
        // Passes style 0 so that inflating from XML goes through the three-argument constructor
        // and runs init.
        this(context, attrs, 0);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_delay_item,this);
        btn_output_name = (Button)findViewById(R.id.id_btn_output_name);
        btn_output_ms = (Button)findViewById(R.id.id_btn_output_delay_ms);
        btn_output_cm = (Button)findViewById(R.id.id_btn_output_delay_cm);
    }
}
