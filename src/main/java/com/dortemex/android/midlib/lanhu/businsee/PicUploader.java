package com.dortemex.android.midlib.lanhu.businsee;

import android.app.Activity;

import com.dortemex.android.platform.upload.hepler.SinglePicUploadUtil;

/**
 * 单张图片上传（带“照片上传中”提示框），与 {@link SinglePicUploadUtil} 相同；
 * 成功回调的 JSON 里 imageUrl 为图片地址。
 */
public class PicUploader extends SinglePicUploadUtil {

    public PicUploader(Activity activity, String localFilePath, int uploadType, UploadCallback callback) {
        super(activity, localFilePath, uploadType, callback);
    }

    /** 上传结果回调 */
    public interface UploadCallback extends SinglePicUploadUtil.onPicUploadListener {
    }

    /** 与 {@link UploadCallback} 相同 */
    public interface UploadListener extends UploadCallback {
    }
}
