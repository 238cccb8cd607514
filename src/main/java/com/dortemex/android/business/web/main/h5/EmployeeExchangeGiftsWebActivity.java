/*
 * Shows one brand's gift page in a web view, with a floating button that opens a dialog for
 * exchanging the tech's points for that brand's coupons. createView first reads the brand, coupon
 * list, coupon count, point balance and user id from the intent extras, then builds the title bar,
 * web view, coupon adapter and button. Tapping a coupon asks for confirmation. Confirming either
 * exchanges at once or first resolves tuhuUserId, creating that user if the lookup finds none. A
 * successful exchange reloads the coupon count, then the point balance, which update the open
 * dialog, and reloads the page; couponCount, skillPoint, tuhuUserId and selectedCoupon carry state
 * between these asynchronous callbacks.
 */
package com.dortemex.android.business.web.main.h5;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.web.adapter.ShopBrandIntegralCouponAdapter;
import com.dortemex.android.business.web.common.model.BrandIntegralCoupon;
import com.dortemex.android.business.web.common.model.IntegralBrand;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.business.web.view.CouponExchangeDialog;
import com.dortemex.android.business.web.view.ExchangeCouponButton;
import com.dortemex.android.business.web.view.RuleDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 员工礼品兑换
 *
 */
@Route(path = "/h5/EmployeeExchangeGifts")
public class EmployeeExchangeGiftsWebActivity extends BaseH5Activity {
    /**
     * Parsed from the "brand" extra and left null when that extra is absent or empty; the title
     * bar, the confirmation text and the count and balance requests all read it without a null
     * check, so the screen expects the extra.
     */
    private IntegralBrand brand;
    private ShopBrandIntegralCouponAdapter couponAdapter;
    /**
     * Starts as an empty list so the adapter always gets a list; a "CouponTypeList" extra replaces
     * it outright, and since initListener runs after initIntentData the adapter holds whichever
     * list was set then.
     */
    private List<BrandIntegralCoupon> coupons = new ArrayList<>();
    /**
     * Begins as the "CouponCount" extra and is later overwritten by loadUserPromotionCount, with 0
     * when that request fails.
     */
    private int couponCount;
    /**
     * Held as text and passed to the dialog unchanged: "0" by default, the server's "balance"
     * value after a successful load, or "--" when the load fails.
     */
    private String skillPoint;
    /**
     * Kept only across the asynchronous user lookup, so that a lookup which finds a user knows
     * which coupon to exchange.
     */
    private BrandIntegralCoupon selectedCoupon;
    private ExchangeCouponButton couponButton;
    private CouponExchangeDialog couponDialog;
    private RuleDialog ruleDialog;
    /**
     * An empty value means the user has not been resolved yet; once a lookup stores a non-empty
     * id, later confirmations skip the lookup.
     */
    private String tuhuUserId = "";

    /**
     * May be null, so each request adds the mobile, user name, shop or tech fields only when the
     * service is present and otherwise sends without them.
     */
    private final IBusinessWebService businessWebService = THServiceManager.get(IBusinessWebService.class);


    /**
     * Reads nothing when the intent has no extras, leaving brand null, coupons empty, couponCount
     * 0, skillPoint null and tuhuUserId empty.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String brandInfo = bundle.getString("brand");
            if (ObjectUtil.checkNotNull(brandInfo)) {
                brand = JSON.parseObject(brandInfo, IntegralBrand.class);
            }

            // Sets the page address the web view loads; it is an empty string when no brand was
            // parsed.
            h5Url = brand != null ? brand.getBrandActivityURL() : "";

            couponCount = getIntent().getExtras().getInt("CouponCount", 0);
            skillPoint = getIntent().getExtras().getString("skillPoint", "0");
            tuhuUserId = getIntent().getExtras().getString("TuhuUserId", "");

            String couponsStr = bundle.getString("CouponTypeList");
            if (ObjectUtil.checkNotNull(couponsStr)) {
                coupons = JSON.parseArray(couponsStr, BrandIntegralCoupon.class);
            }
        }


    }

    private void initListener() {
        // Each coupon tap in the list goes to a confirmation dialog first, never straight to an
        // exchange.
        couponAdapter = new ShopBrandIntegralCouponAdapter(coupons, true, coupon -> {
            showExchangeDialog(coupon);
        });
    }


    private void showExchangeDialog(BrandIntegralCoupon coupon) {
        // Builds the confirmation from the coupon's rule name and the brand's short name. Only the
        // positive button has a listener, so cancelling just closes the dialog.
        showMsgDialog("确定要兑换1张" + coupon.getRuleName() + "优惠券吗？", "该优惠券仅适用于" + brand.getBrandSimpleName() + "礼品消费", "确定", "取消",
                (dialog, which) -> onExchangeConfirmed(coupon, dialog, which), null);
    }


    private void initTitleBar() {
        View status_bar = findViewById(R.id.status_bar);
        ImageView back = findViewById(R.id.back);
        TextView tv_back_text = findViewById(R.id.tv_back_text);
        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView ivRefresh = findViewById(R.id.iv_refresh);


        // The back arrow uses backAndFinishActivity, while the underlined text beside it closes
        // through finishTransparent.
        back.setOnClickListener(v -> {
            backAndFinishActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvTitle.setText(brand.getBrandSimpleName() + "礼品专区");
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing is
        // switched back on in the next line.
        tv_back_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_back_text.getPaint().setAntiAlias(true);
        tv_back_text.setOnClickListener(v -> onCloseClick(v));

        ivRefresh.setOnClickListener(v -> onRefreshClick(v));

        // Colours the status bar view white to match the title bar.
        setTitleBarColor(status_bar, R.color.th_color_white);
    }

    private void initView() {
        FrameLayout fl_container = (FrameLayout) findViewById(R.id.fl_container);
        // The web view is created in code and added to fill the container; createView relies on
        // this field being set before it changes the user agent.
        mWebView = new LanHuBridgeWebView(this);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fl_container.addView(mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    public void createView() {
        autoLoad = true;
        isNeedBar = false;

        // Order matters: the intent data must come first because the title bar reads brand and the
        // adapter reads coupons, and initView must run before the user agent is changed on
        // mWebView.
        initIntentData();
        initTitleBar();
        initView();
        initListener();

        // The floating button's only action is to open the coupon exchange dialog.
        couponButton = new ExchangeCouponButton(this, () -> {
            showCouponDialog();
        });
        couponButton.show();

        // 替换 UA 中的客户端标识
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString().replace("tuhuAndroid", "tuhuShopAndroid"));
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRefreshClick(View view) {
        // Reloads only the page; the coupon count and point balance in the dialog are not
        // refreshed here.
        mWebView.reload();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCouponDialogClick(View view) {
        // Other clicks in the dialog only reach the tracking call.
        int viewId = view.getId();
        if (viewId == R.id.iv_close_dialog) {
            couponDialog.dismiss();
        } else if (viewId == R.id.ll_can_use_coupon) {
            // Passes the brand to the coupon list screen as JSON under "brandInfo"; the exchange
            // dialog stays open behind it.
            Bundle bundle = new Bundle();
            bundle.putString("brandInfo", JSON.toJSONString(brand));
            RouterHelper.goActivityByRouterWithBundle("/businessEmployee/EmployeeCouponsList", bundle);
            openTransparent();
        } else if (viewId == R.id.tv_operate_desc) {
            loadCouponInstruction();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRuleDialogClick(View view) {
        if (view.getId() == R.id.iv_close_dialog) {
            ruleDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onExchangeConfirmed(BrandIntegralCoupon coupon, DialogInterface dialog, int which) {
        // Without a known user id the coupon is remembered and the lookup runs first; the exchange
        // then happens in the lookup's callback.
        if (TextUtils.isEmpty(tuhuUserId)) {
            selectedCoupon = coupon;
            checkTuhuUserExist();
        } else {
            exchangeCoupon(coupon);
        }
        // Tracking receives the dialog and the pressed button after the exchange request has been
        // started.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * First step of the refresh chain: success and failure both continue to loadPointBalance, so
     * the dialog is updated with both numbers. A response that is not an integer ends in the
     * catch, which leaves couponCount as it was and does not load the balance.
     */
    private void loadUserPromotionCount() {
        Map<String, String> params = new HashMap<>(2);
        if (businessWebService != null) {
            params.put("mobile", businessWebService.getMobile());
        }
        // The brand id is sent as text, for example 12 becomes "12".
        params.put("brandId", "" + brand.getBrandID());

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_user_promotion_count))
                .params(params)
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        try {
                            // A response of "3" sets the count to 3 before the balance is
                            // requested.
                            couponCount = Integer.parseInt(response);
                            loadPointBalance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(int errCode, String errorMsg, String s) {
                        couponCount = 0;
                        loadPointBalance();
                    }
                }).build().postBody();
    }

    /**
     * Registers the user with the signed-in user name and mobile and gender "0", then looks the
     * user up again so the new id is stored; the loading dialog cannot be cancelled meanwhile.
     */
    private void createTuhuUser() {
        Map<String, String> params = new HashMap<>(3);
        if (businessWebService != null) {
            params.put("userName", businessWebService.getUserName());
            params.put("cellphone", businessWebService.getMobile());
        }
        params.put("gender", "0");
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.add_tuhu_user))
                .params(params)
                .loading(true)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        checkTuhuUserExist();
                    }

                    @Override
                    public void failed(int errCode, String errorMsg, String s) {
                        showToast(errorMsg);
                    }
                }).build().postBody();
    }

    /**
     * Looks the user up by mobile number. A non-empty id leads straight to exchanging
     * selectedCoupon; an empty id, or error code 10006, leads to createTuhuUser; any other error
     * only shows its message.
     */
    private void checkTuhuUserExist() {
        Map<String, String> params = new HashMap<>(1);
        if (businessWebService != null) {
            params.put("phoneNo", businessWebService.getMobile());
        }
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.is_tuhu_user_exist))
                .params(params)
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        // Stored even when empty, so an empty reply keeps later confirmations on
                        // the lookup path.
                        tuhuUserId = response;
                        if (!TextUtils.isEmpty(tuhuUserId)) {
                            exchangeCoupon(selectedCoupon);

                        } else {
                            createTuhuUser();
                        }
                    }

                    @Override
                    public void failed(int errCode, String errorMsg, String s) {
                        if (errCode == 10006) {
                            createTuhuUser();
                        } else {
                            showToast(errorMsg);
                        }
                    }
                }).build().postBody();
    }


    /**
     * Requests the brand point balance owned by the current tech, with ownType "Tech" and ownerId
     * taken from the tech id.
     */
    private void loadPointBalance(){
        Map<String, String> params = new HashMap<>(3);
        params.put("brandId", String.valueOf(brand.getBrandID()));
        params.put("ownType", "Tech");
        if (businessWebService != null) {
            params.put("ownerId", String.valueOf(businessWebService.getTechId()));
        }

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_point_balance_and_skill_info))
                .params(params)
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // org.json's optString gives an empty string when "balance" is
                            // missing, and the dialog then shows that empty text.
                            skillPoint = jsonObject.optString("balance");
                            updateCouponDialog(skillPoint,couponCount);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(int errorType, String errorMsg, String s) {
                        showToast(errorMsg);
                        // Marks the balance as unknown while still passing the current coupon
                        // count to the dialog.
                        skillPoint = "--";
                        updateCouponDialog(skillPoint,couponCount);
                    }
                })
                .build().postBody();
    }

    /**
     * Spends coupon.getPoint() points for one coupon of the given template. The channel joins shop
     * id and cached channel id with a dash, for example shop "88" and channel 5 give "88-5".
     */
    private void exchangeCoupon(BrandIntegralCoupon coupon) {
        Map<String, String> params = new HashMap<>(9);
        if (businessWebService != null) {
            params.put("shopId", businessWebService.getShopId());
            params.put("ownerId", String.valueOf(businessWebService.getTechId()));
            params.put("channel", businessWebService.getShopId() + "-" + AppConfig.cachedChannelId);
            params.put("createdBy", businessWebService.getUserName());
        }
        params.put("brandId", String.valueOf(coupon.getBrandID()));
        params.put("ownType", "Tech");
        params.put("tuhuUserID", tuhuUserId);
        params.put("ticketTemplateId", coupon.getTicketTemplateID());
        params.put("pay", String.valueOf(coupon.getPoint()));

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.point_consumption))
                .params(params)
                .loading(true)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        showToast("兑换成功");
                        // The refresh is delayed 600 ms after the success toast.
                        postDelayed(() -> refreshAfterExchange(), 600);
                    }

                    @Override
                    public void failed(int errCode, String errorMsg, String s) {
                        showToast(errorMsg);
                    }
                }).build().postBody();
    }

    /**
     * Reloads the count, which in turn loads the balance, and reloads the page that lists the
     * gifts.
     */
    private void refreshAfterExchange() {
        loadUserPromotionCount();
        mWebView.reload();
    }

    /**
     * Sends no parameters and shows the returned title and message in the rule dialog.
     */
    private void loadCouponInstruction() {
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_coupon_instruction))
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String title = jsonObject.optString("title");
                            String message = jsonObject.optString("message");
                            showRuleDialog(title, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(int errCode, String errorMsg, String s) {
                        showToast(errorMsg);
                    }
                }).build().postBody();
    }

    ////////////////////////////币券兑换弹窗start///////////////////////////

    /**
     * 创建兑换弹窗
     */

    private void showCouponDialog() {
        // The dialog is built once, on the first open, and reused afterwards with the same
        // adapter; a tap outside it does not close it.
        if (couponDialog == null) {
            couponDialog = new CouponExchangeDialog(this, view -> onCouponDialogClick(view), couponAdapter);
            couponDialog.setCanceledOnTouchOutside(false);
        }
        couponDialog.show();
        // Shows the values held in the fields when the dialog opens; later refreshes reach it
        // through updateCouponDialog.
        couponDialog.setData(skillPoint, couponCount);
    }

    /**
     * 更新兑换弹窗
     */
    private void updateCouponDialog(String currentBrandIngegral, int couponCount) {
        // Does nothing before the dialog has been opened once; the fields still keep the new
        // values for the next open.
        if (couponDialog != null) {
            couponDialog.setData(currentBrandIngegral, couponCount);
        }
    }


    /**
     * 显示规则说明弹窗
     */
    private void showRuleDialog(String title, String message) {
        // Built once and reused; a second instruction load replaces the text, and show is skipped
        // when the dialog is already visible.
        if (ruleDialog == null) {
            ruleDialog = new RuleDialog(this, view -> onRuleDialogClick(view));
        }
        ruleDialog.setRule(title, message);
        if (!ruleDialog.isShowing()) {
            ruleDialog.show();
        }
    }

    ////////////////////////////币券兑换弹窗end///////////////////////////

    @Override
    public int getLayoutId() {
        // Layout holding the status bar, title bar controls, web view container and progress bar
        // used above.
        return R.layout.activity_exchange_gifts_h5;
    }

    ////////////////////////////生命周期//////////////////////////////

    @Override
    protected void onDestroy() {
        // Releases the floating button before the base class tears the activity down.
        if (couponButton != null) {
            couponButton.destory();
        }
        super.onDestroy();
    }
}
