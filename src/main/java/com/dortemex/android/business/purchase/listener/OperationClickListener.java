package com.dortemex.android.business.purchase.listener;

/**
 * 列表项内操作按钮点击回调：按钮的操作代码和所在位置
 */
public interface OperationClickListener {

    void clickEvent(String clickName, int position);
}
