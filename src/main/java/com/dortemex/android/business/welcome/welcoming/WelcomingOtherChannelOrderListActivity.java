/*
 * Lets the user tick orders grouped by channel and attach one phone number to all of them. The
 * channel models come from the "userOrderResult" extra, and each holds its orders in
 * getUserOrderResult. ChannelAdapter draws each channel with a select-all icon and a nested
 * ChannelOrderAdapter for its orders. Ticking an order recomputes the channel flag through
 * refreshChannelState, and ticking a channel pushes its flag to every order through
 * setChannelSelected. An optional "orderNo" extra preselects matching orders once. Confirm checks
 * the phone, then posts the selected ids with the number, and on success returns RESULT_OK and
 * closes.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.adapter.ProjectAdapter;
import com.dortemex.android.business.welcome.welcoming.model.ProductInfoModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeResultModel;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class WelcomingOtherChannelOrderListActivity extends TuhuShopBaseActivity {
    private RecyclerView orderListView;
    /**
     * Replaced in initView by the parcelable list from the intent, which may be null; the null
     * checks below guard that case.
     */
    private List<WelcomeResultModel> results = new ArrayList<>();
    private ChannelAdapter channelAdapter;
    private EditText phoneEdit;
    private ButtonBgUi confirmButton;
    private View titleBar;


    /**
     * Stops with a toast when nothing is selected; otherwise posts a JSON body whose "orderIds"
     * holds the selected ids and whose "userTel" holds the trimmed phone text.
     */
    private void updateOrdersTel() {
        List<String> orderIds = getSelectedOrderIds();
        if (orderIds == null || orderIds.size() == 0) {
            showToast("请选择订单号");
            return;
        }
        JSONObject map = new JSONObject();
        // The cast to Object selects fastjson's put(String, Object), so the list is stored as a
        // value.
        map.put("orderIds", (Object) orderIds);
        map.put("userTel", (Object) phoneEdit.getText().toString().trim());

        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_update_user_tel_by_orders))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        showToast("订单的手机号补全成功");
                        // The result is set before finishing so the calling screen receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        WelcomingOtherChannelOrderListActivity.this.finish();

                        //从透明切换回来
                        UiHelper.finishTransparent(WelcomingOtherChannelOrderListActivity.this);
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }
                })
                .build().postBody(map);
    }

    /**
     * Walks every channel and then its orders, collecting the id of each order whose own flag is
     * set, in display order. Channel flags are not read here, so a channel selection counts only
     * because setChannelSelected copies it to every order.
     */
    private List<String> getSelectedOrderIds() {
        List<String> ids = new ArrayList<>();
        if (results != null) {
            for (WelcomeResultModel model : results) {
                for (WelcomeResultModel orderBean : model.getUserOrderResult()) {
                    if (orderBean.isSelect()) {
                        ids.add(orderBean.getOrderId());
                    }
                }
            }
        }
        return ids;
    }

    /**
     * A single flag for the whole activity that every order row reads. Toggling it in one row
     * changes it for all rows, but only the tapped row is notified, so other rows show the new
     * state when they are next bound.
     */
    private boolean expanded = false;

    /**
     * Collapsed, returns a new list of at most the first two products; expanded, returns the input
     * unchanged. The list must be non-null because size() is called directly.
     */
    private List<ProductInfoModel> limitProducts(List<ProductInfoModel> productList, boolean expanded) {
        List<ProductInfoModel> productInfoModels = new ArrayList<>();
        if (!expanded) {
            for (int i = 0; i < productList.size(); i++) {
                if (i < 2) {
                    productInfoModels.add(productList.get(i));
                }
            }
            productList = productInfoModels;
        }
        return productList;
    }

    private void initListener() {
        // An empty trimmed number and a number rejected by FormatUtils.checkPhone each stop with
        // their own toast. Every branch tracks the click before returning, so each tap is recorded
        // once.
        confirmButton.setOnClickListener(v -> {
            if (phoneEdit.getText().toString().trim().equals("")) {
                showToast("请输入要补全的手机号");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!FormatUtils.checkPhone(phoneEdit.getText().toString().trim())) {
                showToast("请输入合法的手机号");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            updateOrdersTel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Relies on titleBar, which initView assigns, so onCreate must call initView first.
     */
    private void initTitleBar() {
        TitleBarViews titleBarView = new TitleBarViews(titleBar);
        titleBarView.titleView.setText("请选择订单并补全手机号");
        titleBarView.backContainer.setVisibility(View.VISIBLE);

        titleBarView.backContainer.setOnClickListener(v -> {
            finish();
            //从透明切换回来
            UiHelper.finishTransparent(WelcomingOtherChannelOrderListActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarView.statusBarView, R.color.th_color_white);

    }

    private void initView() {
        titleBar = findViewById(R.id.view_title_bar_ref);
        orderListView = (RecyclerView) findViewById(R.id.lv_order_list);
        confirmButton = (ButtonBgUi) findViewById(R.id.bt_ok);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // Each element is a channel model whose getUserOrderResult list holds the orders shown
        // under it.
        results = getIntent().getParcelableArrayListExtra("userOrderResult");
        orderListView.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new ChannelAdapter();
        channelAdapter.setNewData(results);
        orderListView.setAdapter(channelAdapter);
    }

    /**
     * 跳转过来时传入的orderNo
     */
    private String orderNo = "";

    /**
     * Orders that already received the default selection from orderNo.
     */
    private final Set<WelcomeResultModel> preselectedOrders =
            Collections.newSetFromMap(new IdentityHashMap<WelcomeResultModel, Boolean>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome_other_channle_order_list);
        SoftKeyboardAssist.assistActivity(this);

        // A missing extra is turned into "", so the isEmpty check while binding orders never meets
        // null.
        Intent intent = getIntent();
        if (intent != null) {
            orderNo = intent.getStringExtra("orderNo");
        }
        if (orderNo == null) {
            orderNo = "";
        }
        // initView runs before initTitleBar because it looks up the title bar view that
        // initTitleBar wraps.
        initView();
        initTitleBar();
        initListener();
    }

    /**
     * Adapter for the orders of a single channel; position is that channel's index in results,
     * fixed when the adapter is built and used to refresh the channel's select-all state.
     */
    private class ChannelOrderAdapter extends BaseQuickAdapter<WelcomeResultModel, BaseViewHolder> {
        private int position;

        private ChannelOrderAdapter(int position) {
            super(R.layout.item_other_channel_order);
            this.position = position;
        }

        @Override
        protected void convert(BaseViewHolder helper, WelcomeResultModel item) {
            RecyclerView projectListView = helper.getView(R.id.lv_service_name);
            LinearLayout moreView = helper.getView(R.id.ll_more);
            TextView expandView = helper.getView(R.id.tv_expand);
            ImageView arrowView = helper.getView(R.id.arrow);
            ImageView imgView = helper.getView(R.id.iv_select_order);
            helper.setText(R.id.tv_orderNo, item.getOrderNo());
            // Substring match, not equality. It is applied only once per order.
            if (!orderNo.isEmpty() && item.getOrderNo().contains(orderNo) && preselectedOrders.add(item)) {
                //包含外部传来的orderNo，则设置默认选中
                item.setSelect(true);
                // A channel whose orders are all preselected switches its own flag;
                // refreshChannelState posts that row's refresh rather than notifying inside the
                // current bind.
                refreshChannelState(position);
            }
            helper.setText(R.id.tv_order_price, FormatUtils.formatPrice(item.getSumMoney()));
            projectListView.setLayoutManager(new LinearLayoutManager(WelcomingOtherChannelOrderListActivity.this));
            ProjectAdapter projectAdapter = new ProjectAdapter();
            projectAdapter.setNewData(limitProducts(item.getProductList(), expanded));
            projectListView.setAdapter(projectAdapter);
            // The icon is redrawn from the model flag on every bind, so it always matches the
            // selection state.
            imgView.setImageResource(item.isSelect() ? R.drawable.business_welcome_cb_choose_blue : R.drawable.business_welcome_rb_uncheck);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Flips this order, rebinds every order in the channel, then recomputes
                    // whether the whole channel now counts as selected.
                    item.setSelect(!item.isSelect());
                    notifyDataSetChanged();
                    refreshChannelState(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The more/collapse row is hidden when the order has two or fewer products, since
            // nothing would be cut off.
            if (item.getProductList().size() <= 2) {
                moreView.setVisibility(View.GONE);
            } else {
                moreView.setVisibility(View.VISIBLE);
            }
            if (expanded) {
                expandView.setText("收起");
                arrowView.setImageResource(R.drawable.business_welcome_arraw_up);
            } else {
                expandView.setText("更多");
                arrowView.setImageResource(R.drawable.business_base_arraw_down);
            }
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Flips the activity-wide flag, but only this row is rebound now.
                    expanded = !expanded;
                    notifyItemChanged(helper.getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }


    /**
     * True when every order in the channel is selected; a channel with no orders, or a null
     * results list, also gives true. Example: three orders with two ticked gives false.
     */
    private boolean isChannelAllSelected(int posittion) {
        if (results != null) {
            for (WelcomeResultModel model : results.get(posittion).getUserOrderResult()) {
                if (!model.isSelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies one flag to every order of the channel at position; the channel model's own flag is
     * set by the caller.
     */
    private void setChannelSelected(boolean selected, int position) {
        if (results != null) {
            for (WelcomeResultModel model : results.get(position).getUserOrderResult()) {
                model.setSelect(selected);
            }
        }
    }

    /**
     * Acts only when the computed state differs from the stored flag. The posted refresh rebinds
     * the channel row, whose order rows may call here again, and by then the flags match, so the
     * refreshes stop.
     */
    private void refreshChannelState(int position) {
        if (isChannelAllSelected(position) != results.get(position).isSelect()) {
            // The check is computed again here rather than reused from the comparison.
            results.get(position).setSelect(isChannelAllSelected(position));
            // 使用post延迟刷新
            post(new Runnable() {
                @Override
                public void run() {
                    channelAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Binds one channel row: its name with a channel suffix, a select-all icon and a nested list
     * of its orders.
     */
    private class ChannelAdapter extends BaseQuickAdapter<WelcomeResultModel, BaseViewHolder> {

        private ChannelAdapter() {
            super(R.layout.item_other_channel);

        }

        @Override
        protected void convert(BaseViewHolder helper, WelcomeResultModel item) {
            helper.setText(R.id.tv_channel_name, item.getChannelName() + "渠道的订单");
            // A fresh order adapter is made on every bind, carrying this row's current position
            // for the refreshChannelState calls it makes.
            ChannelOrderAdapter adapter = new ChannelOrderAdapter(helper.getAdapterPosition());
            RecyclerView orderListView = helper.getView(R.id.lv_channel_order);
            orderListView.setLayoutManager(new LinearLayoutManager(WelcomingOtherChannelOrderListActivity.this));
            adapter.setNewData(item.getUserOrderResult());
            orderListView.setAdapter(adapter);
            ImageView imgView = helper.getView(R.id.iv_select_channel);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Toggles the channel, copies the new flag to all its orders, then rebinds
                    // this row and the nested list so both icons update.
                    item.setSelect(!item.isSelect());
                    setChannelSelected(item.isSelect(), helper.getAdapterPosition());
                    notifyItemChanged(helper.getAdapterPosition());
                    adapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            imgView.setImageResource(item.isSelect() ? R.drawable.business_welcome_cb_choose_blue : R.drawable.business_welcome_rb_uncheck);
        }
    }
}
