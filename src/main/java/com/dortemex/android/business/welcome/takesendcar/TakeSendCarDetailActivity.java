/*
 * Shows the detail screen of one pick-up/drop-off car task and lets staff act on it. onCreate
 * injects taskId and taskType, builds the views, then loadTaskDetail fetches a
 * TakeSendCarCardModel and hands each part to a show* method that fills or hides its own section.
 * Buttons, record clicks and dialogs go through TakeSendCarHelper, which calls back into this
 * activity through the TakeSendCarView methods. Those methods either post an operation that
 * reloads the page on success, or open another screen after setting needRefresh, so onResume
 * reloads the page once on return. The driver-selection result arrives in onActivityResult and
 * becomes an operateTask call.
 */
package com.dortemex.android.business.welcome.takesendcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.adapter.TakeSendCarOperationAdapter;
import com.dortemex.android.business.welcome.takesendcar.adapter.TakeSendCarOrderInfoAdapter;
import com.dortemex.android.business.welcome.takesendcar.adapter.TakeSendCarTimePointAdapter;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarButtonModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCardModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCustomerModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarDriverModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarFirstCheckInfo;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarOrderInfoModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarRecModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarTakeOrSendTaskModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarTaskAmountModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarTaskPointsModel;
import com.dortemex.android.business.welcome.takesendcar.util.TakeSendCarHelper;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.tool.widget.HidePhoneView;

import sendcar.DateSelectCallback;
import sendcar.OperateCallback;
import sendcar.TakeSendCarView;

import java.util.HashMap;
import java.util.List;

/**
 * @describe：上门取送车-任务详情
 */
@Route(path = "/welcome/takeSendCarDetail")
public class TakeSendCarDetailActivity extends TuhuShopBaseActivity implements TakeSendCarView {
    /**
     * Filled first by the generated ARouter injector and then again by initIntentData; it is sent
     * as a string parameter on every detail request.
     */
    @Autowired
    int taskId;
    /**
     * Sent with taskId on every detail request; both values must name the same task or the server
     * answers for another one.
     */
    @Autowired
    int taskType;
    /**
     * Holds the action buttons of the current payload; replaced on every successful load by
     * showButtons.
     */
    private TakeSendCarOperationAdapter operationAdapter;
    private TakeSendCarOrderInfoAdapter orderInfoAdapter;
    private TextView taskStatusView;
    /**
     * Set just before this screen opens another page that can change the task, and cleared in
     * onResume after scheduling one reload, so returning from such a page refreshes exactly once.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_send_car_detail);
        // Injection must run after the content view is set and before initIntentData and
        // loadTaskDetail, which read the injected ids.
        RouterHelper.inject(this);

        // Order matters: initView creates the adapters and taskStatusView that the show* methods
        // use when the load started below succeeds.
        initTitleBar();
        initIntentData();
        initView();
        loadTaskDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // The reload runs 500 ms after resume rather than at once; the flag is cleared right
            // away, so a second resume inside that window schedules nothing more.
            postDelayed(() -> {
                loadTaskDetail();
            }, 500L);

            needRefresh = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // result of the driver selection page
            if (requestCode == 8000 && data.getExtras() != null) {
                int employeeId = data.getExtras().getInt("employeeId");
                String employeeName = data.getExtras().getString("employeeName");
                String employeePhone = data.getExtras().getString("employeePhone");
                // The task id and type come from the returned extras, not from this activity's
                // fields, so the operation targets whatever task the picker echoes back.
                int taskId = data.getExtras().getInt("taskId");
                int taskType = data.getExtras().getInt("taskType");
                String statusCode = data.getExtras().getString("statusCode");
                // Each picked value becomes a name/value object; for employee 12 named Li with
                // phone 138 the array is
                // [{name:techUserId,value:12},{name:techName,value:Li},{name:techPhone,value:138}].
                JSONObject item1 = new JSONObject();
                item1.put("name", "techUserId");
                item1.put("value", employeeId);
                JSONObject item2 = new JSONObject();
                item2.put("name", "techName");
                item2.put("value", employeeName);
                JSONObject item3 = new JSONObject();
                item3.put("name", "techPhone");
                item3.put("value", employeePhone);
                JSONArray parameterExtend = new JSONArray();
                parameterExtend.add(item1);
                parameterExtend.add(item2);
                parameterExtend.add(item3);
                // No callback is passed, so the outcome is shown only by operateTask's own toast
                // and reload.
                operateTask(taskId, taskType, statusCode, parameterExtend, null);
            }
        }
    }

    private void initTitleBar() {
        View headerView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews views = new TitleBarViews(headerView);
        views.titleView.setText("任务详情");
        views.backContainer.setVisibility(View.VISIBLE);
        // The click goes through onTitleBackClick so the analytics tracker records it after the
        // page closes.
        views.backContainer.setOnClickListener(v -> onTitleBackClick(v));
        setTitleBarColor(views.statusBarView, R.color.th_color_white);
    }

    @SensorsDataInstrumented
    private void onTitleBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the same keys the injector reads, but Bundle.getInt returns 0 for a missing key, so
     * when extras exist without a key the field becomes 0 instead of keeping its injected value.
     */
    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            taskId = getIntent().getExtras().getInt("taskId");
            taskType = getIntent().getExtras().getInt("taskType");
        }
    }

    private void initView() {
        mEmptyView = findViewById(R.id.emptyView);

        RecyclerView rvOrder = findViewById(R.id.rv_order);
        // Vertical scrolling is turned off so the order list sits inside the outer scrolling
        // layout and the swipe-to-refresh parent handles the gesture.
        rvOrder.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvOrder.addItemDecoration(new SpaceItemDecoration(8.0F, Decoration.BOTTOM));
        orderInfoAdapter = new TakeSendCarOrderInfoAdapter();
        rvOrder.setAdapter(orderInfoAdapter);

        RecyclerView rvOperations = findViewById(R.id.rv_operations);
        // A flow layout lets the action buttons wrap onto new lines instead of scrolling.
        rvOperations.setLayoutManager(new FlowLayoutManager());
        operationAdapter = new TakeSendCarOperationAdapter();
        rvOperations.setAdapter(operationAdapter);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary,
                R.color.colorPrimaryDark);
        // The lambda captures the layout so the handler can stop its spinner; the page's own
        // loading view takes over from there.
        swipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh(swipeRefreshLayout));

        taskStatusView = findViewById(R.id.tv_task_status);
    }

    /**
     * Issues a GET for the task detail; every success redraws all sections from the new payload,
     * and every failure replaces the content with an error view whose retry click calls this
     * method again.
     */
    private void loadTaskDetail() {
        showLoadingView();
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_take_send_car_detail))
                .params(new HashMap<String, String>(2) {
                    {
                        put("taskId", String.valueOf(taskId));
                        put("taskType", String.valueOf(taskType));
                    }
                })
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<TakeSendCarCardModel>() {
                    @Override
                    public void success(TakeSendCarCardModel payload) {
                        // The loading view is dismissed before drawing so sections render into the
                        // visible content.
                        finishLoadView();
                        // Sections are drawn in page order; each one hides itself when its part of
                        // the payload is null, except the two task address blocks, which just
                        // return.
                        showCardInfo(payload);
                        showTakeCarTask(payload.getTakeTask());
                        showSendCarTask(payload.getSendTask());
                        showTaskAmount(payload.getTaskAmount());
                        showTimePoints(payload);
                        showTakeDriver(payload.getTakeUser());
                        showSendDriver(payload.getSendUser());
                        showFirstCheckInfo(payload.getFirstCheckInfo());
                        showRecInfo(payload);
                        showOrderList(payload.getOrderInfo());
                        // Buttons are bound after every other section, and their click handler
                        // captures this payload so actions use the data just shown.
                        showButtons(payload);
                        showEstimateArriveShop(payload.getEstimateArriveShop());
                    }

                    @Override
                    public void failed(int code, String msg, String log) {
                        // The retry lambda routes through retryLoad so the click is both retried
                        // and reported to the analytics tracker.
                        failedLoadView("加载任务详情失败", msg, "点击重试", v -> retryLoad(v));
                    }

                    @SensorsDataInstrumented
                    private void retryLoad(View vex) {
                        loadTaskDetail();
                        SensorsDataAutoTrackHelper.trackViewOnClick(vex);
                    }
                }).build().get();
    }

    private void showCardInfo(TakeSendCarCardModel payload) {
        TakeSendCarCustomerModel customerInfo = payload.getCustomerInfo();
        LinearLayout llOrderArriveShop = findViewById(R.id.ll_order_arrive_shop);
        // The order-arrive-shop block in the header is always hidden on this page, whatever the
        // payload holds.
        llOrderArriveShop.setVisibility(View.GONE);

        ImageLoaderUtils.INSTANCE.displayHead(findViewById(R.id.iv_user_img), customerInfo.getAvatar());
        HidePhoneView userTelView = findViewById(R.id.hpvUserTel);
        // Two spaces separate the customer name from the phone number the view renders.
        userTelView.setPrefixAndPhoneNo(customerInfo.getName() + "  ", customerInfo.getUserTel());
        userTelView.setCusUserId(customerInfo.getUserId());
        userTelView.setPageName("上门取送车详情");
        userTelView.isOrderDetail(true);
        // Calling the customer goes through callCustomerVirtualNum rather than callPhone, so the
        // dial uses the number from PrivateNumberUtil.getVirtualNumByDecrypt.
        userTelView.setCallPhoneListener(() -> callCustomerVirtualNum(customerInfo));
        TextView typeView = findViewById(R.id.tv_car_type);
        if (TextUtils.isEmpty(customerInfo.getCarInfo())) {
            typeView.setVisibility(View.GONE);
        } else {
            typeView.setVisibility(View.VISIBLE);
        }
        // The car text is set even when the view is hidden, so the view always holds the latest
        // value.
        typeView.setText(customerInfo.getCarInfo());

        TextView taskIdTv = findViewById(R.id.tv_task_id);
        taskIdTv.setText(String.format("任务号：%s", payload.getBizId()));

        // taskStatusView shows the payload's bottom text; an empty or null text hides it rather
        // than leaving an old status on screen.
        if (TextUtils.isEmpty(payload.getBottomText())) {
            taskStatusView.setVisibility(View.GONE);
        } else {
            taskStatusView.setText(payload.getBottomText());
            taskStatusView.setVisibility(View.VISIBLE);
        }
    }

    private void showTaskAmount(TakeSendCarTaskAmountModel payload) {
        LinearLayout llAmount = findViewById(R.id.ll_amount_info);
        if (payload == null) {
            llAmount.setVisibility(View.GONE);
            return;
        }
        llAmount.setVisibility(View.VISIBLE);
        TextView tvAmount = findViewById(R.id.tv_amount);
        TextView tvRemark = findViewById(R.id.tv_remark);
        // The price is formatted as returned; a price of 35.5 renders with the label prefix
        // followed by 35.5 and the currency suffix.
        tvAmount.setText(String.format("任务金额：%s元", payload.getPrice()));
        tvRemark.setText(payload.getRemark());
    }

    private void showButtons(TakeSendCarCardModel payload) {
        // setNewData replaces the list, so buttons from a previous load never remain.
        operationAdapter.setNewData(payload.getButtons());
        operationAdapter.setOnItemClickListener((adapter, view, position) -> onOperationClick(payload, adapter, view,
                position));
    }

    private void onOperationClick(TakeSendCarCardModel payload, BaseQuickAdapter adapter, View view, int position) {
        // The position check skips clicks that arrive for a row no longer in the adapter, for
        // example right after a reload shrank the list.
        if (position >= 0 && position < operationAdapter.getData().size()) {
            // This activity is passed both as the context and as the TakeSendCarView, so the
            // helper's follow-up actions come back to the overrides below.
            TakeSendCarHelper.handleButtonEvent(this, operationAdapter.getData().get(position), payload, this);
        }
    }

    private void showEstimateArriveShop(String payload) {
        TextView tvOrderArrive = findViewById(R.id.tv_order_arrive);
        LinearLayout llOrderArrive = findViewById(R.id.ll_order_arrive);
        if (TextUtils.isEmpty(payload)) {
            // INVISIBLE rather than GONE keeps the row's space in the layout when no estimate is
            // given.
            llOrderArrive.setVisibility(View.INVISIBLE);
        } else {
            llOrderArrive.setVisibility(View.VISIBLE);
            tvOrderArrive.setText(payload);
        }
    }

    private void showOrderList(List<TakeSendCarOrderInfoModel> payload) {
        // The section is hidden when ObjectUtil.checkNull accepts the list, but the list is still
        // handed to the adapter so its rows match the payload.
        if (ObjectUtil.checkNull(payload)) {
            findViewById(R.id.ll_order_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_order_list).setVisibility(View.VISIBLE);
        }
        orderInfoAdapter.setNewData(payload);
        orderInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> onOrderChildClick(adapter, view,
                position));
    }

    private void onOrderChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the order-number child view open the order, and only for a position still
        // inside the adapter's data.
        if (view.getId() == R.id.tv_order_no && position >= 0 && position < orderInfoAdapter.getData().size()) {
            // The numeric order id is turned into a string for the order-detail jump.
            JumpHelper.jumpOrderDetail(String.valueOf(orderInfoAdapter.getData().get(position).getOrderId()));
        }
    }

    private void showFirstCheckInfo(TakeSendCarFirstCheckInfo payload) {
        LinearLayout llPreCheckInfo = findViewById(R.id.ll_pre_check_info);
        if (payload == null) {
            llPreCheckInfo.setVisibility(View.GONE);
            return;
        }
        llPreCheckInfo.setVisibility(View.VISIBLE);
        TextView tvNormal = findViewById(R.id.tv_check_normal_count);
        TextView tvAbnormal = findViewById(R.id.tv_check_abnormal_count);
        TextView tvUnCheck = findViewById(R.id.tv_check_uncheck_count);
        tvNormal.setText(payload.getNormal());
        tvAbnormal.setText(payload.getAbNormal());
        tvUnCheck.setText(payload.getNoNeed());
        // The listener captures this payload, so a tap opens the pre-check page through its router
        // value from the latest load.
        llPreCheckInfo.setOnClickListener(v -> onPreCheckClick(payload, v));
    }

    @SensorsDataInstrumented
    private void onPreCheckClick(TakeSendCarFirstCheckInfo payload, View v) {
        openPreCheckDetail(payload);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showRecInfo(TakeSendCarCardModel payload) {
        TakeSendCarRecModel recInfo = payload.getRecInfo();
        LinearLayout llArriveInfo = findViewById(R.id.ll_arrive_info);
        if (recInfo == null) {
            llArriveInfo.setVisibility(View.GONE);
            return;
        }
        llArriveInfo.setVisibility(View.VISIBLE);
        TextView tvArriveId = findViewById(R.id.tv_recId);
        TextView tvRecTech = findViewById(R.id.tv_tech);
        TextView tvRecStatus = findViewById(R.id.tv_status);
        // An empty record id leaves only the label prefix, since the ternary swaps an empty or
        // null id for an empty string.
        tvArriveId.setText(String.format("到店记录%s", TextUtils.isEmpty(recInfo.getRecId()) ? "" : recInfo.getRecId()));
        tvRecTech.setText(recInfo.getTechName());
        tvRecStatus.setText(recInfo.getStatusName());

        // The click decides later, from the record id, whether to confirm arrival or open the
        // record.
        llArriveInfo.setOnClickListener(v -> onRecClick(recInfo, payload, v));
    }

    @SensorsDataInstrumented
    private void onRecClick(TakeSendCarRecModel recInfo, TakeSendCarCardModel payload, View v) {
        // With no record yet, tapping asks for confirmation of the arrive-shop status through the
        // helper, passing the record's task id and false; with an id, the record's detail page
        // opens.
        if (TextUtils.isEmpty(recInfo.getRecId())) {
            TakeSendCarHelper.showConfirmDialog(this, "确认到店施工状态", recInfo.getTaskId(), "", payload, false, this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        openRecDetail(recInfo.getRecId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showSendDriver(TakeSendCarDriverModel payload) {
        // Both driver blocks use the same included layout, so child views are looked up inside
        // driverView to reach this block's copies rather than the first match in the activity.
        View driverView = findViewById(R.id.send_driver);
        if (payload == null) {
            driverView.setVisibility(View.GONE);
            return;
        }
        driverView.setVisibility(View.VISIBLE);

        TextView driverInfo = driverView.findViewById(R.id.tv_driver_info);
        driverInfo.setText(String.format("送车人：%s", payload.getName()));
        QMUIRoundButton buttonTag = driverView.findViewById(R.id.bt_tag);
        buttonTag.setText(payload.getTypeName());
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) buttonTag.getBackground();
        // The one color string from the payload becomes a ColorStateList for both the tag fill and
        // its 1-pixel stroke, so both show the same color.
        background.setBgData(UiHelper.createColorStateList(payload.getColor()));
        background.setStrokeData(1, UiHelper.createColorStateList(payload.getColor()));
        driverView.findViewById(R.id.iv_call).setOnClickListener(v -> onSendDriverCallClick(payload, v));
        // The call icon is hidden when there is no phone, so onSendDriverCallClick only runs with
        // a non-empty number.
        driverView.findViewById(R.id.iv_call).setVisibility(TextUtils.isEmpty(payload.getPhone()) ? View.GONE :
                View.VISIBLE);
    }

    @SensorsDataInstrumented
    private void onSendDriverCallClick(TakeSendCarDriverModel payload, View v) {
        // Dialing goes through callPhone, which shows a confirmation dialog first.
        callPhone(payload.getPhone());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showSendCarTask(TakeSendCarTakeOrSendTaskModel payload) {
        // A null send task just returns; the send block keeps whatever it showed before.
        if (payload == null) {
            return;
        }
        View sendCarView = findViewById(R.id.view_send_car);
        ImageView ivIcon = sendCarView.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(R.drawable.icon_send_car);
        TextView address = sendCarView.findViewById(R.id.tv_address);
        address.setText(payload.getAddress());
        TextView locationTv = sendCarView.findViewById(R.id.tv_distance);
        // Distance and travel time are inserted as given; 3.2 and 15 render as 3.2 km from the
        // shop, about 15 minutes.
        locationTv.setText(String.format("距您门店 %s 公里 预估%s分钟到达",
                payload.getDistanceToShop(),
                payload.getEstimateUseTime()));
    }

    /**
     * Same as showSendDriver, but for the take-car driver block and with the take-car label.
     */
    private void showTakeDriver(TakeSendCarDriverModel payload) {
        View driverView = findViewById(R.id.take_driver);
        if (payload == null) {
            driverView.setVisibility(View.GONE);
            return;
        }
        driverView.setVisibility(View.VISIBLE);

        TextView driverInfo = driverView.findViewById(R.id.tv_driver_info);
        driverInfo.setText(String.format("取车人：%s", payload.getName()));
        QMUIRoundButton buttonTag = driverView.findViewById(R.id.bt_tag);
        buttonTag.setText(payload.getTypeName());
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) buttonTag.getBackground();
        background.setBgData(UiHelper.createColorStateList(payload.getColor()));
        background.setStrokeData(1, UiHelper.createColorStateList(payload.getColor()));
        // The listener captures this payload, so the call uses the phone from the latest load.
        driverView.findViewById(R.id.iv_call).setOnClickListener(v -> onTakeDriverCallClick(payload, v));
        driverView.findViewById(R.id.iv_call).setVisibility(TextUtils.isEmpty(payload.getPhone()) ? View.GONE :
                View.VISIBLE);
    }

    @SensorsDataInstrumented
    private void onTakeDriverCallClick(TakeSendCarDriverModel payload, View v) {
        callPhone(payload.getPhone());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showTakeCarTask(TakeSendCarTakeOrSendTaskModel payload) {
        // A null take task just returns; the take block keeps whatever it showed before.
        if (payload == null) {
            return;
        }
        View takeCarView = findViewById(R.id.view_take_car);
        ImageView ivIcon = findViewById(R.id.iv_icon);
        ivIcon.setImageResource(R.drawable.icon_take_car);
        TextView address = takeCarView.findViewById(R.id.tv_address);
        address.setText(payload.getAddress());
        TextView locationTv = takeCarView.findViewById(R.id.tv_distance);
        locationTv.setText(String.format("距您门店 %s 公里 预估%s分钟到达",
                payload.getDistanceToShop(),
                payload.getEstimateUseTime()));
    }

    private void showTimePoints(TakeSendCarCardModel payload) {
        List<TakeSendCarTaskPointsModel> taskPoints = payload.getTaskPoints();
        RecyclerView rvTimePoints = findViewById(R.id.rv_time_point);
        // A fresh adapter and layout manager are set on each load only when
        // ObjectUtil.checkNotNull accepts the list; otherwise the RecyclerView keeps its previous
        // adapter and rows.
        if (ObjectUtil.checkNotNull(taskPoints)) {
            TakeSendCarTimePointAdapter adapter = new TakeSendCarTimePointAdapter();
            // The lambda captures the new adapter so the edit click reads the task id from the
            // rows just set.
            adapter.setOnItemChildClickListener((adapter1, view, position) -> onTimePointChildClick(payload, adapter,
                    adapter1, view, position));
            rvTimePoints.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvTimePoints.setAdapter(adapter);
            adapter.setNewData(taskPoints);
        }
    }

    private void onTimePointChildClick(TakeSendCarCardModel payload, TakeSendCarTimePointAdapter adapter,
                                       BaseQuickAdapter adapter1, View view, int position) {
        // Only the edit-time child opens the time editor; the row's own task id is used, which may
        // differ from this page's taskId.
        if (view.getId() == R.id.tv_edit_time) {
            editTakeSendCarTime(payload, adapter.getData().get(position).getTaskId());
        }
    }

    private void onSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // The swipe spinner stops at once because loadTaskDetail shows its own loading view.
        swipeRefreshLayout.setRefreshing(false);
        loadTaskDetail();
    }

    @Override
    public void callPhone(String phone) {
        // Delegates to the helper's call-confirmation dialog; this is also the path
        // TakeSendCarHelper uses when it calls back with a phone.
        TakeSendCarHelper.showCallConfirmDialog(this, phone);
    }

    @Override
    public void createArriveShop(int lastNode, String taskId) {
        // The flag is set before leaving so onResume reloads once after the arrive-shop page
        // returns.
        needRefresh = true;
        TakeSendCarHelper.createArriveShop(this, lastNode, taskId);
    }

    @Override
    public void editTakeSendCarTime(TakeSendCarCardModel item, int taskId) {
        // Set before opening the time editor so the changed time appears after returning.
        needRefresh = true;
        TakeSendCarHelper.goToEditTime(this, item, taskId);
    }

    @Override
    public void doFirstCheck(String recId, int taskId) {
        // Set before opening the first check so its results appear after returning.
        needRefresh = true;
        TakeSendCarHelper.doFirstCheck(this, recId, taskId);
    }

    @Override
    public void openRecDetail(String recId) {
        // An empty or null record id opens nothing.
        if (TextUtils.isEmpty(recId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        // The record id travels in a Bundle under recId to the arrive-shop detail route.
        RouterHelper.goActivityByRouterWithBundle("/welcome/arriveShopDetail", bundle);
    }

    @Override
    public void refresh() {
        loadTaskDetail();
    }

    @Override
    public void onClickCardBottomButton(TakeSendCarButtonModel btnData, TakeSendCarCardModel item) {
        // Same path as a tap in the button list, but for a button model given by the caller.
        TakeSendCarHelper.handleButtonEvent(this, btnData, item, this);
    }

    @Override
    public void confirmSendCar(int taskId) {
        needRefresh = true;
        Bundle bundle = new Bundle();
        // The task id goes as a string under paramId together with confirmType 2; the flag above
        // makes the page reload after the confirm screen closes.
        bundle.putString("paramId", String.valueOf(taskId));
        bundle.putInt("confirmType", 2);
        IBusinessWelcomeService businessWelcomeService = THServiceManager.get(IBusinessWelcomeService.class);
        // If no IBusinessWelcomeService is registered, nothing opens, though needRefresh is
        // already set and the next resume still reloads.
        if (businessWelcomeService != null) {
            businessWelcomeService.goTakeSendCarConfirmActivity(this, bundle);
        }
    }

    @Override
    public void openPreCheckDetail(TakeSendCarFirstCheckInfo firstCheckInfo) {
        IBusinessWelcomeService baseService =
                THServiceManager.get(IBusinessWelcomeService.class);
        if (baseService != null) {
            // The pre-check page is opened from the router value carried in the payload, not from
            // this page's ids.
            baseService.goActivityByRouterAndH5Url(this, firstCheckInfo.getRouter());
        }
    }

    private void callCustomerVirtualNum(TakeSendCarCustomerModel payload) {
        PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
        // The customer's phone is passed with the scene key arrivalRecord and the value 3 for the
        // virtual-number lookup.
        privateNumberUtil.getVirtualNumByDecrypt(this,
                payload.getUserTel(),
                "arrivalRecord",
                3);
    }

    @Override
    public void operateTask(int taskId, int taskType, String statusCode, JSONArray parameterExtend, OperateCallback callback) {
        // Builds the JSON body for the operate endpoint; for task 7, type 1 and status code S with
        // no extras the body is {statusCode:S,taskId:7,taskType:1}.
        JSONObject pamas = new JSONObject();
        // parameterExtend is added only when ObjectUtil.checkNotNull accepts it, so plain status
        // changes carry no extra key.
        if (ObjectUtil.checkNotNull(parameterExtend)) {
            pamas.put("parameterExtend", parameterExtend);
        }
        pamas.put("statusCode", statusCode);
        pamas.put("taskId", taskId);
        pamas.put("taskType", taskType);
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_take_send_car_task_operate))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String payload) {
                        showToast("操作成功");
                        // A successful operation reloads the whole detail, since any section may
                        // change with the new status.
                        loadTaskDetail();
                    }

                    @Override
                    public void failed(int code, String msg, String log) {
                        // A failed operation only shows the server message; the page is not
                        // reloaded.
                        showToast(msg);
                    }
                }).build().postBody(pamas);
    }

    /**
     * List-page members of TakeSendCarView that this detail page does not use are left empty.
     */
    @Override
    public void selectOrder(List<String> orderIds) {
        // do nothing
    }

    @Override
    public void getTakeSendCarList(String status, String name) {
        // do nothing
    }

    /**
     * There is no tab selection here, so this always returns 0.
     */
    @Override
    public int getSelectPos() {
        return 0;
    }

    /**
     * The detail page offers no date picker, so the callback is never called.
     */
    @Override
    public void selectDate(DateSelectCallback callback) {
        // do nothing
    }

    /**
     * No countdown runs on this page, so the callback is never called.
     */
    @Override
    public void countDown(CountDownHelper.CountDownCallback callback) {
        // do nothing
    }

    /**
     * This page has no date-based query, so nothing is updated.
     */
    @Override
    public void updateQueryDate(String status, String date) {
        // do nothing
    }

    /**
     * Always 0, since this page shows no count of tasks waiting for confirmation.
     */
    @Override
    public int getToConfirmCount() {
        return 0;
    }

    @Override
    public String getCurrentDate() {
        // Always null, since the detail page keeps no current date.
        return null;
    }
}
