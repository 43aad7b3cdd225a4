/*
 * Holds one entry of the Bluetooth device list: either a name and address pair or a
 * BluetoothDevice with a selection flag, depending on which constructor is used.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

public class DeviceBean {

    public BluetoothDevice device = null;

    public String name = "";
    public String Address = "";
    public boolean sel;

    public DeviceBean(String name, String address) {
        this.name = name;
        Address = address;
    }

    /**
     * The getters read name and Address, not device, so they do not reflect the device passed
     * here.
     */
    public DeviceBean(Boolean sel, BluetoothDevice device) {
        this.sel = sel;
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
