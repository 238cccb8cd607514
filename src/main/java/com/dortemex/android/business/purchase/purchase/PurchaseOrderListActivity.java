/*
 * Hosts the purchase order screen with six PurchaseOrderListFragment tabs, created with status
 * indexes 0 to 5. The tabs page in a view pager linked to a tab segment, and the screen opens at
 * the tab given by the index extra. onCreate builds the tabs, fetches a car count for a badge,
 * links a header button to an H5 payout list page and sets up a transparent status bar. The
 * fragment at list position 1 drives merged payment: the select-all checkbox pushes selection into
 * it, and orderRefreshUI pulls its selection back into the checkbox label, checked state and pay
 * button. EventBus events with operation 13 reload the order counts.
 */
package com.dortemex.android.business.purchase.purchase;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.eventdata.QPLEventDataV3;
import com.dortemex.android.business.purchase.purchase.fragment.PurchaseOrderListFragment;
import com.dortemex.android.business.purchase.qpl.BaseQPLActivity;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/qpl/purchase/list")
public class PurchaseOrderListActivity extends BaseQPLActivity {

    /**
     * Assigned in onCreate before fetchCarNum runs, because the request's success callback writes
     * to it.
     */
    private TextView carNumView;

    /**
     * Set from the index extra. initFragment reads the same extra again with a default of 0 and
     * uses it to pick the opening tab.
     */
    @Autowired(name = "index")
    public int currentIndex;

    /**
     * 查询车辆数，大于0时显示
     */
    private void fetchCarNum() {
        // Posts to the shop gateway host joined with a path from string resources. A failure shows
        // the server message as a toast.
        THHttpPlatFormRequest.builder(
                        null,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_getQPLCarNum))
                .response(new THHttpPlatFormResponse<Integer>() {
                    @Override
                    public void failed(int code, String msg, String desc) {
                        showToast(msg);
                    }

                    @Override
                    public void success(Integer integer) {
                        // A null, zero or negative count leaves the badge as the layout set it.
                        // For example, 3 sets the text to 3 and makes the badge visible.
                        if (integer != null && integer > 0) {
                            carNumView.setText(String.valueOf(integer));
                            carNumView.setVisibility(View.VISIBLE);
                        }
                    }
                }).build().postBody();
    }

    /**
     * Must run after setContentView, because it looks up the tab segment and pager by id.
     */
    public void initFragment() {
        isPurchase = true;
        if (getIntent() != null) {
            currentIndex = getIntent().getIntExtra("index", 0);
        }

        mFragments = new ArrayList<>();
        // The title array needs at least six entries, one per tab, or the indexing below throws.
        String[] titles = getResources().getStringArray(R.array.purchase_order_status);
        tabSegment = findViewById(R.id.tabSegment);
        pager = findViewById(R.id.pager);

        // Fragment order in mFragments is both tab order and pager order. Position 1 is the
        // fragment that the select-all and refresh code casts and uses.
        PurchaseOrderListFragment allOrderFragment = PurchaseOrderListFragment.newInstance(0);
        mFragments.add(allOrderFragment);
        addTab(titles[0]);

        PurchaseOrderListFragment unconfirmedFragment = PurchaseOrderListFragment.newInstance(1);
        mFragments.add(unconfirmedFragment);
        addTab(titles[1]);

        PurchaseOrderListFragment unDeliveryFragment = PurchaseOrderListFragment.newInstance(2);
        mFragments.add(unDeliveryFragment);
        addTab(titles[2]);

        PurchaseOrderListFragment hasDeliveryFragment = PurchaseOrderListFragment.newInstance(3);
        mFragments.add(hasDeliveryFragment);
        addTab(titles[3]);

        PurchaseOrderListFragment completedFragment = PurchaseOrderListFragment.newInstance(4);
        mFragments.add(completedFragment);
        addTab(titles[4]);

        PurchaseOrderListFragment terminatedFragment = PurchaseOrderListFragment.newInstance(5);
        mFragments.add(terminatedFragment);
        addTab(titles[5]);

        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        // The adapter is set before setCurrentItem so the pager has pages to move to.
        pager.setAdapter(adapter);

        initTabSegment(true, false);
        // The same 16dp value spaces the tabs in scroll mode and pads both ends of the segment.
        int itemSpaceInScrollMode = DensityUtils2.dp2px(this, 16);
        tabSegment.setItemSpaceInScrollMode(itemSpaceInScrollMode);
        tabSegment.setPadding(itemSpaceInScrollMode, 0, itemSpaceInScrollMode, 0);
        pager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_v3_inquiry_list);
        // Paired with the unregister in onDestroy so the bus does not keep a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        RouterHelper.inject(this);
        initBaseView();
        initFragment();
        carNumView = findViewById(R.id.tvShowCarNum);
        fetchCarNum();

        // Opens the H5 payout list through the purchase service when one is registered. With no
        // service the tap does nothing, but it is still tracked.
        findViewById(R.id.tv_operate).setOnClickListener(v -> {
            IBusinessPurchaseService purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
            if (purchaseService != null) {
                purchaseService.goWebActivity(this, UrlConfig.getNewQPLH5Host() + "/h5/#/PayOutList", "", true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tv_title.setText("采购订单");
        tv_jump.setText("询价列表");

        // Lets content draw under the now transparent status bar. The status_bar view below is
        // sized to the status bar height so the title sits clear of it.
        PurchaseOrderListActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        PurchaseOrderListActivity.this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        status_bar.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(PurchaseOrderListActivity.this));
        status_bar.setLayoutParams(layoutParams);
        setTitleBarColor(status_bar, R.color.th_color_white);
        getPurchaseOrderCount();

        // Toggles the select-all state and applies it to the position-1 fragment. For example,
        // selecting all with 4 orders shows a count of 4 and enables the merged pay button, while
        // an empty list leaves the button disabled.
        selectAllCheckBox.setOnClickListener(v -> {
            replaceInquiryEnabled = !replaceInquiryEnabled;
            selectAllCheckBox.setButtonSelected(replaceInquiryEnabled);
            PurchaseOrderListFragment fragment = (PurchaseOrderListFragment) mFragments.get(1);
            // Tracking is recorded on this early exit too, as on every other path of the handler.
            if (fragment == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (replaceInquiryEnabled) {
                //全选
                fragment.selectAll(true);
                List<?> selectOrders = fragment.getSelectOrders();
                selectAllCheckBox.setText("全选（已选" + selectOrders.size() + "个）");
                if (selectOrders.size() > 0) {
                    qrb_pay_for_all.setText("合并付款");
                    qrb_pay_for_all.setButtonEnable(true);
                } else {
                    qrb_pay_for_all.setText("勾选后可合并付款");
                    qrb_pay_for_all.setButtonEnable(false);
                }
            } else {
                // Deselecting always resets the shown count to 0 and disables payment.
                fragment.selectAll(false);
                selectAllCheckBox.setText("全选（已选" + 0 + "个）");
                qrb_pay_for_all.setText("勾选后可合并付款");
                qrb_pay_for_all.setButtonEnable(false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSubscriptEvent(QPLEventDataV3 eventData) {
        // Null events are ignored, as are all operations other than 13.
        if (eventData == null) {
            return;
        }
        if (eventData.getOperation() == 13) {
            getPurchaseOrderCount();
        }
    }

    /**
     * Resyncs the footer with the position-1 fragment's selection. For example, 5 orders with 5
     * selected check the box. With 2 of 5 selected, the label shows 2, payment is enabled and the
     * box is unchecked.
     */
    public void orderRefreshUI() {
        List<?> selectOrders = ((PurchaseOrderListFragment) mFragments.get(1)).getSelectOrders();
        int orderSize = ((PurchaseOrderListFragment) mFragments.get(1)).getAllOrderSize();
        selectAllCheckBox.setText("全选（已选" + selectOrders.size() + "个）");
        if (selectOrders.size() > 0) {
            qrb_pay_for_all.setText("合并付款");
            qrb_pay_for_all.setButtonEnable(true);
        } else {
            selectAllCheckBox.setButtonSelected(false);
            qrb_pay_for_all.setText("勾选后可合并付款");
            qrb_pay_for_all.setButtonEnable(false);
        }
        // This runs after the else branch and overrides it. With zero orders the checkbox shows
        // as not selected.
        if (orderSize > 0 && orderSize == selectOrders.size()) {
            //全选
            selectAllCheckBox.setButtonSelected(true);
            // Keeps replaceInquiryEnabled matching the checkbox state on screen, so the next tap
            // on the checkbox toggles from what the user sees.
            replaceInquiryEnabled = true;
        } else {
            selectAllCheckBox.setButtonSelected(false);
            replaceInquiryEnabled = false;
        }
    }
}
