/*
 * Shows the customer's saved cars during check-in and lets staff pick, edit or add one, then
 * returns the chosen car to the caller. The starting list and selection come from the launching
 * intent, or are fetched from the gateway when no list was passed. Every list change goes through
 * moveSelectedCarToTop, which matches the selection by carId or VIN, moves it to index 0 and
 * pushes the list into the adapter. New cars come from VIN scanning or manual brand and model
 * selection, pass a duplicate check against the customer's garage, and may open the edit screen.
 * The request codes decide which step onActivityResult continues with.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Size;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.CustomerGarageCarAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveRequiredCarFieldModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDuplicateCarModel;
import com.dortemex.android.business.welcome.dialog.RepeatCarInfoDialog;
import com.dortemex.android.business.welcome.util.WelcomeCarInfoHelper;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import dealer.callback.DuplicateCarChoiceCallback;
import dealer.callback.DuplicateCarInfoCallback;
import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建到店单 - 客户的车库
 */
public class ArriveCustomerGarageActivity extends TuhuShopBaseActivity {

    /**
     * Container of the title bar; initTitleBar wraps it in TitleBarViews, so initView must run
     * first.
     */
    private View mVTitleBar;
    private THTextButton mTbScanVinAddCar; //扫码添加车辆
    private THEmptyView mEvEmpty; //空布局

    private CustomerGarageCarAdapter mCarAdapter; //车型列表适配器

    /**
     * Car returned to the caller in finishWithResult; after any reorder it points at the instance
     * at the top of mCarInfoList.
     */
    private CarBrandModel mSelectedCarInfo; //当前客户选择车型

    /**
     * Shared list shown by mCarAdapter and reordered in place, so index 0 is the selected car
     * whenever a match was found.
     */
    private List<CarBrandModel> mCarInfoList; //车型列表

    /**
     * Only replaced with a non-null model; while it is null, the required-field checks get a null
     * field list.
     */
    private ArriveRequiredCarFieldModel mRequiredCarField; //车型必填字段信息

    private RecyclerView mRvCarList; //车型列表

    /**
     * Starts as an empty string, so reading it never sees null even without extras.
     */
    private String userId = ""; //客户ID（已建档）
    private String recId; // 需求单id
    /**
     * Last edit mode sent to the edit screen: 1 on the new-car paths (scan, manual select, no
     * duplicate, add new from the dialog), 2 when an existing car is edited or completed.
     */
    private int actionType;

    /**
     * Request code for the VIN scanner; onActivityResult routes on it.
     */
    private final int REQUEST_CODE_SCAN_VIN = 9090;
    private final int REQUEST_CODE_ARRIVE_SHOP_EDIT_CAR_INFO = 9070;
    /**
     * VIN from the last scan, kept for when the later brand selection result carries no VIN of its
     * own.
     */
    private String mVin;
    private String customerType = AppConfig.DEFAULT_CATEGORY;

    /**
     * Lets onResume skip its query on the first resume, because onCreate already loaded or queried
     * the data.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent data is read before initView because initView reorders and binds mCarInfoList
        // right away.
        super.onCreate(savedInstanceState);

        SensorBuryData.trackShowElement("vehicle_warehouse_show","welcome/vehicleWarehouseV2","客户的车库", "showElement");
        setContentView(R.layout.business_welcome_arrive_customer_garage_activity);
        initIntentData();
        initView();
        initTitleBar();

        // Queries the server only when the caller passed no car list; otherwise the passed list is
        // shown as is.
        if (ObjectUtil.checkNull(mCarInfoList)) {
            queryUserCarInfo();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every later resume, such as coming back from the scan or edit screen, fetches the list
        // again so server-side changes appear.
        if (!isFirstResume) {
            queryUserCarInfo();
        } else {
            isFirstResume = false;
        }
    }

    private void initIntentData() {

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A failed cast of a serializable extra is only printed; fields already set keep their
            // values and the rest keep their defaults.
            try {
                userId = bundle.getString("userId", "");
                recId = bundle.getString("recId", "");
                customerType = bundle.getString("customerType", AppConfig.DEFAULT_CATEGORY);
                mSelectedCarInfo = (CarBrandModel) bundle.getSerializable("car");
                mCarInfoList = (List<CarBrandModel>) bundle.getSerializable("mCarInfoList");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Fetches which car fields are mandatory for this request and user; the result lands in
        // setRequiredCarField.
        WelcomeCarInfoHelper.getInstance().getRequiredCarField(this, this.recId, this.userId, null, this::setRequiredCarField);
    }


    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        TitleBarViews titleBarViews = new TitleBarViews(mVTitleBar);
        titleBarViews.titleView.setText("客户的车库");
        titleBarViews.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleBarViews.titleView.setTextColor(getResources().getColor(R.color.gray700));
        titleBarViews.lineView.setVisibility(View.GONE);
        titleBarViews.backButton.setColorFilter(ColorPalette.getInstance().getGray700());
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Back in the title bar goes through the same path as the system back key, so both return
        // the current selection.
        titleBarViews.backContainer.setOnClickListener(this::onTitleBackClick);

        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.white100, true);
        //更改状态栏的字体颜色
        TitleBarHelper.setStatusBarTextColor(this, false);
    }

    private void setRequiredCarField(ArriveRequiredCarFieldModel carFieldModel) {
        // A null result keeps the previous field model instead of clearing it.
        if (ObjectUtil.checkNotNull(carFieldModel)) {
            mRequiredCarField = carFieldModel;
        }
    }

    /**
     * 返回响应
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onTitleBackClick(View view) {
        // Result is set before the click is reported, and the activity finishes either way.
        finishWithResult();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 初始化视图
     */
    private void initView() {

        mVTitleBar = findViewById(R.id.view_bwacga_title_bar);
        mRvCarList = (RecyclerView) findViewById(R.id.rv_bwacga_car_list);
        mTbScanVinAddCar = (THTextButton) findViewById(R.id.tb_bwacga_scan_vin_change_car);
        mEvEmpty = (THEmptyView) findViewById(R.id.ev_bwacga_empty_view);

        // The empty view's button retries the same query that failed or returned no cars.
        mEvEmpty.setButtonListener(v -> {
            queryUserCarInfo();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Vertical scrolling is turned off on the list's own layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvCarList.setLayoutManager(layoutManager);

        //设置车型列表adapter
        setupCarAdapter();

        //置顶正在选择车型
        moveSelectedCarToTop();

        // FastClickUtil drops rapid repeat taps so the scanner is not opened twice; the click is
        // still reported to analytics.
        mTbScanVinAddCar.setOnClickListener(view -> {

            if (!FastClickUtil.isFastDoubleClick()) {
                SensorBuryData.trackClickElement("add_car_click","welcome/vehicleWarehouseV2","客户的车库-点击扫码加车","clickElement");
                startVinScan();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
    }

    /**
     * 将正在选择的车置顶
     */
    private void moveSelectedCarToTop() {

        // setupCarAdapter returns early once an adapter exists, so this only builds it when
        // missing.
        if (mCarAdapter == null) {
            setupCarAdapter();
        }

        // Stays -1 when nothing matches, and then the list is pushed to the adapter unchanged.
        int selectedCarPosition = -1; //选择的车的下标

        //校验车型是否一致
        if (ObjectUtil.checkNotNull(mSelectedCarInfo)
                && ObjectUtil.checkNotNull(mCarInfoList)) {

            //未选择车型的特殊情况
            if (ObjectUtil.checkNull(mSelectedCarInfo.getCarId())
                    && ObjectUtil.checkNull(mSelectedCarInfo.getVinCode())
                    && mCarInfoList.size() > 0) {
                // With neither a carId nor a VIN on the selection, the first listed car is taken
                // as the selection and then matched by its own id or VIN.
                mSelectedCarInfo = mCarInfoList.get(0);
            }

            // carId wins over VIN; the VIN branch runs only when the selection has no carId.
            // Example: list [A id1, B id2, C id3] and selection id3 give position 2.
            if (ObjectUtil.checkNotNull(mSelectedCarInfo.getCarId())) {
                String carId = mSelectedCarInfo.getCarId();
                for (int i = 0; i < mCarInfoList.size(); i++) {
                    if (TextUtils.equals(carId, mCarInfoList.get(i).getCarId())) {
                        // The selection is swapped for the list's own instance, so later reads see
                        // the server's fields.
                        mSelectedCarInfo = mCarInfoList.get(i);
                        selectedCarPosition = i;
                        break;
                    }
                }
            } else if (ObjectUtil.checkNotNull(mSelectedCarInfo.getVinCode())) {
                String vinCode = mSelectedCarInfo.getVinCode();
                for (int i = 0; i < mCarInfoList.size(); i++) {
                    if (TextUtils.equals(vinCode, mCarInfoList.get(i).getVinCode())) {
                        mSelectedCarInfo = mCarInfoList.get(i);
                        selectedCarPosition = i;
                        break;
                    }
                }
            }
        }

        //置顶车型
        if (selectedCarPosition >= 0 && selectedCarPosition < mCarInfoList.size()) {
            mCarInfoList.remove(selectedCarPosition);
            mCarInfoList.add(0, mSelectedCarInfo);
        }

        //刷新UI
        mCarAdapter.setNewData(mCarInfoList);
    }

    /**
     * 设置车型列表adapter
     */
    private void setupCarAdapter() {

        // Makes the setup idempotent; initView and moveSelectedCarToTop may both call it.
        if (mCarAdapter != null) {
            return;
        }

        mCarAdapter = new CustomerGarageCarAdapter();
        mCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.btn_bwicgc_select_this_car) {

                    //切换为这个车型
                    SensorBuryData.trackClickElement("change_car_click","welcome/vehicleWarehouseV2","客户的车库-点击换成此车","clickElement");
                    THButton changeCarButton = view.findViewById(R.id.btn_bwicgc_select_this_car);
                    // A disabled change-car button ignores the tap.
                    if (changeCarButton != null && changeCarButton.isButtonEnable()) {

                        // selectCarAt inserts mSelectedCarInfo at the top, so it must first point
                        // at the tapped car.
                        if(position >= 0 && position < mCarInfoList.size()) {
                            mSelectedCarInfo = mCarInfoList.get(position);
                        }

                        // When the tapped car lacks a required field, the car is not moved and
                        // staff are sent to complete it in edit mode 2.
                        if (selectCarAt(position)) {
                            //提示换车成功
                            THToast.getInstance().showSuccessIconTHToast(ArriveCustomerGarageActivity.this, "换车成功");
                        } else {
                            Toaster.builder(ArriveCustomerGarageActivity.this,
                                    "请补全车辆信息，保存成功后将成功换车")
                                    .useToastFrame(true)
                                    .build()
                                    .show();
                            actionType = 2;
                            openEditCarInfo(mSelectedCarInfo, actionType);
                        }
                    }
                } else if (view.getId() == R.id.btn_bwicgc_edit) {
                    //车辆信息编辑
                    SensorBuryData.trackClickElement("edit_car_click","welcome/vehicleWarehouseV2","客户的车库-点击编辑","clickElement");
                    // A position past the end of the list, or a missing list, is ignored.
                    if (mCarInfoList == null || mCarInfoList.size() <= position) {
                        return;
                    }
                    CarBrandModel brandModel = mCarInfoList.get(position);
                    actionType = 2;
                    openEditCarInfo(brandModel, actionType);
                }
            }
        });
        mCarAdapter.setNewData(mCarInfoList);
        if (mRvCarList != null) {
            mRvCarList.setAdapter(mCarAdapter);
        }
    }

    private void startVinScan() {

        // The scanner gets a fixed channel plus the request id; a missing service leaves the tap
        // without effect.
        Bundle bundle = new Bundle();
        bundle.putString("channel", "carModificationRegulation");
        bundle.putString("recId", recId);
        IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
        if (welcomeService != null) {
            welcomeService.goVINBeginScanActivity(ArriveCustomerGarageActivity.this, bundle, REQUEST_CODE_SCAN_VIN);
        }
    }

    /**
     * The edit screen reports back under REQUEST_CODE_ARRIVE_SHOP_EDIT_CAR_INFO, which either
     * re-queries or reorders.
     */
    private void openEditCarInfo(CarBrandModel car, int actionType) {
        Intent editCarInfoIntent = new Intent(this, ArriveShopEditCarInfoActivity.class);
        editCarInfoIntent.putExtra("mCarBrandInfo", car);
        editCarInfoIntent.putExtra("mUserId", userId);
        editCarInfoIntent.putExtra("mCustomerType", customerType);
        editCarInfoIntent.putExtra("actionType", actionType);
        editCarInfoIntent.putExtra("recId", recId);
        editCarInfoIntent.putExtra("pageType", "new-receive-supplement");
        startActivityForResult(editCarInfoIntent, REQUEST_CODE_ARRIVE_SHOP_EDIT_CAR_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //页面返回不处理
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == REQUEST_CODE_SCAN_VIN) {
            // A scanned VIN with complete required car info goes to the duplicate check; otherwise
            // the car opens for completion as a new car.
            CarBrandModel carBrandModel = (CarBrandModel) data.getSerializableExtra("carBrandModels");
            mVin = data.getStringExtra("vin");
            if (ObjectUtil.checkNotNull(carBrandModel)) {
                /**校验是否车型重复*/
                if (WelcomeCarInfoHelper.getInstance().isAllCarInfoRequired(carBrandModel)) {
                    checkDuplicateCar(carBrandModel);
                } else {
                    actionType = 1;
                    openEditCarInfo(carBrandModel, actionType);
                }
            } else {// 扫码后停留在车型选择页兜底
                // With no decoded model, the scanner can ask for manual selection; the brand
                // picker then answers under request code 10013.
                boolean selectCar = data.getBooleanExtra("selectCar", false);
                if (selectCar) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "请选择品牌");
                    IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
                    if (welcomeService != null) {
                        welcomeService.goSelectCarView(ArriveCustomerGarageActivity.this, bundle, 10013);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_ARRIVE_SHOP_EDIT_CAR_INFO) {
            // When the selection has no carId it may not be in the local list yet, so the list is
            // fetched again; otherwise it is only reordered locally. The following onResume also
            // queries again.
            if (ObjectUtil.checkNull(mSelectedCarInfo)
                    || ObjectUtil.checkNull(mSelectedCarInfo.getCarId())) {
                queryUserCarInfo();
            } else {
                moveSelectedCarToTop();
            }
        } else if (requestCode == 10013) { //扫码后进入车型选择页面处理逻辑
            CarBrandModel carBrandModel = (CarBrandModel) data.getSerializableExtra("model");
            if (ObjectUtil.checkNotNull(carBrandModel)) {
                String vin = data.getStringExtra("vin");
                // The VIN returned by the brand picker wins; the stored scan VIN is the fallback,
                // so the chosen model keeps its VIN.
                if (!TextUtils.isEmpty(vin)) {
                    carBrandModel.setVinCode(vin);
                } else {
                    carBrandModel.setVinCode(mVin);
                }
                // Type 0 opens model selection, which answers under request code 3008.
                startSelectCarType(0, carBrandModel);
            }
        } else if (requestCode == 3008) { //手动选车型
            CarBrandModel carBrandModel = (CarBrandModel) data.getSerializableExtra("car");
            if (ObjectUtil.checkNotNull(carBrandModel)) {
                Logger2.e("手动选车型,信息打印:" + JSON.toJSONString(carBrandModel));
                // Manual selection meets the same rule as scanning: duplicate check when complete,
                // new-car edit otherwise.
                if (WelcomeCarInfoHelper.getInstance().isAllCarInfoRequired(carBrandModel)) {
                    checkDuplicateCar(carBrandModel);
                } else {
                    actionType = 1;
                    openEditCarInfo(carBrandModel, actionType);
                }
            }
        }
        // Handled OK results also go to super after the branch runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startSelectCarType(@Size(min = 0, max = 3) int type, CarBrandModel car) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("car", car);
        // The model picker is told to skip tire size; the result comes back under 3008.
        bundle.putInt("type", type);
        bundle.putBoolean("noTireSize", true);
        IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
        if (welcomeService != null) {
            welcomeService.goSelectCarTypeActivity(this, bundle, 3008);
        }
    }

    /**
     * 接口查询用户车辆信息
     */
    private void queryUserCarInfo() {

        Map<String, Object> map = new HashMap<>();

        // userId is sent only when ObjectUtil.checkNotNull accepts it; otherwise the request goes
        // out with no parameters.
        if (ObjectUtil.checkNotNull(userId)) {
            map.put("userId", userId);
        }

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_query_user_car_info_by_user_id))
                .params(map)
                .loading(true)
                .response(new THHttpPlatFormResponse<List<CarBrandModel>>() {

                    @Override
                    public void failed(int code, String message, String serverTime) {
                        // On failure the list and scan button are hidden and the empty view offers
                        // a retry; each view is null-checked first.
                        if (mRvCarList != null) {
                            mRvCarList.setVisibility(View.GONE);
                        }
                        if (mTbScanVinAddCar != null) {
                            mTbScanVinAddCar.setVisibility(View.GONE);
                        }
                        if (mEvEmpty != null) {
                            mEvEmpty.setVisibility(View.VISIBLE);
                        }
                        showToast(message);
                    }

                    @Override
                    public void success(List<CarBrandModel> carBrandModels) {

                        // If any view is missing, the response is dropped, so neither the list nor
                        // the selection is updated.
                        if (mTbScanVinAddCar == null || mEvEmpty == null || mRvCarList == null) {
                            Logger2.e("ArriveCustomerGarageActivity: queryUserCarInfoById: mTbScanVinAddCar or mEvEmpty or mRvCarList is null!");
                            return;
                        }

                        //检查是否具备查询到车辆
                        if (carBrandModels == null || carBrandModels.size() == 0) {
                            Logger2.e("ArriveCustomerGarageActivity: queryUserCarInfoById: List<CarBrandModel> is null!");
                            mTbScanVinAddCar.setVisibility(View.GONE);
                            mRvCarList.setVisibility(View.GONE);
                            mEvEmpty.setVisibility(View.VISIBLE);
                            return;
                        }

                        /**mSelectedCarInfo为从上一个页面选择的车辆
                         * 如果未匹配到数据，说明上一个页面传过来的数据不完整
                         * 默认从新数据的第一个元素作为最终选择的车辆*/
                        if (ObjectUtil.checkNotNull(mSelectedCarInfo)
                                && ObjectUtil.checkNull(mSelectedCarInfo.getCarId())
                                && ObjectUtil.checkNull(mSelectedCarInfo.getVinCode())
                                && ObjectUtil.checkNotNull(mCarInfoList)
                                && mCarInfoList.size() > 0) {
                            mSelectedCarInfo = mCarInfoList.get(0);
                        }

                        // The server list replaces the shared list; moveSelectedCarToTop then
                        // matches the selection against it and binds it.
                        mCarInfoList = carBrandModels;

                        mTbScanVinAddCar.setVisibility(View.VISIBLE);
                        //显示查询结果
                        mRvCarList.setVisibility(View.VISIBLE);

                        mEvEmpty.setVisibility(View.GONE);
                        moveSelectedCarToTop();
                    }
                }).build().get();
    }

    /**
     * 选择车型
     *
     * @param position 被选车辆下标
     * @return true 选车成功，false 选车失败
     */
    private boolean selectCarAt(int position) {
        // False for a missing list, an out-of-range position, or a car without all required
        // fields; each false leads the caller to the edit screen.
        if (mCarInfoList == null) {
            Logger2.e("ArriveCustomerGarageActivity: selectCar: mCarInfoList is null");
            return false;
        }

        if (position < 0 || position >= mCarInfoList.size()) {
            Logger2.e("ArriveCustomerGarageActivity: selectCar: position is out of range");
            return false;
        }

        if (mCarAdapter == null) {
            setupCarAdapter();
        }

        // Required fields come from mRequiredCarField, or null when that has not been set.
        CarBrandModel targetModel = mCarInfoList.get(position);

        //验证车辆是否拥有必须字段
        if (WelcomeCarInfoHelper.getInstance().isAllRequired(targetModel, mRequiredCarField == null ? null : mRequiredCarField.getRequiredField())) {
            // Puts mSelectedCarInfo, set by the caller to this car, at the top. Example: position
            // 1 in [A, B, C] gives [B, A, C].
            mCarInfoList.remove(position);
            mCarInfoList.add(0, mSelectedCarInfo);
            mCarAdapter.setNewData(mCarInfoList);
            return true;
        }

        return false;
    }

    /**
     * 弹出重复车信息提示
     *
     * @param carInfo 待填写车型
     * @param duplicateCars 重复车信息列表
     * @param sameVin 是否存在相同车架号的车辆
     */
    private void showDuplicateCarDialog(final CarBrandModel carInfo, List<ArriveShopDuplicateCarModel.DuplicateCar> duplicateCars, final boolean sameVin) {
        RepeatCarInfoDialog repeatCarInfoDialog = RepeatCarInfoDialog.newInstance();
        // The dialog receives the inverse of sameVin along with the candidate list and the car
        // being added.
        repeatCarInfoDialog.setData(carInfo, duplicateCars, !sameVin, "");
        repeatCarInfoDialog.setDispatchAddCarListener(new DuplicateCarChoiceCallback() {
            @Override
            public void addNewCarInfoCallBack() {
                // Choosing to add anyway opens the candidate as a new car, mode 1.
                if (ObjectUtil.checkNotNull(carInfo)) {
                    actionType = 1;
                    openEditCarInfo(carInfo, actionType);
                }
            }

            @Override
            public void coverCarInfoCallBack(ArriveShopDuplicateCarModel.DuplicateCar duplicateCar) {
                CarBrandModel selectedCar;
                // With a VIN match the existing car is used alone; otherwise the candidate's data
                // is combined with the chosen duplicate.
                if (sameVin) {
                    selectedCar = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(duplicateCar);
                } else {
                    selectedCar = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(carInfo, duplicateCar);
                }
                //验证车辆是否拥有必须字段
                if (WelcomeCarInfoHelper.getInstance().isAllRequired(selectedCar, mRequiredCarField == null ? null : mRequiredCarField.getRequiredField())) {
                    THToast.getInstance().showSuccessIconTHToast(ArriveCustomerGarageActivity.this, "客户车型库已有该车辆", "已为您成功换车");
                    mSelectedCarInfo = selectedCar;
                    moveSelectedCarToTop();
                } else {
                    THToast.getInstance().showSuccessIconTHToast(ArriveCustomerGarageActivity.this, "客户车型库已有该车辆", "已为您成功换车，请补全车辆信息");
                    actionType = 2;
                    openEditCarInfo(selectedCar, actionType);
                }
            }

            @Override
            public void cancelDialogCallBack() {
            }
        });
        // The tag only names this dialog instance in the fragment manager.
        repeatCarInfoDialog.show(getSupportFragmentManager(), "CreateArriveShopV2Activity");
    }

    /**
     * 校验重复车
     *
     * @param carInfo 待校验的车信息
     */
    private void checkDuplicateCar(final CarBrandModel carInfo) {
        WelcomeCarInfoHelper.getInstance().doCheckDuplicateCar(this, carInfo, userId, new DuplicateCarInfoCallback() {
            @Override
            public void onDuplicateCarInfoCallBack(ArriveShopDuplicateCarModel arriveShopDuplicateCarModel) {

                // No response, or no duplicate flag, means the car is new and opens in mode 1.
                if (arriveShopDuplicateCarModel == null || !arriveShopDuplicateCarModel.isDuplicate()) {
                    //没有重复车时直接编辑新车
                    actionType = 1;
                    openEditCarInfo(carInfo, actionType);
                    return;
                }

                //有相同车重复的时候，选择逻辑
                List<ArriveShopDuplicateCarModel.DuplicateCar> sameBrandCarList = new ArrayList<>();
                List<ArriveShopDuplicateCarModel.DuplicateCar> sameVinCarList = new ArrayList<>();
                // A VIN match takes priority: a car matching both VIN and vehicle id goes only to
                // the VIN list. Cars matching neither are dropped.
                for (ArriveShopDuplicateCarModel.DuplicateCar car : arriveShopDuplicateCarModel.getDuplicateCarList()) {
                    if (TextUtils.equals(carInfo.getVinCode(), car.getCarFrameNumber())) {
                        sameVinCarList.add(car);
                    } else if (TextUtils.equals(carInfo.getVehicleId(), car.getVehicleId())) {
                        sameBrandCarList.add(car);
                    }
                }

                // Exactly one VIN match is chosen automatically, with no dialog.
                if (sameVinCarList.size() == 1) {//存在一条具有相同车架号的车
                    ArriveShopDuplicateCarModel.DuplicateCar selectedDuplicateCar = sameVinCarList.get(0);
                    mSelectedCarInfo = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(selectedDuplicateCar);
                    //验证车辆是否拥有必须字段
                    if (WelcomeCarInfoHelper.getInstance().isAllRequired(mSelectedCarInfo, mRequiredCarField == null ? null : mRequiredCarField.getRequiredField())) {
                        THToast.getInstance().showSuccessIconTHToast(ArriveCustomerGarageActivity.this, "客户车型库已有该车辆", "已为您成功换车");
                        moveSelectedCarToTop();
                    } else {
                        THToast.getInstance().showSuccessIconTHToast(ArriveCustomerGarageActivity.this, "客户车型库已有该车辆", "已为您成功换车，请补全车辆信息");
                        actionType = 2;
                        openEditCarInfo(mSelectedCarInfo, actionType);
                    }
                } else if (sameVinCarList.size() > 1) {//存在多条具有相同车架号的车
                    showDuplicateCarDialog(carInfo, sameVinCarList, true);
                } else if (sameBrandCarList.size() >= 1) {//存在一条或多条具有相同车型，相同车辆配置的车
                    showDuplicateCarDialog(carInfo, sameBrandCarList, false);
                }
            }
        });
    }

    /**
     * Returns the current selection under "car" with RESULT_OK; it may be null if none was ever
     * set.
     */
    private void finishWithResult() {
        Intent backIntent = new Intent();
        backIntent.putExtra("car", mSelectedCarInfo);
        setResult(RESULT_OK, backIntent);
        finishTransparent();
    }

    @Override
    public void onBackPressed() {
        //返回时带回当前选择的车型
        finishWithResult();
    }
}
