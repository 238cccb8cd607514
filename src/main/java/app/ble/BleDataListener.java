/*
 * Receives BLE transfer events through four callbacks: progress counters, a parsed PageData page,
 * an error level with code, and storage packet info.
 */
package app.ble;

import app.bledata.PageData;

public interface BleDataListener {
    void onProgress(int instruction, int currentFid, int totFrame, int units, int count);

    void onPageData(int instruction, PageData pageData);

    void onErrCode(int errlevel, int errorcode);

    void onStorageInfo(int packetcount, int sizePerPacket);
}
