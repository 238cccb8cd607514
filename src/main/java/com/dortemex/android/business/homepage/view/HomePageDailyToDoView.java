/*
 * Shows the home page's daily to-do entries as a horizontal list and adds a badge count or an
 * update flag to some entries, each fetched by its own request. handleLogic takes the item list
 * from the inherited appModuleInfo and waits for the container's first layout to size the items.
 * It then attaches the adapter and click handling and starts the requests. Each response handler
 * finds the first entry whose getCodeWithoutXj value equals a fixed code, writes the count or flag
 * on it and redraws the list. refreshData repeats the requests. The handlers read the adapter
 * field that handleLogic assigns, so handleLogic must run before refreshData.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageDailyToDoAdapter;
import com.dortemex.android.business.homepage.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomePageGuideInfoModel;
import com.dortemex.android.business.homepage.model.MonitorCountModel;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.document.IDocumentDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * 日常待办
 */
public class HomePageDailyToDoView extends HomePageBaseView {

    /**
     * 评论曾经使用过的APPID 入参Key
     */
    private final String remarkUseOldAppIdKey = "remark_use_old_appid";
    /**
     * 客户评论的code码
     */
    private final String commentFunctionCode = "function_comment";
    /**
     * Created in handleLogic; every request handler searches its data for the entry to update, so
     * it must be assigned before any request is sent.
     */
    private HomePageDailyToDoAdapter adapter;
    /**
     * Items of the inherited appModuleInfo; may be null, so it is null-checked before it is sized
     * or iterated here.
     */
    private List<AppModuleInfo> appModuleInfos;
    /**
     * Measured pixel width of the daily container, written once in onGlobalLayout and reused by
     * queryShopGuideInfo to recompute item width; it stays 0 until that layout pass has run.
     */
    private int renderWidth;

    public HomePageDailyToDoView(@NonNull Context context) {
        super(context);
    }

    public HomePageDailyToDoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageDailyToDoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both load callbacks are empty: this section has no load-state handling of its own.
     */
    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_daily_todo;
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        // appModuleInfo is inherited and must already be set when handleLogic runs.
        appModuleInfos = appModuleInfo.getItems();
        final RecyclerView recyclerView = findViewById(R.id.rvDaily);
        final QMUIRoundLinearLayout dailyLayout = findViewById(R.id.ll_daily_todo);
        // Horizontal and not reversed, so entries run left to right and scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is configured and attached only after the first layout pass, because item
        // width comes from the measured width of dailyLayout, which is still 0 before layout.
        adapter = new HomePageDailyToDoAdapter();
        adapter.setNewData(appModuleInfos);
        dailyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Taken inside the listener because only now has dailyLayout been measured.
                renderWidth = dailyLayout.getWidth();
                // With 6 or more entries each item gets width / 4.5, so a half item shows at the
                // edge; otherwise width / 5. Example: width 1080 gives 240 px with 7 entries and
                // 216 px with 4.
                if (ObjectUtil.checkNotNull(appModuleInfos) && appModuleInfos.size() >= 6) {
                    adapter.setRenderViewWidth((int) (renderWidth / 4.5));
                } else {
                    adapter.setRenderViewWidth(renderWidth / 5);
                }

                // Removed at once so the body runs only for the first layout; otherwise each later
                // layout pass would reset the adapter and add another click listener.
                dailyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                recyclerView.setAdapter(adapter);
                // Passes the tapped entry to the inherited funClickListener, if one is set, and
                // then records the click event.
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    if (funClickListener != null) {
                        funClickListener.onClickFun(adapter.getItem(position));
                    }
                    // Any exception from event tracking is printed and reported to the usability
                    // service if it is registered; it is not rethrown, so a tracking error cannot
                    // break the click.
                    try {
                        SensorBuryData.trackClickElement("home_function_click", "/app/home", "首页 - " + appModuleInfo.getName() + " - " + adapter.getItem(position).getName(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                });
                // Sets the data again after the item width is set and the adapter is attached, so
                // the first draw uses that width.
                adapter.setNewData(appModuleInfos);
                if (adapter != null) {
                    // At this point the comment count is requested only if an entry with the
                    // comment code exists; refreshData requests it in every case.
                    for (AppModuleInfo info : adapter.getData()) {
                        // 获取用户的评论数量
                        if (TextUtils.equals(info.getCodeWithoutXj(), commentFunctionCode)) {
                            getCustomerCommentCount();
                            break;
                        }
                    }
                }
            }
        });
        // The callbacks of these requests read adapter.getData(). The adapter is assigned above,
        // before any response can arrive.
        getComplaintWaitDealList();
        getActivityCount();
        getResultAbnormalList();
        getRuleRevise();
        // The shop guide request is sent only when a new-shop-task entry is present, and it is
        // sent at most once because of the break.
        if (ObjectUtil.checkNotNull(appModuleInfos)) {
            for (AppModuleInfo info : appModuleInfos) {
                if (TextUtils.equals("function_new_shop_task", info.getCodeWithoutXj())) {
                    queryShopGuideInfo();
                    break;
                }
            }
        }
    }

    @Override
    public void refreshData() {
        // Unlike handleLogic, this does not check for a comment entry first; if there is none, the
        // response updates nothing.
        getCustomerCommentCount();
        getComplaintWaitDealList();
        getActivityCount();
        getResultAbnormalList();
        getRuleRevise();
        if (ObjectUtil.checkNotNull(appModuleInfos)) {
            for (AppModuleInfo info : appModuleInfos) {
                if (TextUtils.equals("function_new_shop_task", info.getCodeWithoutXj())) {
                    queryShopGuideInfo();
                    break;
                }
            }
        }

    }

    private void getComplaintWaitDealList() {
        JSONObject param = new JSONObject();
        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        if (service != null) {
            // shopId is added only when the homepage service is registered; otherwise the request
            // is sent without it.
            param.put("shopId", service.getShopId());
        }
        final String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.complaint_wait_deal_list);
        param = THHttpRequestParamsExpansionHelper.getExpandedParams(param, true);
        THHttpPlatFormRequest.builder(null, url).response(new THHttpPlatFormResponse<JSONObject>() {

            @Override
            public void failed(int code, String msg, String errorCode) {
                Logger2.d("url:" + url + "\n错误是啥：" + msg);
            }

            @Override
            public void success(JSONObject data) {
                Logger2.e("投诉:" + JSON.toJSONString(data));
                // The count is read from page.totalCount of the response. Example:
                // {"page":{"totalCount":3}} gives a badge of 3 on the function_daily_todo_tools2
                // entry.
                int totalCount = data.getJSONObject("page").getIntValue("totalCount");
                // Only the first matching entry is updated, and notifyDataSetChanged redraws every
                // item, not just that one.
                for (AppModuleInfo info : adapter.getData()) {
                    if (TextUtils.equals(info.getCodeWithoutXj(), "function_daily_todo_tools2")) {
                        info.setRedCount(totalCount);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }).build().postBody(param);
    }

    private void getCustomerCommentCount() {
        // Looks up the switch for remarkUseOldAppIdKey and passes the boolean result to
        // loadCommentCount, which uses it to choose the endpoint.
        FunctionSwitchManager.getInstance().queryFunctionState(remarkUseOldAppIdKey, this::loadCommentCount);
    }

    private void getActivityCount() {

        final String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.activity_count);
        THHttpPlatFormRequest.builder(null, url).response(new THHttpPlatFormResponse<Integer>() {

            @Override
            public void failed(int code, String msg, String errorCode) {
                Logger2.d("url:" + url + "\n错误是啥：" + msg);
            }

            @Override
            public void success(Integer data) {
                for (AppModuleInfo info : adapter.getData()) {
                    if (TextUtils.equals(info.getCodeWithoutXj(), "function_shop_activity")) {
                        // The response body itself is the badge count for the
                        // function_shop_activity entry.
                        info.setRedCount(data);
                        adapter.notifyDataSetChanged();
                        break;
                    }

                }
            }
        }).build().get();
    }

    /**
     * 获取是否有可修订规则
     */
    private void getRuleRevise() {
        // If no document service is registered, no request is made and the rule-center flag is
        // left unchanged.
        IDocumentDispatch documentDispatch = THServiceManager.get(IDocumentDispatch.class);
        if (documentDispatch != null) {
            // context is cast to Activity, so this view must be built with an Activity context or
            // this cast throws.
            documentDispatch.getRuleRevise((Activity) context, new IDispatchOneResultCallback<Boolean>() {
                @Override
                public void callback(Boolean result) {
                    for (AppModuleInfo info : adapter.getData()) {
                        if (TextUtils.equals(info.getCodeWithoutXj(), "function_rule_center")) {
                            // The Boolean result becomes the entry's update flag rather than a
                            // numeric badge.
                            info.setShowUpdate(result);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }

    }

    private void loadCommentCount(boolean bRemarkUseOldAppId) {
        // true selects the get_shop_comment_count_not_praise path and false selects the _new
        // variant; both return an Integer count.
        final String interFaceUrlStr = getResources().getString(bRemarkUseOldAppId ? R.string.get_shop_comment_count_not_praise : R.string.get_shop_comment_count_not_praise_new);
        String url = AppConfig.getShopGateWayHost() + interFaceUrlStr;
        THHttpPlatFormRequest.builder(null, url).response(new THHttpPlatFormResponse<Integer>() {
            @Override
            public void failed(int code, String msg, String errorCode) {
                Logger2.d("错误是啥：" + msg);
            }

            @Override
            public void success(Integer data) {
                for (AppModuleInfo info : adapter.getData()) {
                    if (TextUtils.equals(info.getCodeWithoutXj(), commentFunctionCode)) {
                        info.setRedCount(data);
                        adapter.notifyDataSetChanged();
                        break;
                    }

                }
            }
        }).build().get();

    }

    /**
     * 获取结果异常列表
     */
    private void getResultAbnormalList() {
        // Capacity 3 matches the most entries the map can receive: deviceId, channel and shopId.
        Map<String, String> map = new HashMap<>(3);
        map.put("deviceId", AppConfig.cachedRegion);
        map.put("channel", AppConfig.cachedChannelId);
        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        if (service != null) {
            map.put("shopId", service.getShopId());
        }
        final String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.monitor_get_metrics);
        THHttpPlatFormRequest.builder(null, url).params(map).response(new THHttpPlatFormResponse<List<MonitorCountModel>>() {
            @Override
            public void failed(int code, String msg, String errorCode) {
                Logger2.d("url:" + url + "\n错误是啥：" + msg);
            }

            @Override
            public void success(List<MonitorCountModel> data) {
                // The badge is the sum of getMetricsCount over all returned items; a null or empty
                // list gives 0. Example: counts 2 and 3 give 5.
                int count = 0;
                if (ObjectUtil.checkNotNull(data)) {
                    for (MonitorCountModel monitorCountModel : data) {
                        count += monitorCountModel.getMetricsCount();
                    }
                }
                for (AppModuleInfo info : adapter.getData()) {
                    if (TextUtils.equals(info.getCodeWithoutXj(), "function_daily_todo_tools3")) {
                        info.setRedCount(count);
                        adapter.notifyDataSetChanged();
                        break;
                    }

                }
            }
        }).build().get();
    }

    /**
     * 查询门店引导信息，更新新店任务数量
     */
    private void queryShopGuideInfo() {
        HashMap<String, String> params = new HashMap<>();
        if (ObjectUtil.checkNotNull(THServiceManager.get(ILoginDispatch.class))) {
            params.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        }

        String shopGuideInfoPath; //门店引导信息
        // isLanHu selects which of the two guide-info paths is used.
        if (BusinessApplicationManager.isLanHu()) {
            shopGuideInfoPath = context.getResources().getString(R.string.business_homepage_guery_shop_guide_info_lan_hu);
        } else {
            shopGuideInfoPath = context.getResources().getString(R.string.business_homepage_guery_shop_guide_info);
        }
        String queryShopGuideInfoUrl = AppConfig.getShopGateWayHost() + shopGuideInfoPath;
        // Unlike the other requests, this one passes the Activity and shows a loading indicator
        // while it runs.
        THHttpPlatFormRequest.builder((Activity) context, queryShopGuideInfoUrl).params(params).loading(true).response(new THHttpPlatFormResponse<HomePageGuideInfoModel>() {
            @Override
            public void success(HomePageGuideInfoModel data) {
                if (data != null) {
                    for (AppModuleInfo info : adapter.getData()) {
                        if (TextUtils.equals(info.getCodeWithoutXj(), "function_new_shop_task")) {
                            // -1 marks that no unfinished count was returned; it is also stored as
                            // the badge in that case.
                            int count = -1;
                            if (!TextUtils.isEmpty(data.getUnFinishedTaskNum())) {
                                info.setRedCount(Integer.parseInt(data.getUnFinishedTaskNum()));
                                count = Integer.parseInt(data.getUnFinishedTaskNum());
                            } else {
                                info.setRedCount(-1);
                            }
                            // The 4.5 divisor is used only when a count was parsed and there are
                            // at least 6 entries; otherwise width / 5. Example: renderWidth 1080
                            // with 7 entries gives 240 px for "3" and 216 px for an empty value.
                            if (ObjectUtil.checkNotNull(appModuleInfos) && count >= 0 && appModuleInfos.size() >= 6) {
                                adapter.setRenderViewWidth((int) (renderWidth / 4.5));
                            } else {
                                adapter.setRenderViewWidth(renderWidth / 5);
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            // A failure is ignored, so the badge and item width keep their previous values.
            @Override
            public void failed(int code, String msg, String errorCode) {

            }
        }).build().postBody();
    }
}
