/*
 * Loads, edits and saves the basic information of a used car under inspection. On create it reads
 * the check-item list from the intent, builds a fixed list of 21 field rows, sets up the title
 * bar, list and save button, registers with EventBus, and requests the vehicle record for the
 * order and shop ids held in MmkvStore. When the record arrives, one BasicInfoBean is handed to
 * the adapter with the rows, and that same bean is changed in place by the adapter, the car-picker
 * results and the save step. canSave is set from checkAllData by onRefreshUI or by the handler,
 * and it decides whether tapping save posts the bean or shows a toast. After a successful save the
 * activity may open the next check item and finish.
 */
package cn.dortemex.merchant.second_car.category;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.CommonCheckItemActivity;
import cn.dortemex.merchant.second_car.adapter.BasicInformationV2Adapter;
import cn.dortemex.merchant.second_car.model.BasicInfoBean;
import cn.dortemex.merchant.second_car.model.BasicInformationModel;
import cn.dortemex.merchant.second_car.model.CheckProjectItem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.event.RefreshUiEvent;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.thbase.lanhu.model.CarBrandModel;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基本信息
 */

public class BasicInformationV2Activity extends BaseV2Activity {
    /**
     * Request code matched in onActivityResult; a result under it must carry a "model" extra and
     * may carry an "isScan" flag.
     */
    public static final int SELECT_CAR_BRAND = 10000;
    private BasicInformationV2Adapter adapter;
    /**
     * Stays null when the intent has no "checkItems" extra; in that case a successful save opens
     * no next screen.
     */
    private List<CheckProjectItem> checkItems = null;
    /**
     * Row order here is the order the adapter receives, so inserting or moving an entry shifts
     * every later position.
     */
    private List<BasicInformationModel> basicInfoModels = new ArrayList<>();
    private RecyclerView recyclerView;
    private Button saveButton;
    /**
     * Null until the vehicle request succeeds; after that it is the one object shared with the
     * adapter and posted on save.
     */
    private BasicInfoBean basicInfo;
    /**
     * Starts false, so tapping save before any check has run shows a toast instead of posting.
     */
    private boolean canSave = false;
    /**
     * Request code passed to the router for the car configuration picker; its result is read from
     * the "car" extra.
     */
    public static final int SELECT_CAR_TYPE = 10010;
    /**
     * Created only after loadCarInfo has been called in onCreate, which is why onActivityResult
     * checks it for null.
     */
    private BasicInformationHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information);
        // Runs first so checkItems is in place before any save callback can read it.
        loadCheckItems();

        fillBasicInfoModels();
        checkGuideIfNeeded();
        // Must run before loadCarInfo because the request's success callback sets the adapter on
        // recyclerView and recolours saveButton.
        requestHasGuide();
        loadCarInfo();
        handler = new BasicInformationHandler(new WeakReference<Activity>(this));
        // Registration lets posted RefreshUiEvents reach onRefreshUI; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    private void checkGuideIfNeeded() {
        View titleCon = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(titleCon);
        messageInboxViewHolder.titleView.setText(getResources().getString(R.string.basic_information));
        messageInboxViewHolder.backView.setVisibility(View.VISIBLE);
        messageInboxViewHolder.backView.setOnClickListener(view -> BasicInformationV2Activity.this.onBackClick(view));
        setTitleBarColor(messageInboxViewHolder.titleBarView, R.color.th_color_white);
    }

    /**
     * Finishes the activity, calls UiHelper.finishTransparent, then reports the click to the
     * analytics helper.
     */
    private void onBackClick(View vw) {
        BasicInformationV2Activity.this.finish();
        UiHelper.finishTransparent(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(vw);
    }

    private void requestHasGuide() {
        recyclerView =  findViewById(R.id.rv_info);
        saveButton = findViewById(R.id.bt_save);
        saveButton.setOnClickListener(view -> BasicInformationV2Activity.this.onSaveClick(view));
        // Returning false from requestChildRectangleOnScreen stops the list from scrolling on its
        // own when a child asks to be brought into view, such as a field that gains focus.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Posts the bean only when canSave is true; otherwise picks a toast from the bean's save-info
     * flag.
     */
    private void onSaveClick(View vw) {
        if (canSave) {
            saveCarInfo();
        } else {
            // A null bean is treated like flag 1 (required fields missing); flag 2 points at
            // commercial insurance, flag 3 says the transfer count cannot be 0, and any other
            // value points at transfer details.
            if (basicInfo == null || basicInfo.getmSaveInfoFlag() == 1) {
                showToast("请先完成必要的信息填写！");
            } else if (basicInfo.getmSaveInfoFlag() == 2) {
                showToast("请先完成商业险相关信息填写！");
            } else if (basicInfo.getmSaveInfoFlag() == 3) {
                showToast("过户次数不可以为0！");
            } else {
                showToast("请先完成过户相关信息填写！");
            }
        }
        // Tracked in both branches, whether or not a save was attempted.
        SensorsDataAutoTrackHelper.trackViewOnClick(vw);
    }

    private void loadCheckItems() {
        // Unchecked cast of the serializable extra; yields null when the extra is absent.
        checkItems = (List<CheckProjectItem>) getIntent().getSerializableExtra("checkItems");
    }

    // 第一个参数为条目的录入类型
    private void fillBasicInfoModels() {
        // The integer chosen for each row is passed to the adapter unchanged; rows that share a
        // value share an entry type.
        basicInfoModels.add(new BasicInformationModel(
                1, "VIN码"));
        basicInfoModels.add(new BasicInformationModel(
                1, "发动机号"));
        basicInfoModels.add(new BasicInformationModel(
                2, "行驶证注册日期"));
        basicInfoModels.add(new BasicInformationModel(
                5, "车辆产证(可不填)"));
        basicInfoModels.add(new BasicInformationModel(
                3, "车系车型"));
        basicInfoModels.add(new BasicInformationModel(
                4, "车牌号"));
        basicInfoModels.add(new BasicInformationModel(
                5, "排气量"));
        basicInfoModels.add(new BasicInformationModel(
                1, "表显里程(KM)"));
        basicInfoModels.add(new BasicInformationModel(
                3, "车辆类型"));
        basicInfoModels.add(new BasicInformationModel(
                2, "出厂日期"));
        basicInfoModels.add(new BasicInformationModel(
                5, "所有人"));
        basicInfoModels.add(new BasicInformationModel(
                4, "使用性质"));
        basicInfoModels.add(new BasicInformationModel(
                4, "燃油类型"));
        basicInfoModels.add(new BasicInformationModel(
                2, "交强险到期日"));
        basicInfoModels.add(new BasicInformationModel(
                2, "年检到期日"));
        basicInfoModels.add(new BasicInformationModel(
                4, "车身颜色"));
        basicInfoModels.add(new BasicInformationModel(
                2, "商业险到期日(可不填)"));
        basicInfoModels.add(new BasicInformationModel(
                1, "商业险金额(可不填)"));
        basicInfoModels.add(new BasicInformationModel(
                4, "车钥匙"));
        basicInfoModels.add(new BasicInformationModel(
                2, "上次过户日期(可不填)"));
        basicInfoModels.add(new BasicInformationModel(
                1, "过户次数"));
    }

    // 加载基本信息
    private void loadCarInfo() {
        // Both ids come from MmkvStore as strings and default to an empty string when not stored.
        JSONObject params = new JSONObject();
        params.put("DetectOrderId",
                MmkvStore.getInstance(this).getString("orderId", ""));
        params.put("ShopId",
                MmkvStore.getInstance(this).getString("shopId", ""));
        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_GetVehicleInfo), null, params, true, false, true,
                new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        // The "data" field is parsed into a BasicInfoBean; if parsing gives null,
                        // no adapter is set and the list stays empty.
                        String data = response.json.optString("data");
                        basicInfo = JSON.parseObject(data, BasicInfoBean.class);

                        if (basicInfo != null) {
                            adapter = new BasicInformationV2Adapter(
                                    BasicInformationV2Activity.this, basicInfoModels,
                                    basicInfo);

                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Calling the handler directly sets the initial canSave and button
                            // colour from the loaded data.
                            onRefreshUI(new RefreshUiEvent());
                        }

                    }

                    @Override
                    public void failed(int errCode, String message) {
                        showToast(message);
                    }

                });
    }

    // 保存基本信息
    private void saveCarInfo() {
        // The stored string ids are converted to Integer before being placed on the bean for the
        // request.
        basicInfo.setDetectOrderId(Integer.valueOf(MmkvStore.getInstance(this).getString("orderId", "")));
        basicInfo.setShopId(Integer.valueOf(MmkvStore.getInstance(this).getString("shopId", "")));
        // Runs before the bean is serialized below, so whatever it changes is what gets posted.
        basicInfo.changeDateType();
        //赋大写
        basicInfo.setVinCode(basicInfo.getVinCode().toUpperCase());
        basicInfo.setEngineNo(basicInfo.getEngineNo().toUpperCase());
        basicInfo.setCarNo(basicInfo.getCarNo().toUpperCase());

        // With input type 2 the free text in tempCarInfo becomes both brand and vehicle type.
        if (basicInfo.getInputType() == 2) {
            String karCarInfo = basicInfo.getTempCarInfo();
            basicInfo.setBrand(karCarInfo);
            basicInfo.setVehicleType(karCarInfo);
        }

        // A brand without a series id is marked as input type 2; for example, a brand copied from
        // tempCarInfo above with no picked series keeps type 2.
        if (!TextUtils.isEmpty(basicInfo.getBrand())
                && TextUtils.isEmpty(basicInfo.getSeriesId())) {

            //判定是不是手选
            basicInfo.setInputType(2);
        }


        // Round-trips the bean through a JSON string to get the request body as a JSONObject of
        // its serialized fields.
        JSONObject params = JSON.parseObject(JSON.toJSONString(basicInfo));

        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_SaveCarInfo), null, params, true, false, true,
                new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        // Navigation happens only when the list exists and its element at index 2
                        // has sort id 3; otherwise a successful save leaves the screen open with
                        // no toast.
                        if (checkItems != null) {
                            CheckProjectItem item = checkItems.get(2);

                            if (item != null && item.getSortId() == 3) {
                                showToast("保存数据成功！");
                                Intent intent = new Intent();
                                intent.setClass(BasicInformationV2Activity.this,
                                        CommonCheckItemActivity.class);
                                intent.putExtra("checkCode", item.getCheckCode());
                                intent.putExtra("checkName", item.getCheckName());
                                // The same list is forwarded so the next screen can continue
                                // through the check items.
                                intent.putExtra("checkItems",
                                        (Serializable) checkItems);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void failed(int errCode, String message) {
                        showToast(message);
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_CAR_BRAND) {
                CarBrandModel m = (CarBrandModel)data.getExtras().get("model");
                boolean isScan = false;
                // isScan stays false when the key is missing, which sends the model on to the
                // configuration picker.
                if(data.getExtras().containsKey("isScan")){
                    isScan = data.getExtras().getBoolean("isScan");
                }
                if (isScan) {
                    if (m != null && basicInfo != null) {
                        basicInfo.setInputType(1);
                        // Joins six model fields with "-", for example brand "A", vehicle "B", id
                        // "7" giving "A-B-7-" followed by displacement, year and sales name.
                        String vehicleType = m.getBrand() + "-" + m.getVehicle()
                                + "-" + m.getVehicleId() + "-" + m.getPaiLiang()
                                + "-" + m.getNian() + "-" + m.getSalesName();
                        basicInfo.setVehicleType(vehicleType);

                        // For a brand such as "X - Y", split("-")[1].trim() keeps "Y"; a brand
                        // without "-" is stored as is.
                        if (m.getBrand().contains("-")) {
                            basicInfo.setBrand(m.getBrand().split("-")[1].trim());
                        } else {
                            basicInfo.setBrand(m.getBrand());
                        }

                        basicInfo.setSeries(m.getVehicle());
                        basicInfo.setSeriesId(m.getVehicleId());

                        basicInfo.setCapacity(m.getPaiLiang());
                        basicInfo.setCarYear(m.getNian());
                        basicInfo.setStyle(m.getSalesName());

                        if (handler != null) {
                            if (basicInfo.checkAllData()) {
                                // canSave and the save button colour are updated later, when the
                                // message is handled on the main thread.
                                handler.sendMessage(handler.obtainMessage(1));
                            } else {
                                handler.sendMessage(handler.obtainMessage(0));
                            }
                        }
                        // The hand-entered text is dropped once a picked model fills the fields;
                        // the adapter refresh then redraws the rows from the updated bean.
                        basicInfo.setTempCarInfo(null);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (m != null) {
                        // Outside the scan path the product id is copied into the vehicle id
                        // before the model is forwarded; the picker's result returns under
                        // SELECT_CAR_TYPE.
                        m.setVehicleId(m.getProductID());
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("car", m);
                        mBundle.putBoolean("noTireSize", true);
                        Router.goActivityByRouterWithBundle(BasicInformationV2Activity.this, "/selectCar/selectCarConfigs", mBundle, SELECT_CAR_TYPE);
                    }
                }
            } else if (requestCode == SELECT_CAR_TYPE) {
                CarBrandModel model = (CarBrandModel) data.getSerializableExtra("car");
                if (model != null) {
                    // Any exception while copying is printed and the remaining steps are skipped,
                    // so the bean can be left partly updated and the button state unchanged.
                    try {
                        String vehicleType = model.getBrand() + "-" + model.getVehicle()
                                + "-" + model.getVehicleId() + "-" + model.getPaiLiang()
                                + "-" + model.getNian() + "-" + model.getSalesName();
                        basicInfo.setVehicleType(vehicleType);
                        basicInfo.setInputType(1);
                        if (model.getBrand().contains("-")) {
                            basicInfo.setBrand(model.getBrand().split("-")[1].trim());
                        } else {
                            basicInfo.setBrand(model.getBrand());
                        }

                        basicInfo.setSeries(model.getVehicle());
                        basicInfo.setSeriesId(model.getVehicleId());

                        basicInfo.setCapacity(model.getPaiLiang());
                        basicInfo.setCarYear(model.getNian());
                        // Unlike the scan path, the sales name is trimmed here. onRefreshUI
                        // updates the button colour.
                        basicInfo.setStyle(model.getSalesName().trim());

                        onRefreshUI(new RefreshUiEvent());
                        basicInfo.setTempCarInfo(null);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Runs for each posted RefreshUiEvent and for the direct calls in this class; the result of
     * checkAllData sets canSave and switches the button between the active and grey colour.
     */
    @Subscribe
    public void onRefreshUI(RefreshUiEvent re) {
        if (basicInfo.checkAllData()) {
            canSave = true;
            saveButton.setBackgroundResource(R.color.th_lanhu_head_colors);
        } else {
            canSave = false;
            saveButton.setBackgroundResource(R.color.save_gray_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop arriving after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Message 1 enables saving and sets the active colour; any other value disables saving and
     * sets grey. It writes the outer activity's fields directly, and uses the weak reference only
     * to drop messages once the activity is gone or finishing.
     */
    public class BasicInformationHandler extends Handler {
        WeakReference<Activity> activityRef;

        public BasicInformationHandler(WeakReference<Activity> ref) {
            activityRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    if (msg.what == 1) {
                        canSave = true;
                        saveButton.setBackgroundResource(R.color.th_lanhu_head_colors);
                    } else {
                        canSave = false;
                        saveButton.setBackgroundResource(R.color.save_gray_bg);
                    }

                }
            }
        }
    }
}
