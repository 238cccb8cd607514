/*
 * Shows the punishment notice card, which displays either a single picture banner or rotating text
 * notices from one gateway response. handleLogic sizes the picture from the screen width, wires
 * the text click and fetches; refreshData fetches again. destroyView stops the text flipper and
 * clears it so that a later response is ignored. A picture list wins over a text list, and when
 * neither is present both are hidden while the outer container stays visible. A picture tap opens
 * its link through the router, and a text tap goes to the base view's function click listener with
 * this module's info.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.imageview.ShapeableImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePagePunishmentNoticeModel;
import com.dortemex.android.business.homepage.model.HomePagePunishmentNoticePictureInformModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

/**
 * 处罚榜公告
 */
public class HomePagePunishmentNoticeView extends HomePageBaseView {

    /**
     * Hidden only when the response object itself fails the null check; otherwise it stays visible
     * whatever the lists hold.
     */
    private FrameLayout pictureContainer;
    private LinearLayout textContainer;
    private FlipperNoticeView textFlipper;
    private ShapeableImageView pictureView;

    public HomePagePunishmentNoticeView(@NonNull Context context) {
        super(context);
    }

    public HomePagePunishmentNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePagePunishmentNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_punishment_notice;
    }

    @Override
    public void destroyView() {
        if (textFlipper != null) {
            textFlipper.stopFlipping();
            textFlipper = null;
        }
        super.destroyView();
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        pictureContainer = findViewById(R.id.fl_punishment_notice);
        pictureView = findViewById(R.id.imv_hlpn_ranking_list);
        ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();

        // The height is 17.5% of the screen width less 32dp. For example, a 1080px-wide screen at
        // density 3 gives (1080 − 96) × 0.175 = 172.2, truncated to 172px.
        layoutParams.height = (int) ((ScreenUtils2.getScreenDefaultWidth(context) - DensityUtils2.dp2px(context, 32.0F)) * 0.175);
        // The same value is recomputed as a float only to log it in dp.
        float scale = (float) ((ScreenUtils2.getScreenDefaultWidth(context) - DensityUtils2.dp2px(context, 32.0F)) * 0.175);
        LogUtil.d("punishmentNoticeHeight = " + DensityUtils2.px2dp(context, scale));

        textContainer = findViewById(R.id.ll_punishment_notice);
        textContainer.setOnClickListener(this::onPunishmentClick);
        textFlipper = findViewById(R.id.fnv_punishment);
        // Text notices flip with the same 3000 interval as the home notice card.
        textFlipper.setFlipInterval(3000);
        getCarouselListByUser();
    }

    @Override
    public void refreshData() {
        getCarouselListByUser();
    }

    private void getCarouselListByUser() {
        // POSTs the JSON body {"size":10} to this fixed path on the shop gateway host.
        String url = AppConfig.getShopGateWayHost() + "/shop-message/message/inform/getByCondition";
        JSONObject object = new JSONObject();
        object.put("size", 10);
        THHttpPlatFormRequest.builder(null, url).response(new THHttpPlatFormResponse<HomePagePunishmentNoticeModel>() {
            @Override
            public void success(final HomePagePunishmentNoticeModel pictureAndTextNoticeList) {
                // A null flipper means destroyView already ran, so the response is dropped.
                if (textFlipper == null) {
                    return;
                }

                if (ObjectUtil.checkNotNull(pictureAndTextNoticeList)) {
                    pictureContainer.setVisibility(VISIBLE);
                    if (ObjectUtil.checkNotNull(pictureAndTextNoticeList.getPictureInformList())) {
                        // Only the first picture is shown; the rest of the list is ignored.
                        HomePagePunishmentNoticePictureInformModel pictureInformModel = pictureAndTextNoticeList.getPictureInformList().get(0);
                        textContainer.setVisibility(GONE);
                        pictureView.setVisibility(VISIBLE);
                        ImageLoaderUtils.INSTANCE.displayBanner(pictureView, pictureInformModel.getPath());
                        // The lambda captures this response's model, so each response rebinds the
                        // link that the picture opens.
                        pictureView.setOnClickListener(v -> onPictureClick(pictureInformModel, v));
                        LogUtil.d("PunishmentNoticeView: show picture");

                    } else if (ObjectUtil.checkNotNull(pictureAndTextNoticeList.getTextInformList())) {
                        textContainer.setVisibility(VISIBLE);
                        pictureView.setVisibility(GONE);
                        // The flipper receives the whole text list and starts rotating it.
                        textFlipper.addPunishmentNotice(pictureAndTextNoticeList.getTextInformList());
                        textFlipper.startFlipping();
                        LogUtil.d("PunishmentNoticeView: show text");

                    } else {
                        // Neither list passed the check, so both children are hidden while the
                        // outer container stays visible.
                        textContainer.setVisibility(GONE);
                        pictureView.setVisibility(GONE);
                        LogUtil.d("PunishmentNoticeView: PictureInformList and TextInformList are empty");
                    }
                } else {
                    pictureContainer.setVisibility(GONE);
                    LogUtil.d("PunishmentNoticeView: no display");
                }

            }

            @Override
            public void failed(int code, final String message, final String data) {

            }
        }).build().postBody(object);
    }

    @SensorsDataInstrumented
    private void onPictureClick(HomePagePunishmentNoticePictureInformModel model, View view) {
        // Routing needs an Activity; with any other context the tap is only tracked.
        if (context instanceof Activity) {
            RouterHelper.goActivityByRouterAndH5Url((Activity) context, model.getLink());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPunishmentClick(View v) {
        // funClickListener and appModuleInfo come from the base view; with no listener set, the
        // tap is only tracked.
        if (null != funClickListener) {
            funClickListener.onClickFun(appModuleInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }
}
