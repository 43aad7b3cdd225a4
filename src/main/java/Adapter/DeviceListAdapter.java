/*
 * Backs a list of Bluetooth devices: it copies the given DeviceBean list once at construction,
 * builds one row per device that shows the device address and name, and passes taps on a row's LY
 * view to a listener set through setOnAdpterOnItemClick. No method here changes the copied list,
 * so showing a new device list means building a new adapter.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bluetooth.DeviceBean;
import bluetooth.DeviceInfo;

import com.dsp.hy.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Filled once by addAll, so adding to or removing from the caller's list later does not change
     * what this adapter shows.
     */
    private List<DeviceBean> mDeviceList = new ArrayList<DeviceBean>();
    private LayoutInflater mLayoutInflater;

    private setAdpterOnItemClick myAdpterOnclick;
    public DeviceListAdapter(Context context, List<DeviceBean> DeviceList){
        this.context = context;
        mDeviceList.addAll(DeviceList);
        mLayoutInflater = LayoutInflater.from(context);
    }
    public void setOnAdpterOnItemClick(setAdpterOnItemClick adpterclick){
        myAdpterOnclick = adpterclick;
    }
    @Override
    public int getCount()
    {
        return mDeviceList.size();
    }
    @Override
    public Object getItem(int arg0)
    {
        return mDeviceList.get(arg0);
    }
    @Override
    public long getItemId(int arg0)
    {
        // The id is the bean's hashCode, so two beans with equal hash codes get the same id.
        return mDeviceList.get(arg0).hashCode();
    }
     @Override
    public View getView(final int fpostion, View view, ViewGroup viewgroup)
    {
            // A new row is inflated on every call and the recycled view passed in is not reused,
            // so no old text or listener carries over; with a null parent the XML root's layout
            // params are not applied.
            view = mLayoutInflater.inflate(R.layout.clb_device_list_item, null);
            DeviceInfo deviceinfo = new DeviceInfo(view);
            deviceinfo.ID.setText(mDeviceList.get(fpostion).device.getAddress());
            deviceinfo.Name.setText(mDeviceList.get(fpostion).device.getName());

            deviceinfo.LY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until a listener is set; the listener gets the tapped
                    // view's id and the row position that was bound.
                    if (myAdpterOnclick != null) {
                        int id = view.getId();
                        myAdpterOnclick.onAdpterClick(id, fpostion, view);
                    }
                }
            });
        return view;
    }
    public interface setAdpterOnItemClick {
        void onAdpterClick(int id, int postion, View view);
    }
}
