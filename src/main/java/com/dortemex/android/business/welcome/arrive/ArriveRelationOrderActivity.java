/*
 * Shows the orders that can be linked to one reception record and lets the user link or unlink
 * each one. Each resume fetches the list by GET, flags the entries from enableList, and puts them
 * before the unableList entries in the shared orderList. That list backs the adapter and drives
 * the empty view, the bottom bar and the bound-count text. Tapping an enabled item's check box
 * posts a bind or unbind request, and the list is fetched again whether the request succeeds or
 * fails. The title bar's right-hand text and the empty view's button open a manual search screen
 * for the same recId.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArrivePreCheckRelationOrderAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArrivePrecheckOrdersForBindModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@Route(path = "/businessWelcome/bindRelationOrder")
public class ArriveRelationOrderActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private View titleBarView;
    private RecyclerView recyclerView;
    private THButton confirmButton;
    private THTextView selectNumTextView;
    private THEmptyView emptyView;
    private ImageView buttonShadow;
    private LinearLayout bottomButtonLayout;

    private ArrivePreCheckRelationOrderAdapter adapter;
    /**
     * Reception id sent with every request in this class; it keeps this default when the intent
     * has no extras or no "recId" key.
     */
    private String recId = "";
    /**
     * Holds enabled orders first, then disabled ones. It is handed to the adapter, so the click
     * positions the adapter reports are used as indexes into this list.
     */
    private List<ArrivePrecheckOrdersForBindModel> orderList = new ArrayList<>();

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the confirm button registers this listener. Binding is already sent to the server
        // on each check box tap, so confirming just closes the page.
        int viewId = v.getId();
        if (viewId == R.id.tb_aaro_confirm) {
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_relation_order);
        initView();
        // Must run after initView, which looks up titleBarView, the view this method wraps.
        initTitleBar();
        // bundle 参数初始化
        initIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded after returning from the search screen
        // that openRelationSearch starts.
        getOrderList();
    }

    /**
     * 手动输入搜索
     */
    private void openRelationSearch() {
        Intent intent = new Intent(this, ArriveRelationOrderSearchActivity.class);
        intent.putExtra("recId", recId);
        intent.putExtra("bindWay", 5);
        startActivity(intent);
        openTransparent();
    }

    /**
     * 绑定或解绑订单请求
     */
    private void bindOrUnbindOrder(boolean bind, String orderId) {
        // The body carries recId and orderId; the bind flag only chooses which endpoint path
        // string resource is appended to the gateway host.
        JSONObject parms = new JSONObject();
        parms.put("recId", recId);
        parms.put("orderId", orderId);
        int textId = bind ? R.string.welcome_precheck_bind : R.string.welcome_precheck_unbind;
        // Shows a loading indicator while posting. Both callbacks reload the list, so the check
        // boxes follow the server's state even when the request fails.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(textId))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        getOrderList();
                    }

                    @Override
                    public void failed(int responseCode, String responseMsg, String responseExtra) {
                        // The toast title names the attempted action, for example "关联失败" when bind
                        // was true.
                        THToast.getInstance().showFailIconTHToast(ArriveRelationOrderActivity.this, bind ? "关联失败" : "取消关联失败", responseMsg);
                        getOrderList();
                    }
                }).build().postBody(parms);
    }

    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recId = bundle.getString("recId", "");
        }
    }

    private void initTitleBar() {
        // Wraps the included title bar layout. The back area closes the page and the right-hand
        // text opens manual search.
        TitleBarViews titleBarViews = new TitleBarViews(this.titleBarView);
        titleBarViews.titleView.setText("选择需要关联的订单");
        titleBarViews.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleBarViews.titleView.setTextColor(getResources().getColor(R.color.gray700));
        titleBarViews.lineView.setVisibility(View.GONE);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
                    this.finishTransparent();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
        titleBarViews.backButton.setColorFilter(ColorPalette.getInstance().getGray700());
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setTextColor(getResources().getColor(R.color.gray700));
        titleBarViews.tvText.setText("手动关联");
        titleBarViews.tvText.setOnClickListener(v -> {
                    this.openRelationSearch();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
        // Colours the status bar area white to match the title bar.
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.white100, true);
    }

    private void initView() {
        titleBarView = findViewById(R.id.view_aaro_title_bar_ref);
        recyclerView = findViewById(R.id.rv_aaro_order_list);
        confirmButton = findViewById(R.id.tb_aaro_confirm);
        selectNumTextView = findViewById(R.id.tv_aaro_select_num);
        emptyView = findViewById(R.id.ev_aaro_empty);
        buttonShadow = findViewById(R.id.iv_aaro_button_shadow);
        bottomButtonLayout = findViewById(R.id.ll_aaro_bottom_button);
        confirmButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ArrivePreCheckRelationOrderAdapter();
        recyclerView.setAdapter(adapter);

        // Child clicks are matched by view id. Each branch checks the position against orderList
        // before indexing, which guards against positions that no longer exist after a reload.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.cbv_lapcroi_check_box) {
                    // Only entries that came from enableList can be toggled. The request asks for
                    // the opposite of the current state, so tapping a bound order sends an unbind
                    // request.
                    if (ObjectUtil.checkNotNull(orderList) && position < orderList.size() && orderList.get(position).isEnable()) {
                        ArrivePrecheckOrdersForBindModel data = orderList.get(position);
                        bindOrUnbindOrder(!data.isBind(), data.getOrderId());
                    }
                } else if (viewId == R.id.ll_lapcroi_order_no_view) {
                    if (ObjectUtil.checkNotNull(orderList) && position < orderList.size()) {
                        // Opens the order detail by orderNo, whether or not the order is enabled.
                        JumpHelper.jumpOrderDetail(orderList.get(position).getOrderNo());
                    }
                }
            }
        });
    }

    /**
     * Fetches by GET without a loading indicator. For example, enableList with two orders (one of
     * them bound) plus an unableList with one order gives a list of three, with the first two
     * enabled and a count of 1.
     */
    public void getOrderList() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_precheck_orders_for_bind))
                .params(params)
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(response);
                            List<ArrivePrecheckOrdersForBindModel> enableList = JSON.parseArray(object.optString("enableList"), ArrivePrecheckOrdersForBindModel.class);
                            List<ArrivePrecheckOrdersForBindModel> unableList = JSON.parseArray(object.optString("unableList"), ArrivePrecheckOrdersForBindModel.class);
                            // Guards against orderList having been set to null before it is
                            // refilled.
                            if (orderList == null) {
                                orderList = new ArrayList<>();
                            }
                            // Cleared before refilling so that orders from the previous response
                            // do not remain in the list.
                            orderList.clear();
                            if (ObjectUtil.checkNotNull(enableList)) {
                                for (ArrivePrecheckOrdersForBindModel arrivePrecheckOrdersForBindModel : enableList) {
                                    // Only enableList entries are flagged here; unableList entries
                                    // keep whatever enable value they were parsed with.
                                    arrivePrecheckOrdersForBindModel.setEnable(true);
                                }
                                orderList.addAll(enableList);
                            }
                            if (ObjectUtil.checkNotNull(unableList)) {
                                orderList.addAll(unableList);
                            }
                            // This flag switches between the empty view and the list's bottom bar
                            // with its shadow.
                            boolean hasData = ObjectUtil.checkNotNull(orderList);
                            emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
                            // The empty view's button is set again on every successful fetch and
                            // opens the same manual search as the title bar.
                            emptyView.setButton("手动关联", v -> {
                                openRelationSearch();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                            bottomButtonLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
                            buttonShadow.setVisibility(hasData ? View.VISIBLE : View.GONE);
                            adapter.setNewData(orderList);
                            // Counts bound orders across both enabled and disabled entries.
                            int selectNumber = 0;
                            if (hasData) {
                                for (ArrivePrecheckOrdersForBindModel model : orderList) {
                                    if (model.isBind()) {
                                        selectNumber = selectNumber + 1;
                                    }
                                }
                            }
                            // The count is formatted into a string resource that is then parsed as
                            // HTML.
                            selectNumTextView.setText(Html.fromHtml(getResources().getString(R.string.business_welcome_precheck_bind_order_number, String.valueOf(selectNumber))));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            //CodeError上报
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int responseCode, String responseMsg, String responseExtra) {
                        // On failure only a toast is shown; the list and views are left unchanged.
                        showToast(responseMsg);
                    }
                }).build().get();
    }
}
