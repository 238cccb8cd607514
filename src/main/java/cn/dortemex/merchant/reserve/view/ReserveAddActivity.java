/*
 * Runs the screen where a merchant adds a reservation for a customer who is identified by phone
 * number. onCreate reads the launch extras and binds the views and listeners. For a returning
 * customer only, it then fetches the customer's name, car and waiting orders and fills the form
 * with them. Picker rows open dialogs or sub-screens, and the car and address choices come back
 * through onActivityResult. A submit click validates the name, reservation type and time, then
 * calls the add request for either an existing user or a new user.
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
import cn.dortemex.merchant.reserve.adapter.ReserveOrderListAdapter;
import cn.dortemex.merchant.reserve.model.ReserveDetailModel;
import cn.dortemex.merchant.reserve.util.ReserveUtils;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.CommonUtils2;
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

/**
 * 添加预约单
 */
public class ReserveAddActivity extends ReserveBaseActivity {

    /**
     * 手机号码
     */
    private String phone;

    /**
     * 用户名
     */
    private String userName;

    /**
     * Editable customer name; returning customers get it from the server, its text gates the
     * submit button's state, and its trimmed form is validated and sent on submit.
     */
    private ClearEditText userNameInput;
    /**
     * 是否老用户
     */
    private boolean isOldUser;
    /**
     * 用户id
     */
    private String userId;
    /**
     * Remark text; its trimmed value is sent in both the existing-user and the new-user add
     * requests.
     */
    private EditText remarkEdit;
    private TextView channelText;

    private ImageView carBrandLogo;
    private TextView carPlateText;
    private TextView carVehicleText;
    private TextView carTypeText;
    /**
     * Divider shown only when a car type exists; it is set INVISIBLE rather than GONE so its space
     * in the row is kept.
     */
    private View gapLine;
    /**
     * Optional title from the "title" extra; an empty or absent value falls back to the default
     * title in onCreate.
     */
    private String title;
    private TextView addressText;
    private QMUIRoundButton addReserveButton;
    /**
     * Panel for the customer's waiting orders; it stays hidden unless the server returns a
     * non-empty list.
     */
    private View waitOrderView;
    /**
     * Holds the waiting orders; the entries the user selects become the order numbers in the
     * existing-user request.
     */
    private ReserveOrderListAdapter orderListAdapter;
    private TextView orderNumText;
    private TextView totalPriceText;

    /**
     * Order matters: extras must be read before initViews, which uses phone and isOldUser, and the
     * server fetch must come after initViews because its callback writes into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_add);
        SoftKeyboardAssist.assistActivity(this);
        ReserveUtils.addActivity(this);
        readIntentExtras();
        initViews();
        // With no extras, or with "title" missing, title is null or "", so the default title is
        // used.
        initDefaultTitleBar(TextUtils.isEmpty(title) ? "添加预约" : title);
        if (isOldUser) {
            buildCarInfo();
        }
    }

    /**
     * Loads the returning customer's profile by phone and copies the user id, name, channel, car
     * fields and waiting orders into fields and views; on failure only a toast is shown and the
     * form keeps its initial defaults.
     */
    private void buildCarInfo() {
        Map<String, String> params;
        params = new HashMap<>();
        params.put("phone", phone);
        // The endpoint is the shop gateway host with a path taken from a string resource, so
        // changing the path needs no code change.
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.user_reserve_info);

        doGetFormRequest(url, params, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                ReserveDetailModel reserveDetailModel = JSON.parseObject(response.getStringValue(), ReserveDetailModel.class);
                // initViews passed userId to the phone view while it was still null, so the id
                // from the response is pushed into that view again here.
                userId = reserveDetailModel.getUserId();
                ((HidePhoneView) ReserveAddActivity.this.findViewById(R.id.hpvPhone)).setCusUserId(userId);
                userName = reserveDetailModel.getUserName();
                userNameInput.setText(userName);
                userNameInput.setClearIconVisible(false);
                channelText.setText(reserveDetailModel.getChannel());
                carId = reserveDetailModel.getUserCarList().getCarId();
                carPlate = reserveDetailModel.getUserCarList().getCarPlate();
                carBrand = reserveDetailModel.getUserCarList().getCarBrand();
                carVehicle = reserveDetailModel.getUserCarList().getCarVehicle();
                carVehicleText.setText(ReserveUtils.getCarVehicle(carVehicle));
                // A missing car type hides the type text and blanks the divider; the text is still
                // set below, so it is ready if it becomes visible again.
                if (TextUtils.isEmpty(reserveDetailModel.getUserCarList().getCarType())) {
                    carTypeText.setVisibility(View.GONE);
                    gapLine.setVisibility(View.INVISIBLE);
                } else {
                    carTypeText.setVisibility(View.VISIBLE);
                    gapLine.setVisibility(View.VISIBLE);
                }
                carTypeText.setText(ReserveUtils.getCarType(reserveDetailModel.getUserCarList().getCarType()));
                carPlateText.setText(ReserveUtils.getCarPlate(carPlate));
                ReserveUtils.showCarBrandLogo(reserveDetailModel.getUserCarList().getCarBrandUrl(),carBrandLogo);
                // Car info counts as present if any one of vehicle, type or plate is non-empty,
                // e.g. a plate alone with empty vehicle and type still passes true.
                judgeCarInfoShow(!TextUtils.isEmpty(carVehicle) || !TextUtils.isEmpty(reserveDetailModel.getUserCarList().getCarType()) || !TextUtils.isEmpty(carPlate));

                // An empty waiting list hides the whole panel, so count, amount and adapter data
                // are updated only when there are orders to show.
                if(reserveDetailModel.getWaitingReservedOrder().getWaitingReservedList().isEmpty()){
                    waitOrderView.setVisibility(View.GONE);
                }else {
                    waitOrderView.setVisibility(View.VISIBLE);
                    orderNumText.setText(reserveDetailModel.getWaitingReservedOrder().getOrderCount());
                    totalPriceText.setText(CommonUtils2.formatPrice(reserveDetailModel.getWaitingReservedOrder().getOrderAmount()));
                    orderListAdapter.setNewData(reserveDetailModel.getWaitingReservedOrder().getWaitingReservedList());
                }
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * With no extras at all, phone stays null and isOldUser stays false, so the screen behaves as
     * the new-customer flow.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");
            isOldUser = getIntent().getExtras().getBoolean("isOldUser");
            title = getIntent().getExtras().getString("title", "");
        }
    }

    /**
     * Binds views and wires listeners; fields set by readIntentExtras must already hold their
     * values.
     */
    private void initViews() {
        titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        final TextView textView = findViewById(R.id.tv_user_name_title);
        // Gives initial focus to the name title label, which is not an input, instead of an edit
        // field.
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        LinearLayout ll_select_reserve_address = findViewById(R.id.ll_select_reserve_address);
        addressText = findViewById(R.id.tv_reserve_address);
        tv_reserve_address_notice_tag = findViewById(R.id.tv_reserve_address_notice_tag);
        ll_select_reserve_address.setVisibility(View.VISIBLE);
        ll_select_reserve_address.setOnClickListener(this::openAddressInput);
        LinearLayout ll_select_reserve_type = findViewById(R.id.ll_select_reserve_type);
        LinearLayout ll_select_reserve_date = findViewById(R.id.ll_select_reserve_date);
        LinearLayout ll_select_reserve_service_type = findViewById(R.id.ll_select_reserve_service_type);
        LinearLayout ll_select_reserve_tech = findViewById(R.id.ll_select_reserve_tech);
        ll_reserve_car_info = findViewById(R.id.ll_reserve_car_info);
        ll_select_reserve_car = findViewById(R.id.ll_select_reserve_car);
        ll_select_reserve_type.setOnClickListener(this::openReserveTypeDialog);
        ll_select_reserve_date.setOnClickListener(this::openTimeDialog);
        ll_select_reserve_tech.setOnClickListener(this::openTechDialog);
        ll_select_reserve_service_type.setOnClickListener(this::openServiceDialog);
        addReserveButton = findViewById(R.id.bt_add_reserve);
        // The add button is wired to onTitleBackClick, which runs the validation and submit logic.
        addReserveButton.setOnClickListener(this::onTitleBackClick);
        final TextView timeNoticeTag = findViewById(R.id.tv_time_notice_tag);
        TextView nameNoticeTag = findViewById(R.id.tv_name_notice_tag);
        final TextView dialogText = findViewById(com.example.lib_dialog.R.id.tv_text);
        if (isOldUser) {
            dialogText.setVisibility(View.GONE);
        }
        channelText = findViewById(R.id.tv_reserve_channel);
        // Default channel text; for returning customers a successful profile load overwrites it.
        channelText.setText("门店");
        HidePhoneView mHidePhoneView = findViewById(R.id.hpvPhone);
        tv_reserve_type = findViewById(R.id.tv_reserve_type);
        tv_reserve_service_type = findViewById(R.id.tv_reserve_service_type);
        tv_reserve_tech = findViewById(R.id.tv_reserve_tech);
        tv_reserve_date_time = findViewById(R.id.tv_reserve_date_time);
        carVehicleText = findViewById(R.id.tv_car_vehicle);
        carPlateText = findViewById(R.id.tv_car_plate);
        carTypeText = findViewById(R.id.tv_car_type);
        gapLine = findViewById(R.id.view_gap_line);
        tv_reserve_car = findViewById(R.id.tv_reserve_car);
        carBrandLogo = findViewById(R.id.ivLogo);
        mHidePhoneView.setPhoneNo(phone);
        mHidePhoneView.setBtnText("查看");
        mHidePhoneView.setCusUserId(userId);
        mHidePhoneView.setPageName("预约添加");
        TextView tvTypeNoticeTag = findViewById(R.id.tv_reserve_type_notice_tag);
        tvTypeNoticeTag.setVisibility(View.VISIBLE);
        nameNoticeTag.setVisibility(View.VISIBLE);
        timeNoticeTag.setVisibility(View.VISIBLE);
        userNameInput = findViewById(R.id.et_user_name);
        userNameInput.setEnabled(true);
        userNameInput.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
        remarkEdit = findViewById(R.id.et_reserve_remark);
        ImageView iv_reselect_car = findViewById(R.id.iv_reselect_car);
        iv_reselect_car.setVisibility(View.VISIBLE);
        // The reselect icon and the car row both open car selection with the current userId, which
        // stays null for new customers and for returning ones until the profile loads.
        iv_reselect_car.setOnClickListener(this::onServiceDialogClick);
        ll_select_reserve_car.setOnClickListener(this::onTimeDialogClick);
        tv_reserve_date_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the add button's state: it is in the enabled style only when
                // reserveTime and the name are both non-empty, using reserveTime's value at the
                // moment the date text changes.
                ReserveUtils.setQMUIButtonState(ReserveAddActivity.this, addReserveButton, !TextUtils.isEmpty(reserveTime) && !TextUtils.isEmpty(userNameInput.getText().toString()), R.color.th_color_white, R.color.head_colors, R.color.head_colors, R.color.th_color_white, R.color.color_DADCE0, R.color.color_DADCE0);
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
                // Same rule as the date watcher, so typing or clearing the name updates the button
                // right away.
                ReserveUtils.setQMUIButtonState(ReserveAddActivity.this, addReserveButton, !TextUtils.isEmpty(reserveTime) && !TextUtils.isEmpty(userNameInput.getText().toString()), R.color.th_color_white, R.color.head_colors, R.color.head_colors, R.color.th_color_white, R.color.color_DADCE0, R.color.color_DADCE0);
            }
        });



        waitOrderView = findViewById(R.id.view_wait_order);
        ((TextView) waitOrderView.findViewById(R.id.tv_order_layout_title)).setText("未预约订单：");
        orderNumText = waitOrderView.findViewById(R.id.tv_order_num);
        totalPriceText = waitOrderView.findViewById(R.id.tv_order_total_price);
        final RecyclerView orderListRv = waitOrderView.findViewById(R.id.rv_order_list);
        // Vertical scrolling is turned off so the order list does not scroll on its own inside the
        // form.
        orderListRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        orderListAdapter = new ReserveOrderListAdapter();
        orderListRv.addItemDecoration(new GroupItemDecoration());
        orderListRv.setAdapter(orderListAdapter);
    }

    /**
     * Opens the shared text-input screen with the current address and a 25-ems limit; the result
     * returns under request code 9000.
     */
    private void openAddressInput(View view) {
        Intent intent = new Intent(this, TuhuCommonInputActivity.class);
        intent.putExtra("title", "预约地址");
        intent.putExtra("value", addressText.getText().toString());
        intent.putExtra("maxEms", 25);
        startActivityForResult(intent, 9000);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openReserveTypeDialog(View view) {
        showSelectReserveTypeDialog(this::finishSelectReserveType);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openTimeDialog(View view) {
        showSelectTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openTechDialog(View view) {
        showSelectTechDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openServiceDialog(View view) {
        showSelectServiceDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Checks, in order, that the trimmed name is non-empty and at most 20 characters, then that a
     * reservation type and a time are chosen; the first failure shows a toast, records the click
     * and stops.
     */
    private void onTitleBackClick(View view) {
        if (isOldUser) {
            if (TextUtils.isEmpty(userNameInput.getText().toString().trim())) {
                showToast("请输入客户姓名");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (userNameInput.getText().toString().trim().length() > 20) {
                showToast("您输入的名字过长");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (TextUtils.isEmpty(reserveTypeKey)){
                showToast("请选择预约类型");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (TextUtils.isEmpty(reserveTime)) {
                showToast("请选择预约时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Existing-user request: sends userId, the fixed "0" argument and the selected
            // waiting-order numbers along with the name, phone, remark and address.
            addReserveWithUser(userId, userNameInput.getText().toString().trim(), phone, "0",remarkEdit.getText().toString().trim(),getSelectedOrderNos(), addressText.getText().toString().trim());
        } else {
            if (TextUtils.isEmpty(userNameInput.getText().toString().trim())) {
                showToast("请输入客户姓名");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (userNameInput.getText().toString().trim().length() > 20) {
                showToast("您输入的名字过长");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (TextUtils.isEmpty(reserveTypeKey)){
                showToast("请选择预约类型");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (TextUtils.isEmpty(reserveTime)) {
                showToast("请选择预约时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // New-user request: sends no user id or order numbers, only the name, phone, remark
            // and address.
            addReserveWithNewUser(userNameInput.getText().toString().trim(), phone,remarkEdit.getText().toString().trim(),addressText.getText().toString().trim());
        }
        // Every exit path, early returns included, records the click exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onServiceDialogClick(View view) {
        selectCar(userId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onTimeDialogClick(View view) {
        selectCar(userId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Car result: copies the chosen car's extras into the car fields and refreshes the
                // logo, texts, type visibility and car-info visibility using the same rules as the
                // profile load.
                case 7000:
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
                // Address result: an empty "content" keeps the existing address, so an address
                // can't be cleared this way.
                case 9000:
                    String address = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(address)) {
                        addressText.setText(address);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Collects the order numbers of the selected waiting orders; it returns an empty list when
     * none are selected or when no list was ever loaded.
     */
    private List<String> getSelectedOrderNos(){
        List<String> orderNoList = new ArrayList<>();
        for(int i=0;i<orderListAdapter.getData().size();i++){
            if(orderListAdapter.getData().get(i).isSelect()){
                // Removes every "TH" from the number, e.g. "TH1234" becomes "1234".
                orderNoList.add(orderListAdapter.getData().get(i).getOrderNo().replace("TH",""));
            }
        }
        return orderNoList;
    }

}
