/*
 * Shows a shop's coupons, optionally limited to one brand, in a list that can be filtered by
 * status and sorted by one of two keys. The brand comes from the "brand" extra as a JSON string.
 * The status is chosen in a dropdown popup under the title bar, and the sort key is chosen with
 * two tabs. Each choice first updates the shared status or sortType field and then calls
 * requestCoupons. requestCoupons posts all current filters, and a successful reply replaces the
 * coupons list and rebinds the adapter. onCreate must build the views before the first request,
 * because the success path writes into the adapter.
 */
package com.dortemex.android.business.employee.brandintegral;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.exchange_gifts.adapter.ShopCouponAdapter;
import com.dortemex.android.business.employee.exchange_gifts.model.CouponInfo;
import com.dortemex.android.business.employee.exchange_gifts.model.IntegralBrand;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import app.ui2.CouponStatusPopup;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/businessEmployee/ShopCouponsList")
public class ShopCouponsListActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private TitleBarViews titleBar;
    private TextView sortByReceiveTimeText;
    private TextView sortByDueTimeText;
    private View dueTimeIndicator;
    private View receiveTimeIndicator;
    /**
     * Null when the "brand" extra is absent or empty, and then no brandId is sent.
     */
    private IntegralBrand brand;
    /**
     * Sent as "type" in every request. It starts as the same value the receive-time tab sets.
     */
    private String sortType = "exchange";
    private View titleBarView;
    /**
     * Created on the first title tap and reused afterwards; onStatusSelected relies on it because
     * that method is only reached through clicks inside this popup.
     */
    private CouponStatusPopup statusPopup;
    /**
     * Set by the popup to 0 for tv_can_use, 1 for tv_used or 2 for tv_passed. It is sent with each
     * request and also handed to the adapter.
     */
    private int status = 0;
    /**
     * Replaced as a whole by each successful response, never appended to.
     */
    private List<CouponInfo> coupons = new ArrayList<>();
    private ShopCouponAdapter adapter;

    /**
     * Sends the current brand, status and sort key together, so each call reflects whichever
     * filter changed last. If no IBusinessEmployeeService is registered, the body goes out without
     * a shopId.
     */
    private void requestCoupons() {
        JSONObject json = new JSONObject();
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null)
            json.put("shopId", service.getShopId());

        if (brand != null)
            json.put("brandId", brand.getBrandID());

        // The status goes out as a string, so status 2 is sent as "2".
        json.put("status", String.valueOf(status));
        json.put("type", sortType);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_promotion)).loadingCanCancel(true).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int errorCode, String message, String rawResponse) {
                // On failure only the message is shown, and the list keeps its previous contents.
                showToast(message);
            }

            @Override
            public void success(String rawResponse) {
                try {
                    // org.json pulls out "resultList" as raw text, and fastjson then maps that
                    // text into CouponInfo objects. Any exception is printed and leaves the
                    // current list untouched.
                    org.json.JSONObject json = new org.json.JSONObject(rawResponse);
                    coupons = JSON.parseArray(json.optString("resultList"), CouponInfo.class);
                    updateAdapterData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).build().postBody(json);
    }

    @SensorsDataInstrumented
    private void onStatusSelected(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_can_use) {
            status = 0;
            requestCoupons();
            titleBar.titleView.setText("可使用优惠券");
            statusPopup.setSelect(status);
            statusPopup.dismiss();
        } else if (viewId == R.id.tv_used) {
            status = 1;
            requestCoupons();
            titleBar.titleView.setText("已使用优惠券");
            statusPopup.setSelect(status);
            statusPopup.dismiss();
        } else if (viewId == R.id.tv_passed) {
            status = 2;
            requestCoupons();
            titleBar.titleView.setText("已过期优惠券");
            statusPopup.setSelect(status);
            statusPopup.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called with the initial empty list from initView as well as after every response, so the
     * empty view shows until data arrives. The empty layout is attached only when the data is
     * empty, and isUseEmpty switches it off again once rows exist.
     */
    private void updateAdapterData() {
        adapter.setNewData(coupons);
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.platform_widget_empty_view);
        }
        adapter.isUseEmpty(adapter.getData().isEmpty());
        // The current status is passed along with the rows on every rebind.
        adapter.setType(status);
        adapter.notifyDataSetChanged();
    }

    /**
     * Index 0 highlights the receive-time tab, and any other value highlights the due-time tab.
     * The tab that is not selected gets a touming indicator and th_color_gray_33 text.
     */
    private void updateSortIndicator(int index) {
        if (index == 0) {
            receiveTimeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f57c33));
            sortByReceiveTimeText.setTextColor(ContextCompat.getColor(this, R.color.color_f57c33));

            dueTimeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.touming));
            sortByDueTimeText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        } else {
            dueTimeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f57c33));
            sortByDueTimeText.setTextColor(ContextCompat.getColor(this, R.color.color_f57c33));

            receiveTimeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.touming));
            sortByReceiveTimeText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        }
    }

    private void showStatusPopup() {
        // Created once, and later taps reuse the same instance.
        if (statusPopup == null) {
            statusPopup = new CouponStatusPopup(this, LayoutInflater.from(this).inflate(R.layout.poup_select_order_status, null));
        }
        // The highlight is reset to the current status before each showing, and the listener is
        // attached again each time.
        statusPopup.setSelect(status);
        statusPopup.setOnClickListener(this::onStatusSelected);
        if (!statusPopup.isShowing()) {
            // Anchored under the title bar view saved in initTitleBar. The isShowing check keeps
            // repeated taps from showing the popup again.
            statusPopup.showAsDropDown(titleBarView);
        }
    }

    private void initListener() {
        // Both sort tabs go to this activity's onClick, which tells them apart by view id.
        sortByDueTimeText.setOnClickListener(this);
        sortByReceiveTimeText.setOnClickListener(this);
    }

    private void initTitleBar() {
        // Kept in a field because it also serves as the popup's anchor.
        titleBarView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleBarView);
        // This starting title matches the initial status of 0.
        titleBar.titleView.setText("可使用优惠券");
        titleBar.titleImage.setVisibility(View.VISIBLE);
        titleBar.titleImage.setImageResource(R.drawable.arrow_down_white);
        titleBar.titleLayout.setOnClickListener(v -> {
            showStatusPopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        sortByDueTimeText = findViewById(R.id.tv_sort_by_due_time);
        receiveTimeIndicator = findViewById(R.id.view_sort_by_receive_time);
        dueTimeIndicator = findViewById(R.id.view_sort_by_due_time);
        // The list stays local to this method; afterwards it is reached only through the adapter
        // bound to it.
        RecyclerView couponList = findViewById(R.id.rv_coupons);
        sortByReceiveTimeText = findViewById(R.id.tv_sort_by_receive_time);
        couponList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopCouponAdapter();
        adapter.bindToRecyclerView(couponList);
        couponList.setAdapter(adapter);
        // Draws the empty state at once, before the first request returns.
        updateAdapterData();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_sort_by_due_time) {
            updateSortIndicator(1);
            sortType = "endTime";
            requestCoupons();
        } else if (viewId == R.id.tv_sort_by_receive_time) {
            updateSortIndicator(0);
            sortType = "exchange";
            requestCoupons();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_coupons_list);

        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String brandInfo = bundle.getString("brand");
                // The extra is parsed only when checkNotNull accepts it, otherwise brand stays
                // null.
                if (ObjectUtil.checkNotNull(brandInfo)) {
                    brand = JSON.parseObject(brandInfo, IntegralBrand.class);
                }
            }
        }

        // The title bar must exist before any popup is anchored to it. initView must also run
        // before requestCoupons, because the success handler uses the adapter.
        initTitleBar();
        initView();
        initListener();
        requestCoupons();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
