package com.dortemex.android.business.base.initconfig;

/**
 * Name under which the router interceptors ask which app variant runs; the answers
 * (isLanHu, isYiXing, isZhuQueYUN) come from {@link BusinessApplicationManager}'s config.
 */
public class AppVariantConfig extends BusinessApplicationManager {

    private AppVariantConfig() {
    }
}
