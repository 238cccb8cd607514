/*
 * Takes the uploaded image URL and sends it to the smart check endpoint on the shop gateway,
 * together with the activity's sceneCode and bizIdList. The reply goes to an
 * AiCheckResponseCallback built from this object, which reuses its activity and photoPath.
 */
package com.dortemex.android.business.order.insurance;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.BaseConstants;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

class AiCheckUploadCallback implements IDispatchOneResultCallback<String> {

    final InsuranceTakePhotoActivity activity;
    final String photoPath;

    AiCheckUploadCallback(InsuranceTakePhotoActivity activity, String photoPath) {
        this.activity = activity;
        this.photoPath = photoPath;
    }

    @Override
    public void callback(String imgUrl) {
        // The upload failure path calls this with null, and then nothing is sent, so the camera
        // screen stays open for another shot.
        if (ObjectUtil.checkNotNull(imgUrl)) {
            JSONObject body = new JSONObject();
            body.put("url", imgUrl);
            body.put("sceneCode", activity.sceneCode);
            // bizIdList is still null here when the caller passed none to start.
            body.put("bizIdList", activity.bizIdList);
            THHttpPlatFormRequest.builder(activity,
                            BaseConstants.getShopGateWayHost() + activity.getResources().getString(R.string.order_insurance_photo_smart_check))
                    .loading(true)
                    .response(new AiCheckResponseCallback(this))
                    .build()
                    .postBody(body);
        }
    }
}
