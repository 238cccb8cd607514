/*
 * Runs a three-step upload of one local file and reports each step to the upload service.
 * getUploadAuthorization records the file's path, size and start time, then posts the file's
 * metadata to the authorization URL and hands the parsed AuthorizationResponse to its listener.
 * uploadImage then posts the file to the URI, form fields and headers from that response, and
 * parseUploadResponse packs the storage reply into an UploadResultRequest. getReportUploadResult
 * posts that request to the result URL and returns the parsed UploadResultResponse. Each outcome
 * is tracked as an uploadEvent, and server calls also as a usability record.
 */
package com.dortemex.android.platform.upload;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.lib.http.callback.ThCallBack;
import com.dortemex.android.lib.http.exception.ThApiException;
import com.dortemex.android.lib.logbest.Logger2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.listener.NetWorkListener;
import com.dortemex.android.platform.upload.listener.SingleUploadProgressListener;
import com.dortemex.android.platform.upload.model.AuthorizationResponse;
import com.dortemex.android.platform.upload.model.KeyValueModel;
import com.dortemex.android.platform.upload.model.PostData;
import com.dortemex.android.platform.upload.model.UploadCustomModel;
import com.dortemex.android.platform.upload.model.UploadResultRequest;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.upload.service.IUploadService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.hash.HashUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * One instance holds the state of a single upload across its three calls, in the fields below. The
 * calls must run in order on the same instance, and two uploads sharing one instance would
 * overwrite each other's path, size and timings.
 */
public class DefaultUploadNetWorkImpl implements UploadNetWork<AuthorizationResponse, UploadResultRequest, UploadResultResponse> {
    private final static String TAG = "platform_upload";
    /**
     * Set through setConfig. getFileType and parseUploadResponse read config.type without a null
     * check, so a config with a type must be set before the first step runs.
     */
    private UploadConfig config;
    /**
     * Written by getUploadAuthorization and read by getFirstRequestJson, uploadImage and the log
     * lines, so authorization must come before uploadImage.
     */
    private String imgPath;
    /**
     * Size in bytes from File.length(), which returns 0 for a missing file, so a wrong path is
     * rejected as an empty resource.
     */
    private long fileLength;
    /**
     * Start of step one; it is also the base of durationAll in the final report.
     */
    private long uploadFirstStartTime;
    private long uploadSecondStartTime;
    private long uploadThirdStartTime;
    /**
     * Readable form of fileLength, filled in before the empty check so that every tracking call
     * has it; empty until step one runs.
     */
    private String fileSize = "";

    private long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * A non-empty customDirPath wins over any business type, and a null type gives the default
     * folder. Most types append their own name to getPath()'s base, e.g. type VIDEO with
     * certificates gives the video base folder plus certificates/. Two types use fixed absolute
     * folders instead.
     */
    private String getDirPath(UploadConfig.UploadBizType uploadBizType) {
        if (!TextUtils.isEmpty(config.customDirPath))
            return config.customDirPath;
        String dirPath = "/md/tuhu_shop/images/default/";
        if (ObjectUtil.checkNull(uploadBizType))
            return dirPath;
        switch (uploadBizType) {
            case certificates:
                dirPath = getPath() + UploadConfig.UploadBizType.certificates.toString() + "/";
                break;
            case shopimage://门店
                dirPath = getPath() + UploadConfig.UploadBizType.shopimage.toString() + "/";
                break;
            case shoporder://小订单
                dirPath = getPath() + UploadConfig.UploadBizType.shoporder.toString() + "/";
                break;
            case shopfeedback://意见反馈
                dirPath = getPath() + UploadConfig.UploadBizType.shopfeedback.toString() + "/";
                break;
            case shopinfoimage://门店封面
                dirPath = "/Images/Marketing/Shops/";
                break;
            case shoporderback://小订单回调
                dirPath = getPath() + UploadConfig.UploadBizType.shopinfoimage.toString() + "/";
                break;
            case APPPublish://APP公告的发布
                dirPath = "/yewu/Shop/tuhuDianMianApp/";
                break;
            case Custom:
                if (!TextUtils.isEmpty(config.customDirPath))
                    dirPath = config.customDirPath;
                break;
        }
        return dirPath;
    }

    /**
     * Label sent as fileType in every tracking call; a type with no case here gives an empty
     * string.
     */
    private String getFileType() {
        String result;
        switch (config.type) {
            case AUDIO:
                result = "音频";
                break;
            case FILE:
                result = "文件";
                break;
            case IMG:
                result = "图片";
                break;
            case VIDEO:
                result = "视频";
                break;
            case PRIVATE:
                result = "私有上传";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Builds the authorization body: apiVersion, channel and an optional riskControlNo at the top
     * level, with the upload details nested under postData. It reads imgPath, so that field must
     * already be set.
     */
    private JSONObject getFirstRequestJson() throws Exception {
        // 根据图片路径生成对应的出参
        File file = new File(imgPath);
        JSONObject json = new JSONObject();
        json.put("apiVersion", TuHuUpload.getAPIVersion());
        json.put("channel", TuHuUpload.getChannel());
        JSONObject postData = new JSONObject();
        // With no config the request falls back to a fixed folder and the IMG type, and it sends
        // no riskControlNo.
        if (null != config) {
            postData.put("dirPath", getDirPath(config.uploadBizType));
            if (null != config.uploadCustomModel) {
                String no = config.uploadCustomModel.getRiskControlNo();
                if (ObjectUtil.checkNotNull(no)) {
                    json.put("riskControlNo", no);
                }
            }
        } else {
            postData.put("dirPath", "tuhu/merchant/photo");
        }
        postData.put("supportHeaders", true);
        String fileName = file.getName();
        // The extension keeps its dot, e.g. photo.jpg gives .jpg. A name with no dot makes
        // lastIndexOf return -1 and substring throw; getUploadAuthorization's outer catch turns
        // that into failed().
        String extension = fileName.substring(fileName.lastIndexOf("."));
        postData.put("extensions", extension);
        // For files that are not decodable images, BitmapFactory leaves the bounds at -1, so both
        // sides are clamped to 0 before sending.
        int[] bounds = getImageWidthHeight(imgPath);
        postData.put("height", bounds[1] <= 0 ? 0 : bounds[1]);
        postData.put("width", bounds[0] > 0 ? bounds[0] : 0);
        if (null != config) {
            postData.put("type", config.type.getType());
        } else {
            postData.put("type", UploadConfig.Type.IMG.getType());
        }
        // Hash of the file's contents. It reads the whole file, and an I/O error here reaches the
        // same outer catch.
        postData.put("md5", HashUtils.fileToMd5(imgPath));
        json.put("postData", postData);
        return json;
    }

    /**
     * With inJustDecodeBounds set, decodeFile reads only the header and allocates no pixels; the
     * sizes come back in the options as {width, height}, and are -1 when the file can't be
     * decoded.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Base folder per media type, used only by getDirPath. A null config and any type without a
     * case here, such as PRIVATE, keep the image base.
     */
    private String getPath() {
        String basicPath = "/md/tuhu_shop/images/";
        if (null == config)
            return basicPath;
        switch (config.type) {
            case AUDIO:
                basicPath = "/md/tuhu_shop/audios/";
                break;
            case FILE:
                basicPath = "/md/tuhu_shop/files/";
                break;
            case IMG:
                basicPath = "/md/tuhu_shop/images/";
                break;
            case VIDEO:
                basicPath = "/md/tuhu_shop/videos/";
                break;
        }
        return basicPath;
    }

    /**
     * Used only to render the header and form maps into the log line. A null or empty map gives
     * "{}", and a put failure is swallowed so logging never stops the upload.
     */
    private String mapToJSONString(Map<String, String> sourceMap) {
        org.json.JSONObject tempJSONObject = new org.json.JSONObject();
        try {
            if (sourceMap != null && sourceMap.size() > 0) {
                Set<String> keys = sourceMap.keySet();
                for (String temp : keys) {
                    tempJSONObject.put(temp, sourceMap.get(temp));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempJSONObject.toString();
    }

    /****
     * 上传图片到腾讯云
     * @param authorizationResponse  第一步请求本地返回的对象
     * @param uploadListener 上传图片状态回调
     * @param progressListener 上传进度回调
     */
    @Override
    public void uploadImage(AuthorizationResponse authorizationResponse, final NetWorkListener<UploadResultRequest, String> uploadListener
            , SingleUploadProgressListener progressListener) {
        // A missing authorization ends step two at once: the listener fails and two events are
        // tracked, the detailed uploadEvent and a usability record whose code is "0" to mark a
        // local failure.
        if (ObjectUtil.checkNull(authorizationResponse)) {
            uploadListener.failed("上传在第二步失败");
            trackUploadEvent("上传腾讯云", false, "上传失败 授权请求未获取成功", "", NetworkUtils.getNetInfo(TuHuUpload.getContext()), getFileType(), fileSize, "", "" + fileLength);
            trackUploadEvent("", "上传腾讯云", "上传失败 授权请求未获取成功", "0");
            return;
        }
        //开始上传图片至腾讯云的时间
        uploadSecondStartTime = getCurrentMillis();
        //创建上传网络请求对象
        List<KeyValueModel> form = authorizationResponse.getForm();
        List<KeyValueModel> headers = authorizationResponse.getHeaders();
        //请求参数
        final Map<String, String> formMap = new HashMap<>();
        //请求头
        final Map<String, String> headerMap = new HashMap<>();
        //FormB
        if (form != null) for (KeyValueModel keyValueModel : form) {
            formMap.put(keyValueModel.getKey(), keyValueModel.getValue());
        }
        //Headers
        if (headers != null) for (KeyValueModel keyValueModel : headers) {
            headerMap.put(keyValueModel.getKey(), keyValueModel.getValue());
        }
        String uri = authorizationResponse.getUri();
        // An empty URI leaves nowhere to post, so it takes the same failure path as a missing
        // response but with its own tracking text.
        if (TextUtils.isEmpty(uri)) {
            uploadListener.failed("上传在第二步失败");
            trackUploadEvent("上传腾讯云", false, "上传失败 授权请求未获取成功2", "", NetworkUtils.getNetInfo(TuHuUpload.getContext()), getFileType(), fileSize, "", "" + fileLength);
            trackUploadEvent("", "上传腾讯云", "上传失败 授权请求未获取成功", "0");
            return;
        }
        UploadNetWorkImpl uploadNetWork = new UploadNetWorkImpl();
        // The URI is passed to the upload service only when config exists and isRefreshToken is
        // false.
        if (ObjectUtil.checkNotNull(config) && !config.isRefreshToken) {
            THServiceManager.get(IUploadService.class).setRequestUrl(authorizationResponse.getUri());
        }
        Logger2.writeInfo(TAG, "requestUrl:" + authorizationResponse.getUri() + " headers:" + mapToJSONString(headerMap) + " params:" + mapToJSONString(formMap) + " fileKey:" + authorizationResponse.getFileKey() + " imgPath:" + imgPath + " fileLength:" + fileLength, 4);
        // The progress lambda forwards bytes written and total length and drops the done flag.
        // Completion is signalled only through the Callback below.
        uploadNetWork.uploadFile(authorizationResponse.getUri(), imgPath, authorizationResponse.getFileKey(), headerMap, formMap
                , (bytesWritten, contentLength, done) -> progressListener.progress(bytesWritten, contentLength), new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Network-level failure with no HTTP response; the exception message can be null
                // and is passed on unchanged.
                uploadListener.failed(e.getMessage());
                trackUploadEvent("上传腾讯云", false, "上传失败 " + e.getMessage(), authorizationResponse.getUri() + "", NetworkUtils.getNetInfo(TuHuUpload.getContext()), getFileType(), fileSize, "", "" + fileLength);
                trackUploadEvent("", authorizationResponse.getUri(), "上传失败 " + e.getMessage(), "0");
                Logger2.writeError(TAG, e.getMessage(), 4);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status. The status is not checked here;
                // parseUploadResponse forwards it in postData as statusCode.
                parseUploadResponse(authorizationResponse.getUri(), response, uploadListener);
            }
        });
    }

    /**
     * Wraps the raw storage reply (body, headers, status code, media type) in an
     * UploadResultRequest so that getReportUploadResult can post it to the result URL.
     */
    private void parseUploadResponse(final String requestUrl, @NotNull Response response, NetWorkListener<UploadResultRequest, String> uploadListener) {
        UploadResultRequest postResultRequest;
        try {
            postResultRequest = new UploadResultRequest();
            if (null != config && null != config.uploadCustomModel) {
                String no = config.uploadCustomModel.getRiskControlNo();
                if (ObjectUtil.checkNotNull(no)) {
                    postResultRequest.setRiskControlNo(no);
                }
            }
            postResultRequest.setApiVersion(TuHuUpload.getAPIVersion());
            postResultRequest.setChannel(TuHuUpload.getChannel());
            PostData postData = new PostData();
            // string() reads the whole body and closes it, so the body can be read only once. A
            // read error jumps to the IOException catch.
            postData.setBody(response.body().string());
            // OkHttp's headers().get returns the last value for a name, so a header sent several
            // times is forwarded as one entry.
            Set<String> keys = response.headers().names();
            List<KeyValueModel> headers = new ArrayList<>(keys.size());
            for (String key : keys) {
                KeyValueModel keyValueModel = new KeyValueModel();
                keyValueModel.setKey(key);
                keyValueModel.setValue(response.headers().get(key));
                headers.add(keyValueModel);
            }
            postData.setHeaders(headers);
            postData.setStatusCode(response.code());
            postData.setType(config.type.getType());
            postResultRequest.setPostData(postData);
            // Logging is kept in its own try so that a serialization error there can't turn a good
            // upload into a failure.
            try {
                Log.i(TAG, "上报子牙");
                String jsonStr = "上传成功：onSuccess：" + JSON.toJSONString(postResultRequest);
                Logger2.writeInfo(TAG, requestUrl + " " + jsonStr, 4);
            } catch (Exception exception) {
                Log.i(TAG, "解析异常");
                exception.printStackTrace();
            }
            //上传成功时结束时间（上传图片至腾讯云结束的时间）
            long uploadSecondEndTime = getCurrentMillis();
            // The end time is taken before success() so the listener's own work isn't counted.
            // E.g. start 1000 and end 1450 report a duration of 450 ms.
            uploadListener.success(postResultRequest);
            Map<String, Object> durationMap = new HashMap<>();
            //上传耗时duration=上传结束时间-上传开始时间
            durationMap.put("duration", uploadSecondEndTime - uploadSecondStartTime);
            trackUploadEvent("上传腾讯云", true, "上传成功 " + response.toString(), requestUrl + "", NetworkUtils.getNetInfo(TuHuUpload.getContext())
                    , getFileType(), fileSize, "", "" + fileLength, durationMap);
        } catch (IOException exception) {
            exception.printStackTrace();
            uploadListener.failed("json解析异常");
            trackUploadEvent("上传腾讯云", false, "上传失败 解析失败:" + exception.getMessage(), requestUrl + "", NetworkUtils.getNetInfo(TuHuUpload.getContext()), getFileType(), fileSize, "", "" + fileLength);
            trackUploadEvent("", requestUrl, "上传失败 解析失败:" + exception.getMessage(), "0");
        }
    }

    /**
     * 获取授权的network接口
     *
     * @param path             图片路径
     * @param getAuthorization 回调
     */
    @Override
    public void getUploadAuthorization(String path, final NetWorkListener<AuthorizationResponse, String> getAuthorization) {
        // 开始获取授权类型的时间
        uploadFirstStartTime = getCurrentMillis();
        // Records the path and size that every later step and tracking call reads.
        imgPath = path;
        try {
            // A missing file gives length 0 rather than an exception.
            fileLength = new File(imgPath).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fileSize = FileUtils2.formatFileSize(fileLength);
        // An empty or missing file fails before any request is sent, and only a fileException
        // result is tracked.
        if (fileLength == 0) {
            getAuthorization.failed("资源大小为0");
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("fileException", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            THServiceManager.get(IUploadService.class).trackUploadResult("fileException", jsonObject);

            return;
        }
        try {
            // Building the body can throw, e.g. on a name without an extension or an unreadable
            // file, and the outer catch reports that through failed().
            String srcString = JSON.toJSONString(getFirstRequestJson(), SerializerFeature.DisableCircularReferenceDetect);
            Logger2.writeInfo(TAG, "requestUrl:" + UploadConfig.authorizationUrl + " headers:null " + " params:" + srcString + " imgPath:" + imgPath + " fileLength:" + fileLength, 4);
            ThHttp.post(UploadConfig.authorizationUrl)
                    .needResponseHeader(true)
                    .upJson(srcString)
                    .execute(new ThCallBack<String>() {
                        // Filled by onResponseHeader from the requestid header and sent in the
                        // usability record; it stays null when that header is absent.
                        private String responseRequestId;

                        // 接口请求失败
                        @Override
                        public void onError(ThApiException e) {
                            // Normalizes the error text so failed() never receives null: a null
                            // exception gives an empty string and a null message gives a
                            // placeholder.
                            String errorMessage = "";
                            if (e != null) {
                                errorMessage = e.getMessage();
                            }
                            if (errorMessage == null) {
                                errorMessage = "errorMessage为空";
                            }
                            getAuthorization.failed(errorMessage);
                            trackUploadEvent("获取授权", false, "上传失败 " + errorMessage, UploadConfig.authorizationUrl, NetworkUtils.getNetInfo(TuHuUpload.getContext()), getFileType(), fileSize, "", "" + fileLength);
                            // The error code is empty when the exception itself is null.
                            trackUploadEvent(responseRequestId, UploadConfig.authorizationUrl, errorMessage, e != null ? e.getCode() + "" : "");
                            Logger2.writeError(TAG, errorMessage, 4);
                        }

                        @Override
                        public void onResponseHeader(Headers headers) {
                            super.onResponseHeader(headers);
                            if (headers != null) {
                                try {
                                    responseRequestId = headers.get("requestid");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // 接口请求成功
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Logger2.writeInfo(TAG, UploadConfig.authorizationUrl + "  requestId：" + responseRequestId + " onSuccess：" + response, 4);
                                JSONObject jsonObject = JSON.parseObject(response);
                                String code = jsonObject.getString("code");
                                String body = jsonObject.getString("data");
                                // Success needs code 10000 and a non-empty data field. E.g. code
                                // 10000 with empty data takes the failure branch, and the server's
                                // message is passed to failed().
                                if ("10000".equals(code) && !TextUtils.isEmpty(body)) {
                                    AuthorizationResponse authorizationResponse = JSON.parseObject(body, AuthorizationResponse.class);
                                    //获取授权结果成功返回时记录时间戳
                                    long uploadFirstEndTime = getCurrentMillis();
                                    //接口请求成功
                                    if (getAuthorization != null) {
                                        getAuthorization.success(authorizationResponse);
                                    }
                                    Map<String, Object> durationMap = new HashMap<>();
                                    //获取授权结果耗时duration=授权结束时间-当前开始时间
                                    durationMap.put("duration", uploadFirstEndTime - uploadFirstStartTime);
                                    // toJSONString on a String quotes and escapes it, so the
                                    // tracked text is a JSON string literal.
                                    trackUploadEvent("获取授权", true, "上传成功 " + JSON.toJSONString(body), UploadConfig.authorizationUrl, NetworkUtils.getNetInfo(TuHuUpload.getContext())
                                            , getFileType(), fileSize, "", "" + fileLength, durationMap);
                                    trackUploadEvent(responseRequestId, UploadConfig.authorizationUrl, "", code);
                                } else {
                                    //接口请求失败
                                    String message = jsonObject.getString("message");
                                    if (null != getAuthorization)
                                        getAuthorization.failed(message);
                                    trackUploadEvent("获取授权", false, "上传失败 " + code + "，" + message, UploadConfig.authorizationUrl, NetworkUtils.getNetInfo(TuHuUpload.getContext()), getFileType(), fileSize, "", "" + fileLength);
                                    trackUploadEvent(responseRequestId, UploadConfig.authorizationUrl, message, code);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (null != getAuthorization)
                                    getAuthorization.failed(e.getMessage());
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onStart() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getAuthorization.failed(e.getMessage());
        }
    }

    @Override
    public void setConfig(UploadConfig config) {
        // Must be called before getUploadAuthorization; the path, type and riskControlNo are all
        // read from this object.
        this.config = config;
    }


    /**
     * 事件上报主逻辑
     *
     * @param uploadStep   上传步骤
     * @param uploadStatus 上传状态
     * @param requestPath  资源url/授权url
     */
    public void trackUploadEvent(String uploadStep, boolean uploadStatus, String uploadResult, String requestPath, String network,
                                 String fileType, String fileSize, String additional, String fileSizeByte) {
        //组装上报参数，加入被统计的数据
        org.json.JSONObject params = null;
        try {
            // Sends one uploadEvent record. The additional value is stored under businessType, and
            // every call in this class passes an empty string for it.
            params = new org.json.JSONObject();
            params.put("uploadStep", uploadStep);
            params.put("uploadStatus", uploadStatus);
            params.put("uploadResult", uploadResult);
            params.put("requestPath", requestPath);
            params.put("network", network);
            params.put("fileType", fileType);
            params.put("fileSize", fileSize);
            params.put("businessType", additional);
            params.put("fileSizeByte", fileSizeByte);
            final String PREDEFINED_EVENT = "uploadEvent";
            // Tracking errors are swallowed so that reporting can never break the upload flow.
            THServiceManager.get(IUploadService.class).trackUploadEvent(PREDEFINED_EVENT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 带扩展数据的事件上报
     * @param predefined 额外上报的数据，逐项加入上报参数
     */
    private void trackUploadEvent(String uploadStep, boolean uploadStatus, String uploadResult,
                                  String requestPath, String network,
                                  String fileType, String fileSize, String additional,
                                  String fileSizeByte, Map<String, Object> predefined) {
        //组装上报参数，加入被统计的数据
        org.json.JSONObject params = null;
        try {
            params = new org.json.JSONObject();
            params.put("uploadStep", uploadStep);
            params.put("uploadStatus", uploadStatus);
            params.put("uploadResult", uploadResult);
            params.put("requestPath", requestPath);
            params.put("network", network);
            params.put("fileType", fileType);
            params.put("fileSize", fileSize);
            params.put("businessType", additional);
            params.put("fileSizeByte", fileSizeByte);
            // Extra entries, duration and durationAll here, are added after the base keys, so an
            // entry with the same name would replace a base value.
            if (ObjectUtil.checkNotNull(predefined)) {
                for (Map.Entry<String, Object> entry : predefined.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            final String PREDEFINED_EVENT = "uploadEvent";
            THServiceManager.get(IUploadService.class).trackUploadEvent(PREDEFINED_EVENT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 说明：接口可用性上报
     * @param requestId 接口返回的请求id
     * @param requestUrl 请求地址
     * @param responseInfo 接口返回的信息
     * @param responseCode 接口返回的code
     */
    public void trackUploadEvent(String requestId, String requestUrl, String responseInfo, String responseCode) {
        org.json.JSONObject params = null;
        try {
            // Usability record: request id, URL, message and code; local failures use code "0".
            params = new org.json.JSONObject();
            params.put("requestId", requestId);
            params.put("requestUrl", requestUrl);
            params.put("responseInfo", responseInfo);
            params.put("responseCode", responseCode);
            THServiceManager.get(IUploadService.class).trackUploadResult("usability", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上报上传结果
    @Override
    public void getReportUploadResult(UploadResultRequest uploadResultRequest
            , final NetWorkListener<UploadResultResponse, String> getFormResult) {
        // If serializing the request fails, the call still goes out with an empty JSON object.
        String query = "{}";
        try {
            // The round trip through JSONObject is reserialized with
            // DisableCircularReferenceDetect, so fastjson writes repeated objects in full instead
            // of $ref markers.
            String sourceJson = JSON.toJSONString(uploadResultRequest);
            JSONObject json = JSON.parseObject(sourceJson);
            query = JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect);
            Logger2.writeInfo(TAG, "requestUrl:" + UploadConfig.resultUrl + " headers:null " + " params:" + query, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //请求上报接口开始的时间
        uploadThirdStartTime = getCurrentMillis();
        ThHttp.post(UploadConfig.resultUrl).upJson(query).needResponseHeader(true).execute(new ThCallBack<String>() {
            private String responseRequestId;

            // 接口请求失败
            @Override
            public void onError(ThApiException e) {
                // With a null listener the error is neither reported nor tracked.
                if (getFormResult != null) {
                    String errorMessage = "";
                    if (e != null) {
                        errorMessage = e.getMessage();
                    }
                    if (errorMessage == null) {
                        errorMessage = "errorMessage为空";
                    }
                    getFormResult.failed(errorMessage);
                    logging.Logger2.i("onError response = " + errorMessage);
                    trackUploadEvent("获取图片地址", false, "上传失败 " + errorMessage, UploadConfig.resultUrl, NetworkUtils.getNetInfo(TuHuUpload.getContext()), getFileType(), fileSize, "", "" + fileLength);
                    trackUploadEvent(responseRequestId, UploadConfig.resultUrl, errorMessage, e != null ? e.getCode() + "" : "");
                    Logger2.writeError(TAG, errorMessage, 4);
                }
            }

            @Override
            public void onResponseHeader(Headers headers) {
                try {
                    super.onResponseHeader(headers);
                    if (headers != null) {
                        responseRequestId = headers.get("requestid");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 接口请求成功
            @Override
            public void onSuccess(String response) {
                try {
                    Logger2.writeInfo(TAG, UploadConfig.resultUrl + "  requestId：" + responseRequestId + " onSuccess：" + response, 4);
                    JSONObject jsonObject = JSON.parseObject(response);
                    String code = jsonObject.getString("code");
                    String body = jsonObject.getString("data");
                    // Uses the same success rule as authorization: code 10000 and a non-empty data
                    // field.
                    if ("10000".equals(code) && !TextUtils.isEmpty(body)) {
                        //上报接口返回结果成功的时间戳
                        long uploadThirdEndTime = getCurrentMillis();
                        if (null != getFormResult)
                            getFormResult.success(JSON.parseObject(body, UploadResultResponse.class));
                        Map<String, Object> durationMap = new HashMap<>();
                        durationMap.put("duration", uploadThirdEndTime - uploadThirdStartTime);
                        // durationAll spans the whole upload. E.g. step one starting at 0, step
                        // three at 2000 and ending at 2300 gives a duration of 300 and a
                        // durationAll of 2300.
                        durationMap.put("durationAll", uploadThirdEndTime - uploadFirstStartTime);
                        trackUploadEvent("获取图片地址", true, "上传成功 " + body, UploadConfig.resultUrl, NetworkUtils.getNetInfo(TuHuUpload.getContext()), getFileType(), fileSize, "", "" + fileLength, durationMap);
                        trackUploadEvent(responseRequestId, UploadConfig.resultUrl, "", code);
                    } else {
                        String message = jsonObject.getString("message");
                        if (null != getFormResult)
                            getFormResult.failed(message);
                        trackUploadEvent("获取图片地址", false, "上传失败 " + code + ", " + message, UploadConfig.resultUrl, NetworkUtils.getNetInfo(TuHuUpload.getContext()), getFileType(), fileSize, "", "" + fileLength);
                        trackUploadEvent(responseRequestId, UploadConfig.resultUrl, message, code);
                    }
                    logging.Logger2.i("onSuccess response = " + response);
                } catch (Exception e) {
                    // A non-JSON reply, or an exception thrown inside the listener, ends here and
                    // is reported through failed() with the exception message.
                    e.printStackTrace();
                    if (null != getFormResult)
                        getFormResult.failed(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {

            }
        });
    }
}
