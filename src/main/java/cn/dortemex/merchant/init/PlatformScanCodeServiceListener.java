package cn.dortemex.merchant.init;

import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.scancode.service.IPlatformScanCodeService;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

/**
 * 扫码 服务 实现类
 */
@ThServiceDeclare(api = IPlatformScanCodeService.class)
public class PlatformScanCodeServiceListener implements IPlatformScanCodeService {



    /**
     * Registered through ThServiceDeclare as the IPlatformScanCodeService. Status events from
     * scanning are passed unchanged to SensorBuryData.
     */
    @Override
    public void trackStatusElement(String elementId, String url, String elementContent, String elementType) {
        SensorBuryData.trackStatusElement(elementId, url, elementContent, elementType);
    }
}
