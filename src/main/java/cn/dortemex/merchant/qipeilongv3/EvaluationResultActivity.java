/*
 * Shows the page reached after an evaluation is submitted, with a back button and a complaint
 * button. The complaint button forwards the orderNo and supplier extras this screen was opened
 * with to the complaint screen, then finishes this one. Because of that, going back from the
 * complaint does not return here.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.track.AnalyticsTracker;

public class EvaluationResultActivity extends BaseV2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_evaluation_result);
        initTitleBar();
        findViewById(R.id.qrb_complaint).setOnClickListener(this::onComplaintClick);
    }

    // 点击投诉
    private void onComplaintClick(View view) {
        // The analytics event is sent before navigating and is keyed to the comment page path.
        AnalyticsTracker.trackClickElement("comment_complaint_click", "/qpl/comment", "采购单评价 - 完成页 - 投诉", "clickElement");
        Intent intent = new Intent(this, QPLComplaintActivity.class);
        // Both extras are copied straight from this screen's own intent, so they are null on the
        // complaint screen if they were never passed here.
        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
        intent.putExtra("supplier", getIntent().getStringExtra("supplier"));
        startActivity(intent);
        openTransparent();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 初始化顶部导航栏
    private void initTitleBar() {
        View viewTitleBarRef = findViewById(R.id.title_bar);
        TitleBarHolder viewTitleBar = new TitleBarHolder(viewTitleBarRef);
        viewTitleBar.titleView.setText("评价成功");
        viewTitleBar.backView.setVisibility(View.VISIBLE);
        viewTitleBar.backView.setOnClickListener(this::onBackClick);
        // Gives the title bar a white background.
        setTitleBarColor(viewTitleBar.titleBarView, R.color.th_color_white);
    }

    // 返回按钮点击事件
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
