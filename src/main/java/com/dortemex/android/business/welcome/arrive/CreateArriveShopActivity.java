/*
 * Drives one screen that either creates a new shop-arrival record or, when a `recId` is passed in,
 * supplements an existing one with a car and service types. `onCreate` reads the intent extras,
 * wires the views and calls `loadConfig`. The config response fills the queue-type grid, the
 * service-type grid and the customer with their car list. The user picks a car, service types and
 * optionally queue types, and may enter insurance-repair data in a bottom sheet. Submit then
 * validates and posts either the create body or the supplement body. The shared fields `cars`,
 * `selectedIndex`, `carId` and the two adapters are read by validation, submission and the car
 * list adapter, and every resume after the first reloads the customer so edits made in child
 * screens show up.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.CreateArriveQueueTypeAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.CreateArriveServiceTypeAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.InsuranceAdapter;
import com.dortemex.android.business.welcome.arrive.model.InsuranceCompanyListModel;
import com.dortemex.android.business.welcome.arrive.model.UserMemberModel;
import com.dortemex.android.business.welcome.customer.BigCustomerCarDetailActivity;
import com.dortemex.android.business.welcome.customer.CustomerAddOrEditCarActivity;
import com.dortemex.android.business.welcome.customer.CustomerInfoEditOrAddActivity;
import com.dortemex.android.business.welcome.util.OrderDispatchHelper;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveConfigModel;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveLineUpConfigModel;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveQueueProjectModel;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveServiceConfigModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomingUserInfo;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.InertCheckBox;
import com.dortemex.android.lib.widget.bubble.BubbleDialog;
import com.dortemex.android.lib.widget.bubble.BubbleLayout;
import com.dortemex.android.lib.widget.textstyle.IconSpan;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.StatusEnvelope;
import event.StatusMessage;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import carlogo.CarLogoManager;

/**
 * 到店记录界面
 */
public class CreateArriveShopActivity extends TuhuShopBaseActivity implements View.OnClickListener{
    /**
     * Starts from the intent extra and is overwritten by `bindUserInfo` with the server's user id.
     * It is sent as a parameter by `loadUserTags`, `loadConfig` (create mode),
     * `loadCustomerDetail` and the create body.
     */
    private String userId = "";
    /**
     * Compared against `AppConfig.defaultCategory` throughout. For any other value the add-car
     * button is hidden, car completeness and VIN checks are skipped, customer editing is refused
     * and car taps open `BigCustomerCarDetailActivity`. In create mode `loadConfig` sends it as
     * userType "0" or "1".
     */
    private String customerType = AppConfig.defaultCategory;
    /**
     * Id of the car last marked as chosen. It is set by `bindUserInfo` from the first
     * server-checked car, by a left tap on a row, and by `validateAndCreate`. When it is
     * non-empty, `CarListAdapter.convert` selects rows by this id instead of by `selectedIndex`.
     */
    private String carId = "";
    /**
     * Only used as the carPlate query parameter when `loadConfig` runs in create mode.
     */
    private String carPlate;

    //保险维修
    private InsuranceCompanyListModel insuranceCompany;
    /**
     * Company tapped in the picker but not yet confirmed, written by `setCompany`. The confirm
     * button copies it into `insuranceCompany`, which is what the create body uses.
     */
    private InsuranceCompanyListModel selectedInsuranceCompany;
    /**
     * Holds the accident-number field's text, or null when the field is empty. It is cleared each
     * time the insurance sheet opens and is put into the create body even when null.
     */
    private String insuranceAccidentNum;
    /**
     * The sheet and the three views below are rebuilt on every `showInsuranceInput` call, so they
     * refer to the most recently opened sheet. They stay null until that first call, which is why
     * `setCompany` checks them.
     */
    private QMUIBottomSheet insuranceSheet;
    private TextView insuranceSelectText;
    private QMUIRoundButton insuranceConfirmButton;
    private FrameLayout insuranceListContainer;

    /**
     * Full car list shown on the page. `bindUserInfo` replaces the reference with the server's
     * list, and `selectedIndex` always indexes into this list.
     */
    private ArrayList<CarBrandModel> cars = new ArrayList<CarBrandModel>();
    /**
     * First three entries of `cars`, rebuilt on each bind and shown while the list is collapsed.
     */
    private ArrayList<CarBrandModel> topCars = new ArrayList<CarBrandModel>();

    private ImageView tagCardImage;  // 用户标记的图标

    /**
     * Handed to `CustomerInfoEditOrAddActivity` as the "user" extra when the customer block is
     * tapped.
     */
    private CustomerModel customerModel = null; //用户编辑的时候需要的缓存

    /**
     * Stays null until the config or a detail reload has been bound. `loadCustomerDetail` does
     * nothing while it is null, and `createArriveRecord` refuses to run.
     */
    private WelcomingUserInfo customerInfo;

    /**
     * Reused for every child screen launched from this page; only the most recent intent is kept.
     */
    private Intent carIntent;

    private TextView userNameView; // 用户名称
    private TextView userPhoneView; // 用户电话
    private RecyclerView carRecycler; //车辆列表
    private THTextButton addCarButton; //添加车辆按钮
    private THButton expandButton; //展开
    private TextView noCarView; //如果没有车辆的时候  显示无车辆信息

    /**
     * Created lazily by `setupQueueTypes` and `setupServiceTypes`. A null queue adapter, or one
     * with no items, skips the queue-type check. A null service adapter fails validation as "no
     * service type chosen".
     */
    private CreateArriveQueueTypeAdapter queueTypeAdapter;
    private CreateArriveServiceTypeAdapter serviceTypeAdapter;

    LinearLayout queueTitleLayout;

    private RecyclerView queueTypeRecycler;   // 排号类型
    private RecyclerView serviceTypeRecycler; // 服务类型
    private LinearLayout customerDetailLayout; // 客户信息

    /**
     * Keeps the expand state across rebinds, so a reload after returning from an editor keeps
     * showing whichever list, all cars or the first three, the user last chose.
     */
    private boolean carListExpanded = false;  //是否展开  默认是不展开的 只展示三辆车
    private THButton submitButton;   //提交按钮

    /**
     * A non-empty value switches the page into supplement mode. The title shows the number,
     * `loadConfig` sends it and relabels the submit button, and submit calls `submitSupplement`
     * instead of `validateAndCreate`.
     */
    private String recId;   //到店记录Id 用来区分是新增还是补充车辆和预约服务类型

    /**
     * This and `tagKey` are only echoed back in the result intent after a successful supplement.
     */
    private String queueKey; // 补充成功后回传的队列标识
    private String tagKey;   // 标记

    /**
     * Sent to the config request and, when non-empty, as a one-element `reserveIdList` in the
     * create body.
     */
    private String reserveId; //预约记录号

    private View titleBarView;
    /**
     * Replaces the default supplement-mode label of the submit button when the intent supplies it.
     */
    private String showText; // 按钮的文字

    /**
     * Filled from the "vinUploadImg" extra or from an EventBus message. It is sent in the create
     * body only when `ObjectUtil.checkNotNull` accepts it.
     */
    private String vinImageUrl;  // vin 图片Url

    // 是否是上门保养客户
    private boolean beHomeService;
    // 超级会员车牌号
    private String superMemberPlateNo;
    // 里程
    private EditText mileageEdit;
    // 里程单位
    private TextView mileageUnit;
    /**
     * Banner shown once for super members; its close button hides it for the rest of this screen.
     */
    private View superMemberLayout; // 超级会员的View
    // 超级会员提示框
    private BubbleDialog bubbleDialog;

    /**
     * Shows the spannable member tag text. When only one non-super-member tag exists,
     * `tagCardImage` is shown instead.
     */
    private TextView userTagView; // 用户tag标记

    /**
     * Key of the queue-type item whose first check opens the insurance-repair sheet, and which
     * `clearInsuranceRepairCheck` unchecks again.
     */
    private final String insuranceRepairKey = "InsuranceRepair";

    /**
     * -1 when the extra is absent. `hasBaseTask` needs a value above zero, but `loadConfig` and
     * its config dialog only test for non-zero, so the default -1 is still sent as "-1" and still
     * makes the dialog finish the page.
     */
    private int taskId = -1; // 是非到店签收单，代办任务的taskId

    // 是否是超级会员
    private boolean superMember = false;

    // 是否显示超级会员标签
    private boolean superMemberPending = true;

    /**
     * Lets `onResume` skip the reload on the first resume, because `onCreate` has already started
     * `loadConfig`.
     */
    private boolean isFirstCall = true;

    /**
     * Reads the extras only when a bundle exists; otherwise every field keeps its declared
     * default, for example `taskId` stays -1 and `carPlate` stays null. Must run before
     * `initView`, which reads `customerType`.
     */
    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("userId", "");
            customerType = getIntent().getExtras().getString("customerType", AppConfig.defaultCategory);
            carPlate = getIntent().getExtras().getString("carplate", "");
            reserveId = getIntent().getExtras().getString("reserveId", "");
            recId = getIntent().getExtras().getString("recId", "");
            queueKey = getIntent().getExtras().getString("queueKey", "");
            tagKey = getIntent().getExtras().getString("tagKey", "");
            showText = getIntent().getExtras().getString("showText", "");
            taskId = getIntent().getExtras().getInt("taskId", -1);
            String vinImgUrl = getIntent().getExtras().getString("vinUploadImg", "");
            // Keeps `vinImageUrl` at its default unless the extra passes the null check, so an
            // empty extra never overwrites it.
            if(ObjectUtil.checkNotNull(vinImgUrl)){
                vinImageUrl = vinImgUrl;
            }
        }
    }

    /**
     * Needs `titleBarView` from `initView` and `recId` from the intent. For example, an empty
     * `recId` gives the create title, while `recId` "123" gives the title with "(编号:123)". Back
     * taps go to `onTitleBack`.
     */
    private void initTitleBar() {
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setText(TextUtils.isEmpty(recId) ? "创建到店记录" : "到店记录(编号:" + recId + ")");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(this::onTitleBack);
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.th_color_white, true);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        titleBarView = findViewById(R.id.view_title_bar_ref);

        userNameView = (TextView) findViewById(R.id.tv_username);
        userPhoneView = (TextView) findViewById(R.id.tv_user_phone);
        carRecycler = (RecyclerView) findViewById(R.id.rv_car);
        addCarButton = (THTextButton) findViewById(R.id.tb_casa_add_car);
        expandButton = (THButton) findViewById(R.id.btn_casa_expand_list);
        noCarView = (TextView) findViewById(R.id.tv_no_car);
        queueTitleLayout = findViewById(R.id.tv_queue_title);
        queueTypeRecycler = (RecyclerView) findViewById(R.id.rv_queue_type);
        serviceTypeTitle = (TextView) findViewById(R.id.tv_service_type);
        serviceTypeRecycler = (RecyclerView) findViewById(R.id.rv_service_type);
        customerDetailLayout = (LinearLayout) findViewById(R.id.ll_customer_detail);
        submitButton = (THButton) findViewById(R.id.btn_casa_submit);
        mileageEdit = (EditText) findViewById(R.id.et_km);
        mileageUnit = (TextView) findViewById(R.id.tv_km_unit);
        tagCardImage = findViewById(R.id.iv_tag_card);
        userTagView = (TextView) findViewById(R.id.tv_user_tag);

        // Starts with the still-empty `cars` list; `bindUserInfo` swaps in the real data once the
        // config arrives.
        carAdapter = new CarListAdapter();
        carAdapter.setNewData(cars);
        if (customerType.equals(AppConfig.defaultCategory)) {
            addCarButton.setVisibility(View.VISIBLE);
        } else {
            addCarButton.setVisibility(View.GONE);
        }

        // Turns off the car list's own vertical scrolling, so its rows are laid out in full and
        // move with the page instead of scrolling inside the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        carRecycler.setLayoutManager(linearLayoutManager);
        carRecycler.setAdapter(carAdapter);
        addCarButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        customerDetailLayout.setOnClickListener(this);

        // Only recolours the unit label; the mileage value itself is read later by
        // `createArriveRecord`.
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input made only of spaces counts as empty and keeps the
                // gray unit colour.
                String mileage = mileageEdit.getText().toString().trim();
                if (mileage.length() > 0) {
                    mileageUnit.setTextColor(ContextCompat.getColor(CreateArriveShopActivity.this, R.color.text_label_color));
                } else {
                    mileageUnit.setTextColor(ContextCompat.getColor(CreateArriveShopActivity.this, R.color.th_color_gray));
                }
            }
        });
        superMemberLayout = findViewById(R.id.rl_user_super_member_layout);
        // Hides the banner without touching `superMemberPending`, so later tag reloads do not show
        // it again.
        findViewById(R.id.tv_super_member_close).setOnClickListener(v -> {
            superMemberLayout.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Receives `StatusMessage` events while the activity is registered between `onCreate` and
     * `onDestroy`. Only code 15555 is handled: its message text is stored as the VIN image URL and
     * sent with the next create request.
     */
    @Subscribe
    public void handleBaseEvent(StatusMessage message) {
        if (message.getCode() == 15555) {
            // vin照片创建成功
            vinImageUrl = message.getMsg();
        }
    }

    /**
     * Request code 9090 is the one passed to `goVINBeginScanActivity` by the add-car button. If
     * the scan result says "selectCar", the car editor opens with the `selectedCar` field and the
     * scanned VIN, with `isVINScan` false. Otherwise it opens with the returned `CarBrandModel`,
     * whose frame number is set to the VIN, and `isVINScan` true. Both use `actionType` 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && requestCode == 9090) {
            boolean isSelectLastCar = data.getBooleanExtra("selectCar", false);
            if (isSelectLastCar) {
                carIntent = new Intent(CreateArriveShopActivity.this, CustomerAddOrEditCarActivity.class);
                carIntent.putExtra("userId", userId);
                carIntent.putExtra("car", selectedCar);
                carIntent.putExtra("vin", data.getStringExtra("vin"));
                carIntent.putExtra("isVINScan", false);
                carIntent.putExtra("actionType", 1);

                startActivity(carIntent);
                openTransparent();
            } else {
                CarBrandModel mCarBrandModel = (CarBrandModel) data.getExtras().get("carBrandModels");
                mCarBrandModel.setCarFrameNo(data.getExtras().getString("vin"));
                carIntent = new Intent(CreateArriveShopActivity.this, CustomerAddOrEditCarActivity.class);
                carIntent.putExtra("userId", userId);
                carIntent.putExtra("car", mCarBrandModel);
                carIntent.putExtra("isVINScan", true);
                carIntent.putExtra("vin", data.getStringExtra("vin"));
                carIntent.putExtra("actionType", 1);
                startActivity(carIntent);
                openTransparent();
            }
        }
        // Runs after the custom handling, so other request codes still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定到店配置数据
     */
    private void bindQueueConfig(CreateArriveConfigModel configModel) {
        // Hides both the grid and its title when the config, its queue section or its type list is
        // empty. In that case `queueTypeAdapter` stays null and the queue check is skipped on
        // submit.
        if (configModel == null || configModel.getBayNumberTypeConfig() == null
                || configModel.getBayNumberTypeConfig().getBayNumberTypeList().size() <= 0) {
            queueTypeRecycler.setVisibility(View.GONE);
            queueTitleLayout.setVisibility(View.GONE);
        } else {
            setupQueueTypes(configModel.getBayNumberTypeConfig().isEditable(), configModel.getBayNumberTypeConfig());
        }
    }

    /**
     * 绑定保养接车配置数据
     */
    private void bindServiceConfig(CreateArriveServiceConfigModel configModel) {
        // Only reached when the config carries a service section; `loadConfig` checks for null
        // before calling this.
        setupServiceTypes(configModel);
    }

    /**
     * 绑定用户信息
     */
    private void bindUserConfig(CreateArriveConfigModel configModel) {
        // Reuses the existing holder so repeated config binds replace its user and vehicle list in
        // place. The caller has already checked that both are non-null.
        if (customerInfo == null) {
            customerInfo = new WelcomingUserInfo();
        }
        customerInfo.setUserModel(configModel.getUserInfo());
        customerInfo.setVehicleList(configModel.getVehicleInfoList());
        bindUserInfo(customerInfo);
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(WelcomingUserInfo info) {
        // Shared by the first config bind and by `loadCustomerDetail` after each return to the
        // page. Every call refreshes the header, re-requests the member tags and rebuilds the car
        // lists.
        customerInfo = info;

        if (customerInfo.getUserModel() != null) {
            // Replaces the intent's user id with the server's, so later tag, detail and create
            // requests use the server value.
            userId = customerInfo.getUserModel().getUserID();

            customerModel = customerInfo.getUserModel();
            // An empty name still shows the "Hi." prefix alone, and an empty phone shows "无"
            // instead of a formatted number.
            userNameView.setText("Hi." + (TextUtils.isEmpty(customerInfo.getUserModel().getUserName()) ?
                    "" : customerInfo.getUserModel().getUserName()));
            if (TextUtils.isEmpty(customerInfo.getUserModel().getUserTel())) {
                userPhoneView.setText("无");
            } else {
                userPhoneView.setText(FormatUtils.showPhoneString(customerInfo.getUserModel().getUserTel()));
            }
        }
        loadUserTags();
        // The adapter is given this new list object below, so the expand toggle and
        // `selectedIndex` refer to the same list.
        cars = customerInfo.getVehicleList();
        if (cars != null && cars.size() > 0) {
            // Only the first car the server flagged as checked sets `carId`. That id then decides
            // which row `convert` marks as selected.
            for (CarBrandModel carBrandModel : cars) {
                if (carBrandModel.isChecked()) {
                    carId = carBrandModel.getCarId();
                    break;
                }
            }
        }
        // Cleared before refilling so repeated binds do not pile up duplicates in the collapsed
        // list.
        if (topCars != null && topCars.size() != 0) {
            topCars.clear();
        }

        // For example, with 5 cars `topCars` takes indexes 0 to 2. The adapter shows those 3 or
        // all 5 depending on `carListExpanded`, and the expand button appears. With 3 or fewer
        // cars the full list is shown and the button is hidden.
        if (cars.size() > 3) {
            for (int i = 0; i < 3; i++) {
                topCars.add(cars.get(i));
            }
            if (!carListExpanded) {
                carAdapter.setNewData(topCars);
            } else {
                carAdapter.setNewData(cars);
            }
            expandButton.setVisibility(View.VISIBLE);
        } else {
            expandButton.setVisibility(View.GONE);
            // Sets the flag on the only car before it reaches the adapter. `convert` later
            // recomputes the flag from `carId` or `selectedIndex` when the row is bound.
            if (cars.size() == 1) {
                cars.get(0).setSelected(true);
            }
            carAdapter.setNewData(cars);
        }

        // Drops an index that no longer fits after a reload. For example, index 4 with 3 cars
        // returned becomes -1, and submit then asks for a car again.
        if (selectedIndex >= cars.size())
            selectedIndex = -1;

        // An empty list shows the no-car text instead of the list. Submit then answers with a
        // toast before any validation.
        if (cars.size() == 0) {
            expandButton.setVisibility(View.GONE);
            noCarView.setVisibility(View.VISIBLE);
            carRecycler.setVisibility(View.GONE);
        } else {
            carRecycler.setVisibility(View.VISIBLE);
            noCarView.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化排号类型列表
     */
    private void setupQueueTypes(boolean isEditable, CreateArriveLineUpConfigModel bayNumberTypeConfig) {
        queueTypeRecycler.setVisibility(View.VISIBLE);
        queueTitleLayout.setVisibility(View.VISIBLE);

        if (queueTypeAdapter == null) {
            queueTypeAdapter = new CreateArriveQueueTypeAdapter(isEditable);
        }
        if (queueTypeRecycler.getAdapter() == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            queueTypeRecycler.setLayoutManager(gridLayoutManager);
            queueTypeRecycler.setAdapter(queueTypeAdapter);
        }

        // Only taps on the item's `ll_all` child count. When the adapter is enabled the item's
        // checked flag is flipped. When it is not, a one-button dialog explains that the type
        // cannot be changed.
        queueTypeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_all) {
                if (queueTypeAdapter.isEnable()) {
                    // 处理一下车险维修的选中逻辑
                    CreateArriveQueueProjectModel queueModel = queueTypeAdapter.getData().get(position);
                    // The sheet opens before the flag flips to checked. If the sheet is then
                    // dismissed without a confirmed company, its dismiss listener unchecks this
                    // item again.
                    if (TextUtils.equals(queueModel.getKey(), insuranceRepairKey)) {// 点击车险维修
                        if (!queueModel.isChecked()) {// 没选中的时候才显示
                            showInsuranceInput();
                        }
                    }
                    queueTypeAdapter.getData().get(position).setChecked(
                            !queueTypeAdapter.getData().get(position).isChecked()
                    );
                    queueTypeAdapter.notifyDataSetChanged();
                } else {
                    THDialogHelper.showOneButtonDialog(CreateArriveShopActivity.this, "提示", "无法更换排队类型", "我知道了", false,
                            dialog -> {
                                dialog.dismiss();
                            });
                }
            }
        });
        // Replaces the grid's items with the config's list on each bind.
        queueTypeAdapter.setNewData(bayNumberTypeConfig.getBayNumberTypeList());
        queueTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化保养接车项目
     */
    private void setupServiceTypes(CreateArriveServiceConfigModel configModel) {
        serviceTypeRecycler.setVisibility(View.VISIBLE);
        serviceTypeTitle.setVisibility(View.VISIBLE);

        if (serviceTypeAdapter == null) {
            serviceTypeAdapter = new CreateArriveServiceTypeAdapter();
        }
        if (serviceTypeRecycler.getAdapter() == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            serviceTypeRecycler.setLayoutManager(gridLayoutManager);
            serviceTypeRecycler.setAdapter(serviceTypeAdapter);
        }

        serviceTypeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_ist_all) {
                // When the server marks the section read-only, taps show a dialog instead of
                // toggling the item.
                if (configModel.isEditable()) {
                    serviceTypeAdapter.getData().get(position).setChecked(
                            !serviceTypeAdapter.getData().get(position).isChecked()
                    );
                    serviceTypeAdapter.notifyDataSetChanged();
                } else {
                    THDialogHelper.showOneButtonDialog(CreateArriveShopActivity.this, "提示", "无法更换预约类型", "我知道了", false,
                            dialog -> {
                                dialog.dismiss();
                            });
                }
            }
        });
        serviceTypeAdapter.setNewData(configModel.getServiceTypeList());
        serviceTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Only a positive task id counts, so both the default -1 and 0 return false. When true, the
     * create body includes the task id and a pickup confirmation dialog is shown first.
     */
    private boolean hasBaseTask() {
        return taskId > 0;
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops: the customer
     * model, name, phone, at least one service type, then queue types when the grid has items.
     * `onClick` only calls this with `selectedIndex` inside `cars`, so the lookups below are in
     * range.
     */
    private void validateAndCreate(String carId) {
        if (customerInfo.getUserModel() == null) {
            showToast("请补全客户信息");
            return;
        }
        if (TextUtils.isEmpty(customerInfo.getUserModel().getUserName())) {
            showToast("请补全客户姓名");
            return;
        }
        if (TextUtils.isEmpty(customerInfo.getUserModel().getUserTel())) {
            showToast("请补全客户手机号");
            return;
        }
        if (serviceTypeAdapter == null) {
            showToast("请选择服务类别");
            return;
        } else {
            if (serviceTypeAdapter.getSelectServiceType().isEmpty()) {
                showToast("请选择服务类别");
                return;
            }
        }
        // Queue types are only required when the config produced a non-empty grid; otherwise the
        // check is skipped.
        if (queueTypeAdapter != null && queueTypeAdapter.getData().size() > 0) {
            if (queueTypeAdapter.getSelectQueueNums().isEmpty()) {
                showToast("请选择排号类型");
                return;
            }
        }

        // Records the chosen car's id. The `carId` parameter holds the same id because `onClick`
        // passes it from the same row.
        this.carId = (cars.get(selectedIndex)).getCarId();

        // Only standard customers have their car data checked. If any listed field is empty, the
        // car editor opens in supplement mode and creation stops. When the user comes back,
        // `onResume` reloads the customer so the next submit sees the edits.
        if (customerType.equals(AppConfig.defaultCategory)) {
            if (TextUtils.isEmpty(cars.get(selectedIndex).getCarNumber())
                    || TextUtils.isEmpty(cars.get(selectedIndex).getBrand())
                    || TextUtils.isEmpty(cars.get(selectedIndex).getVehicle())
                    || TextUtils.isEmpty(cars.get(selectedIndex).getVehicleId())
                    || TextUtils.isEmpty(cars.get(selectedIndex).getPaiLiang())
                    || TextUtils.isEmpty(cars.get(selectedIndex).getNian())
                    || TextUtils.isEmpty(cars.get(selectedIndex).getTID())) {

                THToast.builder(this, "请补全车辆信息").useToastFrame(true).build().show();
                carIntent = new Intent(CreateArriveShopActivity.this, CustomerAddOrEditCarActivity.class);
                carIntent.putExtra("userId", userId);
                carIntent.putExtra("carId", (cars.get(selectedIndex)).getCarId());
                carIntent.putExtra("car", (cars.get(selectedIndex)));
                carIntent.putExtra("actionType", 2);
                carIntent.putExtra("pageType", "new-receive-supplement");
                startActivity(carIntent);
                openTransparent();
                return;
            }

            Logger2.e("车牌长度：" + cars.get(selectedIndex).getCarNumber().length());
            // The plate must have at least 5 characters. For example, a 4-character plate sends
            // the user to the editor instead of creating the record.
            if (cars.get(selectedIndex).getCarNumber().length() < 5) {
                THToast.builder(this, "请输入正确的车牌").useToastFrame(true).build().show();
                carIntent = new Intent(CreateArriveShopActivity.this, CustomerAddOrEditCarActivity.class);
                carIntent.putExtra("userId", userId);
                carIntent.putExtra("carId", (cars.get(selectedIndex)).getCarId());
                carIntent.putExtra("car", (cars.get(selectedIndex)));
                carIntent.putExtra("actionType", 2);

                carIntent.putExtra("pageType", "new-receive-supplement");
                startActivity(carIntent);
                openTransparent();
                return;
            }
        }

        // Home-service customers take precedence over the task check. Both confirmation dialogs
        // call `createArriveRecord` from their confirm button, and their cancel button only
        // dismisses. With neither case, the record is created at once.
        if (beHomeService) {
            THDialogHelper.showDialog(
                    this,
                    "提示",
                    "当前客户为上门保养客户，创建的到店记录将直接接车开始施工，请确认是否已经到达客户现场？",
                    false,
                    "确认创建，开始施工",
                    dialog -> onConfirmCreate(carId, dialog),
                    getString(R.string.th_cancel),
                    CreateArriveShopActivity::dismissCreateDialog
            );
        } else if (hasBaseTask()){
            THDialogHelper.showDialog(
                    this,
                    "提示",
                    "当前客户为上门取车客户，请确认车辆是否已到达门店？",
                    false,
                    "确认创建，开始预检",
                    dialog -> onConfirmPrecheck(carId, dialog),
                    getString(R.string.th_cancel),
                    CreateArriveShopActivity::dismissPrecheckDialog
            );
        } else {
            createArriveRecord(carId);
        }
    }

    /**
     * Confirm action of the home-service dialog; it goes straight on to `createArriveRecord` with
     * the captured car id.
     */
    private void onConfirmCreate(String carId, BaseDialog dialog) {
        createArriveRecord(carId);
    }

    /**
     * Method reference used as the cancel callback; it closes the dialog and does nothing else.
     */
    private static void dismissCreateDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Confirm action of the pickup-task dialog; it goes on to creation exactly like
     * `onConfirmCreate`.
     */
    private void onConfirmPrecheck(String carId, BaseDialog dialog) {
        createArriveRecord(carId);
    }

    private static void dismissPrecheckDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Builds the request body field by field and posts it to the gateway's create endpoint with
     * the black-box header. It assumes `validateAndCreate` has already checked the service adapter
     * and the user model.
     */
    private void createArriveRecord(String carId) {
        if (customerInfo == null) {
            showToast("创建失败");
            return;
        }

        /**神策数据埋点**/
        SensorBuryData.trackClickElement("create_arrive_click", getTrackUrl()
                , getTrackPrefixName() + "点击创建", "");

        JSONObject postPathParams = new JSONObject();

        //排号类型
        if (queueTypeAdapter != null){
            // Queue types are only sent when the grid has items, matching the validation rule.
            if (queueTypeAdapter.getData().size() > 0){
                postPathParams.put("bayNumberTypeList", queueTypeAdapter.getSelectQueueNums());
            }
        }
        // 基础服务的ID
        if (hasBaseTask()) {
            // Added only for a positive task id, so the default -1 never appears in this body.
            postPathParams.put("baseTakeSendTaskId", taskId);
        }

        postPathParams.put("carId", carId);
        postPathParams.put("serviceType", serviceTypeAdapter.getSelectServiceType());
        IBusinessWelcomeService mWelcomeService = THServiceManager.get(IBusinessWelcomeService.class);
        // The shop id and operator fields are only added when the welcome service is registered.
        if (mWelcomeService != null) {
            //门店id
            postPathParams.put("shopId", Integer.parseInt(mWelcomeService.getShopId()));
            //接车操作人
            String[] split = mWelcomeService.getCurrentOperator().split("-");
            // The operator string must split on "-" into exactly three parts. For example, "x-y-z"
            // gives receiveBy "y" and receiveById "z", while "x-y" gives "" and "-1".
            String receiveBy = split.length==3?split[1]:"";
            //接车操作人id
            String receiveById = split.length==3?split[2]:"-1";

            postPathParams.put("receiveBy", receiveBy);
            postPathParams.put("receiveById", receiveById);  //默认-1

            if (!TextUtils.isEmpty(reserveId)) {
                postPathParams.put("reserveIdList", new String[]{reserveId});
            }
        }
        // Defaults to 0. An empty field skips parsing, and text such as "12a", or a number beyond
        // the int range, is reported through the usability tracker and also sends 0.
        int totalMileage = 0;
        Editable editable = mileageEdit.getText();

        if (editable != null) {
            String km = editable.toString().trim();
            if (ObjectUtil.checkNotNull(km)) {
                try {
                    totalMileage = Integer.parseInt(km);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                    }
                }
            }
        }
        // 总里程
        postPathParams.put("totalMileage", totalMileage);
        //客户ID
        postPathParams.put("userId", userId);

        //VIN码拍摄URL地址
        if(ObjectUtil.checkNotNull(vinImageUrl)){
            postPathParams.put("vinImageUrl",vinImageUrl);
        }

        //用户类型：标准客户和临客 1临客    0和标准客户
        postPathParams.put("userType", customerInfo.getUserModel().getUserType());

        // 车险报案号
        postPathParams.put("insuranceAccidentNum", insuranceAccidentNum);

        //保险公司id
        if (this.insuranceCompany != null) {
            // The numeric company id is sent as a string, and the name travels beside it.
            postPathParams.put("insuranceCompanyId", String.valueOf(insuranceCompany.getInsuranceCompanyId()));
            postPathParams.put("insuranceCompanyName", insuranceCompany.getInsuranceCompanyName());
        }

        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_shop_receive_create)
        ).addHeader(AppConfig.blackBoxKey, AppConfig.blackBoxValue)
                .response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String data) {
                try {
                    // The response is parsed with org.json's `JSONObject`, written out in full
                    // because the fastjson class of the same name is imported for the request
                    // body.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    //  生成到店记录成功
                    jsonObject.optString("recId");
                    // A response without a "dialog" object gets an empty one, so title, message
                    // and button text all fall back to "".
                    org.json.JSONObject dialogJson = jsonObject.optJSONObject("dialog");
                    if (dialogJson == null) {
                        dialogJson = new org.json.JSONObject();
                    }
                    String title = dialogJson.optString("title");
                    String msg = dialogJson.optString("msg");
                    String btnName = dialogJson.optString("btnName");
                    THDialogHelper.showOneButtonDialog(CreateArriveShopActivity.this,
                            title,
                            msg,
                            btnName,
                            false,
                            dialog -> {
                                //通知刷新接车列表

                                EventBus.getDefault().post(new StatusEnvelope(100, "创建到店记录成功"));
                                Bundle bundle = new Bundle();
                                bundle.putString("tagKey", jsonObject.optString("dashboardTag"));
                                bundle.putString("queueKey", jsonObject.optString("dashboardQueue"));
                                // 判断此开关，跳转到对应版本的接车列表
                                FunctionSwitchManager.getInstance().queryFunctionState("switch-shop-receive-list-new", enable -> {
                                    if (enable) {
                                        RouterHelper.goActivityByRouterWithBundle("/welcome/arriveShopListV3", bundle);
                                    } else {
                                        RouterHelper.goActivityByRouterWithBundle("/welcome/arriveShopList", bundle);
                                    }
                                });
                                finish();
                            }
                    );

                } catch (JSONException e) {
                    // A malformed response is only reported to the tracker; no dialog appears and
                    // the page stays open.
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                    }
                }
            }

            @Override
            public void failed(int code, String errMsg, String stackTrace) {
                showToast(errMsg);
            }

        }).build().postBody(postPathParams);
    }

    /**
     * Prefix and URL used by the click tracking at the start of `createArriveRecord`.
     */
    @Override
    public String getTrackPrefixName() {
        return "创建到店 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/welcome/createArriveShop";
    }

    /**
     * 提交补充
     */
    private void submitSupplement(String carId) {
        OrderDispatchHelper.trackReserveClickItem("/welcome/createArriveShop", "sent_consummate",
                "提交", "");

        //服务类型
        if (serviceTypeAdapter == null) {
            showToast("请选择服务类别");
            return;
        } else {
            if (serviceTypeAdapter.getSelectServiceType().isEmpty()) {
                showToast("请选择服务类别");
                return;
            }
        }
        // Keys are sent exactly as written, and the body goes through `getExpandedParams` before
        // posting to the dispatch host.
        JSONObject joParam = new JSONObject();
        joParam.put("RecId", recId);
        joParam.put("carId", carId);
        joParam.put("seviceType", serviceTypeAdapter.getSelectServiceType());
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getShopDispatchHost(), R.string.welcome_edit_shop_receive))
                .response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String ret) {
                // The success dialog is only shown while the activity is not finishing.
                if (!isFinishing()) {
                    QMUIDialog.MessageDialogBuilder messageDialogBuilder = new QMUIDialog.MessageDialogBuilder(CreateArriveShopActivity.this);
                    messageDialogBuilder.setTitle("补充成功");
                    messageDialogBuilder.setMessage("到店记录编号:" + recId);
                    messageDialogBuilder.addAction("好的",
                            (dialog, index) -> {
                                dialog.dismiss();
                                // Returns `RESULT_OK` together with the `queueKey` and `tagKey`
                                // this page was opened with, then closes.
                                Intent intent = new Intent();
                                intent.putExtra("queueKey", queueKey);
                                intent.putExtra("tagKey", tagKey);
                                setResult(RESULT_OK, intent);
                                finishTransparent();
                            });
                    QMUIDialog jumpDialog = messageDialogBuilder.create();
                    // Not cancelable, so the result is only set through the button.
                    jumpDialog.setCancelable(false);
                    jumpDialog.show();
                }
            }

            @Override
            public void failed(int code, String errMsg, String stackTrace) {
                showToast(errMsg);
            }

        }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(joParam, true));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ll_customer_detail) {
            //用户信息详情
            if (customerType.equals(AppConfig.defaultCategory)) {
                try {
                    carIntent = new Intent(CreateArriveShopActivity.this, CustomerInfoEditOrAddActivity.class);
                    carIntent.putExtra("user", customerModel);
                    carIntent.putExtra("car", cars);
                    startActivity(carIntent);
                    openTransparent();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                    }
                }
            } else {
                showMsgDialog("提示", "当前客户为大客户，不能修改客户信息！");
            }
        } else if (v.getId() == R.id.btn_casa_expand_list) {
            //展开和收起车辆列表
            if (cars != null && cars.size() > 3) {
                if (carListExpanded) {
                    carListExpanded = false;
                    expandButton.setText("点击展开");
                    expandButton.setIcon(getResources().getString(R.string.uikit_icon_xianxing_zhankai));
                    // 只是展示三辆车
                    carAdapter.setNewData(topCars);
                } else {
                    carListExpanded = true;
                    expandButton.setText("点击收起");
                    expandButton.setIcon(getResources().getString(R.string.uikit_icon_xianxing_shouqi));
                    // 展示所有车辆
                    carAdapter.setNewData(cars);
                }
            }
        } else if (v.getId() == R.id.tb_casa_add_car) {
            // Ignores quick repeated taps. The request code 9090 sent here is what
            // `onActivityResult` waits for.
            if (!FastClickUtil.isFastDoubleClick())  {
                // VIN码扫描落地页
                IBusinessWelcomeService mBusinessWelcomeService = THServiceManager.get(IBusinessWelcomeService.class);
                if (mBusinessWelcomeService != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNeedVINImg", true);
                    bundle.putString("recId", recId);
                    mBusinessWelcomeService.goVINBeginScanActivity(CreateArriveShopActivity.this, bundle, 9090);
                }
            }
        } else if (v.getId() == R.id.btn_casa_submit) {
            // Submit checks run in order: an empty list shows a toast whose text depends on the
            // customer type, then a missing selection shows a toast. Only an index inside `cars`
            // goes further. An index at or past the end does nothing here; `bindUserInfo` resets
            // such indexes to -1.
            if (cars == null || cars.size() <= 0) {
                if (customerType.equals(AppConfig.defaultCategory)) {
                    THToast.getInstance().showTHToast(CreateArriveShopActivity.this, "请选择车辆");
                } else {
                    THToast.getInstance().showTHToast(CreateArriveShopActivity.this, "暂无车辆");
                }
            } else if (selectedIndex < 0) {
                showToast("请选择到店车辆");
            } else if(selectedIndex < cars.size()) {
                // The VIN requirement applies only when the global flag is on and the customer is
                // standard. The dialog's second button runs `onMissVinConfirm` for the selected
                // car.
                if (AppConfig.vinCheckEnabled) {
                    if (customerType.equals(AppConfig.defaultCategory)) {
                        if (TextUtils.isEmpty(cars.get(selectedIndex).getCarFrameNo())) {
                            // VIN码为空的时候，需要补全VIN码
                            showMsgDialog("提示", "VIN码数据为空或有误，请补全数据", "我知道了", "重新编辑", null, this::onMissVinConfirm);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                }

                // A non-empty `recId` sends the chosen car to the supplement request; otherwise
                // the full create validation runs.
                if (!TextUtils.isEmpty(recId)) {
                    // 补充的情况
                    submitSupplement(cars.get(selectedIndex).getCarId());
                } else {
                    // 创建的情况
                    validateAndCreate(cars.get(selectedIndex).getCarId());
                }
            }
        } else if (v.getId() == R.id.title_cancel) {
            // Cancel inside the insurance sheet. It unchecks the repair item when no company was
            // confirmed, then dismisses; the dismiss listener runs the same check again.
            clearInsuranceRepairCheck();

            this.insuranceSheet.dismiss();
        } else if (v.getId() == R.id.m_item_select
                || v.getId() == R.id.m_item_image_select) { // 拉取保险公司列表
            // Requests the full company list with an empty name filter. The picker only opens for
            // a non-empty result, so an empty list changes nothing.
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("insuranceCompanyName", "");
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost()
                            + getString(R.string.welcome_insurance_company_list))
                    .params(queryParams).response(new THHttpPlatFormResponse<List<InsuranceCompanyListModel>>() {
                @Override
                public void success(List<InsuranceCompanyListModel> data) {
                    if (data != null && data.size() > 0) {
                        showInsuranceCompanyPicker(data);
                    }
                }

                @Override
                public void failed(int code, String errMsg, String stackTrace) {
                    showToast(errMsg);
                }
            }).build().get();
        } else if (v.getId() == R.id.m_ci_bt_confirm) {
            // A company must be picked and named. It is copied into `insuranceCompany` before the
            // sheet is dismissed, so the dismiss listener sees it and keeps the repair item
            // checked.
            if (this.selectedInsuranceCompany == null || TextUtils.isEmpty(selectedInsuranceCompany.getInsuranceCompanyName())) {
                showToast("请选择公司");
            } else {
                this.insuranceCompany = selectedInsuranceCompany;
                insuranceSheet.dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only acts while no confirmed company with a name exists, and then unchecks every
     * repair-keyed queue item. It runs from sheet callbacks, which only exist after a queue-item
     * tap, so `queueTypeAdapter` is already set.
     */
    private void clearInsuranceRepairCheck() {
        if (this.insuranceCompany == null || this.insuranceCompany.getInsuranceCompanyName() == null) {
            // 未选择保险公司的时候，需要取消车险维修的选中状态
            final List<CreateArriveQueueProjectModel> data = this.queueTypeAdapter.getData();
            if (data != null) {
                for (CreateArriveQueueProjectModel model : data) {
                    if (TextUtils.equals(model.getKey(), insuranceRepairKey)) {
                        if (model.isChecked()) {
                            model.setChecked(false);
                            this.queueTypeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the four known member keys to drawables. Any other key yields null, and callers then
     * skip the icon.
     */
    private Drawable getMemberIcon(Context context, String key) {
        Drawable drawable = null;
        switch (key) {
            case "SVip":
                drawable = ContextCompat.getDrawable(context, R.drawable.welcome_icon_super_vip);
                break;
            case "AmberCard":
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_amber_card_vip);
                break;
            case "BlackCard":
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_black_card_vip);
                break;
            case "SuperMember":
                drawable = ContextCompat.getDrawable(context, R.drawable.business_welcome_super_member);
                break;
        }
        return drawable;
    }

    /**
     * For each tag with an icon, appends the 6-character placeholder "[icon]" and puts an
     * `IconSpan` over exactly those 6 characters, with a space before every icon after the first.
     * For example, [SVip, SuperMember] gives icons at 0 to 6 and 7 to 13. The SuperMember
     * clickable span then starts at 7, so it covers its icon plus the appended text and arrow.
     */
    private void buildMemberTags(final Context context,@NonNull SpannableStringBuilder content, List<String> tag) {
        for (int i = 0; i < tag.size(); i++) {
            String key = tag.get(i);
            Drawable drawable = getMemberIcon(context,key);
            if (drawable != null) {
                if (i > 0) {
                    content.append(" ");
                }
                content.append("[icon]");
                // The bounds must be set before the span draws it; the drawable's natural size is
                // used.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                content.setSpan(new IconSpan(drawable, 1), content.length() - 6, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if ("SuperMember".equals(key)) {
                int start = content.length() - 6;
                content.append(" 核对会籍车牌 ");
                content.append(getString(R.string.icon_arrow_right));
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The bubble is built lazily on the first tap, because `showBubbleTip`
                        // assigns `bubbleDialog`. Later taps reuse it, only re-anchoring it to
                        // `userTagView` and showing it.
                        if (bubbleDialog == null) {
                            showBubbleTip();
                        }
                        bubbleDialog.setOffsetY(-DensityUtils2.dp2px(CreateArriveShopActivity.this, 2));
                        bubbleDialog.setClickedView(userTagView);
                        bubbleDialog.show();
                        onClickTrack("super_member_click", "核对会籍车牌 - 点击");
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.th_color_white));
                        ds.setUnderlineText(false);
                    }
                };
                content.setSpan(clickableSpan, start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Without this movement method, the `ClickableSpan` in the text would never receive taps.
        userTagView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the bubble's shape and layout, then assigns the `bubbleDialog` field that the caller
     * uses right after. The plate text is set only once, when the dialog is built.
     */
    private void showBubbleTip() {
        BubbleLayout bubbleLayout = new BubbleLayout(this);
        bubbleLayout.setBubbleColor(Color.parseColor("#B3000000"));
        bubbleLayout.setLookLength(DensityUtils2.dp2px(this, 8));
        bubbleLayout.setLookWidth(DensityUtils2.dp2px(this, 16));
        bubbleLayout.setPadding(0,0,0,0);
        bubbleLayout.setBubbleRadius(DensityUtils2.dp2px(this, 8));

        View view  = LayoutInflater.from(CreateArriveShopActivity.this).inflate(R.layout.business_welcome_simple_text_pop_bubble, null);
        bubbleDialog = new BubbleDialog(CreateArriveShopActivity.this);
        bubbleDialog.addContentView(view);
        bubbleDialog.calBar(true);
        bubbleDialog.setPosition(BubbleDialog.Position.BOTTOM);
        bubbleDialog.setBubbleLayout(bubbleLayout);
        // Replaces the dialog window's default background with an empty `ColorDrawable`, so only
        // the bubble itself is drawn.
        bubbleDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        final TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(superMemberPlateNo);
    }

    /**
     * 加载用户标记
     */
    private void loadUserTags() {
        // Runs on every `bindUserInfo` call, so tags are fetched again after each return to the
        // page. A response without tags that `ObjectUtil.checkNull` flags leaves the tag views as
        // they were.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(
                                R.string.welcome_user_vip_tag_v2))
                .params(params).response(new THHttpPlatFormResponse<UserMemberModel>() {
            @Override
            public void success(UserMemberModel data) {
                List<String> tag = null;
                if (data != null) {
                    tag = data.getUserTag();
                }
                if (ObjectUtil.checkNull(tag)) {
                    return;
                }

                superMemberPlateNo = data.getSuperMemberPlateNoInfo();
                superMember = tag.contains("SuperMember");

                // 超级会员需要展示一次标签
                if (superMemberPending && superMember) {
                    superMemberLayout.setVisibility(View.VISIBLE);
                    superMemberPending = false;
                }

                // A single tag other than SuperMember is shown as a standalone image. For example,
                // ["BlackCard"] shows the image, while ["BlackCard","AmberCard"] or any list
                // containing SuperMember builds the spannable text. An unknown single key hides
                // the text and leaves the image as it was.
                if (!superMember && tag.size() < 2) {
                    userTagView.setVisibility(View.GONE);
                    Drawable drawable = getMemberIcon(CreateArriveShopActivity.this, tag.get(0));
                    if (drawable != null) {
                        tagCardImage.setImageDrawable(drawable);
                        tagCardImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    SpannableStringBuilder content = new SpannableStringBuilder();
                    buildMemberTags(CreateArriveShopActivity.this, content, tag);
                    userTagView.setText(content);

                    tagCardImage.setVisibility(View.GONE);
                    userTagView.setVisibility(View.VISIBLE);

                    // Tracks an exposure each time the text form is rendered.
                    onShowTrack("super_member_show", "核对会籍车牌 - 展示");
                }
            }

            @Override
            public void failed(int code, String errMsg, String stackTrace) {
                showToast(errMsg);
            }
        }).build().get();
    }

    /**
     * 客户信息
     */
    private void loadCustomerDetail() {

        // Only runs for standard customers, and only after a first bind has created
        // `customerInfo`. It queries by the current `carId` and `userId`, and a non-null answer is
        // rebound in full.
        if (AppConfig.defaultCategory.equals(customerType)) {

            if (customerInfo != null) {

                Map<String, String> params = new HashMap<>();
                params.put("carId", carId);

                params.put("userId", userId);

                THHttpPlatFormRequest.builder(this,
                                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_customer_detail_by_id))
                        .params(params).response(new THHttpPlatFormResponse<WelcomingUserInfo>() {
                    @Override
                    public void success(WelcomingUserInfo userInfo) {
                        if (userInfo != null) {
                            bindUserInfo(userInfo);
                        }
                    }

                    @Override
                    public void failed(int code, String errMsg, String stackTrace) {
                        showToast(errMsg);
                    }

                }).build().get();
            }
        }
    }

    /**
     * Create and supplement mode call the same endpoint. They differ only in the parameters and in
     * the supplement submit label. `reserveId` is sent when non-empty, and `taskId` whenever it is
     * not 0, which includes the default -1.
     */
    private void loadConfig() {
        Map<String, String> params = new HashMap<>();
        String url;
        if (!TextUtils.isEmpty(reserveId)) {
            params.put("reserveId", reserveId);
        }

        if (taskId != 0) {
            params.put("taskId", String.valueOf(taskId));
        }

        if (!TextUtils.isEmpty(recId)) {
            url = AppConfig.getShopGateWayHost() +
                    getResources().getString(R.string.welcome_shop_receive_config);
            params.put("recId", recId);

            if (TextUtils.isEmpty(showText)){
                submitButton.setText("补充为完整到店记录");
            }else {
                submitButton.setText(showText);
            }
        } else {
            // 创建的情况
            url = AppConfig.getShopGateWayHost() +
                    getResources().getString(R.string.welcome_shop_receive_config);
            // In create mode, standard customers are sent as userType "0" and every other type as
            // "1".
            params.put("userType", customerType.equals(AppConfig.defaultCategory) ? "0" : "1");
            params.put("carPlate", carPlate);
            params.put("userId", userId);
        }

        THHttpPlatFormRequest.builder(this, url)
                .params(params).response(new THHttpPlatFormResponse<CreateArriveConfigModel>() {
            @Override
            public void success(CreateArriveConfigModel data) {

                // A null config is only reported as missing data; the page stays on its empty
                // views.
                if (data == null) {
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url,"创建到店信息数据缺失");
                    }
                    return;
                }
                // 排号配置
                bindQueueConfig(data);

                // 从配置信息取 是否是上门保养客户
                beHomeService = data.isBeHomeService();

                // 保养接车项目
                if (data.getServiceTypeConfig() != null) {
                    bindServiceConfig(data.getServiceTypeConfig());
                }

                // 用户及车辆信息
                if (data.getUserInfo() != null && data.getVehicleInfoList() != null) {
                    bindUserConfig(data);
                } else {
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url,"用户信息或者车辆信息数据缺失");
                    }
                }
                // An optional server dialog whose confirm button follows the server's route. It
                // also closes this page when `taskId` is not 0.
                if (data.getDialog() != null) {
                    THDialogHelper.showDialog(
                            CreateArriveShopActivity.this,
                            data.getDialog().getTitle(),
                            data.getDialog().getContent(),
                            false,
                            data.getDialog().getCertainButton(),
                            dialog -> {
                                dialog.dismiss();
                                RouterHelper.goActivityByRouter(data.getDialog().getRouter());

                                if (taskId != 0) {
                                    finishTransparent();
                                }
                            },
                            data.getDialog().getCancelButton(),
                            CreateArriveShopActivity::dismissDialog
                    );
                }
            }

            @Override
            public void failed(int code, String errMsg, String stackTrace) {
                // A failed config load leaves nothing usable, so confirming the alert closes the
                // page.
                showAlertWithConfirm("提示",
                        errMsg, (dialog, which) -> {
                            finishTransparent();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
            }
        }).build().get();
    }

    // 关闭弹窗
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Index into `cars` of the chosen row, or -1 for none. It is written by `convert` and by left
     * taps, checked on submit, and reset by `bindUserInfo` when it is out of range.
     */
    private int selectedIndex = -1;

    /**
     * Binds car rows and also maintains selection. `convert` reads and writes the outer `carId`
     * and `selectedIndex`, so any call to `notifyDataSetChanged` re-derives which row is selected.
     */
    private class CarListAdapter extends BaseQuickAdapter<CarBrandModel, BaseViewHolder> {

        CarListAdapter() {
            super(R.layout.welcoming_customer_car_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarBrandModel item) {
            // 辅助展示信息
            final TextView tvCarNo = helper.getView(R.id.tv_car_no);
            final TextView tvCarPlace = helper.getView(R.id.tv_car_place);
            final TextView tvVin = helper.getView(R.id.tv_vin);
            final TextView tvVinTip = helper.getView(R.id.tv_vin_tip);
            final TextView tvCarType = helper.getView(R.id.tv_car_type);
            final InertCheckBox rbSelect = helper.getView(R.id.rb_select);
            helper.getView(R.id.item_space);
            ImageView ivIcon = helper.getView(R.id.iv_icon);

            // A non-empty region is shown with a trailing space before the plate; an empty one
            // hides the view.
            String area = item.getPlateNoRegion();
            if (TextUtils.isEmpty(area)) {
                tvCarPlace.setVisibility(View.GONE);
            } else {
                tvCarPlace.setVisibility(View.VISIBLE);
                tvCarPlace.setText(area + " ");
            }
            // Joins only the parts that exist. For example, vehicle "A", sales name "B" and nian
            // "C" give "A  |  B  |  C年产", while a missing sales name drops its separator as well.
            String carTypeText = TextUtils.isEmpty(item.getVehicle()) ? "" : item.getVehicle();
            String brandTypeText = TextUtils.isEmpty(item.getSalesName()) ? "" : "  |  " + item.getSalesName();
            String nianText = TextUtils.isEmpty(item.getNian()) ? "" : "  |  " + item.getNian() + "年产";
            // A null or empty plate is shown as the fallback text "无车牌信息".
            String carNo = "".equals(item.getCarNumber()) || item.getCarNumber() == null ? "无车牌信息" : item.getCarNumber();
            // A logo loads only when the brand splits on "-" into exactly two parts. The trimmed
            // second part goes through `CarLogoManager.getSelling`, and the result forms the image
            // path under the image host.
            if (!TextUtils.isEmpty(item.getBrand()) && item.getBrand().split("-").length == 2) {
                String body = item.getBrand().split("-")[1].trim();
                String url = UrlConfig.getImgHost() + "/Images/Logo/"
                        + CarLogoManager.getInstance()
                        .getSelling(body)
                        .replace("unknown", "%c2%b7")
                        + ".png";
                ImageLoaderUtils.INSTANCE.displayIcon(ivIcon, url);
            }
            // Copies `VinCode` into the frame number when only the former is set. The model itself
            // changes, so later submit-time VIN checks also see it.
            if (TextUtils.isEmpty(item.getCarFrameNo()) && !TextUtils.isEmpty(item.getVinCode())) {
                item.setCarFrameNo(item.getVinCode());
            }

            if (TextUtils.isEmpty(item.getCarFrameNo())) {
                tvVin.setVisibility(View.GONE);
                tvVinTip.setVisibility(View.VISIBLE);
            } else {
                tvVin.setVisibility(View.VISIBLE);
                tvVinTip.setVisibility(View.GONE);
                tvVin.setText("VIN码:" + item.getCarFrameNo());
            }
            tvCarNo.setText(carNo);

            //左边可以选择当前车辆
            helper.getView(R.id.view_left).setOnClickListener(view -> {
                carId = item.getCarId();
                selectedIndex = helper.getAdapterPosition();
                notifyDataSetChanged();
                if (AppConfig.vinCheckEnabled) {
                    if (customerType.equals(AppConfig.defaultCategory)) {
                        if (TextUtils.isEmpty(item.getCarFrameNo())) {
                            THDialogHelper.showDialog(CreateArriveShopActivity.this, "提示", "车型数据不全，请补全", false,
                                    "重新编辑", dialog -> onEditCarConfirmed(item, dialog), "取消",
                                    CarListAdapter::dismissCarDialog);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            //右边是编辑页面
            helper.getView(R.id.view_right).setOnClickListener(view -> {
                if (customerType.equals(AppConfig.defaultCategory)) {
                    carIntent = new Intent(CreateArriveShopActivity.this, CustomerAddOrEditCarActivity.class);
                    carIntent.putExtra("car", item);
                    carIntent.putExtra("userId", userId);
                    carIntent.putExtra("isNeedVINImg", true); // 标志拍摄vin码的来源自车辆列表
                    if (TextUtils.isEmpty(item.getCarFrameNo()) || item.getCarFrameNo().trim().length() != 17) {
                        //没有VIN码 或者 VIN码不是17位
                        carIntent.putExtra("missVinCode", true);
                    }
                    carIntent.putExtra("carId", item.getCarId());
                    carIntent.putExtra("actionType", 2);
                    carIntent.putExtra("pageType", "new-receive-supplement");
                } else {
                    carIntent = new Intent(CreateArriveShopActivity.this, BigCustomerCarDetailActivity.class);
                    carIntent.putExtra("car", item);
                    carIntent.putExtra("userId", userId);
                }
                startActivity(carIntent);
                openTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // The server's checked flag is used once. It records the row's position and clears the
            // flag, so later rebinds fall back to `carId` or the user's own choice.
            if (item.isChecked()) {
                selectedIndex = helper.getAdapterPosition();
                item.setChecked(false);
            }

            // 辅助展示信息
            tvCarType.setText(carTypeText + brandTypeText + nianText);
            // 如果存在carId值的情况，需要再次刷新选中
            if (!TextUtils.isEmpty(carId)) {
                if (carId.equals(item.getCarId())) {
                    item.setSelected(true);
                    selectedIndex = helper.getAdapterPosition();
                } else {
                    item.setSelected(false);
                }
            } else {
                // 如果位置一样
                if (selectedIndex == helper.getAdapterPosition()) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            // `InertCheckBox` only mirrors the model's flag; selection changes through the left
            // click area.
            rbSelect.setChecked(item.isSelected());
        }

        /**
         * Confirm action of the incomplete-car dialog. It opens the same screens as a right tap,
         * except that standard customers always get "missVinCode".
         */
        private void onEditCarConfirmed(CarBrandModel item, BaseDialog dialog) {
            dialog.dismiss();
            if (customerType.equals(AppConfig.defaultCategory)) {
                carIntent = new Intent(CreateArriveShopActivity.this, CustomerAddOrEditCarActivity.class);
                carIntent.putExtra("car", item);
                carIntent.putExtra("userId", userId);
                carIntent.putExtra("carId", item.getCarId());
                carIntent.putExtra("missVinCode", true); // 补全vin码
                carIntent.putExtra("actionType", 2);
                carIntent.putExtra("pageType", "new-receive-supplement");
            } else {
                carIntent = new Intent(CreateArriveShopActivity.this, BigCustomerCarDetailActivity.class);
                carIntent.putExtra("car", item);
                carIntent.putExtra("userId", userId);
            }
            startActivity(carIntent);
            openTransparent();
        }

        private static void dismissCarDialog(BaseDialog dialog) {
            dialog.dismiss();
        }
    }

    private CarListAdapter carAdapter;

    private TextView serviceTypeTitle; //保养接车项目的标题

    private CarBrandModel selectedCar;

    /**
     * 显示保险公司列表
     */
    private void showInsuranceCompanyPicker(List<InsuranceCompanyListModel> data) {
        View contentView = View.inflate(CreateArriveShopActivity.this, R.layout.fragment_select_company, null);
        THTextView titleBack = (THTextView) contentView.findViewById(R.id.title_back);
        TextView textAllCompany = (TextView) contentView.findViewById(R.id.title_concext);
        THTextView cancelView = (THTextView) contentView.findViewById(R.id.title_cancel);
        RecyclerView rvCompanyList = (RecyclerView) contentView.findViewById(R.id.m_ci_recycler_view);
        rvCompanyList.setLayoutManager(new LinearLayoutManager(this));
        InsuranceAdapter adapter = new InsuranceAdapter(data);
        rvCompanyList.setAdapter(adapter);

        textAllCompany.setText("选择保险公司");

        titleBack.setOnClickListener(v -> {
            insuranceListContainer.removeAllViews();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        cancelView.setOnClickListener(v -> {
            insuranceListContainer.removeAllViews();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            InsuranceCompanyListModel model = data.get(position);
            setCompany(model);
            insuranceListContainer.removeAllViews();
        });
        insuranceListContainer.addView(contentView);
        contentView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.business_welcome_push_right_in));
    }

    /**
     * 弹出车险维修信息填写框
     */
    private void showInsuranceInput() {
        // Both values are cleared so each sheet starts empty, and a repair check left from an
        // earlier sheet needs a new confirmation.
        this.insuranceAccidentNum = null;
        this.insuranceCompany = null;
        insuranceSheet = new QMUIBottomSheet(CreateArriveShopActivity.this);
        // Dismissing the sheet by any route unchecks the repair queue item unless a company was
        // confirmed first.
        insuranceSheet.setOnDismissListener(dialog -> clearInsuranceRepairCheck());
        View contentView = View.inflate(CreateArriveShopActivity.this, R.layout.dialog_input_car_insurance, null);
        // `INVISIBLE` hides the back arrow while keeping its space in the header.
        contentView.findViewById(R.id.title_back).setVisibility(View.INVISIBLE);
        TextView textAllCompany = (TextView) contentView.findViewById(R.id.title_concext);
        THTextView cancelView = (THTextView) contentView.findViewById(R.id.title_cancel);
        insuranceSelectText = (TextView) contentView.findViewById(R.id.m_item_select);
        View selectImg = contentView.findViewById(R.id.m_item_image_select);
        InputEditLayout carIC = (InputEditLayout) contentView.findViewById(R.id.m_ci_edit_number);
        insuranceConfirmButton = (QMUIRoundButton) contentView.findViewById(R.id.m_ci_bt_confirm);
        insuranceListContainer = (FrameLayout) contentView.findViewById(R.id.m_item_fl);
        insuranceSheet.addContentView(contentView);
        insuranceSheet.show();
        textAllCompany.setText("车辆保险维修需填写以下信息");
        // These sheet views send their clicks to the activity's `onClick`, which tells them apart
        // by view id.
        insuranceSelectText.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        selectImg.setOnClickListener(this);
        insuranceConfirmButton.setOnClickListener(this);
        carIC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is stored as null, the value the sheet starts with.
                insuranceAccidentNum = (s != null && s.length() > 0) ? s.toString() : null;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_arrive_shop_activity);
        SoftKeyboardAssist.assistActivity(this);

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // xUtils 视图注入
        ViewUtils.inject(this);
        initIntentData();
        initView();
        initTitleBar();
        loadConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (bubbleDialog != null && bubbleDialog.isShowing()) {
                bubbleDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        // The first resume is skipped because `onCreate` already started `loadConfig`. Every later
        // resume, such as returning from a car or customer editor, reloads the customer detail
        // after a 400 ms delay.
        super.onResume();
        if (isFirstCall) {
            isFirstCall = false;
        } else {
            postDelayed(() -> loadCustomerDetail(), 400);
        }
    }

    @SensorsDataInstrumented
    private void onTitleBack(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMissVinConfirm(DialogInterface dialog, int which) {
        carIntent = new Intent(CreateArriveShopActivity.this, CustomerAddOrEditCarActivity.class);
        carIntent.putExtra("userId", userId);
        carIntent.putExtra("carId", (cars.get(selectedIndex)).getCarId());
        carIntent.putExtra("car", (cars.get(selectedIndex)));
        carIntent.putExtra("missVinCode", true);
        carIntent.putExtra("actionType", 2);
        carIntent.putExtra("pageType", "new-receive-supplement");
        startActivity(carIntent);
        openTransparent();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Stores the tapped company as pending, writes its name into the sheet, and enables the
     * confirm button with a new background colour list. The sheet updates are skipped when no
     * sheet has been built yet.
     */
    public void setCompany(InsuranceCompanyListModel companyListModel) {
        this.selectedInsuranceCompany = companyListModel;
        if (this.insuranceSelectText != null) {
            this.insuranceSelectText.setText(companyListModel.getInsuranceCompanyName());
            if (this.insuranceConfirmButton != null) {
                // The cast assumes the button's background is a `QMUIRoundButtonDrawable`, which
                // is what `QMUIRoundButton` uses.
                final QMUIRoundButtonDrawable qmuiRoundButtonDrawable = (QMUIRoundButtonDrawable) this.insuranceConfirmButton.getBackground();
                this.insuranceConfirmButton.setEnabled(true);
                qmuiRoundButtonDrawable.setBgData(getResources().getColorStateList(R.color.button_bg_light_blue_normor));
            }
        }
    }
}
