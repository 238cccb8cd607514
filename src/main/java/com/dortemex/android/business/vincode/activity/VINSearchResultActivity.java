/*
 * Shows the vehicles that a VIN code matches and hands the user's choice back to whichever screen
 * opened this one. onCreate reads the intent extras into fields and registers on EventBus only in
 * the arrive-shop flow. initView then formats the VIN and starts a GET request whose callbacks
 * replace searchResults and switch between the list, the no-data text and the two buttons. A
 * choice leaves the screen either as a VehicleInfo posted on EventBus, whose first argument is 0
 * for back, 1 for an item, 2 for confirm and 3 for select car, or, in the arrive-shop flow, as an
 * activity result carrying a CarBrandModel. Editing the VIN, picking a car and picking a car type
 * are chained through startActivityForResult with request codes 8100, 10013 and 10010, all handled
 * in onActivityResult.
 */
package com.dortemex.android.business.vincode.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.kernal.smartvision.VINScanEvent;
import com.kernal.smartvision.activity.SmartvisionCameraActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.business.selectcar.activity.SelectCarTypeActivity;
import com.dortemex.android.business.selectcar.activity.SelectCarView;
import com.dortemex.android.business.vincode.model.VinSearchItemModel;
import com.dortemex.android.business.vincode.model.VinSearchResultModel;
import com.dortemex.android.business.vincode.util.VinImageUploader;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.group.MListView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.permission2.PermissionResultListener;
import event.VehicleInfo;
import logging.Logger2;
import permission.PermissionRequester;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * VIN搜索结果列表
 *
 */
@Route(path = "/selectCar/vinSearchResult")
public class VINSearchResultActivity extends TuhuShopBaseActivity {

    /**
     * Used only as the log tag when the VIN request fails.
     */
    private final String className = this.getClass().getName();


    /**
     * A final int with a constant initializer is a compile-time constant, which is why
     * onActivityResult can use it as a case label next to the literal codes 10013 and 10010.
     */
    private final int vinEditRequestCode = 8100;

    /**
     * Backs resultAdapter and is read by position in onResultItemClick. A successful search
     * replaces the list object outright, and a failed one clears it, so the adapter must be
     * notified after either change.
     */
    private List<VinSearchItemModel> searchResults = new ArrayList<>();
    private View titleBarView;
    private MListView resultListView;
    private TextView vinTextView;
    private TextView noDataView;
    private ImageView editVinImage;
    private ButtonBgUi confirmButton;
    private ButtonBgUi selectCarButton;

    private String vinCode;
    private String vinImg;
    /**
     * A VIN is searched again after an edit or a scan only when its length equals this value, so a
     * 16-character edit just updates the displayed text.
     */
    private int vinLength = 17;
    private boolean needSearch;
    /**
     * 是否是从到店页面进入的
     */
    private boolean fromArriveShop;
    private String h5Event;
    private boolean haveCarInfo;
    /**
     * 是否为再次购买获取车型
     */
    private boolean getVehicleForSecondCar;
    private String channel;
    private String recId;

    private boolean needVinImg;

    private VinImageUploader vinImageUploader;

    /**
     * Registration must come after initIntentData, because fromArriveShop is false until the
     * extras are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin_search_result);

        initIntentData();
        if (fromArriveShop) {
            EventBus.getDefault().register(this);
        }
        // initView must run before initTitleBar, because it is the call that assigns titleBarView,
        // which initTitleBar wraps.
        initView();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fromArriveShop || !TextUtils.isEmpty(h5Event)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The back key posts the VIN back and finishes before the default key handling runs, so the
     * caller receives the current VIN and image however the user leaves.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
           postResultAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the intent has no extras, every field keeps its Java default, so needSearch stays false
     * and vinCode stays null instead of taking the defaults given below.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            //H5页面事件
            h5Event = bundle.getString("h5Event", null);
            vinCode = bundle.getString("vinCode", "");
            vinImg = bundle.getString("vinImg","");
            // Defaults to true, so callers that omit the flag still get an automatic search again
            // after the VIN is edited or rescanned.
            needSearch = bundle.getBoolean("needSearch", true);
            haveCarInfo = bundle.getBoolean("isHaveCarInfo", false);
            fromArriveShop = bundle.getBoolean("isFromArriveShop", false);
            getVehicleForSecondCar = bundle.getBoolean("isGetVehicleByVinForSecondCar", false);
            channel = bundle.getString("channel");
            recId = bundle.getString("recId");
            // Read without a default, so a missing extra means false. It is passed to the image
            // uploader on each scan event.
            needVinImg = bundle.getBoolean("isNeedVINImg");
        }
    }

    private void initTitleBar() {
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);

        titleBarViews.titleView.setText("识别结果");

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(this::onBackButtonClick);

        titleBarViews.tvText.setText("重新扫描");
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        // Rescanning first asks for camera and storage permission. If the user refuses, this
        // screen is closed instead of being left without a scan.
        titleBarViews.tvText.setOnClickListener(view -> {
            PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    startScan();
                }

                @Override
                public void onUserCancelPermission(String... permission) {
                    finishTransparent();
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        editVinImage = this.findViewById(R.id.iv_edit_vin);
        selectCarButton = this.findViewById(R.id.bt_select_car);
        confirmButton = this.findViewById(R.id.bt_confirm);
        vinTextView = this.findViewById(R.id.tv_vin);
        resultListView = this.findViewById(R.id.lv_search_result);
        titleBarView = this.findViewById(R.id.view_title_bar_ref);
        noDataView = this.findViewById(R.id.tv_noData);

        // The VIN is shown spaced out and searched as soon as the views exist. The adapter is
        // attached after the request is started, and the response callback refreshes it.
        vinTextView.setText(formatVinWithSpaces());
        searchVehiclesByVin(vinCode);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener((adapterView, view, i, l) -> onResultItemClick(adapterView, view, i, l));
        // Confirm is shown only when the search yields nothing and the caller already has car
        // info. It returns just the VIN and image, with type 2 and no car model.
        confirmButton.setOnClickListener(view -> {
            if (TextUtils.isEmpty(vinCode)) {
                showToast("请填写正确的VIN码");
            } else {
                EventBus.getDefault().post(new VehicleInfo(2, null, vinCode, vinImg));
                finishTransparent();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        selectCarButton.setOnClickListener(this::onSelectCarClick);
        editVinImage.setOnClickListener(this::onEditVinClick);
    }

    /**
     * In the arrive-shop flow the caller expects an activity result, not an event, so backing out
     * there posts nothing and only finishes.
     */
    private void postResultAndFinish() {
        if (!fromArriveShop) {
            // 将vin码和vinImg回传给选车界面
            EventBus.getDefault().post(new VehicleInfo(0, null, vinCode, vinImg));
        }
        finishTransparent();
    }

    /**
     * Joins the items with semicolons and drops the last one. For ["A","B"] the loop builds "A;B;"
     * and the substring trims it to "A;B". A null or empty list returns "".
     */
    private String joinWithSemicolon(List<String> list) {
        String joined = "";
        if (list != null) {
            for (String item : list) {
                joined += item + ";";
            }
        }
        return joined.length() > 0 ? joined.substring(0, joined.length() - 1) : joined;
    }


    @SensorsDataInstrumented
    private void onBackButtonClick(View v) {
        postResultAndFinish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Clicks that come too soon after the last one on this button are ignored. Otherwise there are
     * three routes. The modification-regulation channel posts type 3 only when a VIN exists. The
     * arrive-shop flow and the H5 car-info event open the car picker. Every other caller gets type
     * 3 at once.
     */
    @SensorsDataInstrumented
    private void onSelectCarClick(View view) {
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.bt_select_car)) {
            if (TextUtils.equals(channel, "carModificationRegulation")) {
                if (ObjectUtil.checkNotNull(vinCode)) {
                    EventBus.getDefault().post(new VehicleInfo(3, null, vinCode, vinImg));
                    finishTransparent();
                } else {
                    THToast.getInstance().showTHToast(this, "VIN不能为空");
                }
            } else if (fromArriveShop || (!TextUtils.isEmpty(h5Event) && h5Event.equals("getCarWithVINCodeAndCarInfo"))) { // 去选车页面(H5或者到店分支)
                openSelectCarPage();
            } else {
                EventBus.getDefault().post(new VehicleInfo(3, null, vinCode, vinImg));
                finishTransparent();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The editor is told this screen sent it and is given the second-car flag and the channel. Its
     * result comes back under vinEditRequestCode.
     */
    @SensorsDataInstrumented
    private void onEditVinClick(View view) {
        Intent intent = new Intent(VINSearchResultActivity.this, VINEditActivity.class);
        intent.putExtra("vinCode", vinCode);
        intent.putExtra("isEdit", true);
        //是否为再次购买获取车型
        intent.putExtra("isGetVehicleByVinForSecondCar", getVehicleForSecondCar);
        intent.putExtra("channel", channel);
        intent.putExtra("frontPage", "VINSearchResultActivity");
        startActivityForResult(intent, vinEditRequestCode);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The list item is turned field by field into a CarBrandModel, with the current VIN attached.
     * The model is then either returned as an activity result in the arrive-shop flow or posted as
     * a type 1 VehicleInfo.
     */
    @SensorsDataInstrumented
    private void onResultItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        VinSearchItemModel vinSearchItemModel = searchResults.get(i);
        CarBrandModel carBrandModel = new CarBrandModel();
        carBrandModel.setBrand(vinSearchItemModel.getBrand());
        carBrandModel.setSalesName(vinSearchItemModel.getSalesName());
        carBrandModel.setNian(vinSearchItemModel.getNian());
        carBrandModel.setVehicleId(vinSearchItemModel.getVehicleId());
        carBrandModel.setTID(vinSearchItemModel.getTid());
        carBrandModel.setVehicle(vinSearchItemModel.getVehicle());
        carBrandModel.setPaiLiang(vinSearchItemModel.getPaiLiang());
        carBrandModel.setTires(vinSearchItemModel.getTireSize());
        carBrandModel.setVinCode(vinCode);
        if (fromArriveShop) {
            returnCarBrandModel(carBrandModel);
        } else {
            // 将选中车型、vin码和vinImg回传给选车界面
            EventBus.getDefault().post(new VehicleInfo(1, carBrandModel, vinCode, vinImg));
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }

    /**
     * Appends a space after every character, so "AB1" becomes "A B 1 " with a trailing space.
     */
    private String formatVinWithSpaces() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Character character : vinCode.toCharArray()) {
            if (TextUtils.isEmpty(String.valueOf(character))) {
                continue;
            }
            stringBuilder.append(character).append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * The second-car flag decides which host and endpoint are called. Both callbacks set the same
     * visibilities on an empty result: the no-data text is shown, the list is hidden, and
     * haveCarInfo picks whether confirm or select car is offered.
     */
    private void searchVehiclesByVin(String vinCode) {
        Map<String, String> params = new HashMap<>();
        params.put("vinCode", vinCode);

        THHttpPlatFormRequest.builder(this, getVehicleForSecondCar ? getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_selectcar_get_vehicles_for_second_car) :
                getApi(AppConfig.getShopGateWayHost(), R.string.business_selectcar_vehicles_by_vin))
                .params(params)
                .needOnlyData(false)
                .response(new THHttpPlatFormResponse<VinSearchResultModel>() {
                    @Override
                    public void failed(int code, String msg, String more) {
                        Logger2.e(className, msg);
                        searchResults.clear();
                        resultAdapter.notifyDataSetChanged();
                        noDataView.setVisibility(View.VISIBLE);
                        resultListView.setVisibility(View.GONE);
                        if (haveCarInfo) {
                            confirmButton.setVisibility(View.VISIBLE);
                            selectCarButton.setVisibility(View.GONE);
                        } else {
                            selectCarButton.setVisibility(View.VISIBLE);
                            confirmButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void success(VinSearchResultModel vinSearchResultModel) {
                        // The adapter now reads this new list, which is why notifyDataSetChanged
                        // is called at the end of both branches.
                        searchResults = vinSearchResultModel.getData();
                        if (searchResults.isEmpty()) {
                            noDataView.setVisibility(View.VISIBLE);
                            resultListView.setVisibility(View.GONE);
                            if (haveCarInfo) {
                                confirmButton.setVisibility(View.VISIBLE);
                                selectCarButton.setVisibility(View.GONE);
                            } else {
                                selectCarButton.setVisibility(View.VISIBLE);
                                confirmButton.setVisibility(View.GONE);
                            }
                        } else {
                            noDataView.setVisibility(View.GONE);
                            resultListView.setVisibility(View.VISIBLE);
                            confirmButton.setVisibility(View.GONE);
                            selectCarButton.setVisibility(View.GONE);
                        }
                        resultAdapter.notifyDataSetChanged();
                    }
                }).dynamicParam(true).build().get();
    }

    /**
     * getView ignores the recycled view and builds a new TextView for each row. Each row reads
     * "vehicle year sales-name" from the same search result.
     */
    private BaseAdapter resultAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int i) {
            return searchResults.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView = new TextView(VINSearchResultActivity.this);
            textView.setTextColor(Color.parseColor("#27313E"));
            textView.setTextSize(16);
            textView.setPadding(DensityUtils2.dip2px(16), DensityUtils2.dip2px(16),
                    DensityUtils2.dip2px(16), DensityUtils2.dip2px(16));

            textView.setText(searchResults.get(i).getVehicle() + " " + searchResults.get(i).getNian() + " " + searchResults.get(i).getSalesName());
            return textView;
        }
    };

    private void returnCarBrandModel(CarBrandModel carBrandModel) {
        Intent intent = new Intent();
        intent.putExtra("carBrandModels", carBrandModel);
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }


    private void openSelectCarPage() {
        Intent intent;
        intent = new Intent(this, SelectCarView.class);
        startActivityForResult(intent, 10013);
        openTransparent();
    }

    /**
     * Handles scans only when the event status is 1. The uploader is created lazily on the first
     * scan and reused after that. In the arrive-shop flow the scanned VIN replaces the current
     * one. The image is cleared when the VIN is empty, and a new search runs only for a
     * 17-character VIN with needSearch set.
     */
    @Subscribe
    public void onVINScanEvent(VINScanEvent event) {
        if (event.getStatus() == 1) {
            if (ObjectUtil.checkNull(vinImageUploader)) {
                vinImageUploader = new VinImageUploader();
            }
            vinImageUploader.uploadAndHandleVinImg(event, recId, needVinImg);

            if (fromArriveShop) {
                vinCode = event.getVinCode();
                vinImg = TextUtils.isEmpty(event.getVinCode()) ? "" : event.getVinImg();
                vinTextView.setText(formatVinWithSpaces());
                if (ObjectUtil.checkNotNull(vinCode) && vinCode.length() == vinLength && needSearch) {
                    searchVehiclesByVin(vinCode);
                }
            }
        }
    }


    /**
     * Outside the arrive-shop flow this screen closes behind the camera, so another screen
     * receives the scan result. In the arrive-shop flow it stays open and gets the VINScanEvent
     * through the subscription made in onCreate.
     */
    private void startScan() {
        Intent intent = new Intent(this, SmartvisionCameraActivity.class);
        startActivity(intent);
        openTransparent();
        if (!fromArriveShop) {
            finishTransparent();
        }
    }

    /**
     * Permission request code 5 is treated as the camera request and retries the scan.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] permission) {
        if (requestCode == 5) {
            startScan();
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled child screen leaves everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            CarBrandModel model = null;
            switch (requestCode) {
                case vinEditRequestCode://vin编辑结果返回
                    // The edited VIN replaces the current one even when it is too short to search,
                    // and the image is kept unchanged.
                    vinCode = data.getExtras().getString("vinCode", "");
                    vinTextView.setText(formatVinWithSpaces());
                    if (vinCode.length() == vinLength && needSearch) {
                        searchVehiclesByVin(vinCode);
                    }
                    break;
                // The car picker reports through isScan whether it found a vehicle. If it did, the
                // model is returned at once. If it did not, the picker's model, possibly null, is
                // handed on to the car-type screen.
                case 10013://选车页面返回
                    boolean isScan = false;
                    if (data != null && data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        model = (CarBrandModel) bundle.get("model");
                        isScan = bundle.getBoolean("isScan");
                    }
                    if (isScan) {//查询到车辆返回car
                        if (model != null)
                            returnCarBrandModel(model);
                    } else {//未查询到车辆，进入选择车型
                        Intent intent = new Intent(this, SelectCarTypeActivity.class);
                        intent.putExtra("car", model);
                        intent.putExtra("noTireSize", false);
                        startActivityForResult(intent, 10010);
                        openTransparent();
                    }
                    break;
                // The chosen car type goes to the H5 caller as a type 3 event carrying the model.
                // Every other caller gets it as an activity result. Nothing happens when the
                // result holds no car.
                case 10010://选择车型后返回
                    if (data != null && data.getExtras() != null) {
                        model = (CarBrandModel) data.getExtras().get("car");
                    }
                    if (model != null) {
                        if (!TextUtils.isEmpty(h5Event) && h5Event.equals("getCarWithVINCodeAndCarInfo")) {
                            // H5的回车型事件
                            EventBus.getDefault().post(new VehicleInfo(3, model, vinCode, vinImg));
                            finishTransparent();
                        } else {
                            returnCarBrandModel(model);
                        }
                    }
                    break;
            }
        }
    }
}
