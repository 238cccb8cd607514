/*
 * Forwards show-element tracking from the web module straight to SensorBuryData.trackShowElement,
 * passing all four arguments through unchanged and keeping no state.
 */
package cn.dortemex.merchant.init;

import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.web.inter.ISensorBuryTtsDataService;

@ThServiceDeclare(api = ISensorBuryTtsDataService.class)
public class PlatformWebSensorTrackServiceImpl implements ISensorBuryTtsDataService {
    @Override
    public void trackShowElement(String elementId, String url, String elementContent, String elementType) {
        SensorBuryData.trackShowElement(elementId, url, elementContent, elementType);
    }
}
