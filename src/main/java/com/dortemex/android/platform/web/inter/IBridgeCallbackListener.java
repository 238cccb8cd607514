package com.dortemex.android.platform.web.inter;

import com.dortemex.android.lib.web.thbridge.ThBridgeCallback;
import com.dortemex.android.platform.web.thbridgejs.model.AppInfo;

import org.json.JSONObject;

/**
 * Native side of the bridge. Methods that take a callback report their result through that
 * ThBridgeCallback.
 */
public interface IBridgeCallbackListener {

    /**
     * 设置顶部导航栏
     *
     * @param visible      是否显示顶部导航栏，false表示不显示
     * @param transancy    是否透明，true表示透明，false表示使用彩色背景
     * @param light        是否浅色， true表示白色背景+黑色字体，false表示彩色背景+白色字体
     * @param title        标题
     * @param rightText    右文字
     * @param isShowGoBack 是否显示返回按钮
     * @param isShowHome   是否显示返回首页按钮
     * @param callback     回调对象
     */
    void changeTopBar(boolean visible, boolean transancy, boolean light, String title, String rightText, boolean isShowGoBack, boolean isShowHome, ThBridgeCallback<Object> callback);

    /**
     * 获取App信息
     *
     * @return AppInfo
     */
    AppInfo getAppInfo();

    /**
     * 获取Qpl二维码token
     *
     * @param callback 回调对象
     */
    void getQplToken(ThBridgeCallback<Object> callback);

    /**
     * 获取用户信息
     *
     * @param params   参数
     * @param callback 回调对象
     */
    void getUserInfo(JSONObject params, ThBridgeCallback<Object> callback);

    /**
     * 获取门店信息
     *
     * @param params   参数
     * @param callback 回调对象
     */
    void getShopInfo(JSONObject params, ThBridgeCallback<Object> callback);

    /**
     * 获取移动端登录的access-token
     *
     * @param params   参数
     * @param callback 回调对象
     */
    void getTokenInfo(JSONObject params, ThBridgeCallback<Object> callback);

    /**
     * 退出登录
     *
     * @param callback 回调对象
     */
    void logout(ThBridgeCallback<Object> callback);

    /**
     * 调用原生返回
     *
     * @param nativeBackListener 外部改返回方法
     */
    void setNativeBackListener(INativeBackListener nativeBackListener);

    /**
     * 打开指定的H5链接
     *
     * @param url      url
     * @param callback 回调
     */
    void openPageForUrl(String url, ThBridgeCallback<Object> callback);

    /**
     * 保存视频
     *
     * @param url      需要保存的视频地址
     * @param callback 回调
     */
    void saveVideo(String url, ThBridgeCallback<Object> callback);


    /**
     * 选择图片
     */
    void pickPhoto(boolean multiple, String next, int maxSize, int maxWidth, boolean singlePick, boolean back, boolean isCamera, String message, ThBridgeCallback<Object> callback);

    /**
     * Same as the basic pickPhoto, plus compressRatio and an extra params string.
     */
    void pickPhoto(boolean multiple, String next, int maxSize, int maxWidth, boolean singlePick, boolean back, boolean isCamera, String message, int compressRatio, String params, ThBridgeCallback<Object> callback);

    /**
     * Adds the option, optionValue, optionText and optionFlag group plus params, without
     * compressRatio.
     */
    void pickPhoto(boolean multiple, String next, int maxSize, int maxWidth, boolean singlePick, boolean back, boolean isCamera, String message, String option, int optionValue, String optionText, boolean optionFlag, String params, ThBridgeCallback<Object> callback);

    /**
     * Adds isAlbum alongside isCamera and takes no option group.
     */
    void pickPhoto(boolean multiple, String next, int maxSize, int maxWidth, boolean singlePick, boolean back, boolean isCamera, boolean isAlbum, String message, ThBridgeCallback<Object> callback);

    /**
     * Combines isAlbum with the option group and params.
     */
    void pickPhoto(boolean multiple, String next, int maxSize, int maxWidth, boolean singlePick, boolean back, boolean isCamera, boolean isAlbum, String message, String option, int optionValue, String optionText, boolean optionFlag, String params, ThBridgeCallback<Object> callback);

    /**
     * 拍照
     *
     * @param sceneTitle 相机页面标题
     * @param isFront    是否是前置相机
     * @param uploadUrl  上传的后台的地址
     * @param zipLevel   压缩级别
     */
    void takePhoto(String sceneTitle, boolean isFront, String uploadUrl, String zipLevel, boolean next, boolean back, boolean isCamera, String message, ThBridgeCallback<Object> callback);

    /**
     * Same as the basic takePhoto, plus compressRatio and a params string.
     */
    void takePhoto(String sceneTitle, boolean isFront, String uploadUrl, String zipLevel, boolean next, boolean back, boolean isCamera, String message, int compressRatio, String params, ThBridgeCallback<Object> callback);

    /**
     * Adds the option group and params, without compressRatio.
     */
    void takePhoto(String sceneTitle, boolean isFront, String uploadUrl, String zipLevel, boolean next, boolean back, boolean isCamera, String message, String option, int optionValue, String optionText, boolean optionFlag, String params, ThBridgeCallback<Object> callback);

    /**
     * Adds isAlbum alongside isCamera.
     */
    void takePhoto(String sceneTitle, boolean isFront, String uploadUrl, String zipLevel, boolean next, boolean back, boolean isCamera, boolean isAlbum, String message, ThBridgeCallback<Object> callback);

    /**
     * Combines isAlbum with the option group and params.
     */
    void takePhoto(String sceneTitle, boolean isFront, String uploadUrl, String zipLevel, boolean next, boolean back, boolean isCamera, boolean isAlbum, String message, String option, int optionValue, String optionText, boolean optionFlag, String params, ThBridgeCallback<Object> callback);

    /**
     * 录制视频
     *
     * @param maxSize  最大尺寸
     * @param isFront  是否前置
     * @param hasSound 是否有声音
     * @param callback Callback
     */
    void takeVideo(int maxSize, boolean isFront, boolean hasSound, ThBridgeCallback<Object> callback);

    /**
     * Same as takeVideo above with an extra maxWidth limit.
     */
    void takeVideo(int maxSize, int maxWidth, boolean isFront, boolean hasSound, ThBridgeCallback<Object> callback);

    /**
     * 选择视频
     */
    void pickVideo(long maxSize, long compressBitRate, boolean isOld, String extra, boolean isNeedCompress, ThBridgeCallback<Object> callback);

    /**
     * Same as the other pickVideo but without the isNeedCompress flag.
     */
    void pickVideo(long maxSize, long compressBitRate, boolean isOld, String extra, ThBridgeCallback<Object> callback);


    /**
     * Returned as Object, so callers must cast to the concrete type they expect.
     */
    Object getPhotoUtilObject();

    /**
     * Reports a bridge event identified by key, component and event name.
     */
    void trackBridgeEvent(String key, String component, String event);


}
