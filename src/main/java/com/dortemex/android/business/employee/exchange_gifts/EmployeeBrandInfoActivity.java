/*
 * Shows one brand's points-program page for an employee, driven by the brand object passed in the
 * launching intent, which sets the title, banner, task and certificate areas and a coupon list
 * that does not scroll by itself. onCreate wires the views and then fires several independent
 * network requests, and each callback fills its own views or fields when it returns. onResume
 * re-fetches the coupon count and point balance each time the page comes back. Fields such as
 * registered, skillPoint, skill, couponCount and platformUserId are written by those callbacks and
 * read later by click handlers, so their values depend on which responses have already arrived.
 * Rule, task and coupon-instruction texts all share one reused dialog, and joining the activity
 * asks for confirmation, posts a registration and then reloads the registration settings.
 */
package com.dortemex.android.business.employee.exchange_gifts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.BusinessEmployeeApi;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.brandintegral.ShopBrandIntegralDetailActivity;
import com.dortemex.android.business.employee.brandintegral.ShopBrandIntegralRankingActivity;
import com.dortemex.android.business.employee.exchange_gifts.adapter.ShopBrandIntegralCouponAdapter;
import com.dortemex.android.business.employee.exchange_gifts.model.BrandIntegralCoupon;
import com.dortemex.android.business.employee.exchange_gifts.model.IntegralBrand;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import app.ui2.RuleDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import logging.Logger2;

public class EmployeeBrandInfoActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    /**
     * Read from the "brandInfo" extra in onCreate; nearly every request and navigation uses its id
     * or status, so it must be set before initTitleBar and initView run.
     */
    private IntegralBrand integralBrand;
    /**
     * Created on the first rule request and reused afterwards for every title and message.
     */
    private RuleDialog ruleDialog;
    private TextView joinActivityButton, platformCertText, brandCertText,
            brandPointText, brandTitleText, couponNumText, noTypeText, noticeText;
    private LinearLayout monthLayout, quarterLayout, yearLayout,
            platformCertLayout, brandCertLayout, taskTitleLayout;
    private ImageView platformCertImage, brandCertImage;
    private RecyclerView couponsRecyclerView;
    private ShopBrandIntegralCouponAdapter couponAdapter;
    /**
     * Written only by a successful coupon-count response, so it stays 0 until one arrives;
     * forwarded when a coupon is tapped.
     */
    private int couponCount;
    /**
     * skillPoint holds the "balance" string and skill holds the "skill" string from the
     * point-balance response; both are null until that response succeeds.
     */
    private String skillPoint, skill;
    /**
     * Set from the registration lookup or by a successful submission; while it is false, the join
     * button opens the confirm dialog.
     */
    private boolean registered = false;
    /**
     * Backing list shared with the coupon adapter; coupon loads append to it, and a coupon tap
     * serializes it to JSON.
     */
    private ArrayList<BrandIntegralCoupon> couponList = new ArrayList<>();
    /**
     * Holds the platform user id once the account lookup returns one; forwarded as an extra on
     * coupon tap.
     */
    private String platformUserId = "";
    /**
     * Looked up from the service manager in onCreate; every use checks it for null, and without it
     * requests go out without their user, owner, shop or mobile fields.
     */
    IBusinessEmployeeService businessEmployeeService;

    /**
     * Swaps in the new title and message first and only calls show when the dialog is hidden, so a
     * second rule request while it is open just replaces the text.
     */
    private void showRuleDialog(String title, String msg) {
        if (ruleDialog == null) {
            ruleDialog = new RuleDialog(this, this::onRuleDialogClose);
        }
        ruleDialog.setRule(title, msg);
        if (!ruleDialog.isShowing()) {
            ruleDialog.show();
        }
    }

    //规则弹窗关闭事件
    void onRuleDialogClose(View view) {
        // The dialog routes clicks on its views here; only the close icon dismisses it and other
        // ids are ignored.
        if (view.getId() == R.id.iv_close_dialog) {
            ruleDialog.dismiss();
        }
    }

    private void initListener() {
        // Must run after initView, because the adapter is created there and would still be null
        // before it.
        couponAdapter.setOnItemClickListener(this::onCouponItemClick);
    }

    private void initTitleBar() {
        View titleViewRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleViewRef);
        // The title comes from the brand's short name, which is why integralBrand must already be
        // set.
        titleBarViews.titleView.setText(integralBrand.getBrandSimpleName());
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // The on-screen back button leaves through finishTransparent, the same call the hardware
        // back key makes in onKeyDown.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Looks up the views, registers this activity as click listener for the clickable ones, and
     * sets up the coupon list; the brand's image URL and status decide what is shown at first.
     */
    private void initView() {
        ImageView activityBanner = findViewById(R.id.iv_activity_banner_id);
        joinActivityButton = findViewById(R.id.tv_join_activity);
        joinActivityButton.setOnClickListener(this);
        platformCertText = findViewById(R.id.tv_tuhu_certificate);
        brandCertText = findViewById(R.id.tv_brand_certificate);
        LinearLayout brandPointLayout = findViewById(R.id.ll_brand_point);
        brandPointLayout.setOnClickListener(this);
        LinearLayout brandTitleLayout = findViewById(R.id.ll_brand_title);
        brandTitleLayout.setOnClickListener(this);
        brandPointText = findViewById(R.id.tv_brand_point);
        brandTitleText = findViewById(R.id.tv_brand_title);
        couponNumText = findViewById(R.id.tv_coupon_num);
        couponNumText.setOnClickListener(this);
        couponsRecyclerView = findViewById(R.id.rv_coupons_list);
        monthLayout = findViewById(R.id.ll_brand_of_month);
        monthLayout.setOnClickListener(this);
        quarterLayout = findViewById(R.id.ll_brand_of_quarter);
        quarterLayout.setOnClickListener(this);
        yearLayout = findViewById(R.id.ll_brand_of_year);
        yearLayout.setOnClickListener(this);
        TextView operateIntroText = findViewById(R.id.tv_operate_intro);
        operateIntroText.setOnClickListener(this);
        TextView earnRuleText = findViewById(R.id.tv_rule_desc);
        earnRuleText.setOnClickListener(this);
        TextView couponInstructionText = findViewById(R.id.tv_coupon_rule);
        couponInstructionText.setOnClickListener(this);
        platformCertLayout = findViewById(R.id.ll_tuhu_cer);
        platformCertImage = findViewById(R.id.iv_tuhu_cer);
        brandCertLayout = findViewById(R.id.ll_brand_cer);
        brandCertImage = findViewById(R.id.iv_brand_cer);
        noTypeText = findViewById(R.id.tv_no_type);
        taskTitleLayout = findViewById(R.id.ll_task_title);
        LinearLayout bannerAreaLayout = findViewById(R.id.ll_banner_area);
        noticeText = findViewById(R.id.tv_notice_text);

        // The banner is loaded and made clickable only when the brand has an advert image URL;
        // otherwise it keeps no click handler.
        if (!TextUtils.isEmpty(integralBrand.getBrandAdvertImgUrl())) {
            Logger2.e(integralBrand.getBrandAdvertImgUrl());
            ImageLoaderUtils.INSTANCE.displayBanner(activityBanner, integralBrand.getBrandAdvertImgUrl());
            activityBanner.setOnClickListener(this::onBannerClick);
        }
        // "Enable" shows the task and certificate areas, "Consumable" hides them
        switch (integralBrand.getStatus()) {
            // Any status other than these two leaves the four areas as the layout inflated them;
            // for "Enable" loadRegistrationSettings may later change the task title and both
            // certificate rows again, but not the banner area.
            case "Enable":
                taskTitleLayout.setVisibility(View.VISIBLE);
                platformCertLayout.setVisibility(View.VISIBLE);
                brandCertLayout.setVisibility(View.VISIBLE);
                bannerAreaLayout.setVisibility(View.VISIBLE);
                break;
            case "Consumable":
                taskTitleLayout.setVisibility(View.GONE);
                platformCertLayout.setVisibility(View.GONE);
                brandCertLayout.setVisibility(View.GONE);
                bannerAreaLayout.setVisibility(View.GONE);
                break;
        }
        // the coupon list does not scroll vertically by itself
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        couponsRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts on the still-empty shared list, so later appends and setNewData work
        // on that same list instance.
        couponAdapter = new ShopBrandIntegralCouponAdapter(couponList, false);
        couponsRecyclerView.setAdapter(couponAdapter);
    }

    /**
     * Fetches the brand's coupon types for owner type "Tech" with a cancellable loading indicator;
     * success appends the parsed coupons and switches between the list and the empty-state text,
     * and failure shows the response text as a toast.
     */
    private void loadCoupons() {

        JSONObject param = new JSONObject();
        param.put("ownType", "Tech");
        param.put("brandId", "" + integralBrand.getBrandID());

        BusinessEmployeeApi.getInstance().getAllCoupons(this, true, true, "Tech", "" + integralBrand.getBrandID(), new IDispatchTwoResultCallback<Boolean, String>() {
            @Override
            public void callback(Boolean success, String response) {
                if (success) {
                    // The response is a JSON array of coupons; a null parse result adds nothing,
                    // so if the list was already empty the empty-state text is shown.
                    List<BrandIntegralCoupon> coupons = JSON.parseArray(response, BrandIntegralCoupon.class);
                    if (coupons != null) {
                        couponList.addAll(coupons);
                    }
                    if (couponList.isEmpty()) {
                        noTypeText.setVisibility(View.VISIBLE);
                        couponsRecyclerView.setVisibility(View.GONE);
                    } else {
                        // Gives the adapter the same list it already holds so it redraws with the
                        // appended items.
                        couponAdapter.setNewData(couponList);
                        noTypeText.setVisibility(View.GONE);
                        couponsRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(response);
                }
            }
        });

    }

    /**
     * Posts the user and brand ids to the certification-status endpoint and sets the platform and
     * brand certificate rows from the two boolean flags in the response.
     */
    private void loadCertificationStatus() {

        JSONObject param = new JSONObject();
        if (businessEmployeeService != null) {
            param.put("userId", Integer.valueOf(businessEmployeeService.getTechId()));
        }
        param.put("brandId", Integer.valueOf(integralBrand.getBrandID()));

        THHttpPlatFormRequest
                .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_point_certification_status))
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String msg, String request) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String response) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            // optBoolean yields false for a missing or non-boolean key, so an
                            // incomplete response shows both rows as pending.
                            if (jsonObject.optBoolean("tuhu")) {
                                platformCertText.setText("已完成");
                                platformCertImage.setVisibility(View.INVISIBLE);
                            } else {
                                platformCertText.setText("待完成");
                                platformCertImage.setVisibility(View.VISIBLE);
                                // Only pending rows get a click handler, which shows the must-do
                                // task text; completed rows keep whatever listener they had, and
                                // at first they have none.
                                platformCertLayout.setOnClickListener((v) -> {
                                    loadOperateIntro();
                                });
                            }
                            if (jsonObject.optBoolean("brand")) {
                                brandCertText.setText("已完成");
                                brandCertImage.setVisibility(View.INVISIBLE);
                            } else {
                                brandCertText.setText("待完成");
                                brandCertImage.setVisibility(View.VISIBLE);
                                brandCertLayout.setOnClickListener((v) -> {
                                    loadOperateIntro();
                                });
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object is only logged, leaving both rows
                            // as the layout shows them.
                            e.printStackTrace();
                        }
                    }
                }).build()
                .postBody(param);

    }

    /**
     * Requests the count of usable coupons for this brand, keyed by the employee's mobile number
     * (empty without the service); the result goes to onCouponsCountLoaded.
     */
    private void loadCouponsCount() {

        String userName = "";
        if (businessEmployeeService != null) {
            userName = businessEmployeeService.getMobile();
        }

        BusinessEmployeeApi.getInstance().getCouponsCount(this, true, true,
                String.valueOf(integralBrand.getBrandID()),
                userName,
                this::onCouponsCountLoaded);
    }

    /**
     * Posts the brand id and shows the returned title and message in the shared rule dialog; a
     * missing key yields an empty string from optString, so the dialog may show blank text.
     */
    private void loadEarnPointsRule() {

        JSONObject paramJson = new JSONObject();
        paramJson.put("brandId", Integer.valueOf(integralBrand.getBrandID()));

        THHttpPlatFormRequest
                .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_earn_points_rule))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(String response) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            final String title = jsonObject.optString("title");
                            final String message = jsonObject.optString("message");
                            showRuleDialog(title, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build()
                .postBody(paramJson);
    }

    /**
     * Posts the brand and owner ids and stores the boolean answer in registered; this request sets
     * no loading option and changes no views.
     */
    private void loadBrandRegistration() {

        JSONObject paramJson = new JSONObject();
        paramJson.put("brandId", Integer.valueOf(integralBrand.getBrandID()));
        if (businessEmployeeService != null) {
            paramJson.put("ownerId", Integer.valueOf(businessEmployeeService.getTechId()));
        }

        THHttpPlatFormRequest
                .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_brand_registration_info))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(Boolean aBoolean) {
                        registered = aBoolean;
                    }
                })
                .build()
                .postBody(paramJson);

    }

    /**
     * Posts the shop id to the must-do task endpoint and shows the returned text in the rule
     * dialog; both the intro link and the pending certificate rows call it.
     */
    private void loadOperateIntro() {

        JSONObject paramJson = new JSONObject();
        if (businessEmployeeService != null) {
            paramJson.put("shopId", businessEmployeeService.getShopId());
        }

        THHttpPlatFormRequest
                .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_must_task))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(String response) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            final String title = jsonObject.optString("title");
                            final String message = jsonObject.optString("message");
                            showRuleDialog(title, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build()
                .postBody(paramJson);
    }

    /**
     * Skipped when no brand is set; the technician id is appended to an empty string, so it is
     * sent as text and stays empty when the service is missing.
     */
    private void loadPointBalance() {

        if (integralBrand != null) {

            int brandId = integralBrand.getBrandID();
            String technicianId = "";
            if (businessEmployeeService != null) {
                technicianId += businessEmployeeService.getTechId();
            }
            BusinessEmployeeApi.getInstance().getPointBalanceAndSkillInfo(this,
                    true,
                    true,
                    String.valueOf(brandId),
                    "Tech",
                    technicianId,
                    this::onPointBalanceLoaded);
        }
    }

    /**
     * Posts the brand id and owner type and reveals only the ranking layouts named in the
     * response; it never hides any, so unnamed cycles keep the visibility the layout file gives
     * them.
     */
    private void loadPointRankingCycles() {
        JSONObject paramJson = new JSONObject();
        paramJson.put("brandId", Integer.valueOf(integralBrand.getBrandID()));
        paramJson.put("ownType", "Tech");

        THHttpPlatFormRequest
                .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_point_rankings_cycle))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(String response) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            // pointCycle holds a JSON array of names inside the response object
                            // and is parsed a second time with fastjson; a null result returns
                            // early with nothing revealed.
                            final List<String> cycles = JSON.parseArray(jsonObject.optString("pointCycle"), String.class);
                            if (cycles == null) {
                                return;
                            }
                            for (String cycle : cycles) {
                                // Names other than the three cases fall through, so a response
                                // like ["Month","Week"] reveals only the month layout.
                                switch (cycle) {
                                    case "Month":
                                        monthLayout.setVisibility(View.VISIBLE);
                                        break;
                                    case "Quarter":
                                        quarterLayout.setVisibility(View.VISIBLE);
                                        break;
                                    case "Year":
                                        yearLayout.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build()
                .postBody(paramJson);
    }

    /**
     * Runs only for brands whose status is "Enable"; it posts "brandID" through the params
     * expansion helper to another base URL, and a failed response does nothing at all.
     */
    private void loadRegistrationSettings() {
        if (integralBrand.getStatus().equals("Enable")) {
            JSONObject paramJson = new JSONObject();
            paramJson.put("brandID", Integer.valueOf(integralBrand.getBrandID()));
            THHttpPlatFormRequest
                    .builder(this, getApi(UrlConfig.getTCApiBaseUrl(), R.string.API_GetPointBrandWithTipsByBrandId))
                    .loading(true)
                    .loadingCanCancel(true)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String msg, String request) {}

                        @Override
                        public void success(String response) {
                            try {
                                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                                String tip = jsonObject.optString("pointTips");
                                String buttonText = jsonObject.optString("btnText");
                                // The literal text "null" is skipped like an empty value, since
                                // org.json's optString turns a JSON null into that string.
                                if (!TextUtils.isEmpty(tip) && !TextUtils.equals(tip, "null")) {
                                    noticeText.setVisibility(View.VISIBLE);
                                    noticeText.setText(tip);
                                }
                                // A non-empty btnText also replaces the text set after a
                                // successful submission, because submitRegistration calls this
                                // method again.
                                if (!TextUtils.isEmpty(buttonText) && !TextUtils.equals(buttonText, "null")) {
                                    joinActivityButton.setText(buttonText);
                                }
                                // The type is lower-cased first, so any capitalisation of the same
                                // word hits the same case; a missing key gives an empty string and
                                // the default case, leaving visibility unchanged.
                                switch (jsonObject.optString("registerationSettingType").toLowerCase()) {
                                    // This platform-only case shows the task title with just the
                                    // platform certificate row; the next case shows just the brand
                                    // row, "all" shows both, and "none" hides all three.
                                    case "tuhu":
                                        taskTitleLayout.setVisibility(View.VISIBLE);
                                        platformCertLayout.setVisibility(View.VISIBLE);
                                        brandCertLayout.setVisibility(View.GONE);
                                        break;
                                    case "brand":
                                        taskTitleLayout.setVisibility(View.VISIBLE);
                                        platformCertLayout.setVisibility(View.GONE);
                                        brandCertLayout.setVisibility(View.VISIBLE);
                                        break;
                                    case "all":
                                        taskTitleLayout.setVisibility(View.VISIBLE);
                                        platformCertLayout.setVisibility(View.VISIBLE);
                                        brandCertLayout.setVisibility(View.VISIBLE);
                                        break;
                                    case "none":
                                        taskTitleLayout.setVisibility(View.GONE);
                                        platformCertLayout.setVisibility(View.GONE);
                                        brandCertLayout.setVisibility(View.GONE);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).build()
                    .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(paramJson, true));
        }
    }

    /**
     * Looks up the platform account by the employee's mobile number and keeps the result in
     * platformUserId for the coupon exchange screen.
     */
    private void checkPlatformUserExist() {

        String userName = "";
        if (businessEmployeeService != null) {
            userName = businessEmployeeService.getMobile();
        }

        BusinessEmployeeApi.getInstance().isTuhuUserExist(this, true, true, userName, new IDispatchTwoResultCallback<Integer, String>() {
            @Override
            public void callback(Integer code, String response) {
                // Code 10000 carries the user id in response, and 10006 leaves the id empty. Any
                // other code treats response as a message and keeps the previous id.
                if (code == 10000) {
                    platformUserId = response;
                } else if (code == 10006) {
                    platformUserId = "";
                } else {
                    showToast(response);
                }
            }
        });
    }

    /**
     * Posts the brand and owner ids; on success it shows a toast, changes the join button text,
     * sets registered so further taps do nothing, and reloads the registration settings to refresh
     * tips and task areas.
     */
    private void submitRegistration() {
        JSONObject paramJson = new JSONObject();
        paramJson.put("brandId", Integer.valueOf(integralBrand.getBrandID()));
        if (businessEmployeeService != null) {
            paramJson.put("ownerId", Integer.valueOf(businessEmployeeService.getTechId()));
        }
        THHttpPlatFormRequest
                .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.add_point_brand_registration))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(String s) {
                        ToastUtil2.getInstance().showCommonToast(EmployeeBrandInfoActivity.this, "报名成功");
                        joinActivityButton.setText("已报名");
                        registered = true;
                        loadRegistrationSettings();
                    }
                })
                .build()
                .postBody(paramJson);
    }

    /**
     * Handles the point-balance response: the skill name is shown, with "--" when empty or the
     * text "null", and the balance is shown as is and kept in skillPoint while skill is kept for
     * the skill-level screen.
     */
    private void onPointBalanceLoaded(Boolean success, String response) {
        if (success) {
            try {
                org.json.JSONObject result = new org.json.JSONObject(response);
                String skillName = result.optString("skillName");
                if (TextUtils.isEmpty(skillName) || skillName.equals("null")) {
                    skillName = "--";
                }
                brandTitleText.setText(skillName);
                skillPoint = result.optString("balance");
                skill = result.optString("skill");
                brandPointText.setText(skillPoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(response);
        }
    }

    /**
     * Builds a bundle with the coupon count, the coupon list as JSON, the balance, the platform
     * user id and the brand as JSON, then opens the gift exchange web screen through the service;
     * without the service the tap does nothing.
     */
    private void onCouponItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("CouponCount", couponCount);
        if (ObjectUtil.checkNotNull(couponList)) {
            bundle.putSerializable("CouponTypeList", JSON.toJSONString(couponList));
        }
        bundle.putString("skillPoint", skillPoint);
        bundle.putString("TuhuUserId", platformUserId);
        if (ObjectUtil.checkNotNull(integralBrand)) {
            bundle.putString("brand", JSON.toJSONString(integralBrand));
        }
        if (businessEmployeeService != null) {
            businessEmployeeService.goEmployeeExchangeGiftsWebActivity(this, bundle);
        }
    }

    /**
     * On success the body is parsed as an integer, so a response of "5" sets couponCount to 5 and
     * puts 5 into the label; on failure the label shows zero while couponCount keeps its earlier
     * value.
     */
    private void onCouponsCountLoaded(Boolean success, String response) {
        if (success) {
            couponCount = Integer.parseInt(response);
            couponNumText.setText(String.format("可使用优惠券 %s 张", couponCount));
        } else {
            couponNumText.setText("可使用优惠券 0 张");
        }
    }

    //横幅点击事件
    void onBannerClick(View v) {
        // Passes the brand's banner action, URL and title unchanged; openBannerAction decides how
        // they are opened.
        openBannerAction(integralBrand.getBannerAction(), integralBrand.getBannerUrl(),
                integralBrand.getBannerTitle());
    }

    //参加活动提示框点击事件
    void onJoinConfirm(DialogInterface dialog, int which) {
        // Positive button of the join confirmation; the dialog and button index are not used.
        submitRegistration();
    }

    /**
     * Routes a banner by its type string, where an empty type counts as "1": case 1 opens an
     * in-app web page through the service, case 2 launches an activity in another installed app,
     * case 3 hands the URL to ACTION_VIEW, and other numbers do nothing.
     */
    protected void openBannerAction(String bannerType, String bannerUrl, String bannerTitle) {

        // With an empty URL only type "3" gets a fixed web address; every type gets the
        // invalid-address title, and other types go on with the empty URL.
        if (TextUtils.isEmpty(bannerUrl)) {
            if ("3".equals(bannerType)) {
                bannerUrl = "http://wx.carservice.example";
            }
            bannerTitle = "无效的地址";
        }

        switch (Integer.parseInt((TextUtils.isEmpty(bannerType) ? "1" : bannerType))) {
            case 1: {
                try {
                    if (businessEmployeeService != null) {
                        businessEmployeeService.goCommonH5Activity(this, bannerUrl, true, bannerTitle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2:
                try {
                    Intent intent = new Intent();
                    // The target is an explicit component in another package, started in a new
                    // task; if startActivity throws, for example because that app is missing, the
                    // same package's welcome activity is tried with the same URL.
                    intent.setClassName("cn.DorteMex.android",
                            "cn.DorteMex.Activity.AutomotiveProducts.AutomotiveProductsWebViewUI");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Url", bannerUrl);
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("cn.DorteMex.android", "cn.DorteMex.Activity.Welcome");
                        intent.putExtra("Url", bannerUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        e.printStackTrace();
                    } catch (Exception e1) {
                        // When both launches fail the user is told the app is missing, and the
                        // method calls itself once with type "3" and the fixed web address, which
                        // ends in the browser branch.
                        showToast("您还未安装示例车服车主版客户端");
                        openBannerAction("3", "http://wx.carservice.example", bannerTitle);
                    }
                }
                break;
            case 3: {
                try {
                    // The URL is trimmed before parsing; any failure to start a viewer is only
                    // logged.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri uri = Uri.parse(bannerUrl.trim());
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_brand_point) {
            Intent intent = new Intent(this, ShopBrandIntegralDetailActivity.class);
            intent.putExtra("brand", integralBrand);
            startActivity(intent);
            openTransparent();
        } else if (v.getId() == R.id.ll_brand_title) {
            Intent intent = new Intent(this, EmployeeSkillLevelActivity.class);
            intent.putExtra("brand", integralBrand);
            // The skill string, not the balance, is sent under the "skillPoint" key.
            intent.putExtra("skillPoint", skill);
            startActivity(intent);
            openTransparent();
        } else if (v.getId() == R.id.tv_operate_intro) {
            loadOperateIntro();
        } else if (v.getId() == R.id.tv_rule_desc) {
            loadEarnPointsRule();
        } else if (v.getId() == R.id.tv_coupon_rule) {
            loadCouponInstruction();
        } else if (v.getId() == R.id.ll_brand_of_year) {
            Intent intent = new Intent(this, ShopBrandIntegralRankingActivity.class);
            intent.putExtra("brand", integralBrand);
            // Each ranking layout opens the same ranking screen and differs only in this type
            // value: 12 here, 3 for quarter and 1 for month.
            intent.putExtra("type", 12); // 区分年 季 月积分排行榜
            startActivity(intent);
            openTransparent();
        } else if (v.getId() == R.id.ll_brand_of_quarter) {
            Intent intent = new Intent(this, ShopBrandIntegralRankingActivity.class);
            intent.putExtra("brand", integralBrand);
            intent.putExtra("type", 3); // 区分年 季 月积分排行榜
            startActivity(intent);
            openTransparent();
        } else if (v.getId() == R.id.ll_brand_of_month) {
            Intent intent = new Intent(this, ShopBrandIntegralRankingActivity.class);
            intent.putExtra("brand", integralBrand);
            intent.putExtra("type", 1); // 区分年 季 月积分排行榜
            startActivity(intent);
            openTransparent();
        } else if (v.getId() == R.id.tv_coupon_num) {
            Intent intent = new Intent(this, EmployeeCouponsListActivity.class);
            intent.putExtra("brandInfo", JSON.toJSONString(integralBrand));
            startActivity(intent);
            openTransparent();
        } else if (v.getId() == R.id.tv_join_activity) {
            // Once registered, taps on the join button do nothing.
            if (!registered) {
                String joinTip = "";
                // The tip stays empty when the task area is hidden; that visibility comes from
                // initView and loadRegistrationSettings, so the tip depends on whether the
                // settings response has arrived.
                if (taskTitleLayout.getVisibility() == View.GONE) {
                    //no need to complete task
                } else {
                    joinTip = "报名后注意先完成必玩任务哦";
                }
                showMsgDialog("确定要参加本活动吗？", joinTip,
                        "确定", "取消", this::onJoinConfirm, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_brand_info);
        businessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
        // The launching intent must carry the "brandInfo" extra, since the extras are read without
        // a null check.
        this.integralBrand = (IntegralBrand) getIntent().getExtras().get("brandInfo");
        initTitleBar();
        initView();
        initListener();
        // load certificate status
        loadCertificationStatus();
        // load coupons
        loadCoupons();
        //加载是不是已经报名该活动
        loadBrandRegistration();
        // load point ranking cycles
        loadPointRankingCycles();
        // check if the platform user exists
        checkPlatformUserExist();
        //加载活动状态控制
        loadRegistrationSettings();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the key-down of the back key triggers finishTransparent, and the event is still
        // passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Requests the coupon instruction text, without brand or user fields, and shows it in the
     * shared rule dialog; failure shows the response as a toast.
     */
    private void loadCouponInstruction() {
        BusinessEmployeeApi.getInstance().getCouponInstruction(this, true, true, new IDispatchTwoResultCallback<Boolean, String>() {
            @Override
            public void callback(Boolean success, String response) {
                if (success) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                        final String title = jsonObject.optString("title");
                        final String message = jsonObject.optString("message");
                        showRuleDialog(title, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(response);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again each time the page returns to the front, for example after
        // the detail or coupon screens close, so the balance and coupon count are re-fetched every
        // time.
        super.onResume();
        loadCouponsCount();
        loadPointBalance();
    }
}
