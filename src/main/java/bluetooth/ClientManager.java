/*
 * Creates the one BluetoothKit client on the first getClient() call and returns that same instance
 * on every later call.
 */
package bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;

/**
 * Holds the one BluetoothKit client the app shares.
 */
public class ClientManager {

    private static BluetoothClient mClient;

    public static BluetoothClient getClient() {
        if (mClient == null) {
            mClient = new BluetoothClient();
        }
        return mClient;
    }
}
