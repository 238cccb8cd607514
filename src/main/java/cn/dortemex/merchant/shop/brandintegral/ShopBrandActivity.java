/*
 * Shows one sponsoring brand's point program for the signed-in shop or technician. The brand
 * arrives as the "brand" intent extra, and onCreate fires four gateway requests that fill in the
 * point balance, the visible ranking rows, the exchange-rule list and the usable coupon count.
 * Each request's success callback writes straight into views found by initViews, and each failure
 * only shows a toast. Tapping a summary row opens a detail, ranking or coupon screen for the same
 * brand. Tapping a rule opens the gifts screen for a result, and a RESULT_OK from it refreshes the
 * balance and the coupon count.
 */
package cn.dortemex.merchant.shop.brandintegral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ShopBrandActivity extends BaseV2Activity implements View.OnClickListener {

    /**
     * Rebuilt by each navigation handler just before it starts the next screen.
     */
    private Intent intent;
    private IntegralBrand brand;
    private LinearLayout monthLayout;
    private LinearLayout quarterLayout;
    private LinearLayout yearLayout;
    private TextView brandIntegralText;
    private TextView couponCountView;
    private ShopBrandIntegralCouponAdapter couponAdapter;
    private ArrayList<BrandIntegralCoupon> couponArrayList;
    /**
     * Point balance from the last successful balance request, the same number shown in
     * brandIntegralText.
     */
    private int balance;
    private int couponCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_brand);
        // The launching intent must carry an IntegralBrand under "brand", as
        // ShopBrandIntegralActivity.onBrandClick does; it is read first because the title bar and
        // every request below use it.
        brand = (IntegralBrand) getIntent().getExtras().get("brand");
        initTitleBar();
        loadRankingCycles();
        initViews();
        loadTicketRules();
        // Fetches the point balance; requestHasGuide then fetches the usable coupon count.
        checkGuideIfNeeded();
        requestHasGuide();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayout brandIntegralLayout = (LinearLayout) findViewById(R.id.ll_brand_integral);
        monthLayout = (LinearLayout) findViewById(R.id.ll_brand_of_month);
        quarterLayout = (LinearLayout) findViewById(R.id.ll_brand_of_quarter);
        yearLayout = (LinearLayout) findViewById(R.id.ll_brand_of_year);
        LinearLayout couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
        brandIntegralText = (TextView) findViewById(R.id.tv_brand_integral);
        couponCountView = (TextView) findViewById(R.id.tv_coupon_num);
        couponArrayList = new ArrayList<>();
        // Built in display mode (false), so rows show a hint label instead of an exchange button
        // and no balance comparison is made. The adapter keeps couponArrayList as its data, so
        // loadTicketRules refills that list in place.
        couponAdapter = new ShopBrandIntegralCouponAdapter(couponArrayList, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        couponAdapter.setOnItemClickListener((adapter, view, position) -> {
            openGiftsList(adapter, view, position);
        });
        recyclerView.setAdapter(couponAdapter);
        // setEmptyView by layout id inflates into the bound RecyclerView, so binding has to come
        // before it; the empty view shows while the rule list has no rows.
        couponAdapter.bindToRecyclerView(recyclerView);
        couponAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        brandIntegralLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        quarterLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
    }

    /***
     * 打开礼品列表
     */
    private void openGiftsList(BaseQuickAdapter adapter, View view, int position) {

        // Every rule row opens the same gifts screen for this brand, and the tapped position is
        // not passed. Request code 3008 is matched in onActivityResult to refresh the balance and
        // the coupon count.
        intent = new Intent(ShopBrandActivity.this, ShopBrandIntegralGiftsActivity.class);
        intent.putExtra("brand", brand);
        startActivityForResult(intent, 3008);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(view);
        messageInboxViewHolder.titleText.setText(brand.getBrandSimpleName());
        messageInboxViewHolder.backView.setVisibility(View.VISIBLE);
        messageInboxViewHolder.backView.setOnClickListener((view1) -> {
            onTitleBackClick(view1);
        });
        setTitleBarColor(messageInboxViewHolder.titleBarLayout, R.color.th_color_white);
    }

    /**
     * 点击标题栏返回
     */
    private void onTitleBackClick(View view) {
        // Same exit path as the hardware back key in onKeyDown; the click is then reported to the
        // analytics helper.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onClick(View v) {
        // Each summary row opens a screen for the same brand. The three ranking rows share
        // ShopBrandIntegralRankingActivity and differ only in the "type" extra: 1 for month, 3 for
        // quarter and 12 for year.
        switch (v.getId()) {
            case R.id.ll_brand_integral:
                intent = new Intent(ShopBrandActivity.this, ShopBrandIntegralDetailActivity.class);
                intent.putExtra("brand", brand);
                startActivity(intent);
                openTransparent();
                break;
            case R.id.ll_brand_of_month:
                intent = new Intent(ShopBrandActivity.this, ShopBrandIntegralRankingActivity.class);
                intent.putExtra("brand", brand);
                intent.putExtra("type", 1);
                startActivity(intent);
                openTransparent();
                break;
            case R.id.ll_brand_of_quarter:
                intent = new Intent(ShopBrandActivity.this, ShopBrandIntegralRankingActivity.class);
                intent.putExtra("brand", brand);
                intent.putExtra("type", 3);
                startActivity(intent);
                openTransparent();
                break;
            case R.id.ll_brand_of_year:
                intent = new Intent(ShopBrandActivity.this, ShopBrandIntegralRankingActivity.class);
                intent.putExtra("brand", brand);
                intent.putExtra("type", 12);
                startActivity(intent);
                openTransparent();
                break;
            case R.id.ll_coupon:
                intent = new Intent(ShopBrandActivity.this, ShopCouponsListActivity.class);
                intent.putExtra("brand", brand);
                startActivity(intent);
                openTransparent();
                break;
            default:
                break;
        }
        // Runs after the switch, so every click is reported, including ids with no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查询积分余额
     */
    protected void checkGuideIfNeeded() {
        // Requests the point balance and skill info for this brand. The owner is the technician
        // when an employee is logged in, otherwise the shop.
        JSONObject json = new JSONObject();
        json.put("brandId", brand.getBrandID());
        json.put("ownType", LoginManager.getInstance().isEmployeeLogin() ? "Tech" : "Shop");
        // For an employee the tech id is turned into a string by appending ""; otherwise the shop
        // id is sent as returned.
        json.put("ownerId", LoginManager.getInstance().isEmployeeLogin() ? LoginManager.getInstance().getTechId() + "" : LoginManager.getInstance().getShopId());
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_point_balance_and_skill_info), json, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse content) {
                try {
                    // optInt yields 0 when "balance" is absent, so the text then shows "0". An
                    // exception here is printed and swallowed, and the text keeps its earlier
                    // value.
                    ShopBrandActivity.this.balance = content.getJsonObject().optInt("balance");
                    brandIntegralText.setText(String.valueOf(ShopBrandActivity.this.balance));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 请求排行榜周期列表
     */
    private void loadRankingCycles() {
        JSONObject json = new JSONObject();
        json.put("brandId", brand.getBrandID());
        // Unlike the balance and rule requests, the owner type here is always "Shop", even for an
        // employee login.
        json.put("ownType", "Shop");
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_point_rankings_cycle), json, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse content) {
                // pointCycle comes as a JSON array string. For example, ["Month","Year"] shows the
                // month and year rows and leaves the quarter row untouched.
                List<String> cycles = JSON.parseArray(content.getJsonObject().optString("pointCycle"), String.class);
                // A missing or empty pointCycle parses to null, and then no row is changed.
                if (cycles == null) {
                    return;
                }
                // Rows are only ever made visible here, never hidden, and unknown cycle names are
                // ignored.
                for (String cycle : cycles) {
                    switch (cycle) {
                        case "Month":
                            //月度排行
                            monthLayout.setVisibility(View.VISIBLE);
                            break;
                        case "Quarter":
                            //季度排行
                            quarterLayout.setVisibility(View.VISIBLE);
                            break;
                        case "Year":
                            //年度排行
                            yearLayout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 查询可使用优惠券数量
     */
    protected void requestHasGuide() {
        JSONObject json = new JSONObject();
        // Counts this shop's coupons for the brand with status "0" and type "exchange". The shop
        // id is sent even for an employee login.
        json.put("shopId", LoginManager.getInstance().getShopId());
        json.put("brandId", brand.getBrandID());
        json.put("status", "0");
        json.put("type", "exchange");
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_promotion_count), json, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse content) {
                // Reads the count from the "data" key of the raw jsonData, or 0 if it is absent; a
                // count of 3 gives "可使用优惠券3张".
                couponCount = content.jsonData.optInt("data");
                couponCountView.setText(String.format("可使用优惠券%s张", couponCount));

            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 加载积分兑换卷规则
     */
    protected void loadTicketRules() {
        JSONObject json = new JSONObject();
        json.put("shopId", LoginManager.getInstance().getShopId());
        json.put("brandId", brand.getBrandID());
        json.put("ownType", LoginManager.getInstance().isEmployeeLogin() ? "Tech" : "Shop");
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_all_point_ticket_rule), json, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse content) {
                // The response body string is parsed as an array of BrandIntegralCoupon.
                List<BrandIntegralCoupon> brandCoupons = JSONArray.parseArray(content.getStringValue(), BrandIntegralCoupon.class);
                // A null or empty result keeps whatever rules were already listed. The adapter is
                // notified either way, so a list that is still empty shows the empty view.
                if (brandCoupons != null && brandCoupons.size() > 0) {
                    couponArrayList.clear();
                    couponArrayList.addAll(brandCoupons);
                }
                couponAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the gifts screen (request 3008) triggers the refresh; the ranking
        // cycles and rules are not reloaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 3008) {
            checkGuideIfNeeded();
            requestHasGuide();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the key-down of back: it runs the custom exit and still passes the event on
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
