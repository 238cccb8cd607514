/*
 * Binds the home page's scrolling list of module cards. Each AppModuleInfo row carries a module
 * data string, usually JSON, that a type-specific bind method parses into views. The constructor
 * maps item types to layouts and works out the banner size once from the screen width. convert
 * then registers rows not yet loaded with the HomeFunctionClickListener and dispatches on the
 * row's list item type. Bind methods wire clicks to the handle methods, which forward a module
 * code, a display label and either a route or a numeric card kind to the listener, while banner
 * pagers collect in a shared list that callers read through getInfiniteViewPagers.
 */
package com.dortemex.android.business.homepage.homepagev1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageBannerAdapter;
import com.dortemex.android.business.homepage.adapter.OrderFunctionAdapter;
import com.dortemex.android.business.homepage.model.AmountUnit;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.BannerModel;
import com.dortemex.android.business.homepage.model.HomeShopRatingLabelModel;
import com.dortemex.android.business.homepage.model.HomeShopRatingModel;
import com.dortemex.android.business.homepage.model.TaskCategoryInfoModel;
import com.dortemex.android.business.homepage.model.TaskInfoModel;
import com.dortemex.android.lib.banner.indicator.FlycoPageIndicator;
import com.dortemex.android.lib.banner.infiniteviewpager.InfiniteViewPager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import listener.HomeFunctionClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * description: 首页模块adapter
 */
public class HomePageAdapter extends BaseMultiItemQuickAdapter<AppModuleInfo, BaseViewHolder> {

    /**
     * Optional callback. convert and every click handler test it for null, so without it rows
     * still render, but module registration and clicks reach nothing except the analytics tracking
     * calls.
     */
    private HomeFunctionClickListener listener;
    /**
     * Filled by bindBannerModule with each distinct pager it binds; nothing in this class removes
     * entries.
     */
    private List<InfiniteViewPager> infiniteViewPagers;
    /**
     * Screen width in pixels, read once at construction and used to size banners, so a later width
     * change is not picked up.
     */
    private int screenWidth;
    /**
     * Banner height in pixels shared by every banner row.
     */
    private int bannerHeight;

    /**
     * Registers one layout per item type before any data arrives. Types 4 and 7 share one layout,
     * so their bind methods read the same view ids. Type 5 has a layout but no case in convert, so
     * it shows that layout unbound. The layout comes from the type the base adapter reads, while
     * convert dispatches on getListItemType, so the two must agree for a row to bind correctly.
     */
    public HomePageAdapter(Context context, HomeFunctionClickListener listener) {
        // Starts with no data; the base adapter substitutes an empty list for null, and rows
        // arrive later through its data-setting methods.
        super(null);
        infiniteViewPagers = new ArrayList<>();
        //水平列表
        addItemType(3, R.layout.layout_recyclerview);
        //banner
        addItemType(2, R.layout.layout_home_banner);
        //宫格功能模块
        addItemType(4, R.layout.layout_group_function_manager);
        //公告模块
        addItemType(1, R.layout.layout_home_notice);
        //业务中心-调车中
        addItemType(6, R.layout.layout_car_dispatch);
        //不支持的模块视图
        addItemType(5, R.layout.layout_home_unsupport_view);
        //订单功能宫格
        addItemType(7, R.layout.layout_group_function_manager);
        //待办
        addItemType(8, R.layout.layout_business_manager);
        //经营业绩
        addItemType(9, R.layout.layout_operation_performance);
        //门店评级
        addItemType(10, R.layout.layout_operation_shop_rating);
        this.listener = listener;
        screenWidth = ScreenUtils2.getScreenWidth(context);
        // Keeps a 164:360 height-to-width ratio using integer division, e.g. a 1080-pixel-wide
        // screen gives 1080 * 164 / 360 = 492.
        bannerHeight = screenWidth * 164 / 360;
    }

    /**
     * Returns the live list that bindBannerModule adds each new banner pager to, not a copy.
     */
    public List<InfiniteViewPager> getInfiniteViewPagers() {
        return infiniteViewPagers;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        // convert does not set the loaded flag, so registration repeats on each bind until
        // something else marks the item loaded. It passes the holder's adapter position at bind
        // time.
        if (listener != null && !item.isHasLoaded()) {
            listener.registerModule(item.getCode(), item, helper.getAdapterPosition());
        }
        // Type 5 and any unknown value fall to default and leave the inflated layout untouched.
        switch (item.getListItemType()) {
            case 2:
                bindBannerModule(helper, item);
                break;
            case 4:
                bindFunctionGroupModule(helper, item);
                break;
            case 3:
                bindRecyclerModule(helper, item);
                break;
            case 8:
                bindTaskModule(helper, item);
                break;
            case 1:
                bindNoticeModule(helper, item);
                break;
            case 7:
                bindOrderFunctionModule(helper, item);
                break;
            case 6:
                bindCarDispatchModule(helper, item);
                break;
            case 9:
                bindBusinessManagerModule(helper, item);
                break;
            case 10:
                bindShopRatingModule(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 平铺样式的页面
     */
    private void bindRecyclerModule(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        // Starts as an empty map so the inner adapter receives a non-null map when the module has
        // no data string.
        Map<String, AmountUnit> amountInfoMap = new HashMap<>();
        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            // The data string is read as a JSON object whose values become AmountUnit entries
            // under their JSON keys, handed to the inner adapter as-is.
            amountInfoMap = JSON.parseObject(item.getModuleDataStr(), new TypeReference<Map<String, AmountUnit>>() {
            });
        }
        RecyclerView lvList = helper.getView(R.id.rv_list);
        // Keeps the nested list from taking focus in touch mode.
        lvList.setFocusableInTouchMode(false);
        // One column per item puts every entry in a single row, e.g. three items give three equal
        // columns. Zero items fall back to one column because GridLayoutManager rejects a span
        // count below one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, item.getItems().size() == 0 ? 1 : item.getItems().size()) {
            // Vertical scrolling is turned off so the nested grid does not scroll by itself inside
            // the home list.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        lvList.setLayoutManager(gridLayoutManager);
        // A fresh adapter is built on each bind and is handed the amount map before its data is
        // set.
        HomeAccountAmountInfoAdapter itemAdapter = new HomeAccountAmountInfoAdapter(mContext);
        itemAdapter.setAmountInfoMap(amountInfoMap);
        lvList.setAdapter(itemAdapter);
        itemAdapter.setNewData(item.getItems());
        // Clicks forward the row item captured here to handleAccountItemClick, which indexes that
        // item's list rather than the adapter's.
        itemAdapter.setOnItemClickListener((adapter, view, position) -> handleAccountItemClick(item, adapter, view, position));
    }

    private void bindBannerModule(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        InfiniteViewPager bannerViewPager = helper.getView(R.id.viewPager);
        // A pager is added here only once, and callers reach it through getInfiniteViewPagers.
        if (!infiniteViewPagers.contains(bannerViewPager)) {
            infiniteViewPagers.add(bannerViewPager);
        }
        FlycoPageIndicator flycoPageIndicator = helper.getView(R.id.indicator);
        RelativeLayout rl_banner = helper.getView(R.id.rl_banner);
        // The banner area starts hidden and is shown only after a non-empty list parses, so an
        // empty data string or an empty array leaves the row collapsed.
        rl_banner.setVisibility(View.GONE);
        // Size is reapplied on each bind from the precomputed width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, bannerHeight);
        bannerViewPager.setLayoutParams(params);
        HomePageBannerAdapter adapter = new HomePageBannerAdapter(mContext);
        bannerViewPager.setAdapter(adapter);

        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            // The data string must be a JSON array of BannerModel objects.
            List<BannerModel> bannerModels = JSON.parseArray(item.getModuleDataStr(), BannerModel.class);
            if (bannerModels != null && bannerModels.size() > 0) {
                rl_banner.setVisibility(View.VISIBLE);
                adapter.setData(bannerModels);
                // Jumps to the first page without animation before the paging mode is decided.
                bannerViewPager.setCurrentItem(0, false);
                // Only two or more banners turn on swiping, a 3000 ms auto-scroll and the page
                // indicator, which is given the real banner count.
                if (bannerModels.size() > 1) {
                    bannerViewPager.setCanManualSlide(true);
                    bannerViewPager.setAutoScrollTime(3000);
                    bannerViewPager.startAutoScroll();
                    flycoPageIndicator.setViewPager(bannerViewPager, bannerModels.size());
                    flycoPageIndicator.setVisibility(View.VISIBLE);
                    // Restores the page saved by onPageSelected when it is in range. For example,
                    // with three banners a saved 2 is applied, while 5 or a negative value leaves
                    // the pager on page 0.
                    if (item.getDefaultPos() >= 0 && item.getDefaultPos() < bannerModels.size()) {
                        bannerViewPager.setCurrentItem(item.getDefaultPos());
                    }
                } else {
                    // A single banner cannot be swiped and hides its indicator; auto-scroll is not
                    // started on this path.
                    bannerViewPager.setCanManualSlide(false);
                    flycoPageIndicator.setVisibility(View.GONE);
                }

                bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Saving the selected page on the row model lets the range check above
                        // restore it when this row is bound again.
                        item.setDefaultPos(position);
                    }
                });
                // The click handler indexes the list parsed in this bind.
                adapter.setOnItemClickListener(position -> handleBannerClick(bannerModels, item, position));
            }
        }
    }

    private void bindTaskModule(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            try {
                // The data string is a JSON object whose taskStep field holds the task. optString
                // yields that field as text, which fastjson then parses into TaskInfoModel.
                JSONObject object = new JSONObject(item.getModuleDataStr());
                String taskStep = object.optString("taskStep");
                TaskInfoModel taskInfoModel = JSON.parseObject(taskStep, TaskInfoModel.class);
                String relateCode = "";
                // The prompt needs a non-empty category name but displays the task name inside the
                // prompt text. Otherwise the text is cleared so a reused holder does not keep an
                // earlier prompt, and the relate code stays empty.
                if (taskInfoModel != null && !TextUtils.isEmpty(taskInfoModel.getCategoryName())) {
                    helper.setText(R.id.tvTaskContent, "快去完成「" + taskInfoModel.getTaskName() + "」吧 ");
                    relateCode = taskInfoModel.getRelateCode();
                } else {
                    helper.setText(R.id.tvTaskContent, "");
                }
                // A final copy is needed for the lambda. The daily-business click is wired
                // whenever the JSON parses, with an empty relate code when no prompt was shown.
                String finalRelateCode = relateCode;
                helper.getView(R.id.llShopDaily).setOnClickListener(v -> handleDailyBusinessClick(item, finalRelateCode, v));
                RecyclerView rvStepView = helper.getView(R.id.rvStepView);
                if (taskInfoModel != null && ObjectUtil.checkNotNull(taskInfoModel.getCategoryInfos())) {
                    // With a single step, the first and last entries are the same object.
                    TaskCategoryInfoModel taskCategoryInfoModel = taskInfoModel.getCategoryInfos().get(0);
                    TaskCategoryInfoModel taskCategoryInfoModelLast = taskInfoModel.getCategoryInfos().get(taskInfoModel.getCategoryInfos().size() - 1);
                    // Lowers the first step's gravity by one and raises the last step's by one,
                    // e.g. three steps at 1 become 0, 1 and 2. With one step, both lines hit the
                    // same object and it ends unchanged. The models are parsed anew on each bind,
                    // so one object is not shifted twice.
                    taskCategoryInfoModel.setShowGravity(taskCategoryInfoModel.getShowGravity() - 1);
                    taskCategoryInfoModelLast.setShowGravity(taskCategoryInfoModelLast.getShowGravity() + 1);
                    rvStepView.setVisibility(View.VISIBLE);
                    // One column per step keeps the whole step bar on one row.
                    GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, taskInfoModel.getCategoryInfos().size()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    rvStepView.setLayoutManager(mLayoutManager);
                    BusinessManagerStepAdapter stepAdapter = new BusinessManagerStepAdapter();
                    rvStepView.setAdapter(stepAdapter);
                    // Before-status values are filled in before the list reaches the adapter.
                    stepAdapter.setNewData(updateBeforeTaskStatus(taskInfoModel.getCategoryInfos()));
                    // The step is read from the adapter's data at click time.
                    stepAdapter.setOnItemClickListener((adapter, view, position) -> handleTaskStepClick(item, stepAdapter, adapter, view, position));
                } else {
                    rvStepView.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // The error is reported only when the usability dispatch service is available,
                // with an empty extra string.
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }

    private void bindCarDispatchModule(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            try {
                // Expects recTotal as a number and recIds as a JSON array of strings; a missing
                // recTotal reads as 0.
                JSONObject object = new JSONObject(item.getModuleDataStr());
                int recTotal = object.optInt("recTotal");
                List<String> recIds = JSON.parseArray(object.optString("recIds"), String.class);
                // A zero total hides the card. Otherwise the card shows the count, e.g. recTotal 2
                // gives "您有 2 辆正在施工中的车辆".
                if (recTotal == 0) {
                    helper.setGone(R.id.fl_car_dispatch, false);
                } else {
                    helper.setGone(R.id.fl_car_dispatch, true);
                    helper.setText(R.id.tv_dispatch_car, "您有 " + recTotal + " 辆正在施工中的车辆");
                }

                String recId = "";
                // Only the first record id is passed on; a missing or empty array leaves it empty.
                if (recIds != null && !recIds.isEmpty()) {
                    recId = recIds.get(0);
                }
                Logger2.e("HomePageAdapter - showDispatchCar - 到店记录Id recId = " + recId);
                // Final copies are needed because the lambda captures them.
                int finalRecTotal = recTotal;
                String finalRecId = recId;
                helper.getView(R.id.bt_dispatch_detail).setOnClickListener(v -> handleDispatchDetailClick(finalRecId, item, finalRecTotal, v));
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        } else {
            // No data string hides the card.
            helper.setGone(R.id.fl_car_dispatch, false);
        }
    }

    /**
     * 功能性模块
     */
    private void bindFunctionGroupModule(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        // An empty item list hides the group. In this holder API, setGone(id, true) shows a view
        // and false hides it.
        if (item.getItems().isEmpty()) {
            helper.setGone(R.id.ll_function_group, false);
        } else {
            helper.setGone(R.id.ll_function_group, true);
            helper.setText(R.id.tv_function_group_name, item.getName());
            RecyclerView lvList = helper.getView(R.id.rv_function_group);
            lvList.setFocusableInTouchMode(false);
            // Uses four fixed columns, so e.g. six items wrap into rows of four and two.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            lvList.setLayoutManager(gridLayoutManager);
            // The adapter is given the row's item list, which handleFunctionGroupItemClick indexes
            // by the clicked position.
            HomeCommonFunctionAdapter itemAdapter = new HomeCommonFunctionAdapter(item.getItems());
            lvList.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener((adapter, view, position) -> handleFunctionGroupItemClick(item, adapter, view, position));
        }
    }

    /**
     * 订单相关功能
     */
    private void bindOrderFunctionModule(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        // Uses the same layout and ids as the function group, without the focus change. It uses
        // the order adapter, and its clicks go through handleOrderFunctionItemClick.
        if (item.getItems().isEmpty()) {
            helper.setGone(R.id.ll_function_group, false);
        } else {
            helper.setGone(R.id.ll_function_group, true);
            helper.setText(R.id.tv_function_group_name, item.getName());
            RecyclerView lvList = helper.getView(R.id.rv_function_group);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            lvList.setLayoutManager(gridLayoutManager);
            OrderFunctionAdapter itemAdapter = new OrderFunctionAdapter(item.getItems());
            lvList.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener((adapter, view, position) -> handleOrderFunctionItemClick(item, adapter, view, position));
        }
    }

    private void bindNoticeModule(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        // Defaults stand in when data is missing or fails to parse: no title and a zero count.
        String firstMessageTitle = "";
        int count = 0;
        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            try {
                JSONObject object = new JSONObject(item.getModuleDataStr());
                // org.json returns the text "null" for a JSON null value, which the check below
                // treats like an empty title.
                firstMessageTitle = object.optString("firstMessageTitle");
                count = object.optInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
        TextView tv_notice = helper.getView(R.id.tv_notice);
        TextView tvNoticeUnreadNum = helper.getView(R.id.tv_notice_unread_num);
        // A missing or null title shows the placeholder text in the muted color; a real title uses
        // the label color.
        if (TextUtils.isEmpty(firstMessageTitle) || TextUtils.equals(firstMessageTitle, "null")) {
            tv_notice.setTextColor(ContextCompat.getColor(mContext, R.color.text_about_color2));
            firstMessageTitle = "暂无通知";
        } else {
            tv_notice.setTextColor(ContextCompat.getColor(mContext, R.color.text_label_color));
        }
        tv_notice.setText(firstMessageTitle);
        // A zero count hides the badge. Counts above 99 are capped, e.g. 150 shows "99+" while 99
        // shows "99".
        if (count == 0) {
            tvNoticeUnreadNum.setVisibility(View.GONE);
        } else {
            tvNoticeUnreadNum.setVisibility(View.VISIBLE);
            tvNoticeUnreadNum.setText(count > 99 ? "99+" : String.valueOf(count));
        }

        // The whole notice row opens the module's own route through handleFunctionClick.
        helper.getView(R.id.ll_notice).setOnClickListener(v -> handleFunctionClick(item, v));
    }

    private void bindBusinessManagerModule(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            try {
                JSONObject object = new JSONObject(item.getModuleDataStr());
                // allDisplay decides whether the to-do block shows; a missing key reads as false
                // and hides it.
                boolean allDisplay = object.optBoolean("allDisplay");
                int checkListResultStatus = object.optInt("checkListResultStatus");
                // The color is reset to the normal number color first so a reused holder does not
                // keep the muted color from an earlier bind.
                helper.setTextColor(R.id.tvAbnormalNum, ContextCompat.getColor(mContext, R.color.text_home_num_color));
                String abnormalNumStr = "";
                // Status 0 shows the not-checked text in the muted color. Status 2 shows the
                // abnormal count, e.g. abnormal 3 gives "3项异常". Status 3 shows the all-passed
                // text, and any other value shows the unfinished text.
                if (checkListResultStatus == 0) {
                    abnormalNumStr = "暂未检查";
                    helper.setTextColor(R.id.tvAbnormalNum, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
                } else {
                    if (checkListResultStatus == 2) {
                        abnormalNumStr = object.optString("abnormal") + "项异常";
                    } else if (checkListResultStatus == 3) {
                        abnormalNumStr = "全部达标";
                    } else {
                        abnormalNumStr = "未完成";
                    }
                }
                helper.setText(R.id.tvAbnormalNum, abnormalNumStr);
                // percent is read as text, so a missing key still renders "%" on its own.
                helper.setText(R.id.tvPercent, object.optString("percent") + "%");
                int finalCheckListResultStatus = checkListResultStatus;
                // The lambda captures this bind's JSON object, so checkCode is read from it at
                // click time.
                helper.getView(R.id.llAbnormalNum).setOnClickListener(v -> handleWorkStandardClick(object, finalCheckListResultStatus, item, v));
                helper.getView(R.id.llPercent).setOnClickListener(v -> handleClockRateClick(item, v));
                int clockRank = object.optInt("clockRank");
                // A rank of 0 hides the rank view; its text is set either way.
                helper.setGone(R.id.tvRank, clockRank == 0 ? false : true);
                helper.setText(R.id.tvRank, "第" + clockRank + "名");
                helper.setGone(R.id.llShopToDo, allDisplay);
                String taskNumStr = "";
                int overtimeCount = object.optInt("overtimeCount");
                int unCompleteCount = object.optInt("unCompleteCount");
                helper.setTextColor(R.id.tvExpireTaskNum, ContextCompat.getColor(mContext, R.color.text_home_num_color));
                // Overdue tasks take priority. Overtime 2 with 5 unfinished shows "2条过期", overtime
                // 0 with 5 unfinished shows "5条待办", and both at 0 show "无待办" in the muted color.
                if (overtimeCount == 0) {
                    if (unCompleteCount == 0) {
                        taskNumStr = "无待办";
                        helper.setTextColor(R.id.tvExpireTaskNum, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
                    } else {
                        taskNumStr = unCompleteCount + "条待办";
                    }
                } else {
                    taskNumStr = overtimeCount + "条过期";
                }
                helper.setText(R.id.tvExpireTaskNum, taskNumStr);

                helper.getView(R.id.llShopToDo).setOnClickListener(v -> handleBusinessCardClick(item, v));
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }

    private void bindShopRatingModule(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        try {
            // Parsed with fastjson straight from the data string; a null result returns without
            // touching the views.
            HomeShopRatingModel homeShopRatingModel = JSON.parseObject(item.getModuleDataStr(), HomeShopRatingModel.class);
            if (null == homeShopRatingModel) {
                return;
            }
            String level = homeShopRatingModel.getLevel();
            // A missing level collapses the card to zero size. Because of that, the params are set
            // back to full width and wrapped height below on each bind that has a level.
            if (null == level) {
                helper.getView(R.id.ll_shop_rating_view).setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                return;
            }
            helper.getView(R.id.ll_shop_rating_view).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TagView shopLevelTagView = helper.getView(R.id.tvShopLevel);
            TagView tvLabelTagOneView = helper.getView(R.id.tvLabelTagOne);
            TagView tvLabelTagTwoView = helper.getView(R.id.tvLabelTagTwo);
            TagView tvMoreView = helper.getView(R.id.tvMore);
            helper.setText(R.id.tvShopLevel, level);

            // 正常评级样式
            int ratingBgColor = Color.parseColor("#101DB270");
            // Default label-tag colors; only level D swaps in its own pair below.
            int ratingTextColor = Color.parseColor("#1DB270");
            // A and B/新 share the badge background but use different icons, C uses its own color
            // and icon, and D also changes the label colors. Any other level shows its text but
            // keeps the badge color and icon the view already had.
            switch (level) {
                case "A":
                    shopLevelTagView.setBackgroundNormalColor(Color.parseColor("#1DB270"));
                    shopLevelTagView.setBackgroundColorPressed(Color.parseColor("#1DB270"));
                    helper.setImageResource(R.id.ivShopLevel, R.drawable.home_index_icon_shop_level_a);
                    break;
                case "B":
                case "新":
                    shopLevelTagView.setBackgroundNormalColor(Color.parseColor("#1DB270"));
                    shopLevelTagView.setBackgroundColorPressed(Color.parseColor("#1DB270"));
                    helper.setImageResource(R.id.ivShopLevel, R.drawable.home_index_icon_shop_level_b);
                    break;
                // 等级C和D样式
                case "C":
                    shopLevelTagView.setBackgroundNormalColor(Color.parseColor("#FF8A00"));
                    shopLevelTagView.setBackgroundColorPressed(Color.parseColor("#FF8A00"));
                    helper.setImageResource(R.id.ivShopLevel, R.drawable.home_index_icon_shop_level_c);
                    break;
                case "D":
                    ratingBgColor = Color.parseColor("#10EF4034");
                    ratingTextColor = Color.parseColor("#EF4034");
                    shopLevelTagView.setBackgroundNormalColor(Color.parseColor("#EF4034"));
                    shopLevelTagView.setBackgroundColorPressed(Color.parseColor("#EF4034"));
                    helper.setImageResource(R.id.ivShopLevel, R.drawable.home_index_icon_shop_level_d);
                    break;
                default:
                    break;
            }

            List<HomeShopRatingLabelModel> labels = homeShopRatingModel.getLabels();
            // All label views and the more tag are hidden first and then reshown from the data, so
            // a reused holder drops labels the new data lacks.
            helper.setGone(R.id.tvLabelTagOne, false);
            helper.setGone(R.id.tvLabelOne, false);
            helper.setGone(R.id.tvLabelTagTwo, false);
            helper.setGone(R.id.tvLabelTwo, false);
            helper.setGone(R.id.tvMore, false);

            // The chosen colors go to both label tags and the more tag, for the normal and pressed
            // states alike.
            tvLabelTagOneView.setBackgroundNormalColor(ratingBgColor);
            tvLabelTagOneView.setBackgroundColorPressed(ratingBgColor);
            tvLabelTagOneView.setTagTextColor(ratingTextColor);
            tvLabelTagOneView.setPressedTextColor(ratingTextColor);
            tvLabelTagTwoView.setBackgroundNormalColor(ratingBgColor);
            tvLabelTagTwoView.setBackgroundColorPressed(ratingBgColor);
            tvLabelTagTwoView.setTagTextColor(ratingTextColor);
            tvLabelTagTwoView.setPressedTextColor(ratingTextColor);
            tvMoreView.setBackgroundNormalColor(ratingBgColor);
            tvMoreView.setBackgroundColorPressed(ratingBgColor);
            tvMoreView.setTagTextColor(ratingTextColor);
            tvMoreView.setPressedTextColor(ratingTextColor);

            if (ObjectUtil.checkNotNull(labels)) {
                String labelTagStr;
                String labelStr;
                // One label fills the first slot. Two or more fill both slots, and more than two
                // also show the more tag, e.g. four labels give two slots plus more. Each name and
                // value view shows when ObjectUtil.checkNotNull accepts its text.
                if (labels.size() == 1) {
                    HomeShopRatingLabelModel labelOneModel = labels.get(0);
                    // A null entry is skipped, leaving its slot hidden.
                    if (null != labelOneModel) {
                        labelTagStr = labelOneModel.getName();
                        labelStr = labelOneModel.getValue();
                        helper.setGone(R.id.tvLabelTagOne, ObjectUtil.checkNotNull(labelTagStr));
                        helper.setGone(R.id.tvLabelOne, ObjectUtil.checkNotNull(labelStr));
                        helper.setText(R.id.tvLabelTagOne, labelTagStr);
                        helper.setText(R.id.tvLabelOne, labelStr);
                    }
                } else {
                    HomeShopRatingLabelModel labelOneModel = labels.get(0);
                    if (null != labelOneModel) {
                        labelTagStr = labelOneModel.getName();
                        labelStr = labelOneModel.getValue();
                        helper.setGone(R.id.tvLabelTagOne, ObjectUtil.checkNotNull(labelTagStr));
                        helper.setGone(R.id.tvLabelOne, ObjectUtil.checkNotNull(labelStr));
                        helper.setText(R.id.tvLabelTagOne, labelTagStr);
                        helper.setText(R.id.tvLabelOne, labelStr);
                    }
                    HomeShopRatingLabelModel labelTwoModel = labels.get(1);
                    if (null != labelTwoModel) {
                        labelTagStr = labelTwoModel.getName();
                        labelStr = labelTwoModel.getValue();
                        helper.setGone(R.id.tvLabelTagTwo, ObjectUtil.checkNotNull(labelTagStr));
                        helper.setGone(R.id.tvLabelTwo, ObjectUtil.checkNotNull(labelStr));
                        helper.setText(R.id.tvLabelTagTwo, labelTagStr);
                        helper.setText(R.id.tvLabelTwo, labelStr);
                    }
                    if (labels.size() > 2) {
                        helper.setGone(R.id.tvMore, true);
                    }
                }

            }

            // The card click is wired only when a level was found and binding got this far.
            helper.getView(R.id.ll_shop_rating_view).setOnClickListener(v -> handleShopRatingClick(item, v));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure collapses the card the same way as a missing level, then reports the
            // error.
            helper.getView(R.id.ll_shop_rating_view).setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private void handleAccountItemClick(AppModuleInfo item, BaseQuickAdapter adapter, View view, int position) {
        // Bounds are checked against the row's item list. The label joins the module and item
        // names as "module - item".
        if (item.getItems().size() > 0 && position < item.getItems().size()) {
            if (listener != null) {
                listener.functionClick(item.getItems().get(position).getCode(),
                        item.getName() + " - " + item.getItems().get(position).getName(),
                        item.getItems().get(position).getRoute());
            }
        }
    }

    private void handleBannerClick(List<BannerModel> bannerModels, AppModuleInfo item, int position) {
        // Looks up the banner in the list captured when the row was bound.
        BannerModel bannerModel = bannerModels.get(position);
        if (listener != null) {
            listener.clickBanner(item.getCode(), item.getName(), bannerModel);
        }
    }

    /**
     * Sends card kind 2 for a task step; the category id becomes a string by concatenation with an
     * empty string.
     */
    private void handleTaskStepClick(AppModuleInfo item, BusinessManagerStepAdapter stepAdapter, BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.clickBusinessCard(item.getCode(), item.getName(), stepAdapter.getData().get(position).getCategoryId() + "", 2);
        }
    }

    private void handleFunctionGroupItemClick(AppModuleInfo item, BaseQuickAdapter adapter, View view, int position) {
        if (item.getItems().size() > 0 && position < item.getItems().size()) {
            if (listener != null) {
                listener.functionClick(item.getItems().get(position).getCode(),
                        item.getName() + " - " + item.getItems().get(position).getName(),
                        item.getItems().get(position).getRoute());
            }
        }
    }

    private void handleOrderFunctionItemClick(AppModuleInfo item, BaseQuickAdapter adapter, View view, int position) {
        if (item.getItems().size() > 0 && position < item.getItems().size()) {
            if (listener != null) {
                // Before forwarding, an order code containing "function_order_depositing" stores a
                // true "hasStorageOrderList" flag in MmkvStore. The flag is set only when a
                // listener exists.
                if (item.getItems().get(position).getCode().contains("function_order_depositing")) {
                    MmkvStore.setBoolean(mContext, "hasStorageOrderList", true);
                }
                listener.functionClick(item.getItems().get(position).getCode(),
                        item.getName() + " - " + item.getItems().get(position).getName(),
                        item.getItems().get(position).getRoute());
            }
        }
    }

    /**
     * The annotation marks this click handler for the analytics SDK. The explicit trackViewOnClick
     * call at the end runs whether or not a listener is set, as in the other annotated handlers.
     */
    @SensorsDataInstrumented
    private void handleFunctionClick(AppModuleInfo item, View view) {
        if (listener != null) {
            listener.functionClick(item.getCode(), item.getName(), item.getRoute());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void handleBusinessCardClick(AppModuleInfo item, View view) {
        if (listener != null) {
            // Kind 5 with an empty code is sent for the to-do block; the other business-card
            // handlers use 1, 2, 3, 4 and 6.
            listener.clickBusinessCard(item.getCode(), item.getName() + " - 待办", "", 5);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void handleDispatchDetailClick(String recId, AppModuleInfo item, int recTotal, View v) {
        if (listener != null) {
            // Logs the record id at error level before forwarding it together with the total.
            Logger2.e("HomePageAdapter - showDispatchCar - 施工中车辆点击查看按钮 - 到店记录Id recId = " + recId);
            listener.clickDispatchDetail(item.getCode(), item.getName(), recTotal, recId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void handleWorkStandardClick(JSONObject object, int finalCheckListResultStatus, AppModuleInfo item, View v) {
        if (listener != null) {
            String checkCode = object.optString("checkCode");
            // Status 0, the not-yet-checked case, sends kind 6 and any other status sends kind 3,
            // both with the checkCode from the bind's JSON.
            if (finalCheckListResultStatus == 0) {
                listener.clickBusinessCard(item.getCode(), item.getName() + " - 营业规范", checkCode, 6);
            } else {
                listener.clickBusinessCard(item.getCode(), item.getName() + " - 营业规范", checkCode, 3);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void handleClockRateClick(AppModuleInfo item, View v) {
        if (listener != null) {
            // Kind 4 with an empty code is sent for the clock-rate block.
            listener.clickBusinessCard(item.getCode(), item.getName() + " - 近7天打卡率", "", 4);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void handleDailyBusinessClick(AppModuleInfo item, String relateCode, View v) {
        if (listener != null) {
            // Kind 1 carries the relate code captured when the task prompt was bound, which is
            // empty if no prompt was shown.
            listener.clickBusinessCard(item.getCode(), item.getName() + " - 每日营业", relateCode, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void handleShopRatingClick(AppModuleInfo item, View v) {
        if (listener != null) {
            listener.functionClick(item.getCode(), item.getName(), item.getRoute());
            // The extra click event is recorded only when a listener exists; the auto-track call
            // below runs regardless.
            SensorBuryData.trackClickElement("click_shop_rating", "/app/home", "商户分层 - 查看详细评级", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 更新每步任务的before状态
     */
    private List<TaskCategoryInfoModel> updateBeforeTaskStatus(List<TaskCategoryInfoModel> taskCategoryInfoModels) {
        // Mutates the models in place and returns the same list. The first step gets 0 and each
        // later step gets the previous step's categoryStatus, e.g. statuses 2, 1, 0 give
        // before-statuses 0, 2, 1.
        for (int i = 0; i < taskCategoryInfoModels.size(); i++) {
            TaskCategoryInfoModel taskCategoryInfoModel = taskCategoryInfoModels.get(i);
            if (i == 0) {
                taskCategoryInfoModel.setBeforeTaskStatus(0);
            } else {
                taskCategoryInfoModel.setBeforeTaskStatus(taskCategoryInfoModels.get(i - 1).getCategoryStatus());
            }
        }
        return taskCategoryInfoModels;
    }
}
