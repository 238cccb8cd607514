/*
 * Listens for the VIN image upload that starts after local recognition finds no VIN. On success,
 * the uploaded URL is posted to the OCR endpoint with a VinOcrCallback. On failure, the event is
 * dispatched unchanged. The activity and event fields are shared with VinOcrCallback, which reads
 * them to finish the flow.
 */
package com.dortemex.android.business.vincode.activity;

import com.kernal.smartvision.VINScanEvent;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.HashMap;
import java.util.Map;

class VinUploadCallback implements TuHuUpload.TuHuUploadListener {
    final VINBeginScanActivity activity;
    final VINScanEvent event;

    VinUploadCallback(VINBeginScanActivity activity, VINScanEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void Progress(long progress, long max) {

    }

    @Override
    public void failed(String error) {
        // If the upload fails, OCR is skipped and the flow resumes with the event's empty VIN.
        activity.dispatchScanStatus(event);
    }

    @Override
    public void success(UploadResultResponse result) {
        // The uploaded URL is both the OCR input and the label that VinOcrCallback includes in its
        // tracking events.
        String url = result.getUrl();
        Map<String, String> params = new HashMap<>();
        params.put("picUrl", url);
        params.put("source", "LANHU");
        THHttpPlatFormRequest.builder(activity, activity.getApi(AppConfig.getShopGateWayHost(),
                R.string.business_selectcar_vin_pic_ocr))
                .params(params)
                .response(new VinOcrCallback(this, url)).build().postBody();
    }
}
