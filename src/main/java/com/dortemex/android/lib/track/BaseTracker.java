package com.dortemex.android.lib.track;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

/**
 * Base of the app's tracker: every call of the analytics API goes to the analytics SDK's shared
 * instance (before the SDK is initialised, that instance ignores the calls). TrackManager adds the
 * app's own tracking on top and overrides what it handles itself.
 */
public abstract class BaseTracker implements SensorsTrackApi {

    /**
     * Set by init.
     */
    protected Context context;
    protected TrackConfig trackConfig;
    /**
     * Id of this run's app start, set by init.
     */
    protected String trackId;

    /**
     * The SDK instance the calls go to.
     */
    protected SensorsDataAPI api() {
        return SensorsDataAPI.sharedInstance();
    }

    @Override
    public void addEventListener(SAEventListener eventListener) {
        api().addEventListener(eventListener);
    }

    @Override
    public org.json.JSONObject getPresetProperties() {
        return api().getPresetProperties();
    }

    @Override
    public java.lang.String getServerUrl() {
        return api().getServerUrl();
    }

    @Override
    public void setServerUrl(java.lang.String p0) {
        api().setServerUrl(p0);
    }

    @Override
    public void setServerUrl(java.lang.String p0, boolean p1) {
        api().setServerUrl(p0, p1);
    }

    @Override
    public void enableLog(boolean p0) {
        api().enableLog(p0);
    }

    @Override
    public long getMaxCacheSize() {
        return api().getMaxCacheSize();
    }

    @Override
    public void setMaxCacheSize(long p0) {
        api().setMaxCacheSize(p0);
    }

    @Override
    public boolean isDebugMode() {
        return api().isDebugMode();
    }

    @Override
    public boolean isNetworkRequestEnable() {
        return api().isNetworkRequestEnable();
    }

    @Override
    public void enableNetworkRequest(boolean p0) {
        api().enableNetworkRequest(p0);
    }

    @Override
    public void setFlushNetworkPolicy(int p0) {
        api().setFlushNetworkPolicy(p0);
    }

    @Override
    public int getFlushInterval() {
        return api().getFlushInterval();
    }

    @Override
    public void setFlushInterval(int p0) {
        api().setFlushInterval(p0);
    }

    @Override
    public int getFlushBulkSize() {
        return api().getFlushBulkSize();
    }

    @Override
    public void setFlushBulkSize(int p0) {
        api().setFlushBulkSize(p0);
    }

    @Override
    public int getSessionIntervalTime() {
        return api().getSessionIntervalTime();
    }

    @Override
    public void setSessionIntervalTime(int p0) {
        api().setSessionIntervalTime(p0);
    }

    @Override
    public void showUpWebView(android.webkit.WebView p0, boolean p1) {
        api().showUpWebView(p0, p1);
    }

    @Override
    public void showUpWebView(android.webkit.WebView p0, boolean p1, boolean p2) {
        api().showUpWebView(p0, p1, p2);
    }

    @Override
    public void showUpWebView(android.webkit.WebView p0, org.json.JSONObject p1, boolean p2, boolean p3) {
        api().showUpWebView(p0, p1, p2, p3);
    }

    @Override
    public void showUpWebView(android.webkit.WebView p0, boolean p1, org.json.JSONObject p2) {
        api().showUpWebView(p0, p1, p2);
    }

    @Override
    public void showUpX5WebView(java.lang.Object p0, org.json.JSONObject p1, boolean p2, boolean p3) {
        api().showUpX5WebView(p0, p1, p2, p3);
    }

    @Override
    public void showUpX5WebView(java.lang.Object p0, boolean p1) {
        api().showUpX5WebView(p0, p1);
    }

    @Override
    public void showUpX5WebView(java.lang.Object p0) {
        api().showUpX5WebView(p0);
    }

    @Override
    public boolean isVisualizedAutoTrackActivity(java.lang.Class<?> p0) {
        return api().isVisualizedAutoTrackActivity(p0);
    }

    @Override
    public void addVisualizedAutoTrackActivity(java.lang.Class<?> p0) {
        api().addVisualizedAutoTrackActivity(p0);
    }

    @Override
    public void addVisualizedAutoTrackActivities(java.util.List<java.lang.Class<?>> p0) {
        api().addVisualizedAutoTrackActivities(p0);
    }

    @Override
    public boolean isVisualizedAutoTrackEnabled() {
        return api().isVisualizedAutoTrackEnabled();
    }

    @Override
    public boolean isHeatMapActivity(java.lang.Class<?> p0) {
        return api().isHeatMapActivity(p0);
    }

    @Override
    public void addHeatMapActivity(java.lang.Class<?> p0) {
        api().addHeatMapActivity(p0);
    }

    @Override
    public void addHeatMapActivities(java.util.List<java.lang.Class<?>> p0) {
        api().addHeatMapActivities(p0);
    }

    @Override
    public boolean isHeatMapEnabled() {
        return api().isHeatMapEnabled();
    }

    @Override
    public java.lang.String getDistinctId() {
        return api().getDistinctId();
    }

    @Override
    public java.lang.String getAnonymousId() {
        return api().getAnonymousId();
    }

    @Override
    public void resetAnonymousId() {
        api().resetAnonymousId();
    }

    @Override
    public java.lang.String getLoginId() {
        return api().getLoginId();
    }

    @Override
    public void identify(java.lang.String p0) {
        api().identify(p0);
    }

    @Override
    public void login(java.lang.String p0) {
        api().login(p0);
    }

    @Override
    public void login(java.lang.String p0, org.json.JSONObject p1) {
        api().login(p0, p1);
    }

    @Override
    public void logout() {
        api().logout();
    }

    @Override
    public void track(java.lang.String p0, org.json.JSONObject p1) {
        api().track(p0, p1);
    }

    @Override
    public void track(java.lang.String p0) {
        api().track(p0);
    }

    @Override
    public void trackTimer(java.lang.String p0, java.util.concurrent.TimeUnit p1) {
        api().trackTimer(p0, p1);
    }

    @Override
    public void removeTimer(java.lang.String p0) {
        api().removeTimer(p0);
    }

    @Override
    public void trackTimerEnd(java.lang.String p0, org.json.JSONObject p1) {
        api().trackTimerEnd(p0, p1);
    }

    @Override
    public void trackTimerEnd(java.lang.String p0) {
        api().trackTimerEnd(p0);
    }

    @Override
    public void clearTrackTimer() {
        api().clearTrackTimer();
    }

    @Override
    public void flush() {
        api().flush();
    }

    @Override
    public void flushSync() {
        api().flushSync();
    }

    @Override
    public void flushScheduled() {
        api().flushScheduled();
    }

    @Override
    public void registerDynamicSuperProperties(com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties p0) {
        api().registerDynamicSuperProperties(p0);
    }

    @Override
    public void setTrackEventCallBack(com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack p0) {
        api().setTrackEventCallBack(p0);
    }

    @Override
    public org.json.JSONObject getSuperProperties() {
        return api().getSuperProperties();
    }

    @Override
    public void registerSuperProperties(org.json.JSONObject p0) {
        api().registerSuperProperties(p0);
    }

    @Override
    public void unregisterSuperProperty(java.lang.String p0) {
        api().unregisterSuperProperty(p0);
    }

    @Override
    public void registerPropertyPlugin(com.sensorsdata.analytics.android.sdk.plugin.property.SAPropertyPlugin p0) {
        api().registerPropertyPlugin(p0);
    }

    @Override
    public void unregisterPropertyPlugin(com.sensorsdata.analytics.android.sdk.plugin.property.SAPropertyPlugin p0) {
        api().unregisterPropertyPlugin(p0);
    }

    @Override
    public void clearSuperProperties() {
        api().clearSuperProperties();
    }

    @Override
    public void profileSet(org.json.JSONObject p0) {
        api().profileSet(p0);
    }

    @Override
    public void profileSet(java.lang.String p0, java.lang.Object p1) {
        api().profileSet(p0, p1);
    }

    @Override
    public void profileSetOnce(org.json.JSONObject p0) {
        api().profileSetOnce(p0);
    }

    @Override
    public void profileSetOnce(java.lang.String p0, java.lang.Object p1) {
        api().profileSetOnce(p0, p1);
    }

    @Override
    public void profileIncrement(java.util.Map<java.lang.String, ? extends java.lang.Number> p0) {
        api().profileIncrement(p0);
    }

    @Override
    public void profileIncrement(java.lang.String p0, java.lang.Number p1) {
        api().profileIncrement(p0, p1);
    }

    @Override
    public void profileAppend(java.lang.String p0, java.lang.String p1) {
        api().profileAppend(p0, p1);
    }

    @Override
    public void profileAppend(java.lang.String p0, java.util.Set<java.lang.String> p1) {
        api().profileAppend(p0, p1);
    }

    @Override
    public void profileUnset(java.lang.String p0) {
        api().profileUnset(p0);
    }

    @Override
    public void profileDelete() {
        api().profileDelete();
    }

    @Override
    public void setGPSLocation(double p0, double p1) {
        api().setGPSLocation(p0, p1);
    }

    @Override
    public void setGPSLocation(double p0, double p1, java.lang.String p2) {
        api().setGPSLocation(p0, p1, p2);
    }

    @Override
    public void clearGPSLocation() {
        api().clearGPSLocation();
    }

    @Override
    public void enableTrackScreenOrientation(boolean p0) {
        api().enableTrackScreenOrientation(p0);
    }

    @Override
    public void resumeTrackScreenOrientation() {
        api().resumeTrackScreenOrientation();
    }

    @Override
    public void stopTrackScreenOrientation() {
        api().stopTrackScreenOrientation();
    }

    @Override
    public java.lang.String getScreenOrientation() {
        return api().getScreenOrientation();
    }

    @Override
    public java.lang.String trackTimerStart(java.lang.String p0) {
        return api().trackTimerStart(p0);
    }

    @Override
    public void trackTimerPause(java.lang.String p0) {
        api().trackTimerPause(p0);
    }

    @Override
    public void trackTimerResume(java.lang.String p0) {
        api().trackTimerResume(p0);
    }

    @Override
    public void setCookie(java.lang.String p0, boolean p1) {
        api().setCookie(p0, p1);
    }

    @Override
    public java.lang.String getCookie(boolean p0) {
        return api().getCookie(p0);
    }

    @Override
    public void deleteAll() {
        api().deleteAll();
    }

    @Override
    public void profilePushId(java.lang.String p0, java.lang.String p1) {
        api().profilePushId(p0, p1);
    }

    @Override
    public void profileUnsetPushId(java.lang.String p0) {
        api().profileUnsetPushId(p0);
    }

    @Override
    public void itemSet(java.lang.String p0, java.lang.String p1, org.json.JSONObject p2) {
        api().itemSet(p0, p1, p2);
    }

    @Override
    public void itemDelete(java.lang.String p0, java.lang.String p1) {
        api().itemDelete(p0, p1);
    }

    @Override
    public void stopTrackThread() {
        api().stopTrackThread();
    }

    @Override
    public void startTrackThread() {
        api().startTrackThread();
    }

    @Override
    public void enableDeepLinkInstallSource(boolean p0) {
        api().enableDeepLinkInstallSource(p0);
    }

    @Override
    public void trackDeepLinkLaunch(java.lang.String p0) {
        api().trackDeepLinkLaunch(p0);
    }

    @Override
    public void trackDeepLinkLaunch(java.lang.String p0, java.lang.String p1) {
        api().trackDeepLinkLaunch(p0, p1);
    }

    @Override
    public void registerLimitKeys(java.util.Map<java.lang.String, java.lang.String> p0) {
        api().registerLimitKeys(p0);
    }

    @Override
    public org.json.JSONObject getIdentities() {
        return api().getIdentities();
    }

    @Override
    public void loginWithKey(java.lang.String p0, java.lang.String p1) {
        api().loginWithKey(p0, p1);
    }

    @Override
    public void loginWithKey(java.lang.String p0, java.lang.String p1, org.json.JSONObject p2) {
        api().loginWithKey(p0, p1, p2);
    }

    @Override
    public void bind(java.lang.String p0, java.lang.String p1) throws com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException {
        api().bind(p0, p1);
    }

    @Override
    public void unbind(java.lang.String p0, java.lang.String p1) throws com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException {
        api().unbind(p0, p1);
    }

    @Override
    public void trackAppInstall(org.json.JSONObject p0, boolean p1) {
        api().trackAppInstall(p0, p1);
    }

    @Override
    public void trackAppInstall(org.json.JSONObject p0) {
        api().trackAppInstall(p0);
    }

    @Override
    public void trackAppInstall() {
        api().trackAppInstall();
    }

    @Override
    public void trackInstallation(java.lang.String p0, org.json.JSONObject p1, boolean p2) {
        api().trackInstallation(p0, p1, p2);
    }

    @Override
    public void trackInstallation(java.lang.String p0, org.json.JSONObject p1) {
        api().trackInstallation(p0, p1);
    }

    @Override
    public void trackInstallation(java.lang.String p0) {
        api().trackInstallation(p0);
    }

    @Override
    public void trackChannelEvent(java.lang.String p0) {
        api().trackChannelEvent(p0);
    }

    @Override
    public void trackChannelEvent(java.lang.String p0, org.json.JSONObject p1) {
        api().trackChannelEvent(p0, p1);
    }

    @Override
    public void setDeepLinkCallback(com.sensorsdata.analytics.android.sdk.deeplink.SensorsDataDeepLinkCallback p0) {
        api().setDeepLinkCallback(p0);
    }

    @Override
    public void setDeepLinkCompletion(com.sensorsdata.analytics.android.sdk.deeplink.SensorsDataDeferredDeepLinkCallback p0) {
        api().setDeepLinkCompletion(p0);
    }

    @Override
    public void requestDeferredDeepLink(org.json.JSONObject p0) {
        api().requestDeferredDeepLink(p0);
    }

    @Override
    public void enableAutoTrack(java.util.List<com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType> p0) {
        api().enableAutoTrack(p0);
    }

    @Override
    public void disableAutoTrack(java.util.List<com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType> p0) {
        api().disableAutoTrack(p0);
    }

    @Override
    public void disableAutoTrack(com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType p0) {
        api().disableAutoTrack(p0);
    }

    @Override
    public boolean isAutoTrackEnabled() {
        return api().isAutoTrackEnabled();
    }

    @Override
    public void ignoreAutoTrackActivities(java.util.List<java.lang.Class<?>> p0) {
        api().ignoreAutoTrackActivities(p0);
    }

    @Override
    public void resumeAutoTrackActivities(java.util.List<java.lang.Class<?>> p0) {
        api().resumeAutoTrackActivities(p0);
    }

    @Override
    public void ignoreAutoTrackActivity(java.lang.Class<?> p0) {
        api().ignoreAutoTrackActivity(p0);
    }

    @Override
    public void resumeAutoTrackActivity(java.lang.Class<?> p0) {
        api().resumeAutoTrackActivity(p0);
    }

    @Override
    public boolean isActivityAutoTrackAppViewScreenIgnored(java.lang.Class<?> p0) {
        return api().isActivityAutoTrackAppViewScreenIgnored(p0);
    }

    @Override
    public boolean isActivityAutoTrackAppClickIgnored(java.lang.Class<?> p0) {
        return api().isActivityAutoTrackAppClickIgnored(p0);
    }

    @Override
    public boolean isAutoTrackEventTypeIgnored(com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType p0) {
        return api().isAutoTrackEventTypeIgnored(p0);
    }

    @Override
    public boolean isAutoTrackEventTypeIgnored(int p0) {
        return api().isAutoTrackEventTypeIgnored(p0);
    }

    @Override
    public void setViewID(android.view.View p0, java.lang.String p1) {
        api().setViewID(p0, p1);
    }

    @Override
    public void setViewID(android.app.Dialog p0, java.lang.String p1) {
        api().setViewID(p0, p1);
    }

    @Override
    public void setViewID(java.lang.Object p0, java.lang.String p1) {
        api().setViewID(p0, p1);
    }

    @Override
    public void setViewActivity(android.view.View p0, android.app.Activity p1) {
        api().setViewActivity(p0, p1);
    }

    @Override
    public void setViewFragmentName(android.view.View p0, java.lang.String p1) {
        api().setViewFragmentName(p0, p1);
    }

    @Override
    public void ignoreView(android.view.View p0) {
        api().ignoreView(p0);
    }

    @Override
    public void ignoreView(android.view.View p0, boolean p1) {
        api().ignoreView(p0, p1);
    }

    @Override
    public void setViewProperties(android.view.View p0, org.json.JSONObject p1) {
        api().setViewProperties(p0, p1);
    }

    @Override
    public java.util.List<java.lang.Class<?>> getIgnoredViewTypeList() {
        return api().getIgnoredViewTypeList();
    }

    @Override
    public void ignoreViewType(java.lang.Class<?> p0) {
        api().ignoreViewType(p0);
    }

    @Override
    public java.lang.String getLastScreenUrl() {
        return api().getLastScreenUrl();
    }

    @Override
    public void clearReferrerWhenAppEnd() {
        api().clearReferrerWhenAppEnd();
    }

    @Override
    public void clearLastScreenUrl() {
        api().clearLastScreenUrl();
    }

    @Override
    public org.json.JSONObject getLastScreenTrackProperties() {
        return api().getLastScreenTrackProperties();
    }

    @Override
    public void trackViewScreen(java.lang.String p0, org.json.JSONObject p1) {
        api().trackViewScreen(p0, p1);
    }

    @Override
    public void trackViewScreen(android.app.Activity p0) {
        api().trackViewScreen(p0);
    }

    @Override
    public void trackViewScreen(java.lang.Object p0) {
        api().trackViewScreen(p0);
    }

    @Override
    public void trackViewAppClick(android.view.View p0) {
        api().trackViewAppClick(p0);
    }

    @Override
    public void trackViewAppClick(android.view.View p0, org.json.JSONObject p1) {
        api().trackViewAppClick(p0, p1);
    }

    @Override
    public void trackFragmentAppViewScreen() {
        api().trackFragmentAppViewScreen();
    }

    @Override
    public boolean isTrackFragmentAppViewScreenEnabled() {
        return api().isTrackFragmentAppViewScreenEnabled();
    }

    @Override
    public void enableAutoTrackFragment(java.lang.Class<?> p0) {
        api().enableAutoTrackFragment(p0);
    }

    @Override
    public void enableAutoTrackFragments(java.util.List<java.lang.Class<?>> p0) {
        api().enableAutoTrackFragments(p0);
    }

    @Override
    public boolean isFragmentAutoTrackAppViewScreen(java.lang.Class<?> p0) {
        return api().isFragmentAutoTrackAppViewScreen(p0);
    }

    @Override
    public void ignoreAutoTrackFragments(java.util.List<java.lang.Class<?>> p0) {
        api().ignoreAutoTrackFragments(p0);
    }

    @Override
    public void ignoreAutoTrackFragment(java.lang.Class<?> p0) {
        api().ignoreAutoTrackFragment(p0);
    }

    @Override
    public void resumeIgnoredAutoTrackFragments(java.util.List<java.lang.Class<?>> p0) {
        api().resumeIgnoredAutoTrackFragments(p0);
    }

    @Override
    public void resumeIgnoredAutoTrackFragment(java.lang.Class<?> p0) {
        api().resumeIgnoredAutoTrackFragment(p0);
    }

    @Override
    public void setExposureIdentifier(android.view.View p0, java.lang.String p1) {
        api().setExposureIdentifier(p0, p1);
    }

    @Override
    public void addExposureView(android.view.View p0, com.sensorsdata.analytics.android.sdk.core.business.exposure.SAExposureData p1) {
        api().addExposureView(p0, p1);
    }

    @Override
    public void removeExposureView(android.view.View p0, java.lang.String p1) {
        api().removeExposureView(p0, p1);
    }

    @Override
    public void removeExposureView(android.view.View p0) {
        api().removeExposureView(p0);
    }
}
