/*
 * Static entry point for uploading local images or videos through the Upload engine. The public
 * startNotRefreshToken overloads fill in defaults and reach private start variants, which wrap a
 * single path into a one-element list. Those variants take the result and authorization URLs from
 * IUploadService, optionally overridden by an UploadCustomModel, build an UploadConfig with
 * DefaultUploadNetWorkImpl and call Upload.startUpload. Each anonymous UploadListener turns finish
 * into success or failed calls on the caller's listener, records a tracking event through
 * IUploadService, and may delete the local files on a thread pool. init stores the application
 * context, API version and channel in static fields read through the getters. uploadTwoImages
 * sends up to two paths as one batch.
 */
package com.dortemex.android.platform.upload.hepler;

import android.content.Context;

import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.upload.DefaultUploadNetWorkImpl;
import com.dortemex.android.platform.upload.Upload;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.listener.SingleUploadProgressListener;
import com.dortemex.android.platform.upload.listener.UploadListener;
import com.dortemex.android.platform.upload.model.UploadCustomModel;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.upload.service.IUploadService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * 上传助手
 */
public class TuHuUpload {
    /**
     * Static and process-wide; set only by init and null until init has run.
     */
    private static String mChannel;//渠道

    private static String mAPIVersion;
    private static Context mContext;

    public static String getAPIVersion() {
        return mAPIVersion;
    }

    public static String getChannel() {
        return mChannel;
    }

    public static Context getContext() {

        return mContext;
    }

    /**
     * A null context keeps the previously stored context, but API version and channel are
     * overwritten on every call, even with null.
     */
    public static void init(Context context, String APIVersion, String Channel) {
        if (context != null) {
            // Storing the application context instead of the given one keeps this static field
            // from holding on to a shorter-lived context such as an Activity.
            mContext = context.getApplicationContext();
        }
        mAPIVersion = APIVersion;
        mChannel = Channel;
    }

    /**
     * Only VIDEO and IMG produce an event; any other type records nothing. type must be non-null
     * because equals is called on it.
     */
    private static void failedTrack(UploadConfig.Type type, String message) {
        if (type.equals(UploadConfig.Type.VIDEO)) {
            THServiceManager.get(IUploadService.class).trackResult("upload", "/uploadTask", "视频 - 上传失败 - " + message, "clickElement");

        } else if (type.equals(UploadConfig.Type.IMG)) {
            THServiceManager.get(IUploadService.class).trackResult("upload", "/uploadTask", "图片 - 上传失败 - " + message, "clickElement");

        }

    }

    /**
     * Mirrors failedTrack with a fixed success label; event name, page path and click type match
     * so both outcomes land in the same tracking bucket.
     */
    private static void successTrack(UploadConfig.Type type) {
        if (type.equals(UploadConfig.Type.VIDEO)) {
            THServiceManager.get(IUploadService.class).trackResult("upload", "/uploadTask", "视频 - 上传成功", "clickElement");

        } else if (type.equals(UploadConfig.Type.IMG)) {
            THServiceManager.get(IUploadService.class).trackResult("upload", "/uploadTask", "图片 - 上传成功", "clickElement");

        }
    }

    /**
     * These short overloads differ only in defaults: a missing uploadBizType becomes null, a
     * missing lastPathInformation becomes an empty string, and a missing keepOriginalResource
     * becomes true, so the file is kept.
     */
    public static void startNotRefreshToken(String filePath, TuHuUploadListener uploadListener, UploadConfig.Type type, boolean keepOriginalResource) {
        startNotRefreshToken(filePath, uploadListener, type, null, "", keepOriginalResource);
    }

    public static void startNotRefreshToken(String filePath, TuHuUploadListener uploadListener, UploadConfig.Type type, String lastPathInformation) {
        startNotRefreshToken(filePath, uploadListener, type, null, lastPathInformation, true);
    }

    public static void startNotRefreshToken(String filePath, TuHuUploadListener uploadListener, UploadConfig.Type type) {
        startNotRefreshToken(filePath, uploadListener, type, null, "", true);
    }

    public static void startNotRefreshToken(String filePath, TuHuUploadListener uploadListener, UploadConfig.Type type, UploadConfig.UploadBizType uploadBizType) {
        startNotRefreshToken(filePath, uploadListener, type, uploadBizType, "", true);
    }

    public static void startNotRefreshToken(String filePath, TuHuUploadListener uploadListener, UploadConfig.Type type, UploadConfig.UploadBizType uploadBizType, boolean keepOriginalResource) {
        startNotRefreshToken(filePath, uploadListener, type, uploadBizType, "", keepOriginalResource);
    }

    /**
     * 上传的是本地图片,对此不做压缩，如果需要对图片压缩上传，压缩后传递压缩的后的路径
     * <p/>
     * 单张图片
     *
     * @param filePath             上传的图片文件的位置
     * @param uploadListener       上传结果回调
     * @param lastPathInformation  自定义的存储目录
     * @param keepOriginalResource 为false时上传结束后删除本地文件
     */
    public static void startNotRefreshToken(String filePath, TuHuUploadListener uploadListener, UploadConfig.Type type, UploadConfig.UploadBizType uploadBizType, String lastPathInformation, boolean keepOriginalResource) {
        // Passes isRefreshToken false, which is what separates the startNotRefreshToken family
        // from the private start used with a TuHuUploadListener.
        start(filePath, new UploadListener() {
            @Override
            public void progress(long totalSize, long currentSize) {
                if (uploadListener != null) uploadListener.Progress(totalSize, currentSize);
            }

            @Override
            public void finish(Map<String, Object> dataMap, List<String> imgUrls, List<String> errorImagePaths) {
                try {
                    // Success is decided by ObjectUtil on the URL list alone. The response is then
                    // fetched from dataMap by the exact filePath string that was uploaded, since
                    // that is the key the single-element list was built from.
                    if (ObjectUtil.checkNotNull(imgUrls)) {
                        if (uploadListener != null)
                            uploadListener.success((UploadResultResponse) dataMap.get(filePath));
                        successTrack(type);
                    } else {
                        if (uploadListener != null) uploadListener.failed("上传失败");
                        failedTrack(type, "imageUrl为空");
                    }
                } catch (Exception e) {
                    // A ClassCastException from the dataMap value is caught here. So is an
                    // exception thrown by the caller's success, which means failed can follow
                    // success.
                    Logger2.e(e.getMessage());
                    if (uploadListener != null) uploadListener.failed(e.getMessage());
                    failedTrack(type, e.getMessage());
                } finally {
                    // finally runs on success, failure and exception alike, so with
                    // keepOriginalResource false the local file is removed whatever the outcome;
                    // the delete runs on ThreadPoolManager rather than on the callback thread.
                    if (!keepOriginalResource)
                        ThreadPoolManager.getInstance().execute(() -> FileUtils2.deleteFile(filePath));
                }
            }
        }, type, false, uploadBizType, lastPathInformation);
    }

    /**
     * 上传的是本地图片,对此不做压缩，如果需要对图片压缩上传，压缩后传递压缩的后的路径
     * <p/>
     * 单张图片
     *
     * @param filePath             上传的图片文件的位置
     * @param uploadListener       上传结果回调
     * @param lastPathInformation  自定义的存储目录
     * @param keepOriginalResource 为false时上传结束后删除本地文件
     * @param uploadCustomModel    自定义的上传配置
     */
    public static void startNotRefreshToken(String filePath, TuHuUploadListener uploadListener, UploadConfig.Type type, UploadConfig.UploadBizType uploadBizType, String lastPathInformation, boolean keepOriginalResource, UploadCustomModel uploadCustomModel) {
        // Same flow as the overload above, except that uploadCustomModel is forwarded so it can
        // replace the result and authorization URLs.
        start(filePath, new UploadListener() {
            @Override
            public void progress(long totalSize, long currentSize) {
                if (uploadListener != null) uploadListener.Progress(totalSize, currentSize);
            }

            @Override
            public void finish(Map<String, Object> dataMap, List<String> imgUrls, List<String> errorImagePaths) {
                try {
                    if (ObjectUtil.checkNotNull(imgUrls)) {
                        if (uploadListener != null)
                            uploadListener.success((UploadResultResponse) dataMap.get(filePath));
                        successTrack(type);
                    } else {
                        if (uploadListener != null) uploadListener.failed("上传失败");
                        failedTrack(type, "imageUrl为空");
                    }
                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                    if (uploadListener != null) uploadListener.failed(e.getMessage());
                    failedTrack(type, e.getMessage());
                } finally {
                    if (!keepOriginalResource)
                        ThreadPoolManager.getInstance().execute(() -> FileUtils2.deleteFile(filePath));
                }
            }
        }, type, false, uploadBizType, lastPathInformation, uploadCustomModel);
    }

    /**
     * 上传的是本地图片,对此不做压缩，如果需要对图片压缩上传，压缩后传递压缩的后的路径
     * <p/>
     * 单张图片
     *
     * @param filePath            上传的图片文件的位置
     * @param uploadListener      上传结果回调
     * @param lastPathInformation 自定义的存储目录
     */
    public static void startNotRefreshToken(String filePath, TuHuUploadListener uploadListener, UploadConfig.Type type, UploadConfig.UploadBizType uploadBizType, String lastPathInformation) {
        // Keeps the file by forwarding keepOriginalResource as true.
        startNotRefreshToken(filePath, uploadListener, type, uploadBizType, lastPathInformation, true);
    }

    /**
     * 上传的是本地图片,对此不做压缩，如果需要对图片压缩上传，压缩后传递压缩的后的路径
     * <p/>
     * 单张图片
     *
     * @param filePath          上传的图片文件的位置
     * @param uploadListener    上传结果回调
     * @param uploadCustomModel 自定义的上传配置
     */
    public static void startNotRefreshToken(String filePath, TuHuUploadListener uploadListener, UploadConfig.Type type, UploadConfig.UploadBizType uploadBizType, UploadCustomModel uploadCustomModel) {
        // Forwards an empty lastPathInformation and keepOriginalResource true while still passing
        // the custom model.
        startNotRefreshToken(filePath, uploadListener, type, uploadBizType, "", true, uploadCustomModel);
    }

    /**
     * 上传
     */
    private static void start(List<String> filePath, UploadListener uploadListener, UploadConfig.Type type, UploadConfig.UploadBizType uploadBizType) {
        // Requests a token refresh and supplies no per-file progress listener.
        start(filePath, null, uploadListener, type, true, uploadBizType, "");
    }

    /**
     * 上传
     *
     * @param filePaths                      上传的图片地址list
     * @param singleUploadProgressListener   单张上传图片的进度
     * @param uploadListener                 批量上传图片的进度
     * @param type                           视频还是图片
     *                                       参照UploadConfig.Type.IMG 或UploadConfig.Type.VIDEO
     * @param isRefreshToken                 是否需要刷新Token
     * @param uploadBizType                  业务类型
     * @param customDirPathUploadCustomModel 自定义的存储目录
     * @param uploadCustomModel              自定义的上传配置，可覆盖上传结果和授权地址
     */
    private static void start(List<String> filePaths, SingleUploadProgressListener singleUploadProgressListener,
                              UploadListener uploadListener, UploadConfig.Type type,
                              boolean isRefreshToken, UploadConfig.UploadBizType uploadBizType,
                              String customDirPathUploadCustomModel, UploadCustomModel uploadCustomModel) {
        // A null or empty list returns after logging, without calling uploadListener, so the
        // caller gets no finish callback in that case.
        if (ObjectUtil.checkNull(filePaths)) {
            Logger2.i("上传的文件地址为空");
            return;
        }
        // Service-provided URLs are the defaults; each one is replaced only when the custom
        // model's value passes ObjectUtil.checkNotNull, so an empty override keeps the default.
        String resultUrl = THServiceManager.get(IUploadService.class).getResultUrl();
        String authorizationUrl = THServiceManager.get(IUploadService.class).getAuthorizationUrl();
        if (uploadCustomModel != null) {
            String reportUploadResult = uploadCustomModel.getReportUploadResult();
            if (ObjectUtil.checkNotNull(reportUploadResult)) {
                resultUrl = reportUploadResult;
            }
            String uploadAuthorizationUrl = uploadCustomModel.getUploadAuthorizationUrl();
            if (ObjectUtil.checkNotNull(uploadAuthorizationUrl)) {
                authorizationUrl = uploadAuthorizationUrl;
            }
        }
        // One config carries every setting the Upload engine needs; uploadListener here is the
        // adapter created by the caller, and it receives progress and finish.
        UploadConfig uploadConfig = new UploadConfig.Buile()
                .setResultUrl(resultUrl)
                .setAuthorizationUrl(authorizationUrl)
                .setImagePathList(filePaths)
                .setUploadListener(uploadListener)
                .setUploadNetWork(DefaultUploadNetWorkImpl.class)
                .setSingleUploadListener(singleUploadProgressListener)
                .setType(type)
                .uploadBizType(uploadBizType)
                .setCustomDirPath(customDirPathUploadCustomModel)
                .setRefreshToken(isRefreshToken)
                .setUploadCustomModel(uploadCustomModel)
                .build();

        new Upload(uploadConfig).startUpload();
    }

    /**
     * 上传
     *
     * @param filePaths                    上传的图片地址list
     * @param singleUploadProgressListener 单张上传图片的进度
     * @param uploadListener               批量上传图片的进度
     * @param type                         视频还是图片
     *                                     参照UploadConfig.Type.IMG 或UploadConfig.Type.VIDEO
     * @param isRefreshToken               是否需要刷新Token
     * @param uploadBizType                业务类型
     */
    private static void start(List<String> filePaths, SingleUploadProgressListener singleUploadProgressListener,
                              UploadListener uploadListener, UploadConfig.Type type,
                              boolean isRefreshToken, UploadConfig.UploadBizType uploadBizType, String customDirPath) {
        // Same empty-list guard as the variant above; no callback is made.
        if (ObjectUtil.checkNull(filePaths)) {
            Logger2.i("上传的文件地址为空");
            return;
        }

        String resultUrl = THServiceManager.get(IUploadService.class).getResultUrl();
        String authorizationUrl = THServiceManager.get(IUploadService.class).getAuthorizationUrl();

        // Built like the custom-model variant but without setUploadCustomModel, so the service
        // URLs are always used.
        UploadConfig uploadConfig = new UploadConfig.Buile()
                .setResultUrl(resultUrl)
                .setAuthorizationUrl(authorizationUrl)
                .setImagePathList(filePaths)
                .setUploadListener(uploadListener)
                .setUploadNetWork(DefaultUploadNetWorkImpl.class)
                .setSingleUploadListener(singleUploadProgressListener)
                .setType(type)
                .uploadBizType(uploadBizType)
                .setCustomDirPath(customDirPath)
                .setRefreshToken(isRefreshToken)
                .build();
        new Upload(uploadConfig).startUpload();
    }

    private static void start(String filePath,
                              UploadListener uploadListener,
                              UploadConfig.Type type,
                              boolean isRefreshToken, UploadConfig.UploadBizType uploadBizType, String customDirPath) {
        // Forwards with no per-file progress listener.
        start(filePath, null, uploadListener, type, isRefreshToken, uploadBizType, customDirPath);
    }

    private static void start(String filePath,
                              UploadListener uploadListener,
                              UploadConfig.Type type,
                              boolean isRefreshToken, UploadConfig.UploadBizType uploadBizType, String customDirPath, UploadCustomModel uploadCustomModel) {
        // Forwards with no per-file progress listener and keeps the custom model.
        start(filePath, null, uploadListener, type, isRefreshToken, uploadBizType, customDirPath, uploadCustomModel);
    }

    /**
     * 上传的是本地图片,对此不做压缩，如果需要对图片压缩上传，压缩后传递压缩的后的路径
     * <p/>
     * 单张图片
     *
     * @param filePath  上传的图片文件的位置
     * @param singleUploadProgressListener 单张上传图片的进度
     * @param uploadListener   批量上传图片的进度
     * @param type
     *              视频还是图片
     *              参照UploadConfig.Type.IMG 或UploadConfig.Type.VIDEO
     * @param isRefreshToken 是否需要刷新Token
     * @param uploadBizType 业务类型
     */
    private static void start(String filePath,
                              SingleUploadProgressListener singleUploadProgressListener,
                              UploadListener uploadListener,
                              UploadConfig.Type type,
                              boolean isRefreshToken, UploadConfig.UploadBizType uploadBizType, String customDirPath, UploadCustomModel uploadCustomModel) {
        // A one-element list means dataMap keys in finish correspond to this single filePath.
        List<String> image = new ArrayList<>(1);
        image.add(filePath);
        start(image, singleUploadProgressListener, uploadListener, type, isRefreshToken, uploadBizType, customDirPath, uploadCustomModel);
    }

    /**
     * 上传的是本地图片,对此不做压缩，如果需要对图片压缩上传，压缩后传递压缩的后的路径
     * <p/>
     * 单张图片
     *
     * @param filePath  上传的图片文件的位置
     * @param singleUploadProgressListener 单张上传图片的进度
     * @param uploadListener   批量上传图片的进度
     * @param type
     *              视频还是图片
     *              参照UploadConfig.Type.IMG 或UploadConfig.Type.VIDEO
     * @param isRefreshToken 是否需要刷新Token
     * @param uploadBizType 业务类型
     */
    private static void start(String filePath,
                              SingleUploadProgressListener singleUploadProgressListener,
                              UploadListener uploadListener,
                              UploadConfig.Type type,
                              boolean isRefreshToken, UploadConfig.UploadBizType uploadBizType, String customDirPath) {
        // Same wrapping as above for the variant without a custom model.
        List<String> image = new ArrayList<>(1);
        image.add(filePath);
        start(image, singleUploadProgressListener, uploadListener, type, isRefreshToken, uploadBizType, customDirPath);
    }

    /**
     * 上传的是本地图片或视频,对此不做压缩，如果需要对图片压缩上传，压缩后传递压缩的后的路径
     * <p/>
     * 单张图片
     *
     * @param filePath  上传的图片文件的位置
     * @param uploadListener   上传结果回调
     * @param type
     *              视频还是图片
     *              参照UploadConfig.Type.IMG 或UploadConfig.Type.VIDEO
     * @param uploadBizType 业务类型
     */
    private static void start(String filePath,
                              TuHuUploadListener uploadListener,
                              UploadConfig.Type type,
                              UploadConfig.UploadBizType uploadBizType) {
        // Unlike the public overloads, this adapter requests a token refresh, records no success
        // event, and never deletes the local file.
        start(filePath, new UploadListener() {
            @Override
            public void progress(long totalSize, long currentSize) {
                //进度
                if (uploadListener != null) uploadListener.Progress(totalSize, currentSize);
            }

            @Override
            public void finish(Map<String, Object> dataMap, List<String> imgUrls, List<String> errorImagePaths) {
                try {
                    if (ObjectUtil.checkNotNull(imgUrls)) {
                        if (uploadListener != null)
                            uploadListener.success((UploadResultResponse) dataMap.get(filePath));

                    } else {
                        if (uploadListener != null) uploadListener.failed("上传失败");

                        // The failure event label is fixed, whatever the reason ObjectUtil
                        // rejected the URL list.
                        failedTrack(type, "imageUrl为空");

                    }

                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                    if (uploadListener != null) uploadListener.failed(e.getMessage());

                    failedTrack(type, e.getMessage());

                }
            }
        }, type, true, uploadBizType, "");
    }

    /**
     * 同时上传两张图片（如异常图和原图），任一路径为空时跳过该张，结果里对应的地址为 null。
     * 两张都结束后在主线程回调一次 onSuccess；两张都没有可上传的路径或全部失败时回调 onFailed。
     *
     * @param firstPath            第一张图片的本地路径，可为空
     * @param secondPath           第二张图片的本地路径，可为空
     * @param uploadBizType        业务类型
     * @param keepOriginalResource 为false时上传结束后删除本地文件
     * @param listener             上传回调
     */
    public static void uploadTwoImages(String firstPath, String secondPath, UploadConfig.UploadBizType uploadBizType,
                                       boolean keepOriginalResource, MultipleUploadListener listener) {
        // Capacity 2 because at most the two given paths are added.
        List<String> paths = new ArrayList<>(2);
        if (ObjectUtil.checkNotNull(firstPath)) paths.add(firstPath);
        // A second path equal to the first is skipped. Example: both "a.jpg" upload once, and
        // later both urlOf lookups return that one URL.
        if (ObjectUtil.checkNotNull(secondPath) && !paths.contains(secondPath)) paths.add(secondPath);
        // With no usable path, onFailed fires at once and onStart is never called.
        if (paths.isEmpty()) {
            if (listener != null) listener.onFailed("上传的文件地址为空");
            return;
        }
        if (listener != null) listener.onStart();
        // Uses the list-based start without a custom model and with isRefreshToken false; a batch
        // goes through one Upload run.
        start(paths, null, new UploadListener() {
            @Override
            public void progress(long current, long total) {
                if (listener != null) listener.onProgress(current, total);
            }

            @Override
            public void finish(Map<String, Object> dataMap, List<String> imgUrls, List<String> errorImagePaths) {
                try {
                    // Any result that ObjectUtil treats as an empty URL list fails the whole call,
                    // even if dataMap has entries.
                    if (ObjectUtil.checkNull(imgUrls)) {
                        if (listener != null) listener.onFailed("上传失败");
                        failedTrack(UploadConfig.Type.IMG, "imageUrl为空");
                        return;
                    }
                    MultipleUploadResult result = new MultipleUploadResult();
                    // Looked up by the original arguments, not by the deduplicated list, so a null
                    // path yields a null URL.
                    result.firstImageUrl = urlOf(dataMap, firstPath);
                    result.secondImageUrl = urlOf(dataMap, secondPath);
                    successTrack(UploadConfig.Type.IMG);
                    // A partial failure still reaches onSuccess but also records a failure event.
                    // Example: first upload succeeds and second fails, giving firstImageUrl set
                    // and secondImageUrl null, provided dataMap holds no UploadResultResponse for
                    // the failed path.
                    if (ObjectUtil.checkNotNull(errorImagePaths)) {
                        failedTrack(UploadConfig.Type.IMG, "部分上传失败");
                    }
                    if (listener != null) listener.onSuccess(result);
                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                    if (listener != null) listener.onFailed(e.getMessage());
                    failedTrack(UploadConfig.Type.IMG, e.getMessage());
                } finally {
                    // Deletes every path that was in the upload list, on every outcome, off the
                    // callback thread.
                    if (!keepOriginalResource)
                        ThreadPoolManager.getInstance().execute(() -> {
                            for (String path : paths) FileUtils2.deleteFile(path);
                        });
                }
            }
        }, UploadConfig.Type.IMG, false, uploadBizType, "");
    }

    /**
     * Returns null for a null path or map, an absent key, or a value that is not an
     * UploadResultResponse, so callers never need to cast.
     */
    private static String urlOf(Map<String, Object> dataMap, String path) {
        if (path == null || dataMap == null) return null;
        Object value = dataMap.get(path);
        if (value instanceof UploadResultResponse) {
            return ((UploadResultResponse) value).getUrl();
        }
        return null;
    }

    /**
     * 两张图片上传的回调
     */
    public interface MultipleUploadListener {
        /**
         * Receives the two progress values in the order UploadListener.progress supplies them.
         */
        void onProgress(long progress, long total);

        /**
         * Called for an empty input, an empty URL list, or an exception while building the result.
         */
        void onFailed(String errorMsg);

        void onSuccess(MultipleUploadResult result);

        /**
         * Called once, before the upload starts, and only when at least one path is usable.
         */
        void onStart();
    }

    /**
     * 两张图片的上传地址，未上传或失败的一张为 null
     */
    public static class MultipleUploadResult {
        /**
         * URL of firstPath, or null when that path was empty or has no result.
         */
        public String firstImageUrl;
        public String secondImageUrl;
    }

    public interface TuHuUploadListener {
        /**
         * Arguments are totalSize first, then currentSize, as forwarded from
         * UploadListener.progress.
         */
        void Progress(long totalSize, long currentSize);

        /**
         * The response is the dataMap entry stored under the uploaded file path.
         */
        void success(UploadResultResponse mUploadResultResponse);

        void failed(String errorMessage);
    }

}
