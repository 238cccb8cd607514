package cn.dortemex.debug.activity;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.debug.service.IDebugToolService;
import com.dortemex.android.business.base.env.ApiEnvironmentManager;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.MmkvStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.DorteMex.ew.arch.EwSdk;

/**
 * The app's debug tools for the base debug screen (/debug/index): build time, the EW test page and
 * the switch of the API environment.
 */
public class DebugToolServiceImpl implements IDebugToolService {

    /**
     * Time the installed package was last written, "yyyy-MM-dd HH:mm"; "" when unknown.
     */
    @Override
    public String getBuildTime() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(info.lastUpdateTime));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void openEwTestActivity() {
        RouterHelper.goActivityByRouter("tuhushop:///common/enhancedWebView?id=shop-standard&path=/shopOperationStandardization/businessManage");
    }

    /**
     * 切换环境后续: codes 0 WORK, 1 UT, 2 TUHUTEST, 3 RELEASE, 4 TUHUTEST without login.
     * The login is cleared, the choice saved for the next start, and the app leaves through the
     * user-type selection so the new environment takes effect.
     */
    @Override
    public void envChange(int envCode) {
        Context context = BaseApplication.getInstance();
        //切换环境清空登录信息
        LoginManager.getInstance().clearAll(true);
        // Codes other than 4 store false, so switching away clears the no-login flag.
        MmkvStore.setBoolean(context, ApiEnvironmentManager.TEST_CONFIG_NO_LOGIN_KEY, envCode == 4);
        MmkvStore.setInt(context, ApiEnvironmentManager.ENV_CHOOSE_TYPE_KEY, envCode);
        // Only RELEASE (3) is treated as non-test.
        AppConfig.isTestEnvironment = envCode != 3;
        AppConfig.environmentCode = ApiEnvironmentManager.getInstance().getInitApiEnvironment().getCode();
        EwSdk.getInstance().initEWSenario(AppConfig.getShopGateWayHost());
        RouterHelper.goActivityByRouter("/login/selectUserType");
        BaseApplication.getInstance().exitApp();
    }
}
