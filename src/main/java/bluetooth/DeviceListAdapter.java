/*
 * Renders a list of DeviceBean entries as rows showing each device's address and name, colors
 * selected rows blue and the rest with the normal color, and forwards a tap on a row to an
 * optional listener together with the row position.
 */
package bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dsp.hy.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private List<DeviceBean> mDeviceList = new ArrayList<DeviceBean>();
    private LayoutInflater mLayoutInflater;
    private setAdpterOnItemClick myAdpterOnclick;
    private Context context;

    /**
     * Copies the entries into its own list, so later changes to the caller's list are not shown.
     */
    public DeviceListAdapter(Context ctx, List<DeviceBean> list) {
        context = ctx;
        mDeviceList.addAll(list);
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    public void setOnAdpterOnItemClick(setAdpterOnItemClick listener) {
        myAdpterOnclick = listener;
    }

    public int getCount() {
        return mDeviceList.size();
    }

    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    public long getItemId(int position) {
        return mDeviceList.get(position).hashCode();
    }

    public View getView(final int fpostion, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused.
        convertView = mLayoutInflater.inflate(
                R.layout.clb_device_list_item, null);
        DeviceInfo info = new DeviceInfo(convertView);

        // Reads the BluetoothDevice rather than DeviceBean's own name and address, so each entry
        // shown here must carry a device.
        info.ID.setText(mDeviceList.get(fpostion).device.getAddress());
        info.Name.setText(mDeviceList.get(fpostion).device.getName());
        if (mDeviceList.get(fpostion).sel)
            info.LY.setBackgroundColor(context.getResources().getColor(R.color.blue));
        else
            info.LY.setBackgroundColor(context.getResources().getColor(R.color.ly_normal));
        info.LY.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 自定义listvew item中的按钮响应
                if (myAdpterOnclick != null) {
                    // Passes the clicked view's id, the row position captured when the row was
                    // built, and the view; clicks before a listener is set are dropped.
                    myAdpterOnclick.onAdpterClick(v.getId(), fpostion, v);
                }
            }
        });
        return convertView;
    }

    // 定义接口
    public interface setAdpterOnItemClick {
        public void onAdpterClick(int id, int position, View v);
    }
}
