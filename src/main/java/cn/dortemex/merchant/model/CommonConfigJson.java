/*
 * Serializable holder for configuration switches: camera, logging, okhttp connection tuning, a
 * toast version number, a device-model list and nested groups for force lock, video picking, ANR
 * handling and standalone document reading. Top-level values go through getters and setters, while
 * the nested classes expose public fields directly. Only cameraForceStop has an explicit default
 * (true). Other flags read false, numbers read 0, and lists and nested groups read null until set,
 * so readers must handle a missing group.
 */
package cn.dortemex.merchant.model;

import java.io.Serializable;
import java.util.List;

/**
 * 自用配置类
 */
public class CommonConfigJson implements Serializable {
    //相机是否强制关闭
    private boolean cameraForceStop = true;
    //需要改成线程的开关 v2.0
    private boolean useThreadSwitchV2;
    //全量日志是否退化 Logger信息是否全都退化
    private boolean useNullLog;
    //okhttp ping 间隔秒数
    private int okHttpPingIntervalSeconds;
    //okhttp 连接保活秒数
    private int okHttpKeepAliveDurationSeconds;
    //okhttp 最大空闲连接数
    private int okHttpMaxIdleConnections;
    //okhttp 重试次数
    private int okHttpRetryCount;
    //强制锁定
    private ForceLock forceLock;
    //设备处理
    private List<String> equipmentModels;
    //新弹窗
    private int useNewToastAppVersion;
    //视频选择器参数
    private VideoPicker videoPicker;
    //ANR 相关参数
    private ANRParam anrParam;
    //文件试卷独立配置
    private DocReadAlone docReadAlone;
    //ANR相关的切线程开关
    private AnrSwitch anrSwitch;

    /**
     * All eleven flags are public booleans that default to false, and getAnrSwitch returns null
     * when no group was set, so callers must check the group before reading any flag.
     */
    public static class AnrSwitch implements Serializable {
        //是否开启takePhotoAnrThread线程化
        public boolean isOpenThreadTakePhoto;
        //是否开启仪表盘等anr线程化图片保存
        public boolean isOpenThreadSaveImage;
        //是否开启PhotoUtil.handleImageBackground线程化
        public boolean isThreadPhotoUtilHandleImage;
        //是否需要关闭initWatchDog中看门狗
        public boolean needCloseWatchDog;
        //是否需要在子线程删除文件
        public boolean openChildDeleteFile;
        //createFile的是在子线程中
        public boolean createFileInThread;
        //InitUtil.initThirdSDK 是否需要放在子线程中执行
        public boolean initThirdSDKInThread;
        //ScreenUtils.screen 是否需要把这个放在子线程去执行
        public boolean screenInThread;
        //是否开启解析水质检测回写的水质类型的线程化
        public boolean openThreadServiceWaterType;
        // 是否开启把图片转base64线程化
        public boolean openThreadPicToBase;
        // 是否把二维码识别的耗时动作放到子线程进行
        public boolean picRecognizeInThread;
    }

    /**
     * Pairs model and shop match lists with an on flag; both lists stay null unless supplied.
     */
    public static class DocReadAlone implements Serializable {
        //模型匹配 文件试卷独立
        public List<String> models;
        //门店匹配 文件试卷独立
        public List<String> shops;
        //文件试卷独立 true 代表开启
        public boolean isAloneView;
    }

    /**
     * ewDelayTime is a plain int with no unit stated here and reads 0 when absent.
     */
    public static class ANRParam implements Serializable {
        //是否开启
        public boolean isOn;
        // 延迟时间
        public int ewDelayTime;
        // 是否禁用TBS
        public boolean disableTbs;
    }

    /**
     * Same shape as ForceLock plus an isWebOn flag, with device ids, models, shop ids and brands
     * kept as separate string lists.
     */
    public static class VideoPicker implements Serializable {
        //是否开启
        public boolean isOn;
        //是否开启Web端
        public boolean isWebOn;
        //设备id
        public List<String> deviceIds;
        //模型
        public List<String> models;
        //门店id
        public List<String> shopIds;
        //品牌
        public List<String> brands;
    }

    /**
     * An on flag plus four string lists keyed by device id, model, shop id and brand; each list is
     * null until set.
     */
    public static class ForceLock implements Serializable {
        //是否开启
        public boolean isOn;
        //设备id
        public List<String> deviceIds;
        //模型
        public List<String> models;
        //门店id
        public List<String> shopIds;
        //品牌
        public List<String> brands;
    }

    /**
     * Returns true unless a setter has written false.
     */
    public boolean isCameraForceStop() {
        return cameraForceStop;
    }

    public void setCameraForceStop(boolean cameraForceStop) {
        this.cameraForceStop = cameraForceStop;
    }

    public boolean isUseThreadSwitchV2() {
        return useThreadSwitchV2;
    }

    /**
     * Writes useThreadSwitchV2 despite the parameter name; the matching getter is
     * isUseThreadSwitchV2.
     */
    public void setUseThreadSwitchV2(boolean thread_switch_v2) {
        this.useThreadSwitchV2 = thread_switch_v2;
    }

    public boolean isUseNullLog() {
        return useNullLog;
    }

    public void setUseNullLog(boolean useNullLog) {
        this.useNullLog = useNullLog;
    }

    /**
     * Each okhttp value is an int returned exactly as set; none is range-checked here, so 0 or
     * negative values pass through.
     */
    public int getOkHttpPingIntervalSeconds() {
        return okHttpPingIntervalSeconds;
    }

    public void setOkHttpPingIntervalSeconds(int okHttpPingIntervalSeconds) {
        this.okHttpPingIntervalSeconds = okHttpPingIntervalSeconds;
    }

    public int getOkHttpKeepAliveDurationSeconds() {
        return okHttpKeepAliveDurationSeconds;
    }

    public void setOkHttpKeepAliveDurationSeconds(int okHttpKeepAliveDurationSeconds) {
        this.okHttpKeepAliveDurationSeconds = okHttpKeepAliveDurationSeconds;
    }

    public int getOkHttpMaxIdleConnections() {
        return okHttpMaxIdleConnections;
    }

    /**
     * The parameter name starts with a capital, but the setter still writes
     * okHttpMaxIdleConnections.
     */
    public void setOkHttpMaxIdleConnections(int MaxIdleConnections) {
        this.okHttpMaxIdleConnections = MaxIdleConnections;
    }

    public int getOkHttpRetryCount() {
        return okHttpRetryCount;
    }

    public void setOkHttpRetryCount(int okHttpRetryCount) {
        this.okHttpRetryCount = okHttpRetryCount;
    }

    /**
     * Returns null when no force-lock group was provided.
     */
    public ForceLock getForceLock() {
        return forceLock;
    }

    public void setForceLock(ForceLock forceLock) {
        this.forceLock = forceLock;
    }

    public List<String> getEquipmentModels() {
        return equipmentModels;
    }

    public void setEquipmentModels(List<String> equipmentModels) {
        this.equipmentModels = equipmentModels;
    }

    /**
     * An int, not a flag, and 0 when unset.
     */
    public int getUseNewToastAppVersion() {
        return useNewToastAppVersion;
    }

    public void setUseNewToastAppVersion(int useNewToastAppVersion) {
        this.useNewToastAppVersion = useNewToastAppVersion;
    }

    public VideoPicker getVideoPicker() {
        return videoPicker;
    }

    public void setVideoPicker(VideoPicker videoPicker) {
        this.videoPicker = videoPicker;
    }

    public ANRParam getAnrParam() {
        return anrParam;
    }

    public void setAnrParam(ANRParam anrParam) {
        this.anrParam = anrParam;
    }

    public DocReadAlone getDocReadAlone() {
        return docReadAlone;
    }

    public void setDocReadAlone(DocReadAlone docReadAlone) {
        this.docReadAlone = docReadAlone;
    }

    public AnrSwitch getAnrSwitch() {
        return anrSwitch;
    }

    public void setAnrSwitch(AnrSwitch anrSwitch) {
        this.anrSwitch = anrSwitch;
    }
}
