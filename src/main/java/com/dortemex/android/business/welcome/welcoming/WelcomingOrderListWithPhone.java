/*
 * Shows the orders tied to one phone number, each with its first products and a more/collapse
 * toggle. onCreate builds the title bar and binds the adapter to the still-empty orders list. It
 * then reads the number from the extras, preferring "userEncryptTel" and falling back to "phone",
 * and calls loadOrdersByPhone. On success the parsed "noInstallOrderList" replaces the adapter
 * data, or an empty view is shown. Each row keeps its own expand flag on its TireOrderModel, so
 * expanding one order never changes another.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.adapter.ProjectAdapter;
import com.dortemex.android.business.welcome.welcoming.model.ProductInfoModel;
import com.dortemex.android.business.welcome.welcoming.model.TireOrderModel;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomingOrderListWithPhone extends TuhuShopBaseActivity {
    private RecyclerView orderListView;
    /**
     * Starts as an empty list so initView can bind the adapter before any response arrives; a
     * successful load replaces it with the parsed list.
     */
    List<TireOrderModel> orders = new ArrayList<>();
    private TireOrderAdapter adapter;
    private View titleBar;


    /**
     * Sends the phone number under the "userTel" key to the not-installed-order endpoint on the
     * shop gateway host; the result arrives asynchronously in the anonymous response handler.
     */
    private void loadOrdersByPhone(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("userTel", phone);

        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_not_install_order))
                .params(map)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // optString yields the list as a JSON string, which fastjson then maps
                            // to TireOrderModel items.
                            orders = JSON.parseArray(object.optString("noInstallOrderList"), TireOrderModel.class);
                            // A null or empty result does not replace the adapter data; the
                            // empty-state layout is set instead.
                            if (orders != null && orders.size() > 0) {
                                adapter.setNewData(orders);
                            } else {
                                // The empty view is inflated with no parent, so the adapter
                                // decides its placement.
                                adapter.setEmptyView(LayoutInflater.from(WelcomingOrderListWithPhone.this).inflate(R.layout.platform_widget_empty_view, null));
                            }
                        } catch (JSONException e) {
                            // On malformed JSON the list is left as it was, and the error is
                            // reported to the usability tracker only if that service is
                            // registered.
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        // Only the server message is shown; code and detail are not used.
                        showToast(message);
                    }
                })
                .build().get();
    }

    /**
     * Collapsed, copies at most the first two products into a new list (a null input gives an
     * empty list); expanded, returns the input itself, even if null. Example: five products
     * collapsed give items 0 and 1, expanded give all five.
     */
    private List<ProductInfoModel> limitProducts(List<ProductInfoModel> productList, boolean expanded) {
        List<ProductInfoModel> productInfoModels = new ArrayList<>();
        if (!expanded) {
            if (ObjectUtil.checkNotNull(productList)) {
                for (int i = 0; i < productList.size(); i++) {
                    if (i < 2) {
                        productInfoModels.add(productList.get(i));
                    }
                }
            }
            productList = productInfoModels;
        }
        return productList;
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarView = new TitleBarViews(titleBar);
        titleBarView.titleView.setText("与该手机相关的订单");
        titleBarView.backContainer.setVisibility(View.VISIBLE);

        // Finishes first and then applies the transparent exit transition; the click is tracked
        // last.
        titleBarView.backContainer.setOnClickListener(v -> {
            finish();
            //从透明切换回来
            UiHelper.finishTransparent(WelcomingOrderListWithPhone.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarView.statusBarView, R.color.th_color_white);

    }

    private void initView() {
        orderListView = (RecyclerView) findViewById(R.id.rv_order_list);
        // 首先设置recycleView的布局管理器
        orderListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TireOrderAdapter();
        adapter.setNewData(orders);
        orderListView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcoming_order_with_phone);
        initTitleBar();
        initView();
        String userEncryptTel = getIntent().getExtras().getString("userEncryptTel", "");
        // Falls back to the "phone" extra only when ObjectUtil.checkNull reports the encrypted
        // number as missing.
        if (ObjectUtil.checkNull(userEncryptTel)) {
            userEncryptTel = getIntent().getExtras().getString("phone", "");
        }
        loadOrdersByPhone(userEncryptTel);
    }

    /**
     * Binds one order row: number, formatted price and a nested product list capped by
     * limitProducts unless that order is expanded.
     */
    private class TireOrderAdapter extends BaseQuickAdapter<TireOrderModel, BaseViewHolder> {

        private TireOrderAdapter() {
            super(R.layout.item_phone_order);
        }

        @Override
        protected void convert(BaseViewHolder helper, TireOrderModel item) {
            helper.setText(R.id.tv_orderNo, item.getOrderNo())
                    .setText(R.id.tv_order_price, FormatUtils.formatPrice(Double.valueOf(item.getSumMoney())));
            RecyclerView projectListView = helper.getView(R.id.lv_service_name);
            TextView expandView = helper.getView(R.id.tv_expand);
            // Each bind builds a fresh layout manager and ProjectAdapter for the nested list, so
            // recycled rows never keep another order's products.
            projectListView.setLayoutManager(new LinearLayoutManager(WelcomingOrderListWithPhone.this));
            ProjectAdapter projectAdapter = new ProjectAdapter();
            ArrayList<ProductInfoModel> productList = item.getProductList();
            projectAdapter.setNewData(limitProducts(productList, item.isExpand()));
            projectListView.setAdapter(projectAdapter);

            // The toggle appears only when there are more than two products, which matches the
            // two-item cap in limitProducts.
            if (!ObjectUtil.checkNull(productList) && productList.size() > 2) {
                expandView.setVisibility(View.VISIBLE);
            } else {
                expandView.setVisibility(View.GONE);
            }
            if (item.isExpand()) {
                expandView.setText("收起");
            } else {
                expandView.setText("更多");
            }
            expandView.setOnClickListener(v -> {
                // The flag lives on the model, so it survives view recycling; only this row is
                // rebound, at its current adapter position.
                item.setExpand(!item.isExpand());
                notifyItemChanged(helper.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
