/*
 * Lists one brand's shop coupons, filtered by status (0 usable, 1 used, 2 expired) and sorted by
 * "exchange" or "endTime". onCreate sets up the title bar, the coupon list and the two sort tabs,
 * then requestCoupons posts shopId, brandId, status and sortType. A successful reply replaces
 * coupons with the parsed list, and requestHasGuide binds it to the adapter again, showing an
 * empty view when there are no items. The title-bar popup changes status and the sort tabs change
 * sortType; each change requests the whole list again, with no paging.
 */
package cn.dortemex.merchant.shop.brandintegral;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.ShopCoupon;
import cn.dortemex.merchant.common.view.SelectOrderStatusPopup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ShopCouponsListActivity extends BaseV2Activity implements View.OnClickListener {
    private View titleBarView;
    private TextView dueTimeSortText;
    private TextView receiveTimeSortText;
    private View receiveTimeIndicator;
    private View dueTimeIndicator;

    /**
     * Read from the "brand" extra; only its ID is sent.
     */
    private IntegralBrand brand;
    private CouponAdapter couponAdapter;
    /**
     * Replaced as a whole by each successful response, never appended to.
     */
    private List<ShopCoupon> coupons = new ArrayList<>();
    /**
     * 优惠券的状态，查询可使用的优惠券-0、已过期的优惠券-2、已使用的优惠券-1
     */
    private int status = 0;
    private MessageInboxViewHolder titleBarHelper;
    /**
     * Built on first use and reused afterwards.
     */
    private SelectOrderStatusPopup statusPopup;
    /**
     * Sent as "type"; the initial "exchange" is the value onClick pairs with the receive-time tab.
     */
    private String sortType = "exchange";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_coupons_list);
        brand = (IntegralBrand) getIntent().getExtras().get("brand");
        initTitleBar();
        // Must run before bindSortListeners, which uses the tab views it finds, and before
        // requestCoupons, whose reply uses the adapter it creates.
        checkGuideIfNeeded();
        bindSortListeners();
        requestCoupons();
    }

    private void checkGuideIfNeeded() {
        dueTimeSortText = findViewById(R.id.tv_sort_by_due_time);
        receiveTimeIndicator = findViewById(R.id.view_sort_by_receive_time);
        dueTimeIndicator = findViewById(R.id.view_sort_by_due_time);
        RecyclerView recyclerView = findViewById(R.id.rv_coupons);
        receiveTimeSortText = findViewById(R.id.tv_sort_by_receive_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponAdapter();
        couponAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(couponAdapter);
        // Binds the still-empty list at once, so the empty view shows until the first reply
        // arrives.
        requestHasGuide();
    }

    private void requestHasGuide() {
        couponAdapter.setNewData(coupons);
        // The empty view is installed only while the list is empty, and isUseEmpty switches it on
        // or off to match.
        if (couponAdapter.getData().isEmpty()) {
            couponAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        }
        couponAdapter.isUseEmpty(couponAdapter.getData().isEmpty());
        // Passes the current status to the adapter, so rows can be drawn for usable, used or
        // expired coupons.
        couponAdapter.setType(status);
        couponAdapter.notifyDataSetChanged();
    }

    private void requestCoupons() {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        jsonObject.put("brandId", brand.getBrandID());
        // The server receives status as a string, for example "2" for expired.
        jsonObject.put("status", String.valueOf(status));
        jsonObject.put("type", sortType);
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_promotion), jsonObject, true, true,
                new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        try {
                            // If parsing throws, the exception is printed and the previous list
                            // stays on screen.
                            coupons = JSON.parseArray(response.getJsonObject().optString("resultList"), ShopCoupon.class);
                            requestHasGuide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(int errorCode, String failedMsg) {
                        // A failure only shows a toast and keeps the current list.
                        showToast(failedMsg);
                    }
                });
    }

    private void bindSortListeners() {
        dueTimeSortText.setOnClickListener(this);
        receiveTimeSortText.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBarView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBarHelper = new MessageInboxViewHolder(titleBarView);
        titleBarHelper.tvTitle.setText("可使用优惠券");
        titleBarHelper.ivTitleArrow.setVisibility(View.VISIBLE);
        titleBarHelper.ivTitleArrow.setImageResource(R.drawable.arrow_down_white);
        titleBarHelper.titleLayout.setOnClickListener(this::onFilterClick);
        titleBarHelper.backLayout.setVisibility(View.VISIBLE);
        titleBarHelper.backLayout.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarHelper.statusBar, R.color.th_color_white);
    }

    private void onFilterClick(View view) {
        showStatusPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showStatusPopup() {
        if (statusPopup == null) {
            statusPopup = new SelectOrderStatusPopup(this, LayoutInflater.from(this).inflate(R.layout.poup_select_order_status, null));
        }
        // The selection and listener are set again on every open, so the popup marks the current
        // status.
        statusPopup.setSelect(status);
        statusPopup.setOnClickListener(this::onStatusItemClick);
        // Skips showAsDropDown when the popup is already open.
        if (!statusPopup.isShowing()) {
            statusPopup.showAsDropDown(titleBarView);
        }
    }

    /**
     * Each item sets status, requests the list, renames the title and closes the popup; other ids
     * change nothing.
     */
    private void onStatusItemClick(View view) {
        switch (view.getId()) {
            case R.id.tv_can_use:
                status = 0;
                requestCoupons();
                titleBarHelper.tvTitle.setText("可使用优惠券");
                statusPopup.setSelect(status);
                statusPopup.dismiss();
                break;
            case R.id.tv_passed:
                status = 2;
                requestCoupons();
                titleBarHelper.tvTitle.setText("已过期优惠券");
                statusPopup.setSelect(status);
                statusPopup.dismiss();
                break;
            case R.id.tv_used:
                status = 1;
                requestCoupons();
                titleBarHelper.tvTitle.setText("已使用优惠券");
                statusPopup.setSelect(status);
                statusPopup.dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sort_by_due_time:
                // Highlights the due-time tab and sorts by "endTime"; the receive-time tab
                // restores "exchange", the starting value.
                updateSortIndicator(1);
                sortType = "endTime";
                requestCoupons();
                break;
            case R.id.tv_sort_by_receive_time:
                updateSortIndicator(0);
                sortType = "exchange";
                requestCoupons();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Index 0 paints the receive-time tab and its bar with color_f57c33 and fades the due-time
     * pair to transparent and gray; any other index does the reverse.
     */
    private void updateSortIndicator(int index) {
        if (index == 0) {
            receiveTimeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f57c33));
            receiveTimeSortText.setTextColor(ContextCompat.getColor(this, R.color.color_f57c33));

            dueTimeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.touming));
            dueTimeSortText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        } else {
            dueTimeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f57c33));
            dueTimeSortText.setTextColor(ContextCompat.getColor(this, R.color.color_f57c33));

            receiveTimeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.touming));
            receiveTimeSortText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page with finishTransparent, then still hands the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
