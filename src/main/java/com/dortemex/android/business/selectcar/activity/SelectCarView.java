/*
 * Brand-picking screen for choosing a car. It fetches every brand from the shop gateway, groups
 * them under an index letter, sorts them and shows them in a list. A side letter bar, a text
 * filter and item clicks drive that list. Clicking a brand loads that brand's series into a popup,
 * and dismissing the popup after a vehicle is chosen either returns the vehicle to the caller or
 * first opens SelectCarTypeActivity when isFromFlutter is set. Two buttons open
 * VINBeginScanActivity, and the results of both child screens are passed back to the caller
 * through onActivityResult.
 */
package com.dortemex.android.business.selectcar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.business.selectcar.adapter.CarBrandAdapter;
import com.dortemex.android.business.selectcar.model.childcar.CarBrandChildModel;
import com.dortemex.android.business.selectcar.model.parentcar.CarBrandParentModel;
import com.dortemex.android.business.selectcarservice.IBusinessSelectCarService;
import com.dortemex.android.business.vincode.activity.VINBeginScanActivity;
import com.dortemex.android.business.widget.selectcarpop.SelectCarPopupWindow;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.view.SideBar;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.comparator.GroupMemberModel;
import com.dortemex.android.platform.tool.comparator.PinyinComparator;

import car.ApiResponse;
import carlogo.CarLogoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车辆品牌页面
 *
 */
@Route(path = "/selectCar/selectCarBrands")
public class SelectCarView extends TuhuShopBaseActivity {

    private String className = this.getClass().getName();

    /**
     * 汉字转换为拼音的工具
     **/
    private CarLogoManager pinyinHelper;
    /**
     * 显示品牌的listView
     **/
    private ListView listView;
    /**
     * 含有车系列表的弹窗
     **/
    private SelectCarPopupWindow selectCarPopup;
    /**
     * 快速选择的条
     **/
    private SideBar sideBar;
    /**
     * 过滤品牌的编辑框
     **/
    private ClearEditText filterEdit;
    /**
     * 整个布局
     **/
    private LinearLayout allLayout;
    /**
     * Hidden in initViews when the login dispatch reports isHKG.
     */
    private LinearLayout customerInputLayout;
    /**
     * 按拼音排序的比较器
     **/
    private PinyinComparator pinyinComparator;
    /**
     * 成员列表
     **/
    private List<GroupMemberModel> memberList = new ArrayList<>();
    /**
     * 显示列表的适配器
     **/
    private CarBrandAdapter carBrandAdapter;
    /**
     * 扫VIN 按钮
     **/
    private LinearLayout scanVinLayout;

    /**
     * 手动输入按钮
     **/
    private LinearLayout manualEnterLayout;

    // 是否通过 VIN 获取第二台车的车辆信息
    private boolean fromSecondCar;

    /**
     * Read from the launching intent and passed to VINBeginScanActivity by both the scan and
     * manual-entry buttons.
     */
    private String recId;
    /**
     * Chooses two things: whether a vehicle picked in the popup goes on to SelectCarTypeActivity,
     * and whether results are returned as a JSON string or as the model object.
     */
    private boolean isFromFlutter;

    private InputMethodManager inputMethodManager;
    /**
     * Holds the full brand name of the last clicked brand, which DismissListener writes into the
     * selected model. It starts empty so the field is never null.
     */
    private String selectedBrand = "";

    /**
     * The steps run in a fixed order. initViews must run before loadAllBrands, because the success
     * callback uses pinyinComparator and carBrandAdapter. Listeners are bound only once the views
     * have been found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_car);
        if (getIntent() != null) {
            fromSecondCar = getIntent().getBooleanExtra("isGetVehicleByVinForSecondCar", false);
            isFromFlutter = getIntent().getBooleanExtra("isFromFlutter", false);
            recId = getIntent().getStringExtra("recId");
        }
        initTitleBar();
        initViews();
        loadAllBrands();
        bindListeners();
    }

    /**
     * Records the brand first, so the popup's dismiss handler can stamp it on the chosen vehicle,
     * then requests that brand's grouped series.
     */
    private void loadCarSeries(final String carBrand) {
        selectedBrand = carBrand;
        Map<String, String> params          = new HashMap<>();
        IBusinessSelectCarService service = THServiceManager.get(IBusinessSelectCarService.class);
        // shopId is sent only when the select-car service is registered; otherwise the request
        // carries just the brand.
        if (service != null) {
            params.put("shopId", service.getShopId());
        }
        params.put("brand", carBrand);
        // needOnlyData(false) makes the callback receive the whole ApiResponse wrapper, and the
        // series list is read from its getData().
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_selectcar_car_series_grouped))
                .params(params)
                .needOnlyData(false)
                .response(new THHttpPlatFormResponse<ApiResponse>() {

                    @Override
                    public void failed(int errId, String erroMsg, String errType) {
                        showToast(erroMsg);
                    }

                    @Override
                    public void success(ApiResponse apiResponse) {

                        // When the list is null or empty nothing is shown and no message appears,
                        // so the click has no visible effect.
                        if (apiResponse != null && apiResponse.getData() != null && apiResponse.getData().size() > 0) {
                            showSelectCarPopup(apiResponse.getData());
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 加载所有的品牌
     */
    private void loadAllBrands() {
        // The request is sent without parameters. On success, memberList is replaced as a whole,
        // so later filtering works on the fresh data.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_selectcar_car_all_brand))
                .response(new THHttpPlatFormResponse<List<CarBrandParentModel>>() {
                    @Override
                    public void failed(int errId, String erroMsg, String errType) {
                        showToast(erroMsg);
                    }

                    @Override
                    public void success(List<CarBrandParentModel> parentModels) {
                        // Only the full name and logo URL of each parent model are copied into a
                        // CarBrandModel before grouping.
                        if (ObjectUtil.checkNotNull(parentModels)) {
                            List<CarBrandModel> carBrandModels = new ArrayList<>();
                            for (CarBrandParentModel parentModel : parentModels) {
                                CarBrandModel carBrandModel = new CarBrandModel();
                                carBrandModel.setBrand(parentModel.getFullName());
                                carBrandModel.setLogoUrl(parentModel.getLogoUrl());
                                carBrandModels.add(carBrandModel);
                            }
                            memberList = buildGroupMembers(carBrandModels);
                            Collections.sort(memberList, pinyinComparator);
                            carBrandAdapter.updateListView(memberList);
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 创建成员信息 汽车,带品牌的logo
     */
    private List<GroupMemberModel> buildGroupMembers(List<CarBrandModel> pCarBrands) {

        List<GroupMemberModel> members = new ArrayList<>();

        for (int i = 0; i < pCarBrands.size(); i++) {

            GroupMemberModel member = new GroupMemberModel();

            member.setName(pCarBrands.get(i).getBrand());
            // The index letter is the first character of getSelling's result, upper-cased. A
            // result starting with "b" gives "B".
            String sortLetter = pinyinHelper.getSelling(pCarBrands.get(i).getBrand())
                    .substring(0, 1)
                    .toUpperCase();
            // The short name is the trimmed segment after the first hyphen in the brand, so "X -
            // Y" gives "Y".
            member.setSimpleName(pCarBrands.get(i).getBrand().split("-")[1].trim());
            member.setUrl(pCarBrands.get(i).getLogoUrl());

            // A non-letter first character, such as a digit, puts the brand under "#".
            if (sortLetter.matches("[A-Z]")) {
                member.setSortLetters(sortLetter.toUpperCase());
            } else {
                member.setSortLetters("#");
            }

            members.add(member);
        }

        return members;
    }

    /**
     * 根据输入框中的值来过滤数据并刷新ListView
     */
    private void filterBrands(String filterStr) {

        // Matches are collected into a new list, so the full memberList stays intact for the next
        // keystroke.
        List<GroupMemberModel> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // With an empty filter the full list itself is used, so the sort below reorders
            // memberList in place.
            filterDateList = memberList;
        } else {
            filterDateList.clear();

            for (GroupMemberModel sortModel : memberList) {
                String name = sortModel.getName();
                // A brand matches in two ways. The filter can appear anywhere in its name, and
                // this check is case-sensitive. Or getSelling of the lower-cased name can start
                // with the lower-cased filter.
                if (name.contains(filterStr) || pinyinHelper
                        .getSelling(name.toLowerCase())
                        .startsWith(filterStr.toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        carBrandAdapter.updateListView(filterDateList);
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {

        // Each letter touched on the side bar jumps the list to that letter's group.
        sideBar.setOnTouchingLetterChangedListener(s -> scrollToSection(s));

        listView.setOnItemClickListener((parent, view, position, id) -> onBrandItemClick(
                parent,
                view,
                position,
                id));

        // Only onTextChanged is used, so the list is refiltered on every change, including when
        // the field is cleared.
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当filter_edit中的字符 发生变化时，根据 filter_edit中的内容 来过滤ListView中的数据
                filterBrands(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        scanVinLayout.setOnClickListener(view -> onScanVinClick(view));

        manualEnterLayout.setOnClickListener(view -> onManualEnterClick(view));
    }

    private void scrollToSection(String letter) {

        // The adapter maps the letter's first character to the position of that group's first row,
        // or -1 when no brand has that letter.
        int section = carBrandAdapter.getPositionForSection(letter.charAt(0));
        if (section != -1) {
            // 跳到该字母的第一项
            listView.setSelection(section);
        }
    }

    @SensorsDataInstrumented
    private void onBrandItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The keyboard is hidden before the series request, so it does not cover the popup.
        hideInputWindow();

        // The item is read from the adapter rather than memberList, because while filtering the
        // visible rows are the filtered list.
        GroupMemberModel member = (GroupMemberModel) carBrandAdapter.getItem(position);
        loadCarSeries(member.getName());
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @SensorsDataInstrumented
    private void onScanVinClick(View view) {

        // Double taps are ignored so the scan screen is not opened twice. The analytics call below
        // still runs for every tap.
        if (!FastClickUtil.isFastDoubleClick()) {

            Intent intent = new Intent(this, VINBeginScanActivity.class);
            intent.putExtra("isGetVehicleByVinForSecondCar", fromSecondCar);
            intent.putExtra("recId", recId);
            // Request code 9090 is matched in onActivityResult, where the scanned model is passed
            // back.
            startActivityForResult(intent, 9090);
            openTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onManualEnterClick(View view) {

        if (!FastClickUtil.isFastDoubleClick()) {

            // Opens the same VIN screen as the scan button, but with an empty VIN and isEdit set,
            // and under the same request code 9090.
            Intent intent = new Intent(this, VINBeginScanActivity.class);
            intent.putExtra("vinCode", "");
            intent.putExtra("isEdit", true);
            intent.putExtra("isGetVehicleByVinForSecondCar", fromSecondCar);
            intent.putExtra("recId", recId);
            startActivityForResult(intent, 9090);
            openTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {

        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Changes the alpha of the whole activity window. The popup uses 0.4 to dim the screen behind
     * it, and the dismiss handler restores 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    // 弹窗消失时返回所选车型
    private class DismissListener implements PopupWindow.OnDismissListener {

        /**
         * Runs on every dismissal of the popup. The window brightness is always restored, but a
         * result is produced only when the selected model has a non-empty vehicle.
         */
        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
            // 将选择的车型返回
            if (!TextUtils.isEmpty(selectCarPopup.getSelectModel()
                    .getVehicle())) {

                // The vehicle id is copied into the product id, and the brand clicked in the list
                // is stamped on the model before it is sent anywhere.
                selectCarPopup.getSelectModel()
                        .setProductID(selectCarPopup.getSelectModel()
                                .getVehicleId());
                selectCarPopup.getSelectModel()
                        .setBrand(selectedBrand);

                if (isFromFlutter) {
                    // Request code 10010 is matched in onActivityResult, which passes back the
                    // "car" extra returned by that screen.
                    Intent intent = new Intent(SelectCarView.this, SelectCarTypeActivity.class);
                    intent.putExtra("car", selectCarPopup.getSelectModel());
                    intent.putExtra("noTireSize", true);
                    startActivityForResult(intent, 10010);
                    openTransparent();
                } else {
                    // The model is returned along with separate brand, logo URL, vehicle id and
                    // vehicle extras, and this screen then closes.
                    Intent intent = new Intent();
                    intent.putExtra("model", selectCarPopup.getSelectModel());
                    intent.putExtra("brand", selectCarPopup.getSelectModel()
                            .getBrand());
                    intent.putExtra("logoUrl", selectCarPopup.getSelectModel()
                            .getLogoUrl());
                    intent.putExtra("vehicleID", selectCarPopup.getSelectModel()
                            .getVehicleId());
                    intent.putExtra("vehicle", selectCarPopup.getSelectModel()
                            .getVehicle());
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                }
            }
        }
    }

    private void showSelectCarPopup(List<CarBrandChildModel> parent) {

        // The popup is inflated once and reused for later brand clicks; only its data is replaced.
        if (selectCarPopup == null) {

            @SuppressLint("InflateParams")
            View popView              = getLayoutInflater().inflate(R.layout.welcoming_select_car_popup,
                    null);
            selectCarPopup = new SelectCarPopupWindow(this, popView);
        }
        selectCarPopup.setParents(parent);
        selectCarPopup.notifyAdapter();

        // showAtLocation and dimming happen only when the popup is not already visible, which
        // avoids showing it twice.
        if (!selectCarPopup.isShowing()) {
            selectCarPopup.showAtLocation(allLayout, Gravity.END, 0, 0);
            backgroundAlpha(0.4f);
        }
        // A new listener is set on every call and replaces the previous one.
        selectCarPopup.setOnDismissListener(new DismissListener());
    }

    /**
     * 选择品牌时隐藏软键盘
     */
    private void hideInputWindow() {
        // 隐藏输入法
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the user.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {

        View        titleBarRef = findViewById(R.id.view_title_bar_ref);
        // Any exception while setting up the title bar is caught, printed and reported to the
        // usability tracker when that service exists, and the screen keeps loading.
        try {
            TitleBarViews titleBarViews = new TitleBarViews(titleBarRef);
            titleBarViews.titleView.setText("请选择品牌");
            titleBarViews.backContainer.setVisibility(View.VISIBLE);
            // The back button closes the screen with finishTransparent.
            titleBarViews.backContainer.setOnClickListener(v -> onBackClick(v));

            TitleBarHelper.setTitleBarColor(SelectCarView.this, titleBarViews.statusBarView,
                    R.color.white, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class)
                        .trackCodeError(e, "");
            }
        }
    }

    private void initViews() {

        // The comparator, getSelling helper and input manager are created here because the
        // callbacks and click handlers rely on them.
        pinyinComparator = new PinyinComparator();
        pinyinHelper = CarLogoManager.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // The side bar shows the touched letter in this TextView.
        TextView dialog = (TextView) findViewById(R.id.dialog);
        listView = (ListView) findViewById(R.id.lv_data_list);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        customerInputLayout = (LinearLayout) findViewById(R.id.ll_customer_input);
        // 右侧[A-Z]快速导航栏选中字母的提示框
        sideBar.setTextView(dialog);

        // 根据a-z进行排序源数据
        Collections.sort(memberList, pinyinComparator);
        // The adapter starts with the empty memberList, and loadAllBrands later gives it the real
        // data.
        carBrandAdapter = new CarBrandAdapter(this, memberList);
        listView.setAdapter(carBrandAdapter);

        scanVinLayout = (LinearLayout) findViewById(R.id.ll_scan_vin);
        manualEnterLayout = (LinearLayout) findViewById(R.id.ll_manual_enter);

        // For isHKG the customer input layout is hidden.
        if (THServiceManager.get(ILoginDispatch.class).isHKG()) {
            customerInputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so backing out of a child screen leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9090) {
                // The VIN screen returns its model under "carBrandModels" and the scanned code
                // under "vin".
                CarBrandModel model = (CarBrandModel) data.getExtras()
                        .get("carBrandModels");
                // A null model leaves this screen open and returns nothing.
                if (model != null) {
                    Intent intent = new Intent();

                    // 来自 Flutter 时以 JSON 字符串返回
                    if (isFromFlutter) {
                        intent.putExtra("model", JSON.toJSONString(model));
                    } else {
                        intent.putExtra("model", model);
                    }
                    // isScan marks the result as coming from the VIN path rather than the brand
                    // list.
                    intent.putExtra("isScan", true);
                    intent.putExtra("vin", data.getExtras()
                            .getString("vin"));

                    setResult(RESULT_OK, intent);
                    finishTransparent();
                }
            } else if (requestCode == 10010) {
                // The "car" model from SelectCarTypeActivity is forwarded in the same format rules
                // as the VIN path, but without isScan or vin.
                if (data != null && data.getExtras() != null) {
                    CarBrandModel model = (CarBrandModel) data.getExtras()
                            .get("car");
                    Intent intent = new Intent();

                    if (isFromFlutter) {
                        intent.putExtra("model", JSON.toJSONString(model));
                    } else {
                        intent.putExtra("model", model);
                    }
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                }
            }
        }
        // The superclass is called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Same navigation as the overload below, but it also adds the caller's who string under
     * "source".
     */
    @Deprecated
    public static final void goChooseCarBrands(Activity activity, String who, int requestCode) {
        ARouter.getInstance()
                .build("/selectCar/selectCarBrands")
                .withString("source", who)
                // 右侧弹出动画
                .withTransition(R.anim.business_selectcar_push_right_in,
                        R.anim.business_selectcar_push_left_out)
                .navigation(activity, requestCode);
    }

    /**
     * Opens this screen through its route path with a slide-in transition, and the result comes
     * back under the given request code.
     */
    public static final void goChooseCarBrands(Activity activity, int requestCode) {

        ARouter.getInstance()
                .build("/selectCar/selectCarBrands")
                // 右侧弹出动画
                .withTransition(R.anim.business_selectcar_push_right_in,
                        R.anim.business_selectcar_push_left_out)
                .navigation(activity, requestCode);
    }
}
