package trackparam;

import com.dortemex.android.business.web.service.IBusinessEwService;

import java.util.HashMap;
import java.util.Map;

/**
 * Key mapping for tracking data read from the EW (private-domain) pages: key = the key the EW data
 * carries, value = the common key it is stored under. This app renames no EW keys, so the mapping
 * has no entries; keys stay as the EW data carries them.
 */
public final class TrackParamKeyMapping {

    private TrackParamKeyMapping() {
    }

    /**
     * A new map is built on each call, so a caller can change it without affecting later calls.
     *
     * @param service the EW service asking for the mapping
     */
    public static Map<String, String> getMapping(IBusinessEwService service) {
        return new HashMap<>();
    }
}
