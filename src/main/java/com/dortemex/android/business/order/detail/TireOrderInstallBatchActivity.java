/*
 * Shows one customer's orders awaiting installation and lets shop staff select them, dispatch
 * employees, start installation in one request, or open a feedback page. onCreate wires the views,
 * seeds the selection with the intent's orderNo, builds the adapter with its header, fills that
 * header from intent extras, then fetches the orders. Selection lives in two places that must
 * agree: each item's select flag and the selectedOrderNos list, which refreshSelection pushes onto
 * items whose msg list is empty. selectAllAllowed stops code-driven changes to the select-all box
 * from re-running the bulk selection. Feedback goes through a status request, then a function
 * switch that picks a Flutter or a native page.
 */
package com.dortemex.android.business.order.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.TireOrderBatchInstallAdapter;
import com.dortemex.android.business.order.detail.model.FeedBackStatusModel;
import com.dortemex.android.business.order.detail.model.OrderInstallItem;
import com.dortemex.android.business.order.employeeDispatch.DispatchEmployeeDialog;
import com.dortemex.android.business.order.employeeDispatch.listener.DispatchEmployeeCallback;
import com.dortemex.android.business.order.employeeDispatch.listener.dispatchEmployeeCallbackData;
import com.dortemex.android.business.order.feedback.TireOrderQuestionFeedbackActivityV2;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger2;

@Route(path = "/order/installBatch")
public class TireOrderInstallBatchActivity extends TuhuShopBaseActivity {

    private RecyclerView recyclerView;
    // 顶部标题栏
    private View titleBarView;

    private TextView tvTitle;
    private TextView batchDispatchView;
    private TextView batchInstallView;
    private CheckBox cbAllSelect;
    private TireOrderBatchInstallAdapter adapter;
    private TextView tvUsername;
    private TextView tvPhone;
    private TextView tvCarNo;
    // 车型信息
    private TextView tvCarInfo;
    /**
     * Request code checked in onActivityResult; a matching RESULT_OK closes this screen.
     */
    private final int requestCodeInstall = 1001;

    /**
     * Orders from the last successful load. Each response replaces the whole list, and
     * setAllSelected and the report click read it.
     */
    private List<OrderInstallItem> orderList = new ArrayList<>();

    // 是否可以全选
    private boolean selectAllAllowed = true;

    private Animation pushTopInAnimation;
    private LinearLayout llBottom;

    // 选中的订单号集合
    private List<String> selectedOrderNos = new ArrayList<>();
    /**
     * Key of the function switch that decides whether feedback opens the Flutter page at
     * NOT_ADAPTATION_FEEDBACK_PATH or the native feedback activity.
     */
    private static String NO_ADAPTATION_FEEDBACK_SWITCH_KEY = "no-adaptation-feedback-switch";
    private static final String NOT_ADAPTATION_FEEDBACK_PATH = "/th_flutter_router/businessOrder/notAdaptationFeedBack";


    /**
     * Applies the select-all box state only to items with an empty msg list and leaves the others
     * as they were. It then rebuilds selectedOrderNos from scratch out of every item that ends up
     * selected, so no stale numbers remain. Unchecking the box therefore empties the list, and
     * refreshSelection reports a count of 0.
     */
    private void setAllSelected(boolean isChecked) {
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getMsg().isEmpty()) {
                orderList.get(i).setSelect(isChecked);
            }
        }
        adapter.setNewData(orderList);

        selectedOrderNos.clear();
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).isSelect()) {
                selectedOrderNos.add(orderList.get(i).getOrderNo());
            }
        }
        refreshSelection();
    }

    /**
     * Posts the selected order numbers as the single string the adapter builds, plus the shop id
     * when the order service is registered. On success the screen returns RESULT_OK to its caller
     * and closes. On failure only the server message is shown, and the selection stays as it was.
     */
    private void submitInstall() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("OrderNos", adapter.getSelectOrderNo());
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            hashMap.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }

        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_MutiMakeOrderInstalling);
        THHttpPlatFormRequest.builder(this, api).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String response) {
                Logger2.e("开始安装成功");
                setResult(RESULT_OK);
                finishTransparent();
            }

            @Override
            public void failed(int code, String message, String detail) {
                showToast(message);
            }
        }).build().postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, hashMap));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks the select-all box only when every adapter item is selected; it never unchecks it.
     * The caller has already cleared selectAllAllowed, so this setChecked does not reach
     * setAllSelected, and the flag is restored afterwards. With an empty list, the count 0 equals
     * the size 0 and the box is checked.
     */
    private void updateSelectAllState() {
        int count = 0;
        List<OrderInstallItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                count++;
            }
        }
        if (count == data.size()) {
            cbAllSelect.setChecked(true);
        }
        selectAllAllowed = true;
    }

    /**
     * Keeps selectedOrderNos in step with one toggled item. The flag is cleared first so that
     * unchecking the select-all box here does not fire setAllSelected(false) and wipe the other
     * selections. A deselected item is removed from the list, and a selected one is added only if
     * absent. For example, with [A] selected, selecting B gives [A, B] and then deselecting A
     * gives [B].
     */
    private void onItemSelectChanged(OrderInstallItem item) {
        selectAllAllowed = false;
        if (!item.isSelect()) {
            cbAllSelect.setChecked(false);
            selectAllAllowed = true;
            selectedOrderNos.remove(item.getOrderNo());
        } else {
            updateSelectAllState();
            if (!selectedOrderNos.contains(item.getOrderNo())) {
                selectedOrderNos.add(item.getOrderNo());
            }
        }
        // Re-applies the list to the items and updates the count label and the install button.
        refreshSelection();
    }

    /**
     * Writes into the header views created in initRecyclerView, so it must run after that. The
     * masked phone number wins over the raw one; when neither passes checkNotNull, the phone view
     * keeps its layout text. An empty plate or car info shows "--".
     */
    private void showUserInfo() {

        String intentUsername = getIntent().getExtras().getString("username", "");
        tvUsername.setText(intentUsername);

        String intentPhone = getIntent().getExtras().getString("phone", "");
        String intentUserMaskTel = getIntent().getExtras().getString("userMaskTel", "");
        if (ObjectUtil.checkNotNull(intentUserMaskTel)) {
            tvPhone.setText(intentUserMaskTel);
        } else if (ObjectUtil.checkNotNull(intentPhone)) {
            tvPhone.setText(intentPhone);
        }

        String intentCarNo = getIntent().getExtras().getString("carNo", "");
        tvCarNo.setText(TextUtils.isEmpty(intentCarNo) ? "--" : intentCarNo);

        String intentCarInfo = getIntent().getExtras().getString("carInfo", "");
        tvCarInfo.setText(TextUtils.isEmpty(intentCarInfo) ? "--" : intentCarInfo);
    }

    /**
     * Requests this customer's pending orders. recId and orderId are sent only when present and
     * userId is always sent. userTel falls back to the "phone" extra when the userTel extra is
     * missing.
     */
    private void loadDispatchInfo() {
        Map<String, String> hashMap = new HashMap<>();

        String recId = getIntent().getStringExtra("recId");
        String orderId = getIntent().getStringExtra("orderId");
        if (ObjectUtil.checkNotNull(recId)) {
            hashMap.put("recId", recId);
        }

        if (ObjectUtil.checkNotNull(orderId)) {
            hashMap.put("orderId", orderId);
        }

        hashMap.put("userId", getIntent().getStringExtra("userId"));

        String userTel = getIntent().getStringExtra("userTel");
        if (ObjectUtil.checkNotNull(userTel)) {
            hashMap.put("userTel", getIntent().getStringExtra("userTel"));
        } else {
            hashMap.put("userTel", getIntent().getStringExtra("phone"));
        }

        String api = getApi(AppConfig.getShopGateWayHost(), R.string.order_receive_order_dispatch_info);
        THHttpPlatFormRequest.builder(this, api)
                .params(hashMap).response(new THHttpPlatFormResponse<List<OrderInstallItem>>() {
            @Override
            public void success(List<OrderInstallItem> response) {
                // A null body leaves the current list and views untouched.
                if (response == null) {
                    return;
                }
                // The response replaces orderList, so later reads of orderList and setAllSelected
                // work on the loaded orders.
                orderList = response;
                tvTitle.setText("该用户名下，共找到" + orderList.size() + "笔待安装订单");
                for (OrderInstallItem orderInstallItem : orderList) {
                    // Joins the item's msg lines into a numbered block used as its reason text.
                    // For example, ["no stock", "unpaid"] becomes "1.no stock\n2.unpaid\n", and an
                    // empty msg gives an empty reason.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < orderInstallItem.getMsg().size(); i++) {
                        sb.append((i + 1)).append(".").append(orderInstallItem.getMsg().get(i)).append("\n");
                    }
                    orderInstallItem.setReason(sb.toString());
                }

                adapter.setNewData(orderList);
                // Re-applies pre-selected order numbers, such as the intent's orderNo, to the new
                // items and updates the count.
                refreshSelection();
                // The bottom action bar slides in only when at least one order came back.
                if (orderList.size() > 0) {
                    llBottom.setVisibility(View.VISIBLE);
                    llBottom.startAnimation(pushTopInAnimation);
                }
            }

            @Override
            public void failed(int code, String message, String detail) {
                showToast(message);
            }
        }).build().get();

        // Runs on the data the adapter holds once the request has been issued, so the label and
        // install button state are set whatever the response.
        refreshSelection();
    }

    /**
     * Asks the server whether feedback is allowed for the order and picks a feedback mark from the
     * answer. If feedback is not allowed, the returned reason is shown. If duty is assigned, an
     * uploaded image gives mark 2 and no image means feedback is refused. If no duty is assigned,
     * an uploaded image gives mark 1 and no image gives mark 0.
     */
    private void checkFeedbackStatus(String orderId, String orderNo) {
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            json.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        // The fastjson JSONObject implements Map, which lets it be passed to get as the query
        // parameters.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_OrderFeedbackStatusAsync))
                .response(new THHttpPlatFormResponse<FeedBackStatusModel>() {
                    @Override
                    public void success(FeedBackStatusModel response) {
                        if (response.isCanFeedback()) {
                            if (response.isDuty()) { //定责反馈
                                if (response.isUploadedImg()) {
                                    queryFeedbackMode(2, orderNo);
                                } else {
                                    showMsgDialog("提示", "该订单已经定责，不能反馈");
                                }
                            } else {
                                if (response.isUploadedImg()) {
                                    queryFeedbackMode(1, orderNo);
                                } else {
                                    queryFeedbackMode(0, orderNo);
                                }
                            }
                        } else {
                            showMsgDialog("提示", response.getReason());
                        }
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                }).build().get((Map) json);
    }

    /**
     * 查询反馈开关状态
     *  @param mark  选择的反馈类型
     * @param orderNo 订单号
     */
    private void queryFeedbackMode(int mark, String orderNo) {
        // The switch result arrives in a callback, which forwards the order number and mark to
        // navigateFeedback.
        FunctionSwitchManager.getInstance().queryFunctionState(NO_ADAPTATION_FEEDBACK_SWITCH_KEY, switchStatus -> navigateFeedback(orderNo, mark, switchStatus));
    }

    /**
     * With the switch on, the Flutter page gets orderNo and mark as query parameters; for example,
     * orderNo A1 and mark 2 give NOT_ADAPTATION_FEEDBACK_PATH + "?orderNo=A1&mark=2". With the
     * switch off, the native activity gets them as extras. The transparent transition runs in both
     * cases.
     */
    private void navigateFeedback(String orderNo, int mark, boolean switchStatus) {
        if (switchStatus) {
            openFlutterPage(NOT_ADAPTATION_FEEDBACK_PATH + "?orderNo=" + orderNo + "&mark=" + mark);
        } else {
            Intent intentFfeedback = new Intent(this, TireOrderQuestionFeedbackActivityV2.class);
            intentFfeedback.putExtra("orderNo", orderNo);
            intentFfeedback.putExtra("mark", mark);
            startActivity(intentFfeedback);
        }
        openTransparent();
    }

    /**
     * Turns a route URL into a FlutterBoost open call. The URI path becomes the page name and
     * every query parameter becomes a string argument, except thRequestCodeForFlutter, which is
     * parsed into the request code instead. An empty or non-numeric code leaves -1. For
     * "?orderNo=A1&mark=2", the arguments are {orderNo: "A1", mark: "2"} and the request code is
     * -1.
     */
    private void openFlutterPage(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        Map<String, Object> params = new HashMap<>();
        Set<String> keys = uri.getQueryParameterNames();
        //flutter boost requestCode
        int thRequestCodeForFlutter = -1;
        if (keys != null) {
            for (String key : keys) {
                if ("thRequestCodeForFlutter".equals(key)) {
                    String codeStr = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(codeStr)) {
                        try {
                            thRequestCodeForFlutter = Integer.parseInt(codeStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
                params.put(key, uri.getQueryParameter(key));
            }
        }

        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(path)
                .arguments(params)
                .opaque(false)
                .requestCode(thRequestCodeForFlutter)
                .build();
        FlutterBoost.instance().open(options);
    }

    /**
     * Builds the adapter over the current orderList, with a header holding the title and customer
     * fields. Those TextViews are looked up here, so showUserInfo and the load callback depend on
     * this running first. The header is inflated against the list's parent only for layout
     * parameters and is attached through the adapter.
     */
    private void initRecyclerView() {

        adapter = new TireOrderBatchInstallAdapter(R.layout.item_batch_install_order, orderList);
        View header = getLayoutInflater().inflate(R.layout.layout_batch_install_header, (ViewGroup) recyclerView.getParent(), false);
        tvTitle = header.findViewById(R.id.tv_title);
        tvUsername = header.findViewById(R.id.tv_username);
        tvPhone = header.findViewById(R.id.tv_phone);
        tvCarNo = header.findViewById(R.id.tv_carNo);
        tvCarInfo = header.findViewById(R.id.tv_car_info);
        adapter.addHeaderView(header);

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        recyclerView.setAdapter(adapter);
    }

    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Logger2.e("position：" + position);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the clicked item in the adapter's data at the given position.
        OrderInstallItem item = (OrderInstallItem) this.adapter.getData().get(position);
        int id = view.getId();
        if (id == R.id.tv_orderNo) {
            // Tapping the order number opens the order detail screen through the router.
            RouterHelper.goActivityByRouter("/order/detail?orderNo=" + item.getOrderNo() + "&from=5104");
            UiHelper.openTransparent(this);
        } else if (id == R.id.cardview) {
            // 选中状态取反
            item.setSelect(!item.isSelect());
            this.adapter.notifyDataSetChanged();
            // The item flag has already been flipped, so onItemSelectChanged reads the new state.
            onItemSelectChanged(item);
        } else if (id == R.id.ll_select_employee) {
            // Dispatching a single order needs an order number.
            if (TextUtils.isEmpty(item.getOrderNo())) {
                showToast("请选择订单");
                return;
            }
            judgeDispatch(item.getOrderNo());
        } else if (id == R.id.tv_report) {
            // The report branch reads orderList rather than the adapter data. The order id is
            // turned into a string by concatenating it with "".
            checkFeedbackStatus("" + orderList.get(position).getOrderId(), orderList.get(position).getOrderNo());
        }
    }

    /**
     * Runs for every change of the select-all box, including setChecked calls from code. Bulk
     * selection happens only while selectAllAllowed is set, but the click is tracked in every
     * case.
     */
    @SensorsDataInstrumented
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (selectAllAllowed) {
            setAllSelected(isChecked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void initTitleBar() {
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        // 标题
        titleBarViews.titleView.setText("待安装列表");
        // 标题栏返回按钮
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // The back button closes the screen with the transparent transition.
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_install_order);
        titleBarView = findViewById(R.id.view_title_bar_ref);
        batchDispatchView = findViewById(R.id.tv_batch_dispatch);
        batchInstallView = findViewById(R.id.tv_batch_install);
        cbAllSelect = findViewById(R.id.cb_all_select);
        llBottom = findViewById(R.id.ll_bottom);

    }

    /**
     * The steps run in a required order. The intent's orderNo enters selectedOrderNos before
     * loading so refreshSelection can pre-select it, and the adapter and header exist before
     * showUserInfo writes into the header.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_install_batch);
        initView();
        pushTopInAnimation = AnimationUtils.loadAnimation(this, R.anim.business_order_push_top_in);
        initTitleBar();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        String orderNo = getIntent().getExtras().getString("orderNo", "");
        if (!TextUtils.isEmpty(orderNo)) {
            selectedOrderNos.add(orderNo);
        }
        initRecyclerView();
        showUserInfo();
        loadDispatchInfo();
        // Batch dispatch hands the whole selection string to one dispatch dialog; with nothing
        // selected it only shows a toast.
        batchDispatchView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(adapter.getSelectOrderNo())) {
                judgeDispatch(adapter.getSelectOrderNo());
            } else {
                showToast("请选择订单");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        cbAllSelect.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked));

        batchInstallView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(adapter.getSelectOrderNo())) {
                showToast("请选择订单");
                // Tracking is recorded before the early return, so refused clicks are counted too.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Without a registered order service, the click does nothing beyond tracking. When
            // isCanInstall is false, factory shops are blocked with a toast, while other shops get
            // a dialog that can install anyway; "去派工" only closes that dialog.
            if (THServiceManager.get(IBusinessOrderService.class) != null) {
                if (THServiceManager.get(IBusinessOrderService.class).shopIsFactory()) {
                    if (adapter.isCanInstall()) {
                        submitInstall();
                    } else {
                        showToast("您还有订单未派工，不能开始安装");
                    }
                } else {
                    if (adapter.isCanInstall()) {
                        submitInstall();
                    } else {
                        THDialogHelper.showDialog(this,
                                "提示",
                                "您还有订单未派工，是否继续开始安装",
                                "继续开始安装",
                                dialog -> {
                                    dialog.dismiss();
                                    submitInstall();
                                },
                                "去派工",
                                dialog -> {
                                    dialog.dismiss();
                                });
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Marks as selected every adapter item that has an empty msg list and an order number in
     * selectedOrderNos, and counts those matches for the select-all label. It only ever sets items
     * to selected, so deselection depends on callers clearing the item flag. For items A (empty
     * msg) and B (msg present) with the list [A, B], only A is marked and the label reads "全选(1)".
     */
    private void refreshSelection() {
        int count = 0;
        for (int j = 0; j < adapter.getData().size(); j++) {
            for (int i = 0; i < selectedOrderNos.size(); i++) {
                if (adapter.getData().get(j).getMsg().isEmpty() && adapter.getData().get(j).getOrderNo().equals(selectedOrderNos.get(i))) {
                    adapter.getData().get(j).setSelect(true);
                    count++;
                }
            }
        }
        cbAllSelect.setText("全选(" + count + ")");
        adapter.notifyDataSetChanged();
        // Only factory shops get the install button dimmed to 0.2 when isCanInstall is false. For
        // other shops the alpha is left unchanged, in line with the dialog path in the install
        // click.
        if (THServiceManager.get(IBusinessOrderService.class) != null && THServiceManager.get(IBusinessOrderService.class).shopIsFactory()) {
            if (adapter.isCanInstall()) {
                batchInstallView.setAlpha(1);
            } else {
                batchInstallView.setAlpha(0.2f);

            }
        }
    }


    /**
     * Opens the employee dispatch dialog for one order number or for the adapter's combined
     * selection string. Once a dispatch is reported back, this screen closes.
     */
    public void judgeDispatch(String orderNo) {
        DispatchEmployeeDialog employeeDialog = DispatchEmployeeDialog.newInstance();
        employeeDialog.setData(this, 0, true, orderNo);
        employeeDialog.setEmployeeDispatchListener(new DispatchEmployeeCallback() {
            @Override
            public void callback(dispatchEmployeeCallbackData data) {
                finishTransparent();
            }
        });
        employeeDialog.show("showEmployeeOrderDispatchDialog", getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes the screen when a result for requestCodeInstall comes back OK; other results only
        // reach the base class.
        if (requestCode == requestCodeInstall && resultCode == RESULT_OK) {
            finishTransparent();
        }
    }
}
