/*
 * Variant of the operation popup that the caller places at explicit coordinates instead of the
 * bottom-end corner; the list, item handling and dismissal all come from the parent.
 */
package com.dortemex.android.business.base.toolkit.feedview;

import android.app.Activity;
import android.view.Gravity;

import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;

import java.util.List;

/**
 * popup定位显示
 */
class FeedbackPositionedPopup extends FeedbackOperationPopup {
    /**
     * @param operationModels 操作列表
     * @param sourcePage      来源页面
     */
    public FeedbackPositionedPopup(Activity context, List<OperationModel> operationModels, String sourcePage) {
        super(context, operationModels, sourcePage);
    }

    /**
     * 展示操作列表
     */
    public void showOperationPopup(int x, int y) {
        try {
            if (popupWindow == null) {
                initView();
            }
            if (!popupWindow.isShowing() && !activityRef.get().isFinishing()) {
                // TOP|LEFT makes x and y plain offsets from the decor view's top-left corner, with
                // the same showing and finishing checks as the parent.
                popupWindow.showAtLocation(activityRef.get().getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
