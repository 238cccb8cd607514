// Stand-in for BluetoothKit (com.inuker.bluetooth), which the package registry does not serve.
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

/** A sequence of scan steps (type, duration in ms). */
public class SearchRequest {
    public static final int SEARCH_TYPE_CLASSIC = 1;
    public static final int SEARCH_TYPE_BLE = 2;

    private final List<int[]> tasks;

    private SearchRequest(List<int[]> tasks) {
        this.tasks = tasks;
    }

    /** Each entry: {type, duration}. */
    public List<int[]> getTasks() {
        return tasks;
    }

    public static class Builder {
        private final List<int[]> tasks = new ArrayList<int[]>();

        public Builder searchBluetoothLeDevice(int duration) {
            tasks.add(new int[]{SEARCH_TYPE_BLE, duration});
            return this;
        }

        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                searchBluetoothLeDevice(duration);
            }
            return this;
        }

        public Builder searchBluetoothClassicDevice(int duration) {
            tasks.add(new int[]{SEARCH_TYPE_CLASSIC, duration});
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(new ArrayList<int[]>(tasks));
        }
    }
}
