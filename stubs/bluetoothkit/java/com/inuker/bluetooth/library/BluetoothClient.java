package com.inuker.bluetooth.library;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.List;

/**
 * Stand-in for BluetoothKit's BluetoothClient (the library is in no registry): only search and
 * stopSearch, as real BLE scans through Android's BluetoothLeScanner. The request's tasks run in
 * order, each for its duration; the response hears of it on the main thread.
 */
@SuppressLint("MissingPermission")
public class BluetoothClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SearchResponse mResponse;
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mResponse != null) {
                mResponse.onDeviceFounded(new SearchResult(result.getDevice()));
            }
        }
    };

    public void search(final SearchRequest request, final SearchResponse response) {
        // a new search replaces the one running
        stopSearch();
        mResponse = response;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
                runTask(request.getDurations(), 0);
            }
        });
    }

    public void stopSearch() {
        mHandler.removeCallbacksAndMessages(null);
        if (mResponse == null) {
            return;
        }
        SearchResponse response = mResponse;
        stopScan();
        mResponse = null;
        response.onSearchCanceled();
    }

    private void runTask(final List<Integer> durations, final int index) {
        if (index >= durations.size()) {
            SearchResponse response = mResponse;
            mResponse = null;
            response.onSearchStopped();
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        mScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // with Bluetooth off there is no scanner: the task only waits out its time
        if (mScanner != null) {
            mScanner.startScan(mScanCallback);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
                runTask(durations, index + 1);
            }
        }, durations.get(index));
    }

    private void stopScan() {
        if (mScanner != null) {
            mScanner.stopScan(mScanCallback);
            mScanner = null;
        }
    }
}
