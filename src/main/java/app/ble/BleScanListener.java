/*
 * Callback set for a device scan: one call at start, one per found BleDevice, and one at stop.
 */
package app.ble;

import com.zxyb.zxybbaselib.ble.entity.BleDevice;

public interface BleScanListener {

    void onStartScan();

    void onStopScan();

    void onScanDevice(BleDevice device);

}
