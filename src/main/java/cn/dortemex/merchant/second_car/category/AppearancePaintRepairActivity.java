/*
 * Drives the paint-repair step of the appearance evaluation: it lists twenty repair areas in a
 * three-column grid, colours a car diagram to match, and loads and saves the repair data for the
 * current order. On create it reads the check list and position from the intent, builds the views,
 * sets up the title bar, requests the saved data and registers for ColorChangeEvent. The adapter
 * holds the AppearancePaintRepairBean shared by the load callback, the colour event handler and
 * the save request. A successful save opens CommonCheckItemActivity for the next check item, or
 * closes the screen when this was the last one.
 */
package cn.dortemex.merchant.second_car.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.CommonCheckItemActivity;
import cn.dortemex.merchant.second_car.adapter.AppearancePaintRepairAdapter;
import cn.dortemex.merchant.second_car.model.AppearancePaintRepairBean;
import cn.dortemex.merchant.second_car.model.AppearancePaintRepairInfo;
import cn.dortemex.merchant.second_car.model.CheckProjectItem;
import cn.dortemex.merchant.second_car.outfixView.CarOutFixView;
import cn.dortemex.merchant.second_car.outfixView.CarPart;
import cn.dortemex.merchant.second_car.outfixView.ColorType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.event.ColorChangeEvent;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * Title: 外观评估--喷漆修复
 */
public class AppearancePaintRepairActivity extends BaseV2Activity {

    /**
     * Diagram view that draws the car and colours individual parts; it is assigned in initViews.
     */
    CarOutFixView carOutFixView;
    RecyclerView recyclerView;
    /**
     * Assigned explicitly by findViewById in initViews, where its save click handler is also set.
     */
    @ViewInject(R.id.bt_save)
    Button saveButton;
    /**
     * Owns the AppearancePaintRepairBean that requestData fills, onColorChangeEvent edits and
     * saveData sends.
     */
    private AppearancePaintRepairAdapter paintRepairAdapter = null;
    /**
     * Ordered check items passed in by the caller. It is null when the intent carries no
     * checkItems extra, and then a save never navigates or closes the screen.
     */
    private List<CheckProjectItem> checkItems = null;
    /**
     * Position of this step in checkItems, 0 if the intent omits it; the next item is read at
     * currentIndex + 1.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appearance_repair);
        // Intent extras are read first, so checkItems and currentIndex are set before any save can
        // run.
        checkGuideIfNeeded();
        initViews();
        requestHasGuide();
        // Runs after initViews because the response callback writes into paintRepairAdapter and
        // carOutFixView.
        requestData();
        EventBus.getDefault().register(this);
    }

    private void checkGuideIfNeeded(){
        checkItems = (List<CheckProjectItem>) getIntent().getSerializableExtra("checkItems");
        currentIndex = getIntent().getIntExtra("current_index", 0);
    }

    /**
     * 修改区域的颜色
     */
    public void changeAreaColor(String typeCode, CarPart carPart) {
        // Code "1" paints the part orange, "2" paints it red and "0" clears it with a null colour.
        // Any other code leaves the diagram untouched. Each branch sets the view's current colour
        // before colouring the part.
        if ("1".equals(typeCode)) {
            carOutFixView.setColor(ColorType.ORANGE);
            carOutFixView.setAreaColor(carPart);
        } else if ("2".equals(typeCode)) {
            carOutFixView.setColor(ColorType.RED);
            carOutFixView.setAreaColor(carPart);
        } else if ("0".equals(typeCode)) {
            carOutFixView.setColor(null);
            carOutFixView.setAreaColor(carPart);
        }
    }

    private void requestHasGuide() {
        TextView titleTextView;
        // Only the title bar is set up here: the included title bar view is wrapped to reach its
        // title text, back button and bar.
        View guide = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(guide);
        titleTextView = messageInboxViewHolder.titleView;
        titleTextView.setText(getResources().getString(R.string.appearance_paint_repair));
        messageInboxViewHolder.backView.setVisibility(View.VISIBLE);
        // Back closes the screen with the transparent transition and reports the click to Sensors
        // Data tracking.
        messageInboxViewHolder.backView.setOnClickListener(v -> {
            onBackClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(messageInboxViewHolder.titleBar, R.color.th_color_white);
    }

    private void onBackClick(View backView) {
        finishTransparent();
    }

    private void initViews() {
        //初始化修改项的名称
        List<AppearancePaintRepairInfo> rapirDatas = new ArrayList<>(20);
        rapirDatas.add(new AppearancePaintRepairInfo(1, getResources().getString(R.string.left_front_wing)));
        rapirDatas.add(new AppearancePaintRepairInfo(2, getResources().getString(R.string.left_behind_wing)));
        rapirDatas.add(new AppearancePaintRepairInfo(3, getResources().getString(R.string.right_front_wing)));
        rapirDatas.add(new AppearancePaintRepairInfo(4, getResources().getString(R.string.right_behind_wing)));
        rapirDatas.add(new AppearancePaintRepairInfo(5, getResources().getString(R.string.front_bumper)));
        rapirDatas.add(new AppearancePaintRepairInfo(6, getResources().getString(R.string.behind_bumper)));
        rapirDatas.add(new AppearancePaintRepairInfo(7, getResources().getString(R.string.left_front_door)));
        rapirDatas.add(new AppearancePaintRepairInfo(8, getResources().getString(R.string.left_behind_door)));
        rapirDatas.add(new AppearancePaintRepairInfo(9, getResources().getString(R.string.right_front_door)));
        rapirDatas.add(new AppearancePaintRepairInfo(10, getResources().getString(R.string.right_behind_door)));
        rapirDatas.add(new AppearancePaintRepairInfo(11, getResources().getString(R.string.front_bonnet)));
        rapirDatas.add(new AppearancePaintRepairInfo(12, getResources().getString(R.string.behind_bonnet)));
        rapirDatas.add(new AppearancePaintRepairInfo(13, getResources().getString(R.string.car_top)));
        rapirDatas.add(new AppearancePaintRepairInfo(14, getResources().getString(R.string.left_skirt)));
        rapirDatas.add(new AppearancePaintRepairInfo(15, getResources().getString(R.string.right_skirt)));
        rapirDatas.add(new AppearancePaintRepairInfo(16, getResources().getString(R.string.left_a)));
        rapirDatas.add(new AppearancePaintRepairInfo(17, getResources().getString(R.string.right_a)));
        rapirDatas.add(new AppearancePaintRepairInfo(18, getResources().getString(R.string.left_c)));
        rapirDatas.add(new AppearancePaintRepairInfo(19, getResources().getString(R.string.right_c)));
        rapirDatas.add(new AppearancePaintRepairInfo(20, getResources().getString(R.string.all)));

        //初始化CarOutFixView，负责绘制和着色
        carOutFixView = (CarOutFixView) findViewById(R.id.caroutfix);

        //初始化RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rv_paint_repair);
        // Three columns lay the 20 entries out as six full rows plus a last row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        paintRepairAdapter = new AppearancePaintRepairAdapter(this, rapirDatas, R.layout.paint_repair_item);
        //区域按钮点击时修改对应区域的颜色
        paintRepairAdapter.setChangeAreaColor((typeCode, carPart) -> {
            changeAreaColor(typeCode, carPart);
        });
        recyclerView.setAdapter(paintRepairAdapter);

        saveButton = (Button) findViewById(R.id.bt_save);
        saveButton.setOnClickListener(onClickListener -> {
            onSaveClick(onClickListener);
            SensorsDataAutoTrackHelper.trackViewOnClick(onClickListener);
        });
    }

    private void onSaveClick(View saveView) {
        saveData();
    }

    private void requestData() {
        JSONObject jsonObject = new JSONObject();
        // Order and shop ids come from MmkvStore, with an empty string when they are not stored.
        jsonObject.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        jsonObject.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_GetOutwardPaintRepair), null, jsonObject, true, false, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                //返回的数据解析实例化
                org.json.JSONObject jsonObject = apiResponse.json;
                String data = jsonObject.optString("data");
                // Only a non-null parse result replaces the adapter's bean and recolours the
                // diagram; otherwise both stay as they were.
                AppearancePaintRepairBean bean = JSON.parseObject(data, AppearancePaintRepairBean.class);
                if (bean != null) {
                    // The bean goes to the adapter before the refresh, so the rebound rows show
                    // the loaded state.
                    paintRepairAdapter.setAppearancePaintRepairBean(bean);
                    //根据返回的数据进行着色
                    carOutFixView.addColorForInit(bean);
                    paintRepairAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(int statusCode, String error) {
                // On failure only the error is shown; the screen keeps whatever data it already
                // had.
                showToast(error);
            }
        });
    }

    /**
     * 保存数据到服务
     */
    private void saveData() {

        // The stored ids must be decimal integer strings here, because Integer.parseInt throws
        // NumberFormatException on an empty or non-numeric value.
        paintRepairAdapter.getAppearancePaintRepairBean().setDetectOrderId(Integer.parseInt(MmkvStore.getInstance(this).getString("orderId", "")));
        paintRepairAdapter.getAppearancePaintRepairBean().setShopId(Integer.parseInt(MmkvStore.getInstance(this).getString("shopId", "")));
        // Serializing the bean and parsing it back turns it into the fastjson JSONObject that
        // doPostJsonRequest takes as its body.
        JSONObject object = JSON.parseObject(JSON.toJSONString(paintRepairAdapter.getAppearancePaintRepairBean()));
        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_SaveOutwardPaintRepair), null, object, true, false, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                org.json.JSONObject jsonObject = apiResponse.json;
                String data = jsonObject.optString("data");
                // The response data must be an integer string; a value above 0 counts as a saved
                // record.
                int saveResult = Integer.parseInt(data);
                if (saveResult > 0&&checkItems!=null) {
                    // For example, with five items and currentIndex 3, item 4 is opened next; with
                    // currentIndex 4 this is the last step, so the screen only closes.
                    if (currentIndex < checkItems.size() - 1) {
                        CheckProjectItem checkItem = checkItems.get(currentIndex + 1);
                        // A null next entry leaves the screen open without a toast.
                        if (checkItem != null) {
                            showToast("保存数据成功！");
                            Intent intent = new Intent();
                            intent.setClass(AppearancePaintRepairActivity.this, CommonCheckItemActivity.class);
                            intent.putExtra("checkCode", checkItem.getCheckCode());
                            intent.putExtra("checkName", checkItem.getCheckName());
                            intent.putExtra("sortId", checkItem.getSortId());
                            // The whole list is passed on so the next screen can continue the same
                            // sequence.
                            intent.putExtra("checkItems", (Serializable) checkItems);
                            startActivity(intent);
                            // finish is paired with UiHelper.finishTransparent, as it is on every
                            // path that closes this screen.
                            finish();
                            UiHelper.finishTransparent(AppearancePaintRepairActivity.this);
                        }
                    }else{
                        finish();
                        UiHelper.finishTransparent(AppearancePaintRepairActivity.this);
                    }
                }
            }

            @Override
            public void failed(int statusCode, String error) {
                showToast(error);
            }
        });
    }

    @Subscribe
    public void onColorChangeEvent(ColorChangeEvent event) {
        // A successful event resets the bean with init(type); otherwise its type becomes the
        // whole-car paint value. Either way the grid is refreshed so the rows reflect the bean.
        if (event.isSuccess()) {
            paintRepairAdapter.getAppearancePaintRepairBean().init(event.getType());
            paintRepairAdapter.notifyDataSetChanged();
        } else {
            paintRepairAdapter.getAppearancePaintRepairBean().setWholeCarPaint(event.getType());
            paintRepairAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription made at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }
}
