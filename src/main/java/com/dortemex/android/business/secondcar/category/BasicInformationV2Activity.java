/*
 * Shows and submits the basic vehicle record for one detection order. On create it reads the
 * check-item list from the intent, builds a fixed list of field rows, and posts the order and shop
 * ids kept in MmkvStore to fetch the record; the parsed BasicInfoBean is then shared with the list
 * adapter. Completeness is checked again by onRefreshUI, which runs directly or on an EventBus
 * OperationResult, or by CheckStatusHandler messages, and it sets both the save button colour and
 * whether a tap saves. Car model picks come back through onActivityResult, sometimes after a
 * second picker, and a save that succeeds can move on to the next check item.
 */
package com.dortemex.android.business.secondcar.category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.secondcar.CommonCheckItemActivity;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.business.secondcar.adapter.BasicInformationV2Adapter;
import com.dortemex.android.business.secondcar.model.BasicInfoBean;
import com.dortemex.android.business.secondcar.model.BasicInformationModel;
import com.dortemex.android.business.secondcar.model.CheckProjectItem;
import com.dortemex.android.business.secondcar.service.IBusinessSecondCarService;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import event.OperationResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基本资料填写界面V2
 */

public class BasicInformationV2Activity extends TuhuShopBaseActivity {
    /**
     * Request code matched in onActivityResult for the brand and model pick. Its result either
     * fills the record directly, when it came from a scan, or opens the config picker.
     */
    public static final int SELECT_CAR_BRAND = 10000;
    /**
     * Request code passed to the config picker launched from the SELECT_CAR_BRAND branch, so the
     * final model choice returns through the second branch of onActivityResult.
     */
    public static final int SELECT_CAR_TYPE = 10010;
    private RecyclerView recyclerView;
    private BasicInformationV2Adapter adapter;
    /**
     * Stays null when the intent carries no "checkItems" extra. In that case a save that succeeds
     * opens no next screen.
     */
    private List<CheckProjectItem> checkItems = null;
    private List<BasicInformationModel> informationList = new ArrayList<>();
    /**
     * Null until loadVehicleInfo succeeds. The adapter receives this same instance, and every save
     * and completeness check reads it.
     */
    private BasicInfoBean basicInfo;
    private Button saveButton;
    /**
     * Gates the save tap. onRefreshUI and CheckStatusHandler both write it, so the last one to run
     * decides.
     */
    private boolean dataComplete = false;
    /**
     * Created in onCreate after loadVehicleInfo is called, so code that runs before that point
     * sees null. onActivityResult checks for this.
     */
    private BasicInformationV2Activity.CheckStatusHandler checkStatusHandler = null;

    /**
     * Fetches the record for the stored order and shop. Empty strings are sent when MmkvStore
     * holds no value.
     */
    private void loadVehicleInfo() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId",""));
        jsonObject.put("ShopId", MmkvStore.getInstance(this).getString("shopId",""));
        THHttpPlatFormRequest.builder(this,
                getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_get_vehicle_info))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String showMessage) {
                         showToast(message);
                    }

                    @Override
                    public void success(String response) {
                        // The adapter is built only here, so no rows appear until a load succeeds.
                        // A null parse leaves the screen without an adapter.
                        basicInfo = JSON.parseObject(response, BasicInfoBean.class);
                        if (basicInfo != null) {
                            adapter = new BasicInformationV2Adapter(BasicInformationV2Activity.this, informationList, basicInfo);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            
                            // Sets the button state for the data just loaded. It runs after the
                            // adapter exists because it reads basicInfo.
                            onRefreshUI(new OperationResult());
                        }
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, false));
    }

    /**
     * Fills in ids and normalises fields on the loaded record, then posts the whole bean. The bean
     * is changed in place, so these edits stay if the request fails.
     */
    private void saveCarInfo() {
        basicInfo.setDetectOrderId(MmkvStore.getInstance(this).getString("orderId", ""));
        // shopId is parsed as an integer, so it must be stored as a decimal string. An empty or
        // missing value keeps the shop id the loaded record carries.
        String shopId = MmkvStore.getInstance(this).getString("shopId", "");
        if (!TextUtils.isEmpty(shopId)) {
            basicInfo.setShopId(Integer.valueOf(shopId));
        }
        basicInfo.changeDateType();
        // VIN, engine number and plate are always sent upper-cased, for example "ab12" becomes
        // "AB12".
        basicInfo.setVinCode(basicInfo.getVinCode().toUpperCase());
        basicInfo.setEngineNo(basicInfo.getEngineNo().toUpperCase());
        basicInfo.setCarNo(basicInfo.getCarNo().toUpperCase());

        // With input type 2, the free-text car info stands in for both brand and vehicle type.
        if (basicInfo.getInputType() == 2) {
            basicInfo.setBrand(basicInfo.getTempCarInfo());
            basicInfo.setVehicleType(basicInfo.getTempCarInfo());
        }
        // A brand with no series id is sent as input type 2. This holds even when a picker set it
        // to 1 earlier.
        if (!TextUtils.isEmpty(basicInfo.getBrand()) && TextUtils.isEmpty(basicInfo.getSeriesId()))//　判断车辆系列是否为空，传入接口
        {
            basicInfo.setInputType(2);
        }
        // Round-trips the bean through a JSON string to get the JSONObject that getExpandedParams
        // accepts.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(basicInfo));
        THHttpPlatFormRequest.builder(this,
                getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_save_car_info))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String showMessage) {
                        showToast(message);
                    }

                    @Override
                    public void success(String response) {
                        // Moves on only when the third check item has sortId 3. Otherwise a save
                        // that succeeds shows nothing and stays on this screen.
                        if (checkItems != null) {
                            CheckProjectItem checkProjectItem = checkItems.get(2);
                            if (checkProjectItem != null && checkProjectItem.getSortId() == 3) {
                                showToast("保存数据成功！");
                                Intent intent = new Intent();
                                intent.setClass(BasicInformationV2Activity.this, CommonCheckItemActivity.class);
                                intent.putExtra("checkCode", checkProjectItem.getCheckCode());
                                intent.putExtra("checkName", checkProjectItem.getCheckName());
                                // Forwards the whole list so the next screen can keep walking the
                                // same check items.
                                intent.putExtra("checkItems", (Serializable) checkItems);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, false));
    }

    /**
     * Row order here is the order handed to the adapter. The first argument is passed through
     * unchanged to each BasicInformationModel.
     */
    private void initData() {
        informationList.add(new BasicInformationModel(1, "VIN码"));
        informationList.add(new BasicInformationModel(1, "发动机号"));
        informationList.add(new BasicInformationModel(2, "行驶证注册日期"));
        informationList.add(new BasicInformationModel(5, "车辆产证(可不填)"));
        informationList.add(new BasicInformationModel(3, "车系车型"));
        informationList.add(new BasicInformationModel(4, "车牌号"));
        informationList.add(new BasicInformationModel(5, "排气量"));
        informationList.add(new BasicInformationModel(1, "表显里程(KM)"));
        informationList.add(new BasicInformationModel(3, "车辆类型"));
        informationList.add(new BasicInformationModel(2, "出厂日期"));
        informationList.add(new BasicInformationModel(5, "所有人"));
        informationList.add(new BasicInformationModel(4, "使用性质"));
        informationList.add(new BasicInformationModel(4, "燃油类型"));
        informationList.add(new BasicInformationModel(2, "交强险到期日"));
        informationList.add(new BasicInformationModel(2, "年检到期日"));
        informationList.add(new BasicInformationModel(4, "车身颜色"));
        informationList.add(new BasicInformationModel(2, "商业险到期日(可不填)"));
        informationList.add(new BasicInformationModel(1, "商业险金额(可不填)"));
        informationList.add(new BasicInformationModel(4, "车钥匙"));
        informationList.add(new BasicInformationModel(2, "上次过户日期(可不填)"));
        informationList.add(new BasicInformationModel(1, "过户次数"));
    }

    private void initIntentData() {
        // Unchecked cast of the serialized extra. The result is null when the extra is absent.
        checkItems = (List) getIntent().getSerializableExtra("checkItems");
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleView);
        titleBarViews.titleView.setText(getResources().getString(R.string.basic_information));
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Closes the screen and then applies the transparent finish from UiHelper.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finish();
            UiHelper.finishTransparent(BasicInformationV2Activity.this);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_info);
        saveButton = (Button) findViewById((R.id.bt_save));
        // Saves only when dataComplete is set. Otherwise mSaveInfoFlag values 1, 2 and 3 each pick
        // their own prompt, and any other value gets the same prompt as a record that has not
        // loaded yet.
        saveButton.setOnClickListener(v -> {
            if (dataComplete) {
                saveCarInfo(); //保存
            } else {
                if (basicInfo == null) {
                    showToast("请先完成过户相关信息填写！");
                    return;
                }
                if (basicInfo.getmSaveInfoFlag() == 1) {
                    showToast("请先完成必要的信息填写！");
                } else if (basicInfo.getmSaveInfoFlag() == 2) {
                    showToast("请先完成商业险相关信息填写！");
                } else if (basicInfo.getmSaveInfoFlag() == 3) {
                    showToast("过户次数不可以为0！");
                } else {
                    showToast("请先完成过户相关信息填写！");
                }
            }
        });
        // Returning false stops the RecyclerView from scrolling itself to bring a child into view,
        // for example when a field in a row gains focus.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks change nothing.
        if (resultCode == RESULT_OK) {
            //车系车型
            if (requestCode == SELECT_CAR_BRAND) {
                CarBrandModel carBrandModel = (CarBrandModel) data.getExtras().get("model");
                // The flag counts only when the result carries "isScan". A missing key is treated
                // as a manual pick.
                boolean isScan = false;
                if (data.getExtras().containsKey("isScan")) {
                    isScan = data.getExtras().getBoolean("isScan");
                }
                if (isScan) {
                    if (carBrandModel != null && basicInfo != null) {
                        basicInfo.setInputType(1);
                        // Joins six model fields with "-". For example brand B, series V, id 7,
                        // capacity 1.5, year N and sales name S give "B-V-7-1.5-N-S".
                        String vehicleType = carBrandModel.getBrand() + "-" + carBrandModel.getVehicle() + "-" + carBrandModel.getVehicleId() + "-" + carBrandModel.getPaiLiang() + "-" + carBrandModel.getNian() + "-" + carBrandModel.getSalesName();
                        basicInfo.setVehicleType(vehicleType);
                        // A brand such as "X - Y" keeps only the part after the first dash,
                        // trimmed to "Y". A brand with no dash is kept whole.
                        if (carBrandModel.getBrand().contains("-")) {
                            basicInfo.setBrand(carBrandModel.getBrand().split("-")[1].trim());
                        } else {
                            basicInfo.setBrand(carBrandModel.getBrand());
                        }
                        basicInfo.setTid(carBrandModel.getTID());
                        basicInfo.setSeries(carBrandModel.getVehicle());
                        basicInfo.setSeriesId(carBrandModel.getVehicleId());
                        basicInfo.setCapacity(carBrandModel.getPaiLiang());
                        basicInfo.setCarYear(carBrandModel.getNian());
                        basicInfo.setStyle(carBrandModel.getSalesName());
                        // Completeness is posted to the handler: 1 when all data checks out, 0
                        // otherwise. The handler applies it to dataComplete and the save button
                        // colour later on the main looper.
                        if (checkStatusHandler != null) {
                            if (basicInfo.checkAllData()) {
                                checkStatusHandler.sendMessage(checkStatusHandler.obtainMessage(1));
                            } else {
                                checkStatusHandler.sendMessage(checkStatusHandler.obtainMessage(0));
                            }

                        }
                        // The temp text is cleared once a model is picked, so saveCarInfo does not
                        // copy it back over brand and vehicle type.
                        basicInfo.setTempCarInfo(null);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A manual pick is not final. The product id becomes the vehicle id, and the
                    // config picker is opened with SELECT_CAR_TYPE. Nothing happens if the service
                    // is not registered.
                    if (carBrandModel != null) {
                        carBrandModel.setVehicleId(carBrandModel.getProductID());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car", carBrandModel);
                        bundle.putBoolean("noTireSize", true);
                        IBusinessSecondCarService iBusinessSecondCarService = THServiceManager.get(IBusinessSecondCarService.class);
                        if (iBusinessSecondCarService != null) {
                            iBusinessSecondCarService.goSelectCarConfigActivity(BasicInformationV2Activity.this, bundle, SELECT_CAR_TYPE);
                        }
                    }
                }
            } else if (requestCode == SELECT_CAR_TYPE) {
                // Final step of a manual pick. The record is filled the same way as the scan
                // branch, but the sales name is trimmed and onRefreshUI runs at once instead of
                // posting to the handler.
                CarBrandModel cbm = (CarBrandModel) data.getSerializableExtra("car");
                if (cbm != null && basicInfo != null) {
                    try {
                        String vehicleType = cbm.getBrand() + "-" + cbm.getVehicle() + "-" + cbm.getVehicleId() + "-" + cbm.getPaiLiang() + "-" + cbm.getNian() + "-" + cbm.getSalesName();
                        basicInfo.setVehicleType(vehicleType);
                        basicInfo.setInputType(1);
                        if (cbm.getBrand().contains("-")) {
                            basicInfo.setBrand(cbm.getBrand().split("-")[1].trim());
                        } else {
                            basicInfo.setBrand(cbm.getBrand());
                        }
                        basicInfo.setSeries(cbm.getVehicle());
                        basicInfo.setSeriesId(cbm.getVehicleId());
                        basicInfo.setCapacity(cbm.getPaiLiang());
                        basicInfo.setCarYear(cbm.getNian());
                        basicInfo.setStyle(cbm.getSalesName() == null ? null : cbm.getSalesName().trim());
                        basicInfo.setTid(cbm.getTID());
                        onRefreshUI(new OperationResult());
                        basicInfo.setTempCarInfo(null);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadVehicleInfo, because the load callback uses recyclerView
        // and saveButton.
        setContentView(R.layout.business_second_car_activity_basic_information);
        initIntentData();  // 获取项目清单
        initData();  // 初始化数据源
        initTitleBar();
        initView();
        loadVehicleInfo();
        checkStatusHandler = new BasicInformationV2Activity.CheckStatusHandler(new WeakReference<>(this));
        // Registration lets OperationResult events re-run the completeness check. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs for every posted OperationResult while registered, and it is also called directly after
     * loading and after a config pick.
     */
    @Subscribe()
    public void onRefreshUI(OperationResult event) {
        if (basicInfo.checkAllData()) {  // 检测信息是否完全
            dataComplete = true;
            saveButton.setBackgroundResource(R.color.th_lanhu_head_colors);
        } else {
            dataComplete = false;
            saveButton.setBackgroundResource(R.color.save_gray_bg);
        }
    }

    /**
     * Inner, non-static handler created on the thread that runs onCreate. It writes this
     * activity's own fields, and the weak reference serves only for the liveness check.
     */
    public class CheckStatusHandler extends Handler {
        WeakReference<Activity> activityRef;

        public CheckStatusHandler(WeakReference<Activity> ref) {
            this.activityRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // dataComplete and the button colour are written only while the activity is still
            // reachable and not finishing.
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Message what 1 means complete. Any other value marks the data incomplete.
                dataComplete = msg.what == 1;
                saveButton.setBackgroundResource(dataComplete ? R.color.th_lanhu_head_colors : R.color.save_gray_bg);
            }
        }
    }
}
