/*
 * Shows the confirmation page after a purchase-order review, with a back button and a complaint
 * button. Tapping complaint records a click event and opens the complaint web page. It passes the
 * order number and supplier from the launching intent as URL-encoded query parameters.
 */
package com.dortemex.android.business.purchase.qpl;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

public class EvaluationResultActivity extends TuhuShopBaseActivity {

    private void initTitleBar() {
        View titleView = findViewById(R.id.title_bar);
        TitleBarViews titleBar = new TitleBarViews(titleView);
        titleBar.titleView.setText("评价成功");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // Back closes the page through finishTransparent rather than a plain finish.
        titleBar.backContainer.setOnClickListener(v -> finishTransparent());
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_evaluation_result);
        initTitleBar();
        findViewById(R.id.qrb_complaint).setOnClickListener(v -> {
            SensorBuryData.trackClickElement("comment_complaint_click","/qpl/comment","采购单评价 - 完成页 - 投诉","clickElement");
            IBusinessPurchaseService service = THServiceManager.get(IBusinessPurchaseService.class);
            if (service != null) {
                // Both intent values are encoded so that characters such as & or spaces in them
                // cannot break the query string.
                service.goWebActivity(this, AppConfig.getQplComplaintCreate() + "?orderNo="
                        + Uri.encode(getIntent().getStringExtra("orderNo")) + "&traderName=" + Uri.encode(getIntent().getStringExtra("supplier")), "", true);
                // The page closes only after the web page is opened; if the purchase service is
                // not registered, the tap does nothing beyond tracking.
                finish();
            }
        });
    }

}
