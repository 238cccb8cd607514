/*
 * Shows an order's vehicle and customer details and lets staff copy the plate, frame number or
 * phone, call the customer, or open a car-editing page. onCreate reads recId, userId and an
 * optional car model from the intent, binds the views and paints the car card from that model.
 * onResume then fetches the car and the customer by recId from the shop gateway, and each success
 * stores its model in a field and repaints through refreshCarInfo or refreshUserInfo. Phone
 * actions first fetch a number from the gateway and hand it to a PhoneCallListener, which either
 * copies it or runs the permission and dialog chain for calling. The activity also reports itself
 * to the page-tracking framework under a fixed screen path.
 */
package com.dortemex.android.business.welcome.customer;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.dialog.VirtualPhoneDialog;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveShopDetailCarInfoCheckActivity;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopCarInfoJumpUrlModel;
import com.dortemex.android.business.welcome.arrive.model.CustomerInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ReceiveInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ReceiveUserVirtualMobileModel;
import com.dortemex.android.business.welcome.customer.adapter.CarDetailInfoAdapter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.android.StorageUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;
import com.dortemex.android.lib.widget.textstyle.IconSpan;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import permissionkit.PermissionKit;
import app.text.span.ColorTextSpan;

/**
 * 洗车到店单-车辆与客户信息页
 */
@Route(path = "/welcome/customerInfo")
public class CarAndCustomerInfoActivity extends TuhuShopBaseActivity implements View.OnClickListener, TrackablePage {

    /**
     * Built in initTitleBar from titleBarView, so initView must run before initTitleBar, which is
     * the order onCreate keeps.
     */
    private TitleBarViews titleBarHolder;//标题栏

    /**
     * 车辆信息相关
     */
    private ImageView carBrandImage; //车辆品牌图片
    private THTextView carBrandText; //品牌车型名称
    private THTextView otherCarInfoText; //SalesName
    /**
     * Holds the two spanned rows built by buildCarDetailInfoList: the plate row first, then the
     * frame-number row.
     */
    private RecyclerView carDetailRecycler; //车辆详细信息--车牌号码和底盘号的显示
    /**
     * A click here starts the gateway-driven edit flow in goToEditCarPage.
     */
    private View clickToEditView;//点击编辑的部分

    /**
     * 客户信息相关
     */
    private View userInfoLayout;//客户信息布局
    private THTextView userNameText;//用户名
    private THTextView userTagText;//标签
    /**
     * Visible only when the customer model lists at least one super member plate.
     */
    private ConstraintLayout vipPlateLayout;//超级会员车牌整个布局
    private THTextView vipPlateValueText;//超级会员车牌
    /**
     * Tapping this anchors vipPlatePopover to it.
     */
    private THTextView vipPlateIconView;//超级会员车牌提示图标
    /**
     * Created on the first tap and reused after that; onDestroy dismisses and clears it.
     */
    private PopoverWindow vipPlatePopover;//超级会员车牌提示
    private ConstraintLayout enterpriseLayout;//企业布局
    private THTextView enterpriseNameText;//企业名称
    private THTextView userPhoneText;//用户手机
    /**
     * Visible only when the customer model has a phone number.
     */
    private THTextButton callButton;//呼叫
    /**
     * Copies the number that the gateway returns in loadVirtualMobile, not the text shown in
     * userPhoneText.
     */
    private THTextButton copyPhoneButton;//复制手机

    /**
     * Starts as the intent's car and is replaced by the car from loadReceiveInfo; refreshCarInfo
     * puts an empty model here when it is null.
     */
    private CarBrandModel carBrandModel;//车辆信息
    /**
     * Set only when loadUserByRecId succeeds; refreshUserInfo puts an empty model here when it is
     * null.
     */
    private CustomerInfoModel customerInfoModel;//用户信息

    private TrackPage trackPage;

    /**
     * Sent with every gateway request in this class and passed on to the edit pages; null when a
     * non-Flutter caller omits the extra.
     */
    public String mRecId;
    public String mUserId;

    private View titleBarView;

    /**
     * Request code for the add/edit car activity, which is started for a result.
     */
    private final int editCarRequestCode = 1001;
    private final int carInfoRequestCode = 2001;

    private JSONObject trackProperties = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_welcome_activity_car_and_customer_info);
        // The intent has to be read before refreshCarInfo so that the first paint uses the car
        // passed in.
        initIntentData();
        initView();
        initTitleBar();
        // Paints right away from the intent's car, or an empty one, before the gateway reply in
        // onResume replaces it.
        refreshCarInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popover still showing is dismissed as the activity is destroyed, and the field is
        // cleared so no stale instance is kept.
        if (vipPlatePopover != null && vipPlatePopover.isShowing()) {
            vipPlatePopover.dismiss();
        }
        vipPlatePopover = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the edit pages, so the car and customer
        // are fetched again each time; the two requests are independent and may finish in either
        // order.
        loadUserByRecId();
        loadReceiveInfo();
    }

    private void initTitleBar() {
        // Gives the title bar a white background and status bar, a gray back icon, no divider line
        // and the fixed page title.
        titleBarHolder = new TitleBarViews(titleBarView);
        titleBarHolder.rootContainer.setBackgroundColor(getResources().getColor(R.color.white100));
        titleBarHolder.titleView.setText("车辆与客户信息");

        titleBarHolder.backContainer.setVisibility(View.VISIBLE);
        titleBarHolder.backContainer.setOnClickListener(v -> {
            // The back area closes the page through finishTransparent and then records the click.
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBarHolder.backButton.setColorFilter(ColorPalette.getInstance().getGray700());
        // The 24dp resize applies only when the back button sits in a LinearLayout; under any
        // other parent it keeps its size.
        if (titleBarHolder.backButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleBarHolder.backButton.getLayoutParams();
            lp.height = DensityUtils2.dp2px(24);
            lp.width = DensityUtils2.dp2px(24);
            titleBarHolder.backButton.setLayoutParams(lp);
        }
        titleBarHolder.lineView.setVisibility(View.GONE);
        titleBarHolder.statusBarView.setBackgroundColor(ColorPalette.getInstance().getWhite100());
        setTitleBarColor(titleBarHolder.statusBarView, R.color.white100);
        TitleBarHelper.setStatusBarTextColor(CarAndCustomerInfoActivity.this, false);
    }

    private void initIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Flutter callers put recId as an int, so it is read as an int and turned into a
            // string; a missing extra gives "0". Other callers pass a String, which is null when
            // absent.
            if (intent.getBooleanExtra("isFromFlutter", false)) {
                mRecId = String.valueOf(intent.getIntExtra("recId", 0));
            } else {
                mRecId = intent.getStringExtra("recId");
            }
            mUserId = intent.getStringExtra("userId");
            // The instanceof test also skips a missing extra, since null is no instance, and
            // leaves carBrandModel null for refreshCarInfo to replace.
            if (intent.getSerializableExtra("carInfo") instanceof CarBrandModel) {
                carBrandModel = (CarBrandModel) intent.getSerializableExtra("carInfo");
            }
        }
    }

    private void initView() {
        titleBarView = findViewById(R.id.view_bwacaci_title_bar_ref);

        carBrandImage = findViewById(R.id.imv_bwacaci_car_brand_pic);
        carBrandText = findViewById(R.id.tv_bwacaci_car_brand);
        otherCarInfoText = findViewById(R.id.tv_bwacaci_other_car_info);
        carDetailRecycler = findViewById(R.id.rv_bwacaci_car_detail_info);
        clickToEditView = findViewById(R.id.view_bwacaci_click_to_edit);

        userNameText = findViewById(R.id.tv_bwacaci_user_name_value);
        userTagText = findViewById(R.id.tv_bwacaci_user_tag);
        vipPlateLayout = findViewById(R.id.cl_bwacaci_user_vip_plate);
        vipPlateIconView = findViewById(R.id.tv_bwacaci_user_vip_plate_icon);
        vipPlateValueText = findViewById(R.id.tv_bwacaci_user_vip_plate_value);
        enterpriseLayout = findViewById(R.id.cl_bwacaci_enterprise_name);
        enterpriseNameText = findViewById(R.id.tv_bwacaci_enterprise_name_value);
        userPhoneText = findViewById(R.id.tv_bwacaci_user_phone_value);
        callButton = findViewById(R.id.tv_bwacaci_user_phone_call);
        copyPhoneButton = findViewById(R.id.tv_bwacaci_user_phone_copy);
        userInfoLayout = findViewById(R.id.ll_bwacaci_user_info);

        // All four clickable views share onClick, which branches on the view id.
        vipPlateIconView.setOnClickListener(this);
        callButton.setOnClickListener(this);
        copyPhoneButton.setOnClickListener(this);
        clickToEditView.setOnClickListener(this);
    }

    /**
     * 根据车辆信息刷新页面
     * 可以复用
     */
    private void refreshCarInfo() {
        // A null model is replaced by an empty one so the getters below can be called.
        if (ObjectUtil.checkNull(carBrandModel)) {
            Logger2.e("initCarData: mCarInfoModel is null!");
            carBrandModel = new CarBrandModel();
        }

        // Stops without painting if the views have not been bound yet.
        if (carBrandImage == null
                || carBrandText == null
                || otherCarInfoText == null
                || carDetailRecycler == null) {
            return;
        }
        // Prefers the logo URL and falls back to the brand URL, with a car placeholder drawable.
        String imageUrl = ObjectUtil.checkNotNull(carBrandModel.getLogoUrl()) ? carBrandModel.getLogoUrl() : carBrandModel.getBrandUrl();
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(carBrandImage, imageUrl, R.drawable.uikit_placeholder_car);

        String brandText = ObjectUtil.checkNotNull(carBrandModel.getVehicle()) ? carBrandModel.getVehicle() : getResources().getString(R.string.business_welcome_arrive_shop_detail_no_brand);
        carBrandText.setText(brandText);

        // The sales name row is hidden when that name is empty.
        otherCarInfoText.setVisibility(ObjectUtil.checkNotNull(carBrandModel.getSalesName()) ? View.VISIBLE : View.GONE);
        otherCarInfoText.setText(carBrandModel.getSalesName());

        // A new layout manager and adapter are created on every call, so each refresh replaces the
        // two rows instead of adding to them.
        FlowLayoutManagerV2 layoutManager = new FlowLayoutManagerV2(1,
                DensityUtils2.dp2px(8), DensityUtils2.dp2px(8));
        carDetailRecycler.setLayoutManager(layoutManager);
        BaseQuickAdapter<CharSequence, BaseViewHolder> carDetailAdapter = new CarDetailInfoAdapter();
        carDetailRecycler.setAdapter(carDetailAdapter);
        carDetailAdapter.setNewData(buildCarDetailInfoList());
    }

    /**
     * 刷新客户信息
     */
    private void refreshUserInfo() {
        // A null model is replaced by an empty one so the getters below can be called.
        if (ObjectUtil.checkNull(customerInfoModel)) {
            Logger2.e("initUserData: mCustomerInfoModel is null!");
            customerInfoModel = new CustomerInfoModel();
        }

        // 用户名
        if (userNameText != null) {
            String name = ObjectUtil.checkNotNull(customerInfoModel.getUserName()) ? customerInfoModel.getUserName() : getResources().getString(R.string.business_welcome_no_user_name);
            userNameText.setText(name);
        }

        // 用户标签
        if (userTagText != null) {
            SpannableStringBuilder superMemberTagSpan = new SpannableStringBuilder();
            List<String> tagList = customerInfoModel.getUserProfiles();
            // The tag line is visible only when the tag list passes checkNotNull; it then holds an
            // icon for each tag that appendUserProfileIcons recognizes.
            if (ObjectUtil.checkNotNull(tagList)) {
                appendUserProfileIcons(superMemberTagSpan, tagList);
                userTagText.setText(superMemberTagSpan);
                userTagText.setVisibility(View.VISIBLE);
            } else {
                userTagText.setVisibility(View.GONE);
            }
        }

        // 超级会员车牌
        if (vipPlateLayout != null) {
            List<String> superMemberPlateNos = customerInfoModel.getSuperMemberPlateNos();
            // Plates are joined with "、", so ["P1", "P2"] shows as "P1、P2".
            if (ObjectUtil.checkNotNull(superMemberPlateNos)) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < superMemberPlateNos.size(); i++) {
                    if (i != 0) {
                        sb.append("、");
                    }
                    sb.append(superMemberPlateNos.get(i));
                }
                if (vipPlateValueText != null) {
                    vipPlateValueText.setText(sb);
                }
                vipPlateLayout.setVisibility(View.VISIBLE);
            } else {
                vipPlateLayout.setVisibility(View.GONE);
            }
        }

        // 企业客户
        if (enterpriseLayout != null && enterpriseNameText != null) {
            // The enterprise row is hidden without a company name, though its text is still set
            // either way.
            enterpriseLayout.setVisibility(ObjectUtil.checkNotNull(customerInfoModel.getCompanyName()) ? View.VISIBLE : View.GONE);
            enterpriseNameText.setText(customerInfoModel.getCompanyName());
        }

        // 手机号
        if (userPhoneText != null) {
            String tel = ObjectUtil.checkNotNull(customerInfoModel.getUserTel()) ? customerInfoModel.getUserTel() : getResources().getString(R.string.business_welcome_car_detail_info_no_tel);
            userPhoneText.setText(tel);
        }

        if (callButton != null) {
            // Only the call button depends on the phone number here; the copy button keeps its
            // visibility.
            callButton.setVisibility(ObjectUtil.checkNotNull(customerInfoModel.getUserTel()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 根据标签List，拼接icon
     */
    private void appendUserProfileIcons(@NonNull SpannableStringBuilder superMemberTagSpan, List<String> tagList) {
        // The builder is declared non-null, so this guard returns early only if a caller breaks
        // that contract.
        if (ObjectUtil.checkNull(superMemberTagSpan)) {
            return;
        }
        for (int i = 0; i < tagList.size(); i++) {
            Drawable drawable = null;
            // Five known tag strings map to drawables; any other tag leaves drawable null and adds
            // nothing.
            switch (tagList.get(i)) {
                case "SuperMember":
                    drawable = ContextCompat.getDrawable(this, R.drawable.business_welcome_super_member);
                    break;
                case "SVip":
                    drawable = ContextCompat.getDrawable(this, R.drawable.welcome_icon_super_vip);
                    break;
                case "BlackCard":
                    drawable = ContextCompat.getDrawable(this, R.drawable.icon_black_card_vip);
                    break;
                case "AmberCard":
                    drawable = ContextCompat.getDrawable(this, R.drawable.icon_amber_card_vip);
                    break;
                case "Enterprise":
                    drawable = ContextCompat.getDrawable(this, R.drawable.welcome_icon_enterprise_customer);
                    break;
                default:
                    break;
            }
            if (drawable != null) {
                // A separating space goes before every icon whose position in the list is past the
                // first.
                if (i > 0) {
                    superMemberTagSpan.append(" ");
                }
                // The six characters "[icon]" act as a placeholder that the IconSpan below draws
                // over.
                superMemberTagSpan.append("[icon]");
                int iconHeight = DensityUtils2.dp2px(13);
                // Width keeps the drawable's aspect ratio at a fixed 13dp height; if 13dp is 39px
                // and the drawable is 60x30, the width is 39 / 30 * 60 = 78px.
                int iconWidth = (int) (iconHeight / (float) drawable.getIntrinsicHeight() * (float) drawable.getIntrinsicWidth());
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                superMemberTagSpan.setSpan(new IconSpan(drawable, 1), superMemberTagSpan.length() - "[icon]".length(), superMemberTagSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 构建车辆详细信息列表
     */
    private List<CharSequence> buildCarDetailInfoList() {
        // A null model gives an empty list; otherwise the list always has exactly two rows.
        if (ObjectUtil.checkNull(carBrandModel)) {
            Logger2.e("getCarDetailInfoList: mCarInfoModel is null");
            return new ArrayList<>();
        }

        List<CharSequence> carDetailSpanList = new ArrayList<>();

        // 车牌号码
        SpannableStringBuilder plateSpan = new SpannableStringBuilder();
        //判断车牌号地区是否为空
        if (ObjectUtil.checkNotNull(carBrandModel.getPlateNoRegion())) {
            // The region prefix and its trailing space are tinted gray400.
            int spanTempStart = plateSpan.length();
            int spanTempEnd;
            plateSpan.append(carBrandModel.getPlateNoRegion()).append(" ");
            spanTempEnd = plateSpan.length();
            plateSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray400)), spanTempStart, spanTempEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        //车牌号码不为空，展示车牌号码，否则展示无车牌号码的提示
        String carNumber = carBrandModel.getCarNumber();
        plateSpan.append(ObjectUtil.checkNotNull(carNumber) ? carNumber : getResources().getString(R.string.business_welcome_car_detail_info_no_car_plate)).append(" ");


        //车牌号码复制功能
        if (ObjectUtil.checkNotNull(carBrandModel.getCarNumber())) {
            plateSpan.append("复制").append(" ");

            ClickableSpan plateCopySpan = new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    //拼接车牌地区和车牌号码
                    String copyPlate = carBrandModel.getCarNumber();
                    if (ObjectUtil.checkNotNull(carBrandModel.getPlateNoRegion())) {
                        copyPlate = carBrandModel.getPlateNoRegion() + carBrandModel.getCarNumber();
                    }
                    copyText(copyPlate, "车牌号码已复制");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The label is drawn bold and blue500 with no underline.
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setColor(getResources().getColor(R.color.blue500));
                    ds.setUnderlineText(false);
                }
            };

            // The last four characters are the space after the number, the two-character label and
            // its trailing space; for number "ABC12" the row is "ABC12 复制 " and the spans cover
            // indexes 5 to 9.
            plateSpan.setSpan(new AbsoluteSizeSpan(DensityUtils2.sp2px(12)), plateSpan.length() - 4, plateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            plateSpan.setSpan(new ColorTextSpan(getResources().getColor(R.color.blue500), true), plateSpan.length() - 4, plateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            plateSpan.setSpan(plateCopySpan, plateSpan.length() - 4, plateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } else {
            // Without a plate number the whole row, including any region, is gray400 and has no
            // copy action.
            plateSpan.setSpan(new ForegroundColorSpan(ColorPalette.getInstance().getGray400()), 0, plateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Only the final "|" gets the gray300 span; the space before it keeps the row's styling.
        plateSpan.append(" |");
        plateSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray300)), plateSpan.length() - 1, plateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //车架号
        SpannableStringBuilder vinSpan = new SpannableStringBuilder();
        // The frame number falls back to the VIN code when it is empty.
        String frameNo = ObjectUtil.checkNotNull(carBrandModel.getCarFrameNo()) ? carBrandModel.getCarFrameNo() : carBrandModel.getVinCode();
        vinSpan.append(ObjectUtil.checkNotNull(frameNo) ? frameNo : getResources().getString(R.string.business_welcome_car_detail_info_no_vin));

        if (ObjectUtil.checkNotNull(frameNo)) {
            // " 复制 " is exactly four characters, so the length - 4 spans below cover the leading
            // space, the label and the trailing space.
            vinSpan.append(" 复制").append(" ");
            String finalFrameNo = frameNo;
            // Unlike the plate copy, this captures the frame number at build time, so only a later
            // rebuild changes what gets copied.
            ClickableSpan frameNoCopySpan = new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    copyText(finalFrameNo, "车架号已复制");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Only the underline is removed here; the color comes from the ColorTextSpan
                    // set below.
                    ds.setUnderlineText(false);
                }
            };

            vinSpan.setSpan(new AbsoluteSizeSpan(DensityUtils2.sp2px(12)), vinSpan.length() - 4, vinSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            vinSpan.setSpan(new ColorTextSpan(getResources().getColor(R.color.blue500), true), vinSpan.length() - 4, vinSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            vinSpan.setSpan(frameNoCopySpan, vinSpan.length() - 4, vinSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } else {
            vinSpan.setSpan(new ForegroundColorSpan(ColorPalette.getInstance().getGray400()), 0, vinSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        carDetailSpanList.add(plateSpan);
        carDetailSpanList.add(vinSpan);
        return carDetailSpanList;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_bwacaci_user_vip_plate_icon) {
            // Built on the first tap and reused on later taps.
            if (vipPlatePopover == null) {
                vipPlatePopover = PopoverWindow.builder(this)
                        .popoverText("只有超级会员的绑定车牌才能享受优惠权益")
                        .paddingTop(DensityUtils2.dp2px(4))
                        .paddingBottom(DensityUtils2.dp2px(4))
                        .paddingStart(DensityUtils2.dp2px(8))
                        .paddingEnd(DensityUtils2.dp2px(8))
                        .build();
            }
            // Anchored to the hint icon and shifted 8dp to the left.
            vipPlatePopover.show(vipPlateIconView, -DensityUtils2.dp2px(8), 0);
        } else if (viewId == R.id.tv_bwacaci_user_phone_call) {
            // callUserPhone runs from the callback given to getUserAuthStatus, so the number is
            // fetched only through that check.
            new PrivateNumberUtil().getUserAuthStatus(this, () -> {
                //调用打电话方法
                callUserPhone();
            });
        } else if (viewId == R.id.tv_bwacaci_user_phone_copy) {
            //获取用户手机号，然后复制
            loadVirtualMobile(true, this::copyPhoneNumber);
        } else if (viewId == R.id.view_bwacaci_click_to_edit) {
            onClickTrack("edit_car_click", "点击编辑车辆信息");
            //编辑车辆
            goToEditCarPage();
        }
        // Recorded for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    @Override
    public String getTrackPrefixName() {
        // Prefix that the tracking framework puts before names reported from this page.
        return "车辆与客户信息-";
    }

    @Override
    public Bundle getTrackBundle() {
        return null;
    }

    @Override
    public String getTrackUrl() {
        // Reports the same path as getScreenUrl, which differs from the route path declared on
        // this class.
        return getScreenUrl();
    }

    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return trackProperties;
    }

    @Override
    public String getScreenUrl() {
        return "/welcome/carWashCustomerInfo";
    }

    /**
     * 复制文本内容
     *
     * @param text        待复制的文本
     * @param toastString 提示的内容
     */
    private void copyText(String text, String toastString) {
        // A null or empty text is only logged; the copy still goes ahead.
        if (ObjectUtil.checkNull(text)) {
            Logger2.i(getClass().getName() + ": copy: copyText is null!");
        }

        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("Label", text);
            if (cmb != null) {
                cmb.setPrimaryClip(myClip);
            }
            // The success toast appears only when a message is given.
            if (ObjectUtil.checkNotNull(toastString)) {
                THToast.getInstance().showSuccessIconTHToast(this, toastString);
            }
        } catch (Exception e) {
            // Any failure is printed and reported to the usability tracker if that service is
            // registered; the user sees no toast.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 页面跳转编辑车辆信息
     */
    private void goToEditCarPage() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", mRecId);
        // The gateway decides where editing happens; the request shows a loading state and sends
        // recId.
        THHttpPlatFormRequest.builder(CarAndCustomerInfoActivity.this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_rec_car_info_entrance))
                .loading(true)
                .response(new THHttpPlatFormResponse<ArriveShopCarInfoJumpUrlModel>() {
                    @Override
                    public void success(ArriveShopCarInfoJumpUrlModel arriveShopCarInfoJumpUrlModel) {
                        if (arriveShopCarInfoJumpUrlModel != null) {
                            String url = arriveShopCarInfoJumpUrlModel.getUrl();
                            // When jumping is not allowed, the server's tips are shown as a toast
                            // if present.
                            if (arriveShopCarInfoJumpUrlModel.isCanJump()) {
                                // This URL opens the native add/edit page for a result, passing
                                // the order, user, car id and fixed mode extras.
                                if (url.contains("/welcome/editCarInfo")) {
                                    Intent intent = new Intent(CarAndCustomerInfoActivity.this, CustomerAddOrEditCarActivity.class);
                                    intent.putExtra("userId", mUserId);
                                    intent.putExtra("recId", mRecId);
                                    if (ObjectUtil.checkNotNull(carBrandModel)) {
                                        intent.putExtra("carId", carBrandModel.getCarId());
                                    }
                                    intent.putExtra("actionType", 2);
                                    intent.putExtra("channel", "washCarArriveDetail");
                                    intent.putExtra("pageType", "receive-detail-supplement");
                                    startActivityForResult(intent, editCarRequestCode);
                                } else if (url.contains("/welcome/washCarArriveShopDetailModifyCarInfo")) {
                                    Intent intent = new Intent(CarAndCustomerInfoActivity.this, ArriveShopDetailCarInfoCheckActivity.class);
                                    intent.putExtra("recId", mRecId);
                                    intent.putExtra("userId", mUserId);
                                    if (ObjectUtil.checkNotNull(carBrandModel)) {
                                        intent.putExtra("carId", carBrandModel.getCarId());
                                    }
                                    startActivity(intent);
                                } else {
                                    // Any other URL goes to the Flutter router when it claims the
                                    // URL, and otherwise to the generic router.
                                    IBusinessFlutterBaseDispatch dispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
                                    if (dispatch != null && dispatch.isThFlutterRouter(url)) {
                                        dispatch.startFlutterPage(url);
                                    } else {
                                        RouterHelper.goAnyActivityByRouterUrl(CarAndCustomerInfoActivity.this, url);
                                    }
                                }
                            } else {
                                if (ObjectUtil.checkNotNull(arriveShopCarInfoJumpUrlModel.getTips())) {
                                    showToast(arriveShopCarInfoJumpUrlModel.getTips());
                                }
                            }

                        }
                    }

                    // Failures are ignored, so no toast is shown and the page stays as it is.
                    @Override
                    public void failed(int code, String message, String crmCode) {

                    }
                })
                .build()
                .get(params);
    }

    /**
     * 通过recId获取车辆信息
     */
    private void loadReceiveInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", mRecId);
        // Sends fields=car and reads only getCarInfo from the reply.
        params.put("fields", "car");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_get_receive_info_by_recId))
                .params(params)
                .response(new THHttpPlatFormResponse<ReceiveInfoModel>() {
                    @Override
                    public void success(ReceiveInfoModel receiveInfoModel) {
                        // A null reply or a null car leaves the car already shown unchanged.
                        if (ObjectUtil.checkNull(receiveInfoModel)) {
                            Logger2.e("getReceiveInfo: data is null!");
                            return;
                        }
                        CarBrandModel carInfo = receiveInfoModel.getCarInfo();
                        if (ObjectUtil.checkNull(carInfo)) {
                            Logger2.e("getReceiveInfo: carInfo is null!");
                            return;
                        }
                        carBrandModel = carInfo;
                        refreshCarInfo();
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String crmErrorCode) {
                        // Failure shows the server message and keeps the current car.
                        showToast(errorMessage);
                    }
                })
                .build()
                .get();
    }

    /**
     * 根据RecId和userId获取用户信息
     */
    private void loadUserByRecId() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", mRecId);
        params.put("userId", mUserId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_get_user_by_recId))
                .params(params)
                .response(new THHttpPlatFormResponse<CustomerInfoModel>() {
                    @Override
                    public void success(CustomerInfoModel customerInfoModel) {
                        // A null customer hides the whole customer section.
                        if (customerInfoModel == null) {
                            userInfoLayout.setVisibility(View.GONE);
                            Logger2.e("getUserByRecId: customerInfoModel is null!");
                            return;
                        }
                        // The section is shown again on success, since an earlier failure may have
                        // hidden it.
                        userInfoLayout.setVisibility(View.VISIBLE);
                        CarAndCustomerInfoActivity.this.customerInfoModel = customerInfoModel;
                        refreshUserInfo();
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String crmErrorCode) {
                        showToast(errorMessage);
                        // Failure both shows a toast and hides the customer section.
                        userInfoLayout.setVisibility(View.GONE);
                    }
                })
                .build()
                .get();
    }

    /**
     * 根据需求是否是打电话还是复制手机号获取手机号
     */
    private void loadVirtualMobile(boolean hiddenMobile, PhoneCallListener phoneCallListener) {
        Map<String, String> params = new HashMap<>();
        params.put("recId", mRecId);
        params.put("userId", mUserId);
        // The boolean goes out as the string "true" or "false" in needRealMobile.
        params.put("needRealMobile", String.valueOf(hiddenMobile));
        THHttpPlatFormRequest.builder(CarAndCustomerInfoActivity.this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_receive_user_virtual_mobile))
                .params(params)
                .response(new THHttpPlatFormResponse<ReceiveUserVirtualMobileModel>() {

                    @Override
                    public void success(ReceiveUserVirtualMobileModel receiveUserVirtualMobileModel) {
                        // A null reply is only logged; the listener is not called and no toast is
                        // shown.
                        if (receiveUserVirtualMobileModel == null) {
                            Logger2.e("getUserVirtualMobile: receiveUserVirtualMobileModel is null!");
                            return;
                        }
                        if (phoneCallListener != null) {
                            // Passes on whether the number is virtual, the number itself and the
                            // duration, which the call path shows as the unbinding time.
                            phoneCallListener.onClick(receiveUserVirtualMobileModel.isVirtual(), receiveUserVirtualMobileModel.getMobile(), receiveUserVirtualMobileModel.getDuration());
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String crmErrorCode) {
                        showToast(errorMessage);
                    }
                })
                .build()
                .get();
    }

    /**
     * 获取手机号回调接口
     */
    public interface PhoneCallListener {
        /**
         * isVirtual 是否虚拟手机
         * mobile 手机号
         * closeCallTime 解绑时间
         */
        void onClick(boolean isVirtual, String mobile, int closeCallTime);
    }

    /**
     * 调用打电话方法
     */
    private void callUserPhone() {
        // Calling asks for the number with needRealMobile false and handles it in
        // getCallPhoneDialog.
        loadVirtualMobile(false, this::getCallPhoneDialog);
    }

    public void getCallPhoneDialog(boolean isVirtual, String mobile, int closeCallTime) {
        // An empty number stops the call flow without any message.
        if (ObjectUtil.checkNull(mobile)) {
            return;
        }
        //判断是否有SIM卡，再申请打电话权限
        if (StorageUtils.ishasSimCard(getApplicationContext())) {
            PermissionKit.init(this)
                    .permissions(Manifest.permission.CALL_PHONE)
                    .request((all, grantedList, deniedList) -> {
                        if (all) {
                            if (isVirtual) {
                                // The permission result arrives later, so the dialog is shown only
                                // if the activity is still alive.
                                if (!CarAndCustomerInfoActivity.this.isFinishing() && !CarAndCustomerInfoActivity.this.isDestroyed()) {
                                    // A virtual number gets the virtual phone dialog, with its
                                    // duration passed as a string.
                                    BaseDialog dialog = VirtualPhoneDialog.newInstance(CarAndCustomerInfoActivity.this, "arrivalRecord", mobile, String.valueOf(closeCallTime), false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            } else {
                                // A real number that FormatUtils treats as a Hong Kong or Macau
                                // number also gets the virtual phone dialog, with "0" and true;
                                // other real numbers go to a plain confirm dialog.
                                if (FormatUtils.isHKOrMCPhone(mobile)) {
                                    if (!CarAndCustomerInfoActivity.this.isFinishing() && !CarAndCustomerInfoActivity.this.isDestroyed()) {
                                        BaseDialog dialog = VirtualPhoneDialog.newInstance(CarAndCustomerInfoActivity.this, "arrivalRecord", mobile, "0", true);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                } else {
                                    showCallConfirmDialog(mobile);
                                }
                            }
                        } else {
                            showToast("申请打电话权限失败");
                        }
                    });
        } else {
            showToast("当前手机无SIM卡，不能拨打电话！");
        }
    }

    /**
     * 复制手机号
     */
    private void copyPhoneNumber(boolean isVirtual, String mobile, int closeCallTime) {
        // Ignores whether the number is virtual and its duration; only the number is copied.
        copyText(mobile, "手机号码已复制");
    }

    private void dialCall(String mobile, BaseDialog oldDialog) {
        // Starts the call and then closes the confirm dialog.
        UiHelper.doCall(CarAndCustomerInfoActivity.this, mobile);
        oldDialog.dismissAllowingStateLoss();
    }

    /**
     * Static because it needs nothing from the activity.
     */
    private static void dismissDialog(BaseDialog oldDialog) {
        oldDialog.dismissAllowingStateLoss();
    }

    private void showCallConfirmDialog(String mobile) {
        // Nothing is shown once the activity is finishing or destroyed, since this can run after
        // the asynchronous permission result.
        if (!isFinishing() && !isDestroyed()) {
            // The number is the message, "呼叫" dials it through dialCall and "取消" only closes the
            // dialog.
            THDialogHelper.showTHDialog(CarAndCustomerInfoActivity.this, "", mobile, false, "呼叫", (BaseDialog oldDialog) -> dialCall(mobile, oldDialog),
                    "取消", (BaseDialog oldDialog) -> dismissDialog(oldDialog));
        }
    }

}
