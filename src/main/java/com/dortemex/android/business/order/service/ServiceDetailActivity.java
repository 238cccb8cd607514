/*
 * Shows the detail screen for a service-code order and keeps it in step with the server. onCreate
 * reads the intent extras and binds the views. Every onResume posts the detail query. When that
 * query succeeds, it fills the views and then chains three more requests: dispatched employees
 * (finishDispatch), knowledge labels for the product pid, and the RalveVia button state. Two
 * fields are shared state: orderNo, whose "TH" is stripped to form order ids, and pid, which is
 * taken from the detail response and later read by knowledge-label clicks.
 */
package com.dortemex.android.business.order.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.model.knowledge.KnowledgePidLabels;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.ralvevia.helper.RalveViaSelectType;
import com.dortemex.android.business.order.detail.OtherOrderBaseActivity;
import com.dortemex.android.business.order.detail.model.OrderDetailInfo;
import com.dortemex.android.business.order.detail.model.OrderDispatchEmployeeModel;
import com.dortemex.android.business.order.list.adapter.OrderKnowledgeAdapter;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.tool.widget.HidePhoneView;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快修服务详情页
 *
 */
@Route(path = "/order/serviceDetail")
public class ServiceDetailActivity extends OtherOrderBaseActivity{

    /**
     * View references are bound in initView, which runs from onCreate, so they are set before any
     * response callback that writes to them can run.
     */
    private TextView serviceCodeText;
    private TextView serviceStateText;
    private TextView orderStatusText;
    private HidePhoneView phoneView;
    private TextView projectNameText;
    private RecyclerView knowledgeRecyclerView;
    private TextView remarkText;
    private TextView cartypeText;
    private TuhuMediumTextView totalPriceText;
    private LinearLayout priceLayout;
    private TextView refundStateText;
    private LinearLayout cartypeLayout;
    private View cartypeLine;
    private ButtonBgUi dispatchButton;
    private TextView dispatcherText;
    private OrderKnowledgeAdapter knowledgeAdapter;
    private ButtonBgUi ralveViaButton;

    /**
     * Comes from the intent extra and defaults to false; when it is true, the success callback
     * hides the price row.
     */
    private boolean newSettlementStatus;
    /**
     * Stays null until the first detail response sets it, so a knowledge-label tap before then
     * sends an empty pid list.
     */
    private String pid;

    private int orderType;//订单类型
    /**
     * This can be null if no implementation is registered; onKnowledgeItemClick checks for that
     * before using it.
     */
    private IBusinessOrderService orderService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_detail);

        // orderNo becomes "" when the extra is missing or empty, so the later
        // orderNo.replace("TH", "") calls never run on null.
        orderNo = getIntent().getStringExtra("orderNo");
        if (TextUtils.isEmpty(orderNo)){
            orderNo = "";
        }
        // If the extras are absent, these fall back to false and -1.
        newSettlementStatus = getIntent().getBooleanExtra("newSettlementStatus",false);
        orderType = getIntent().getIntExtra("orderType",-1);

        orderService = THServiceManager.get(IBusinessOrderService.class);

        // Views are bound here, before onResume starts the first network query that writes into
        // them.
        initTitleBar();

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The detail is re-queried on every resume, so state changed on other screens (dispatch,
        // order detail) shows up when the user comes back.
        queryServiceDetail();

    }

    /**
     * Loads the employees assigned to this order. It shows a dispatch button when there are none,
     * and otherwise a technician line; the detail-query success callback runs it each time.
     */
    @Override
    public void finishDispatch(){
        Map<String, String> request = new HashMap<>();
        // Every "TH" in the order number is removed to build the numeric id, e.g. "TH12345"
        // becomes "12345".
        request.put("orderId", orderNo.replace("TH",""));

        THHttpPlatFormRequest employeeRequest = THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.order_dispatch_query_order_employee))
                .loading(true).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String content) {
                List<OrderDispatchEmployeeModel> list = JSON.parseArray(content, OrderDispatchEmployeeModel.class);
                StringBuilder EmployeeName1 = new StringBuilder();
                StringBuilder EmployeeName2 = new StringBuilder();
                // parseArray can give back null, for example on an empty body, so the loop is
                // guarded.
                if (ObjectUtil.checkNotNull(list)) {
                    for (OrderDispatchEmployeeModel model : list) {
                        // Names are grouped by type: type 0 into the first list and type 1 into
                        // the second. Any other type is ignored.
                        if (model.getType() == 0) {
                            // A comma is added only between names, never before the first one.
                            if (!TextUtils.isEmpty(EmployeeName1.toString())) {
                                EmployeeName1.append(",");
                            }
                            EmployeeName1.append(model.getEmployeeName());

                        } else if (model.getType() == 1) {
                            if (!TextUtils.isEmpty(EmployeeName2.toString())) {
                                EmployeeName2.append(",");
                            }
                            EmployeeName2.append(model.getEmployeeName());

                        }
                    }
                }

                // When neither group has a name, no one is assigned, so the "派工" button is shown
                // and the technician line is left as it is.
                if (TextUtils.isEmpty(EmployeeName1.toString()) && TextUtils.isEmpty(EmployeeName2.toString())) {
                    dispatchButton.setText("派工");
                    dispatchButton.setVisibility(View.VISIBLE);
                    dispatchButton.setOnClickListener(this::onDispatchClick);
                } else {
                    // Joins the groups, with "--" standing in for an empty second group. For
                    // example, first "A,B" with second empty gives "A,B,--", and the replace on
                    // the next line removes ",--" to leave "A,B". First empty with second "C"
                    // gives "C". Both filled gives "A,C".
                    String name = (TextUtils.isEmpty(EmployeeName1.toString()) ? "" : EmployeeName1.toString() + ",") + (TextUtils.isEmpty(EmployeeName2.toString()) ? "--" : EmployeeName2.toString());

                    String employeeName = "施工技师："+name.replace(",--","");

                    dispatcherText.setText(employeeName);
                    dispatcherText.setVisibility(View.VISIBLE);
                    dispatchButton.setVisibility(View.GONE);
                }
            }

            // Records the tap under the event "dispatch_worker_click", opens the employee
            // selector, and then reports the click to the auto-track helper.
            @SensorsDataInstrumented
            private void onDispatchClick(View v) {
                ServiceDetailActivity.this.onClickTrack("dispatch_worker_click","派工");
                ServiceDetailActivity.this.showSelectEmployee();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            // On failure, the dispatch button and the technician line keep whatever state they
            // already had.
            @Override
            public void failed(int code, String message, String extra) {

            }
        }).build();

        employeeRequest.get(request);
    }

    /**
     * Posts a JSON body with orderId and, only when the order service is registered, shopId. The
     * success callback fills the whole screen and starts the dependent requests.
     */
    private void queryServiceDetail(){
        JSONObject paramters = new JSONObject();
        if (THServiceManager.get(IBusinessOrderService.class) != null){
            paramters.put("shopId",THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        paramters.put("orderId",orderNo.replace("TH",""));

        THHttpPlatFormRequest serviceCodeRequest = THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.business_order_API_GetKuaixiuServiceCodeDetail_java_new))
                .loading(true).loadingCanCancel(true).dynamicParam(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                // The parsed response is used directly for every view below and for the follow-up
                // requests.
                OrderDetailInfo detailInfo = JSON.parseObject(s, OrderDetailInfo.class);

                serviceCodeText.setText(detailInfo.getOrderNo());
                serviceStateText.setText(detailInfo.getServiceCodeStatusName());
                orderStatusText.setText(detailInfo.getStatusName());

                // Only the exact status name "已安装" gets the label colour; every other status gets
                // the highlight colour.
                if (TextUtils.equals(detailInfo.getStatusName(),"已安装")){
                    orderStatusText.setTextColor(ContextCompat.getColor(ServiceDetailActivity.this,R.color.text_label_color));
                }else {
                    orderStatusText.setTextColor(ContextCompat.getColor(ServiceDetailActivity.this,R.color.text_home_num_color));
                }

                // The phone view displays getUserTelVal, while the call action in callUser passes
                // getUserTel.
                phoneView.setPhoneNo(detailInfo.getUserTelVal());
                phoneView.setCusUserId("");
                phoneView.isOrderDetail(true);
                // The lambda captures this response's detailInfo, so a call always uses the data
                // from the latest load.
                phoneView.setCallPhoneListener(() -> callUser(detailInfo));
                phoneView.setPageName("服务详情");

                projectNameText.setText(detailInfo.getName());
                remarkText.setText(detailInfo.getRemark());

                totalPriceText.setText(detailInfo.getSettlementMoney());
                // The price row is visible only when newSettlementStatus is false, although the
                // amount text is always set.
                if (!newSettlementStatus){
                    priceLayout.setVisibility(View.VISIBLE);
                }else {
                    priceLayout.setVisibility(View.GONE);
                }

                // Hides the car type row and its divider when the response has no car; this code
                // never sets them back to visible.
                if (TextUtils.isEmpty(detailInfo.getOrderCar())){
                    cartypeLayout.setVisibility(View.GONE);
                    cartypeLine.setVisibility(View.GONE);
                }
                cartypeText.setText(detailInfo.getOrderCar());

                // The follow-up requests start only after the views are filled. Each one runs on
                // every successful detail load, so each resume triggers all three again.
                ServiceDetailActivity.this.finishDispatch();

                // The pid is stored as a string so onKnowledgeItemClick can attach it to the
                // knowledge document page.
                pid = detailInfo.getPID()+"";
                queryKnowledgeLabels(pid);
                // The RalveVia query uses the orderId from the response rather than one derived
                // from orderNo.
                startRalveViaQuery(String.valueOf(detailInfo.getOrderId()));
            }

            @Override
            public void failed(int code, String message, String data) {
                // On failure, only the server message is shown as a toast, and the views keep
                // their previous content.
                ServiceDetailActivity.this.showToast(message);
            }

            private void callUser(OrderDetailInfo detailInfo) {
                PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
                // The flag passed last is true only when FormatUtils does not classify the number
                // as a Hong Kong or Macau phone.
                privateNumberUtil.getVirtualNumByDecrypt(ServiceDetailActivity.this, detailInfo.getUserTel(), "serviceList", 7, !FormatUtils.isHKOrMCPhone(detailInfo.getUserTel()));

            }
        }).build();

        serviceCodeRequest.postBody(paramters);
    }

    /**
     * Sets up the white title bar; the back control leaves through finishTransparent instead of
     * the default back handling.
     */
    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("服务订单详情");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Binds every view field, shows the bottom button group and the status row, hides the channel
     * row, the single bottom button and tv_text, and wires up all click listeners.
     */
    private void initView() {
        TextView textOrderNo = findViewById(R.id.tv_order_title);
        ButtonBgUi buttonCheckOrderDetail = (ButtonBgUi) findViewById(R.id.btOrderDetail);

        LinearLayout bottomGroupLayout = (LinearLayout) findViewById(R.id.llBottomGroup);
        bottomGroupLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_bottom).setVisibility(View.GONE);

        dispatchButton = (ButtonBgUi) findViewById(R.id.btDispatch);
        findViewById(R.id.tv_text).setVisibility(View.GONE);
        dispatcherText = (TextView) findViewById(R.id.tvDispatcher);

        LinearLayout layoutStatus = findViewById(R.id.ll_order_status);
        orderStatusText = findViewById(R.id.tv_order_status);
        layoutStatus.setVisibility(View.VISIBLE);

        LinearLayout layoutChannel = findViewById(R.id.ll_order_channel);
        layoutChannel.setVisibility(View.GONE);

        serviceCodeText = findViewById(R.id.tv_service_code);

        serviceStateText = findViewById(R.id.tv_service_state);

        phoneView = findViewById(R.id.hpvUserTel);

        projectNameText = findViewById(R.id.tv_project_name);

        knowledgeRecyclerView = findViewById(R.id.rv_product_knowledge_label);

        totalPriceText = findViewById(R.id.tv_total_price);
        priceLayout = findViewById(R.id.ll_price);

        refundStateText = findViewById(R.id.tv_refund_state);

        cartypeText = findViewById(R.id.tv_cartype);
        remarkText = findViewById(R.id.tv_remark);
        cartypeLayout = findViewById(R.id.ll_cartype);
        cartypeLine = findViewById(R.id.view_line_cartype);

        textOrderNo.setText("订单号");

        findViewById(R.id.iv_order_arrow).setVisibility(View.VISIBLE);

        // The order row and the check-order button both lead to the same handler, which opens the
        // full order detail for orderNo.
        findViewById(R.id.ll_order).setOnClickListener(v1 -> {
            onCheckOrderClick(v1);
        });

        buttonCheckOrderDetail.setOnClickListener(v1 -> onCheckOrderClick(v1));

        TextView textStatus = findViewById(R.id.tv_status_title);
        textStatus.setText("服务码状态");

        ralveViaButton = findViewById(R.id.btRalveVia);
        // The RalveVia button's visibility and text are decided later by startRalveViaQuery.
        ralveViaButton.setOnClickListener(this::onRalveViaClick);

        // Horizontal layout with reverseLayout set to true, so label items are placed starting
        // from the end edge.
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, true));
        knowledgeAdapter = new OrderKnowledgeAdapter();
        knowledgeRecyclerView.setAdapter(knowledgeAdapter);
        knowledgeAdapter.setOnItemClickListener((adapter,view,position) -> onKnowledgeItemClick(adapter,view,position));
    }

    /**
     * Tracks "car_washer_click", then hands the order id with "TH" stripped to RalveViaSelectType,
     * which runs its own type query.
     */
    @SensorsDataInstrumented
    private void onRalveViaClick(View view) {
        onClickTrack("car_washer_click","洗车机");

        String orderId = orderNo.replace("TH", "");
        RalveViaSelectType ralveViaSelectType = new RalveViaSelectType(this, orderId);
        ralveViaSelectType.queryRalveViaType();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCheckOrderClick(View v) {
        onClickTrack("check_order_click","查看订单");
        OrderStatusUtils.openOrderDetail(this, orderNo);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the knowledge document page for the tapped label. A position beyond the current data
     * (possible after a refresh) or a missing order service makes the tap do nothing.
     */
    private void onKnowledgeItemClick(BaseQuickAdapter adapter, View view, int position) {

        List<KnowledgeTagModel> list = knowledgeAdapter.getData();
        if (list.size() > position && orderService != null){
            List<String> docIds = new ArrayList<>();
            List<String> pids = new ArrayList<>();
            // The pid list stays empty until a detail response has set pid.
            if (!TextUtils.isEmpty(pid)) {
                pids.add(pid);
            }

            List<KnowledgeDocDetail> docs = list.get(position).getDocs();
            if (ObjectUtil.checkNotNull(docs)){
                // Null entries in the label's doc list are skipped, so only real docs add ids.
                for (KnowledgeDocDetail doc : docs){
                    if (doc != null){
                        docIds.add(doc.getDocId());
                    }
                }
            }

            orderService.goToH5KnowledgeDocPage(this,null,docIds,pids,"服务订单详情","");

        }
    }


    /**
     * Sends a GET with the order id. The button is shown with the server's buttonText only when
     * isShowButton is true, and hidden otherwise.
     */
    private void startRalveViaQuery(String orderId) {
        Map<String, String> requestContent = new HashMap<>(1);
        requestContent.put("orderId", orderId);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.order_get_car_washer_button))
                .loading(true)
                .response(new THHttpPlatFormResponse<JSONObject>() {

                    @Override
                    public void success(JSONObject result) {
                        // A null result keeps these defaults, which hide the button.
                        boolean isShowButton = false;
                        String buttonText = "";
                        if (result != null) {
                            isShowButton = result.getBoolean("isShowButton");
                            buttonText = result.getString("buttonText");
                        }
                        if (isShowButton) {
                            ralveViaButton.setVisibility(View.VISIBLE);
                            ralveViaButton.setText(buttonText);
                        } else {
                            ralveViaButton.setVisibility(View.GONE);
                        }
                    }

                    // On failure, the button keeps the visibility it had before the request.
                    @Override
                    public void failed(int code, String message, String extra) {
                    }
                })
                .build();
        request.get(requestContent);
    }

    /**
     * Asks the order service for knowledge documents for this one pid and, in the callback, shows
     * the labels that belong to it.
     */
    private void queryKnowledgeLabels(String pid){

        List<String> listPids = new ArrayList<>();
        listPids.add(pid);

        String orderId = "";
        if (!TextUtils.isEmpty(orderNo)) {
            orderId = orderNo.replace("TH", "");
        }

        THServiceManager.get(IBusinessOrderService.class).getQueryKnowledgeDocByPids(this, listPids, orderId, "", new IDispatchOneResultCallback<String>() {
            @Override
            public void callback(String s) {
                JSONObject object = JSON.parseObject(s);
                JSONArray array = object.getJSONArray("detailInfo");
                // The detailInfo array is turned back into a string so it can be parsed again into
                // typed KnowledgePidLabels objects.
                String detailInfo = JSON.toJSONString(array);
                List<KnowledgePidLabels> listPidLabel = null;
                if (ObjectUtil.checkNotNull(detailInfo)){
                    listPidLabel = JSON.parseArray(detailInfo, KnowledgePidLabels.class);
                }
                if (ObjectUtil.checkNotNull(listPidLabel)){
                    // The first entry whose pid matches and has at least one label fills the list
                    // and returns. Each entry that does not match clears the list and hides it
                    // first. For example, with entries [other, pid] the list is cleared and then
                    // filled; with no match it ends empty and hidden.
                    for (KnowledgePidLabels labels : listPidLabel){
                        String mpid = labels.getPid();
                        List<KnowledgeTagModel> names = labels.getLabelNames();

                        if (TextUtils.equals(mpid,pid) && names != null && names.size()>0){
                            knowledgeAdapter.setNewData(names);
                            knowledgeRecyclerView.setVisibility(View.VISIBLE);
                            knowledgeAdapter.notifyDataSetChanged();
                            return;
                        }else {
                            knowledgeAdapter.setNewData(null);
                            knowledgeAdapter.notifyDataSetChanged();
                            knowledgeRecyclerView.setVisibility(View.GONE);
                        }

                    }

                }else {
                    // With no parsed entries, the list is only hidden, and the adapter keeps its
                    // earlier data.
                    knowledgeRecyclerView.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * This prefix and the URL below identify this screen in the click events sent through
     * onClickTrack.
     */
    @Override
    public String getTrackPrefixName() {
        return "服务详情 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/service/detail";
    }
}
