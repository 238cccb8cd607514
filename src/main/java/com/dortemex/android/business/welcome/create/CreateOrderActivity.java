/*
 * Builds the new-order screen for an arriving car. It takes car, customer, reception id and
 * mileage from the launching intent, shows a car summary and plate, and fetches the order channels
 * into a three-column grid. Tapping a channel either explains in a dialog why it is disabled, or
 * records an analytics click and routes to the matching flow. Most flows receive the same car,
 * customer and recId, plus the channel as JSON. The tire flow may first fetch sizes and detour
 * through a picker, and replies from the picker and the second-car screen return through
 * onActivityResult.
 */
package com.dortemex.android.business.welcome.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.beauty_group_buy.BeautyGroupBuyActivity;
import com.dortemex.android.business.welcome.create.adapter.CreateOrderChannelAdapter;
import com.dortemex.android.business.base.model.adaptation.CreateOrderDisableReasonsModel;
import com.dortemex.android.business.welcome.create.model.WelcomeOrderChannelTypeListModel;
import com.dortemex.android.business.welcome.create.model.selectcar.TireData;
import com.dortemex.android.business.welcome.create.model.selectcar.TireStyleListModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dispatch.adaptation.IAdaptationDispatch;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.mpos.utils.WLStrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建订单页
 */
public class CreateOrderActivity extends BaseV2Activity {
    /**
     * Car passed in by the caller. If none was passed, checkGuideIfNeeded replaces it with an
     * empty model, so later handlers such as goTire call its getters without a null check.
     */
    private CarBrandModel carBrand = null;
    private CustomerModel customer = null;
    /**
     * Plate shown on carNoButton; stays empty unless fillCarNo finds a plate on carBrand.
     */
    private String carNo = "";
    /**
     * Reception id from the intent, empty when missing. It is sent with the channel request and
     * forwarded to every route.
     */
    private String recId = "";
    /**
     * Mileage from the intent; 0 when the extra is missing.
     */
    private int mileage;
    private CreateOrderChannelAdapter channelAdapter;
    private RecyclerView recyclerView;
    private TextView carTextView;
    private ButtonBgUi carNoButton;

    /**
     * Both services are checked for null before use, and a route that needs a missing one silently
     * does nothing.
     */
    private IMainDispatch mainDispatch;
    private IAdaptationDispatch adaptationDispatch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        mainDispatch = THServiceManager.get(IMainDispatch.class);
        adaptationDispatch = THServiceManager.get(IAdaptationDispatch.class);
        initTitleBar();
        // readIntentExtras must run before checkGuideIfNeeded, which decides from carBrand whether
        // to show the summary or create an empty car. checkGuideIfNeeded must in turn precede
        // loadOrderChannels, because that request's success callback fills channelAdapter.
        readIntentExtras();
        checkGuideIfNeeded();
        requestHasGuide();
        loadOrderChannels();
    }

    /**
     * Confirm action of the CompleteCarInfo dialog. It closes the page with result code 200, a
     * value the caller receives instead of RESULT_OK.
     */
    private void onCompleteCarInfoConfirm(final BaseDialog dialog) {
        dialog.dismiss();
        setResult(200);
        finishTransparent();
    }

    /**
     * Used by the single-button reason dialog: it dismisses the dialog and closes the page without
     * setting a result.
     */
    private void closeDialogAndFinish(BaseDialog dialog) {
        dialog.dismiss();
        finishTransparent();
    }

    private void requestHasGuide() {
    }

    /**
     * Fetches the channels for this recId with a GET to the shop gateway. On success it replaces
     * the grid's data; on failure it only shows the server message and leaves the grid as it was,
     * which is empty on first load.
     */
    private void loadOrderChannels() {
        Map<String, String> map = new HashMap<>();
        map.put("recId", recId);
        ApiRequestBuilder.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_get_order_entrance_for_app))
                .params(map).response(new ResponseCallback<List<WelcomeOrderChannelTypeListModel>>() {
            @Override
            public void success(List<WelcomeOrderChannelTypeListModel> data) {
                channelAdapter.setNewData(data);
                channelAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code, String message, String response) {
                showToast(message);
            }
        }).build().get();

    }

    /**
     * A disabled channel never routes. With no reasons, a generic error dialog closes the page.
     * Otherwise only the first reason is used: code CompleteCarInfo offers edit or cancel, and any
     * other code shows its display name and closes the page on confirm. Only enabled channels
     * reach handleChannelClick.
     */
    private void onChannelItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!channelAdapter.getData().get(position).isEnable()) {
            if (channelAdapter.getData().get(position).getDisableReasons() == null || channelAdapter.getData().get(position).getDisableReasons().isEmpty()) {
                DialogUtil.showOneButtonDialog(this, "提示","新建订单出错，请重试。", "确定", false
                        , dialog -> openUnknownSourcesSettings(dialog));
                return;
            }
            CreateOrderDisableReasonsModel reasonsModel = channelAdapter.getData().get(position).getDisableReasons().get(0);
            if (TextUtils.equals(reasonsModel.getCode(), "CompleteCarInfo")) {//完善车辆信息
                DialogUtil.showDialog(this, "提示", reasonsModel.getDisplayName(), "重新编辑", dialog -> onCompleteCarInfoConfirm(dialog), "取消", dialog -> dismissDialog(dialog));
                return;
            }
            DialogUtil.showOneButtonDialog(this, "提示", reasonsModel.getDisplayName(), "确定", false
                    , dialog -> closeDialogAndFinish(dialog));
            return;
        }
        handleChannelClick(channelAdapter.getData().get(position));
    }

    /**
     * Cancel action: only dismisses the dialog, so the page stays open.
     */
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Dismisses the dialog and closes the page, the same steps as closeDialogAndFinish.
     */
    private void openUnknownSourcesSettings(BaseDialog dialog) {
        dialog.dismiss();
        finishTransparent();
    }

    /**
     * The click is tracked before routing, so it is recorded even for a channel type that matches
     * no case and does nothing. A display name of Tire gives the element text "到店新建订单 - Tire".
     */
    private void handleChannelClick(WelcomeOrderChannelTypeListModel model) {
        String actionId = "newOrder_type_click";
        String page = "/welcome/arriveShopDetail/createNewOrder";
        String ele = "到店新建订单 - " + model.getDisplayName();
        SensorTracker.trackClickElement(actionId, page, ele, "");
        switch (model.getChannelType()) {
            case "baoyang":
                goMaintain(model);
                break;
            case "tire":
                goTire(model);
                break;
            case "secondCar":
                goSecondCar(model);
                break;
            case "Dty":
                goOilChange(model);
                break;
            case "beautyGroup":
                goBeautyGroupBuy(model);
                break;
            case "adaptCarProduct":
                goFitCarList(model);
                break;
            case "wholeCarParts":
                goFullCarPartsAdaptation(model);
                break;
            case "metalSpray":
                // This case passes the car model rather than the channel. recId travels in the H5
                // URL instead of the bundle.
                goMetalSpray(carBrand);
                break;
            default:
        }
    }

    /**
     * Builds a bundle with customer, car, recId, the channel JSON when present and mileage. It
     * hands the bundle to the adaptation service and then plays the transparent transition.
     */
    private void goFullCarPartsAdaptation(WelcomeOrderChannelTypeListModel model) {
        if (adaptationDispatch != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", customer);
            bundle.putSerializable("car", carBrand);
            bundle.putString("recId", recId);
            if (model != null) {
                bundle.putString("orderChannel", JSON.toJSONString(model));
            }
            bundle.putInt("mileage", mileage);
            adaptationDispatch.goFullCarPartsAdaptationActivity(this, bundle);
            openTransparent();
        }
    }

    /**
     * Same bundle as goFullCarPartsAdaptation, opened through the fit-car list entry of the
     * adaptation service.
     */
    private void goFitCarList(WelcomeOrderChannelTypeListModel model) {
        if (adaptationDispatch != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", customer);
            bundle.putSerializable("car", carBrand);
            bundle.putString("recId", recId);
            if (model != null) {
                bundle.putString("orderChannel", JSON.toJSONString(model));
            }
            bundle.putInt("mileage", mileage);
            adaptationDispatch.goFitCarListActivity(this, bundle);
            openTransparent();
        }
    }

    /**
     * Same bundle again, opened through the oil-change entry of the adaptation service.
     */
    private void goOilChange(WelcomeOrderChannelTypeListModel model) {
        if (adaptationDispatch != null) {
            Bundle bundle = new Bundle();
            bundle.putString("recId", recId);
            bundle.putSerializable("car", carBrand);
            bundle.putSerializable("user", customer);
            if (model != null) {
                bundle.putString("orderChannel", JSON.toJSONString(model));
            }
            bundle.putInt("mileage", mileage);
            adaptationDispatch.goOilChangeMainView(this, bundle);
            openTransparent();
        }
    }

    /**
     * Passes the channel model object itself rather than JSON, and sends no mileage. It starts for
     * a result with requestCode 1001, and onActivityResult turns the reply into an order detail
     * page.
     */
    private void goSecondCar(WelcomeOrderChannelTypeListModel model) {
        Intent intent = new Intent(this, SecondCarRecommendActivity.class);
        intent.putExtra("car", carBrand);
        intent.putExtra("user", customer);
        intent.putExtra("recId", recId);
        intent.putExtra("orderChannel",model);
        startActivityForResult(intent,requestCode);
        openTransparent();
    }

    /**
     * Debug builds open the maintenance-suggestion H5 page for this recId through mainDispatch,
     * using one URL for the release, work and UT configs and request code -1. Other builds route
     * to the maintenance list with the channel JSON and mileage, then play the transparent
     * transition.
     */
    private void goMaintain(WelcomeOrderChannelTypeListModel model) {
        if (AppConfig.isDebug) {
            String url = getH5Host() + "/h5/lanhu/#/maintain-suggestion/index?recId=" + recId;
            H5Config config = new H5Config();
            config.setNeedBar(true);
            config.setReleaseUrl(url);
            config.setWorkUrl(url);
            config.setUtUrl(url);
            config.setTitle("保养建议");
            Bundle bundle = new Bundle();
            bundle.putSerializable("H5Config", config);
            bundle.putSerializable("car", carBrand);
            bundle.putSerializable("user", customer);
            bundle.putString("recId", recId);
            bundle.putInt("mileage", mileage);
            if (mainDispatch != null) {
                mainDispatch.goArriveShopBYAdviseActivity(this, bundle, -1);
            }
        } else {
            RouterNavigation navigation= new RouterNavigation("/fit/maintainList");
            navigation.addSerializableParam("user", customer);
            navigation.addSerializableParam("car", carBrand);
            navigation.addStringParams("recId", recId);
            if (model != null) {
                navigation.addStringParams("orderChannel", JSON.toJSONString(model));
            }
            navigation.addIntParam("mileage", mileage);
            navigation.openRouter();
            openTransparent();
        }
    }

    private void goTire(WelcomeOrderChannelTypeListModel model) {
        // With no single tire size on the car, it fetches sizes, and the picker's reply calls back
        // here through onActivityResult. Otherwise it opens the tire list directly.
        if (TextUtils.isEmpty(carBrand.getTireSizeForSingle())) {
            requestTireSizes(model);
        } else {
            RouterNavigation navigation= new RouterNavigation("/fit/tireList");
            navigation.addStringParams("recId", recId);
            navigation.addSerializableParam("car", carBrand);
            navigation.addSerializableParam("user", customer);
            if (model != null)
                navigation.addStringParams("orderChannel", JSON.toJSONString(model));
            navigation.openRouter();
            openTransparent();
        }
    }

    /**
     * Starts the group-buy screen with the same extras as the adaptation routes, without waiting
     * for a result.
     */
    private void goBeautyGroupBuy(WelcomeOrderChannelTypeListModel model) {
        Intent intent = new Intent(this, BeautyGroupBuyActivity.class);
        intent.putExtra("user", customer);
        intent.putExtra("car", carBrand);
        intent.putExtra("recId", recId);
        if (model != null) {
            intent.putExtra("orderChannel", JSON.toJSONString(model));
        }
        intent.putExtra("mileage", mileage);
        startActivity(intent);
        openTransparent();
    }

    private void goMetalSpray(CarBrandModel carBrandModel) {
        String url = "https://shoph5.example";
        // Release host by default. Only in a test environment do envCode values 30, 49 and 50 pick
        // other hosts; any other code keeps the default.
        if (AppConfig.isTestEnv) {
            // 按环境选择 H5 域名
            switch (AppConfig.envCode) {
                case 30:
                    url = "https://shoph5-work.example";
                    break;
                case 49:
                    url = "https://shoph5-test.example";
                    break;
                case 50:
                    url = "https://shoph5-ut.example";
                    break;
                default:
                    break;
            }
        }
        // recId is the only query parameter, appended after the hash route.
        url += "/shoph5-machine/#/sprayAdatation/addStandardService?recId=" + recId;
        Bundle bundle = new Bundle();
        H5Config config = new H5Config();
        config.setNeedBar(false);
        config.setReleaseUrl(url);
        config.setWorkUrl(url);
        config.setUtUrl(url);
        config.setTitle("钣喷适配");
        config.setNeedBar(true);
        bundle.putSerializable("H5Config", config);
        bundle.putSerializable("carBrandModel", carBrandModel);
        if (mainDispatch != null) {
            mainDispatch.goAdaptationMetalSprayH5Activity(this, bundle, 0);
        }
    }

    /**
     * Prefers carNo, falls back to carNumber, then writes the chosen plate into both fields so the
     * two stay equal. Example: carNo empty and carNumber "A123" makes both "A123". If both are
     * empty, carNo keeps its initial empty value, which is written back.
     */
    private void fillCarNo() {
        if (!TextUtils.isEmpty(carBrand.getCarNo())) {
            carNo = carBrand.getCarNo();
        } else if (!TextUtils.isEmpty(carBrand.getCarNumber())) {
            carNo = carBrand.getCarNumber();
        }
        carBrand.setCarNo(carNo);
        carBrand.setCarNumber(carNo);
        carNoButton.setText(carNo);
    }

    /**
     * Binds the views, shows or hides the car summary, and creates the channel grid and its click
     * handling.
     */
    private void checkGuideIfNeeded() {
        recyclerView = findViewById(R.id.rv_order_channel);
        carNoButton = findViewById(R.id.user_car_no);
        carTextView = findViewById(R.id.tv_car);
        // No car was passed: hide the summary and use an empty model.
        if (carBrand == null) {
            carTextView.setVisibility(View.GONE);
            carBrand = new CarBrandModel();
        } else {
            carTextView.setVisibility(View.VISIBLE);
            String carStr = "";
            // Each non-empty part is appended with a " | " separator, and the last step strips the
            // trailing three characters. For vehicle "A" and year "2018" with the rest empty: "A |
            // 2018 | " becomes "A | 2018". If every part is empty, the text stays "".
            carStr = !TextUtils.isEmpty(carBrand.getVehicle()) ? carStr + carBrand.getVehicle() + " | " : carStr;
            carStr = !TextUtils.isEmpty(carBrand.getPaiLiang()) ? carStr + carBrand.getPaiLiang() + " | " : carStr;
            carStr = !TextUtils.isEmpty(carBrand.getNian()) ? carStr + carBrand.getNian() + " | " : carStr;
            carStr = !TextUtils.isEmpty(carBrand.getSalesName()) ? carStr + carBrand.getSalesName() + " | " : carStr;
            carStr = !TextUtils.isEmpty(carStr) ? carStr.substring(0, carStr.length() - 3) : carStr;
            carTextView.setText(carStr);
            fillCarNo();
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Cell width is the screen width minus 30dp, split three ways. For example, 1080px at
        // density 3 gives (1080 − 90) / 3 = 330px per cell.
        int size = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 30.0F)) / 3;
        channelAdapter = new CreateOrderChannelAdapter(size);
        recyclerView.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener((adapter, view, position) -> onChannelItemClick(adapter, view, position));
    }

    /**
     * With no extras, every field keeps its default. Each key is read only when present, so recId
     * stays "" and mileage stays 0 when missing.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() == null) {
            return;
        }
        if (getIntent().hasExtra("car")) {
            carBrand = (CarBrandModel) getIntent().getExtras().get("car");
        }

        if (getIntent().hasExtra("user")) {
            customer = (CustomerModel) getIntent().getExtras().get("user");
        }

        if (getIntent().hasExtra("recId")) {
            recId = getIntent().getExtras().getString("recId", "");
        }

        if (getIntent().hasExtra("mileage")) {
            mileage = getIntent().getExtras().getInt("mileage");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled, and super is called in every case.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Reply from the tire picker opened by requestTireSizes. It stores the chosen size
                // on the car and retries goTire with the saved channel. goTire now opens the tire
                // list, unless the size came back empty, in which case it fetches sizes again.
                case 10011:
                    if (data.getExtras() != null) {
                        String selectTire = data.getExtras().getString("selectTire");
                        //设置车辆信息的胎型
                        carBrand.setTireSizeForSingle(selectTire);
                        goTire(pendingChannel);
                    }
                    break;
                // Reply to goSecondCar: opens order detail with the returned order number and
                // recId, each "-1" when absent.
                case 1001:
                    if (data.getExtras() != null) {
                        String orderNo = data.getExtras().getString("orderNo", "-1");
                        String channelRecId = data.getExtras().getString("recId", "-1");
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        bundle.putString("recId", channelRecId);
                        Router.goActivityByRouterWithBundle("/order/detail", bundle);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes the page and More opens the order list; each also reports the view click to the
     * analytics SDK.
     */
    private void initTitleBar() {
        /* 初始化view */
        View rootLayout = findViewById(R.id.view_title_bar_ref);
        MessageInboxViewHolder vh = new MessageInboxViewHolder(rootLayout);
        vh.titleView.setText("新建订单");
        vh.backView.setVisibility(View.VISIBLE);
        vh.backView.setOnClickListener(view -> {
            onTitleBackClick(view);
        });
        vh.moreView.setVisibility(View.VISIBLE);
        vh.moreIcon.setImageResource(R.drawable.icon_more_black);
        vh.moreView.setOnClickListener(view -> {
            onTitleMoreClick(view);
        });
        /* 设置背景色 */
        setTitleBarColor(vh.titleBarView, R.color.th_color_white);
    }

    private void onTitleBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Request code for goSecondCar; onActivityResult matches it as the literal 1001.
     */
    private final int requestCode = 1001;

    private static void onTitleMoreClick(View view) {
        Router.goActivityByRouter("/order/UShopOrderList");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Channel kept across the tire-size fetch and picker so onActivityResult can resume goTire
     * with it.
     */
    private WelcomeOrderChannelTypeListModel pendingChannel;

    /**
     * Posts the car's brand, vehicle id and TID with no loading indicator. On success it stores
     * the sizes on carBrand and opens the picker with request code 10011. A failure reply does
     * nothing.
     */
    private void requestTireSizes(WelcomeOrderChannelTypeListModel model) {
        pendingChannel = model;
        Map<String, String> parmas = new HashMap<>();
        parmas.put("brand", carBrand.getBrand());
        parmas.put("vehicleId", carBrand.getVehicleId());
        parmas.put("tid", carBrand.getTID());
        ApiRequestBuilder.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_car_tire_series_list))
                .params(parmas).loading(false).response(new ResponseCallback<TireStyleListModel>() {
            @Override
            public void success(TireStyleListModel data) {
                if (data != null) {
                    // The size list is turned into one JSON string, which is both parsed into
                    // sizes and handed to the picker.
                    String carTires = JSON.toJSONString(data.getData());
                    parseTires(carBrand, carTires);
                    Bundle bundle = new Bundle();
                    bundle.putString("carTires", carTires);
                    Router.goActivityByRouterWithBundle(CreateOrderActivity.this,"/selectCar/selectCarTireSize", bundle, 10011);
                    CreateOrderActivity.this.openTransparent();
                }
            }

            @Override
            public void failed(int code, String message, String response) {

            }
        }).dynamicParam(true).needOnlyData(false).build().postBody();
    }

    /**
     * Collects each entry's tire size, in order, into carBrand's tire list. A blank string or a
     * null car leaves the list untouched.
     */
    private void parseTires(CarBrandModel carBrand, String carTiresData) {
        if (WLStrUtil.isNotBlank(carTiresData)) {
            List<TireData> tireDataList = JSON.parseArray(carTiresData, TireData.class);
            List<String> tireSizes = new ArrayList<>();
            for (int i = 0; i < tireDataList.size(); i++) {
                tireSizes.add(tireDataList.get(i).getTireSize());
            }
            if (carBrand != null) {
                carBrand.setTires(tireSizes);
            }
        }
    }
}
