/*
 * Turns the AI photo check reply into the activity's next step. Every reply, whether it failed or
 * succeeded, first raises the activity's aiCheckCount and then either shows the retry dialog or
 * returns the photo. It reads and writes the activity's package fields through the upload callback
 * it was built with, which also supplies the photo path. Whether the dialog is the last attempt
 * comes from comparing that count with aiCheckMaxCount.
 */
package com.dortemex.android.business.order.insurance;

import com.dortemex.android.business.order.insurance.model.InsurancePicAiCheckResponse;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormResponse;

class AiCheckResponseCallback extends THHttpPlatFormResponse<InsurancePicAiCheckResponse> {

    final AiCheckUploadCallback uploadCallback;

    AiCheckResponseCallback(AiCheckUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void failed(int code, String message, String error) {
        InsuranceTakePhotoActivity activity = uploadCallback.activity;
        // The count goes up before the comparison, so with aiCheckMaxCount 2 the second rejection
        // already offers to continue.
        ++activity.aiCheckCount;
        activity.aiCheckResult = false;
        activity.showAiCheckDialog("识别失败", "请根据要求重新拍照",
                activity.aiCheckCount >= activity.aiCheckMaxCount, uploadCallback.photoPath);
    }

    @Override
    public void success(InsurancePicAiCheckResponse result) {
        InsuranceTakePhotoActivity activity = uploadCallback.activity;
        ++activity.aiCheckCount;
        // A null body counts as a pass, so the photo is returned with aiCheckResult true.
        if (ObjectUtil.checkNotNull(result)) {
            if (result.isShowPopup()) {
                activity.aiCheckResult = false;
                // The server's title and content replace the fallback text only when they are
                // present.
                String title = ObjectUtil.checkNotNull(result.getPopupTitle()) ? result.getPopupTitle() : "识别失败";
                String content = ObjectUtil.checkNotNull(result.getPopupContent()) ? result.getPopupContent() : "请根据要求重新拍照";
                activity.showAiCheckDialog(title, content,
                        activity.aiCheckCount >= activity.aiCheckMaxCount, uploadCallback.photoPath);
            } else {
                activity.aiCheckResult = true;
                activity.returnResult(uploadCallback.photoPath, activity.aiCheckResult, activity.aiCheckCount);
            }
        } else {
            activity.aiCheckResult = true;
            activity.returnResult(uploadCallback.photoPath, activity.aiCheckResult, activity.aiCheckCount);
        }
    }
}
