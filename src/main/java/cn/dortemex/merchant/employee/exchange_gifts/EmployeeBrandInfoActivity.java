/*
 * Shows one brand's points programme to an employee, driven by the IntegralBrand passed in the
 * launching intent under "brandInfo". onCreate binds the views, then sends POST requests for
 * certification status, coupon rules, registration state, ranking cycles, the user lookup and the
 * tips. onResume refreshes the coupon count and skill data. The responses fill views and the
 * fields registered, couponCount, pointBalance, skillId and tuhuUserId, which the click handlers
 * later pass as intent extras to other screens. Rule texts from three endpoints share one reused
 * RuleDialog, and joining goes through a confirm dialog before registerBrand.
 */
package cn.dortemex.merchant.employee.exchange_gifts;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.dialog.RuleDialog;
import cn.dortemex.merchant.main.h5.CommonH5Activity;
import cn.dortemex.merchant.shop.brandintegral.BrandIntegralCoupon;
import cn.dortemex.merchant.shop.brandintegral.IntegralBrand;
import cn.dortemex.merchant.shop.brandintegral.ShopBrandIntegralCouponAdapter;
import cn.dortemex.merchant.shop.brandintegral.ShopBrandIntegralDetailActivity;
import cn.dortemex.merchant.shop.brandintegral.ShopBrandIntegralRankingActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.business.base.model.H5Config;

import java.util.ArrayList;
import java.util.List;

public class EmployeeBrandInfoActivity extends BaseV2Activity implements View.OnClickListener {
    /**
     * Set once in onCreate from the intent and never null-checked afterwards; every request body
     * and every outgoing intent reads from it.
     */
    private IntegralBrand brand;
    private RecyclerView couponsRecyclerView;
    private ShopBrandIntegralCouponAdapter couponAdapter;
    /**
     * Holds the last value parsed in loadCouponCount and is forwarded as "CouponCount"; it stays 0
     * until a success response arrives.
     */
    private int couponCount;
    /**
     * Shared with couponAdapter, which receives this same list in initViews, and passed whole as
     * the "CouponTypeList" extra; loadCouponRules only appends to it.
     */
    private ArrayList<BrandIntegralCoupon> couponTypeList = new ArrayList<>();
    private TextView couponNumText, noTypeText, tuhuCertificateText, brandCertificateText, noticeText, brandTitleText, brandPointText, joinButton;
    /**
     * Only tuhuUserId is initialised here; pointBalance and skillId stay null until loadSkillInfo
     * succeeds, so a click before then forwards null extras.
     */
    private String pointBalance, skillId, tuhuUserId = "";
    private LinearLayout brandOfMonthLayout, brandOfQuarterLayout, brandOfYearLayout, brandCertLayout, taskTitleLayout, tuhuCertLayout;
    /**
     * Decides whether tapping the join button opens the confirm dialog; set by
     * loadRegistrationInfo and by a successful registerBrand.
     */
    private boolean registered;
    private ImageView tuhuCertImage, brandCertImage;
    /**
     * Created lazily by showRuleDialog and reused for every rule text, so at most one rule dialog
     * exists per activity.
     */
    private RuleDialog ruleDialog;

    /**
     * The order matters: brand must be read before initTitleBar and initViews use it, initViews
     * must create couponAdapter before bindAdapterListeners, and the views must be bound before
     * any request callback writes to them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registered = false;
        setContentView(R.layout.activity_employee_brand_info);
        // Requires the intent to carry extras with an IntegralBrand under "brandInfo"; if
        // getExtras() returns null, this line throws and the screen never opens.
        brand = (IntegralBrand) getIntent().getExtras().get("brandInfo");
        initTitleBar();
        initViews();
        bindAdapterListeners();
        loadCertificationStatus();
        loadCouponRules();
        loadRegistrationInfo();
        loadPointCycles();
        checkTuhuUser();
        checkGuideIfNeeded();
    }

    /**
     * Runs only for brands whose status is "Enable"; it is called from onCreate and again after a
     * successful registration, so server tips can replace the local button and section state.
     */
    private void checkGuideIfNeeded() {
        if (brand.getStatus().equals("Enable")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("brandID", brand.getBrandID());
            // This body uses the key "brandID" with a capital D, unlike the "brandId" key sent by
            // the other requests in this class.
            doPostJsonRequest(getApi(ApiUrlProvider.getTCApiBaseUrl(), R.string.API_GetPointBrandWithTipsByBrandId), "", jsonObject, true, true,
                    new ResponseCallback() {

                        @Override
                        public void success(ApiResponse response) {
                            String pointTips = response.getJsonObject().optString("pointTips");
                            String btnText = response.getJsonObject().optString("btnText");
                            // The literal text "null" is treated like an empty value, so the
                            // notice stays hidden and the button keeps its current text.
                            if (!TextUtils.isEmpty(pointTips) && !TextUtils.equals(pointTips, "null")) {
                                noticeText.setVisibility(View.VISIBLE);
                                noticeText.setText(pointTips);
                            }
                            if (!TextUtils.isEmpty(btnText) && !TextUtils.equals(btnText, "null")) {
                                joinButton.setText(btnText);
                            }
                            // Lower-casing makes the match case-insensitive, e.g. "Brand" or
                            // "BRAND" both reach the "brand" case; any other value hits default
                            // and leaves the visibility set by initViews.
                            String registerationSettingType = response.getJsonObject().optString("registerationSettingType").toLowerCase();

                            switch (registerationSettingType) {
                                case "tuhu":
                                    taskTitleLayout.setVisibility(View.VISIBLE);
                                    tuhuCertLayout.setVisibility(View.VISIBLE);
                                    brandCertLayout.setVisibility(View.GONE);
                                    break;
                                case "brand":
                                    taskTitleLayout.setVisibility(View.VISIBLE);
                                    tuhuCertLayout.setVisibility(View.GONE);
                                    brandCertLayout.setVisibility(View.VISIBLE);
                                    break;
                                case "all":
                                    taskTitleLayout.setVisibility(View.VISIBLE);
                                    tuhuCertLayout.setVisibility(View.VISIBLE);
                                    brandCertLayout.setVisibility(View.VISIBLE);
                                    break;
                                case "none":
                                    taskTitleLayout.setVisibility(View.GONE);
                                    tuhuCertLayout.setVisibility(View.GONE);
                                    brandCertLayout.setVisibility(View.GONE);
                                    break;
                                default:
                                    break;
                            }
                        }

                        // Failure is silent here, so the layout keeps the state chosen from the
                        // brand status in initViews.
                        @Override
                        public void failed(int code, String message) {
                        }
                    });

        }

    }

    /**
     * Runs after onCreate and on every return to this screen, so a balance or coupon count changed
     * on a screen opened from here shows when the user comes back.
     */
    @Override protected void onResume() {
        super.onResume();
        loadCouponCount();
        loadSkillInfo();
    }

    /**
     * Loads the coupon instructions with an empty body and shows them in the shared rule dialog;
     * it is reached from the tv_coupon_rule click.
     */
    private void requestHasGuide() {
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_coupon_instruction),
                new JSONObject(), true, true, new ResponseCallback() {
                    @Override public void success(ApiResponse response) {

                        String title = response.getJsonObject().optString("title");
                        String message = response.getJsonObject().optString("message");

                        showRuleDialog(title, message);
                    }

                    @Override public void failed(int code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Fetches the earn-points rule for this brand; a failure only shows the server message as a
     * toast.
     */
    private void showEarnPointsRule() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brandId", brand.getBrandID());

        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_earn_points_rule),
                jsonObject, true, true, new ResponseCallback() {
                    @Override public void success(ApiResponse response) {

                        String title = response.getJsonObject().optString("title");
                        String message = response.getJsonObject().optString("message");

                        showRuleDialog(title, message);

                    }

                    @Override public void failed(int code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Fetches the must-do task text by shop id; reached from tv_operate_intro and from the pending
     * certification rows set up in loadCertificationStatus.
     */
    private void showMustTask() {
        JSONObject postJson = new JSONObject();
        postJson.put("shopId", LoginManager.getInstance().getShopId());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_must_task), postJson
                , true, true, new ResponseCallback() {
                    @Override public void success(ApiResponse response) {

                        String title = response.getJsonObject().optString("title");
                        String message = response.getJsonObject().optString("message");
                        showRuleDialog(title, message);

                    }

                    @Override public void failed(int code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Looks the user up by the logged-in phone number and stores the returned id, which
     * openExchangeGifts forwards as "TuhuUserId".
     */
    private void checkTuhuUser() {
        JSONObject object = new JSONObject();
        object.put("phoneNo", LoginManager.getInstance().getMobile());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.is_tuhu_user_exist), object, true, true,
                new ResponseCallback() {
                    @Override public void success(ApiResponse response) {
                        tuhuUserId = response.getStringValue();
                    }

                    @Override public void failed(int code, String message) {
                        // Code 10006 is handled quietly by clearing the id to ""; any other
                        // failure shows a toast and leaves the previous value.
                        if (code == 10006) {
                            tuhuUserId = "";
                        } else {
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * Only makes ranking rows visible and never hides them, so rows not listed keep their layout
     * visibility; e.g. ["Month","Year"] shows the month and year rows and leaves the quarter row
     * unchanged.
     */
    private void loadPointCycles() {
        JSONObject object = new JSONObject();
        object.put("brandId", brand.getBrandID());
        object.put("ownType", "Tech");
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_point_rankings_cycle), object,
                true, true, new ResponseCallback() {
                    @Override public void success(ApiResponse response) {
                        JSONObject object = response.getJsonObject();
                        String pointCycle = object.optString("pointCycle");
                        // pointCycle is expected to be a JSON array of strings; when parseArray
                        // yields null (for example on empty text), nothing changes. Unknown
                        // entries fall through the switch without effect.
                        List<String> pointCycleList = JSON.parseArray(pointCycle, String.class);
                        if (pointCycleList == null) {
                            return;
                        }
                        for (String temp : pointCycleList) {
                            switch (temp) {
                                case "Year":
                                    brandOfYearLayout.setVisibility(View.VISIBLE);
                                    break;
                                case "Month":
                                    brandOfMonthLayout.setVisibility(View.VISIBLE);
                                    break;
                                case "Quarter":
                                    brandOfQuarterLayout.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }

                    @Override public void failed(int code, String message) {
                        showToast(message);
                    }
                });

    }

    /**
     * Reloaded on every onResume; the shown text and couponCount come from the same parsed number.
     */
    private void loadCouponCount() {
        JSONObject object = new JSONObject();
        object.put("mobile", LoginManager.getInstance().getMobile());
        object.put("brandId", brand.getBrandID());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_user_promotion_count), object,
                true, true, new ResponseCallback() {
                    @Override public void success(ApiResponse response) {
                        // The value must be a decimal integer, e.g. "5" gives "可使用优惠券 5 张"; a
                        // non-numeric value makes parseInt throw inside the callback.
                        couponCount = Integer.parseInt(response.getStringValue());
                        couponNumText.setText(String.format("可使用优惠券 %s 张", couponCount));
                    }

                    @Override public void failed(int code, String message) {
                        // On failure the text shows 0, but couponCount keeps its previous value,
                        // so the forwarded extra can differ from the displayed count.
                        couponNumText.setText("可使用优惠券 0 张");
                    }
                });
    }

    /**
     * Reached only through the confirm dialog's positive button, which onClick offers only while
     * registered is false.
     */
    private void registerBrand() {
        JSONObject object = new JSONObject();
        object.put("brandId", brand.getBrandID());
        object.put("ownerId", LoginManager.getInstance().getTechId());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.add_point_brand_registration), object, true,
                false, new ResponseCallback() {
                    @Override public void success(ApiResponse response) {
                        ToastUtil2.getInstance().showCommonToast(EmployeeBrandInfoActivity.this, "报名成功");
                        // checkGuideIfNeeded then runs again and may overwrite this text with the
                        // server's btnText, so the final label can differ from the one set here.
                        joinButton.setText("已报名");
                        registered = true;
                        checkGuideIfNeeded();
                    }

                    @Override public void failed(int code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * A missing or non-boolean "data" field reads as false, so the join dialog stays available.
     */
    private void loadRegistrationInfo() {
        JSONObject object = new JSONObject();
        object.put("brandId", brand.getBrandID());
        object.put("ownerId", LoginManager.getInstance().getTechId());

        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_brand_registration_info), object, true,
                false, new ResponseCallback() {
                    @Override public void success(ApiResponse response) {
                        registered = response.responseJson.optBoolean("data");
                    }

                    @Override public void failed(int code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Appends to couponTypeList rather than replacing it, so it relies on running once per
     * activity (from onCreate); a second call would add duplicate rules.
     */
    private void loadCouponRules() {
        JSONObject object = new JSONObject();
        object.put("ownType", "Tech");
        object.put("brandId", "" + brand.getBrandID());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_all_point_ticket_rule), object,
                true, true, new ResponseCallback() {
                    @Override public void success(ApiResponse response) {
                        List<BrandIntegralCoupon> list = JSONArray.parseArray(response.getStringValue(),
                                BrandIntegralCoupon.class);
                        if (list != null) {
                            couponTypeList.addAll(list);
                        }
                        // Checks the accumulated list, not the response alone, so a null parse
                        // result with an empty list shows the "no type" text instead of the list.
                        if (couponTypeList.isEmpty()) {
                            noTypeText.setVisibility(View.VISIBLE);
                            couponsRecyclerView.setVisibility(View.GONE);
                        } else {
                            // Passes the same list instance the adapter already holds, which
                            // refreshes the adapter with the appended items.
                            couponAdapter.setNewData(couponTypeList);
                            noTypeText.setVisibility(View.GONE);
                            couponsRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override public void failed(int code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Reloaded on every onResume; it fills the title and balance views and stores balance and
     * skill for later intents.
     */
    private void loadSkillInfo() {
        JSONObject object = new JSONObject();
        object.put("brandId", brand.getBrandID());
        object.put("ownType", "Tech");
        object.put("ownerId", LoginManager.getInstance().getTechId());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_point_balance_and_skill_info),
                object, true, true, new ResponseCallback() {
                    @Override public void success(ApiResponse response) {
                        String skillNameText = response.getJsonObject().optString("skillName");
                        brandTitleText.setText(
                                TextUtils.isEmpty(skillNameText) || skillNameText.equals("null") ? "--" : skillNameText);
                        pointBalance = response.getJsonObject().optString("balance");
                        // The "skill" field is stored as skillId and later forwarded under the
                        // extra name "skillPoint" to the skill level screen, while the gifts
                        // screen gets pointBalance under that same extra name.
                        skillId = response.getJsonObject().optString("skill");
                        brandPointText.setText(pointBalance);
                    }

                    @Override public void failed(int code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Each of the two flags is handled the same way: true shows the done text and hides the arrow
     * image (INVISIBLE keeps its space); false shows the pending text and makes the row open the
     * must-do task.
     */
    private void loadCertificationStatus() {

        JSONObject object = new JSONObject();
        object.put("userId", LoginManager.getInstance().getTechId());
        object.put("brandId", brand.getBrandID());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_point_certification_status),
                object, true, true, new ResponseCallback() {
                    @Override public void success(ApiResponse response) {
                        if (response.getJsonObject().optBoolean("tuhu")) {
                            tuhuCertificateText.setText("已完成");
                            tuhuCertImage.setVisibility(View.INVISIBLE);
                        } else {
                            tuhuCertificateText.setText("待完成");
                            tuhuCertImage.setVisibility(View.VISIBLE);
                            // The click listener is added only in the pending case, so a completed
                            // row is not clickable; it is never removed, which holds while this
                            // runs once per activity.
                            tuhuCertLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showMustTask();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                        if (response.getJsonObject().optBoolean("brand")) {
                            brandCertificateText.setText("已完成");
                            brandCertImage.setVisibility(View.INVISIBLE);
                        } else {
                            brandCertificateText.setText("待完成");
                            brandCertImage.setVisibility(View.VISIBLE);
                            brandCertLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showMustTask();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    }

                    @Override public void failed(int code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Must run after initViews, because couponAdapter is created there.
     */
    private void bindAdapterListeners() {
        couponAdapter.setOnItemClickListener((adapter, view, position) -> openExchangeGifts(adapter, view, position));
    }

    /**
     * The tapped position is ignored: the whole rule list, the count, the balance, the brand and
     * the user id go to the exchange screen, and any of them may still hold defaults if their
     * request has not succeeded yet.
     */
    private void openExchangeGifts(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(EmployeeBrandInfoActivity.this, EmployeeExchangeGiftsWebActivity.class);
        intent.putExtra("CouponCount", couponCount);
        intent.putExtra("CouponTypeList", couponTypeList);
        intent.putExtra("skillPoint", pointBalance);
        intent.putExtra("brand", brand);
        intent.putExtra("TuhuUserId", tuhuUserId);
        startActivity(intent);
        openTransparent();
    }

    /**
     * One listener serves every clickable view bound in initViews and dispatches on the view id;
     * the tracking call at the end runs for every click, including ids that do nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_coupon_num:
                //跳转优惠券列表
                Intent couponIntent = new Intent(EmployeeBrandInfoActivity.this, EmployeeCouponsListActivity.class);
                couponIntent.putExtra("brandInfo", brand);
                startActivity(couponIntent);
                openTransparent();
                break;
            case R.id.ll_brand_of_month:
                //跳转品牌积分月榜
                Intent monthIntent = new Intent(this, ShopBrandIntegralRankingActivity.class);
                monthIntent.putExtra("brand", brand);
                // The ranking screen gets a type of 1, 3 or 12 for the month, quarter and year
                // rows respectively.
                monthIntent.putExtra("type", 1);
                startActivity(monthIntent);
                openTransparent();
                break;
            case R.id.ll_brand_of_quarter:
                //跳转品牌积分季度榜
                Intent quarterIntent = new Intent(this, ShopBrandIntegralRankingActivity.class);
                quarterIntent.putExtra("brand", brand);
                quarterIntent.putExtra("type", 3);
                startActivity(quarterIntent);
                openTransparent();
                break;
            case R.id.ll_brand_of_year:
                //跳转品牌积分年榜
                Intent yearIntent = new Intent(EmployeeBrandInfoActivity.this, ShopBrandIntegralRankingActivity.class);
                yearIntent.putExtra("brand", brand);
                yearIntent.putExtra("type", 12);
                startActivity(yearIntent);
                openTransparent();
                break;
            case R.id.ll_brand_point:
                //跳转品牌积分明细
                Intent pointIntent = new Intent(EmployeeBrandInfoActivity.this, ShopBrandIntegralDetailActivity.class);
                pointIntent.putExtra("brand", brand);
                startActivity(pointIntent);
                openTransparent();
                break;
            case R.id.ll_brand_title:

                Intent titleIntent = new Intent(EmployeeBrandInfoActivity.this, EmployeeSkillLevelActivity.class);
                titleIntent.putExtra("brand", brand);
                titleIntent.putExtra("skillPoint", skillId);
                startActivity(titleIntent);
                openTransparent();
                break;
            // 跳转赚取积分规则
            case R.id.tv_rule_desc:
                showEarnPointsRule();
                break;
            // 跳转必做任务
            case R.id.tv_operate_intro:
                showMustTask();
                break;
            case R.id.tv_coupon_rule:
                requestHasGuide();
                break;
            case R.id.tv_join_activity:
                // Already registered users get no dialog. The reminder text is empty when the task
                // section was hidden by the brand status or by the server's "none" setting.
                if (!registered) {
                    String msg = taskTitleLayout.getVisibility() == View.GONE ? "" :
                            "报名后注意先完成必玩任务哦";
                    showMsgDialog("确定要参加本活动吗？", msg, "确定", "取消",
                            this::onAcknowledgeDialogClick, null);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Positive-button handler of the join dialog; the negative button is passed as null.
     */
    private void onAcknowledgeDialogClick(DialogInterface dialog, int which) {
        registerBrand();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Binds every view and sets click listeners; the visibility chosen from the brand status here
     * can later be changed by checkGuideIfNeeded and loadPointCycles.
     */
    private void initViews() {

        ImageView activityBanner = findViewById(R.id.iv_activity_banner_id);
        joinButton = findViewById(R.id.tv_join_activity);
        joinButton.setOnClickListener(this);

        tuhuCertificateText = findViewById(R.id.tv_tuhu_certificate);
        brandCertificateText = (TextView) findViewById(R.id.tv_brand_certificate);

        //品牌积分入口
        LinearLayout brandPointLayout = findViewById(R.id.ll_brand_point);
        brandPointLayout.setOnClickListener(this);

        //品牌头衔
        LinearLayout brandTitleLayout = findViewById(R.id.ll_brand_title);
        brandTitleLayout.setOnClickListener(this);

        brandPointText = findViewById(R.id.tv_brand_point);
        brandTitleText = findViewById(R.id.tv_brand_title);

        //优惠券
        couponNumText = findViewById(R.id.tv_coupon_num);
        couponNumText.setOnClickListener(this);
        couponsRecyclerView = findViewById(R.id.rv_coupons_list);

        //品牌积分排行榜
        brandOfMonthLayout = findViewById(R.id.ll_brand_of_month);
        brandOfMonthLayout.setOnClickListener(this);

        brandOfQuarterLayout = findViewById(R.id.ll_brand_of_quarter);
        brandOfQuarterLayout.setOnClickListener(this);

        brandOfYearLayout = findViewById(R.id.ll_brand_of_year);
        brandOfYearLayout.setOnClickListener(this);

        //赚取积分的规则
        TextView ruleDesc = findViewById(R.id.tv_operate_intro);
        ruleDesc.setOnClickListener(this);

        TextView operateInfo = findViewById(R.id.tv_rule_desc);
        operateInfo.setOnClickListener(this);

        TextView couponRule = findViewById(R.id.tv_coupon_rule);
        couponRule.setOnClickListener(this);

        tuhuCertLayout = findViewById(R.id.ll_tuhu_cer);
        tuhuCertImage = findViewById(R.id.iv_tuhu_cer);
        brandCertLayout = findViewById(R.id.ll_brand_cer);
        brandCertImage = findViewById(R.id.iv_brand_cer);

        noTypeText = findViewById(R.id.tv_no_type);
        taskTitleLayout = findViewById(R.id.ll_task_title);
        LinearLayout bannerLayout = findViewById(R.id.ll_banner_area);
        noticeText = findViewById(R.id.tv_notice_text);
        // The banner is loaded and made clickable only when the brand has an advert image URL;
        // otherwise it gets no click listener.
        if (!TextUtils.isEmpty(brand.getBrandAdvertImgUrl())) {
            AppLog.e(brand.getBrandAdvertImgUrl());
            ImageLoaderUtils.INSTANCE.displayBanner(activityBanner, brand.getBrandAdvertImgUrl());
            activityBanner.setOnClickListener(v -> onBannerClick(v));
        }
        String status = brand.getStatus();
        // "Enable" shows the task, certification and banner sections, "Consumable" hides them, and
        // any other status leaves the layout defaults.
        switch (status) {
            case "Enable":
                taskTitleLayout.setVisibility(View.VISIBLE);
                tuhuCertLayout.setVisibility(View.VISIBLE);
                brandCertLayout.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.VISIBLE);
                break;
            case "Consumable":
                taskTitleLayout.setVisibility(View.GONE);
                tuhuCertLayout.setVisibility(View.GONE);
                brandCertLayout.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Vertical scrolling is turned off in the layout manager, so the coupon list does not
        // scroll by itself.
        couponsRecyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter receives couponTypeList itself, which is why loadCouponRules can append to
        // the field and hand the same list back.
        couponAdapter = new ShopBrandIntegralCouponAdapter(couponTypeList, false);
        couponsRecyclerView.setAdapter(couponAdapter);
    }

    private void onBannerClick(View v) {
        // The banner's action, URL and title all come from the brand object passed in at launch.
        openBannerLink(brand.getBannerAction(), brand.getBannerUrl(), brand.getBannerTitle());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initTitleBar() {
        // The title bar is a shared layout wrapped by MessageInboxViewHolder; its title is the
        // brand's short name and its back button closes this screen with finishTransparent.
        View titleBarView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleHolder = new MessageInboxViewHolder(titleBarView);
        titleHolder.titleText.setText(brand.getBrandSimpleName());
        titleHolder.backButton.setVisibility(View.VISIBLE);
        titleHolder.backButton.setOnClickListener(v -> onTitleBarBack(v));
        setTitleBarColor(titleHolder.titleBarLayout, R.color.th_color_white);
    }

    private void onTitleBarBack(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reuses one dialog: the text is always replaced, but show() is called only when it is not
     * already showing, so a response arriving while it is open updates it in place.
     */
    private void showRuleDialog(String title, String msg) {

        if (ruleDialog == null) {
            ruleDialog = new RuleDialog(this, v -> onRuleDialogClose(v));
        }
        ruleDialog.setRule(title, msg);
        if (!ruleDialog.isShowing()) {
            ruleDialog.show();
        }
    }

    private void onRuleDialogClose(View v) {
        // Only the close icon dismisses the dialog; every click inside it is still tracked.
        if (v.getId() == R.id.iv_close_dialog) {
            ruleDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * On back-key down, finishTransparent runs first, and the event is still passed to super.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses where the banner leads from target: 1 opens the in-app H5 screen, 2 starts an
     * activity in another package by explicit class name, and 3 sends the URL to a VIEW intent.
     * Other numbers do nothing.
     */
    protected void openBannerLink(String target, String url, String title) {
        // With an empty url, target "3" gets a fixed fallback address, and the other targets keep
        // the empty url. The title always becomes the invalid-address text. Here target may be
        // null, which does not match "3".
        if (TextUtils.isEmpty(url)) {
            url = "3".equals(target) ? "http://mobile.carcare.example" : url;
            title = "无效的地址";
        }
        // A null or empty target falls back to "1"; a non-numeric target makes parseInt throw,
        // which no catch here handles. For example, target null and url "" open the H5 screen with
        // an empty URL and the invalid-address title.
        target = TextUtils.isEmpty(target) ? "1" : target;
        switch (Integer.parseInt(target)) {
            case 1: {
                try {
                    H5Config h5Config = new H5Config();
                    h5Config.setNeedBar(true);
                    // The same URL is set for all three H5Config URL fields, so the H5 screen gets
                    // the same address whichever one it reads.
                    h5Config.setReleaseUrl(url);
                    h5Config.setWorkUrl(url);
                    h5Config.setUtUrl(url);
                    h5Config.setTitle(title);
                    Intent appIntent = new Intent(EmployeeBrandInfoActivity.this, CommonH5Activity.class);
                    appIntent.putExtra("H5Config", h5Config);
                    startActivity(appIntent);
                    openTransparent();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    Intent appIntent = new Intent();
                    appIntent.setClassName("cn.DorteMex.android", "cn.DorteMex.Activity.AutomotiveProducts.AutomotiveProductsWebViewUI");
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appIntent.putExtra("Url", url);
                    startActivity(appIntent);
                } catch (Exception ex) {
                    // If the first explicit activity cannot be started, a second entry activity in
                    // the same package is tried with the same URL.
                    try {
                        Intent appIntent = new Intent();
                        appIntent.setClassName("cn.DorteMex.android", "cn.DorteMex.Activity.Welcome");
                        appIntent.putExtra("Url", url);
                        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(appIntent);
                        ex.printStackTrace();
                    } catch (Exception exx) {
                        // When both explicit starts fail, a toast is shown and the method calls
                        // itself with target "3" and the fixed fallback address; case 3 does not
                        // recurse, so this goes only one level deep.
                        showToast("您还未安装安驰车主版客户端");
                        openBannerLink("3", "http://mobile.carcare.example", title);
                    }
                }
                break;
            }
            case 3: {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The URL is trimmed before parsing; if no app handles the VIEW intent, the
                    // exception is caught and only printed.
                    Uri uri = Uri.parse(url.trim());
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }
}
