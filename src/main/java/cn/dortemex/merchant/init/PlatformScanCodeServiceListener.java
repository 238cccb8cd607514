/*
 * Bridges the scan-code module's service interface to the app's analytics and upload helpers.
 * Tracking calls are forwarded unchanged to SensorBuryData. Image uploads go through TuHuUpload,
 * and their result comes back through the caller's IUploadImgCallBack. The class keeps no state,
 * so its calls can come in any order.
 */
package cn.dortemex.merchant.init;

import android.content.Context;

import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.takephoto.callback.IUploadImgCallBack;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.scancode.service.IPlatformScanCodeService;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import org.json.JSONObject;

/**
 * 扫码 服务 实现类
 */
@ThServiceDeclare(api = IPlatformScanCodeService.class)
public class PlatformScanCodeServiceListener implements IPlatformScanCodeService {



    @Override
    public void trackStatusElement(String elementId, String url, String elementContent, String elementType) {
        SensorBuryData.trackStatusElement(elementId, url, elementContent, elementType);
    }

    /** This build names no version of the scan module, so its reports carry none. */
    @Override
    public String getScanProSdkVision() {
        return null;
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        SensorBuryData.track(eventName, properties);
    }

    @Override
    public void uploadImg(Context context, String filePath, IUploadImgCallBack callBack) {
        // The context argument is not used here. The upload is tagged as an IMG of the shoporder
        // business type and uses the variant that does not refresh the token.
        TuHuUpload.startNotRefreshToken(filePath, new TuHuUpload.TuHuUploadListener() {
            // Progress events are dropped, so the callback only hears the final outcome.
            @Override
            public void Progress(long progress, long max) {
            }

            @Override
            public void failed(String error) {
                // On failure the callback gets false, with the error text in the slot that carries
                // the URL on success.
                callBack.uploadImgResult(false, error);
            }

            @Override
            public void success(UploadResultResponse result) {
                callBack.uploadImgResult(true, result.getUrl());
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder);
    }
}
