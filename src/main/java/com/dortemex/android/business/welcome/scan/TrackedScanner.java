/*
 * Adds analytics and a failure toast to each decode that Scanner reports. A decoded value is
 * tracked as a success, or as a timeout when more than 20 s have passed since construction or
 * since the previous success. A null or empty result shows a "scan failed" toast and tracks a
 * failure.
 */
package com.dortemex.android.business.welcome.scan;

import android.text.TextUtils;

import com.huawei.hms.ml.scan.HmsScan;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

public abstract class TrackedScanner extends Scanner {
    /**
     * Starts at construction and is reset only by a successful decode; e.g. built at 0 s, a first
     * decode at 25 s tracks a timeout, and a second at 30 s tracks a success.
     */
    private long lastScanTime = System.currentTimeMillis();

    public abstract void trackStatusElement(String scanSuccess, String url, String label, String elementStatus);

    public abstract String getTrackPrefixName();

    public abstract void onShowTrack(String trackId, String url);

    public abstract String getTrackUrl();

    @Override
    public void handleDecode(HmsScan hmsScan) {
        super.handleDecode(hmsScan);
        if (hmsScan != null && !TextUtils.isEmpty(hmsScan.getOriginalValue())) {
            if (System.currentTimeMillis() - lastScanTime > 20000L) {
                SensorBuryData.trackStatusElement("scan_overtime",
                        "/order/takeDelivery",
                        "扫码 - 二维码/条形码 - 20s超时",
                        "elementStatus");
            } else {
                SensorBuryData.trackStatusElement("scan_success",
                        "/order/takeDelivery",
                        "扫码 - 二维码/条形码 - 成功",
                        "elementStatus");
            }
            lastScanTime = System.currentTimeMillis();
        } else {
            // Uses the activity stored by intScan.
            ToastUtil2.getInstance().showShort(activity, "扫描失败");
            SensorBuryData.trackStatusElement("scan_fail",
                    "/order/takeDelivery",
                    "扫码 - 二维码/条形码 - 失败",
                    "elementStatus");
        }
    }
}
