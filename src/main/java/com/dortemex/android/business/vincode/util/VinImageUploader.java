/*
 * Uploads the image captured with a scanned VIN, then passes the returned URL on. For an
 * instant-VIN scan, the URL is posted on the default EventBus as a StatusMessage with code 15555.
 * Otherwise it is sent together with the given recId as a POST body to the shop gateway's
 * save-image endpoint. uploadAndHandleVinImg is the entry point, and saveVinImage runs only from
 * its upload success callback.
 */
package com.dortemex.android.business.vincode.util;

import com.kernal.smartvision.VINScanEvent;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import event.StatusMessage;
import logging.Logger2;

public class VinImageUploader {

    /**
     * Both early exits only log and return, without retrying, so a missing URL or recId ends the
     * flow.
     */
    private void saveVinImage(String url, String recId, boolean isInstantVin) {
        if (ObjectUtil.checkNull(url)) {
            Logger2.e("缺失在线vin码图片");
            return;
        }

        if (isInstantVin) {
            StatusMessage instantVinMessage = new StatusMessage(15555, url);
            EventBus.getDefault().post(instantVinMessage);
        } else {
            if (ObjectUtil.checkNull(recId)) {
                Logger2.e("到店id为空，无法上传vin码图片");
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("vinImageUrl", url);
            params.put("recId", recId);
            // The response is only logged on failure; the caller receives no result either way.
            THHttpPlatFormRequest.builder(null,
                    AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.business_selectcar_save_vin_image_url))
                    .loading(false)
                    .response(new THHttpPlatFormResponse<Object>() {
                        @Override
                        public void success(Object result) {

                        }

                        @Override
                        public void failed(int code, String message, String detail) {
                            Logger2.e("上传vin码图片到服务器失败");
                        }
                    }).build().postBody(params);
        }
    }


    public void uploadAndHandleVinImg(final VINScanEvent vinScanEvent, final String recId, final boolean isInstantVin) {
        if (ObjectUtil.checkNull(vinScanEvent))
            return;
        // Proceeds only when the event has a VIN code and either a recId is present or the scan is
        // instant. A non-instant scan without a recId therefore never starts an upload.
        if (!ObjectUtil.checkNotNull(vinScanEvent.getVinCode()) || !(ObjectUtil.checkNotNull(recId) || isInstantVin))
            return;

        final TuHuUpload.TuHuUploadListener listener = new TuHuUpload.TuHuUploadListener() {
            @Override
            public void success(UploadResultResponse obj) {
                String uplodedImgUrl = obj.getUrl();
                saveVinImage(uplodedImgUrl, recId, isInstantVin);
            }

            @Override
            public void Progress(long progress, long total) {
            }

            // An upload failure is ignored, so saveVinImage is never reached and nothing is posted
            // or saved.
            @Override
            public void failed(String message) {
            }
        };
        TuHuUpload.startNotRefreshToken(vinScanEvent.getVinImg(),
                listener, UploadConfig.Type.IMG);
    }
}
