/*
 * Shows a dialog-style list of nearby Bluetooth LE devices whose names contain two fixed markers,
 * and asks for a connection to the one the user taps. A scan starts when the activity is created
 * and again on each press of the scan button. Results from every scan arrive through one shared
 * search callback. That callback and the click handlers all read and replace the same device list
 * and adapter. Tapping a device stops the scan, broadcasts its details and closes the activity.
 */
package activity;

import bluetooth.DeviceListAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import bluetooth.ClientManager;
import bluetooth.DeviceBean;

import com.dsp.hy.R;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import comon.Define;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends Activity {
    private ListView newDeviceListView;
    /**
     * Backs every adapter built here, so item positions from clicks index straight into it.
     */
    private List<DeviceBean> aListdevices = new ArrayList<>();
    private Context mcontext;
    private BluetoothAdapter mBtAdapter;
    private ScanItem btn_serach;
    private DeviceListAdapter deviceListAdapter;
    private final int MsgWhat_FlashTime = 110;
    private int REQ_PERMISSION_CODE = 3;
    private int REQ_PERMISSION_CONNECT = 4;
    private int time_Current = 5;
    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            // Each search starts from an empty list, so devices from an earlier scan do not
            // linger.
            aListdevices.clear();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {

            if (device.device.getName() != null) {
                if (ConBlue(device.device.getName())) {
                    if (aListdevices.size() > 0) {
                        for (int i = 0; i < aListdevices.size(); i++) {
                            // Devices are matched by hardware address, so one reported on several
                            // scan passes is listed once.
                            if (aListdevices.get(i).device.getAddress().equals(device.device.getAddress())) {
                                return;
                            }
                        }
                    }

                    aListdevices.add(new DeviceBean(false, device.device));
                    // A fresh adapter is built for each new device. initClick runs again because
                    // the item listener belongs to the adapter instance; without it, taps on the
                    // rebuilt list would do nothing.
                    deviceListAdapter = new DeviceListAdapter(mcontext, aListdevices);
                    newDeviceListView.setAdapter(deviceListAdapter);
                    initClick();
                }
            }
        }

        @Override
        public void onSearchStopped() {
            // Pairs with the Start calls made when a search is launched.
            btn_serach.Stop();
        }

        @Override
        public void onSearchCanceled() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.clb_device_list);
        mcontext = this;
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        initView();
        searchDevice();
        btn_serach.Start();

    }

    private void initView() {

        newDeviceListView = (ListView) findViewById(R.id.deviceRecyclerView);
        deviceListAdapter = new DeviceListAdapter(mcontext, aListdevices);
        newDeviceListView.setAdapter(deviceListAdapter);
        btn_serach = (ScanItem) findViewById(R.id.button_scan);
        initClick();
        System.out.println("BUG =====99999");
    }

    private void initClick() {
        btn_serach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchDevice();
                System.out.println("BUG =====");
                // Empties the view at once; onSearchStarted clears the list again when the new
                // search begins.
                aListdevices.clear();
                deviceListAdapter = new DeviceListAdapter(mcontext, aListdevices);
                newDeviceListView.setAdapter(deviceListAdapter);
                btn_serach.Start();
            }
        });

        deviceListAdapter.setOnAdpterOnItemClick(new DeviceListAdapter.setAdpterOnItemClick() {
            @SuppressLint("MissingPermission")
            @Override
            public void onAdpterClick(int viewId, int position, View view) {
                BluetoothDevice device = aListdevices.get(position).device;

                // The chosen device is tagged with DSP_HDX, the same marker every listed name must
                // contain.
                sendMsgToConnectBluetooth(Define.DSP_HDX, device);

            }
        });
    }

    private void searchDevice() {


        // BLE scans of 6 s, 6 s, then 2 s, run in order.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(6000, 2).searchBluetoothLeDevice(2000).build();
        ClientManager.getClient().search(request, mSearchResponse);
    }

    @SuppressLint("MissingPermission")
    private void sendMsgToConnectBluetooth(String namePattern, BluetoothDevice device) {
        try {
            // Scanning stops first, so no further results touch the list while the activity
            // closes.
            ClientManager.getClient().stopSearch();
            Intent it = new Intent();
            // The connection is requested by broadcast rather than made here; the extras carry the
            // type, address and name.
            it.setAction("android.intent.action.Connect_Broad_BroadcastReceiver");
            it.putExtra("msg", "BoardCast_ConnectToSomeoneDevice");
            it.putExtra("type", namePattern);
            it.putExtra("address", device.getAddress());
            it.putExtra("device", device.getName());
            mcontext.sendBroadcast(it);
            // If anything above throws, the trace is printed and the activity stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A name qualifies only when it holds both markers; one holding just DSP_HDX is skipped. The
     * caller has already excluded null names.
     */
    private Boolean ConBlue(String BueName) {
        return BueName.contains(Define.DSP_HDX) && BueName.contains(Define.DSP_BLEAPP);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the shared client's search so its callbacks stop updating this activity's views.
        ClientManager.getClient().stopSearch();

    }
}
