/*
 * A Scanner subclass that reports each decode outcome through the platform scan-code service. A
 * null or empty result shows a failure toast and sends scan_fail. A decoded value sends
 * scan_overtime or scan_success, depending on the time elapsed.
 */
package com.dortemex.android.platform.scancode.huawei;

import android.text.TextUtils;

import com.huawei.hms.ml.scan.HmsScan;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.scancode.service.IPlatformScanCodeService;

/**
 * <pre>
 *     desc   :  带埋点的扫码器，按扫码结果上报成功、超时或失败事件
 * </pre>
 */
public abstract class ScannerWithEventTrack extends Scanner {

    /**
     * Set when the object is built and reset after each decoded value, so the timing covers the
     * wait since construction or since the previous success; failures do not reset it.
     */
    private long startTime = System.currentTimeMillis();

    @Override
    public void handleDecode(HmsScan obj) {
        super.handleDecode(obj);
        if ((obj == null || TextUtils.isEmpty(obj.getOriginalValue()))) {
            final String message = "扫描失败";
            ToastUtil2.getInstance().showShort(activity, message);
            trackStatusElement("scan_fail", "/order/takeDelivery", "扫码 - 二维码/条形码 - 失败", "elementStatus");
        } else {
            // For example, a value decoded 25,000 ms after startTime exceeds 20,000 and is
            // reported as scan_overtime; at 15,000 ms it is reported as scan_success.
            if (System.currentTimeMillis() - startTime > 20000) {
                trackStatusElement("scan_overtime", "/order/takeDelivery", "扫码 - 二维码/条形码 - 20s超时", "elementStatus");
            } else {
                trackStatusElement("scan_success", "/order/takeDelivery", "扫码 - 二维码/条形码 - 成功", "elementStatus");
            }
            startTime = System.currentTimeMillis();
        }
    }

    public void trackStatusElement(String eventCode, String clickPosition, String eventParameter, String elementKey) {
        IPlatformScanCodeService iPlatformScanCodeService = THServiceManager.get(IPlatformScanCodeService.class);
        // When no implementation is registered, the event is dropped without any error.
        if (iPlatformScanCodeService != null) {
            iPlatformScanCodeService.trackStatusElement(eventCode, clickPosition, eventParameter, elementKey);
        }
    }
}
