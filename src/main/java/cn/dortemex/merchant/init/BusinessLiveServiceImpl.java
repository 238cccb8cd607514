/*
 * Supplies the live module with what it needs from the host app: a fixed channel, the signed-in
 * user's name, avatar and account id, share parameters that depend on the account type, feature
 * switches, web fragments, analytics forwarding and H5 navigation. The class keeps no state of its
 * own, so each call reads the user session, the login dispatch or the router at that moment. The
 * annotation declares it as the implementation of the live service interface.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.live.LiveApp;
import com.dortemex.android.business.live.model.WeWorkShareParams;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.business.web.main.h5.WebContainerFragment;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import org.json.JSONObject;

/**
 * BusinessLiveService 实现类
 *
 */
@ThServiceDeclare(api = IBusinessLiveService.class)
public class BusinessLiveServiceImpl implements IBusinessLiveService {
    @Override
    public LiveApp.LiveChannel getLiveChannel() {
        return LiveApp.LiveChannel.TuHuShop;
    }

    @Override
    public String getUserName() {
        return UserSession.getInstance().getUserName();
    }

    @Override
    public String getAvatar() {
        // The avatar is the technician avatar stored in the user session, not a separate profile
        // field.
        return UserSession.getInstance().getTechAvatar();
    }

    @Override
    public int getAccountId() {
        return UserSession.getInstance().getAccountId();
    }

    @Override
    public WeWorkShareParams weWorkParams() {
        // A new parameter object is built on every call, so callers can change it without
        // affecting later calls.
        WeWorkShareParams params = new WeWorkShareParams();
        // Employees and shop users use different WeWork apps
        if (THServiceManager.get(ILoginDispatch.class).currentIsTHEmployee()) {
            params.setAgentId("YOUR_EMPLOYEE_WEWORK_AGENT_ID");
            params.setAppId("YOUR_EMPLOYEE_WEWORK_APP_ID");
            params.setSchema("YOUR_EMPLOYEE_WEWORK_SCHEMA");
        } else {
            params.setAgentId("YOUR_SHOP_WEWORK_AGENT_ID");
            params.setAppId("YOUR_SHOP_WEWORK_APP_ID");
            params.setSchema("YOUR_SHOP_WEWORK_SCHEMA");
        }
        return params;
    }

    @Override
    public boolean supportCoursePendant() {
        // All five feature switches below return true unconditionally, so every optional live
        // feature is enabled for this app.
        return true;
    }

    @Override
    public boolean supportActivityPendant() {
        return true;
    }

    @Override
    public boolean supportExam() {
        return true;
    }

    @Override
    public boolean supportComment() {
        return true;
    }

    @Override
    public boolean supportWeWorkShare() {
        return true;
    }

    @Override
    public Fragment createWebFragment(Bundle bundle) {
        // Both factories return the same web container type; this one takes a prepared bundle,
        // while the next takes only a URL.
        return WebContainerFragment.newInstance(bundle);
    }

    @Override
    public Fragment addH5Fragment(String url) {
        return WebContainerFragment.newInstance(url);
    }

    @Override
    public void trackClickEvent(String elementId, String url, String elementContent, String elementType) {
        // Arguments are forwarded to the click tracker unchanged and in the same order.
        SensorBuryData.trackClickElement(
            elementId,
            url,
            elementContent,
            elementType
        );
    }

    @Override
    public void trackEvent(String eventName, JSONObject properties) {
        SensorBuryData.track(eventName, properties);
    }

    @Override
    public void goFloatH5Activity(Bundle bundle) {
        // The bundle is passed as is to the floating H5 route; this class does not check its keys.
        RouterHelper.goActivityByRouterWithBundle("/h5/float", bundle);
    }

    @Override
    public void goH5ActivityWithH5Config(Activity currentActivity, H5Config h5Config) {
        // Opens the same common H5 route that the login service uses, so both modules display
        // H5Config pages the same way.
        RouterHelper.goActivityByRouterWithH5Config(currentActivity, Uri.parse("/h5/commonOrigin"), h5Config);
    }
}
