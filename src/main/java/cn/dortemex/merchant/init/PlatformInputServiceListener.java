/*
 * Implements IPlatformInputService by passing each router-URL navigation request straight to
 * RouterNavigator, with the source activity, URL and request code unchanged.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dortemex.android.business.base.router.RouterNavigator;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.input.service.IPlatformInputService;

@ThServiceDeclare(api = IPlatformInputService.class)
public class PlatformInputServiceListener implements IPlatformInputService {
    @Override
    public void goAnyActivityByRouterUrl(Activity fromActivity, @NonNull String routerUrl, int reqCode) {
        RouterNavigator.goAnyActivityByRouterUrl(fromActivity, routerUrl, reqCode);
    }
}
