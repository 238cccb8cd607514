/*
 * Holds the settings that TrackManager.init reads once to start the analytics SDK, choose
 * auto-tracked events, register preset properties and switch on the TA tracker. Only serverURL and
 * debugMode are set by the constructor. Every other field stays null or false until its setter
 * runs, and init treats those defaults as fallbacks rather than errors.
 */
package com.dortemex.android.lib.track;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;

import java.util.List;

import org.json.JSONObject;

/**
 * desc   : 初始化配置类
 */
public class TrackConfig {
    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 接口域名
     */
    private String serverURL;

    /**
     * 神策项目标识
     */
    private String project;

    /**
     * 是否开启TA的埋点 默认false
     */
    private boolean openTATrack;

    /**
     * 是否开启页面浏览及点击的全埋点
     */
    private boolean openAllTrack;

    private boolean openVirUrlCollection;

    /**
     * 是否开启埋点校验 默认false
     */
    private boolean openTrackTest;

    /**
     * 自动追踪事件类型
     */
    private List<THAutoTrackEventType> autoTrackEventTypeList;

    /**
     * 公共属性对象
     */
    private JSONObject presetPublicProperties;


    /**
     * debug模式
     */
    private THDebugMode debugMode;

    /**
     * 不进行测试事件名称集合
     * 用作功能黑名单
     */
    private List<String> trackTestBlackList;

    /**
     * 神策sdk init的配置文件
     */
    private SAConfigOptions saConfigOptions;

    /**
     * Null fields act as fallbacks. A null or empty event type list gives APP_START and APP_END
     * only, a null saConfigOptions makes init build options from serverURL, and null preset
     * properties are skipped.
     */
    public TrackConfig(String serverURL, THDebugMode debugMode) {
        this.serverURL = serverURL;
        this.debugMode = debugMode;
    }

    public List<THAutoTrackEventType> getAutoTrackEventTypeList() {
        return autoTrackEventTypeList;
    }

    public THDebugMode getDebugMode() {
        return debugMode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public JSONObject getPresetPublicProperties() {
        return presetPublicProperties;
    }

    public String getProject() {
        return project;
    }

    public SAConfigOptions getSaConfigOptions() {
        return saConfigOptions;
    }

    public String getServerURL() {
        return serverURL;
    }

    public List<String> getTrackTestBlackList() {
        return trackTestBlackList;
    }

    public boolean isOpenAllTrack() {
        return openAllTrack;
    }

    public boolean isOpenTATrack() {
        return openTATrack;
    }

    public boolean isOpenTrackTest() {
        return openTrackTest;
    }

    public boolean isOpenVirUrlCollection() {
        return openVirUrlCollection;
    }

    /**
     * APP_CLICK and APP_VIEW_SCREEN in this list only take effect when openAllTrack is also set.
     * APP_PAGE_VIEW and APP_PAGE_STAY are handled by PageViewTracker rather than by the SDK.
     */
    public void setAutoTrackEventTypeList(List<THAutoTrackEventType> autoTrackEventTypeList) {
        this.autoTrackEventTypeList = autoTrackEventTypeList;
    }

    /**
     * Only DEBUG_AND_TRACK and DEBUG_ONLY map to SDK debug modes, and any other value, null
     * included, becomes DEBUG_OFF. init reads this once, so setting it later does not change the
     * running SDK.
     */
    public void setDebugMode(THDebugMode debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Feeds the MD5-based trackId and the default logid in TrackManager, so it must be set before
     * init.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOpenAllTrack(boolean openAllTrack) {
        this.openAllTrack = openAllTrack;
    }

    public void setOpenTATrack(boolean openTATrack) {
        this.openTATrack = openTATrack;
    }

    /**
     * TrackManager.enableTrackTest can also change this after init. It is read on each track call,
     * so the change applies from the next event on.
     */
    public void setOpenTrackTest(boolean openTrackTest) {
        this.openTrackTest = openTrackTest;
    }

    public void setOpenVirUrlCollection(boolean openVirUrlCollection) {
        this.openVirUrlCollection = openVirUrlCollection;
    }

    public void setPresetPublicProperties(JSONObject presetPublicProperties) {
        this.presetPublicProperties = presetPublicProperties;
    }

    public void setProject(String project) {
        this.project = project;
    }

    /**
     * When non-null, these options are handed to the SDK as they are, and serverURL is then not
     * read by init.
     */
    public void setSaConfigOptions(SAConfigOptions saConfigOptions) {
        this.saConfigOptions = saConfigOptions;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public void setTrackTestBlackList(List<String> trackTestBlackList) {
        this.trackTestBlackList = trackTestBlackList;
    }
}
