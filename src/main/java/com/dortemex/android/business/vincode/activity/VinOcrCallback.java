/*
 * Handles the OCR response for an uploaded VIN image. It reads "vin" and "thirdRsp" from the JSON,
 * records success or failure together with the image URL, writes the VIN into the shared scan
 * event and resumes dispatchScanStatus on the activity. Success, bad JSON and request failure all
 * resume the flow, so the scan never stalls here.
 */
package com.dortemex.android.business.vincode.activity;

import android.text.TextUtils;

import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import org.json.JSONException;
import org.json.JSONObject;

class VinOcrCallback extends THHttpPlatFormResponse<String> {
    final VinUploadCallback uploadCallback;
    final String url;

    VinOcrCallback(VinUploadCallback uploadCallback, String url) {
        this.uploadCallback = uploadCallback;
        this.url = url;
    }

    @Override
    public void success(String data) {
        try {
            JSONObject ocrResult = new JSONObject(data);
            // optString returns "" for a missing key, so a response without "vin" counts as a
            // failure.
            String vin = ocrResult.optString("vin");
            String msg = ocrResult.optString("thirdRsp");
            if (TextUtils.isEmpty(vin)) {
                SensorBuryData.trackShowElement("vin_ocr_failed", "/selectCar/vINBeginScan",
                        String.format("url:%s,msg:%s", url, msg), "");
            } else {
                SensorBuryData.trackShowElement("vin_ocr_success", "/selectCar/vINBeginScan",
                        String.format("url:%s,vin:%s", url, vin), "");
            }
            // The VIN is written even when it is empty. dispatchScanStatus then routes on the
            // event's own status.
            uploadCallback.event.setVinCode(vin);
            uploadCallback.activity.dispatchScanStatus(uploadCallback.event);
        } catch (JSONException e) {
            uploadCallback.activity.dispatchScanStatus(uploadCallback.event);
            e.printStackTrace();
            SensorBuryData.trackShowElement("vin_ocr_failed", "/selectCar/vINBeginScan",
                    String.format("url:%s,msg:%s", url, e.getMessage()), "");
        }
    }

    @Override
    public void failed(int failType, String err, String errMsg) {
        uploadCallback.activity.dispatchScanStatus(uploadCallback.event);
        SensorBuryData.trackShowElement("vin_ocr_failed", "/selectCar/vINBeginScan",
                String.format("url:%s,msg:%s", url, err), "");
    }

}
