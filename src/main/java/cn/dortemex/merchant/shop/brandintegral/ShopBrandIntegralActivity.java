/*
 * Lists every brand that sponsors point activities and opens ShopBrandActivity for the one tapped.
 * onCreate sets the title, builds the list, then posts a single request with an empty body. Its
 * success callback appends the parsed brands to the list the adapter holds, notifies the adapter,
 * and switches between the list and the "no data" text. A failed request only shows a toast and
 * leaves the views as they were.
 */
package cn.dortemex.merchant.shop.brandintegral;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ShopBrandIntegralActivity extends BaseV2Activity {

    private RecyclerView brandList;
    private ArrayList<IntegralBrand> brands;
    private IntegralBrandAdapter brandAdapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_brand_integral);
        initTitleBar();
        initList();
        checkGuideIfNeeded();
    }

    /***
     * 初始化数据列表
     */
    private void initList() {
        brandList = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        brands = new ArrayList<>();
        brandAdapter = new IntegralBrandAdapter(brands);
        // Turns off this RecyclerView's own vertical scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        brandList.setLayoutManager(linearLayoutManager);
        brandList.addItemDecoration(new DividerDecoration());
        brandAdapter.setOnItemClickListener((adapter, view, position) -> {
            onBrandClick(adapter, view, position);
        });
        brandList.setAdapter(brandAdapter);
    }

    /***
     * 点击品牌条目
     */
    private void onBrandClick(BaseQuickAdapter adapter, View view, int position) {

        // Sends the chosen IntegralBrand under "brand", the key ShopBrandActivity reads in
        // onCreate. position indexes brands, the same list the adapter shows.
        Intent intent = new Intent(getBaseContext(), ShopBrandActivity.class);
        intent.putExtra("brand", brands.get(position));
        startActivity(intent);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(view);
        messageInboxViewHolder.titleText.setText("品牌商赞助积分活动介绍");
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
        // Same exit as the hardware back key in onKeyDown, followed by the analytics click report.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取积分品牌列表
     */
    protected void checkGuideIfNeeded() {

        // No filter fields are sent, and all point brands are requested.
        JSONObject json = new JSONObject();
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_all_point_brand), json, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse content) {
                // The body string is parsed as an IntegralBrand array; a null or empty result adds
                // nothing.
                List<IntegralBrand> integralBrands = JSONArray.parseArray(content.getStringValue(), IntegralBrand.class);
                if (integralBrands != null && integralBrands.size() > 0) {
                    // Brands are appended without clearing the list; within this class, onCreate
                    // is the only caller of this request.
                    brands.addAll(integralBrands);
                    brandAdapter.notifyDataSetChanged();
                }
                // Runs even when nothing was added, so an empty response shows the "no data" text.
                updateEmptyState();
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 更新数据为空时的视图状态
     */
    private void updateEmptyState() {

        // getData() is the brands list given to the adapter, so its size matches what was
        // appended.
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
        // Only the key-down of back triggers the custom exit, and the event still goes on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
