/*
 * Shows a check-in form for one pending reservation task and either submits it as a reservation or
 * hands it off to be deferred. onCreate binds every view in initViews, and that includes reading
 * taskId from the launching Intent; only then does buildCarInfo request the task details and fill
 * in the customer, car, unreserved orders and handling history. The car fields (carId, carPlate,
 * carBrand, carVehicle) and the selections (reserveTime, reserveTypeKey) are inherited, and the
 * detail response, the pickers and onActivityResult all write to them. Submission passes the
 * ticked order numbers, with "TH" stripped, to addReserveWithUser. The defer screen returning
 * RESULT_OK closes this page.
 */
package cn.dortemex.merchant.reserve.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.adapter.ReserveHandleRecordListAdapter;
import cn.dortemex.merchant.reserve.adapter.ReserveOrderListAdapter;
import cn.dortemex.merchant.reserve.model.ReserveDetailModel;
import cn.dortemex.merchant.reserve.model.ReserveOrderModel;
import cn.dortemex.merchant.reserve.utils.ReserveUtils;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.GroupItemDecoration;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.common_activity.TuhuCommonInputActivity;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveCheckInActivity extends ReserveBaseActivity {

    private View waitOrderView;
    private ClearEditText userNameInput;
    private HidePhoneView phoneView;
    private TextView orderCountText;
    private TextView orderTotalPriceText;
    private TextView carVehicleText;
    private TextView carPlateText;
    private TextView carTypeText;
    private View gapLine;
    private ImageView carBrandLogo;
    /**
     * 备注
     */
    private EditText remarkInput;
    private TextView channelText;
    private TextView addressText;
    private TextView userNameTitleText;
    /**
     * taskId comes from the launching Intent; userId is filled only after the detail request
     * succeeds, so car selection started before that receives null.
     */
    private String taskId, userId;
    /**
     * Being a final int with a constant initializer, it can serve as a case label in
     * onActivityResult, next to the literal codes 7000 and 9000.
     */
    private final int delayRequestCode = 8000;
    /**
     * True when the loaded task's work place is "home"; onReserveTypeSelected then asks for
     * confirmation before any non-home type is accepted.
     */
    private boolean homeMaintenance = false;
    private QMUIRoundButton submitButton;
    private ReserveHandleRecordListAdapter handleRecordAdapter;
    private ReserveOrderListAdapter orderListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before buildCarInfo, because the request reads taskId and the success
        // callback writes into views and adapters that initViews creates.
        setContentView(R.layout.activity_reserve_check_in);
        SoftKeyboardAssist.assistActivity(this);
        ReserveUtils.addActivity(this);
        initViews();
        initDefaultTitleBar("预约登记");

        buildCarInfo();
    }

    /**
     * Fetches the task details with taskId as the only form parameter and fills the whole form
     * from the parsed ReserveDetailModel. On failure it shows an error view whose retry click
     * calls this method again.
     */
    private void buildCarInfo() {

        showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.wait_reserve_detail), params, viewLoadFinished, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                ReserveDetailModel reserveDetailModel = JSON.parseObject(response.getStringValue(), ReserveDetailModel.class);
                // 是否是上门保养
                homeMaintenance = TextUtils.equals("home", reserveDetailModel.getWorkPlace());
                userId = reserveDetailModel.getUserId();
                // 客户姓名
                userNameInput.setText(reserveDetailModel.getUserName());
                // Making the title label focusable and focusing it moves focus off the name input
                // that was just filled.
                userNameTitleText.setFocusableInTouchMode(true);
                userNameTitleText.requestFocus();
                // 手机号
                phoneView.setPhoneNo(reserveDetailModel.getPhone());
                phoneView.setCusUserId(userId);
                phoneView.setPageName("预约登记");
                // 渠道
                channelText.setHint(reserveDetailModel.getChannel());
                // 车辆信息
                carId = reserveDetailModel.getUserCar().getCarId();
                carPlate = reserveDetailModel.getUserCar().getCarPlate();
                carBrand = reserveDetailModel.getUserCar().getCarBrand();
                carVehicle = reserveDetailModel.getUserCar().getCarVehicle();

                handleRecordAdapter.setNewData(reserveDetailModel.getHistoryProcessList());

                carVehicleText.setText(ReserveUtils.getCarVehicle(carVehicle));
                // An empty car type hides the type label with GONE, but only makes the gap line
                // INVISIBLE, so the line keeps its space in the layout.
                if (TextUtils.isEmpty(reserveDetailModel.getUserCar().getCarType())) {
                    carTypeText.setVisibility(View.GONE);
                    gapLine.setVisibility(View.INVISIBLE);
                } else {
                    carTypeText.setVisibility(View.VISIBLE);
                    gapLine.setVisibility(View.VISIBLE);
                }
                carTypeText.setText(ReserveUtils.getCarType(reserveDetailModel.getUserCar().getCarType()));

                carPlateText.setText(ReserveUtils.getCarPlate(carPlate));

                ReserveUtils.showCarBrandLogo(reserveDetailModel.getUserCar().getCarBrandUrl(), carBrandLogo);

                // The car info area counts as having content if at least one of vehicle, type or
                // plate is non-empty; for example an empty vehicle and type with plate "A12345"
                // still passes true.
                judgeCarInfoShow(!TextUtils.isEmpty(carVehicle) || !TextUtils.isEmpty(reserveDetailModel.getUserCar().getCarType()) || !TextUtils.isEmpty(carPlate));

                // With no unreserved orders the whole block is hidden and the adapter stays empty,
                // so getSelectedOrderNos then returns an empty list.
                if (reserveDetailModel.getWaitingReservedOrder().getWaitingReservedList().isEmpty()) {
                    waitOrderView.setVisibility(View.GONE);
                } else {
                    waitOrderView.setVisibility(View.VISIBLE);
                    orderCountText.setText(reserveDetailModel.getWaitingReservedOrder().getOrderCount());
                    orderTotalPriceText.setText(CommonUtils2.formatPrice(reserveDetailModel.getWaitingReservedOrder().getOrderAmount()));
                    orderListAdapter.setNewData(reserveDetailModel.getWaitingReservedOrder().getWaitingReservedList());
                }
                finishLoadView();
            }

            @Override
            public void failed(int code, String msg) {
                failedLoadView("获取用户预约信息失败", msg, "点击重试", v -> {
                    buildCarInfo();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        });
    }

    private void initViews() {
        titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        mEmptyView = findViewById(com.dortemex.android.business.login.R.id.empty_view);
        // getExtras() is dereferenced directly, so this screen has to be started with extras; a
        // missing "taskId" key yields "".
        taskId = getIntent().getExtras().getString("taskId", "");
        ll_reserve_car_info = findViewById(R.id.ll_reserve_car_info);
        ll_select_reserve_car = findViewById(R.id.ll_select_reserve_car);
        LinearLayout llAddress = findViewById(R.id.ll_select_reserve_address);
        addressText = findViewById(R.id.tv_reserve_address);
        tv_reserve_address_notice_tag = findViewById(R.id.tv_reserve_address_notice_tag);
        // The address row is made visible here and stays visible; whether a value is required is
        // decided later by judgeAddress.
        llAddress.setVisibility(View.VISIBLE);

        llAddress.setOnClickListener(v -> onAddressClick(v));
        submitButton = findViewById(R.id.bt_submit_reserve);
        submitButton.setOnClickListener(v -> onSubmitClick(v));
        QMUIRoundButton delayButton = findViewById(R.id.bt_temporary_not_reserve);
        delayButton.setOnClickListener(v -> onDelayClick(v));
        userNameInput = findViewById(R.id.et_user_name);
        userNameInput.setEnabled(true);
        userNameInput.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
        phoneView = findViewById(R.id.hpvPhone);
        userNameTitleText = findViewById(R.id.tv_user_name_title);
        channelText = findViewById(R.id.tv_reserve_channel);
        tv_reserve_type = findViewById(R.id.tv_reserve_type);
        tv_reserve_service_type = findViewById(R.id.tv_reserve_service_type);
        tv_reserve_tech = findViewById(R.id.tv_reserve_tech);
        tv_reserve_date_time = findViewById(R.id.tv_reserve_date_time);
        tv_reserve_car = findViewById(R.id.tv_reserve_car);
        carVehicleText = findViewById(R.id.tv_car_vehicle);
        carPlateText = findViewById(R.id.tv_car_plate);
        carTypeText = findViewById(R.id.tv_car_type);
        gapLine = findViewById(R.id.view_gap_line);
        carBrandLogo = findViewById(R.id.iv_car_brand_logo);
        TextView userNameNoticeTag = findViewById(R.id.tv_name_notice_tag);
        userNameNoticeTag.setVisibility(View.VISIBLE);
        TextView timeNoticeTag = findViewById(R.id.tv_time_notice_tag);
        remarkInput = findViewById(R.id.et_reserve_remark);
        TextView reserveTypeNoticeTag = findViewById(R.id.tv_reserve_type_notice_tag);
        reserveTypeNoticeTag.setVisibility(View.VISIBLE);
        timeNoticeTag.setVisibility(View.VISIBLE);
        ImageView reSelectCarImg = findViewById(R.id.iv_reselect_car);
        reSelectCarImg.setVisibility(View.VISIBLE);
        reSelectCarImg.setOnClickListener(v -> onReselectCarClick(v));
        ll_select_reserve_car.setOnClickListener(v -> onSelectCarClick(v));
        LinearLayout reserveTypeLayout = findViewById(R.id.ll_select_reserve_type);
        LinearLayout timeLayout = findViewById(R.id.ll_select_reserve_date);
        LinearLayout serviceTypeLayout = findViewById(R.id.ll_select_reserve_service_type);
        LinearLayout techLayout = findViewById(R.id.ll_select_reserve_tech);
        reserveTypeLayout.setOnClickListener(v -> onReserveTypeClick(v));
        timeLayout.setOnClickListener(v -> onTimeDialogClick(v));

        techLayout.setOnClickListener(v -> onTechDialogClick(v));

        serviceTypeLayout.setOnClickListener(v -> onServiceDialogClick(v));
        tv_reserve_date_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button is styled as active only when both reserveTime and the name
                // input are non-empty. This watcher reads the reserveTime field rather than the
                // changed text, so reserveTime must be set before the date text changes, or the
                // state lags one step.
                ReserveUtils.setQMUIButtonState(ReserveCheckInActivity.this, submitButton, !TextUtils.isEmpty(reserveTime) && !TextUtils.isEmpty(userNameInput.getText().toString()), R.color.th_color_white, R.color.head_colors, R.color.head_colors, R.color.th_color_white, R.color.color_DADCE0, R.color.color_DADCE0);

            }
        });

        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same condition as the date watcher, so the button state is recomputed whichever
                // of the two inputs changes last. Unlike onSubmitClick, the name is not trimmed
                // here, so a name of only spaces enables the button.
                ReserveUtils.setQMUIButtonState(ReserveCheckInActivity.this, submitButton, !TextUtils.isEmpty(reserveTime) && !TextUtils.isEmpty(userNameInput.getText().toString()), R.color.th_color_white, R.color.head_colors, R.color.head_colors, R.color.th_color_white, R.color.color_DADCE0, R.color.color_DADCE0);

            }
        });

        waitOrderView = findViewById(R.id.view_wait_order);
        ((TextView) waitOrderView.findViewById(R.id.tv_order_layout_title)).setText("未预约订单：");
        orderCountText = waitOrderView.findViewById(R.id.tv_order_num);
        orderTotalPriceText = waitOrderView.findViewById(R.id.tv_order_total_price);
        RecyclerView rvOrderList = waitOrderView.findViewById(R.id.rv_order_list);
        // Vertical scrolling is turned off so this list does not scroll on its own inside the
        // page.
        rvOrderList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        orderListAdapter = new ReserveOrderListAdapter();
        rvOrderList.addItemDecoration(new GroupItemDecoration());
        rvOrderList.setAdapter(orderListAdapter);

        RecyclerView handleListView = findViewById(R.id.rv_reserve_handle_list);
        // Scrolling is disabled for the same reason as the order list above.
        handleListView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        handleRecordAdapter = new ReserveHandleRecordListAdapter();
        handleListView.setAdapter(handleRecordAdapter);
    }

    /**
     * Opens the shared text-input screen seeded with the current address and a 25-ems limit. The
     * entered text comes back under "content" with request code 9000.
     */
    private void onAddressClick(View v) {
        Intent mIntent = new Intent(this, TuhuCommonInputActivity.class);
        mIntent.putExtra("title", "预约地址");
        mIntent.putExtra("value", addressText.getText().toString());
        mIntent.putExtra("maxEms", 25);
        startActivityForResult(mIntent, 9000);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks run in the order name, reservation type, address, time, and the first one that fails
     * shows its toast and stops. The click is tracked on every path, including each early return.
     * The name is trimmed only for the check, while the untrimmed text is what gets submitted.
     */
    private void onSubmitClick(View v) {
        if (TextUtils.isEmpty(userNameInput.getText().toString().trim())) {
            showToast("请填写客户姓名");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (TextUtils.isEmpty(reserveTypeKey)) {
            showToast("请选择预约类型");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // judgeAddress returns true when the address counts as missing, which is the opposite
        // sense of the checks around it.
        if (judgeAddress(addressText.getText().toString().trim())) {
            showToast("请输入预约地址");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (TextUtils.isEmpty(reserveTime)) {
            showToast("请选择预约时间");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        addReserveWithUser(userId, userNameInput.getText().toString(), phoneView.getPhoneNo(), taskId, remarkInput.getText().toString(), getSelectedOrderNos(), addressText.getText().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Hands taskId to the defer screen. Its RESULT_OK under delayRequestCode closes this page in
     * onActivityResult.
     */
    private void onDelayClick(View v) {
        Intent intent = new Intent(this, ReserveDelayActivity.class);
        intent.putExtra("taskId", taskId);
        startActivityForResult(intent, delayRequestCode);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onReselectCarClick(View v) {
        selectCar(userId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void onSelectCarClick(View v) {
        selectCar(userId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onReserveTypeClick(View v) {
        showSelectReserveTypeDialog((reserveType, reserveTypeValue) -> onReserveTypeSelected(reserveType, reserveTypeValue));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * For a home-maintenance task, any type other than "HomeTireMaintenance" needs confirmation.
     * Confirming applies the type, and cancelling only closes the dialog, so the earlier selection
     * stays. For a task that is not home maintenance, every type is applied at once.
     */
    private void onReserveTypeSelected(String reserveType, String reserveTypeValue) {
        if (homeMaintenance && !TextUtils.equals("HomeTireMaintenance", reserveType)) {
            DialogUtils.showDialog(this, "提示",
                    "待邀约客户为上门保养，确认是否选择非上门保养类型的预约？",
                    "确认", (dialog, index) -> confirmReserveType(reserveType, reserveTypeValue, dialog, index),
                    "取消", (dialog, index) -> cancelDialog(dialog, index));
        } else {
            finishSelectReserveType(reserveType, reserveTypeValue);
        }
    }

    private void confirmReserveType(String reserveType, String reserveTypeValue, QMUIDialog dialog, int index) {
        dialog.dismiss();
        finishSelectReserveType(reserveType, reserveTypeValue);
    }

    private static void cancelDialog(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    private void onTimeDialogClick(View v) {
        showSelectTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onTechDialogClick(View v) {
        showSelectTechDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onServiceDialogClick(View v) {
        showSelectServiceDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling any child screen leaves the
        // current values in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7000:
                    // Code 7000 returns a picked car. It replaces the inherited car fields and
                    // redraws the plate, vehicle, type, logo and gap line with the same rules used
                    // for the loaded task.
                    if (data.getExtras() != null) {
                        carId = data.getExtras().getString("CarId");
                        carPlate = data.getExtras().getString("CarPlate");
                        carBrand = data.getExtras().getString("CarBrand");
                        String carBrandUrl = data.getExtras().getString("CarBrandUrl");
                        carVehicle = data.getExtras().getString("CarVehicle");
                        String carType = data.getExtras().getString("CarType");
                        ReserveUtils.showCarBrandLogo(carBrandUrl, carBrandLogo);
                        carPlateText.setText(ReserveUtils.getCarPlate(carPlate));
                        carVehicleText.setText(ReserveUtils.getCarVehicle(carVehicle));
                        carTypeText.setText(ReserveUtils.getCarType(carType));
                        if (TextUtils.isEmpty(carType)) {
                            carTypeText.setVisibility(View.GONE);
                            gapLine.setVisibility(View.INVISIBLE);
                        } else {
                            carTypeText.setVisibility(View.VISIBLE);
                            gapLine.setVisibility(View.VISIBLE);
                        }
                        judgeCarInfoShow(!TextUtils.isEmpty(carVehicle) || !TextUtils.isEmpty(carType) || !TextUtils.isEmpty(carPlate));
                    }
                    break;
                case 9000:
                    String address = data.getStringExtra("content");
                    // An empty or missing returned address leaves the existing address text
                    // unchanged.
                    if (!TextUtils.isEmpty(address)) {
                        addressText.setText(address);
                    }
                    break;
                case delayRequestCode:
                    //延期完成，关闭页面
                    AppLog.e("操作暂不邀约成功，关闭页面");
                    // Deferring succeeded, so this page closes instead of remaining open with an
                    // outdated task.
                    finishTransparent();
                    break;
            }

        }
    }

    /**
     * Goes through the order adapter's data, treating each item as a ReserveOrderModel, and keeps
     * the order numbers of the ticked ones. Every occurrence of "TH" is removed from them, so
     * "TH1234" becomes "1234". The result keeps adapter order, and it is empty when nothing is
     * ticked.
     */
    private List<String> getSelectedOrderNos() {
        List<String> selectOrderNos = new ArrayList<>();
        for (int i = 0; i < orderListAdapter.getData().size(); i++) {
            if (((ReserveOrderModel) orderListAdapter.getData().get(i)).isSelect()) {
                selectOrderNos.add(((ReserveOrderModel) orderListAdapter.getData().get(i)).getOrderNo().replace("TH", ""));
            }
        }
        return selectOrderNos;
    }
}
