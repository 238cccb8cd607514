/*
 * Shows a home-page card of business figures. handleLogic binds the views, wires the click
 * handlers and sends one GET request. Its success callback fills the title, the analysis list, up
 * to two profit entries with an optional coloured status tag, and a rotating promotion flipper,
 * then shows the container. Clicks route through funClickListener to the URLs kept from the last
 * response (titleUrl, totalUrl, tireUrl, infoList) and record Sensors analytics events. Clicks on
 * the two figure values forward to their title views unless FunctionDisableHelper reports the
 * function offline. refreshData repeats the request, and destroyView stops the flipper and clears
 * it.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageBusinessAnalyseAdapterV2;
import com.dortemex.android.business.homepage.model.HomePageBusinessOfficerInfo;
import com.dortemex.android.business.homepage.model.HomePageBusinessOfficerPromotion;
import com.dortemex.android.business.homepage.model.HomePageBusinessOfficerResponseInfo;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 经营参谋-新版本
 */
public class HomePageBusinessOfficerV2 extends HomePageBaseView {

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 描述按钮
     */
    private THTextButton descButton;

    /**
     * 总收益标题
     */
    private TextView totalTitle;

    /**
     * 总收益
     */
    private TuhuMediumTextView totalText;

    /**
     * 轮胎收益
     */
    private TuhuMediumTextView tireTotal;

    /**
     * 轮胎收益标题
     */
    private TextView tireTitle;

    /**
     * 状态标签
     */
    private TextView statusTag;

    /**
     * 经营分析列表适配器
     */
    private HomePageBusinessAnalyseAdapterV2 analyseAdapter;

    /**
     * 标题跳转地址
     */
    private String titleUrl;

    /**
     * 总收益跳转信息
     */
    private String totalUrl;

    /**
     * 轮胎收益跳转信息
     */
    private String tireUrl;
    /**
     * Rotating view of promotion items, found in handleLogic. Its displayed child index is read as
     * an index into infoList. It is set to null in destroyView, and bindPromotion then skips
     * binding.
     */
    private FlipperBusinessOfficerView flipper;

    /**
     * 头像
     */
    private ImageView headPortrait;

    /**
     * 数据加载成功后显示的容器
     */
    private FrameLayout containerView;

    /**
     * Promotion items last bound to the flipper. Replaced on every load whose promotion list passes
     * the null check, and may be null.
     */
    private List<HomePageBusinessOfficerInfo> infoList;

    public HomePageBusinessOfficerV2(@NonNull Context context) {
        super(context);
    }

    public HomePageBusinessOfficerV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageBusinessOfficerV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Supplies the layout resource that holds every id handleLogic looks up.
     */
    @Override
    int getLayoutId() {
        return R.layout.homepage_business_officer_v2;
    }

    @Override
    public void destroyView() {
        // The flipper is stopped before the reference is dropped so its rotation does not keep
        // running after the view is destroyed.
        if (flipper != null) {
            flipper.stopFlipping();
            flipper = null;
        }
        super.destroyView();
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        titleText = findViewById(R.id.title);
        descButton = findViewById(R.id.tbtn_hbov2_desc);
        totalTitle = findViewById(R.id.tvTotalTitle);
        totalText = findViewById(R.id.tvTotal);
        tireTotal = findViewById(R.id.tvTireTotal);
        tireTitle = findViewById(R.id.tvTireTitle);
        View tireTitleLayout = findViewById(R.id.llTireTitle);
        statusTag = findViewById(R.id.tvStatus);
        ConstraintLayout cardLayout = findViewById(R.id.clCard);
        RecyclerView recyclerView = findViewById(R.id.rvList);
        containerView = findViewById(R.id.flView);
        // Vertical scrolling is turned off so the analysis list does not scroll by itself inside
        // the home page.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        analyseAdapter = new HomePageBusinessAnalyseAdapterV2();
        recyclerView.setAdapter(analyseAdapter);
        // Rows are resolved by position against the adapter's current data, so a click always
        // follows the list from the latest response.
        analyseAdapter.setOnItemClickListener((adapter, view, position) -> onAnalyseItemClick(adapter, view, position));
        cardLayout.setOnClickListener(v -> onTitleClick(v));
        totalTitle.setOnClickListener(v -> onTotalClick(v));
        // Clicking the total value goes to onTotalTitleClick. That handler fires a click on
        // totalTitle, so the value and its title share one route and one tracking event.
        totalText.setOnClickListener(v -> onTotalTitleClick(v));
        tireTitleLayout.setOnClickListener(v -> onTireProfitClick(v));
        // The tire value forwards to the tire title layout in the same way. The layout is passed
        // in because it is only a local variable here.
        tireTotal.setOnClickListener(v -> onTireTotalClick(tireTitleLayout, v));
        headPortrait = findViewById(R.id.iv_head_portrait);
        flipper = findViewById(R.id.fnv);
        flipper.setOnClickListener(v -> onFlipperClick(v));

        // The request is sent only after every view field is assigned, because the success
        // callback writes to those fields.
        getData();
    }

    @SensorsDataInstrumented
    private void onFlipperClick(View v) {
        // Reads the index of the child on screen and uses it as a position in infoList. For
        // example, child 2 with three items routes to infoList.get(2), while with two items
        // nothing is routed.
        int i = flipper.getDisplayedChild();
        if (ObjectUtil.checkNotNull(infoList)) {
            if (infoList.size() > i) {
                HomePageBusinessOfficerInfo item = infoList.get(i);
                if (item != null && ObjectUtil.checkNotNull(item.getUrl())) {
                    // 点击当前轮播项跳转
                    if (funClickListener != null) {
                        funClickListener.clickRouter(item.getUrl());
                    }
                }
            }
        }
        // The auto-track call runs whether or not a route was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void refreshData() {
        // Repeats the same request. Each success overwrites the stored URLs and view contents from
        // the new response.
        getData();
    }


    @Override
    public void loadSuccess() {
        // no op
    }

    @Override
    public void loadFailed() {
        // no op
    }

    /**
     * The avatar loads with the robot placeholder whenever a promotion is present. The list,
     * infoList and the flipper are replaced and restarted only when the list passes
     * ObjectUtil.checkNotNull; otherwise the previous items stay.
     */
    private void bindPromotion(HomePageBusinessOfficerPromotion promotion) {
        if (promotion != null && flipper != null) {
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(headPortrait, promotion.getAvatar(), R.drawable.business_homepage_robot_head);
            List<HomePageBusinessOfficerInfo> promotionList = promotion.getPromotionList();
            if (ObjectUtil.checkNotNull(promotionList)) {
                infoList = promotionList;
                flipper.setData(infoList);
                flipper.startFlipping();
            }
        }
    }

    /**
     * 发起请求
     */
    private void getData() {
        // The URL is the shop gateway host joined to a path string resource. The request sends an
        // empty parameter map and is issued as a GET.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + context.getResources().getString(R.string.get_business_officer_v2))
                .params(new HashMap<>(0))
                .response(new THHttpPlatFormResponse<HomePageBusinessOfficerResponseInfo>() {
                    @Override
                    public void success(HomePageBusinessOfficerResponseInfo response) {
                        if (response != null) {
                            HomePageBusinessOfficerInfo title = response.getTitle();
                            // Stored for onTitleClick. Before the first success it is null.
                            titleUrl = title.getUrl();
                            List<HomePageBusinessOfficerInfo> analyseList = response.getAnalyseList();
                            HomePageBusinessOfficerPromotion promotion = response.getPromotion();
                            // The promotion is bound before the analysis list and the profit
                            // figures are filled.
                            bindPromotion(promotion);
                            List<HomePageBusinessOfficerInfo> profitList = response.getProfitList();
                            // Replaces the whole analysis list with the response's list.
                            analyseAdapter.setNewData(analyseList);

                            // The title text is overwritten only when the field is non-empty, so
                            // otherwise the text already shown stays.
                            if (!TextUtils.isEmpty(title.getField())) {
                                titleText.setText(title.getField());
                            }
                            descButton.setButtonText(title.getValue());

                            if (ObjectUtil.checkNotNull(profitList)) {
                                // The first profit entry fills the total figure and title and sets
                                // totalUrl, used by onTotalClick.
                                totalText.setText(profitList.get(0).getValue());
                                totalTitle.setText(profitList.get(0).getField());
                                totalUrl = profitList.get(0).getUrl();
                                // The tire figures are filled only when there are exactly two
                                // entries. With one or three entries, the tire views and tireUrl
                                // keep their previous values.
                                if (profitList.size() == 2) {
                                    HomePageBusinessOfficerInfo businessOfficerInfo = profitList.get(1);
                                    tireTotal.setText(businessOfficerInfo.getValue());
                                    tireTitle.setText(businessOfficerInfo.getField());
                                    tireUrl = businessOfficerInfo.getUrl();
                                    // The tag is shown only for a non-empty desc and is hidden
                                    // otherwise.
                                    if (!TextUtils.isEmpty(businessOfficerInfo.getDesc())) {
                                        statusTag.setVisibility(View.VISIBLE);
                                        statusTag.setText(businessOfficerInfo.getDesc());
                                        // colorType 0 picks the red background and 2 picks orange.
                                        // Any other value, for example 1 or 3, picks green.
                                        statusTag.setBackgroundResource(businessOfficerInfo.getColorType() == 0 ? R.drawable.homepage_bg_business_officer_red_tag : (businessOfficerInfo.getColorType() == 2 ? R.drawable.homepage_bg_business_officer_orange_tag : R.drawable.homepage_bg_business_officer_green_tag));
                                    } else {
                                        statusTag.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // The container becomes visible only after a non-null response. A
                            // failed request leaves its visibility unchanged.
                            containerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                    }

                }).build().get();
    }

    /**
     * 当item点击时
     */
    private void onAnalyseItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (funClickListener != null) {
            // The route is the url of the tapped row in the adapter's current data.
            funClickListener.clickRouter(analyseAdapter.getData().get(position).getUrl());
        }
        // Tracking is wrapped in a try block so an exception while building or sending the event
        // does not break the click. The exception is printed and, when an ITrackUsabilityDispatch
        // service is registered, reported to it.
        try {
            SensorBuryData.trackClickElement("home_function_click", "/app/home",
                    "首页 - 经营参谋 - " + analyseAdapter.getData().get(position).getField(), "");
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 当标题点击时
     */
    @SensorsDataInstrumented
    private void onTitleClick(View view) {
        // 点击标题
        if (funClickListener != null) {
            // Routes to the URL saved from the last response's title entry.
            funClickListener.clickRouter(titleUrl);
        }

        SensorBuryData.trackClickElement("home_function_click", "/app/home",
                "首页 - 经营参谋", "");

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 当总收益点击时.(标题)
     */
    @SensorsDataInstrumented
    private void onTotalClick(View view) {
        if (funClickListener != null) {
            funClickListener.clickRouter(totalUrl);
        }

        SensorBuryData.trackClickElement("home_function_click", "/app/home",
                "首页 - 经营参谋 - 总收益", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 当总收益点击时
     */
    @SensorsDataInstrumented
    private void onTotalTitleClick(View view) {
        // When the function is offline, only the auto-track call runs and nothing is forwarded.
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Triggers onTotalClick through totalTitle's listener, which routes to totalUrl and
        // records the total-profit event.
        totalTitle.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 当轮胎收益点击时
     */
    @SensorsDataInstrumented
    private void onTireProfitClick(View view) {
        if (funClickListener != null) {
            funClickListener.clickRouter(tireUrl);
        }

        SensorBuryData.trackClickElement("home_function_click", "/app/home",
                "首页 - 经营参谋 - 轮胎收益", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 轮胎总收益点击时，功能已下线则不跳转
     */
    @SensorsDataInstrumented
    private void onTireTotalClick(View layout, View view) {
        // When the function is offline, only the auto-track call runs and the layout's route is
        // skipped.
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Triggers onTireProfitClick through the layout's listener, which routes to tireUrl and
        // records the tire-profit event.
        layout.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
