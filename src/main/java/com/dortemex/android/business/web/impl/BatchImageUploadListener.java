/*
 * Receives progress and result events for one image of a batch upload started by
 * BatchUploadCallback. Progress and outcome are relayed to the owner's uploadProgressHandler as
 * messages 1, 2 and 3. Each success appends a result object to a list the owner shares across the
 * batch. The listener whose append brings that list up to the batch size sends the single success
 * reply containing every stored object.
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

class BatchImageUploadListener implements TuHuUpload.TuHuUploadListener {


    final BatchUploadCallback batchUploadCallback;
    final String sourceUrl;


    BatchImageUploadListener(BatchUploadCallback batchUploadCallback, String sourceUrl) {
        this.batchUploadCallback = batchUploadCallback;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void Progress(long cur, long total) {
        Message msg = Message.obtain();
        msg.what = 1;
        // Only cur is forwarded, cast to int into arg1; total is not sent, so the handler gets the
        // raw cur value rather than a fraction.
        msg.arg1 = (int) cur;
        batchUploadCallback.owner.uploadProgressHandler.sendMessage(msg);
    }

    @Override
    public void failed(String err) {
        // 标记上传失败
        batchUploadCallback.handler.complete(JsApiUtils.makeJson(batchUploadCallback.owner, false, "上传失败:" + err, null));

        batchUploadCallback.owner.uploadProgressHandler.sendEmptyMessage(2);
    }

    @Override
    public void success(UploadResultResponse uploadResultResponse) {
        batchUploadCallback.owner.uploadProgressHandler.sendEmptyMessage(3);

        String mResultUrl = uploadResultResponse.getUrl();  //上传到服务器后返回的工程中的图片路径

        // An empty URL adds nothing to the list and replies failure to H5, as failed() does.
        if (!TextUtils.isEmpty(mResultUrl)) {
            // 构建返回结果
            JSONObject object = new JSONObject();
            try {


                object.put("url", mResultUrl);
                object.put("host", uploadResultResponse.getDefaultHost());
                object.put("path", uploadResultResponse.getPath());

                // fileType is fixed to "jpg" whatever file was uploaded, and source_url is added
                // only when sourceUrl passes ObjectUtil.checkNotNull.
                object.put("fileType", "jpg");

                if (ObjectUtil.checkNotNull(sourceUrl)) {
                    object.put("source_url", sourceUrl);
                }

                // The add sits inside the try, so if any put throws, this object is never added
                // and the shared count stays one short.
                IBridgeCallbackListenerImpl.getUploadedJsonObjects(batchUploadCallback.owner).add(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            batchUploadCallback.handler.complete(JsApiUtils.makeJson(batchUploadCallback.owner, false, "上传失败", null));
        }

        //请求列表会遍历把上传的结果返回给 H5，这里需要统计是否已经上传完成
        try {
            // Example: with size 3, the listener whose add makes the shared list hold 3 objects
            // builds one array in list order and sends the batch's single success reply. Earlier
            // successes send nothing at this point.
            if (IBridgeCallbackListenerImpl.getUploadedJsonObjects(batchUploadCallback.owner).size() == batchUploadCallback.size) {
                JSONArray resultArray = new JSONArray();
                for (JSONObject jsonObject : IBridgeCallbackListenerImpl.getUploadedJsonObjects(batchUploadCallback.owner)) {
                    resultArray.put(jsonObject);
                }
                batchUploadCallback.handler.complete(JsApiUtils.makeJson(batchUploadCallback.owner, true, "", resultArray));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
