/*
 * Provides one shared manager that picks the API environment at startup and passes environment
 * changes on to a listener. Release builds always get the production environment. Debug builds map
 * an int from MmkvStore to an environment. isDebug combines the build flag with
 * AppConfig.apiEnvironmentCode. setApiEnvironment stores nothing; it only forwards the code, so
 * the listener must do the switch.
 */
package com.dortemex.android.business.base.env;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;

/**
 * 应用环境管理类
 */
public class ApiEnvironmentManager {

    /**
     * Key for the int that getInitApiEnvironment reads in debug builds; the switch below maps the
     * values 0 to 4.
     */
    public static final String ENV_CHOOSE_TYPE_KEY = "SP_ENV_CHOOSE_TYPE"; // 环境选择类型 int

    public static final String CHOOSE_CONDITION_KEY = "CHOOSE_CONDITION"; // 选择条件数据

    public final static String TEST_CONFIG_NO_LOGIN_KEY = "TEST_CONFIG_NO_LOGIN";

    /**
     * The holder class builds INSTANCE when it is first initialized, which happens on the first
     * call here. Class initialization runs once, so every call returns the same object.
     */
    public static ApiEnvironmentManager getInstance() {
        return SingletonHolder.getInstance4();
    }

    private ApiEnvironmentManager() {
    }

    private static class SingletonHolder {
        private static final ApiEnvironmentManager INSTANCE = new ApiEnvironmentManager();

        static ApiEnvironmentManager getInstance4() {
            return INSTANCE;
        }
    }

    // (release版已经算Production环境)
    public ApiEnvironment getInitApiEnvironment() {
        // Release builds return here, before storage is read, so any stored choice is ignored.
        if (!THServiceManager.get(IBusinessBaseService.class).getAppIsDebugBuild())
            return ApiEnvironment.Environment_PRODUCTION;
        ApiEnvironment apiEnvironment;
        // When nothing is stored, the default 2 is used, which gives the same environment as an
        // explicit 2.
        int type = MmkvStore.getInt(BaseApplication.getInstance(), ENV_CHOOSE_TYPE_KEY, 2);
        // Example: a stored 1 gives UT, a stored 3 gives production, and 4 or any unlisted value
        // such as 9 falls back to the constant used for 2.
        switch (type) {
            case 0:
                apiEnvironment = ApiEnvironment.Environment_WORK;
                break;
            case 1:
                apiEnvironment = ApiEnvironment.Environment_UT;
                break;
            case 2:
                apiEnvironment = ApiEnvironment.Environment_TUHUTEST;
                break;
            case 3:
                apiEnvironment = ApiEnvironment.Environment_PRODUCTION;
                break;
            case 4:
                apiEnvironment = ApiEnvironment.Environment_TUHUTEST;
                break;
            default:
                apiEnvironment = ApiEnvironment.Environment_TUHUTEST;
        }
        return apiEnvironment;
    }

    public boolean isDebug() {
        // Always false in release builds. A debug build is true unless
        // AppConfig.apiEnvironmentCode is exactly 100.
        return THServiceManager.get(IBusinessBaseService.class).getAppIsDebugBuild() && AppConfig.apiEnvironmentCode != 100;
    }

    /**
     * Nothing is kept here; the code is only handed to the listener, and a null listener makes the
     * call do nothing.
     */
    public void setApiEnvironment(int environment, EnvironmentChangeListener listener) {
        if (listener != null) {
            listener.envChange(environment);
        }
    }


}
