package com.dortemex.android.business.purchase.dialog.listener;

import com.dortemex.android.business.purchase.dialog.model.ReasonModel;

/**
 * 投诉原因弹窗的回调：提交时给出选中的原因，弹窗关闭时通知
 */
public interface ComplaintReasonListener {

    void getValue(ReasonModel reason);

    void dismiss();
}
