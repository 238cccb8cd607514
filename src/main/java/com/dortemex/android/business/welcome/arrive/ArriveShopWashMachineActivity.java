/*
 * Lists the orders that can be linked to one store-arrival record (recId) and lets the user open,
 * bind, unbind or start a stock task for each. initViews injects the Intent extras and finds the
 * list view, and bindListener then builds the adapter on that view, so bindListener depends on
 * initViews having run. initData calls refresh, which waits 500 ms and then fetches the list; the
 * response's bindable and non-bindable orders are merged into one list on the adapter. Child-view
 * taps are routed by view id, and the bind, unbind and stock requests update the tapped row or
 * reload the whole list. The adapter's data list and its selectPosition are the state that these
 * callbacks share.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopOrderAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderOperateModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderModel;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.util.OrderDispatchHelper;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@Route(path = "/welcome/arriveWashMachineList")
public class ArriveShopWashMachineActivity extends RxBaseActivity {


    private TitleBarViews titleBar;
    private RecyclerView orderListView;
    private ArriveShopOrderAdapter orderAdapter;
    /**
     * Not assigned within this class; showLoadingView returns early while it is null.
     */
    public QMUIEmptyView mEmptyView;
    private TextView noOrderView;
    /**
     * When true, showLoadingView skips showing the loading state.
     */
    public boolean viewLoadFinished = false;

    /**
     * Key of the arrival record; it is the list query parameter and the record that orders are
     * bound to or unbound from.
     */
    @Autowired
    String recId;

    /**
     * Enables the car-model mismatch warning before an order's detail page is opened.
     */
    @Autowired
    boolean isCommonRec;

    /**
     * When false, tapping a row's select icon makes no request and only shows lockMessage, if
     * there is one.
     */
    @Autowired
    boolean bayNumberEditOrder; // 是否可以勾选订单

    @Autowired
    String lockMessage; // 锁定时的 点击勾选按钮的 toast 提示

    @Override
    public void bindListener() {

        // The adapter only exists from here on, so every handler below relies on bindListener
        // having run.
        orderAdapter = new ArriveShopOrderAdapter();
        orderAdapter.bindToRecyclerView(orderListView);
        orderListView.setAdapter(orderAdapter);

        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_orderNo) {
            onClickTrack("orderNo_click","订单卡片 - 单号点击");
            // The warning only appears when the row's first tag has code "CarMismatch"; tags after
            // the first are not checked. The detail page opens only after the dialog is confirmed.
            if (isCommonRec && orderAdapter.getData() != null && position < orderAdapter.getData().size() && orderAdapter.getData().get(position).getTags() != null && orderAdapter.getData().get(position).getTags().size() > 0 && "CarMismatch".equals(orderAdapter.getData().get(position).getTags().get(0).getCode())) {
                THDialogHelper.showOneButtonDialog(ArriveShopWashMachineActivity.this,
                        "提示",
                        "订单车型与到店记录车型不匹配，请确认后施工",
                        "确认",
                        false,
                        baseDialog -> {
                            baseDialog.dismiss();
                            // The list may have been reloaded while the dialog was open, so the
                            // position is checked against the current data again.
                            if (orderAdapter.getData() != null && position < orderAdapter.getData().size()) {
                                JumpHelper.jumpOrderDetail(orderAdapter.getData().get(position).getOrderNo());
                            }
                        });
            } else {
                if (orderAdapter.getData() != null && position < orderAdapter.getData().size()) {
                    JumpHelper.jumpOrderDetail(orderAdapter.getData().get(position).getOrderNo());
                }
            }

        } else if (view.getId() == R.id.iv_select) {
            if (bayNumberEditOrder) {
                if (orderAdapter == null || orderAdapter.getData() == null || position >= orderAdapter.getData().size()) {
                    return;
                }

                ArriveShopOrderModel orderModel = orderAdapter.getData().get(position);
                // Rows not marked enabled (those parsed from unableBindList) ignore select taps.
                if(!orderModel.isEnable()){
                    return;
                }
                if (!orderModel.isBind()) { //  是绑定
                    onClickTrack("bind_order_click","勾选关联订单");
                }
                // Tapping the selected row again only clears the selection. Tapping any other row
                // selects it and sends the request at once. For example, with selectPosition -1
                // and row 2 already bound, the tap sets selectPosition to 2 and calls
                // unBindOrder(2).
                if (orderAdapter.selectPosition == position) {
                    //取消勾选
                    orderAdapter.selectPosition = -1;
                } else {
                    orderAdapter.selectPosition = position;
                    if (orderModel.isBind()) { //  是解绑
                        unBindOrder(orderAdapter.selectPosition);
                    } else { // 是绑定，在勾选的时候进行绑定
                        bindOrder(orderAdapter.selectPosition);
                    }
                }

            } else {
                if (!TextUtils.isEmpty(lockMessage)) {
                    showToast(lockMessage);
                }
            }
        }else if (view.getId() == R.id.tv_begin_order_stock) {
            // beginOrderStock runs from the listener passed with the confirm label; no listener is
            // given for cancel.
            showMsgDialog("提示", "请确认发起备货任务", "确认", "取消", (dialog, which) -> {
                beginOrderStock(position);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }, null);
        }
    }

    /**
     * 发起备货任务
     * @param position
     */
    private void beginOrderStock(int position) {
        if (orderAdapter.getData() != null && position < orderAdapter.getData().size()) {
            // The row's stock button is disabled before the request is sent so it cannot be tapped
            // twice; the failure path and a createSuccess of false turn it back on.
            orderAdapter.getData().get(position).setOrderStockEnable(false);
            orderAdapter.notifyItemChanged(position);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderAdapter.getData().get(position).getOrderId());
            IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
            // If the welcome service is not available, the body is sent with orderId only and
            // without shopId.
            if (welcomeService != null) {
                jsonObject.put("shopId", welcomeService.getShopId());
            }
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.welcome_create_order_stock_task))
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int errorCode, String msg, String traceId) {
                            showMsgDialog("提示", msg, "确定", "", (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }, null);
                            // The request is asynchronous, so the row is only re-enabled if the
                            // position still exists in the list.
                            if (position >= 0 && position < orderAdapter.getData().size()) {
                                orderAdapter.getData().get(position).setOrderStockEnable(true);
                                orderAdapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void success(String response) {
                            if (position < 0 || position >= orderAdapter.getData().size()) {
                                return;
                            }
                            try {
                                org.json.JSONObject object = new org.json.JSONObject(response);
                                // When createSuccess is true, the returned status and statusValue
                                // are stored and the button stays disabled. Otherwise the server's
                                // message is shown and the button is re-enabled.
                                if (object.optBoolean("createSuccess")) {
                                    int status = object.optInt("status");
                                    String statusDisplay = object.optString("statusValue");
                                    orderAdapter.getData().get(position).setOrderStockStatus(status);
                                    orderAdapter.getData().get(position).setOrderStockStatusDisplay(statusDisplay);
                                    orderAdapter.getData().get(position).setOrderStockEnable(false);
                                } else {
                                    showMsgDialog("提示", object.optString("message"));
                                    orderAdapter.getData().get(position).setOrderStockEnable(true);
                                }
                                orderAdapter.notifyItemChanged(position);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                                }
                            }
                        }
                    })
                    .build().postBody(jsonObject);
        }
    }

    public void bindOrder(int position) {
        // Positions past the end of the list are ignored.
        if (position >= orderAdapter.getData().size()) {
            return;
        }
        orderAdapter.selectPosition = position;
        String orderId = orderAdapter.getData().get(position).getOrderId();
        // On success the row is marked bound, the selection is cleared, and the dispatch check
        // follows; that check's callback reloads the list through onBindRefresh.
        OrderDispatchHelper.bindRecId(this, orderId, recId, 0, null, (bindSuccess, needCheckDispatch) -> {
            if (bindSuccess) {
                // 绑定成功
                orderAdapter.getData().get(position).setBind(true);
                orderAdapter.setSelectPosition(-1);
                OrderDispatchHelper.afterBindRecIdCheckDispatch(ArriveShopWashMachineActivity.this, orderId, recId, needCheckDispatch, this::onBindRefresh);
            }
        },"到店记录");
    }

    /**
     * The result is ignored; the list is reloaded in every case.
     */
    private void onBindRefresh(Boolean result) {
        refresh();
    }

    public void unBindOrder(int position) {
        if (orderAdapter.getData() == null || position >= orderAdapter.getData().size()) {
            return;
        }
        orderAdapter.selectPosition = position;
        String orderId = orderAdapter.getData().get(position).getOrderId();
        // The request is only made when ObjectUtil.checkNotNull accepts both ids; otherwise
        // nothing is sent and the row stays selected.
        if (ObjectUtil.checkNotNull(orderId) && ObjectUtil.checkNotNull(recId)) {
            // The first callback handles a successful unbind. The second receives an operation
            // model, which may ask for a reload.
            WelcomeReceiveHelper.getInstance().unBindOrder(this, orderId, recId, () -> {
                onUnbindSuccess(position);
            }, model -> onOrderOperated(model));
        }
    }

    private void onUnbindSuccess(int position) {
        // If the list changed and the position no longer exists, the selection is cleared and the
        // list is reloaded.
        if (position < 0 || position >= orderAdapter.getData().size()) {
            orderAdapter.setSelectPosition(-1);
            refresh();
            return;
        }
        // The bind flag is toggled rather than set to false, and the toast follows the new value.
        // For example, a bound row becomes unbound and shows "取消关联成功".
        orderAdapter.getData().get(position).setBind(!orderAdapter.getData().get(position).isBind());
        ToastUtil2.getInstance().showCommonToast(this, orderAdapter.getData().get(position).isBind() ? "关联成功" : "取消关联成功");
        orderAdapter.setSelectPosition(-1);
        refresh();
    }

    private void onOrderOperated(ArriveShopOrderOperateModel model) {
        // Only the operation "REFRESH" triggers a reload; any other value is ignored.
        if (TextUtils.equals(model.getOperate(), "REFRESH")) {
            refresh();
        }
    }

    @Override
    public void initData() {
        // The first load uses the same delayed path as later reloads.
        refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_welcome_layout_washingmachine;
    }

    @Override
    public void initViews(Context mContext, View view) {
        // Fills recId, isCommonRec, bayNumberEditOrder and lockMessage from the Intent; they must
        // be set before the first fetch reads recId.
        ARouter.getInstance().inject(this);

        initDefaultTitleBar(getResources().getString(R.string.welcome_washing_machine_order_list_title), "", null);

        orderListView = findViewById(R.id.rv_order_list);
        orderListView.setLayoutManager(new LinearLayoutManager(this));

        noOrderView = findViewById(R.id.tv_no_order);

    }

    @Override
    public void showLoadingView() {
        if (mEmptyView == null) {
            return;
        }
        if (!viewLoadFinished) {
            mEmptyView.setLoadingShowing(true);
            mEmptyView.show();
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        exit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void exit() {
        finishTransparent();
    }

    public void initDefaultTitleBar(String title, String secondTitle, View.OnClickListener listener) {
        // The title bar wraps the included layout view, and its back area finishes the activity
        // through onBackClick.
        titleBar = new TitleBarViews(findViewById(R.id.view_title_bar_ref));
        titleBar.titleView.setText(title);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(this::onBackClick);
        // With an empty second title, the right-hand text is hidden; initViews passes "", so it is
        // always hidden here.
        if (TextUtils.isEmpty(secondTitle)) {
            titleBar.tvText.setVisibility(View.GONE);
        } else {
            titleBar.tvText.setTextSize(16);
            titleBar.tvText.setText(secondTitle);
            if (listener != null) {
                titleBar.tvText.setOnClickListener(listener);
            }
        }
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    /**
     * 刷新页面
     */
    private void refresh() {
        // Each call posts its own fetch after 500 ms, so several quick calls lead to several
        // requests.
        postDelayed(this::getWashingMachineOrders,500);
    }

    /**
     * 显示订单列表
     *
     * @param list 关联订单列表
     */
    private void showRelatedOrders(List<ArriveShopOrderModel> list) {
        // Only a non-null empty list shows the no-order text. A null list goes to the else branch;
        // getWashingMachineOrders always passes a non-null list.
        if (list != null && list.isEmpty()) {
            noOrderView.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
        } else {
            noOrderView.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
            orderAdapter.setNewData(list);
        }
    }

    public void getWashingMachineOrders() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("recId",recId);
        THHttpPlatFormRequest.builder(this,AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_shop_get_wash_car_list))
                .params(map)
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String msg, String traceId) {
                        // The load-failed layout replaces the list only when nothing has been
                        // loaded yet. If rows are already shown they stay visible, and only the
                        // toast appears.
                        if (orderAdapter.getData().size() == 0) {
                            orderAdapter.setEmptyView(R.layout.layout_arrive_info_load_faile);
                            noOrderView.setVisibility(View.GONE);
                            orderListView.setVisibility(View.VISIBLE);
                            orderAdapter.notifyDataSetChanged();
                        }
                        showToast(msg);
                    }

                    @Override
                    public void success(String response) {
                        try {
                            org.json.JSONObject responseObj = new org.json.JSONObject(response);
                            List<ArriveShopOrderModel> mDatas = JSON.parseArray(responseObj.optString("enableBindList"),ArriveShopOrderModel.class);
                            List<ArriveShopOrderModel> unableBindList = JSON.parseArray(responseObj.optString("unableBindList"), ArriveShopOrderModel.class);
                            // A null parse result for either key is replaced by an empty list so
                            // that the merge below always works.
                            if (mDatas == null) {
                                mDatas = new ArrayList<>();
                            }
                            if (unableBindList == null) {
                                unableBindList = new ArrayList<>();
                            }
                            // Only orders from enableBindList are marked enabled; orders from
                            // unableBindList keep the enable value they were parsed with.
                            for (ArriveShopOrderModel arriveShopOrderModel : mDatas) {
                                arriveShopOrderModel.setEnable(true);
                            }
                            // Bindable orders come first. For example, 2 bindable and 1
                            // non-bindable order fill positions 0 and 1 with the bindable ones and
                            // position 2 with the other.
                            List<ArriveShopOrderModel> tempList = new ArrayList<>();
                            tempList.addAll(mDatas);
                            tempList.addAll(unableBindList);
                            showRelatedOrders(tempList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                })
                .build().get();
    }
}
