package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for BluetoothKit's SearchResult: the device one scan found.
 */
public class SearchResult {

    public BluetoothDevice device;

    public SearchResult(BluetoothDevice device) {
        this.device = device;
    }
}
