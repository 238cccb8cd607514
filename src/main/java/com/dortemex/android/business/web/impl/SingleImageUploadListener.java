/*
 * Receives progress and result events for a single image upload started by SingleUploadCallback.
 * Progress and outcome go to the owner's uploadProgressHandler as messages 1, 2 and 3. Each
 * outcome is answered once through the stored bridge handler: failure text on failed or on an
 * empty URL, or a one-element array describing the stored image on success.
 */
package com.dortemex.android.business.web.impl;

import android.os.Message;
import android.text.TextUtils;

import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.web.thbridgejs.JsApiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SingleImageUploadListener implements TuHuUpload.TuHuUploadListener {


    final SingleUploadCallback singleUploadCallback;
    final String sourceUrl;


    SingleImageUploadListener(SingleUploadCallback singleUploadCallback, String sourceUrl) {
        this.singleUploadCallback = singleUploadCallback;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void Progress(long cur, long total) {
        Message msg = Message.obtain();
        msg.what = 1;
        // Only cur is forwarded, cast to int into arg1; total is dropped.
        msg.arg1 = (int) cur;
        singleUploadCallback.owner.uploadProgressHandler.sendMessage(msg);
    }

    @Override
    public void failed(String err) {
        // 标记上传失败
        singleUploadCallback.handler.complete(JsApiUtils.makeJson(singleUploadCallback.owner, false, "上传失败:" + err, null));

        singleUploadCallback.owner.uploadProgressHandler.sendEmptyMessage(2);
    }

    @Override
    public void success(UploadResultResponse uploadResultResponse) {
        singleUploadCallback.owner.uploadProgressHandler.sendEmptyMessage(3);

        String mResultUrl = uploadResultResponse.getUrl();  //上传到服务器后返回的工程中的图片路径

        // With an empty URL, H5 receives a failure reply, although message 3 has
        // already been sent.
        if (!TextUtils.isEmpty(mResultUrl)) {
            // 构建返回结果
            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            try {

                object.put("url", mResultUrl);
                object.put("host", uploadResultResponse.getDefaultHost());
                object.put("path", uploadResultResponse.getPath());

                // fileType is always "jpg", and source_url appears only when sourceUrl passes
                // ObjectUtil.checkNotNull.
                object.put("fileType", "jpg");

                if (ObjectUtil.checkNotNull(sourceUrl)) {
                    object.put("source_url", sourceUrl);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The put into the array follows the catch, so if a put throws, the partly filled
            // object is still sent as the success result.
            jsonArray.put(object);

            // Unlike the batch listener, no shared list is used here: the array always holds
            // exactly this one object.
            singleUploadCallback.handler.complete(JsApiUtils.makeJson(singleUploadCallback.owner, true, "", jsonArray));
        } else {
            singleUploadCallback.handler.complete(JsApiUtils.makeJson(singleUploadCallback.owner, false, "上传失败", null));
        }

    }

}
