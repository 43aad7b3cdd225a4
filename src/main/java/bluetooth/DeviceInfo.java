/*
 * Looks up the ID text, the name text and the row layout of an inflated row once, so later updates
 * to that row can use the fields without repeating the lookups.
 */
package bluetooth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

/**
 * Holds the views of one clb_device_list_item row.
 */
public class DeviceInfo {
    public TextView ID;
    public TextView Name;
    public LinearLayout LY;

    public DeviceInfo(View view) {
        ID = (TextView) view.findViewById(R.id.id_device_id);
        Name = (TextView) view.findViewById(R.id.id_device_name);
        LY = (LinearLayout) view.findViewById(R.id.id_ly);
    }
}
