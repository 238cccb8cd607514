/*
 * Serves the location library's analytics interface by passing each call, unchanged, to the
 * SensorBuryData method of the same name and shape. The class holds no state and adds no filtering
 * or defaults.
 */
package cn.dortemex.merchant.init;

import com.dortemex.android.lib.location.listener.ISensorBuryLocationDataService;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import org.json.JSONObject;

@ThServiceDeclare(api = ISensorBuryLocationDataService.class)
public class SensorLocationTrackServiceImpl implements ISensorBuryLocationDataService {
    /**
     * This overload takes an event name plus the four element fields, unlike the overload at the
     * end, which takes JSONObject properties.
     */
    @Override
    public void track(String eventName, String elementId, String url, String elementContent, String elementType) {
        SensorBuryData.track(eventName,elementId, url, elementContent, elementType);
    }

    @Override
    public void trackClickElement(String elementId, String url, String elementContent, String elementType) {
        SensorBuryData.trackClickElement(elementId, url, elementContent, elementType);
    }

    @Override
    public void trackShowElement(String elementId, String url, String elementContent, String elementType) {
        SensorBuryData.trackShowElement(elementId, url, elementContent, elementType);
    }

    @Override
    public void trackStatusElement(String elementId, String url, String elementContent, String elementType) {
        SensorBuryData.trackStatusElement( elementId, url, elementContent, elementType );
    }

    /**
     * The JSONObject is forwarded exactly as given, with no copy or added keys.
     */
    @Override
    public void track(String eventName, JSONObject properties) {
        SensorBuryData.track(eventName,properties);
    }
}
