/*
 * Shows one point-sponsoring brand for the logged-in shop or employee: its point balance, coupon
 * list, usable coupon count and available ranking periods. onCreate reads the brand from the
 * intent extras and the employee service, then starts four requests whose callbacks fill the
 * views. Tapping a section opens a detail, ranking or coupon-list screen. Tapping a coupon opens
 * the gifts screen with request code 3008; a successful return reloads the balance and count.
 */
package com.dortemex.android.business.employee.brandintegral;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.BusinessEmployeeApi;
import com.dortemex.android.business.employee.exchange_gifts.adapter.ShopBrandIntegralCouponAdapter;
import com.dortemex.android.business.employee.exchange_gifts.model.BrandIntegralCoupon;
import com.dortemex.android.business.employee.exchange_gifts.model.IntegralBrand;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopBrandActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private LinearLayout mBrandOfMonthLayout;
    private LinearLayout mBrandOfQuarterLayout;
    private LinearLayout mBrandOfYearLayout;
    private TextView mBalanceText;
    private TextView mCouponCountText;
    /**
     * Brand taken from the launching intent in onCreate. It is read by the title bar, every load
     * and every click handler.
     */
    private IntegralBrand brand;
    private ShopBrandIntegralCouponAdapter adapter;
    private ArrayList<BrandIntegralCoupon> mCoupons;
    private Intent mIntent;
    /**
     * Last balance and count shown; each is written only by its own callback.
     */
    private int balance;
    private int couponCount;
    /**
     * Null when the service is not registered. In that case loadBalance and loadCoupons send empty
     * ownType values, and openBrandGifts does nothing.
     */
    IBusinessEmployeeService serviceManager;


    /**
     * Asks which ranking periods the brand has, always as owner type Shop, even for an employee
     * login. The response's pointCycle field holds a JSON array string. Each entry of Month,
     * Quarter or Year makes its row visible; other entries are ignored, and nothing is hidden
     * here. Example: ["Month","Year"] makes the month and year rows visible.
     */
    private void loadRankingCycles() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brandId", brand.getBrandID());
        jsonObject.put("ownType", "Shop");

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_point_rankings_cycle)).loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                            List<String> pointCycles = JSON.parseArray(jsonObject.optString("pointCycle"),String.class);
                            if (pointCycles != null && pointCycles.size() >0){
                                for (String cycle:pointCycles){
                                    switch (cycle){
                                        case "Month":
                                            mBrandOfMonthLayout.setVisibility(View.VISIBLE);
                                            break;
                                        case "Quarter":
                                            mBrandOfQuarterLayout.setVisibility(View.VISIBLE);
                                            break;
                                        case "Year":
                                            mBrandOfYearLayout.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed body is only logged; the rows keep their current
                            // visibility.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(int code, String msg, String arg) {
                        showToast(msg);
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * optInt yields 0 when balance is missing, so a body without that key displays 0. On failure
     * the server message is shown as a toast.
     */
    private void updateBalance(Boolean result, String data) {
        if (result) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                balance = jsonObject.optInt("balance");
                mBalanceText.setText(String.valueOf(balance));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(data);
        }
    }

    /**
     * Replaces the list only when the parsed array has entries. An empty or null parse leaves the
     * previous coupons in place.
     */
    private void updateCoupons(Boolean result, String data) {
        if (result) {
            List<BrandIntegralCoupon> coupons = JSON.parseArray(data, BrandIntegralCoupon.class);
            if (coupons != null && coupons.size() > 0) {
                mCoupons.clear();
                mCoupons.addAll(coupons);
                adapter.notifyDataSetChanged();
            }
        } else {
            showToast(data);
        }
    }

    /**
     * The success body is read as a bare decimal integer, for example "5", and formatted into the
     * label text.
     */
    private void updateCouponCount(Boolean result, String data) {
        if (result) {
            couponCount = Integer.parseInt(data);
            mCouponCountText.setText(String.format("可使用优惠券%s张", couponCount));
        } else {
            showToast(data);
        }
    }

    /**
     * The item position is not used: every coupon opens the same gifts screen for this page's
     * brand, passed as a JSON string. Request code 3008 ties the result back to onActivityResult.
     */
    private void openBrandGifts(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        if (ObjectUtil.checkNotNull(brand)) {
            bundle.putString("brand", JSON.toJSONString(brand));
        }
        if (serviceManager != null) {
            serviceManager.goShopBrandIntegralGiftsActivity(this, bundle, 3008);
        }
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews mTitleBarViews = new TitleBarViews(titleBarView);
        mTitleBarViews.titleView.setText(brand.getBrandSimpleName());
        mTitleBarViews.backContainer.setVisibility(View.VISIBLE);
        mTitleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
        });
        setTitleBarColor(mTitleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayout brandIntegralLayout = findViewById(R.id.ll_brand_integral);
        mBrandOfMonthLayout = findViewById(R.id.ll_brand_of_month);
        mBrandOfQuarterLayout = findViewById(R.id.ll_brand_of_quarter);
        mBrandOfYearLayout = findViewById(R.id.ll_brand_of_year);
        LinearLayout couponLayout = findViewById(R.id.ll_coupon);
        mBalanceText = findViewById(R.id.tv_brand_integral);
        mCouponCountText = findViewById(R.id.tv_coupon_num);


        // mCoupons is the list handed to the adapter, so updateCoupons changes it in place and
        // then notifies the adapter.
        mCoupons = new ArrayList<>();
        adapter = new ShopBrandIntegralCouponAdapter(mCoupons, false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter.setOnItemClickListener(this::openBrandGifts);
        recyclerView.setAdapter(adapter);
        // bindToRecyclerView must come before setEmptyView with a layout id, because the adapter
        // inflates the empty view against the bound RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.platform_widget_empty_view);

        brandIntegralLayout.setOnClickListener(this);
        mBrandOfMonthLayout.setOnClickListener(this);
        mBrandOfQuarterLayout.setOnClickListener(this);
        mBrandOfYearLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
    }

    /**
     * Chooses the owner. An employee login sends ownType Tech with the technician id as text;
     * otherwise it sends Shop with the shop id. Example: technician id 42 gives ownerId "42".
     * Without the service, both values go out as empty strings. Nothing is requested when brand is
     * null.
     */
    protected void loadBalance() {
        if (brand != null) {
            int brandId = brand.getBrandID();
            String ownType = "";
            String ownerId = "";

            if (serviceManager != null) {
                if (serviceManager.isEmployeeLogin()) {
                    ownerId = serviceManager.getTechId() + "";
                    ownType = "Tech";
                } else {
                    ownerId = serviceManager.getShopId();
                    ownType = "Shop";
                }
            }

            BusinessEmployeeApi.getInstance()
                    .getPointBalanceAndSkillInfo(this, true, true, String.valueOf(brandId), ownType, ownerId,
                            this::updateBalance);
        }
    }

    /**
     * Makes the same Tech/Shop choice as loadBalance but sends no owner id; the shop id is added
     * inside getAllCoupons.
     */
    protected void loadCoupons() {
        String ownType = "";
        if (serviceManager != null) {
            ownType = serviceManager.isEmployeeLogin() ? "Tech" : "Shop";
        }
        String brandId = String.valueOf(brand.getBrandID());
        BusinessEmployeeApi.getInstance().getAllCoupons(this,true,true,ownType, brandId, this::updateCoupons);
    }

    /**
     * Status "0" and type "exchange" are passed through unchanged as the filter values for the
     * shop promotion count.
     */
    protected void loadCouponCount() {
        BusinessEmployeeApi.getInstance()
                .getShopPromotionCount(brand.getBrandID(), "0", "exchange", this,true,true, this::updateCouponCount);
    }

    /**
     * Only a RESULT_OK return from the gifts screen (request 3008) refreshes the balance and
     * count; the coupon list is not reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3008:
                    loadBalance();
                    loadCouponCount();
                    break;
            }
        }
    }

    /**
     * Each section opens its screen with the brand. The detail and ranking screens get the brand
     * object itself as an extra, while the coupon list gets it as a JSON string, so each receiver
     * must read the matching form. The ranking rows differ only in type: 1 for month, 3 for
     * quarter and 12 for year.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_brand_integral) {
            mIntent = new Intent(this, ShopBrandIntegralDetailActivity.class);
            mIntent.putExtra("brand", brand);
            startActivity(mIntent);
            openTransparent();
        } else if (view.getId() == R.id.ll_brand_of_month) {
            mIntent = new Intent(this, ShopBrandIntegralRankingActivity.class);
            mIntent.putExtra("brand", brand);
            mIntent.putExtra("type", 1);
            startActivity(mIntent);
            openTransparent();
        } else if (view.getId() == R.id.ll_brand_of_quarter) {
            mIntent = new Intent(this, ShopBrandIntegralRankingActivity.class);
            mIntent.putExtra("brand", brand);
            mIntent.putExtra("type", 3);
            startActivity(mIntent);
            openTransparent();
        } else if (view.getId() == R.id.ll_brand_of_year) {
            mIntent = new Intent(this, ShopBrandIntegralRankingActivity.class);
            mIntent.putExtra("brand", brand);
            mIntent.putExtra("type", 12);
            startActivity(mIntent);
            openTransparent();
        } else if (view.getId() == R.id.ll_coupon) {
            mIntent = new Intent(this, ShopCouponsListActivity.class);
            mIntent.putExtra("brand", JSON.toJSONString(brand));
            startActivity(mIntent);
            openTransparent();
        }
    }

    /**
     * The extras must contain "brand", since it is cast and used directly. brand and
     * serviceManager are assigned before initTitleBar and the load calls because all of them read
     * these two fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_brand);

        brand = (IntegralBrand) getIntent().getExtras().get("brand");
        serviceManager = THServiceManager.get(IBusinessEmployeeService.class);
        initTitleBar();
        loadRankingCycles();
        initView();
        loadCoupons();
        loadBalance();
        loadCouponCount();
    }

    /**
     * A back press runs finishTransparent before the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 处理自己的逻辑
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
