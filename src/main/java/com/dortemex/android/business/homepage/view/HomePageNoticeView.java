/*
 * Shows the home page notice card: a flipper that rotates notice items fetched from the shop
 * gateway, a numeric count badge, and a placeholder text when no notice comes back. The base view
 * drives it through getLayoutId, handleLogic, refreshData, updateData and destroyView. handleLogic
 * looks up the child views and styles them, and each of handleLogic, refreshData and updateData
 * ends by fetching the list again. The fetched list goes straight into flipperNotice, which
 * destroyView clears so that a late response is dropped. Taps on the left image and on the card
 * are handed to an outside HomePageNoticeGuide callback.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.HomePageNoticeModel;
import com.dortemex.android.business.homepage.model.HomeThemeNoticeStyleModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.badge.THBadgeView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 首页公告模块view
 */
public class HomePageNoticeView extends HomePageBaseView {

    /**
     * Set in handleLogic and cleared in destroyView; the request callback checks it for null, so a
     * response arriving after destroyView changes nothing.
     */
    private FlipperNoticeView flipperNotice;
    private THBadgeView countBadge;
    private THTextView noNoticeText;
    /**
     * Receives both click callbacks; while it is null, taps are only tracked.
     */
    private HomePageNoticeGuide noticeGuide;
    private String pendingText;

    public HomePageNoticeView(@NonNull Context context) {
        super(context);
    }

    public HomePageNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_notice;
    }

    @Override
    public void destroyView() {
        // Flipping is stopped before the field is nulled, and the null field then makes any
        // pending success callback return early.
        if (flipperNotice != null) {
            flipperNotice.stopFlipping();
            flipperNotice = null;
        }

        super.destroyView();
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        ConstraintLayout clNotice = findViewById(R.id.cl_hln_notice);
        flipperNotice = findViewById(R.id.fnv_hln_flipper_notice);
        // Each notice item stays on screen for this 3000 interval before the next one flips in.
        flipperNotice.setFlipInterval(3000);
        countBadge = findViewById(R.id.bv_hln_count);
        noNoticeText = findViewById(R.id.tv_hln_no_notice);
        ShapeableImageView ivNotice = findViewById(R.id.iv_hln_bg_left);
        ShapeableImageView ivBgRight = findViewById(R.id.iv_hln_bg_right);
        // Without a style config the two images keep what the layout gives them; with one, each
        // remote image loads with its bundled drawable as the placeholder.
        HomeThemeNoticeStyleModel noticeStyleConfig = HomeModuleManager.getInstance().getNoticeStyleConfig();
        if (null != noticeStyleConfig) {
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(ivNotice, noticeStyleConfig.getNoticeImgUrl(), R.drawable.business_homepage_notice_left);
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(ivBgRight, noticeStyleConfig.getBgImgUrl(), R.drawable.business_homepage_notice_right);
        }
        ivNotice.setOnClickListener(this::onNoticeLeftClick);

        int floatToPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, this.getResources().getDisplayMetrics());
        int paddingStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, this.getResources().getDisplayMetrics());
        int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, this.getResources().getDisplayMetrics());
        // Franchisee logins get the gradient background, 16dp side, 12dp top and 4dp bottom
        // padding, and the corner_dp_4 corners. Everyone else, including when no login service is
        // registered, gets a white background, 4dp padding on left, top and right with none at the
        // bottom, and the corner_dp_8 corners.
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (null != service && service.getLoginIsFranchiseeType()) {
            clNotice.setBackground(getResources().getDrawable(R.drawable.business_homepage_notice_gradient_bg));
            clNotice.setPadding(paddingStart, paddingTop, paddingStart, floatToPadding);
            // Only the outer corners are rounded: the left corners of the left image and the right
            // corners of the right image, so the two images read as one rounded strip.
            ivNotice.setShapeAppearanceModel(ShapeAppearanceModel.builder().setTopLeftCorner(0, getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_4)).setBottomLeftCorner(0, getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_4)).build());
            ivBgRight.setShapeAppearanceModel(ShapeAppearanceModel.builder().setTopRightCorner(0, getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_4)).setBottomRightCorner(0, getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_4)).build());
        } else {
            clNotice.setBackgroundColor(getResources().getColor(R.color.white100));
            clNotice.setPadding(floatToPadding, floatToPadding, floatToPadding, 0);
            ivNotice.setShapeAppearanceModel(ShapeAppearanceModel.builder().setTopLeftCorner(0, getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_8)).setBottomLeftCorner(0, getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_8)).build());
            ivBgRight.setShapeAppearanceModel(ShapeAppearanceModel.builder().setTopRightCorner(0, getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_8)).setBottomRightCorner(0, getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_8)).build());
        }
        clNotice.setOnClickListener(this::onNoticeRightClick);

        getCarouselListByUser();
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void refreshData() {
        getCarouselListByUser();
    }

    /**
     * Before handleLogic has run the flipper is still null and only the field is stored, so the
     * flipper gets the guide only when this is called after handleLogic.
     */
    public void setNoticeGuide(HomePageNoticeGuide noticeGuide) {
        this.noticeGuide = noticeGuide;
        if (flipperNotice != null) {
            flipperNotice.setNoticeGuide(noticeGuide);
        }
    }

    @SensorsDataInstrumented
    private void onNoticeLeftClick(View v) {
        // The click is reported as a "notice_left" element on the "/app/home" page before the
        // callback runs.
        SensorBuryData.trackClickElement("home_function_click", "/app/home", "首页 - 公告", "notice_left");
        if (null != noticeGuide) {
            // The left image passes this module's route, while a tap on the card passes null, so
            // the callback can tell the two apart.
            noticeGuide.getHomePageNoticeGuide(appModuleInfo.getRoute());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onNoticeRightClick(View v) {
        if (null != noticeGuide) {
            noticeGuide.getHomePageNoticeGuide(null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 公告数据更新
     */
    @Override
    public void updateData(String sum) {
        super.updateData(sum);
        // The badge shows only a non-empty, all-digit string other than "0". "12" and "05" are
        // shown as given, "00" also passes, and "", "0", "-1" or "3a" hide the badge.
        if (!TextUtils.isEmpty(sum) && !TextUtils.equals("0", sum) && Pattern.compile("^[0-9]*$").matcher(sum).matches()) {
            countBadge.setText(sum);
            countBadge.setVisibility(View.VISIBLE);
        } else {
            countBadge.setVisibility(View.GONE);
        }
        // Every count update also fetches the notice list again, so the badge and the rotating
        // notices are refreshed together.
        getCarouselListByUser();
    }

    /**
     * 获得公告数据
     */
    private void getCarouselListByUser() {
        // Asks the gateway for at most 6 notices through a GET with a single size parameter.
        Map<String, String> params = new HashMap<>(1);
        params.put("size", "6");
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_carousel_list_by_user)).params(params).response(new THHttpPlatFormResponse<List<HomePageNoticeModel>>() {
            @Override
            public void success(final List<HomePageNoticeModel> modelList) {
                // The view may have been destroyed while the request was in flight.
                if (flipperNotice == null) {
                    return;
                }
                // When the list passes ObjectUtil.checkNotNull, the flipper replaces the
                // placeholder text; otherwise the flipper is hidden and the no-notice text is
                // shown.
                if (ObjectUtil.checkNotNull(modelList)) {
                    noNoticeText.setVisibility(GONE);
                    flipperNotice.setVisibility(VISIBLE);
                    flipperNotice.addHomepageNotice(modelList);
                    // Slide animations are set only for three or more items, so one or two notices
                    // flip without animation. They are cleared explicitly so that animations set
                    // for an earlier, longer list do not carry over.
                    if (modelList.size() > 2) {
                        flipperNotice.setInAnimation(AnimationUtils.loadAnimation(HomePageNoticeView.this.context, R.anim.anim_notice_in));
                        flipperNotice.setOutAnimation(AnimationUtils.loadAnimation(HomePageNoticeView.this.context, R.anim.anim_notice_out));
                    } else {
                        flipperNotice.setInAnimation(null);
                        flipperNotice.setOutAnimation(null);
                    }
                    flipperNotice.startFlipping();
                } else {
                    flipperNotice.setVisibility(GONE);
                    noNoticeText.setVisibility(VISIBLE);
                }
            }

            @Override
            public void failed(int code, final String message, final String data) {
            }
        }).build().get();
    }


    /**
     * 首页公告回调
     */
    public interface HomePageNoticeGuide {
        /**
         * Called with this module's route for a left-image tap, or with null for a card tap.
         */
        void getHomePageNoticeGuide(String routerJumpUrl);
    }
}
