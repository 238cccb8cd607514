/*
 * Shows the outcome of a purchase-order submission, with a success or failure title, the returned
 * reason and a button that closes the screen.
 */
package cn.dortemex.merchant.external_mining;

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
        // The title depends only on mIsSuccess. The reason text is shown in both cases.
        if (mIsSuccess) {
            tv_title.setText("提交成功");
        } else {
            tv_title.setText("提交失败");
        }
        titleBarViewController.rightTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void goPageOrFinish() {
        finishTransparent();
    }
}
