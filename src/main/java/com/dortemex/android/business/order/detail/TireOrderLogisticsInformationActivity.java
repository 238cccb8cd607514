/*
 * Shows shipment tracking for an order, with one tab and page per package. onCreate sets up the
 * title bar, reads the delivery list, orderId and orderNo from the intent, and only then builds
 * the views, because initView reads those fields. Each DeliveryInfoModel is given the orderId
 * before it is handed to its DeliveryInfoFragment.
 */
package com.dortemex.android.business.order.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseTabSegmentActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.DeliveryInfoModel;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TireOrderLogisticsInformationActivity extends BaseTabSegmentActivity {

    private String orderId;
    private String orderNo;
    private List<DeliveryInfoModel> deliveryInfoList;

    private void initIntentData() {
        // The "Logistics" extra is cast to a list of DeliveryInfoModel. When the extra is absent,
        // the field is null and initView builds no pages.
        deliveryInfoList = (List<DeliveryInfoModel>) getIntent().getSerializableExtra("Logistics");
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
    }


    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        // 标题
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("物流跟踪");
        // 标题栏返回按钮
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);

    }

    /**
     * tabSegment and pager are inherited fields assigned here, and addTab and initTabSegment are
     * called only afterwards. Tabs are numbered from 1, so three packages give "包裹1", "包裹2" and
     * "包裹3". A single package hides the tab strip and shows just its page. With a null or empty
     * list, only the order number is shown.
     */
    private void initView() {
        tabSegment = findViewById(R.id.tabSegment);
        pager = findViewById(R.id.viewPager);
        TextView orderno=findViewById(R.id.tv_orderno);
        orderno.setText(orderNo);
        if (deliveryInfoList != null && deliveryInfoList.size() > 0) {
            ArrayList<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < deliveryInfoList.size(); i++) {
                DeliveryInfoFragment deliveryInfoFragment = new DeliveryInfoFragment();
                deliveryInfoList.get(i).setOrderId(orderId);
                deliveryInfoFragment.setDeliveryInfoModel(deliveryInfoList.get(i));
                addTab("包裹" + (i + 1));
                fragments.add(deliveryInfoFragment);
            }
            if(deliveryInfoList.size()==1){
                tabSegment.setVisibility(View.GONE);
            }else{
                tabSegment.setVisibility(View.VISIBLE);
            }
            CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            pager.setAdapter(adapter);

            initTabSegment(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_order_logistics_information);

        initTitleBar();
        initIntentData();

        initView();

    }
}
