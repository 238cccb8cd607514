package tb;

import android.content.Intent;
import android.os.Bundle;

import com.dortemex.android.business.base.BaseConstants;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.base.utils.PrefetchUrlUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.prefetch.PrefetchManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Pre-requests for pages opened in the EW container. An EW page opened from inside a web page does not
 * pass the prefetch route interceptor, so the page itself asks for the pre-request here, in the same
 * form the interceptor uses: keyed by the matched rule's origin, with the EW URL's query parameters.
 */
public class EwPrefetchManager {

    private static final class Holder {
        private static final EwPrefetchManager INSTANCE = new EwPrefetchManager();
    }

    public static EwPrefetchManager getInstance() {
        return Holder.INSTANCE;
    }

    private EwPrefetchManager() {
    }

    /**
     * @param url    the EW URL being opened, e.g. ".../index?id=123"; its query becomes the request params
     * @param origin the origin of the matched prefetch rule, which keys the pre-request config
     */
    public void handleEwPreRequest(String url, String origin) {
        Bundle preParams = PrefetchUrlUtils.extractEwPathParams(url);

        // 商家id、是否测试环境
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("shopId", THServiceManager.get(IBusinessBaseService.class).getShopId());
        trackMap.put("isTestEnv", BaseConstants.IS_TEST_ENV);

        PrefetchManager.getInstance().launchPreRequest(origin, new Intent().putExtras(preParams), trackMap);
    }
}
