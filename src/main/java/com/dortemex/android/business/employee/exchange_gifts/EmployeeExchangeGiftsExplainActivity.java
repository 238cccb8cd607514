/*
 * Lists the brands whose points can be exchanged for gifts and opens a brand's detail page when
 * one is tapped. Brands are fetched first through BusinessEmployeeApi, and their arrival triggers
 * the home banner request. Each banner is matched to every brand whose advert id equals the banner
 * PKID, and the banner's image, link, action and title are copied onto that brand. The brands list
 * is both the adapter's data and the source of the detail extra. Taps open details only after
 * banners have loaded; before that, a tap just requests the banners again.
 */
package com.dortemex.android.business.employee.exchange_gifts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.BusinessEmployeeApi;
import com.dortemex.android.business.employee.exchange_gifts.adapter.IntegralBrandAdapter;
import com.dortemex.android.business.employee.exchange_gifts.model.IntegralBrand;
import com.dortemex.android.business.employee.exchange_gifts.model.ThemeBanner;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/employee/exchangeGift")
public class EmployeeExchangeGiftsExplainActivity extends TuhuShopBaseActivity {

    private RecyclerView brandList;
    private TextView noDataText;
    private IntegralBrandAdapter adapter;
    /**
     * Set only after the banner response parses, and it gates brand taps.
     */
    private boolean bannersLoaded = false;

    /**
     * The adapter is built on this list in initView. onBrandsLoaded swaps in the parsed list
     * through setNewData, so adapter positions keep indexing brands.
     */
    private List<IntegralBrand> brands = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_exchange_gifts_explain);

        initTitleBar();
        initView();

        loadBrands();
    }

    private void updateEmptyView() {
        if (adapter.getData().size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            brandList.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            brandList.setVisibility(View.VISIBLE);
        }
    }

    private void loadBrands() {
        BusinessEmployeeApi.getInstance().getAllBrands(this, true, true, (success, response) -> onBrandsLoaded(success, response));
    }

    /**
     * If the employee service is not registered, no request is made and bannersLoaded stays false.
     */
    private void loadBanners() {
        final int picSize = ScreenUtils2.getPicSize(this);
        final IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            service.getHomeBannerList(picSize, "-1", 4, (success, s) -> onBannersLoaded(success, s));
        }
    }

    /**
     * On success, a null parse result becomes an empty list and the rows are shown. The banner
     * load runs only after that, so banner matching always sees the loaded brands. On failure the
     * response text is toasted and no banners are requested.
     */
    private void onBrandsLoaded(Boolean success, String response) {
        if (success) {
            brands = JSON.parseArray(response, IntegralBrand.class);
            if (brands == null) {
                brands = new ArrayList<>();
            }

            adapter.setNewData(brands);
            updateEmptyView();
            loadBanners();

        } else {
            showToast(response);
        }
    }

    /**
     * Banners are read from the "bannerResponseList" key. Each banner is compared with every
     * brand, so several brands sharing one advert id all receive the same banner fields. An
     * org.json parse failure is logged and leaves bannersLoaded false, so the next brand tap
     * retries.
     */
    private void onBannersLoaded(Boolean success, String response) {
        if (success) {
            JSONObject bannerJson = null;
            List<ThemeBanner> banners;
            try {
                bannerJson = new JSONObject(response);
                String jsonString = bannerJson.optString("bannerResponseList");
                banners = JSON.parseArray(jsonString, ThemeBanner.class);
                if (banners != null) {
                    for (int i = 0; i < banners.size(); i++) {
                        for (int j = 0; j < brands.size(); j++) {
                            if (TextUtils.equals(banners.get(i).getPKID(), brands.get(j).getBrandAdvertID())) {
                                brands.get(j).setBrandAdvertImgUrl(banners.get(i).getImgUrl());
                                brands.get(j).setBannerUrl(banners.get(i).getURL());
                                brands.get(j).setBannerAction(banners.get(i).getAction());
                                brands.get(j).setBannerTitle(banners.get(i).getMainTitle());
                            }
                        }
                    }
                }
                // Set even when nothing matched or the banner list was empty.
                bannersLoaded = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(response);
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * position indexes the same list the adapter shows. The selected brand, including any banner
     * fields copied onto it, is passed as the "brandInfo" extra.
     */
    private void onBrandClick(BaseQuickAdapter adapter, View view, int position) {
        if (bannersLoaded) {
            Intent intent = new Intent(this, EmployeeBrandInfoActivity.class);
            intent.putExtra("brandInfo", brands.get(position));
            startActivity(intent);
            openTransparent();
        } else {
            loadBanners();
        }
    }

    private void initTitleBar() {
        View titleBarRoot = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarHolder = new TitleBarViews(titleBarRoot);
        titleBarHolder.titleView.setText("开启品牌积分，兑换专属礼品");
        titleBarHolder.backContainer.setVisibility(View.VISIBLE);
        titleBarHolder.backContainer.setOnClickListener((v) -> onBackClick(v));
        setTitleBarColor(titleBarHolder.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        brandList = findViewById(R.id.rv_brand);
        noDataText = findViewById(R.id.tv_no_data);

        adapter = new IntegralBrandAdapter(brands);
        // Vertical scrolling is disabled, so this RecyclerView never scrolls its rows itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        brandList.setLayoutManager(linearLayoutManager);
        brandList.addItemDecoration(new decoration.SpaceItemDecoration());
        brandList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onBrandClick(adapter, view, position));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same back handling as the title-bar back button, and the key event still reaches the
        // default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
