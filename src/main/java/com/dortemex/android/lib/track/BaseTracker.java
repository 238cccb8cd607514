package com.dortemex.android.lib.track;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

/**
 * Base of the app's tracker: keeps the context and the track configuration that TrackManager sets, and hands each
 * call of the analytics SDK's interface on to the SDK's shared instance.
 */
public abstract class BaseTracker implements SensorsTrackApi {

    protected Context context;

    protected TrackConfig trackConfig;

    @Override
    public void addEventListener(SAEventListener eventListener) {
        SensorsDataAPI.sharedInstance().addEventListener(eventListener);
    }

    @Override
    public void addExposureView(android.view.View p0, com.sensorsdata.analytics.android.sdk.core.business.exposure.SAExposureData p1) {
        SensorsDataAPI.sharedInstance().addExposureView(p0, p1);
    }

    @Override
    public void addHeatMapActivities(java.util.List<Class<?>> p0) {
        SensorsDataAPI.sharedInstance().addHeatMapActivities(p0);
    }

    @Override
    public void addHeatMapActivity(Class<?> p0) {
        SensorsDataAPI.sharedInstance().addHeatMapActivity(p0);
    }

    @Override
    public void addVisualizedAutoTrackActivities(java.util.List<Class<?>> p0) {
        SensorsDataAPI.sharedInstance().addVisualizedAutoTrackActivities(p0);
    }

    @Override
    public void addVisualizedAutoTrackActivity(Class<?> p0) {
        SensorsDataAPI.sharedInstance().addVisualizedAutoTrackActivity(p0);
    }

    @Override
    public void bind(String p0, String p1) {
        SensorsDataAPI.sharedInstance().bind(p0, p1);
    }

    @Override
    public void clearGPSLocation() {
        SensorsDataAPI.sharedInstance().clearGPSLocation();
    }

    @Override
    public void clearLastScreenUrl() {
        SensorsDataAPI.sharedInstance().clearLastScreenUrl();
    }

    @Override
    public void clearReferrerWhenAppEnd() {
        SensorsDataAPI.sharedInstance().clearReferrerWhenAppEnd();
    }

    @Override
    public void clearSuperProperties() {
        SensorsDataAPI.sharedInstance().clearSuperProperties();
    }

    @Override
    public void clearTrackTimer() {
        SensorsDataAPI.sharedInstance().clearTrackTimer();
    }

    @Override
    public void deleteAll() {
        SensorsDataAPI.sharedInstance().deleteAll();
    }

    @Override
    public void disableAutoTrack(com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType p0) {
        SensorsDataAPI.sharedInstance().disableAutoTrack(p0);
    }

    @Override
    public void disableAutoTrack(java.util.List<com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType> p0) {
        SensorsDataAPI.sharedInstance().disableAutoTrack(p0);
    }

    @Override
    public void enableAutoTrackFragment(Class<?> p0) {
        SensorsDataAPI.sharedInstance().enableAutoTrackFragment(p0);
    }

    @Override
    public void enableAutoTrackFragments(java.util.List<Class<?>> p0) {
        SensorsDataAPI.sharedInstance().enableAutoTrackFragments(p0);
    }

    @Override
    public void enableAutoTrack(java.util.List<com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType> p0) {
        SensorsDataAPI.sharedInstance().enableAutoTrack(p0);
    }

    @Override
    public void enableDeepLinkInstallSource(boolean p0) {
        SensorsDataAPI.sharedInstance().enableDeepLinkInstallSource(p0);
    }

    @Override
    public void enableLog(boolean p0) {
        SensorsDataAPI.sharedInstance().enableLog(p0);
    }

    @Override
    public void enableNetworkRequest(boolean p0) {
        SensorsDataAPI.sharedInstance().enableNetworkRequest(p0);
    }

    @Override
    public void enableTrackScreenOrientation(boolean p0) {
        SensorsDataAPI.sharedInstance().enableTrackScreenOrientation(p0);
    }

    @Override
    public void flushScheduled() {
        SensorsDataAPI.sharedInstance().flushScheduled();
    }

    @Override
    public void flushSync() {
        SensorsDataAPI.sharedInstance().flushSync();
    }

    @Override
    public void flush() {
        SensorsDataAPI.sharedInstance().flush();
    }

    @Override
    public String getAnonymousId() {
        return SensorsDataAPI.sharedInstance().getAnonymousId();
    }

    @Override
    public String getCookie(boolean p0) {
        return SensorsDataAPI.sharedInstance().getCookie(p0);
    }

    @Override
    public String getDistinctId() {
        return SensorsDataAPI.sharedInstance().getDistinctId();
    }

    @Override
    public int getFlushBulkSize() {
        return SensorsDataAPI.sharedInstance().getFlushBulkSize();
    }

    @Override
    public int getFlushInterval() {
        return SensorsDataAPI.sharedInstance().getFlushInterval();
    }

    @Override
    public org.json.JSONObject getIdentities() {
        return SensorsDataAPI.sharedInstance().getIdentities();
    }

    @Override
    public java.util.List<Class<?>> getIgnoredViewTypeList() {
        return SensorsDataAPI.sharedInstance().getIgnoredViewTypeList();
    }

    @Override
    public org.json.JSONObject getLastScreenTrackProperties() {
        return SensorsDataAPI.sharedInstance().getLastScreenTrackProperties();
    }

    @Override
    public String getLastScreenUrl() {
        return SensorsDataAPI.sharedInstance().getLastScreenUrl();
    }

    @Override
    public String getLoginId() {
        return SensorsDataAPI.sharedInstance().getLoginId();
    }

    @Override
    public long getMaxCacheSize() {
        return SensorsDataAPI.sharedInstance().getMaxCacheSize();
    }

    @Override
    public org.json.JSONObject getPresetProperties() {
        return SensorsDataAPI.sharedInstance().getPresetProperties();
    }

    @Override
    public String getScreenOrientation() {
        return SensorsDataAPI.sharedInstance().getScreenOrientation();
    }

    @Override
    public String getServerUrl() {
        return SensorsDataAPI.sharedInstance().getServerUrl();
    }

    @Override
    public int getSessionIntervalTime() {
        return SensorsDataAPI.sharedInstance().getSessionIntervalTime();
    }

    @Override
    public org.json.JSONObject getSuperProperties() {
        return SensorsDataAPI.sharedInstance().getSuperProperties();
    }

    @Override
    public void identify(String p0) {
        SensorsDataAPI.sharedInstance().identify(p0);
    }

    @Override
    public void ignoreAutoTrackActivities(java.util.List<Class<?>> p0) {
        SensorsDataAPI.sharedInstance().ignoreAutoTrackActivities(p0);
    }

    @Override
    public void ignoreAutoTrackActivity(Class<?> p0) {
        SensorsDataAPI.sharedInstance().ignoreAutoTrackActivity(p0);
    }

    @Override
    public void ignoreAutoTrackFragment(Class<?> p0) {
        SensorsDataAPI.sharedInstance().ignoreAutoTrackFragment(p0);
    }

    @Override
    public void ignoreAutoTrackFragments(java.util.List<Class<?>> p0) {
        SensorsDataAPI.sharedInstance().ignoreAutoTrackFragments(p0);
    }

    @Override
    public void ignoreViewType(Class<?> p0) {
        SensorsDataAPI.sharedInstance().ignoreViewType(p0);
    }

    @Override
    public void ignoreView(android.view.View p0, boolean p1) {
        SensorsDataAPI.sharedInstance().ignoreView(p0, p1);
    }

    @Override
    public void ignoreView(android.view.View p0) {
        SensorsDataAPI.sharedInstance().ignoreView(p0);
    }

    @Override
    public boolean isActivityAutoTrackAppClickIgnored(Class<?> p0) {
        return SensorsDataAPI.sharedInstance().isActivityAutoTrackAppClickIgnored(p0);
    }

    @Override
    public boolean isActivityAutoTrackAppViewScreenIgnored(Class<?> p0) {
        return SensorsDataAPI.sharedInstance().isActivityAutoTrackAppViewScreenIgnored(p0);
    }

    @Override
    public boolean isAutoTrackEnabled() {
        return SensorsDataAPI.sharedInstance().isAutoTrackEnabled();
    }

    @Override
    public boolean isAutoTrackEventTypeIgnored(com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType p0) {
        return SensorsDataAPI.sharedInstance().isAutoTrackEventTypeIgnored(p0);
    }

    @Override
    public boolean isAutoTrackEventTypeIgnored(int p0) {
        return SensorsDataAPI.sharedInstance().isAutoTrackEventTypeIgnored(p0);
    }

    @Override
    public boolean isDebugMode() {
        return SensorsDataAPI.sharedInstance().isDebugMode();
    }

    @Override
    public boolean isFragmentAutoTrackAppViewScreen(Class<?> p0) {
        return SensorsDataAPI.sharedInstance().isFragmentAutoTrackAppViewScreen(p0);
    }

    @Override
    public boolean isHeatMapActivity(Class<?> p0) {
        return SensorsDataAPI.sharedInstance().isHeatMapActivity(p0);
    }

    @Override
    public boolean isHeatMapEnabled() {
        return SensorsDataAPI.sharedInstance().isHeatMapEnabled();
    }

    @Override
    public boolean isNetworkRequestEnable() {
        return SensorsDataAPI.sharedInstance().isNetworkRequestEnable();
    }

    @Override
    public boolean isTrackFragmentAppViewScreenEnabled() {
        return SensorsDataAPI.sharedInstance().isTrackFragmentAppViewScreenEnabled();
    }

    @Override
    public boolean isVisualizedAutoTrackActivity(Class<?> p0) {
        return SensorsDataAPI.sharedInstance().isVisualizedAutoTrackActivity(p0);
    }

    @Override
    public boolean isVisualizedAutoTrackEnabled() {
        return SensorsDataAPI.sharedInstance().isVisualizedAutoTrackEnabled();
    }

    @Override
    public void itemDelete(String p0, String p1) {
        SensorsDataAPI.sharedInstance().itemDelete(p0, p1);
    }

    @Override
    public void itemSet(String p0, String p1, org.json.JSONObject p2) {
        SensorsDataAPI.sharedInstance().itemSet(p0, p1, p2);
    }

    @Override
    public void loginWithKey(String p0, String p1, org.json.JSONObject p2) {
        SensorsDataAPI.sharedInstance().loginWithKey(p0, p1, p2);
    }

    @Override
    public void loginWithKey(String p0, String p1) {
        SensorsDataAPI.sharedInstance().loginWithKey(p0, p1);
    }

    @Override
    public void login(String p0, org.json.JSONObject p1) {
        SensorsDataAPI.sharedInstance().login(p0, p1);
    }

    @Override
    public void login(String p0) {
        SensorsDataAPI.sharedInstance().login(p0);
    }

    @Override
    public void logout() {
        SensorsDataAPI.sharedInstance().logout();
    }

    @Override
    public void profileAppend(String p0, String p1) {
        SensorsDataAPI.sharedInstance().profileAppend(p0, p1);
    }

    @Override
    public void profileAppend(String p0, java.util.Set<String> p1) {
        SensorsDataAPI.sharedInstance().profileAppend(p0, p1);
    }

    @Override
    public void profileDelete() {
        SensorsDataAPI.sharedInstance().profileDelete();
    }

    @Override
    public void profileIncrement(String p0, Number p1) {
        SensorsDataAPI.sharedInstance().profileIncrement(p0, p1);
    }

    @Override
    public void profileIncrement(java.util.Map<String, ? extends Number> p0) {
        SensorsDataAPI.sharedInstance().profileIncrement(p0);
    }

    @Override
    public void profilePushId(String p0, String p1) {
        SensorsDataAPI.sharedInstance().profilePushId(p0, p1);
    }

    @Override
    public void profileSetOnce(String p0, Object p1) {
        SensorsDataAPI.sharedInstance().profileSetOnce(p0, p1);
    }

    @Override
    public void profileSetOnce(org.json.JSONObject p0) {
        SensorsDataAPI.sharedInstance().profileSetOnce(p0);
    }

    @Override
    public void profileSet(String p0, Object p1) {
        SensorsDataAPI.sharedInstance().profileSet(p0, p1);
    }

    @Override
    public void profileSet(org.json.JSONObject p0) {
        SensorsDataAPI.sharedInstance().profileSet(p0);
    }

    @Override
    public void profileUnsetPushId(String p0) {
        SensorsDataAPI.sharedInstance().profileUnsetPushId(p0);
    }

    @Override
    public void profileUnset(String p0) {
        SensorsDataAPI.sharedInstance().profileUnset(p0);
    }

    @Override
    public void registerDynamicSuperProperties(com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties p0) {
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(p0);
    }

    @Override
    public void registerPropertyPlugin(com.sensorsdata.analytics.android.sdk.plugin.property.SAPropertyPlugin p0) {
        SensorsDataAPI.sharedInstance().registerPropertyPlugin(p0);
    }

    @Override
    public void registerSuperProperties(org.json.JSONObject p0) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(p0);
    }

    @Override
    public void removeExposureView(android.view.View p0, String p1) {
        SensorsDataAPI.sharedInstance().removeExposureView(p0, p1);
    }

    @Override
    public void removeExposureView(android.view.View p0) {
        SensorsDataAPI.sharedInstance().removeExposureView(p0);
    }

    @Override
    public void removeTimer(String p0) {
        SensorsDataAPI.sharedInstance().removeTimer(p0);
    }

    @Override
    public void requestDeferredDeepLink(org.json.JSONObject p0) {
        SensorsDataAPI.sharedInstance().requestDeferredDeepLink(p0);
    }

    @Override
    public void resetAnonymousId() {
        SensorsDataAPI.sharedInstance().resetAnonymousId();
    }

    @Override
    public void resumeAutoTrackActivities(java.util.List<Class<?>> p0) {
        SensorsDataAPI.sharedInstance().resumeAutoTrackActivities(p0);
    }

    @Override
    public void resumeAutoTrackActivity(Class<?> p0) {
        SensorsDataAPI.sharedInstance().resumeAutoTrackActivity(p0);
    }

    @Override
    public void resumeIgnoredAutoTrackFragment(Class<?> p0) {
        SensorsDataAPI.sharedInstance().resumeIgnoredAutoTrackFragment(p0);
    }

    @Override
    public void resumeIgnoredAutoTrackFragments(java.util.List<Class<?>> p0) {
        SensorsDataAPI.sharedInstance().resumeIgnoredAutoTrackFragments(p0);
    }

    @Override
    public void resumeTrackScreenOrientation() {
        SensorsDataAPI.sharedInstance().resumeTrackScreenOrientation();
    }

    @Override
    public void setCookie(String p0, boolean p1) {
        SensorsDataAPI.sharedInstance().setCookie(p0, p1);
    }

    @Override
    public void setDeepLinkCallback(com.sensorsdata.analytics.android.sdk.deeplink.SensorsDataDeepLinkCallback p0) {
        SensorsDataAPI.sharedInstance().setDeepLinkCallback(p0);
    }

    @Override
    public void setDeepLinkCompletion(com.sensorsdata.analytics.android.sdk.deeplink.SensorsDataDeferredDeepLinkCallback p0) {
        SensorsDataAPI.sharedInstance().setDeepLinkCompletion(p0);
    }

    @Override
    public void setExposureIdentifier(android.view.View p0, String p1) {
        SensorsDataAPI.sharedInstance().setExposureIdentifier(p0, p1);
    }

    @Override
    public void setFlushBulkSize(int p0) {
        SensorsDataAPI.sharedInstance().setFlushBulkSize(p0);
    }

    @Override
    public void setFlushInterval(int p0) {
        SensorsDataAPI.sharedInstance().setFlushInterval(p0);
    }

    @Override
    public void setFlushNetworkPolicy(int p0) {
        SensorsDataAPI.sharedInstance().setFlushNetworkPolicy(p0);
    }

    @Override
    public void setGPSLocation(double p0, double p1, String p2) {
        SensorsDataAPI.sharedInstance().setGPSLocation(p0, p1, p2);
    }

    @Override
    public void setGPSLocation(double p0, double p1) {
        SensorsDataAPI.sharedInstance().setGPSLocation(p0, p1);
    }

    @Override
    public void setMaxCacheSize(long p0) {
        SensorsDataAPI.sharedInstance().setMaxCacheSize(p0);
    }

    @Override
    public void setServerUrl(String p0, boolean p1) {
        SensorsDataAPI.sharedInstance().setServerUrl(p0, p1);
    }

    @Override
    public void setServerUrl(String p0) {
        SensorsDataAPI.sharedInstance().setServerUrl(p0);
    }

    @Override
    public void setSessionIntervalTime(int p0) {
        SensorsDataAPI.sharedInstance().setSessionIntervalTime(p0);
    }

    @Override
    public void setTrackEventCallBack(com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack p0) {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(p0);
    }

    @Override
    public void setViewActivity(android.view.View p0, android.app.Activity p1) {
        SensorsDataAPI.sharedInstance().setViewActivity(p0, p1);
    }

    @Override
    public void setViewFragmentName(android.view.View p0, String p1) {
        SensorsDataAPI.sharedInstance().setViewFragmentName(p0, p1);
    }

    @Override
    public void setViewID(android.app.Dialog p0, String p1) {
        SensorsDataAPI.sharedInstance().setViewID(p0, p1);
    }

    @Override
    public void setViewID(android.view.View p0, String p1) {
        SensorsDataAPI.sharedInstance().setViewID(p0, p1);
    }

    @Override
    public void setViewID(Object p0, String p1) {
        SensorsDataAPI.sharedInstance().setViewID(p0, p1);
    }

    @Override
    public void setViewProperties(android.view.View p0, org.json.JSONObject p1) {
        SensorsDataAPI.sharedInstance().setViewProperties(p0, p1);
    }

    @Override
    public void showUpWebView(android.webkit.WebView p0, boolean p1, boolean p2) {
        SensorsDataAPI.sharedInstance().showUpWebView(p0, p1, p2);
    }

    @Override
    public void showUpWebView(android.webkit.WebView p0, boolean p1, org.json.JSONObject p2) {
        SensorsDataAPI.sharedInstance().showUpWebView(p0, p1, p2);
    }

    @Override
    public void showUpWebView(android.webkit.WebView p0, boolean p1) {
        SensorsDataAPI.sharedInstance().showUpWebView(p0, p1);
    }

    @Override
    public void showUpWebView(android.webkit.WebView p0, org.json.JSONObject p1, boolean p2, boolean p3) {
        SensorsDataAPI.sharedInstance().showUpWebView(p0, p1, p2, p3);
    }

    @Override
    public void showUpX5WebView(Object p0, boolean p1) {
        SensorsDataAPI.sharedInstance().showUpX5WebView(p0, p1);
    }

    @Override
    public void showUpX5WebView(Object p0, org.json.JSONObject p1, boolean p2, boolean p3) {
        SensorsDataAPI.sharedInstance().showUpX5WebView(p0, p1, p2, p3);
    }

    @Override
    public void showUpX5WebView(Object p0) {
        SensorsDataAPI.sharedInstance().showUpX5WebView(p0);
    }

    @Override
    public void startTrackThread() {
        SensorsDataAPI.sharedInstance().startTrackThread();
    }

    @Override
    public void stopTrackScreenOrientation() {
        SensorsDataAPI.sharedInstance().stopTrackScreenOrientation();
    }

    @Override
    public void stopTrackThread() {
        SensorsDataAPI.sharedInstance().stopTrackThread();
    }

    @Override
    public void trackAppInstall() {
        SensorsDataAPI.sharedInstance().trackAppInstall();
    }

    @Override
    public void trackAppInstall(org.json.JSONObject p0, boolean p1) {
        SensorsDataAPI.sharedInstance().trackAppInstall(p0, p1);
    }

    @Override
    public void trackAppInstall(org.json.JSONObject p0) {
        SensorsDataAPI.sharedInstance().trackAppInstall(p0);
    }

    @Override
    public void trackChannelEvent(String p0, org.json.JSONObject p1) {
        SensorsDataAPI.sharedInstance().trackChannelEvent(p0, p1);
    }

    @Override
    public void trackChannelEvent(String p0) {
        SensorsDataAPI.sharedInstance().trackChannelEvent(p0);
    }

    @Override
    public void trackDeepLinkLaunch(String p0, String p1) {
        SensorsDataAPI.sharedInstance().trackDeepLinkLaunch(p0, p1);
    }

    @Override
    public void trackDeepLinkLaunch(String p0) {
        SensorsDataAPI.sharedInstance().trackDeepLinkLaunch(p0);
    }

    @Override
    public void trackFragmentAppViewScreen() {
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }

    @Override
    public void trackInstallation(String p0, org.json.JSONObject p1, boolean p2) {
        SensorsDataAPI.sharedInstance().trackInstallation(p0, p1, p2);
    }

    @Override
    public void trackInstallation(String p0, org.json.JSONObject p1) {
        SensorsDataAPI.sharedInstance().trackInstallation(p0, p1);
    }

    @Override
    public void trackInstallation(String p0) {
        SensorsDataAPI.sharedInstance().trackInstallation(p0);
    }

    @Override
    public void trackTimerEnd(String p0, org.json.JSONObject p1) {
        SensorsDataAPI.sharedInstance().trackTimerEnd(p0, p1);
    }

    @Override
    public void trackTimerEnd(String p0) {
        SensorsDataAPI.sharedInstance().trackTimerEnd(p0);
    }

    @Override
    public void trackTimerPause(String p0) {
        SensorsDataAPI.sharedInstance().trackTimerPause(p0);
    }

    @Override
    public void trackTimerResume(String p0) {
        SensorsDataAPI.sharedInstance().trackTimerResume(p0);
    }

    @Override
    public String trackTimerStart(String p0) {
        return SensorsDataAPI.sharedInstance().trackTimerStart(p0);
    }

    @Override
    public void trackTimer(String p0, java.util.concurrent.TimeUnit p1) {
        SensorsDataAPI.sharedInstance().trackTimer(p0, p1);
    }

    @Override
    public void trackViewAppClick(android.view.View p0, org.json.JSONObject p1) {
        SensorsDataAPI.sharedInstance().trackViewAppClick(p0, p1);
    }

    @Override
    public void trackViewAppClick(android.view.View p0) {
        SensorsDataAPI.sharedInstance().trackViewAppClick(p0);
    }

    @Override
    public void trackViewScreen(android.app.Activity p0) {
        SensorsDataAPI.sharedInstance().trackViewScreen(p0);
    }

    @Override
    public void trackViewScreen(Object p0) {
        SensorsDataAPI.sharedInstance().trackViewScreen(p0);
    }

    @Override
    public void trackViewScreen(String p0, org.json.JSONObject p1) {
        SensorsDataAPI.sharedInstance().trackViewScreen(p0, p1);
    }

    @Override
    public void unbind(String p0, String p1) {
        SensorsDataAPI.sharedInstance().unbind(p0, p1);
    }

    @Override
    public void unregisterPropertyPlugin(com.sensorsdata.analytics.android.sdk.plugin.property.SAPropertyPlugin p0) {
        SensorsDataAPI.sharedInstance().unregisterPropertyPlugin(p0);
    }

    @Override
    public void unregisterSuperProperty(String p0) {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(p0);
    }

}
