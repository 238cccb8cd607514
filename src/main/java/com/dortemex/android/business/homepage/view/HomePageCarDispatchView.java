/*
 * Shows the home page vehicle dispatch card: a queue header (Working / InTheLine), a tag strip for
 * the chosen queue, a list of arrival cards and a reservation hint. handleLogic binds the views,
 * then getChooseState fetches the current queue key, and its success triggers the first
 * getReceiveHomeDashboard load. queueKey and tagKey are the shared query state. Header, tag and
 * card-button clicks change that state or open other pages, and several paths reload the dashboard
 * afterwards. Dashboard responses redraw the header, the tags, the card list and the empty/error
 * views in that order.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageMyDispatchAdapter;
import com.dortemex.android.business.homepage.adapter.HomePageMyDispatchTagAdapter;
import com.dortemex.android.business.homepage.inter.ArriveShopClickListener;
import com.dortemex.android.business.homepage.model.HomePageArriveShopModel;
import com.dortemex.android.business.homepage.model.HomePageArriveSimpleInfoModel;
import com.dortemex.android.business.homepage.model.HomePageDispatchDataModel;
import com.dortemex.android.business.homepage.model.HomePageFunctionInfoModel;
import com.dortemex.android.business.homepage.model.HomePageQueryTagModel;
import com.dortemex.android.business.homepage.model.HomePageQueueInfoModel;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * Description: 首页 - 车辆派工列表
 */
public class HomePageCarDispatchView extends HomePageBaseView {

    /**
     * 我的派工Tv
     */
    private TextView myDispatchText;
    /**
     * 列队中Tv
     */
    private TextView inLineText;
    /**
     * 车辆派工标签RecyclerView
     */
    private RecyclerView tagRecyclerView;
    /**
     * 车辆派工适配器
     */
    private HomePageMyDispatchAdapter dispatchAdapter;
    /**
     * 车辆派工标签适配器
     */
    private HomePageMyDispatchTagAdapter tagAdapter;
    /**
     * 提醒文字
     */
    private TextView msgText;
    /**
     * 全部Button
     */
    private THButton hlmdAllButton;
    /**
     * 预约信息Tv
     */
    private TextView reserveInfoText;
    /**
     * Placeholders toggled after each dashboard response when it has no receives: errorDataView
     * for the Working queue, emptyDataView for any other queue.
     */
    private View emptyDataView;
    private View errorDataView;
    /**
     * Read only inside the analytics labels built for card button clicks.
     */
    private String shopName;
    /**
     * Request codes passed with the launches below: 1002 for detail, cancel and leave flows, 1003
     * for pre-check, 1004 for the completion dialog.
     */
    private int requestCodeDefault = 1001;
    private int requestCodeDetail = 1002;
    private int requestCodeReceiveCheck = 1003;
    private int requestCodeCompletion = 1004;
    /**
     * 标签
     */
    private String tagKey = "";
    /**
     * 队列key(InTheLine - 等待列队, Working - 正在施工)
     */
    private String queueKey = "";

    /**
     * Handed to the dispatch adapter; index selects one of the card's left-slide operation
     * buttons, whose flags and function code decide what the tap does.
     */
    private final ArriveShopClickListener clickListener = new ArriveShopClickListener() {
        @Override
        public void clickButton(HomePageArriveShopModel homePageArriveShopModel, int index) {
            if (homePageArriveShopModel == null) {
                return;
            }

            HomePageArriveSimpleInfoModel simpleInfo = homePageArriveShopModel.getSimpleInfo();

            // The index is resolved against the same left-slide button list the adapter reports
            // the click for.
            HomePageFunctionInfoModel clickButton = homePageArriveShopModel.getLeftSlideOperationButtons().get(index);

            if (simpleInfo == null || clickButton == null) {
                return;
            }

            // Looked up on every click; each branch that needs it checks for null, so without a
            // registered component those buttons only record analytics and do nothing else.
            IWelcomeComponentDispatch completionComponent = THServiceManager.get(IWelcomeComponentDispatch.class);

            // Checks run in a fixed order: missing user info wins over missing car info, which
            // wins over the function code. A button flagged for both shows only this dialog.
            if (clickButton.isNeedCompleteUserInfoNew()) {
                THDialogHelper.showOneButtonDialog((Activity) context, "", "未找到车牌关联用户。可让用户扫码到店或让技师手机号迎客。", "我知道了", false, dialog -> dialog.dismiss());
            } else if (clickButton.isNeedCompleteCarInfo()) {
                if (completionComponent != null) {
                    completionComponent.showCompletionInfoDialog(
                            simpleInfo.getRecId(),
                            simpleInfo.getUserId(),
                            simpleInfo.getCarId(),
                            clickButton.getNeedCompleteWord(),
                            false,
                            (Activity) context,
                            requestCodeCompletion);
                }
            } else {
                // Codes not listed below fall through with no action.
                switch (clickButton.getFunctionCode()) {
                    case "FIRST_CHECK_REPORT":
                        // FIRST_CHECK_REPORT goes to the button's own router target; FIRST_CHECK
                        // below opens a fixed pre-check route instead.
                        SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + shopName + " - 卡片中 - 预检", "");
                        RouterHelper.goActivityByRouterAndH5Url((Activity) context, clickButton.getRouter());
                        break;
                    case "TO_WORKING":
                        SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + shopName + " - 卡片中 - 接车施工", "");
                        if (completionComponent != null) {
                            // Passes the current tagKey and the card's bay number; the boolean
                            // result reaches onCompleteCheck, which reloads the list only on
                            // success.
                            completionComponent.checkBeforeReceiveDispatch(
                                    tagKey,
                                    simpleInfo.getCurrentBayNumberId(),
                                    simpleInfo.getRecId(),
                                    false,
                                    (Activity) context,
                                    0,
                                    result -> onCompleteCheck(result));
                        }
                        break;
                    case "CANCEL_BAY_NUMBER":
                        SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + shopName + " - 卡片中 - 取消排队", "");
                        if (completionComponent != null) {
                            // The callback reloads the dashboard, so the cancelled car leaves the
                            // visible queue.
                            completionComponent.checkBeforeCancelBayNumber(simpleInfo.getCurrentBayNumberId(), simpleInfo.getRecId(), false,
                                    (Activity) context,
                                    requestCodeDetail,
                                    new IDispatchNotResultCallback() {
                                        @Override
                                        public void callback() {
                                            getReceiveHomeDashboard();
                                        }
                                    });
                        }
                        break;
                    case "CLOSED_LEAVE":
                        // 未消费离店
                        SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + shopName + " - 卡片中 - 未消费离店", "");
                        if (completionComponent != null) {
                            // Unlike cancel and receive, no reload callback is passed here.
                            completionComponent.getCommonButtonList(simpleInfo.getRecId(),
                                    clickButton.getFunctionCode(),
                                    false,
                                    (Activity) context,
                                    requestCodeDetail);
                        }
                        break;
                    case "FIRST_CHECK":
                        SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + shopName + " - 卡片中 - 预检", "");
                        // The pre-check page receives the id under "receiveId", while
                        // goToArriveShopDetail uses "recId".
                        Bundle preBundle = new Bundle();
                        preBundle.putString("receiveId", simpleInfo.getRecId());
                        RouterHelper.goActivityByRouterWithBundle((Activity) context, "/receiveCheck/newPreCheck", preBundle, requestCodeReceiveCheck);
                        break;
                    case "SEE_DETAIL":
                        SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + shopName + " - 卡片中 - 查看", "");
                        Logger2.e("HomePageCarDispatchView - 点击卡片按钮 - 查看 - 到店记录Id recId = " + simpleInfo.getRecId());
                        // 查看详情
                        goToArriveShopDetail(simpleInfo.getRecId());

                        break;
                }
            }
        }




        /**
         * 接车处理成功后刷新数据
         * @param aBoolean 是否处理成功
         */
        private void onCompleteCheck(Boolean aBoolean) {
            // Only a true result reloads; false leaves the current list untouched.
            if (aBoolean) {
                getReceiveHomeDashboard();
            }
        }

    };

    /**
     * 车辆派工标签的点击事件处理
     *
     * @param adapter  适配器
     * @param view     View
     * @param position 位置
     */
    private void onTagItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Offline mode swallows the tap. Every click handler below starts with the same guard.
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            return;
        }

        // With an out-of-range position, tagKey keeps its old value and no analytics are sent, but
        // the dashboard is still reloaded.
        if (tagAdapter.getData().size() > position) {
            SensorBuryData.trackClickElement("home_car_dispatch_click", "/app/home", "首页 - 施工列表 - " + tagAdapter.getData().get(position).getName(), "");
            tagKey = tagAdapter.getData().get(position).getKey();
        }
        getReceiveHomeDashboard();
    }

    /**
     * 车辆派工列表Item的点击事件处理
     *
     * @param adapter  适配器
     * @param view     View
     * @param position 位置
     */
    private void onWorkingItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            return;
        }

        // 只有进入施工中标签才能跳转车辆派工列表详情界面
        if (TextUtils.equals(queueKey, "Working")) {
            Logger2.e("HomePageCarDispatchView - 点击施工中卡片 - 到店记录Id recId = " + dispatchAdapter.getData().get(position).getSimpleInfo().getRecId());
            goToArriveShopDetail(dispatchAdapter.getData().get(position).getSimpleInfo().getRecId());
        }

    }

    /**
     * 车辆派工 - 点击预约
     */
    @SensorsDataInstrumented
    private void onReserveClick(View view) {
        // trackViewOnClick is called on every return path, so each click reaches the auto-track
        // helper even when offline.
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SensorBuryData.trackClickElement("home_car_dispatch_click", "/app/home", "首页 - 施工列表 - 预约", "");

        // Opens the reservation page. Nothing is reloaded on return here; reCreateView or
        // refreshData does that.
        RouterHelper.goActivityByRouter("/appointment/reserveMain");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 车辆派工 - 点击全部
     */
    @SensorsDataInstrumented
    private void onAllClick(View view) {
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SensorBuryData.trackClickElement("home_car_dispatch_click", "/app/home", "首页 - 施工列表 - 全部", "");

        // Opens the full arrival list.
        RouterHelper.goActivityByRouter("/welcome/arriveShopList");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 车辆派工 - 接待下一辆车
     */
    @SensorsDataInstrumented
    private void onReceiveNextClick(View view) {
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        SensorBuryData.trackClickElement("home_car_dispatch_click", "/app/home", "首页 - 施工列表 - 迎接下一辆", "");

        // Same destination as the All button; only the analytics label differs.
        RouterHelper.goActivityByRouter("/welcome/arriveShopList");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Bound per header TextView in updateQueueTextView; data is the queue model from the last
     * dashboard response.
     */
    @SensorsDataInstrumented
    private void onQueueItemClick(TextView textView, HomePageQueueInfoModel data, View view) {
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SensorBuryData.trackClickElement("home_car_dispatch_click", "/app/home", "首页 - 施工列表 - " + textView.getText().toString(), "");
        // 如果是点的是已经选中的Item，不重新查询
        if (data.getChosen()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // 修改查询条件
        queueKey = data.getKey();
        tagKey = "";
        getReceiveHomeDashboard();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The one- and two-argument constructors chain down to the three-argument one, with null attrs
     * and defStyle 0.
     */
    public HomePageCarDispatchView(@NonNull Context context) {
        this(context, null);
    }

    public HomePageCarDispatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCarDispatchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    int getLayoutId() {
        // Layout whose ids are looked up in handleLogic.
        return R.layout.homepage_layout_my_dispatch;
    }

    @Override
    public void handleLogic() {
        // The base logic runs first; the lookups below read ids from the layout named by
        // getLayoutId.
        super.handleLogic();

        emptyDataView = findViewById(R.id.viewEmptyData);
        errorDataView = findViewById(R.id.viewErrorData);
        RecyclerView rvDispatch = findViewById(R.id.rvDispatch);
        myDispatchText = findViewById(R.id.tvMyDispatch);
        inLineText = findViewById(R.id.tvInLine);
        tagRecyclerView = findViewById(R.id.rvTag);
        msgText = findViewById(R.id.tvMsg);
        reserveInfoText = findViewById(R.id.tv_reserve_info_hint);

        THButton btnHeedHandle = findViewById(R.id.btn_heed_handle);
        btnHeedHandle.setOnClickListener(this::onReceiveNextClick);

        // The card list cannot scroll vertically on its own.
        rvDispatch.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        dispatchAdapter = new HomePageMyDispatchAdapter(clickListener);
        // Added only when none exists, so running handleLogic again on the same RecyclerView does
        // not stack a second 8.0 top spacing.
        if (rvDispatch.getItemDecorationCount() == 0) {
            rvDispatch.addItemDecoration(new SpaceItemDecoration(8.0f, Decoration.TOP));
        }
        dispatchAdapter.setOnItemClickListener(this::onWorkingItemClick);
        rvDispatch.setAdapter(dispatchAdapter);

        hlmdAllButton = findViewById(R.id.btn_hlmd_all);
        hlmdAllButton.setOnClickListener(this::onAllClick);

        reserveInfoText.setOnClickListener(this::onReserveClick);

        // Placeholder text. Only an empty non-Working response replaces it.
        msgText.setText("正在加载中...");

        // Must come before any dashboard load. getReceiveHomeDashboard returns early until
        // queueKey is set, and getChooseState's success starts the first load.
        getChooseState();
        getReserveInfo();
    }

    @Override
    public void reCreateView() {
        // Reloads both the dashboard and the reservation hint after the view is rebuilt.
        super.reCreateView();
        refreshData();
    }

    @Override
    public void refreshData() {
        // Before the queue state has arrived, the dashboard call returns early and only the
        // reservation hint is fetched.
        getReceiveHomeDashboard();
        getReserveInfo();
    }

    /**
     * 接口 - 首页-我的派工 - 获取列队状态
     */
    private void getChooseState() {
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_receive_state);
        // Built with no activity and no loading indicator. Failures are ignored, so queueKey stays
        // "" and the dashboard is not loaded. Only handleLogic calls this method, so the query is
        // not retried elsewhere.
        THHttpPlatFormRequest.builder(null, url)
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String jsonString) {

                    }

                    @Override
                    public void success(String data) {
                        // The returned string becomes the queue key, e.g. "Working" or
                        // "InTheLine", and is sent as queueKey in the dashboard request.
                        queueKey = data;
                        getReceiveHomeDashboard();
                    }
                }).build().get();
    }

    /**
     * 首页车辆派工列表
     */
    private void getReceiveHomeDashboard() {
        // Sized for the two query parameters tagKey and queueKey.
        Map<String, String> map = new HashMap<>(2);
        // Returns before any request when ObjectUtil.checkNull flags queueKey, which keeps the
        // list empty until getChooseState has succeeded.
        if (ObjectUtil.checkNull(queueKey)) {
            return;
        }
        map.put("tagKey", tagKey);
        map.put("queueKey", queueKey);
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.receive_home_dashboard);
        // This request passes the hosting activity, unlike the other two requests, which pass
        // null.
        THHttpPlatFormRequest.builder((Activity) context, url)
                .loading(false)
                .params(map)
                .response(new THHttpPlatFormResponse<HomePageDispatchDataModel>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String jsonString) {
                        // A failure is only logged; the previous list, tags and visibilities stay
                        // as they were.
                        Logger2.d("url:" + url + "\n错误是啥：" + errorMsg);
                    }

                    @Override
                    public void success(HomePageDispatchDataModel data) {
                        Logger2.e("data:" + JSON.toJSONString(data));
                        // 1.先更新头布局数据
                        updateQueueInfo(data.getQueryInfo());
                        // 2.更新列表数据
                        dispatchAdapter.setNewData(data.getReceives());
                        // 3.如果数据为空，需要显示msg文字
                        if (ObjectUtil.checkNotNull(data.getReceives())) {
                            emptyDataView.setVisibility(GONE);
                            errorDataView.setVisibility(GONE);
                        } else {
                            if (TextUtils.equals(queueKey, "Working")) {
                                errorDataView.setVisibility(VISIBLE);
                                emptyDataView.setVisibility(GONE);
                            } else {
                                errorDataView.setVisibility(GONE);
                                emptyDataView.setVisibility(VISIBLE);
                                msgText.setText(context.getResources().getString(R.string.home_page_empty_error_data_msg));
                            }
                        }
                        // The All button becomes visible after any successful response, whether or
                        // not it has data.
                        hlmdAllButton.setVisibility(VISIBLE);
                    }
                })
                .build()
                .get();
    }

    /**
     * 首页上方展示预约车数量文字
     */
    private void getReserveInfo() {
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.coming_receive_tip);
        THHttpPlatFormRequest.builder(null,
                url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String jsonString) {
                        reserveInfoText.setVisibility(GONE);
                    }

                    @Override
                    public void success(String data) {
                        // A literal "null" string is treated like an empty one, so the hint is
                        // hidden rather than showing that text.
                        if (TextUtils.isEmpty(data) || TextUtils.equals("null", data)) {
                            reserveInfoText.setVisibility(GONE);
                        } else {
                            reserveInfoText.setText(data);
                            reserveInfoText.setVisibility(VISIBLE);
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 更新头布局 - 用于等待列队和我的排队
     *
     * @param data HomePageQueueInfoModel
     */
    private void updateQueueInfo(List<HomePageQueueInfoModel> data) {
        // Both headers are hidden first, so a queue missing from the response stays hidden.
        // Entries with other keys draw no header but can still supply tags when chosen.
        inLineText.setVisibility(GONE);
        myDispatchText.setVisibility(GONE);
        for (HomePageQueueInfoModel homePageQueueInfoModel : data) {
            if (TextUtils.equals(homePageQueueInfoModel.getKey(), "Working")) {
                updateQueueTextView(myDispatchText, homePageQueueInfoModel);
            } else if (TextUtils.equals(homePageQueueInfoModel.getKey(), "InTheLine")) {
                updateQueueTextView(inLineText, homePageQueueInfoModel);
            }
            // 如果是选中的状态，更新标签
            if (homePageQueueInfoModel.getChosen()) {
                updateTags(homePageQueueInfoModel.getTags());
            }
        }
    }

    /**
     * 更新列队内容
     *
     * @param textView TextView
     * @param model    HomePageQueueInfoModel
     */
    private void updateQueueTextView(TextView textView, HomePageQueueInfoModel model) {
        textView.setVisibility(VISIBLE);
        // 如果是选中的状态，需要粗体
        if (model.getChosen()) {
            // Chosen queue: 16sp, dark and bold. Unchosen queue: 14sp, grey and normal. Both
            // styles are set on every update, so a header that loses the choice is reset.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#111F36"));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // 非粗体
        else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // The listener is rebound on each response and captures this model, so the chosen check in
        // onQueueItemClick uses the latest state.
        textView.setOnClickListener(view -> onQueueItemClick(textView, model, view));
    }

    /**
     * 更新客户标签
     *
     * @param data HomePageQueryTagModel
     */
    private void updateTags(List<HomePageQueryTagModel> data) {
        // The tag strip's layout manager, click listener and decoration are set up once, on first
        // use. Later calls only replace the data, so decorations do not pile up.
        if (tagAdapter == null) {
            tagAdapter = new HomePageMyDispatchTagAdapter();
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagRecyclerView.setLayoutManager(manager);
            tagAdapter.setOnItemClickListener(this::onTagItemClick);
            tagRecyclerView.addItemDecoration(new SpaceItemDecoration(8.0f, Decoration.RIGHT));
            tagRecyclerView.setAdapter(tagAdapter);
        }
        // Replaces the whole tag list with the chosen queue's tags from this response.
        tagAdapter.setNewData(data);
    }


    /**
     * 首页车辆派工列表 - 查看到店记录详情
     *
     * @param recId 到店记录Id
     */
    private void goToArriveShopDetail(String recId) {
        // Opens the arrival detail page with the id under "recId" and requestCodeDetail. It is
        // used by both the SEE_DETAIL button and taps on Working cards.
        Logger2.e("HomePageCarDispatchView - goToArriveShopDetail - 到店记录Id recId = " + recId);
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        RouterHelper.goActivityByRouterWithBundle((Activity) context, "/welcome/arriveShopDetail", bundle, requestCodeDetail);
    }
}
