package com.dortemex.android.business.base;

/**
 * Older name of {@link AppConfig}: its static members (APP_VERSION, STORE_CHANNEL, IS_TEST_ENV,
 * deviceId, getShopGateWayHost) are AppConfig's.
 */
public class BaseConstants extends AppConfig {

    private BaseConstants() {
    }
}
