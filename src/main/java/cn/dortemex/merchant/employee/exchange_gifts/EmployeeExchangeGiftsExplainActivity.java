/*
 * Shows the list of point-earning brands and opens a brand's detail page when one is tapped.
 * onCreate first wires the views, then requests every brand; a successful response replaces the
 * brand list, toggles the empty-state view and starts a banner request. The banner response copies
 * each matching banner's image, link, action and title onto the brand objects in that same list.
 * The shared bannersLoaded flag gates clicks: until the banner request has succeeded, a tap only
 * re-requests banners, and once it has, a tap passes the enriched brand on to the detail page.
 */
package cn.dortemex.merchant.employee.exchange_gifts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.brandintegral.IntegralBrand;
import cn.dortemex.merchant.shop.brandintegral.IntegralBrandAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.model.HomeBannerModel;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class EmployeeExchangeGiftsExplainActivity extends BaseV2Activity {

    /**
     * Built in findView over the initial empty list; the brand request later hands it the parsed
     * list through setNewData.
     */
    private IntegralBrandAdapter brandAdapter;
    /**
     * Kept as a field so updateEmptyState can swap its visibility with emptyView.
     */
    private RecyclerView brandList;

    /**
     * 积分品牌列表。
     */
    private List<IntegralBrand> brands = new ArrayList<>();

    /**
     * 品牌对应的banner列表。
     */
    private List<HomeBannerModel> banners = new ArrayList<>();
    /**
     * 是否加载过banner了。
     */
    private boolean bannersLoaded = false;


    /**
     * 无数据时显示的提示。
     */
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_exchange_gifts_explain);

        // Must run before the brand request, because the success callback uses brandAdapter and
        // emptyView.
        findView();
        requestHasGuide();


    }

    /**
     * 初始化标题栏和品牌列表。
     */
    private void findView() {

        setupTitleBar();
        brandList = (RecyclerView) findViewById(R.id.rv_brand);
        emptyView=(TextView) findViewById(R.id.tv_no_data);

        brandAdapter = new IntegralBrandAdapter(brands);
        // Vertical scrolling is switched off in this layout manager, so the RecyclerView never
        // scrolls its items itself.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        brandList.setLayoutManager(manager);
        brandList.addItemDecoration(new DividerDecoration());
        brandList.setAdapter(brandAdapter);

        // Until the banner merge has finished, a tap starts another banner request and opens
        // nothing. The brand's banner fields would otherwise still be unset.
        brandAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!bannersLoaded) {
                loadBanners();
                return;
            }
            Intent intent = new Intent(EmployeeExchangeGiftsExplainActivity.this, EmployeeBrandInfoActivity.class);
            // The position indexes the brands field directly, so that field must stay the same
            // list, in the same order, that was handed to the adapter.
            intent.putExtra("brandInfo", brands.get(position));
            startActivity(intent);
            openTransparent();
        });

    }

    /**
     * 获取所有积分品牌。
     */
    private void requestHasGuide() {

        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_all_point_brand), new JSONObject(), true, true, new ResponseCallback() {


            @Override
            public void success(ApiResponse response) {
                // The brand field is replaced wholesale here; a null result from parsing is
                // swapped for an empty list so the size checks and banner loops below stay valid.
                brands = JSON.parseArray(response.getStringValue(), IntegralBrand.class);
                if (brands == null) {
                    brands = new ArrayList<>();
                }
                // The adapter gets its data before updateEmptyState reads its size, and banners
                // load only after the brands exist to merge into.
                brandAdapter.setNewData(brands);
                updateEmptyState();
                loadBanners();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 加载banners。
     */
    private void loadBanners() {

        // Screen-dependent picture size, sent as a string so the server can pick matching image
        // sizes.
        int picSize = ScreenUtils2.getPicSize(this);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("picSize", picSize + "");
        jsonObject.put("maxId", "-1");
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        jsonObject.put("type", "4");
        jsonObject.put("channel", AppConfig.CHANNEL);

        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_home_banner_list), jsonObject, false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // The list is read from the bannerResponseList key. A null parse result skips the
                // merge but still falls through to set the loaded flag.
                banners = JSON.parseArray(response.getJsonObject().optString("bannerResponseList"), HomeBannerModel.class);
                if (banners != null) {
                    // Every banner is compared with every brand. A brand whose advert id equals a
                    // banner's PKID takes that banner's image, URL, action and main title. For
                    // example, banner PKID "7" fills the brand whose advert id is "7". If several
                    // banners match one brand, the last one wins. TextUtils.equals treats two
                    // nulls as equal, so a null PKID also matches a null advert id.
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
                // Set on any successful response, even one with no banners, so clicks are
                // unlocked. On failure the flag stays false and the next tap retries.
                bannersLoaded = true;
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }


    /**
     * 设置titlebar相关信息。
     */
    private void setupTitleBar() {
        // The title bar comes from an included layout whose views are reached through
        // MessageInboxViewHolder.
        View titleBarView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder viewHolder = new MessageInboxViewHolder(titleBarView);
        viewHolder.titleView.setText("开启品牌积分，兑换专属礼品");
        viewHolder.backView.setVisibility(View.VISIBLE);
        viewHolder.backView.setOnClickListener(v -> {
            onBackClick(v);
        });
        setTitleBarColor(viewHolder.statusBarView, R.color.th_color_white);
    }


    /**
     * 返回事件。
     */
    private void onBackClick(View v) {
        // Closes the page before recording the click with the analytics helper.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * empty是显示还是隐藏。
     */
    private void updateEmptyState() {
        // An empty adapter hides the list and shows the no-data text; otherwise the two swap.
        if (brandAdapter.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            brandList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            brandList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键时关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The page is finished on the back key's down action, and the event is still passed on
            // to the superclass.
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
