/*
 * Builds full request URLs for the vehicle pre-check endpoints, choosing between two sets of
 * gateway paths by channel. getInstance hands out one lazily created shared instance, and every
 * call resets its channel and rewrites all path fields through init. Callers asking for different
 * channels therefore overwrite each other's selection on the same object. Each getter joins the
 * host given to setHost, or the shop gateway host from AppConfig when that host is null or empty,
 * with the currently selected path. The usual order is getInstance, then optionally setHost, then
 * a getter.
 */
package com.dortemex.android.business.checkcar.config;

import android.text.TextUtils;

import com.dortemex.android.business.base.AppConfig;

public class PreCheckApiConfig implements UrlManager {
    /**
     * Private so that the only instance is the one InstanceHolder creates.
     */
    private PreCheckApiConfig() {
    }

    /**
     * Records the last channel given to setChannel; the path choice itself is made by init, not
     * read from this field.
     */
    private int channel;

    /**
     * Each endpoint has a SaaS path and a lanhu path. Most lanhu paths sit under the threecheck
     * prefix, but refuse, item-count and submit use the car-check aggregation prefix.
     */
    private static final String saasMainDataPath = "/md-saas-customer-api/saas-shop-mobile/car-check/pre-check/main-data";
    private static final String lanhuMainDataPath = "/shop-threecheck/lan-hu-app/pre-check/main-data";

    private static final String saasItemPath = "/md-saas-customer-api/saas-shop-mobile/car-check/pre-check/item";
    private static final String lanhuItemPath = "/shop-threecheck/lan-hu-app/pre-check/item";

    private static final String saasSavePath = "/md-saas-customer-api/saas-shop-mobile/car-check/pre-check/save";
    private static final String lanhuSavePath = "/shop-threecheck/lan-hu-app/pre-check/save";

    private static final String saasSaveSinglePath = "/md-saas-customer-api/saas-shop-mobile/car-check/pre-check/save-single";
    private static final String lanhuSaveSinglePath = "/shop-threecheck/lan-hu-app/pre-check/save-single";

    private static final String saasRefusePath = "/md-saas-customer-api/saas-shop-mobile/car-check/pre-check/refuse";
    private static final String lanhuRefusePath = "/md-car-check-aggregation/b/precheck/lanhu/refuse/v1";

    private static final String saasItemCountPath = "/md-saas-customer-api/saas-shop-mobile/car-check/pre-check/item-count";
    private static final String lanhuItemCountPath = "/md-car-check-aggregation/b/precheck/lanhu/item-count/v1";

    private static final String saasSubmitProcessPath = "/md-saas-customer-api/saas-shop-mobile/car-check/pre-check/submit-process";
    private static final String lanhuSubmitProcessPath = "/shop-threecheck/lan-hu-app/pre-check/submit-process";

    private static final String saasPreCheckSubmitPath = "/md-saas-customer-api/saas-shop-mobile/car-check/pre-check/submit";
    private static final String lanhuAggregationSubmitPath = "/md-car-check-aggregation/b/precheck/lanhu/submit/v1";


    private static final String saasConfirmWayListPath = "/md-saas-customer-api/saas-shop-mobile/car-check/confirm-way-list";
    private static final String lanhuConfirmWayListPath = "/shop-threecheck/lan-hu-app/car-check/confirm-way-list";

    private static final String saasAiImageRecognitionIdPath = "/md-saas-customer-api/saas-shop-mobile/car-check/ai-image-recognition-id";
    private static final String lanhuAiImageRecognitionIdPath = "/shop-threecheck/lan-hu-app/pre-check/ai-image-recognition-id";


    private static final String saasAiImageRecognitionResultPath = "/md-saas-customer-api/saas-shop-mobile/car-check/ai-image-recognition-result";
    private static final String lanhuAiImageRecognitionResultPath = "/shop-threecheck/lan-hu-app/pre-check/ai-image-recognition-result";


    /**
     * These defaults equal what init(0) assigns, so the object starts on the SaaS set. init always
     * reassigns all eleven fields together so they never mix sets.
     */
    private String mainDataPath = saasMainDataPath;
    private String itemPath = saasItemPath;
    private String savePath = saasSavePath;
    private String saveSinglePath = saasSaveSinglePath;
    private String refusePath = saasRefusePath;
    private String itemCountPath = saasItemCountPath;
    private String submitProcessPath = saasSubmitProcessPath;
    private String submitPath = saasPreCheckSubmitPath;
    private String confirmWayListPath = saasConfirmWayListPath;
    private String aiImageRecognitionIdPath = saasAiImageRecognitionIdPath;
    private String aiImageRecognitionResultPath = saasAiImageRecognitionResultPath;

    /**
     * The JVM initializes this holder on first access, so the instance is created on the first
     * getInstance call and shared afterwards.
     */
    private static class InstanceHolder {
        public static PreCheckApiConfig instance = new PreCheckApiConfig();
    }

    /**
     * Stays null until setHost is called; a null or empty value makes getters fall back to
     * AppConfig.getShopGateWayHost(), which is read again on each call.
     */
    private String host;


    /**
     * Returns the shared instance after switching it to the given channel. For example, after
     * getInstance(0) and then getInstance(2), a caller still holding the first reference now gets
     * lanhu URLs.
     */
    public static PreCheckApiConfig getInstance(int channel) {
        PreCheckApiConfig instance = InstanceHolder.instance;
        instance.setChannel(channel);
        instance.init(channel);
        return instance;
    }

    /**
     * The else branch takes every nonzero channel, negatives included, so channel 3 or -1 both
     * select the lanhu paths.
     */
    @Override
    public void init(int channel) {
        // channel 0 uses the SaaS paths, any other channel the lanhu paths
        if (channel == 0) {
            itemPath = saasItemPath;
            mainDataPath = saasMainDataPath;
            savePath = saasSavePath;
            saveSinglePath = saasSaveSinglePath;
            refusePath = saasRefusePath;
            itemCountPath = saasItemCountPath;
            submitProcessPath = saasSubmitProcessPath;
            submitPath = saasPreCheckSubmitPath;
            confirmWayListPath = saasConfirmWayListPath;
            aiImageRecognitionIdPath = saasAiImageRecognitionIdPath;
            aiImageRecognitionResultPath = saasAiImageRecognitionResultPath;
        } else {
            itemPath = lanhuItemPath;
            mainDataPath = lanhuMainDataPath;
            savePath = lanhuSavePath;
            saveSinglePath = lanhuSaveSinglePath;
            refusePath = lanhuRefusePath;
            itemCountPath = lanhuItemCountPath;
            submitProcessPath = lanhuSubmitProcessPath;
            submitPath = lanhuAggregationSubmitPath;
            confirmWayListPath = lanhuConfirmWayListPath;
            aiImageRecognitionIdPath = lanhuAiImageRecognitionIdPath;
            aiImageRecognitionResultPath = lanhuAiImageRecognitionResultPath;
        }
    }

    public String getMainDataPathUrl() {
        // Plain string concatenation: with host unset, the result is the gateway host followed
        // directly by the path, which already starts with a slash. A host ending in a slash would
        // produce a double slash.
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + mainDataPath : host + mainDataPath;
    }

    public String getPreCheckAiRecognitionPathUrl() {
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + aiImageRecognitionIdPath : host + aiImageRecognitionIdPath;
    }

    public String getPreCheckAiRecognitionResultPathUrl() {
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + aiImageRecognitionResultPath : host + aiImageRecognitionResultPath;
    }


    public String getPreCheckPostPathUrl() {
        // For nonzero channels this resolves to the aggregation submit path rather than a
        // threecheck path.
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + submitPath : host + submitPath;
    }

    public String getPreCheckPostProcessPathUrl() {
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + submitProcessPath : host + submitProcessPath;
    }


    public String getPreCheckQueryCarCheckCategoryPathUrl() {
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + confirmWayListPath : host + confirmWayListPath;
    }

    public String getPreCheckRecordPathUrl() {
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + itemCountPath : host + itemCountPath;
    }

    public String getQueryItems() {
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + itemPath : host + itemPath;
    }

    public String getRefusePreCheckPathUrl() {
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + refusePath : host + refusePath;
    }

    public String getSaveCheck() {
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + savePath : host + savePath;
    }

    public String getSaveSinglePathUrl() {
        return TextUtils.isEmpty(host) ? AppConfig.getShopGateWayHost() + saveSinglePath : host + saveSinglePath;
    }

    @Override
    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }
}
