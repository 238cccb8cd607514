/*
 * Holds the settings for one upload batch, filled through the nested builder. Settings include the
 * paths, the listeners, the file type, the biz type, the network class and the thread cap. build
 * applies the pool cap to the shared ThreadPool. It then rejects a configuration lacking paths or
 * a network class before handing it to Upload.
 */
package com.dortemex.android.platform.upload;

import com.dortemex.android.platform.upload.listener.SingleUploadProgressListener;
import com.dortemex.android.platform.upload.listener.UploadListener;
import com.dortemex.android.platform.upload.model.UploadCustomModel;
import com.dortemex.android.platform.upload.util.CheckNull;
import com.dortemex.android.platform.upload.util.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class UploadConfig {

    /**
     * The size of this list is the number of results Upload waits for before calling finish.
     */
    public List<String> imagePathList = new ArrayList<>();//新增的文件路径
    public UploadListener uploadListener;
    public SingleUploadProgressListener singleUploadListener;
    /**
     * Values of 0 or below leave the shared pool size untouched.
     */
    public int MaximumPoolSize = 0;
    public Type type = Type.IMG;//上传文件的类型
    public boolean isRefreshToken = true;//是否自动刷新token
    public UploadBizType uploadBizType = null;
    public String customDirPath = "";
    /**
     * Static, so one value is shared by every config and every later upload in the process.
     */
    public static String authorizationUrl = "https://shop-gateway.example/shop-common/upload/getUploadAuthorization";
    public static String resultUrl = "https://shop-gateway.example/shop-common/upload/getReportUploadResult";
    public UploadCustomModel uploadCustomModel;
    /**
     * Upload creates one instance per path by reflection and casts it to UploadNetWork.
     */
    public Class uploadNetWork;

    public enum UploadBizType {
        shopimage,//商家图片
        certificates,//营业证照
        shopfeedback,//店铺反馈中心
        shoporder,//开单补充信息
        shopinfoimage,//承修信息维护
        shoporderback,//开单退单
        APPPublish,//APP发版图
        Custom;//自定义
    }

    /**
     * Fills a single instance, so build returns that same object each time. Setters called after
     * build still change the returned config.
     */
    public static class Buile {
        private final UploadConfig uploadConfig = new UploadConfig();


        /**
         * 设置上传文件的类型
         */
        public Buile setType(Type type) {
            uploadConfig.type = type;
            return this;
        }

        /**
         * 设置是否自动刷新token
         */
        public Buile setRefreshToken(boolean isRefreshToken) {
            uploadConfig.isRefreshToken = isRefreshToken;
            return this;
        }

        /**
         * 一次添加一个文件
         */
        public Buile setImagePath(String imagePath) {
            uploadConfig.imagePathList.add(imagePath);
            return this;
        }

        /**
         * 一次添加一组文件
         */
        public Buile setImagePathList(List<String> imagePathList) {
            // Replaces the list rather than appending. Paths added earlier with setImagePath are
            // dropped, and later ones are added to the caller's list.
            uploadConfig.imagePathList = imagePathList;
            return this;
        }

        /**
         * 设置上传文件的BizType
         */
        public Buile uploadBizType(UploadBizType uploadBizType) {
            uploadConfig.uploadBizType = uploadBizType;
            return this;
        }

        /**
         * 自定义上传目录路径
         */
        public Buile setCustomDirPath(String customDirPath) {
            uploadConfig.customDirPath = customDirPath;
            return this;
        }

        /**
         * 设置获取上传授权的地址
         */
        public Buile setAuthorizationUrl(String authorizationUrl) {
            // Writes the static field, changing the URL for all configs, not just this one.
            uploadConfig.authorizationUrl = authorizationUrl;
            return this;
        }

        /**
         * 设置上报上传结果的地址
         */
        public Buile setResultUrl(String resultUrl) {
            // Also writes a static field, so the change is global.
            uploadConfig.resultUrl = resultUrl;
            return this;
        }

        /**
         * 设置上传工具类
         */
        public <T extends UploadNetWork> Buile setUploadNetWork(Class<T> uploadNetWork) {
            // The bound accepts only UploadNetWork subclasses. The class still needs an accessible
            // no-arg constructor for Upload's newInstance.
            uploadConfig.uploadNetWork = uploadNetWork;
            return this;
        }


        /**
         * 设置线程池数量最大上限
         */
        public Buile setMaximumPoolSize(int MaximumPoolSize) {
            uploadConfig.MaximumPoolSize = MaximumPoolSize;
            return this;
        }

        public Buile setUploadCustomModel(UploadCustomModel uploadCustomModel) {
            uploadConfig.uploadCustomModel = uploadCustomModel;
            return this;
        }

        /**
         * 设置单个图片上传进度接口回调
         */
        public Buile setSingleUploadListener(SingleUploadProgressListener singleUploadListener) {
            uploadConfig.singleUploadListener = singleUploadListener;
            return this;
        }

        /**
         * 设置所有图片上传结果监听回调
         */
        public Buile setUploadListener(UploadListener uploadListener) {
            uploadConfig.uploadListener = uploadListener;
            return this;
        }

        public UploadConfig build() {
            if (uploadConfig.MaximumPoolSize > 0) {
                // The cap goes to the process-wide pool singleton and affects uploads started
                // later from any config.
                ThreadPool.instance().setMaximumPoolSize(uploadConfig.MaximumPoolSize);
            }
            if (CheckNull.checkNull(uploadConfig.imagePathList)) {
                // Thrown when CheckNull flags the path list.
                throw new IllegalArgumentException("请设置上传图片的路径");
            }
            if (CheckNull.checkNull(uploadConfig.uploadNetWork))
                throw new IllegalArgumentException("请设置图片上传工具类");
            return uploadConfig;
        }
    }

    public enum Type {
        PRIVATE(-1),
        FILE(0),
        IMG(1),
        VIDEO(2),
        AUDIO(3);
        private int type;

        Type(int type) {
            this.type = type;
        }

        /**
         * Numeric code of the type, from -1 for PRIVATE to 3 for AUDIO.
         */
        public int getType() {
            return type;
        }
    }
}
