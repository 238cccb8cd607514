/*
 * Shows a searchable, letter-indexed list of car brands and turns a picked brand, VIN scan, manual
 * VIN entry or phone-based lookup into a chosen vehicle. onCreate reads the second-car flag,
 * builds the views, requests the brand list and only then binds listeners, so every callback finds
 * its views and adapter in place. A brand tap loads its series into a reused side popup;
 * dismissing it with a vehicle picked opens the config screen with request code 15000, while both
 * VIN screens return under 9090. Both result paths end by routing to the cart detail page with the
 * car's TID and year.
 */
package com.dortemex.android.business.selectcar.activity;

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.business.selectcar.adapter.CarBrandAdapter;
import com.dortemex.android.business.selectcar.model.childcar.CarBrandChildModel;
import com.dortemex.android.business.selectcar.model.parentcar.GetParentCarModel;
import com.dortemex.android.business.selectcarservice.IBusinessSelectCarService;
import com.dortemex.android.business.vincode.activity.VINBeginScanActivity;
import com.dortemex.android.business.widget.selectcarpop.SelectCarPopupWindow;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.view.SideBar;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.tool.comparator.GroupMemberModel;
import com.dortemex.android.platform.tool.comparator.PinyinComparator;

import car.ApiResponse;

import carlogo.CarLogoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/selectCar/selectCarBrandsWithPhone")
public class SelectCarViewWithPhone extends TuhuShopBaseActivity {

    private String className = getClass().getName();
    /**
     * Assigned to pageCode in onCreate to identify this page.
     */
    private String guidePageCode = "/ShoppingCart/SelectCar/Guide";

    private ClearEditText filterEdit;

    private ListView listView;

    private LinearLayout allLayout;

    private SideBar sideBar;

    private CarBrandAdapter adapter;

    private LinearLayout scanVinLayout, manualEnterLayout, phoneSelectLayout;

    /**
     * Full converted brand list; replaced wholesale when brands load and used as the source for
     * every filter pass.
     */
    private List<GroupMemberModel> groupMembers = new ArrayList<>();

    //汉字转换成拼音的类
    private CarLogoManager pinyinHelper;

    //根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;

    private SelectCarPopupWindow carPopup;

    private InputMethodManager inputMethodManager;

    /**
     * Read from the launching intent and forwarded unchanged to both VIN screens.
     */
    private boolean vinForSecondCar; // VIN码获取车型的标识


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base activity's
        // onCreate runs.
        pageCode = guidePageCode;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_selectcar_view_select_car_with_phone);
        if (null != getIntent()) {
            vinForSecondCar = getIntent().getBooleanExtra("isGetVehicleByVinForSecondCar", false);
        }
        initTitleBar();
        // Must precede loadCarBrands and bindListeners: the load callback writes to the adapter
        // and the listeners attach to views found here.
        initViews();
        loadCarBrands();
        bindListeners();
    }


    /**
     * Maps raw brand strings to list rows: full name, short name, logo URL and index letter. Each
     * brand must contain a '-' and give a non-empty pinyin, otherwise the split index or substring
     * throws.
     */
    private List<GroupMemberModel> convertBrands(List<CarBrandModel> brands) {
        List<GroupMemberModel> groupList = new ArrayList<>();
        String sb1;
        String sortString;
        for (int i = 0; i < brands.size(); i++) {
            GroupMemberModel gm = new GroupMemberModel();
            gm.setName(brands.get(i).getBrand());
            // 汉字转换成拼音
            String pinyin = pinyinHelper.getSelling(brands.get(i).getBrand());
            // Only the first pinyin character decides the row's index section.
            String sortString1 = pinyin.substring(0, 1).toUpperCase();
            String[] carsplite = brands.get(i).getBrand().split("-");
            //品牌名
            gm.setSimpleName(carsplite[1].trim());
            // The logo file name is the converted short name with every "unknown" replaced, under
            // the image host's /Images/Logo/ path with a .png suffix.
            gm.setUrl(UrlConfig.getImgHost() + "/Images/Logo/" + CarLogoManager.getInstance().getSelling(brands.get(i).getBrand().split("-")[1].trim()).replace("unknown", "%c2%b7") + ".png");

            // 正则表达式，判断首字母是否是英文字母
            if (sortString1.matches("[A-Z]")) {
                sb1 = sortString1.toUpperCase();
                gm.setSortLetters(sb1);
            } else {
                // Brands whose pinyin does not start with A–Z are grouped under "#".
                sortString = "#";
                gm.setSortLetters(sortString);
            }
            groupList.add(gm);
        }
        return groupList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterBrands(String filterStr) {
        // An empty filter reuses groupMembers itself, so the sort below reorders the master list
        // in place rather than a copy.
        List<GroupMemberModel> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = groupMembers;
        } else {
            filterDateList.clear();
            for (GroupMemberModel t : groupMembers) {
                String name = t.getName();
                // A row matches if its full name contains the text (case-sensitive) or if the
                // pinyin of its lower-cased name starts with the lower-cased text.
                if (name.contains(filterStr) || pinyinHelper.getSelling(name.toLowerCase()).
                        startsWith(filterStr.toLowerCase())) {
                    filterDateList.add(t);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }


    /**
     * 车品牌的数据
     */
    private void loadCarBrands() {
        // Fetches the brand names from the shop gateway; a failure only shows the server message
        // as a toast.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_selectcar_car_brand)).needOnlyData(false).response(new THHttpPlatFormResponse<GetParentCarModel>() {
            @Override
            public void failed(int code, String errMsg, String responseStr) {
                showToast(errMsg);
            }

            @Override
            public void success(GetParentCarModel response) {
                if (null != response && null != response.getData()) {
                    List<String> brands = response.getData().getBrands();
                    // A null or empty brand list leaves the current list and adapter untouched.
                    if (null != brands && brands.size() > 0) {
                        // Each name is wrapped in a CarBrandModel only so convertBrands can read
                        // it back through getBrand.
                        List<CarBrandModel> cmList = new ArrayList<>();
                        for (String brand : brands) {
                            CarBrandModel cm = new CarBrandModel();
                            cm.setBrand(brand);
                            cmList.add(cm);
                        }
                        groupMembers = convertBrands(cmList);
                        adapter.updateListView(groupMembers);
                    }
                }
            }
        }).build().get();
    }

    /**
     * 加载品牌车型
     */
    private void loadCarSeries(String brand) {
        // Requests the grouped series for one brand; shopId is sent only when the select-car
        // service is registered.
        Map<String, String> params = new HashMap<>();

        IBusinessSelectCarService service = THServiceManager.get(IBusinessSelectCarService.class);
        if (null != service) {
            params.put("shopId", service.getShopId());
        }

        // The brand sent is the row's full name, not the short name after '-'.
        params.put("brand", brand);
        THHttpPlatFormRequest.builder(SelectCarViewWithPhone.this,
                getApi(AppConfig.getShopGateWayHost(), R.string.business_selectcar_car_series_grouped))
                .params(params)
                .needOnlyData(false)
                .response(new THHttpPlatFormResponse<ApiResponse>() {
                    @Override
                    public void failed(int code, String errMsg, String responseStr) {
                        showToast(errMsg);
                    }

                    @Override
                    public void success(ApiResponse response) {
                        // The popup opens only when at least one series group comes back.
                        if (null != response && null != response.getData() && response.getData().size() > 0) {
                            showBrandPopup(response.getData());
                        }
                    }
                }).build().get();
    }

    /**
     * 各部件事件绑定
     */
    private void bindListeners() {
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Hides the keyboard first so it does not cover the popup that the series request
                // will open.
                hideInputWindow();
                // Looks up the row in the adapter, which may hold a filtered list, so the position
                // maps to the visible item.
                loadCarSeries(((GroupMemberModel) adapter.getItem(position)).getName());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        //根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterBrands(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        scanVinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Repeated taps in quick succession do not start a second scan screen; the
                // tracking call below runs either way.
                if (!FastClickUtil.isFastDoubleClick()) {
                    Intent vinScanActivity = new Intent(SelectCarViewWithPhone.this, VINBeginScanActivity.class);
                    vinScanActivity.putExtra("isGetVehicleByVinForSecondCar", vinForSecondCar);
                    // Request code 9090 routes the returned car through the first branch of
                    // onActivityResult.
                    startActivityForResult(vinScanActivity, 9090);
                    openTransparent();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        manualEnterLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    Intent vinScanActivity = new Intent(SelectCarViewWithPhone.this, VINBeginScanActivity.class);
                    // Same scan activity as above but opened for editing with an empty VIN, and it
                    // shares request code 9090.
                    vinScanActivity.putExtra("vinCode", "");
                    vinScanActivity.putExtra("isEdit", true);
                    vinScanActivity.putExtra("isGetVehicleByVinForSecondCar", vinForSecondCar);
                    startActivityForResult(vinScanActivity, 9090);
                    openTransparent();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        phoneSelectLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                //选择手机车型页面
                RouterHelper.goActivityByRouter("/th_flutter_router/businessAdapation/find/carByIphone");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void hideInputWindow() {
        // Requires a focused view because its window token is what hideSoftInputFromWindow needs.
        if (inputMethodManager.isActive() && (null != getCurrentFocus())) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initTitleBar() {
        View rootTitleView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(rootTitleView);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("适配查价");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closes the page with the transparent exit used throughout this screen rather
                // than a plain finish.
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.white, true);
    }

    private void initViews() {
        pinyinComparator = new PinyinComparator();
        pinyinHelper = CarLogoManager.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        listView = (ListView) findViewById(R.id.lv_data_list);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        sideBar.setTextView(dialog);
        // groupMembers is still empty here, so the adapter starts with no rows until loadCarBrands
        // fills it.
        Collections.sort(groupMembers, pinyinComparator);
        adapter = new CarBrandAdapter(SelectCarViewWithPhone.this, groupMembers);
        listView.setAdapter(adapter);
        scanVinLayout = (LinearLayout) findViewById(R.id.ll_scan_vin);
        manualEnterLayout = (LinearLayout) findViewById(R.id.ll_manual_enter);
        phoneSelectLayout = (LinearLayout) findViewById(R.id.ll_phone_select_car);
        View phoneSelectView = findViewById(R.id.view_line);

        // Shows the phone-selection row and its divider only when the remote switch is on, and
        // hides both otherwise.
        FunctionSwitchManager.getInstance().queryFunctionState("switch_new_adapter_optimize", state -> {
            if (state) {
                phoneSelectLayout.setVisibility(View.VISIBLE);
                phoneSelectView.setVisibility(View.VISIBLE);
            } else {
                phoneSelectLayout.setVisibility(View.GONE);
                phoneSelectView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the whole window's alpha: 0.4 dims the page while the series popup is open, and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both branches read from data without a null check, so a RESULT_OK reply must always
        // carry an intent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9090) {
                Bundle b = data.getExtras();
                // VIN screens return the car under "carBrandModels"; a missing model routes
                // nowhere.
                CarBrandModel carBrandModels = (CarBrandModel) b.get("carBrandModels");
                if (null != carBrandModels) {
                    // For TID "123" and Nian "2018" the route becomes
                    // /th_flutter_router/shoppingCart/detail?tid=123&productYear=2018.
                    RouterHelper.goActivityByRouter("/th_flutter_router/shoppingCart/detail?tid=" + carBrandModels.getTID() + "&productYear=" + carBrandModels.getNian());
                }

            } else if (requestCode == 15000) {
                // Code 15000 comes from the config screen opened in PopupDismissListener, which
                // returns the car under "car".
                CarBrandModel haveTireCar = (CarBrandModel) data.getSerializableExtra("car");
                RouterHelper.goActivityByRouter("/th_flutter_router/shoppingCart/detail?tid=" + haveTireCar.getTID() + "&productYear=" + haveTireCar.getNian());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void showBrandPopup(List<CarBrandChildModel> list) {
        // Creates the popup lazily on first use and then reuses it, refreshing only its data for
        // each brand.
        if (null == carPopup) {
            carPopup = new SelectCarPopupWindow(SelectCarViewWithPhone.this,
                    getLayoutInflater().inflate(R.layout.welcoming_select_car_popup, null));
        }
        carPopup.setParents(list);
        carPopup.notifyAdapter();
        // Shows and dims only once, so a second series load while the popup is open just refreshes
        // its list.
        if (!carPopup.isShowing()) {
            carPopup.showAtLocation(allLayout, Gravity.END, 0, 0);
            backgroundAlpha(0.4f);
        }
        // The listener is set again on every call; a popup holds one dismiss listener, so the
        // latest replaces the last.
        carPopup.setOnDismissListener(new SelectCarViewWithPhone.PopupDismissListener());
    }

    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // The window's alpha always returns to 1 when the popup closes, whether or not a
            // vehicle was picked.
            backgroundAlpha(1F);
            // A dismissal with no vehicle chosen leaves the user on the brand list.
            if (!TextUtils.isEmpty(carPopup.getSelectModel().getVehicle())) {
                CarBrandModel model = carPopup.getSelectModel();
                if (null != model) {
                    if (TextUtils.isEmpty(model.getVehicleId())) {
                        // A missing vehicle id falls back to the product id, so the config screen
                        // always receives one.
                        model.setVehicleId(model.getProductID());
                    }
                    // Plate number fields are cleared before the car is passed on.
                    model.setCarNumber("");
                    model.setCarNo("");
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("car", model);
                    //查询是否含轮胎
                    bundles.putSerializable("noTireSize", true);
                    // Request code 15000 returns the configured car to the second branch of
                    // onActivityResult.
                    RouterHelper.goActivityByRouterWithBundle(SelectCarViewWithPhone.this, "/selectCar/selectCarConfigs", bundles, 15000);
                }

            }
        }
    }


    @Deprecated
    public static void goChooseCarBrands(Activity activity, String source, int requestCode) {
        // Opens this same route with a "source" extra and the push transition, returning to the
        // caller's request code.
        ARouter.getInstance().build("/selectCar/selectCarBrandsWithPhone")
                .withString("source", source)
                .withTransition(R.anim.business_selectcar_push_right_in, R.anim.business_selectcar_push_left_out).navigation(activity, requestCode);
    }


    public static void goChooseCarBrands(Activity activity, int requestCode) {
        // Same navigation as above but sends no source extra.
        ARouter.getInstance().build("/selectCar/selectCarBrandsWithPhone")
                .withTransition(R.anim.business_selectcar_push_right_in, R.anim.business_selectcar_push_left_out).navigation(activity, requestCode);
    }
}
