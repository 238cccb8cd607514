/*
 * Lets an inspector record paint and repair state for twenty exterior car body areas, then save it
 * and move on to the next inspection item. On create it reads the item list and position from the
 * intent, builds a three-column grid of parts wired to a car diagram view, and fetches any saved
 * record for the stored order and shop. The adapter holds the record bean: the load fills it, grid
 * choices and EventBus colour events change it, and save posts it back. A successful save opens
 * the next check item, or closes this screen after the last one.
 */
package com.dortemex.android.business.secondcar.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.secondcar.CommonCheckItemActivity;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.business.secondcar.adapter.AppearancePaintAdapter;
import com.dortemex.android.business.secondcar.model.AppearancePaintRepairBean;
import com.dortemex.android.business.secondcar.model.CheckProjectItem;
import com.dortemex.android.business.secondcar.outfixView.CarOutFixView;
import com.dortemex.android.business.secondcar.outfixView.CarPart;
import com.dortemex.android.business.secondcar.outfixView.ColorType;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import app.secondcar.model.IdTitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import event.OperationResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for one step in a sequence of check items; it needs the views set up in initData before
 * any network callback or event arrives.
 */
public class AppearancePaintRepairActivity extends TuhuShopBaseActivity {

    /**
     * Set from the layout in initData.
     */
    RecyclerView recyclerView;

    CarOutFixView carOutFixView;

    Button saveButton;

    /**
     * Created in initData; it holds the bean that the load fills and the save sends, so it must
     * exist before loadPaintRepair runs.
     */
    private AppearancePaintAdapter adapter = null;

    /**
     * Whole inspection list from the intent; stays null when the extra is missing, and then a save
     * never navigates.
     */
    private List<CheckProjectItem> checkItems = null;

    /**
     * Position of this screen in checkItems, read from "current_index" and 0 when absent.
     */
    private int currentIndex;

    /**
     * Posts the order and shop ids from MmkvStore, or empty strings when they are not stored. On
     * success the returned bean goes to both the adapter and the diagram before the grid
     * refreshes; on failure the server message is shown.
     */
    private void loadPaintRepair() {
        JSONObject params = new JSONObject();
        params.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        params.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
        THHttpPlatFormRequest
                .builder(this,
                        getApi(UrlConfig.getSecondCarBaseUrl(),
                                R.string.business_second_car_get_outward_paint_repair))
                .response(new THHttpPlatFormResponse<AppearancePaintRepairBean>() {
                    @Override
                    public void success(AppearancePaintRepairBean appearancePaintRepairBeen) {
                        // A null body leaves the adapter's current bean and the diagram unchanged.
                        if (appearancePaintRepairBeen != null) {
                            adapter.setAppearancePaintRepairBean(appearancePaintRepairBeen);
                            carOutFixView.addColorForInit(appearancePaintRepairBeen);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failed(int errCode, String errMessage, String requestId) {
                        showToast(errMessage);
                    }
                })
                .build().postBody(THHttpRequestParamsExpansionHelper
                .getExpandedParams(params, false));
    }

    /**
     * Stamps the stored order id and shop id onto the adapter's bean and posts it. A positive
     * count in the reply moves on to the next item; any other outcome keeps the screen open.
     */
    private void savePaintRepair() {
        adapter.getAppearancePaintRepairBean()
                .setDetectOrderId(MmkvStore.getInstance(this).getString("orderId", ""));
        String shopId = MmkvStore.getInstance(this).getString("shopId", "");
        // Shop id is set only when one is stored; Integer.parseInt throws NumberFormatException on
        // a non-numeric value.
        if (shopId != null && !shopId.isEmpty()) {
            adapter.getAppearancePaintRepairBean().setShopId(Integer.parseInt(shopId));
        }
        // Serializing the bean and parsing it back gives a JSONObject, the same form the load
        // passes to the params expansion helper.
        JSONObject params = com.alibaba.fastjson.JSON.parseObject(
                com.alibaba.fastjson.JSON.toJSONString(adapter.getAppearancePaintRepairBean()));
        THHttpPlatFormRequest
                .builder(this,
                        getApi(UrlConfig.getSecondCarBaseUrl(),
                                R.string.business_second_car_save_outward_paint_repair))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String insertCount) {
                        // The reply body is parsed as a count; zero or less does nothing, with no
                        // toast and no navigation.
                        if (Integer.parseInt(insertCount) > 0) {
                            CheckProjectItem nextItem;
                            if (checkItems != null) {
                                // Open the next check item, or just close when this was the last one
                                if (currentIndex < checkItems.size() - 1) {
                                    nextItem = checkItems.get(currentIndex + 1);
                                    // A null entry in the list leaves this screen open after a
                                    // successful save.
                                    if (nextItem != null) {
                                        showToast("保存数据成功！");
                                        Intent intent = new Intent();
                                        intent.setClass(AppearancePaintRepairActivity.this, CommonCheckItemActivity.class);
                                        intent.putExtra("checkCode", nextItem.getCheckCode());
                                        intent.putExtra("checkName", nextItem.getCheckName());
                                        intent.putExtra("sortId", nextItem.getSortId());
                                        // The full list is passed on so the next screen can
                                        // continue the sequence; the cast selects the Serializable
                                        // putExtra overload.
                                        intent.putExtra("checkItems",
                                                (Serializable) checkItems);
                                        startActivity(intent);
                                        finish();
                                        UiHelper.finishTransparent(AppearancePaintRepairActivity.this);
                                    }
                                } else {
                                    finish();
                                    UiHelper.finishTransparent(AppearancePaintRepairActivity.this);
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int errCode, String errMessage, String requestId) {
                        showToast(errMessage);
                    }
                })
                .build().postBody(THHttpRequestParamsExpansionHelper
                .getExpandedParams(params, false));
    }

    /**
     * Builds the twenty part entries with ids 1 to 20 in a fixed order, binds the views, and
     * connects the adapter's colour callback to the diagram. With 3 columns the grid shows 7 rows,
     * and the last row holds 2 entries.
     */
    private void initData() {
        List<IdTitleItem> list = new ArrayList<>(20);
        list.add(new IdTitleItem(1, (getResources().getString(R.string.left_front_wing))));
        list.add(new IdTitleItem(2, (getResources().getString(R.string.left_behind_wing))));
        list.add(new IdTitleItem(3, (getResources().getString(R.string.right_front_wing))));
        list.add(new IdTitleItem(4, (getResources().getString(R.string.right_behind_wing))));
        list.add(new IdTitleItem(5, (getResources().getString(R.string.front_bumper))));
        list.add(new IdTitleItem(6, (getResources().getString(R.string.behind_bumper))));
        list.add(new IdTitleItem(7, (getResources().getString(R.string.left_front_door))));
        list.add(new IdTitleItem(8, (getResources().getString(R.string.left_behind_door))));
        list.add(new IdTitleItem(9, (getResources().getString(R.string.right_front_door))));
        list.add(new IdTitleItem(10, (getResources().getString(R.string.right_behind_door))));
        list.add(new IdTitleItem(11, (getResources().getString(R.string.front_bonnet))));
        list.add(new IdTitleItem(12, (getResources().getString(R.string.behind_bonnet))));
        list.add(new IdTitleItem(13, (getResources().getString(R.string.car_top))));
        list.add(new IdTitleItem(14, (getResources().getString(R.string.left_skirt))));
        list.add(new IdTitleItem(15, (getResources().getString(R.string.right_skirt))));
        list.add(new IdTitleItem(16, (getResources().getString(R.string.left_a))));
        list.add(new IdTitleItem(17, (getResources().getString(R.string.right_a))));
        list.add(new IdTitleItem(18, (getResources().getString(R.string.left_c))));
        list.add(new IdTitleItem(19, (getResources().getString(R.string.right_c))));
        // The last entry, id 20, is the "all" choice, not a single panel.
        list.add(new IdTitleItem(20, (getResources().getString(R.string.all))));
        carOutFixView = findViewById(R.id.caroutfix);
        recyclerView = findViewById(R.id.rv_paint_repair);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AppearancePaintAdapter(this, list,
                R.layout.business_second_car_paint_repair_item);
        // Grid choices reach the diagram only through changeAreaColor.
        adapter.setChangeAreaColor((type, part) -> changeAreaColor(type, part));
        recyclerView.setAdapter(adapter);
        saveButton = findViewById(R.id.bt_save);
        // The save is asynchronous, so the click is tracked before the server replies.
        saveButton.setOnClickListener((v) -> {
            savePaintRepair();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initIntentData() {
        // Unchecked cast; the value is null when the caller sent no list.
        checkItems = (List<CheckProjectItem>) getIntent().getSerializableExtra("checkItems");
        currentIndex = getIntent().getIntExtra("current_index", 0);
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews views = new TitleBarViews(titleBar);
        views.titleView.setText(getResources().getString(R.string.appearance_paint_repair));
        views.backContainer.setVisibility(View.VISIBLE);
        views.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(views.statusBarView, R.color.th_color_white);
    }

    /**
     * Maps the adapter's type code to a diagram colour: "1" is orange, "2" is red and "0" sets a
     * null colour. Each branch sets the colour before applying it to the part. Any other code,
     * including null, leaves the diagram untouched.
     */
    public void changeAreaColor(String type, CarPart carPart) {
        if ("1".equals(type)) {
            carOutFixView.setColor(ColorType.ORANGE);
            carOutFixView.setAreaColor(carPart);
        } else if ("2".equals(type)) {
            carOutFixView.setColor(ColorType.RED);
            carOutFixView.setAreaColor(carPart);
        } else if ("0".equals(type)) {
            carOutFixView.setColor(null);
            carOutFixView.setAreaColor(carPart);
        }
    }

    /**
     * Runs on the thread that posted the event, which is EventBus's default mode, so the poster
     * must be on the main thread for the adapter refresh. A successful result reinitializes the
     * bean with its type; otherwise the type is applied as whole-car paint.
     */
    @Subscribe
    public void onColorChangeEvent(OperationResult result) {
        if (result.isSuccess()) {
            adapter.getAppearancePaintRepairBean().init(result.getType());
            adapter.notifyDataSetChanged();
        } else {
            adapter.getAppearancePaintRepairBean().setWholeCarPaint(result.getType());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The order matters: intent data comes first, then initData creates the adapter and views that
     * the load callback uses, and the load starts before the EventBus registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_second_car_activity_appearance_repair);
        initIntentData();
        initData();
        initTitleBar();
        loadPaintRepair();
        // Events posted before this point are not delivered to this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a finished screen receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
