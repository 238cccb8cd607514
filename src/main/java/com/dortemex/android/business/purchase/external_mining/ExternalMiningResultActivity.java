/*
 * Shows the outcome of a purchase-order submission. The base class supplies the success flag, the
 * reason and the views; initView sets the title from the flag and the description from the reason.
 * The single button just closes the screen.
 */
package com.dortemex.android.business.purchase.external_mining;

import android.os.Bundle;
import android.view.View;

public class ExternalMiningResultActivity extends BaseResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewAndData();
        initTitleBar("外采报价");
    }

    @Override
    public void initView() {
        qrb_operation.setText("返回");
        tv_des.setText(mReason);
        tv_des.setVisibility(View.VISIBLE);
        if (mIsSuccess) {
            // 提交成功
            tv_title.setText("提交成功");
        } else {
            // 提交失败
            tv_title.setText("提交失败");
        }
        titleBarViewController.tvText.setVisibility(View.VISIBLE);
    }

    @Override
    public void goPageOrFinish() {
        finishTransparent();
    }

}
