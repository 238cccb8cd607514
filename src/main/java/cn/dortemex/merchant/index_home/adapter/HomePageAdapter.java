/*
 * Binds the merchant home page: a RecyclerView adapter that maps each AppModuleInfo row to a
 * layout by its item type, then fills that layout from the module's child items or from its JSON
 * payload string. convertModule is the single entry point for each bind. It first reports modules
 * not yet loaded to the HomeActionListener, then dispatches to one bind method per type. The bind
 * methods parse the payload afresh on each call, reset views they may hide, and attach click
 * handlers that send codes, titles, routes and card types back to the same listener.
 */
package cn.dortemex.merchant.index_home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.index_home.listener.HomeActionListener;
import cn.dortemex.merchant.index_home.model.AccountAmount;
import cn.dortemex.merchant.index_home.model.HomeShopRatingLabelModel;
import cn.dortemex.merchant.index_home.model.HomeShopRatingModel;
import cn.dortemex.merchant.shop.adapter.ShopBannerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomeBannerModel;
import com.dortemex.android.business.homepage.model.TaskCategoryInfoModel;
import com.dortemex.android.business.homepage.model.TaskInfoModel;
import com.dortemex.android.lib.banner.indicator.FlycoPageIndicator;
import com.dortemex.android.lib.banner.infiniteviewpager.InfiniteViewPager;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item types 1 to 10 are registered in the constructor; type 5 has a layout but no case in
 * convertModule, so its row is inflated and left unbound.
 */
public class HomePageAdapter extends BaseMultiItemQuickAdapter<AppModuleInfo, BaseViewHolder> {
    /**
     * Banner height in pixels, derived once from the screen width so every banner keeps the same
     * aspect ratio.
     */
    private final int bannerHeight;
    /**
     * Screen width in pixels, read at construction and used as the banner width.
     */
    private final int screenWidth;
    /**
     * Receives module registration and every click; each handler checks it for null first, so with
     * a null listener the rows only display.
     */
    private HomeActionListener listener;

    /**
     * Grows as banner rows are bound and is not cleared in this class; getInfiniteViewPagers hands
     * out this same list.
     */
    private List<InfiniteViewPager> bannerViewPagers = new ArrayList<>();//banner组件可能会出现多个

    /**
     * BaseMultiItemQuickAdapter calls this for each row after inflating the layout registered for
     * its item type; all the work happens in convertModule.
     */
    @Override
    protected void convert(BaseViewHolder holder, AppModuleInfo item) {
        convertModule(holder, item);
    }

    public HomePageAdapter(Context context, HomeActionListener listener) {
        // The adapter starts with no data; rows arrive later through the base class's data
        // setters.
        super(null);
        // Each type id maps to a layout; types 4 and 7 share one layout and are bound by different
        // methods that use the same view ids.
        addItemType(3, R.layout.layout_recyclerview);
        addItemType(2, R.layout.layout_home_banner);
        addItemType(4, R.layout.layout_group_function_manager);
        addItemType(1, R.layout.layout_home_notice);
        addItemType(6, R.layout.layout_car_dispatch);
        addItemType(5, R.layout.layout_home_unsupport_view);
        addItemType(7, R.layout.layout_group_function_manager);
        addItemType(8, R.layout.layout_business_manager);
        addItemType(9, R.layout.layout_operation_performance);
        addItemType(10, R.layout.layout_operation_shop_rating);
        this.listener = listener;
        screenWidth = ScreenUtils2.getScreenWidth(context);
        // Integer arithmetic keeps a 164:360 ratio; for a 1080 px screen, 164 * 1080 = 177120 and
        // 177120 / 360 = 492 px. Multiplying before dividing avoids losing precision to the
        // integer division.
        bannerHeight = 164 * screenWidth / 360;
    }

    /**
     * Runs on every bind, including rebinds of recycled holders, so each bind method must set
     * every view it touches.
     */
    protected void convertModule(final BaseViewHolder holder, final AppModuleInfo item) {
        // While the module reports not loaded, every bind passes its code, the module and the
        // holder's current adapter position to the listener; the flag itself is not changed here.
        if (listener != null && !item.isHasLoaded()) {
            listener.registerModule(item.getCode(), item, holder.getAdapterPosition());
        }
        // Type 5 and any unregistered type fall through without binding.
        switch (item.getItemType()) {
            case 1:
                bindNoticeModule(holder, item);
                break;
            case 2:
                bindBannerModule(holder, item);
                break;
            case 3:
                bindAccountAmountModule(holder, item);
                break;
            case 4:
                bindFunctionGroupModule(holder, item);
                break;
            case 6:
                bindCarDispatchModule(holder, item);
                break;
            case 7:
                bindOrderFunctionModule(holder, item);
                break;
            case 8:
                bindBusinessTaskModule(holder, item);
                break;
            case 9:
                bindOperationPerformanceModule(holder, item);
                break;
            case 10:
                bindShopRatingModule(holder, item);
                break;
        }


    }

    /**
     * 账户金额
     * HomeAccountAmountInfoAdapter
     * HomeAccountAmountInfoVH
     */
    private void bindAccountAmountModule(BaseViewHolder holder, final AppModuleInfo item) {
        // The payload is a JSON object with string keys whose values parse to AccountAmount; an
        // empty payload gives an empty map, so the inner adapter still receives a non-null map.
        Map<String, AccountAmount> stringAccountAmountHashMap;
        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            stringAccountAmountHashMap = JSON.parseObject(item.getModuleDataStr(), new TypeReference<Map<String, AccountAmount>>() {
            });
        } else {
            stringAccountAmountHashMap = new HashMap<>();
        }
        RecyclerView rv = holder.getView(R.id.rv_list);
        rv.setFocusableInTouchMode(false);
        // One column per child item puts all items in a single row. With no items the span count
        // falls back to 1, because GridLayoutManager rejects a span count below 1. Vertical
        // scrolling is off so the grid does not scroll inside the page list.
        rv.setLayoutManager(new GridLayoutManager(mContext, item.getItems().size() == 0 ? 1 : item.getItems().size()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        HomeAccountAmountInfoAdapter adapter = new HomeAccountAmountInfoAdapter(mContext);
        // The amounts map comes from the payload and the item list from the module; both are
        // handed to a new inner adapter on each bind.
        adapter.setModels(stringAccountAmountHashMap);
        rv.setAdapter(adapter);
        adapter.setNewData(item.getItems());
        // The click goes through onAccountItemClick with this module captured, so the title uses
        // this module's name.
        adapter.setOnItemClickListener((adapter1, view, position) -> onAccountItemClick(item, adapter1, view, position));
    }

    /**
     * Forwards a tapped child item as its code, a title made of the module name and item name
     * joined by " - ", and the item's route. Positions at or beyond the item count are ignored.
     */
    private void onAccountItemClick(AppModuleInfo item, BaseQuickAdapter adapter1, View view, int position) {
        if (item.getItems().size() > 0) {
            if (position < item.getItems().size()) {
                if (listener != null) {
                    listener.functionClick(item.getItems().get(position).getCode(), item.getName() + " - " + item.getItems().get(position).getName(), item.getItems().get(position).getRoute());

                }
            }
        }
    }

    /**
     * banner
     * item.getModuleDataStr() : List<HomeBannerModel>
     * ShopBannerAdapter
     */
    private void bindBannerModule(BaseViewHolder holder, final AppModuleInfo item) {
        InfiniteViewPager bannerVp = holder.getView(R.id.viewPager);
        // A pager is added only once, so a rebound row does not add it again.
        if (!bannerViewPagers.contains(bannerVp)) {
            bannerViewPagers.add(bannerVp);
        }
        FlycoPageIndicator indicator = holder.getView(R.id.indicator);
        final RelativeLayout rl_banner = holder.getView(R.id.rl_banner);
        // The banner container is hidden first and shown only once at least one banner parses, so
        // a recycled holder never keeps an old banner visible when the payload is empty or yields
        // no banners.
        rl_banner.setVisibility(View.GONE);
        // The pager is sized to the full screen width and the derived bannerHeight.
        bannerVp.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, bannerHeight));
        // A new ShopBannerAdapter is created on every bind and replaces whatever the pager held.
        final ShopBannerAdapter bannerAdapter = new ShopBannerAdapter(mContext);
        bannerVp.setAdapter(bannerAdapter);
        //noinspection ConstantConditions
        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            // The payload is a JSON array of HomeBannerModel.
            List<HomeBannerModel> infos = JSON.parseArray(item.getModuleDataStr(), HomeBannerModel.class);
            if (infos != null && infos.size() > 0) {
                rl_banner.setVisibility(View.VISIBLE);
                bannerAdapter.setData(infos);
                // Page 0 is selected without animation first; below, the saved defaultPos replaces
                // it when it is in range.
                bannerVp.setCurrentItem(0, false);
                // Only with two or more banners does the pager allow swiping, scroll itself every
                // 3000 ms and show the indicator; a single banner stays static with the indicator
                // hidden.
                if (infos.size() > 1) {
                    bannerVp.setCanManualSlide(true);
                    bannerVp.setAutoScrollTime(3000);
                    bannerVp.startAutoScroll();

                    indicator.setViewPager(bannerVp, infos.size());
                    indicator.setVisibility(View.VISIBLE);

                    // defaultPos is restored only when it lies in 0..size-1; for example, a saved
                    // 3 with 3 banners is out of range, so page 0 stays.
                    if (item.getDefaultPos() >= 0 && item.getDefaultPos() < infos.size()) {
                        bannerVp.setCurrentItem(item.getDefaultPos());
                    }
                } else {
                    bannerVp.setCanManualSlide(false);
                    indicator.setVisibility(View.GONE);
                }

                // Stores the selected page on the module itself, so a later rebind of this row
                // restores it through defaultPos.
                bannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        item.setDefaultPos(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                // The click handler captures the list parsed in this bind, so the position indexes
                // the banners currently shown.
                bannerAdapter.setOnItemClickListener((position) -> onBannerClick(infos, item, position));

            }
        }
    }

    /**
     * Looks up the banner at the clicked position and passes it to the listener together with the
     * module code and name.
     */
    private void onBannerClick(List<HomeBannerModel> infos, AppModuleInfo item, int position) {
        HomeBannerModel infoModel = infos.get(position);
        if (listener != null) {
            listener.clickBanner(item.getCode(), item.getName(), infoModel);
        }
    }


    /** 通知
     * item.getModuleDataStr()
     */
    private void bindNoticeModule(BaseViewHolder holder, final AppModuleInfo item) {
        // These defaults stand when the payload is empty or is not valid JSON: no title and a
        // count of 0.
        String firstMessageTitle = "";
        int count = 0;

        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            try {
                JSONObject result = new JSONObject(item.getModuleDataStr());
                // optString and optInt return empty text and 0 for missing keys instead of
                // throwing.
                firstMessageTitle = result.optString("firstMessageTitle");
                count = result.optInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        TextView tv_notice = holder.getView(R.id.tv_notice);
        TextView tv_notice_unread_num = holder.getView(R.id.tv_notice_unread_num);

        // org.json's optString turns a JSON null into the text "null", so that text is handled
        // like a missing title and shows the placeholder in the muted colour.
        if (TextUtils.isEmpty(firstMessageTitle) || TextUtils.equals(firstMessageTitle, "null")) {
            tv_notice.setTextColor(ContextCompat.getColor(mContext, R.color.text_about_color2));
            tv_notice.setText("暂无通知");
        } else {
            tv_notice.setTextColor(ContextCompat.getColor(mContext, R.color.text_label_color));
            tv_notice.setText(firstMessageTitle);
        }
        // A count of 0 hides the badge; larger counts are capped in the text, e.g. 150 shows "99+"
        // while 99 shows "99".
        if (count == 0) {
            tv_notice_unread_num.setVisibility(View.GONE);

        } else {
            tv_notice_unread_num.setVisibility(View.VISIBLE);
            tv_notice_unread_num.setText(count > 99 ? "99+" : String.valueOf(count));
        }
        // The whole notice row opens the module's own route through the listener.
        holder.getView(R.id.ll_notice).setOnClickListener(view -> onNoticeClick(item, view));
    }

    /**
     * Unlike the grid handlers, the title passed here is just the module name.
     */
    private void onNoticeClick(AppModuleInfo item, View v) {
        if (listener != null) {
            listener.functionClick(item.getCode(), item.getName(), item.getRoute());
        }
    }

    /**
     *
     * item.getItems()
     * item.getName()
     */
    private void bindFunctionGroupModule(BaseViewHolder holder, final AppModuleInfo item) {
        // A group with no items is hidden entirely; setGone with true shows the view and with
        // false hides it.
        if (item.getItems().isEmpty()) {
            holder.setGone(R.id.ll_function_group, false);
        } else {
            holder.setGone(R.id.ll_function_group, true);
            holder.setText(R.id.tv_function_group_name, item.getName());

            RecyclerView rv = holder.getView(R.id.rv_function_group);
            rv.setFocusableInTouchMode(false);//无法使RecyclerView获得焦点
            // Four fixed columns with vertical scrolling off, so items wrap into rows and the grid
            // grows in height inside the outer list.
            rv.setLayoutManager(new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The module's items go straight to a new adapter on each bind.
            HomeCommonFunctionAdapter adapter = new HomeCommonFunctionAdapter(item.getItems());
            rv.setAdapter(adapter);

            adapter.setOnItemClickListener((adapter1, view, position) -> onFunctionItemClick(item, adapter1, view, position));

        }
    }

    /**
     * Same forwarding rule as account item clicks: item code, a "module - item" title and the item
     * route, with out-of-range positions ignored.
     */
    private void onFunctionItemClick(AppModuleInfo item, BaseQuickAdapter adapter1, View view, int position) {
        if (item.getItems().size() > 0) {
            if (position < item.getItems().size()) {
                if (listener != null) {
                    //常用功能区点击item

                    listener.functionClick(item.getItems().get(position).getCode(), item.getName() + " - " + item.getItems().get(position).getName(), item.getItems().get(position).getRoute());
                }
            }
        }
    }

    /**
     *
     * JSONObject
     * item.getModuleDataStr()
     */
    private void bindCarDispatchModule(BaseViewHolder holder, final AppModuleInfo item) {
        // The payload carries recTotal and recIds, a JSON array held as a string; an empty payload
        // hides the card.
        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            try {
                JSONObject jsonObject = new JSONObject(item.getModuleDataStr());
                final int totalSize = jsonObject.optInt("recTotal");
                // fastjson parses the recIds text into a list of strings; a parse failure from
                // either parser is caught below and leaves the card as it was.
                final List<String> recIds = JSON.parseArray(jsonObject.optString("recIds"), String.class);
                // A total of 0 hides the card; otherwise the message includes the count, e.g. 3
                // gives "您有 3 辆正在施工中的车辆".
                if (totalSize == 0) {
                    holder.setGone(R.id.fl_car_dispatch, false);
                } else {
                    holder.setGone(R.id.fl_car_dispatch, true);
                    String attend = "您有 " + totalSize + " 辆正在施工中的车辆";
                    holder.setText(R.id.tv_dispatch_car, attend);
                }
                // Only the first id is passed on; with no ids the order id is the empty string.
                final String orderId = recIds != null && !recIds.isEmpty() ? recIds.get(0) : "";
                // totalSize and orderId are captured as they were at bind time.
                holder.getView(R.id.bt_dispatch_detail).setOnClickListener(v -> onDispatchDetailClick(item, totalSize, orderId, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.setGone(R.id.fl_car_dispatch, false);
        }
    }

    /**
     * Hands the module code and name, the vehicle count and the first order id to the listener.
     */
    private void onDispatchDetailClick(AppModuleInfo item, int totalSize, String orderId, View v) {
        if (listener != null) {

            listener.clickDispatchDetail(item.getCode(), item.getName(), totalSize, orderId);
        }

    }

    /**
     * 订单功能
     */
    private void bindOrderFunctionModule(BaseViewHolder holder, final AppModuleInfo module) {
        // Works like bindFunctionGroupModule on the shared layout, but fills the grid with
        // OrderFunctionAdapter.
        if (module.getItems().isEmpty()) {
            holder.setGone(R.id.ll_function_group, false);
        } else {
            holder.setGone(R.id.ll_function_group, true);
            holder.setText(R.id.tv_function_group_name, module.getName());

            RecyclerView rv = holder.getView(R.id.rv_function_group);
            rv.setLayoutManager(new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            OrderFunctionAdapter adapter = new OrderFunctionAdapter(module.getItems());
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> onOrderItemClick(module, adapter1, view, position));
        }
    }

    /**
     * Same forwarding rule as the other grids: item code, "module - item" title and item route.
     */
    private void onOrderItemClick(AppModuleInfo module, BaseQuickAdapter adapter1, View view, int position) {
        if (module.getItems().size() > 0) {
            if (position < module.getItems().size()) {
                if (listener != null) {
                    //订单功能
                    listener.functionClick(module.getItems().get(position).getCode(), module.getName() + " - " + module.getItems().get(position).getName(), module.getItems().get(position).getRoute());
                }
            }
        }
    }

    /** 每日营业
     * taskStep 里有卡片步骤模型
     * BusinessManagerStepAdapter
     */
    private void bindBusinessTaskModule(BaseViewHolder holder, final AppModuleInfo item) {
        // The payload is a JSON object whose taskStep field holds a TaskInfoModel as a JSON
        // string; nothing is bound when the payload is empty.
        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            try {
                JSONObject jsonObject = new JSONObject(item.getModuleDataStr());
                // The model is parsed fresh on every bind, so the gravity changes below act on new
                // objects each time and never accumulate.
                TaskInfoModel taskInfoModel = JSON.parseObject(jsonObject.optString("taskStep"), TaskInfoModel.class);
                String relateCode = "";
                // A task with a category name shows a prompt built from the task name and supplies
                // the relate code for the daily card click; otherwise the prompt is cleared and
                // the code stays empty.
                if (taskInfoModel != null && !TextUtils.isEmpty(taskInfoModel.getCategoryName())) {
                    holder.setText(R.id.tvTaskContent, "快去完成「" + taskInfoModel.getTaskName() + "」吧 ");
                    relateCode = taskInfoModel.getRelateCode();
                } else {
                    holder.setText(R.id.tvTaskContent, "");
                }
                String finalRelateCode = relateCode;
                holder.getView(R.id.llShopDaily).setOnClickListener(v -> onDailyBusinessClick(item, finalRelateCode, v));
                RecyclerView rvStep = holder.getView(R.id.rvStepView);
                // The step row is shown only when the category list passes
                // ObjectUtil.checkNotNull; otherwise it is hidden.
                if (taskInfoModel != null && ObjectUtil.checkNotNull(taskInfoModel.getCategoryInfos())) {
                    TaskCategoryInfoModel startInfoModel = taskInfoModel.getCategoryInfos().get(0);
                    TaskCategoryInfoModel endInfoModel = taskInfoModel.getCategoryInfos().get(taskInfoModel.getCategoryInfos().size() - 1);
                    // The first step's showGravity is lowered by 1 and the last step's is raised
                    // by 1. With one category both names refer to the same object, so the value
                    // ends where it started, e.g. 0 goes to -1 and back to 0.
                    startInfoModel.setShowGravity(startInfoModel.getShowGravity() - 1);
                    endInfoModel.setShowGravity(endInfoModel.getShowGravity() + 1);
                    rvStep.setVisibility(View.VISIBLE);
                    // One column per category keeps all steps in a single row that does not
                    // scroll.
                    rvStep.setLayoutManager(new GridLayoutManager(mContext, taskInfoModel.getCategoryInfos().size()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    BusinessManagerStepAdapter adapter = new BusinessManagerStepAdapter();
                    rvStep.setAdapter(adapter);
                    // Each step is given its predecessor's status before the adapter receives the
                    // list.
                    adapter.setNewData(linkTaskStatuses(taskInfoModel.getCategoryInfos()));
                    // The click reads the category id from the adapter's current data at the
                    // clicked position.
                    adapter.setOnItemClickListener((adapter1, view, position) -> onTaskStepClick(item, adapter, adapter1, view, position));
                } else {
                    rvStep.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends card type 1 with the relate code captured at bind time, which may be empty.
     */
    private void onDailyBusinessClick(AppModuleInfo item, String finalRelateCode, View v) {
        if (listener != null) {
            //每日营业

            listener.clickBusinessCard(item.getCode(), item.getName() + " - 每日营业", finalRelateCode, 1);
        }
    }

    /**
     * Sends card type 2 with the tapped step's category id converted to text.
     */
    private void onTaskStepClick(AppModuleInfo item, BusinessManagerStepAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        if (listener != null) {
            listener.clickBusinessCard(item.getCode(), item.getName(), adapter.getData().get(position).getCategoryId() + "", 2);
        }

    }

    /** 运营业绩
     *
     * JSONObject
     */
    private void bindOperationPerformanceModule(BaseViewHolder holder, final AppModuleInfo item) {
        // The payload is a JSON object; any exception while binding is caught, which can leave the
        // card partly filled.
        if (!TextUtils.isEmpty(item.getModuleDataStr())) {
            try {
                JSONObject jsonObject = new JSONObject(item.getModuleDataStr());
                final boolean allDisplay = jsonObject.optBoolean("allDisplay");
                final int checkListResultStatus = jsonObject.optInt("checkListResultStatus");
                // The colour is reset before the branches because a recycled holder may still
                // carry the muted colour from an earlier bind.
                holder.setTextColor(R.id.tvAbnormalNum, ContextCompat.getColor(mContext, R.color.text_home_num_color));
                String abnormalNum;
                // Status 0 reads as not checked yet in the muted colour, 2 shows the abnormal
                // count followed by "项异常", 3 reads as all passed, and any other value reads as
                // unfinished.
                if (checkListResultStatus == 0) {
                    abnormalNum = "暂未检查";
                    holder.setTextColor(R.id.tvAbnormalNum, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
                } else if (checkListResultStatus == 2) {
                    abnormalNum = jsonObject.optString("abnormal") + "项异常";
                } else if (checkListResultStatus == 3) {
                    abnormalNum = "全部达标";
                } else {
                    abnormalNum = "未完成";
                }
                holder.setText(R.id.tvAbnormalNum, abnormalNum);
                String percent = jsonObject.optString("percent");
                holder.setText(R.id.tvPercent, percent + "%");
                // The JSON object and the status are captured so the click can choose the card
                // type and the check code later.
                holder.getView(R.id.llAbnormalNum).setOnClickListener(v -> onAbnormalClick(jsonObject, checkListResultStatus, item, v));
                holder.getView(R.id.llPercent).setOnClickListener(v -> onClockRateClick(item, v));
                int clockRank = jsonObject.optInt("clockRank");
                // A rank of 0 hides the rank text; the text is still set, e.g. 5 gives "第5名".
                holder.setGone(R.id.tvRank, clockRank != 0);
                holder.setText(R.id.tvRank, "第" + clockRank + "名");
                // The to-do block is shown only when allDisplay is true.
                holder.setGone(R.id.llShopToDo, allDisplay);
                int overtimeCount = jsonObject.optInt("overtimeCount");
                int unCompleteCount = jsonObject.optInt("unCompleteCount");
                holder.setTextColor(R.id.tvExpireTaskNum, ContextCompat.getColor(mContext, R.color.text_home_num_color));
                String taskNum;
                // The expired count takes priority over pending: overtime 2 with pending 5 gives
                // "2条过期", overtime 0 with pending 5 gives "5条待办", and both 0 gives "无待办" in the
                // muted colour.
                if (overtimeCount == 0) {
                    if (unCompleteCount == 0) {
                        taskNum = "无待办";
                        holder.setTextColor(R.id.tvExpireTaskNum, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
                    } else {
                        taskNum = unCompleteCount + "条待办";
                    }
                } else {
                    taskNum = overtimeCount + "条过期";
                }
                holder.setText(R.id.tvExpireTaskNum, taskNum);
                holder.getView(R.id.llShopToDo).setOnClickListener(v -> onTodoClick(item, v));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status 0 sends card type 6 and any other status sends card type 3, both with the payload's
     * checkCode.
     */
    private void onAbnormalClick(JSONObject jsonObject, int checkListResultStatus, AppModuleInfo item, View v) {
        if (listener != null) {
            //运营业绩
            final String checkCode = jsonObject.optString("checkCode");
            if (checkListResultStatus == 0) {
                listener.clickBusinessCard(item.getCode(), item.getName() + " - 营业规范", checkCode, 6);
            } else {
                listener.clickBusinessCard(item.getCode(), item.getName() + " - 营业规范", checkCode, 3);
            }
        }
    }

    /**
     * Sends card type 4 with no extra code.
     */
    private void onClockRateClick(AppModuleInfo item, View v) {
        if (listener != null) {
            //运营业绩
            listener.clickBusinessCard(item.getCode(), item.getName() + " - 近7天打卡率", "", 4);
        }
    }

    /**
     * Sends card type 5 with no extra code.
     */
    private void onTodoClick(AppModuleInfo item, View v) {
        if (listener != null) {
            //运营业绩
            listener.clickBusinessCard(item.getCode(), item.getName() + " - 待办", "", 5);
        }
    }


    /**
     *
     * HomeShopRatingModel
     */
    private void bindShopRatingModule(BaseViewHolder holder, final AppModuleInfo item) {
        try {
            // The payload parses straight to HomeShopRatingModel; a null result binds nothing, and
            // any exception is caught.
            HomeShopRatingModel shopRatingModel = JSON.parseObject(item.getModuleDataStr(), HomeShopRatingModel.class);

            if (shopRatingModel != null) {
                // A null level becomes empty text, because a switch on a null String throws.
                String level = shopRatingModel.getLevel() == null ? "" : shopRatingModel.getLevel();
                TagView tv_shop_level = holder.getView(R.id.tvShopLevel);
                TagView tv_label_tag_one = holder.getView(R.id.tvLabelTagOne);
                TagView tv_label_tag_two = holder.getView(R.id.tvLabelTagTwo);
                TagView tv_more = holder.getView(R.id.tvMore);
                holder.setText(R.id.tvShopLevel, level);
                // The label tag colours default to one pair; only level D replaces them.
                int tagBgColor = Color.parseColor("#101DB270");
                int tagTxtColor = Color.parseColor("#1DB270");
                // Levels A, B, 新, C and D set the level tag's colours and icon, with B and 新
                // sharing a branch; any other value leaves them unchanged.
                switch (level) {
                    case "A":
                        tv_shop_level.setBackgroundNormalColor(Color.parseColor("#1DB270"));
                        tv_shop_level.setBackgroundColorPressed(Color.parseColor("#1DB270"));
                        holder.setImageResource(R.id.ivShopLevel, R.drawable.home_index_icon_shop_level_a);
                        break;
                    case "B":
                    case "新":
                        tv_shop_level.setBackgroundNormalColor(Color.parseColor("#1DB270"));
                        tv_shop_level.setBackgroundColorPressed(Color.parseColor("#1DB270"));
                        holder.setImageResource(R.id.ivShopLevel, R.drawable.home_index_icon_shop_level_b);
                        break;
                    case "C":
                        tv_shop_level.setBackgroundNormalColor(Color.parseColor("#FF8A00"));
                        tv_shop_level.setBackgroundColorPressed(Color.parseColor("#FF8A00"));
                        holder.setImageResource(R.id.ivShopLevel, R.drawable.home_index_icon_shop_level_c);
                        break;
                    case "D":
                        tagBgColor = Color.parseColor("#10EF4034");
                        tagTxtColor = Color.parseColor("#EF4034");
                        tv_shop_level.setBackgroundNormalColor(Color.parseColor("#EF4034"));
                        tv_shop_level.setBackgroundColorPressed(Color.parseColor("#EF4034"));
                        holder.setImageResource(R.id.ivShopLevel, R.drawable.home_index_icon_shop_level_d);
                        break;
                }
                List<HomeShopRatingLabelModel> labelList = shopRatingModel.getLabels();

                // All label views start hidden so stale labels from a recycled holder do not show.
                holder.setGone(R.id.tvLabelTagOne, false);
                holder.setGone(R.id.tvLabelOne, false);
                holder.setGone(R.id.tvLabelTagTwo, false);
                holder.setGone(R.id.tvLabelTwo, false);
                holder.setGone(R.id.tvMore, false);

                // The chosen tag colours are applied to all three tag views, whether or not they
                // end up visible.
                tv_label_tag_one.setBackgroundNormalColor(tagBgColor);
                tv_label_tag_one.setBackgroundColorPressed(tagBgColor);
                tv_label_tag_one.setTagTextColor(tagTxtColor);
                tv_label_tag_one.setPressedTextColor(tagTxtColor);

                tv_label_tag_two.setBackgroundNormalColor(tagBgColor);
                tv_label_tag_two.setBackgroundColorPressed(tagBgColor);
                tv_label_tag_two.setTagTextColor(tagTxtColor);
                tv_label_tag_two.setPressedTextColor(tagTxtColor);

                tv_more.setBackgroundNormalColor(tagBgColor);
                tv_more.setBackgroundColorPressed(tagBgColor);
                tv_more.setTagTextColor(tagTxtColor);
                tv_more.setPressedTextColor(tagTxtColor);
                if (ObjectUtil.checkNotNull(labelList)) {
                    // One label fills the first slot. More than one fills two slots, and more than
                    // two also shows the more tag, e.g. four labels show two slots plus the more
                    // tag. Each name and value shows only if it passes checkNotNull, and a null
                    // label leaves its slot hidden.
                    if (labelList.size() == 1) {
                        HomeShopRatingLabelModel labelOne = labelList.get(0);
                        if (labelOne != null) {
                            String labelOneName = labelOne.getName();
                            String labelOneValue = labelOne.getValue();
                            holder.setGone(R.id.tvLabelTagOne, ObjectUtil.checkNotNull(labelOneName));
                            holder.setGone(R.id.tvLabelOne, ObjectUtil.checkNotNull(labelOneValue));
                            holder.setText(R.id.tvLabelTagOne, labelOneName);
                            holder.setText(R.id.tvLabelOne, labelOneValue);
                        }
                    } else {
                        HomeShopRatingLabelModel labelOne = labelList.get(0);
                        if (labelOne != null) {
                            String labelOneName = labelOne.getName();
                            String labelOneValue = labelOne.getValue();
                            holder.setGone(R.id.tvLabelTagOne, ObjectUtil.checkNotNull(labelOneName));
                            holder.setGone(R.id.tvLabelOne, ObjectUtil.checkNotNull(labelOneValue));
                            holder.setText(R.id.tvLabelTagOne, labelOneName);
                            holder.setText(R.id.tvLabelOne, labelOneValue);
                        }
                        HomeShopRatingLabelModel labelTwo = labelList.get(1);
                        if (labelTwo != null) {
                            String labelTwoName = labelTwo.getName();
                            String labelTwoValue = labelTwo.getValue();
                            holder.setGone(R.id.tvLabelTagTwo, ObjectUtil.checkNotNull(labelTwoName));
                            holder.setGone(R.id.tvLabelTwo, ObjectUtil.checkNotNull(labelTwoValue));
                            holder.setText(R.id.tvLabelTagTwo, labelTwoName);
                            holder.setText(R.id.tvLabelTwo, labelTwoValue);
                        }
                        if (labelList.size() > 2) {
                            holder.setGone(R.id.tvMore, true);
                        }

                    }
                }
                // The whole card forwards taps to onShopRatingClick.
                holder.getView(R.id.ll_shop_rating_view).setOnClickListener((v -> onShopRatingClick(item, v)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides forwarding the code, name and route, this records a click event with SensorTracker
     * under a fixed event name and page path; nothing is sent without a listener.
     */
    private void onShopRatingClick(final AppModuleInfo item, View v) {
        if (listener != null) {
            listener.functionClick(item.getCode(), item.getName(), item.getRoute());
            // 查看评级点击埋点
            SensorTracker.trackClickElement("click_shop_rating",
                    "/app/home",
                    "商户分层 - 查看详细评级",
                    "");

        }
    }

    /**
     * 卡片步骤：为每一步记录前一步的状态
     */
    private List<TaskCategoryInfoModel> linkTaskStatuses(List<TaskCategoryInfoModel> taskCategoryInfoModels) {
        // Walks the list in order. The first step's predecessor status is 0, and every later step
        // gets the previous step's category status; e.g. statuses 2, 1, 0 give before-statuses 0,
        // 2, 1. The list is changed in place and returned.
        for (int i = 0; i < taskCategoryInfoModels.size(); i++) {
            TaskCategoryInfoModel t = taskCategoryInfoModels.get(i);
            if (i == 0) {
                t.setBeforeTaskStatus(0);
            } else {
                t.setBeforeTaskStatus(taskCategoryInfoModels.get(i - 1).getCategoryStatus());
            }
        }
        return taskCategoryInfoModels;
    }

    /**
     * Returns the adapter's own list, not a copy, holding every banner pager bound so far.
     */
    public List<InfiniteViewPager> getInfiniteViewPagers() {
        return bannerViewPagers;
    }
}
