/*
 * A connection goes through a chain of GATT callbacks. connectDevice opens an LE link with no
 * auto-reconnect; a successful connect starts service discovery; discovery stores the
 * characteristic and writes its notification descriptor; and the result of that write becomes the
 * ready or failed state. Every result leaves as a handler message. Once disconnect() has run,
 * mClosed stops all further reports.
 */
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

import comon.Define;

import java.util.UUID;

/**
 * GATT client for one DSP: connects to the address, turns on notifications of the DSP's serial
 * characteristic and reports to the handler: MESSAGE_STATE_CHANGE arg1 3 when the link is ready,
 * arg1 0 when it fails or drops; MESSAGE_READ (arg1 length, obj bytes) for each notification.
 */
@SuppressLint("MissingPermission")
public class BleChatService {
    // the DSP's serial service and its one write + notify characteristic
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mAddress;
    private final Handler mHandler;
    /**
     * These fields are used by the GATT callback thread, the send thread and the main thread, and
     * volatile makes each update visible to the others.
     */
    private volatile BluetoothGatt mGatt;
    private volatile BluetoothGattCharacteristic mCharacteristic;
    // set by disconnect(): the link was ended here, so its end is not reported
    private volatile boolean mClosed = false;

    public BleChatService(String address, Handler handler) {
        mAddress = address;
        mHandler = handler;
    }

    public void connectDevice() {
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mAddress);
        // connectGatt does not use its context
        mGatt = device.connectGatt(null, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Writes one chunk (at most 20 bytes) to the DSP.
     */
    public void write(byte[] data) {
        // called from ServiceConn's send thread while disconnect() may run on the main thread
        BluetoothGatt gatt = mGatt;
        // Copying both fields into locals means a disconnect() that runs after the null check
        // cannot null them mid-write. A write made before discovery has stored the characteristic
        // is dropped without notice, and the write result is not checked.
        BluetoothGattCharacteristic characteristic = mCharacteristic;
        if (gatt == null || characteristic == null) {
            return;
        }
        characteristic.setValue(data);
        gatt.writeCharacteristic(characteristic);
    }

    public void disconnect() {
        // This is set before the gatt is closed, so callbacks still in flight find it and report
        // nothing.
        mClosed = true;
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
        mCharacteristic = null;
    }

    private void sendState(int state) {
        if (!mClosed) {
            mHandler.obtainMessage(Define.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
        }
    }

    private void sendRead(byte[] value) {
        if (!mClosed && value != null) {
            // The bytes are copied, so the queued message keeps this notification's data even if
            // the array is reused for the next one; arg2 is unused.
            mHandler.obtainMessage(Define.MESSAGE_READ, value.length, -1, value.clone()).sendToTarget();
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A successful connect only starts discovery; ready (3) is reported after the
            // descriptor write.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                sendState(0);
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null) {
                // not the DSP's service: no link (ServiceConn then calls disconnect)
                sendState(0);
                return;
            }
            // The characteristic is stored before the descriptor write, so write() can send from
            // this point on.
            mCharacteristic = characteristic;
            // Notifications need both this local switch and the descriptor write below, which
            // tells the DSP to send them.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // notifications are on: the link is ready
            sendState(status == BluetoothGatt.GATT_SUCCESS ? 3 : 0);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // From API 33 on, the value arrives as a parameter.
            sendRead(value);
        }

        // before API 33 the value is only in the characteristic
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            sendRead(characteristic.getValue());
        }
    };
}
