package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BluetoothKit's SearchRequest: a list of BLE scan tasks, each a duration in ms,
 * run in order.
 */
public class SearchRequest {

    private final List<Integer> mDurations;

    private SearchRequest(List<Integer> durations) {
        mDurations = durations;
    }

    public List<Integer> getDurations() {
        return mDurations;
    }

    public static class Builder {
        private final List<Integer> mDurations = new ArrayList<>();

        /**
         * Only BLE tasks exist here; BluetoothKit's builder also offers
         * searchBluetoothClassicDevice for classic scans.
         */
        public Builder searchBluetoothLeDevice(int duration) {
            mDurations.add(duration);
            return this;
        }

        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                mDurations.add(duration);
            }
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(new ArrayList<>(mDurations));
        }
    }
}
